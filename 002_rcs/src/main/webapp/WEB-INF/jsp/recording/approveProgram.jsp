<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%--
	Approve Program (ApproveProgramAction create / update / approve / extend): one schedule's recording,
	its offsets, priority, licence windows, metadata and poster. Approve posts to /approveProgram.do,
	Extend (end offset only) to /extendRecording.do, Change Poster to /changeRecordingImage.do; Cancel
	goes back to cancelForward. Map fields are value(<key>) of the form.
--%>
<rcs:pageLoader methodName="loadRightForApproveProgram" formName="approveProgramForm"/>
<logic:messagesPresent message="true" property="PopupMessages">
	<div class="messages"><html:messages id="m" message="true" property="PopupMessages"><div><bean:write name="m"/></div></html:messages></div>
</logic:messagesPresent>
<bean:define id="started" name="approveProgramForm" property="recordingStarted" type="java.lang.Boolean"/>
<html:form action="/approveProgram">
	<html:hidden property="recordingId"/>
	<html:hidden property="scheduleId"/>
	<html:hidden property="poolId"/>
	<html:hidden property="cancelForward"/>
	<html:hidden property="trialUseCacheId"/>
	<html:hidden property="rmIdsCommaSeparated"/>
	<html:hidden property="excludedRmIdsCommaSeparated"/>
	<table>
		<tr><td>Title</td><td><html:text property="programTitle" size="50"/></td></tr>
		<tr><td>Description</td><td><html:textarea property="programDescription" cols="50" rows="3"/></td></tr>
		<tr><td>Series</td><td><bean:write name="approveProgramForm" property="seriesTitle" ignore="true"/></td></tr>
		<tr><td>Channel</td><td><bean:write name="approveProgramForm" property="callSign"/></td></tr>
		<tr><td>Start / End</td><td><bean:write name="approveProgramForm" property="startTimeString"/> - <bean:write name="approveProgramForm" property="endTimeString"/></td></tr>
		<tr><td>Adjusted Start / End</td><td><bean:write name="approveProgramForm" property="adjustedStartTimeString" ignore="true"/> - <bean:write name="approveProgramForm" property="adjustedEndTimeString" ignore="true"/></td></tr>
		<tr><td>Repeat / HD / CC / Live</td><td><bean:write name="approveProgramForm" property="repeat" ignore="true"/> / <bean:write name="approveProgramForm" property="hd" ignore="true"/> / <bean:write name="approveProgramForm" property="cc" ignore="true"/> / <bean:write name="approveProgramForm" property="liveTapeDelay" ignore="true"/></td></tr>
		<tr><td>Rights</td><td><logic:present name="rightSummaryList"><logic:iterate id="r" name="rightSummaryList"><bean:write name="r" property="name"/> </logic:iterate></logic:present></td></tr>
		<tr>
			<td>Recording mode</td>
			<td><html:select property="value(recordingMode)"><html:options collection="recordingMode" property="id" labelProperty="label"/></html:select></td>
		</tr>
		<tr>
			<td>Priority</td>
			<td><html:select property="value(priority)"><html:options collection="priorityList" property="id" labelProperty="label"/></html:select></td>
		</tr>
		<tr>
			<td>Start offset (sign, min, sec)</td>
			<td><html:select property="value(offsetStartSign)" disabled="<%= started.booleanValue() %>"><html:option value="-">-</html:option><html:option value="+">+</html:option></html:select>
				<html:text property="value(offsetStartMinute)" size="4" disabled="<%= started.booleanValue() %>"/> <html:text property="value(offsetStartSecond)" size="3" disabled="<%= started.booleanValue() %>"/></td>
		</tr>
		<tr>
			<td>End offset (sign, min, sec)</td>
			<td><html:select property="value(offsetEndSign)"><html:option value="+">+</html:option><html:option value="-">-</html:option></html:select>
				<html:text property="value(offsetEndMinute)" size="4"/> <html:text property="value(offsetEndSecond)" size="3"/></td>
		</tr>
		<tr>
			<td>RTI window (start d h m, duration d h m)</td>
			<td><html:text property="value(rtiDays)" size="3"/> <html:text property="value(rtiHours)" size="3"/> <html:text property="value(rtiMinutes)" size="3"/>,
				<html:text property="value(rtiDurationDays)" size="3"/> <html:text property="value(rtiDurationHours)" size="3"/> <html:text property="value(rtiDurationMinutes)" size="3"/>
				<html:select property="rtiRestriction" multiple="true" size="2"><html:options collection="playbackRestiction" property="id" labelProperty="label"/></html:select></td>
		</tr>
		<tr>
			<td>VOD window (start d h m, duration d h m)</td>
			<td><html:text property="value(vodDays)" size="3"/> <html:text property="value(vodHours)" size="3"/> <html:text property="value(vodMinutes)" size="3"/>,
				<html:text property="value(vodDurationDays)" size="3"/> <html:text property="value(vodDurationHours)" size="3"/> <html:text property="value(vodDurationMinutes)" size="3"/>
				<html:select property="vodRestriction" multiple="true" size="2"><html:options collection="playbackRestiction" property="id" labelProperty="label"/></html:select></td>
		</tr>
		<tr>
			<td>QC window (start d h m, duration d h m)</td>
			<td><html:text property="value(qcDays)" size="3"/> <html:text property="value(qcHours)" size="3"/> <html:text property="value(qcMinutes)" size="3"/>,
				<html:text property="value(qcDurationDays)" size="3"/> <html:text property="value(qcDurationHours)" size="3"/> <html:text property="value(qcDurationMinutes)" size="3"/>
				<html:select property="qcRestriction" multiple="true" size="2"><html:options collection="playbackRestiction" property="id" labelProperty="label"/></html:select></td>
		</tr>
		<tr><td>Provider</td><td><html:select property="value(provider)" onchange="this.form['value(providerName)'].value = this.options[this.selectedIndex].text"><html:options collection="Provider" property="id" labelProperty="label" filter="false"/></html:select><html:hidden property="value(providerName)"/></td></tr>
		<tr><td>Product</td><td><html:select property="value(product)"><html:options collection="Product" property="id" labelProperty="label" filter="false"/></html:select></td></tr>
		<tr><td>Categories</td><td><html:select property="categories" multiple="true" size="3"><html:options collection="Category" property="id" labelProperty="label" filter="false"/></html:select></td></tr>
		<tr><td>Audio type</td><td><html:select property="value(audioType)"><html:option value=""></html:option><html:options collection="AudioType" property="id" labelProperty="label" filter="false"/></html:select></td></tr>
		<tr><td>TV rating</td><td><html:select property="value(tvRating)"><html:option value=""></html:option><html:options collection="TVRating" property="id" labelProperty="label" filter="false"/></html:select></td></tr>
		<tr><td>MPAA rating</td><td><html:select property="value(mpaaRating)"><html:option value=""></html:option><html:options collection="MPAARating" property="id" labelProperty="label" filter="false"/></html:select></td></tr>
		<tr><td>Billing id</td><td><html:text property="value(billingId)" size="5"/></td></tr>
		<tr><td>Provider QA contact</td><td><html:text property="value(providerQaContact)"/></td></tr>
		<tr><td>Catalog entry</td><td><html:text property="value(catalogEntry)" size="3"/></td></tr>
		<tr><td>Max copies / preview period / redundancy</td><td><html:text property="value(maxCopies)" size="3"/> <html:text property="value(previewPeriod)" size="3"/>
			<html:text property="value(redundancyCount)" size="3" disabled="${approveProgramForm.redundancyCountFlag}"/></td></tr>
		<tr>
			<td>Poster</td>
			<td><html:checkbox property="posterAttached"/> attached; asset <html:text property="posterAssetId"/> description <html:text property="posterDescription"/>
				image <html:text property="selectedImage"/></td>
		</tr>
	</table>
	<logic:notEqual name="approveProgramForm" property="recordingEnded" value="true">
		<rcs:authorized role="RecordingManagement_Create,RecordingManagement_Modify">
			<html:submit value="Approve"/>
			<logic:notEqual name="approveProgramForm" property="createRecording" value="true">
				<input type="submit" value="Extend" onclick="this.form.action='<%= request.getContextPath() %>/extendRecording.do'"/>
			</logic:notEqual>
			<input type="submit" value="Change Poster" onclick="this.form.action='<%= request.getContextPath() %>/changeRecordingImage.do'"/>
		</rcs:authorized>
	</logic:notEqual>
	<a href="<%= request.getContextPath() %>/<bean:write name="approveProgramForm" property="cancelForward" ignore="true"/>">Cancel</a>
</html:form>
