<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%@ page import="com.sysavio.tstv.rcs.form.ProgramGuideViewForm, com.sysavio.tstv.rcs.dto.*, com.sysavio.tstv.rcs.util.CommonUtils" %>
<%--
	Program Guide (ProgramGuideViewAction constructProgramGuide, session form programGuideViewForm): the
	search (RM pool, start date and time, hours) posted to /programGuide.do, and per channel of the
	selected RM the schedules of the period; a recordable schedule can be approved at once
	(/quickApproveRecordable.do) or in detail (/createApproveProgram.do), a recording stopped
	(/stopRecordingFromGuide.do), deleted (/deleteRecordingFromGuide.do) or shown (/updateApproveProgram.do).
--%>
<logic:messagesPresent message="true" property="PopupMessages">
	<div class="messages"><html:messages id="m" message="true" property="PopupMessages"><div><bean:write name="m"/></div></html:messages></div>
</logic:messagesPresent>
<%
	ProgramGuideViewForm guide = (ProgramGuideViewForm) session.getAttribute("programGuideViewForm");
	String ctx = request.getContextPath();
%>
<% if (guide == null || guide.isNoconfiguredRMs()) { %>
	<p>No RM is configured.</p>
<% } else if (guide.isInvalidUser()) { %>
	<p>The user is not known.</p>
<% } else if (guide.isNoAccessibleRMs()) { %>
	<p>No RM is accessible to the user.</p>
<% } else { %>
<% if (guide.isGuideStatus()) { %><p>The guide data is being downloaded.</p><% } %>
<html:form action="/programGuide">
	<html:hidden property="searchCriteria.defaultSearch" value="false"/>
	<html:hidden property="searchCriteria.sortBy"/>
	<html:hidden property="searchCriteria.sortDirection"/>
	RM <html:select property="searchCriteria.rmPoolId"><html:optionsCollection property="RMItems" value="id" label="label"/></html:select>
	Date (<bean:message key="global.dateFormat"/>) <html:text property="searchCriteria.startDate" size="10"/>
	Time <html:select property="searchCriteria.startTime"><html:optionsCollection property="timeItems" value="id" label="label"/></html:select>
	Hours <html:text property="searchCriteria.duration" size="2"/>
	Page <html:text property="searchCriteria.gotoPage" size="2"/> of <bean:write name="programGuideViewForm" property="totalPages"/>
	<html:submit value="Show"/>
</html:form>
<%
	SchedulingProgramGuide pg = guide.getSchedulingProgramGuide();
	String poolId = guide.getSearchCriteria().getRmPoolId() == null ? "" : guide.getSearchCriteria().getRmPoolId().substring(guide.getSearchCriteria().getRmPoolId().indexOf('_') + 1);
	if (pg != null && pg.getProgramGuideStationsColl() != null) {
%>
<p><%= CommonUtils.formatCalendarDateTimeWithTimeZone(pg.getStartDateTime(), pg.getStartDateTime().getTimeZone()) %> -
	<%= CommonUtils.formatCalendarDateTimeWithTimeZone(pg.getEndDateTime(), pg.getEndDateTime().getTimeZone()) %></p>
<table class="list">
	<tr><th>Channel</th><th>Programs</th></tr>
<% for (PGStation station : pg.getProgramGuideStationsColl()) { %>
	<tr>
		<td><%= station.getChannelNumber() %> <%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(station.getCallSign()) %></td>
		<td>
<%		if (station.getTimeslots() != null) for (Timeslot t : station.getTimeslots()) {
			PGTimeslot slot = t instanceof PGTimeslot ? (PGTimeslot) t : null;
			String title = t.getProgram() == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(t.getProgram().getTitle()).trim(); %>
			<div class="slot">
				<%= t.getSlot() == null ? "" : CommonUtils.formatCalendarDateTimeWithTimeZone(t.getSlot(), t.getSlot().getTimeZone()) %>
				(<%= t.getDuration() %> min) <%= title %>
<%			if (slot != null && slot.isRecording()) {
				PGRecording rec = slot.getRecording(); %>
				[<%= rec.getState() == null ? "" : rec.getState().getLabel() %>]
				<a href="<%= ctx %>/updateApproveProgram.do?recordingId=<%= rec.getRecordingId() %>&amp;scheduleId=<%= slot.getRecordable().getScheduleId() %>&amp;cancelForward=programGuide.do">Details</a>
				<rcs:authorized role="RecordingManagement_Modify">
					<a href="<%= ctx %>/stopRecordingFromGuide.do?recordingId=<%= rec.getRecordingId() %>">Stop</a>
					<a href="<%= ctx %>/deleteRecordingFromGuide.do?recordingId=<%= rec.getRecordingId() %>">Delete</a>
				</rcs:authorized>
<%			} else if (slot != null && slot.isRecordable()) { %>
				<rcs:authorized role="RecordingManagement_Create">
					<a href="<%= ctx %>/quickApproveRecordable.do?scheduleId=<%= slot.getRecordable().getScheduleId() %>&amp;poolId=<%= poolId %>">Approve</a>
				</rcs:authorized>
				<a href="<%= ctx %>/createApproveProgram.do?scheduleId=<%= slot.getRecordable().getScheduleId() %>&amp;poolId=<%= poolId %>&amp;cancelForward=programGuide.do">Details</a>
<%			} %>
			</div>
<%		} %>
		</td>
	</tr>
<% } %>
</table>
<%	} %>
<% } %>
