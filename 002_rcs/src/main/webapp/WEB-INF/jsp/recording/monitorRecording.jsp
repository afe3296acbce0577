<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%@ taglib uri="http://displaytag.sf.net" prefix="display" %>
<%--
	Monitor Recording (ManageRecordingAction monitorRecording): the schedule of the recording and, per
	RM pool, its state (monitorRecordingListForm, table monitorRecordingTable, one RecordingStatusVO a row).
--%>
<table>
	<tr><td>Title</td><td><bean:write name="monitorRecordingForm" property="title" ignore="true"/></td></tr>
	<tr><td>Episode</td><td><bean:write name="monitorRecordingForm" property="episodeTitle" ignore="true"/></td></tr>
	<tr><td>Description</td><td><bean:write name="monitorRecordingForm" property="description" ignore="true"/></td></tr>
	<tr><td>Channel</td><td><bean:write name="monitorRecordingForm" property="channelCallLetters" ignore="true"/></td></tr>
	<tr><td>Start / End</td><td><bean:write name="monitorRecordingForm" property="startTimeStrInUITimeZone" ignore="true"/> - <bean:write name="monitorRecordingForm" property="endTimeStrInUITimeZone" ignore="true"/></td></tr>
	<tr><td>Start / End (headend, <bean:write name="monitorRecordingForm" property="headEndTimeZone" ignore="true"/>)</td><td><bean:write name="monitorRecordingForm" property="startTimeStrInHETimeZone" ignore="true"/> - <bean:write name="monitorRecordingForm" property="endTimeStrInHETimeZone" ignore="true"/></td></tr>
	<tr><td>Repeat</td><td><bean:write name="monitorRecordingForm" property="repeat" ignore="true"/></td></tr>
</table>
<display:table name="monitorRecordingListForm" id="row" requestURI="monitorRecording.do" class="list">
	<display:column title="RM" property="recordingManager"/>
	<display:column title="State" property="state"/>
	<display:column title="Recording" property="recordingId"/>
	<display:column title="Pool" property="poolId"/>
	<display:column title="Asset" property="assetId"/>
	<display:column title="Adjusted Start" property="adjustedStartTimeStrInUITimeZone"/>
	<display:column title="Adjusted End" property="adjustedEndTimeStrInUITimeZone"/>
</display:table>
<p><a href="<%= request.getContextPath() %>/<bean:write name="monitorRecordingForm" property="backActionName" ignore="true"/>">Back</a></p>
