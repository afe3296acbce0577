<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- Still image repository (ImageRepositoryConfigAction.showImageRepository; posts deleteStillImage, uploadStillImage).
	imagesList: rows x columns of StillImage (null cells); thumbnails from ShowImageAction.showThumbnail.
	After a refused upload the page shows without the grid (no imageRepositoryListForm). --%>
<%@ page import="java.net.URLEncoder,org.apache.commons.lang.StringEscapeUtils,com.sysavio.tstv.rcs.form.ImageRepositoryConfigForm" %>
<logic:present name="imageRepositoryListForm">
<bean:define id="irForm" name="imageRepositoryConfigForm" type="com.sysavio.tstv.rcs.form.ImageRepositoryConfigForm"/>
<%
	int maxImages = ((Integer) request.getAttribute("maxImagesOnPage")).intValue();
	String search = irForm.getSearchForName() == null ? "" : URLEncoder.encode(irForm.getSearchForName(), "UTF-8");
%>
<html:form action="/showImageRepository">
	Name <html:text property="searchForName"/> <html:submit value="Search"/>
</html:form>
<p><bean:write name="imageRepositoryConfigForm" property="totalCount"/> images.
	<logic:equal name="imageRepositoryConfigForm" property="showPrevious" value="1">
		<a href="<%= request.getContextPath() %>/showImageRepository.do?navigation=search&amp;searchForName=<%= search %>&amp;startingIndex=<%= Math.max(0, irForm.getStartingIndex() - maxImages) %>">Previous</a></logic:equal>
	<logic:equal name="imageRepositoryConfigForm" property="showNext" value="1">
		<a href="<%= request.getContextPath() %>/showImageRepository.do?navigation=search&amp;searchForName=<%= search %>&amp;startingIndex=<%= irForm.getStartingIndex() + maxImages %>">Next</a></logic:equal></p>
<html:form action="/deleteStillImage">
	<table class="list">
		<logic:iterate id="imageRow" name="imageRepositoryConfigForm" property="imagesList">
			<tr>
			<logic:iterate id="image" name="imageRow" type="com.sysavio.tstv.rcs.model.StillImage">
				<td>
				<% if (image != null) { String name = URLEncoder.encode(image.getImageName(), "UTF-8"); %>
					<a href="<%= request.getContextPath() %>/showStillImageDetails.do?imageName=<%= name %>"><img src="<%= request.getContextPath() %>/showThumbnail.do?imageName=<%= name %>"
						height="<bean:write name="thumbnailHeight"/>" width="<bean:write name="thumbnailWidth"/>" alt="<bean:write name="image" property="imageName"/>"/></a><br/>
					<html:multibox property="selectedImages"><bean:write name="image" property="imageName"/></html:multibox>
					<bean:write name="image" property="imageName"/> (<bean:write name="image" property="aspectRatio"/>)
				<% } %>
				</td>
			</logic:iterate>
			</tr>
		</logic:iterate>
	</table>
	<html:submit value="Delete selected"/>
</html:form>
</logic:present>
<logic:notPresent name="imageRepositoryListForm">
	<p><html:link page="/showImageRepository.do">Show the images</html:link></p>
</logic:notPresent>
<h2>Upload image</h2>
<html:form action="/uploadStillImage" enctype="multipart/form-data">
	<table>
		<tr><td>Image file</td><td><html:file property="imageFile"/></td></tr>
		<tr><td>Image name</td><td><html:text property="imageName"/></td></tr>
	</table>
	<html:submit value="Upload"/>
</html:form>
