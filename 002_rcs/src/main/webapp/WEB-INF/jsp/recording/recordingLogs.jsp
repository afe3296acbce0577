<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%@ taglib uri="http://displaytag.sf.net" prefix="display" %>
<%--
	Recording Logs (ManageRecordingAction showRecordingLogs): the status reports of one recording
	(showRecordingLogsListForm, table recordingLogTable, one RecordingLog a row).
--%>
<p>Recording <bean:write name="recordingLogsForm" property="recordingId"/>, pool <bean:write name="recordingLogsForm" property="poolId"/>,
	asset <bean:write name="recordingLogsForm" property="assetId" ignore="true"/></p>
<display:table name="showRecordingLogsListForm" id="row" requestURI="showRecordingLogs.do" class="list">
	<% com.sysavio.tstv.rcs.model.RecordingLog log = (com.sysavio.tstv.rcs.model.RecordingLog) row; %>
	<display:column title="Date"><%= log == null || log.getCreateDate() == null ? "" : com.sysavio.tstv.rcs.util.CommonUtils.formatCalendarDateTimeWithTimeZone(log.getCreateDate(), log.getCreateDate().getTimeZone()) %></display:column>
	<display:column title="Message" property="logMessage"/>
	<display:column title="Sub-component" property="subComponentType"/>
	<display:column title="Sub-component Id" property="subComponentId"/>
	<display:column title="Sub-component Status" property="subComponentStatus"/>
</display:table>
<p><html:link page="/searchRecordings.do">Back</html:link></p>
