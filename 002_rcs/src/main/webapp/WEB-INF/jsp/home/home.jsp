<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%--
	Home (HomeAction.showHome): the first rows of Upcoming Tasks (RECORDING_LIST), Manage Recordings
	(manageRecordingListForm) and Recent Activities (STATUS_LIST), each a PaginatedListAdapter.
--%>
<h2>Upcoming Tasks</h2>
<table class="list">
	<tr><th>Title</th><th>Channel</th><th>Start</th><th>End</th><th>RMs</th></tr>
	<logic:present name="RECORDING_LIST">
		<logic:iterate id="row" name="RECORDING_LIST" property="list">
			<tr>
				<td><bean:write name="row" property="title"/></td>
				<td><bean:write name="row" property="channel"/></td>
				<td><bean:write name="row" property="startDateTimeInDispTimezone"/></td>
				<td><bean:write name="row" property="endDateTimeInDispTimezone"/></td>
				<td><bean:write name="row" property="rmNameCommaSeparated"/></td>
			</tr>
		</logic:iterate>
	</logic:present>
</table>
<rcs:authorized role="RecordingManagement_View,RecordingManagement_Create,RecordingManagement_Modify">
	<p><html:link page="/showApproveRecording.do?approveRecordingPageRequest=true">All recording requests</html:link></p>
</rcs:authorized>

<h2>Manage Recordings</h2>
<table class="list">
	<tr><th>Recording</th><th>Title</th><th>Asset</th><th>Status</th></tr>
	<logic:present name="manageRecordingListForm">
		<logic:iterate id="row" name="manageRecordingListForm" property="list">
			<tr>
				<td><bean:write name="row" property="recordingId"/></td>
				<td><bean:write name="row" property="programTitle"/></td>
				<td><bean:write name="row" property="assetId"/></td>
				<td><bean:write name="row" property="status"/></td>
			</tr>
		</logic:iterate>
	</logic:present>
</table>
<rcs:authorized role="RecordingManagement_View,RecordingManagement_Create,RecordingManagement_Modify">
	<p><html:link page="/searchRecordings.do">All recordings</html:link></p>
</rcs:authorized>

<h2>Recent Activities</h2>
<table class="list">
	<tr><th>Date</th><th>Severity</th><th>Component</th><th>Event</th><th>Description</th></tr>
	<logic:present name="STATUS_LIST">
		<logic:iterate id="row" name="STATUS_LIST" property="list">
			<tr>
				<td><bean:write name="row" property="createDate"/></td>
				<td><bean:write name="row" property="severity"/></td>
				<td><bean:write name="row" property="component"/></td>
				<td><bean:write name="row" property="eventName"/></td>
				<td><bean:write name="row" property="description"/></td>
			</tr>
		</logic:iterate>
	</logic:present>
</table>
<rcs:authorized role="Reporting_View,Reporting_Create,Reporting_Modify">
	<p><html:link page="/showAllEvents.do">All events</html:link></p>
</rcs:authorized>
