<%-- Fields of an RM (RMConfigForm), shared by rmAdd.jsp and rmEdit.jsp; every numeric field is sent --%>
<rcs:pageLoader methodName="loadAllHeadendOptions"/>
<html:hidden property="rmId"/>
<html:hidden property="operState"/>
<html:hidden property="forceReset"/>
<table>
	<tr><td>Name</td><td><html:text property="rmName"/></td></tr>
	<tr><td>IP address</td><td><html:text property="rmIP"/></td></tr>
	<tr><td>Port</td><td><html:text property="rmPort"/></td></tr>
	<tr><td>Guide region (headend)</td><td><html:select property="headendId">
		<html:option value="">--</html:option>
		<logic:present name="headendOptionList"><html:optionsCollection name="headendOptionList" value="id" label="label"/></logic:present>
	</html:select></td></tr>
	<tr><td>Back office IP address</td><td><html:text property="backOfficeIP"/></td></tr>
	<tr><td>Back office port</td><td><html:text property="backOfficePort"/></td></tr>
	<tr><td>Export attempts</td><td><html:text property="exportAttempts"/></td></tr>
	<tr><td>Export attempts interval</td><td><html:text property="exportAttemptsInterval"/></td></tr>
	<tr><td>Packager URL</td><td><html:text property="packageUrl"/></td></tr>
	<tr><td>RM type</td><td><html:select property="rmType"><html:optionsCollection name="rmType" value="id" label="label"/></html:select></td></tr>
	<tr><td>Requested state</td><td><html:select property="reqState"><html:optionsCollection name="requestedState" value="id" label="label"/></html:select></td></tr>
	<tr><td>Pre-provisioning interval</td><td><html:text property="preprovisioningInterval"/></td></tr>
	<tr><td>Start blackout</td><td><html:text property="startBlackout"/></td></tr>
	<tr><td>Stop blackout</td><td><html:text property="stopBlackout"/></td></tr>
	<tr><td>Stop supported</td><td><html:checkbox property="stopSupported"/></td></tr>
	<tr><td>Maintenance window start (date, hours, minutes)</td><td>
		<html:text property="maintenanceWindow.startDate" size="10"/>
		<html:select property="maintenanceWindow.startHours"><html:optionsCollection name="hours24" value="id" label="label"/></html:select>
		<html:select property="maintenanceWindow.startMinutes"><html:optionsCollection name="minutes" value="id" label="label"/></html:select></td></tr>
	<tr><td>Maintenance window duration (hours, minutes)</td><td>
		<html:select property="maintenanceWindow.durationHours"><html:optionsCollection name="hours24" value="id" label="label"/></html:select>
		<html:select property="maintenanceWindow.durationMinutes"><html:optionsCollection name="minutes" value="id" label="label"/></html:select></td></tr>
</table>
