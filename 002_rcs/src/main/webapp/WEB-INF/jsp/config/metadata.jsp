<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- Metadata values (MetadataConfigAction.showMetadata): the six application lists (OptionItem id, label already
	HTML-escaped); Add and Delete post id, name, type to addMetadata.do / deleteMetadata.do by XMLHttpRequest,
	which answer "success" or the message shown. --%>
<script>
function metadataPost(path, id, name, type) {
	var req = new XMLHttpRequest();
	req.open('POST', '<%= request.getContextPath() %>' + path, true);
	req.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
	req.onreadystatechange = function() {
		if (req.readyState == 4) {
			if (req.responseText == 'success') { window.location.reload(); } else { alert(req.responseText); }
		}
	};
	req.send('id=' + encodeURIComponent(id) + '&name=' + encodeURIComponent(name) + '&type=' + encodeURIComponent(type));
}
</script>
<%
	String[] metadataTypes = { "Provider", "Product", "Category", "AudioType", "MPAARating", "TVRating" };
	for (int t = 0; t < metadataTypes.length; t++) {
		String metadataType = metadataTypes[t];
		pageContext.setAttribute("metadataType", metadataType);
%>
<h2><%= metadataType %></h2>
<table class="list">
	<tr><th>Id</th><th>Name</th><th></th></tr>
	<logic:present name="<%= metadataType %>" scope="application">
	<logic:iterate id="item" name="<%= metadataType %>" scope="application">
		<tr>
			<td><bean:write name="item" property="id"/></td>
			<td><bean:write name="item" property="label" filter="false"/></td>
			<td><button type="button" data-id="<bean:write name="item" property="id"/>" data-name="<bean:write name="item" property="label" filter="false"/>"
				onclick="metadataPost('/deleteMetadata.do', this.getAttribute('data-id'), this.getAttribute('data-name'), '<%= metadataType %>')">Delete</button></td>
		</tr>
	</logic:iterate>
	</logic:present>
	<tr>
		<td><input type="text" id="id<%= metadataType %>" size="10"/></td>
		<td><input type="text" id="name<%= metadataType %>"/></td>
		<td><button type="button" onclick="metadataPost('/addMetadata.do', document.getElementById('id<%= metadataType %>').value, document.getElementById('name<%= metadataType %>').value, '<%= metadataType %>')">Add</button></td>
	</tr>
</table>
<% } %>
