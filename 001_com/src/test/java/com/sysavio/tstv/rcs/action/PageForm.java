package com.sysavio.tstv.rcs.action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * The fields a browser submits with a form of a page (text and hidden inputs, checked boxes, the
 * selected options, text areas; disabled fields left out), as name, value pairs for RcsWebClient.post,
 * with some values replaced or added.
 */
class PageForm {

	private static final Pattern INPUT = Pattern.compile("<input([^>]*)>");
	private static final Pattern SELECT = Pattern.compile("<select([^>]*)>(.*?)</select>", Pattern.DOTALL);
	private static final Pattern TEXTAREA = Pattern.compile("<textarea[^>]*name=\"([^\"]*)\"[^>]*>(.*?)</textarea>", Pattern.DOTALL);

	/**
	 * @param page the page
	 * @param action the action path of the form, e.g. /approveProgram.do
	 * @param changes name, value pairs replacing the fields of that name or added
	 */
	static String[] fields(String page, String action, String... changes) {
		// Matches the first form whose action ends with the given path, up to the next </form>.
		// With no such form, the test fails showing the page.
		Matcher form = Pattern.compile("<form[^>]*action=\"[^\"]*" + Pattern.quote(action) + "\"[^>]*>(.*?)</form>", Pattern.DOTALL)
				.matcher(page);
		if (!form.find()) {
			throw new AssertionError("no form " + action + " in " + page);
		}
		String body = form.group(1);
		List<String[]> fields = new ArrayList<String[]>();
		Matcher m = INPUT.matcher(body);
		while (m.find()) {
			String a = m.group(1);
			// The type defaults to text. An input without a name is never sent.
			String type = attribute(a, "type", "text");
			String name = attribute(a, "name", null);
			// "disabled" and "checked" are matched as substrings of the whole tag text. Boxes and
			// radios are sent only when checked.
			if (name == null || type.equals("submit") || a.contains("disabled")
					|| ((type.equals("checkbox") || type.equals("radio")) && !a.contains("checked"))) {
				continue;
			}
			fields.add(new String[] { name, attribute(a, "value", "") });
		}
		m = SELECT.matcher(body);
		while (m.find()) {
			if (m.group(1).contains("disabled")) {
				continue;
			}
			String name = attribute(m.group(1), "name", null);
			// Only options whose value is the first attribute are seen, with " selected" directly
			// after it.
			Matcher option = Pattern.compile("<option value=\"([^\"]*)\"( selected)?").matcher(m.group(2));
			String first = null;
			boolean selected = false;
			while (option.find()) {
				first = first == null ? option.group(1) : first;
				if (option.group(2) != null) {
					fields.add(new String[] { name, StringEscapeUtils.unescapeHtml(option.group(1)) });
					selected = true;
				}
			}
			// A single select with nothing selected sends its first option, as a browser does; a
			// multiple select sends nothing.
			if (!selected && first != null && !m.group(1).contains("multiple")) {
				fields.add(new String[] { name, StringEscapeUtils.unescapeHtml(first) });
			}
		}
		m = TEXTAREA.matcher(body);
		while (m.find()) {
			fields.add(new String[] { m.group(1), StringEscapeUtils.unescapeHtml(m.group(2)) });
		}
		Map<String, String> changed = new HashMap<String, String>();
		// Changes come in name, value pairs; an odd count throws.
		for (int i = 0; i < changes.length; i += 2) {
			changed.put(changes[i], changes[i + 1]);
		}
		List<String> pairs = new ArrayList<String>();
		for (String[] field : fields) {
			// Every field of a changed name is dropped, all values of a multi-valued name
			// included.
			if (changed.containsKey(field[0])) {
				continue;
			}
			pairs.addAll(Arrays.asList(field));
		}
		// The changes are appended in the order given, so a name listed twice is sent twice.
		for (int i = 0; i < changes.length; i++) {
			pairs.add(changes[i]);
		}
		return pairs.toArray(new String[pairs.size()]);
	}

	private static String attribute(String tag, String name, String otherwise) {
		// Only double-quoted values are found; any other attribute yields the default.
		Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(tag);
		return m.find() ? StringEscapeUtils.unescapeHtml(m.group(1)) : otherwise;
	}
}
