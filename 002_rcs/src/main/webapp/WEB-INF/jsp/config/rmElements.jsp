<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- Recording managers (ConfigAction allElements): every RM of request rms --%>
<table class="list">
	<tr><th>Name</th><th>IP Address</th><th>Port</th><th>Type</th><th>Operational State</th></tr>
	<logic:present name="rms">
		<logic:iterate id="rm" name="rms">
			<tr>
				<td><html:link page="/editRM.do" paramId="rmId" paramName="rm" paramProperty="rmId"><bean:write name="rm" property="name"/></html:link></td>
				<td><bean:write name="rm" property="ipAddress" ignore="true"/></td>
				<td><bean:write name="rm" property="port" ignore="true"/></td>
				<td><bean:write name="rm" property="rmType" ignore="true"/></td>
				<td><logic:equal name="rm" property="operationalStateOnline" value="true"><bean:message key="operationalState.online"/></logic:equal><logic:notEqual name="rm" property="operationalStateOnline" value="true"><bean:message key="operationalState.offline"/></logic:notEqual></td>
			</tr>
		</logic:iterate>
	</logic:present>
</table>
