<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%@ taglib uri="http://displaytag.sf.net" prefix="display" %>
<%--
	Manage Recordings (ManageRecordingAction searchRecordings): the search posted to /searchRecordings.do
	(criteria GENERAL or RULES), the recordings of manageRecordingListForm (table manageRecordingTable,
	one Recording a row) with links to monitor, logs and details, and stop / delete of the selected
	recordings (selectedRecordings, stopOrDelete = STOP | DELETE) posted to /searchRecordings.do.
--%>
<%!
	static String statusLabel(Integer status) {
		com.sysavio.tstv.rcs.util.RCSConstants.RecordingStatus s = status == null ? null
				: com.sysavio.tstv.rcs.util.RCSConstants.RecordingStatus.getRecordingStatus(status.intValue());
		return s == null ? String.valueOf(status) : s.getLabel();
	}
%>
<logic:messagesPresent message="true" property="PopupMessages">
	<div class="messages"><html:messages id="m" message="true" property="PopupMessages"><div><bean:write name="m"/></div></html:messages></div>
</logic:messagesPresent>
<html:form action="/searchRecordings">
	<html:hidden property="manageRecordingPageRequest" value="true"/>
	<html:hidden property="stopOrDelete" value=""/>
	<table>
		<tr>
			<td><label><html:radio property="criteria" value="GENERAL"/> General search</label></td>
			<td><label><html:radio property="criteria" value="RULES"/> Quick search</label>
				<label><html:radio property="quickSearchSelection" value="qsRights"/> by rights</label>
				<label><html:radio property="quickSearchSelection" value="qsRules"/> by rules</label></td>
		</tr>
		<tr>
			<td>Rights</td>
			<td><html:select property="selectedRights" multiple="true" size="3">
				<logic:notEmpty name="manageRecordingsForm" property="rights"><html:optionsCollection property="rights" value="rightId" label="name"/></logic:notEmpty>
			</html:select></td>
		</tr>
		<tr>
			<td>Recording rules</td>
			<td><html:select property="selectedRules" multiple="true" size="3">
				<logic:notEmpty name="manageRecordingsForm" property="recordingRules"><html:optionsCollection property="recordingRules" value="ruleId" label="name"/></logic:notEmpty>
			</html:select></td>
		</tr>
		<tr><td>RM ids (comma separated)</td><td><html:text property="rmIdsCommaSeparated" size="40"/></td></tr>
		<tr><td>Channel ids (comma separated)</td><td><html:text property="channelIdsCommaSeparated" size="40"/></td></tr>
		<tr><td>Program ids (comma separated)</td><td><html:text property="programIdsCommaSeparated" size="40"/></td></tr>
		<tr><td>Series ids (comma separated)</td><td><html:text property="seriesIdsCommaSeparated" size="40"/></td></tr>
		<tr>
			<td>Status / Priority</td>
			<td><html:select property="status"><html:options collection="status" property="id" labelProperty="label"/></html:select>
				<html:select property="priority"><html:option value="-1">All</html:option><html:options collection="priorityList" property="id" labelProperty="label"/></html:select></td>
		</tr>
		<tr>
			<td>Repeat / HD / Live</td>
			<td><html:select property="repeat"><html:options collection="allYesNo" property="id" labelProperty="label"/></html:select>
				<html:select property="hd"><html:options collection="allYesNo" property="id" labelProperty="label"/></html:select>
				<html:select property="live"><html:options collection="live" property="id" labelProperty="label"/></html:select></td>
		</tr>
		<tr>
			<td>Days</td>
			<td><logic:iterate id="day" name="dayOfWeek"><label><html:multibox property="dayOfWeek"><bean:write name="day" property="id"/></html:multibox><bean:write name="day" property="label"/></label> </logic:iterate></td>
		</tr>
		<tr>
			<td>From (<bean:message key="global.dateFormat"/>)</td>
			<td><html:text property="dateTimeRangeModel.startDate" size="10"/>
				<html:select property="dateTimeRangeModel.startHours"><html:options collection="hours24" property="id" labelProperty="label"/></html:select>:<html:select property="dateTimeRangeModel.startMinutes"><html:options collection="minutes" property="id" labelProperty="label"/></html:select>:<html:select property="dateTimeRangeModel.startSeconds"><html:options collection="seconds" property="id" labelProperty="label"/></html:select></td>
		</tr>
		<tr>
			<td>To (<bean:message key="global.dateFormat"/>)</td>
			<td><html:text property="dateTimeRangeModel.endDate" size="10"/>
				<html:select property="dateTimeRangeModel.endHours"><html:options collection="hours24" property="id" labelProperty="label"/></html:select>:<html:select property="dateTimeRangeModel.endMinutes"><html:options collection="minutes" property="id" labelProperty="label"/></html:select>:<html:select property="dateTimeRangeModel.endSeconds"><html:options collection="seconds" property="id" labelProperty="label"/></html:select></td>
		</tr>
		<tr>
			<td>Time of day (hh mm)</td>
			<td><html:text property="startTimeOfDayHours" size="2"/> <html:text property="startTimeOfDayMinutes" size="2"/>
				to <html:text property="endTimeOfDayHours" size="2"/> <html:text property="endTimeOfDayMinutes" size="2"/></td>
		</tr>
	</table>
	<html:submit value="Search"/>

	<display:table name="manageRecordingListForm" id="row" requestURI="searchRecordings.do" class="list" export="true">
		<display:setProperty name="export.csv.filename" value="recordings.csv"/>
		<display:setProperty name="export.csv.include_header" value="true"/>
		<% com.sysavio.tstv.rcs.model.Recording rec = (com.sysavio.tstv.rcs.model.Recording) row; %>
		<display:column title="" media="html">
			<input type="checkbox" name="selectedRecordings" value="<bean:write name="row" property="recordingId"/>"/>
		</display:column>
		<display:column title="Id" property="recordingId"/>
		<display:column title="Title" property="schedule.program.title" sortable="true" sortProperty="recording.schedule.program.title"/>
		<display:column title="Channel" property="schedule.station.callSign" sortable="true" sortProperty="recording.schedule.station.callSign"/>
		<display:column title="Start" sortable="true" sortProperty="recording.schedule.startTime"><%= rec == null ? "" : com.sysavio.tstv.rcs.util.CommonUtils.formatCalendarDateTimeWithTimeZone(rec.getSchedule().getStartTime(), rec.getSchedule().getStartTime().getTimeZone()) %></display:column>
		<display:column title="End" sortable="true" sortProperty="recording.schedule.endTime"><%= rec == null ? "" : com.sysavio.tstv.rcs.util.CommonUtils.formatCalendarDateTimeWithTimeZone(rec.getSchedule().getEndTime(), rec.getSchedule().getEndTime().getTimeZone()) %></display:column>
		<display:column title="Status"><%= rec == null ? "" : statusLabel(rec.getStatus()) %> (<bean:write name="row" property="statusCode" ignore="true"/>)</display:column>
		<display:column title="Priority" property="priority"/>
		<display:column title="RM" property="rtcPool.rm.name"/>
		<display:column title="Pool" property="rtcPool.poolId"/>
		<display:column title="Asset" property="assetId"/>
		<display:column title="" media="html">
			<a href="<%= request.getContextPath() %>/monitorRecording.do?recordingId=<bean:write name="row" property="recordingId"/>&amp;backActionName=searchRecordings.do">Monitor</a>
			<a href="<%= request.getContextPath() %>/showRecordingLogs.do?recordingId=<bean:write name="row" property="recordingId"/>&amp;poolId=<bean:write name="row" property="rtcPool.poolId"/>&amp;assetId=<bean:write name="row" property="assetId" ignore="true"/>">Logs</a>
			<a href="<%= request.getContextPath() %>/updateApproveProgram.do?recordingId=<bean:write name="row" property="recordingId"/>&amp;scheduleId=<bean:write name="row" property="schedule.scheduleId"/>&amp;cancelForward=searchRecordings.do">Details</a>
		</display:column>
	</display:table>
	<rcs:authorized role="RecordingManagement_Modify">
		<logic:equal name="manageRecordingsForm" property="displayStopButton" value="true">
			<input type="submit" value="Stop Selected" onclick="this.form.stopOrDelete.value='STOP'"/>
		</logic:equal>
		<input type="submit" value="Delete Selected" onclick="this.form.stopOrDelete.value='DELETE'"/>
	</rcs:authorized>
</html:form>
