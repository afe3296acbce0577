<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- Poster image chooser (StillImageParentAction.showPosterImages), a pop-up: choosing an image sets the opener
	page's selectedImage / imageName / posterAttached fields. --%>
<%@ page import="java.net.URLEncoder,org.apache.commons.lang.StringEscapeUtils,com.sysavio.tstv.rcs.form.StillImageBaseForm" %>
<bean:define id="posterForm" name="imageRepositoryConfigForm" type="com.sysavio.tstv.rcs.form.StillImageBaseForm"/>
<%
	int maxImages = ((Integer) request.getAttribute("maxImagesOnPage")).intValue();
	String search = posterForm.getSearchForName() == null ? "" : URLEncoder.encode(posterForm.getSearchForName(), "UTF-8");
%>
<script>
function choosePoster(name) {
	if (window.opener) {
		var f = window.opener.document.forms;
		for (var i = 0; i < f.length; i++) {
			if (f[i].selectedImage) f[i].selectedImage.value = name;
			if (f[i].imageName) f[i].imageName.value = name;
			if (f[i].posterAttached) f[i].posterAttached.value = 'true';
		}
		window.close();
	}
}
</script>
<form action="<html:rewrite page="/showPosterImages.do"/>" method="post">
	Name <input type="text" name="searchForName" value="<%= StringEscapeUtils.escapeHtml(posterForm.getSearchForName() == null ? "" : posterForm.getSearchForName()) %>"/>
	<input type="submit" value="Search"/>
</form>
<p><bean:write name="posterForm" property="totalCount"/> images.
	<logic:equal name="posterForm" property="showPrevious" value="1">
		<a href="<%= request.getContextPath() %>/showPosterImages.do?searchForName=<%= search %>&amp;startingIndex=<%= Math.max(0, posterForm.getStartingIndex() - maxImages) %>">Previous</a></logic:equal>
	<logic:equal name="posterForm" property="showNext" value="1">
		<a href="<%= request.getContextPath() %>/showPosterImages.do?searchForName=<%= search %>&amp;startingIndex=<%= posterForm.getStartingIndex() + maxImages %>">Next</a></logic:equal></p>
<table class="list">
	<logic:iterate id="imageRow" name="posterForm" property="imagesList">
		<tr>
		<logic:iterate id="image" name="imageRow" type="com.sysavio.tstv.rcs.model.StillImage">
			<td>
			<% if (image != null) { String name = URLEncoder.encode(image.getImageName(), "UTF-8"); %>
				<a href="#" onclick="choosePoster('<%= StringEscapeUtils.escapeHtml(StringEscapeUtils.escapeJavaScript(image.getImageName())) %>');return false;"><img src="<%= request.getContextPath() %>/showThumbnail.do?imageName=<%= name %>"
					height="<bean:write name="thumbnailHeight"/>" width="<bean:write name="thumbnailWidth"/>" alt="<bean:write name="image" property="imageName"/>"/></a><br/>
				<bean:write name="image" property="imageName"/> - <bean:write name="image" property="fileName"/> (<bean:write name="image" property="aspectRatio"/>)
			<% } %>
			</td>
		</logic:iterate>
		</tr>
	</logic:iterate>
</table>
