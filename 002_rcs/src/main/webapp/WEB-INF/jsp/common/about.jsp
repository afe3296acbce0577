<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- About: the versions the context listener read from the configuration settings --%>
<table class="list">
	<tr>
		<th>Product</th>
		<td>RCS - Recording Control System</td>
	</tr>
	<tr>
		<th>Version</th>
		<td><bean:write name="version" scope="application" ignore="true"/></td>
	</tr>
	<tr>
		<th>TSTV version</th>
		<td><bean:write name="tstvversion" scope="application" ignore="true"/></td>
	</tr>
</table>
