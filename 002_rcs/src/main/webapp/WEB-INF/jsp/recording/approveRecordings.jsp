<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%@ taglib uri="http://displaytag.sf.net" prefix="display" %>
<%--
	Approve Recording Requests (ApproveRecordingAction show / search / approve / export): the search
	posted to /searchApproveRecording.do, the recordable schedules of RECORDING_LIST (table recordingTable,
	one RulesRecordingSummary a row) to approve (scheduleSelected = <scheduleId>,<poolId>) with
	/approveRecording.do, export of the whole list through /exportApproveRecording.do, and the search
	kept as a recording rule through /saveAsRuleApproveRecording.do.
--%>
<rcs:pageLoader methodName="loadApproveRecordingConstants"/>
<%
	String exportParam = new org.displaytag.util.ParamEncoder("row")
			.encodeParameterName(org.displaytag.tags.TableTagParameters.PARAMETER_EXPORTTYPE);
%>
<logic:messagesPresent message="true" property="PopupMessages">
	<div class="messages"><html:messages id="m" message="true" property="PopupMessages"><div><bean:write name="m"/></div></html:messages></div>
</logic:messagesPresent>
<html:form action="/searchApproveRecording">
	<html:hidden property="approveRecordingPageRequest" value="true"/>
	<table>
		<tr>
			<td><label><html:radio property="searchType" value="detailSearch"/> Detail search</label></td>
			<td><label><html:radio property="searchType" value="ruleSearch"/> Quick search</label>
				<label><html:radio property="quickSearchSelection" value="qsRights"/> by rights</label>
				<label><html:radio property="quickSearchSelection" value="qsRules"/> by rules</label></td>
		</tr>
		<tr>
			<td>Rights</td>
			<td><html:select property="selectedRights" multiple="true" size="3">
				<logic:present name="rights"><html:options collection="rights" property="rightId" labelProperty="name"/></logic:present>
			</html:select></td>
		</tr>
		<tr>
			<td>Recording rules</td>
			<td><html:select property="recordingRuleList" multiple="true" size="3">
				<logic:present name="recordingRules"><html:options collection="recordingRules" property="id" labelProperty="label"/></logic:present>
			</html:select></td>
		</tr>
		<tr><td>Channel ids (comma separated)</td><td><html:text property="channelIdsCommaSeparated" size="40"/></td></tr>
		<tr><td>Program ids (comma separated)</td><td><html:text property="programIdsCommaSeparated" size="40"/></td></tr>
		<tr><td>Series ids (comma separated)</td><td><html:text property="seriesIdsCommaSeparated" size="40"/></td></tr>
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
	<input type="submit" value="Export" onclick="this.form.action='<%= request.getContextPath() %>/exportApproveRecording.do?6578706f7274=1&amp;<%= exportParam %>=1'"/>
	<rcs:authorized role="RightsManagement_Create">
		<input type="submit" value="Save as Rule" onclick="this.form.action='<%= request.getContextPath() %>/saveAsRuleApproveRecording.do'"/>
	</rcs:authorized>
</html:form>

<html:form action="/approveRecording">
	<html:hidden property="approveRecordingPageRequest" value="true"/>
	<display:table name="RECORDING_LIST" id="row" requestURI="searchApproveRecording.do" class="list" export="true" sort="external">
		<display:setProperty name="export.csv.filename" value="recordings.csv"/>
		<display:setProperty name="export.csv.include_header" value="true"/>
		<display:column title="" media="html">
			<input type="checkbox" name="scheduleSelected" value="<bean:write name="row" property="scheduleId"/>,<bean:write name="row" property="poolId"/>"/>
		</display:column>
		<display:column title="Title" property="title" sortable="true" sortProperty="title"/>
		<display:column title="Channel" property="channel" sortable="true" sortProperty="channel"/>
		<display:column title="Guide Region" property="guideRegion" sortable="true" sortProperty="guideRegion"/>
		<display:column title="Start" property="startDateTimeInDispTimezone" sortable="true" sortProperty="startTime"/>
		<display:column title="End" property="endDateTimeInDispTimezone" sortable="true" sortProperty="endTime"/>
		<display:column title="RMs" property="rmNameCommaSeparated"/>
		<display:column title="Contracts" property="contractNameCommaSeparated"/>
		<display:column title="" media="html">
			<a href="<%= request.getContextPath() %>/createApproveProgram.do?scheduleId=<bean:write name="row" property="scheduleId"/>&amp;poolId=<bean:write name="row" property="poolId"/>&amp;cancelForward=showApproveRecording.do">Details</a>
		</display:column>
	</display:table>
	<rcs:authorized role="RecordingManagement_Create">
		<html:submit value="Approve Selected"/>
	</rcs:authorized>
</html:form>
