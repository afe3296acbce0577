<%-- Option list writer of the trial-use pages: options(list of OptionItem, selected id) --%>
<%!
	private static String options(java.util.List<?> items, String selected) {
		StringBuilder out = new StringBuilder();
		if (items == null) {
			return "";
		}
		for (Object o : items) {
			com.sysavio.tstv.rcs.util.OptionItem item = (com.sysavio.tstv.rcs.util.OptionItem) o;
			String id = item.getId() == null ? "" : item.getId();
			out.append("<option value=\"").append(org.apache.commons.lang.StringEscapeUtils.escapeHtml(id)).append('"');
			if (id.equals(selected)) {
				out.append(" selected=\"selected\"");
			}
			out.append('>').append(org.apache.commons.lang.StringEscapeUtils.escapeHtml(item.getLabel())).append("</option>");
		}
		return out.toString();
	}

	private static String text(Object value) {
		return value == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(value.toString());
	}
%>
