<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%--
	RCS configuration (RcsConfigAction showConfig): the settings of form map value(<key>), the RCS
	maintenance window and the user's RMs (request rms). Reached only when the RCS licence could be
	read (the action asks it first, to grey out Add RM).
--%>
<h2>RCS</h2>
<table>
	<tr><td>Operational state</td><td>
		<logic:equal name="rcsConfigForm" property="value(rcsOperationalState)" value="0"><bean:message key="operationalState.offline"/></logic:equal>
		<logic:equal name="rcsConfigForm" property="value(rcsOperationalState)" value="1"><bean:message key="operationalState.online"/></logic:equal>
		<logic:equal name="rcsConfigForm" property="value(rcsOperationalState)" value="2"><bean:message key="operationalState.downForMaintenance"/></logic:equal>
	</td></tr>
	<tr><td>Host name</td><td><bean:write name="rcsConfigForm" property="value(hostname)" ignore="true"/></td></tr>
	<tr><td>Port</td><td><bean:write name="rcsConfigForm" property="value(port)" ignore="true"/></td></tr>
	<tr><td>Time zone</td><td><bean:write name="rcsConfigForm" property="value(APPLICATION_TIMEZONE_KEY)" ignore="true"/></td></tr>
	<tr><td>Maintenance window</td><td>
		<bean:write name="rcsConfigForm" property="maintenanceWindow.startDate" ignore="true"/>
		<bean:write name="rcsConfigForm" property="maintenanceWindow.startHours"/>:<bean:write name="rcsConfigForm" property="maintenanceWindow.startMinutes"/>,
		<bean:write name="rcsConfigForm" property="maintenanceWindow.durationHours"/> h <bean:write name="rcsConfigForm" property="maintenanceWindow.durationMinutes"/> min
		<bean:write name="rcsConfigForm" property="maintenanceWindow.timezoneId" ignore="true"/>
	</td></tr>
</table>
<h2>Metadata</h2>
<table>
	<tr><td>Provider</td><td><bean:write name="rcsConfigForm" property="value(providerIdAndName)" ignore="true"/></td></tr>
	<tr><td>Product</td><td><bean:write name="rcsConfigForm" property="value(product)" ignore="true"/></td></tr>
	<tr><td>Category</td><td><bean:write name="rcsConfigForm" property="value(category)" ignore="true"/></td></tr>
	<tr><td>Audio type</td><td><bean:write name="rcsConfigForm" property="value(audioType)" ignore="true"/></td></tr>
	<tr><td>TV rating</td><td><bean:write name="rcsConfigForm" property="value(tvRating)" ignore="true"/></td></tr>
	<tr><td>MPAA rating</td><td><bean:write name="rcsConfigForm" property="value(mpaaRating)" ignore="true"/></td></tr>
	<tr><td>Billing id</td><td><bean:write name="rcsConfigForm" property="value(billingId)" ignore="true"/></td></tr>
	<tr><td>Preview period</td><td><bean:write name="rcsConfigForm" property="value(previewPeriod)" ignore="true"/></td></tr>
	<tr><td>Provider QA contact</td><td><bean:write name="rcsConfigForm" property="value(providerQaContact)" ignore="true"/></td></tr>
	<tr><td>Maximum copies</td><td><bean:write name="rcsConfigForm" property="value(maxCopies)" ignore="true"/></td></tr>
	<tr><td>Catalog entry</td><td><bean:write name="rcsConfigForm" property="value(catalogEntry)" ignore="true"/></td></tr>
	<tr><td>VOD window (start day, days)</td><td><bean:write name="rcsConfigForm" property="value(vodDays)" ignore="true"/>, <bean:write name="rcsConfigForm" property="value(vodDurationDays)" ignore="true"/> (<bean:write name="rcsConfigForm" property="value(vodRestriction)" ignore="true"/>)</td></tr>
	<tr><td>RTI window (start day, days)</td><td><bean:write name="rcsConfigForm" property="value(rtiDays)" ignore="true"/>, <bean:write name="rcsConfigForm" property="value(rtiDurationDays)" ignore="true"/> (<bean:write name="rcsConfigForm" property="value(rtiRestriction)" ignore="true"/>)</td></tr>
	<tr><td>QC window (start day, days)</td><td><bean:write name="rcsConfigForm" property="value(qcDays)" ignore="true"/>, <bean:write name="rcsConfigForm" property="value(qcDurationDays)" ignore="true"/> (<bean:write name="rcsConfigForm" property="value(qcRestriction)" ignore="true"/>)</td></tr>
</table>
<rcs:authorized role="ConfigurationManagement_Modify">
	<p><html:link page="/editRcs.do" paramId="currentState" paramName="rcsConfigForm" paramProperty="value(rcsOperationalState)">Edit RCS Configuration</html:link></p>
</rcs:authorized>

<h2>Recording Managers</h2>
<table class="list">
	<tr><th>Name</th><th>IP Address</th><th>Port</th><th>Type</th></tr>
	<logic:present name="rms">
		<logic:iterate id="rm" name="rms">
			<tr>
				<td><html:link page="/editRM.do" paramId="rmId" paramName="rm" paramProperty="rmId"><bean:write name="rm" property="name"/></html:link></td>
				<td><bean:write name="rm" property="ipAddress" ignore="true"/></td>
				<td><bean:write name="rm" property="port" ignore="true"/></td>
				<td><bean:write name="rm" property="rmType" ignore="true"/></td>
			</tr>
		</logic:iterate>
	</logic:present>
</table>
<rcs:authorized role="ConfigurationManagement_Create">
	<logic:equal name="rcsConfigForm" property="disableAddRmButton" value="false">
		<p><html:link page="/addRM.do">Add RM</html:link></p>
	</logic:equal>
	<logic:equal name="rcsConfigForm" property="disableAddRmButton" value="true">
		<p>Add RM (the licensed number of RMs is reached)</p>
	</logic:equal>
</rcs:authorized>
