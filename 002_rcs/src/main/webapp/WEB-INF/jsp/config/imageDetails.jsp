<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- Details of a still image (ImageRepositoryConfigAction.showStillImageDetails): the image and the RMs it is synced to or not --%>
<%@ page import="java.net.URLEncoder" %>
<bean:define id="imageName" name="imageRepositoryConfigForm" property="imageName" type="java.lang.String"/>
<p><img src="<%= request.getContextPath() %>/showImage.do?imageName=<%= URLEncoder.encode(imageName, "UTF-8") %>" alt="<bean:write name="imageName"/>"/></p>
<table>
	<tr><td>Name</td><td><bean:write name="imageRepositoryConfigForm" property="detailsImage.imageName"/></td></tr>
	<tr><td>File</td><td><bean:write name="imageRepositoryConfigForm" property="detailsImage.fileName"/></td></tr>
	<tr><td>Aspect ratio</td><td><bean:write name="imageRepositoryConfigForm" property="detailsImage.aspectRatio"/></td></tr>
	<tr><td>Size</td><td><bean:write name="imageRepositoryConfigForm" property="detailsImage.fileSize"/></td></tr>
	<tr><td>Checksum</td><td><bean:write name="imageRepositoryConfigForm" property="detailsImage.checkSum"/></td></tr>
</table>
<h2>Synced to <bean:write name="imageRepositoryConfigForm" property="syncedRmCount"/> RMs</h2>
<table class="list">
	<logic:present name="imageRepositoryConfigForm" property="syncedRmsList">
	<logic:iterate id="rmRow" name="imageRepositoryConfigForm" property="syncedRmsList">
		<tr><logic:iterate id="rmName" name="rmRow"><td><bean:write name="rmName"/></td></logic:iterate></tr>
	</logic:iterate>
	</logic:present>
</table>
<h2>Not synced to <bean:write name="imageRepositoryConfigForm" property="unsyncedRmCount"/> RMs</h2>
<table class="list">
	<logic:present name="imageRepositoryConfigForm" property="unSyncedRmsList">
	<logic:iterate id="rmRow" name="imageRepositoryConfigForm" property="unSyncedRmsList">
		<tr><logic:iterate id="rmName" name="rmRow"><td><bean:write name="rmName"/></td></logic:iterate></tr>
	</logic:iterate>
	</logic:present>
</table>
<p><html:link page="/showImageRepository.do">Back to the images</html:link></p>
