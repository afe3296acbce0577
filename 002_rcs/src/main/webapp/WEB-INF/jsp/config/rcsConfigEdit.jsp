<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%--
	Edit RCS configuration (RcsConfigAction editRcs; saveConfig on failure): posts to /rcsConfig.do
	the operational state (with the state the page was built on, currentState), host and port the
	RMs report to, time zone, metadata, playback windows and the RCS maintenance window.
	Only real setting keys are posted as value(<key>): saveConfig writes each back.
--%>
<rcs:pageLoader methodName="loadTimeZonesList"/>
<html:form action="/rcsConfig">
	<input type="hidden" name="currentState" value="<bean:write name="rcsConfigForm" property="value(rcsOperationalState)" ignore="true"/>"/>
	<h2>RCS</h2>
	<table>
		<tr><td>Operational state</td><td>
			<html:select property="value(rcsOperationalState)"><html:options collection="rcsOperationalState" property="id" labelProperty="label"/></html:select>
		</td></tr>
		<tr><td>Host name</td><td><html:text property="value(hostname)"/></td></tr>
		<tr><td>Port</td><td><html:text property="value(port)" size="6"/></td></tr>
		<tr><td>Time zone</td><td>
			<html:select property="value(APPLICATION_TIMEZONE_KEY)">
				<logic:present name="headendOptionList"><html:options collection="headendOptionList" property="id" labelProperty="label"/></logic:present>
			</html:select>
		</td></tr>
		<tr><td>Maintenance window</td><td>
			<html:text property="maintenanceWindow.startDate" size="10"/> (<bean:message key="global.dateFormat"/>)
			<html:select property="maintenanceWindow.startHours"><html:options collection="hours24" property="id" labelProperty="label"/></html:select>:<html:select property="maintenanceWindow.startMinutes"><html:options collection="minutes" property="id" labelProperty="label"/></html:select>,
			duration <html:text property="maintenanceWindow.durationHours" size="3"/> h <html:text property="maintenanceWindow.durationMinutes" size="3"/> min
		</td></tr>
	</table>
	<h2>Metadata</h2>
	<table>
		<tr><td>Provider</td><td><html:select property="value(provider)" onchange="this.form['value(providerName)'].value = this.options[this.selectedIndex].text"><html:option value=""/><logic:present name="Provider"><html:options collection="Provider" property="id" labelProperty="label" filter="false"/></logic:present></html:select><html:hidden property="value(providerName)"/></td></tr>
		<tr><td>Product</td><td><html:select property="value(product)"><html:option value=""/><logic:present name="Product"><html:options collection="Product" property="id" labelProperty="label" filter="false"/></logic:present></html:select></td></tr>
		<tr><td>Category</td><td><html:select property="categories" multiple="true" size="4"><logic:present name="Category"><html:options collection="Category" property="id" labelProperty="label" filter="false"/></logic:present></html:select></td></tr>
		<tr><td>Audio type</td><td><html:select property="value(audioType)"><html:option value=""/><logic:present name="AudioType"><html:options collection="AudioType" property="id" labelProperty="label" filter="false"/></logic:present></html:select></td></tr>
		<tr><td>TV rating</td><td><html:select property="value(tvRating)"><html:option value=""/><logic:present name="TVRating"><html:options collection="TVRating" property="id" labelProperty="label" filter="false"/></logic:present></html:select></td></tr>
		<tr><td>MPAA rating</td><td><html:select property="value(mpaaRating)"><html:option value=""/><logic:present name="MPAARating"><html:options collection="MPAARating" property="id" labelProperty="label" filter="false"/></logic:present></html:select></td></tr>
		<tr><td>Billing id</td><td><html:text property="value(billingId)" size="5"/></td></tr>
		<tr><td>Preview period</td><td><html:text property="value(previewPeriod)" size="5"/></td></tr>
		<tr><td>Provider QA contact</td><td><html:text property="value(providerQaContact)"/></td></tr>
		<tr><td>Maximum copies</td><td><html:text property="value(maxCopies)" size="3"/></td></tr>
		<tr><td>Catalog entry</td><td><html:checkbox property="value(catalogEntry)" value="1"/></td></tr>
	</table>
	<h2>Playback windows</h2>
	<table>
		<tr><th></th><th>Start day</th><th>Days</th><th>Restrictions</th></tr>
		<tr><td>VOD</td><td><html:text property="value(vodDays)" size="3"/></td><td><html:text property="value(vodDurationDays)" size="3"/></td>
			<td><html:select property="vodRestriction" multiple="true" size="3"><html:options collection="playbackRestiction" property="id" labelProperty="label"/></html:select></td></tr>
		<tr><td>RTI</td><td><html:text property="value(rtiDays)" size="3"/></td><td><html:text property="value(rtiDurationDays)" size="3"/></td>
			<td><html:select property="rtiRestriction" multiple="true" size="3"><html:options collection="playbackRestiction" property="id" labelProperty="label"/></html:select></td></tr>
		<tr><td>QC</td><td><html:text property="value(qcDays)" size="3"/></td><td><html:text property="value(qcDurationDays)" size="3"/></td>
			<td><html:select property="qcRestriction" multiple="true" size="3"><html:options collection="playbackRestiction" property="id" labelProperty="label"/></html:select></td></tr>
	</table>
	<html:submit value="Save"/>
	<html:link page="/showRcsConfig.do">Cancel</html:link>
</html:form>
