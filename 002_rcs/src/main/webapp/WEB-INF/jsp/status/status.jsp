<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%@ taglib uri="http://displaytag.sf.net" prefix="display" %>
<%--
	Status (AlarmActivityLogAction showAllEvents / searchStatus): the filter posted to /searchStatus.do,
	the events and alarms of STATUS_LIST (table statusTable, one AlarmSummary a row), and the
	acknowledgement of the alarms that need it, posted to /authorizeAlarms.do.
--%>
<rcs:pageLoader methodName="loadAllRmOptions"/>
<rcs:pageLoader methodName="loadAllRtcOptions"/>
<rcs:pageLoader methodName="loadAllErrorCodeOptions"/>
<%
	String statusUri = "/searchStatus.do".equals(request.getAttribute("javax.servlet.forward.servlet_path"))
			? "searchStatus.do" : "showAllEvents.do";
%>
<html:form action="/searchStatus">
	<table>
		<tr>
			<td>Component</td>
			<td>
				<label><html:checkbox property="rcsSelected"/> RCS</label>
				RMs <html:select property="rmId" multiple="true" size="3">
					<html:option value="All">All</html:option>
					<logic:present name="rmOptionList"><html:options collection="rmOptionList" property="id" labelProperty="name"/></logic:present>
				</html:select>
				RTCs <html:select property="rtcId" multiple="true" size="3">
					<html:option value="All">All</html:option>
					<logic:present name="rtcOptionList"><html:options collection="rtcOptionList" property="id" labelProperty="name"/></logic:present>
				</html:select>
			</td>
		</tr>
		<tr>
			<td>Error code</td>
			<td>
				<html:select property="errorCode" multiple="true" size="3">
					<html:option value="All">All</html:option>
					<logic:present name="errorCodeList"><html:options collection="errorCodeList" property="id" labelProperty="name"/></logic:present>
				</html:select>
			</td>
		</tr>
		<tr>
			<td>Severity</td>
			<td><html:select property="severity"><html:options collection="severityList" property="id" labelProperty="label"/></html:select></td>
		</tr>
		<tr>
			<td>Event</td>
			<td><html:select property="event"><html:options collection="eventList" property="id" labelProperty="label"/></html:select></td>
		</tr>
		<tr>
			<td>From (<bean:message key="global.dateFormat"/>)</td>
			<td>
				<html:text property="dateTimeRangeModel.startDate" size="10"/>
				<html:select property="dateTimeRangeModel.startHours"><html:options collection="hours24" property="id" labelProperty="label"/></html:select>:<html:select property="dateTimeRangeModel.startMinutes"><html:options collection="minutes" property="id" labelProperty="label"/></html:select>:<html:select property="dateTimeRangeModel.startSeconds"><html:options collection="seconds" property="id" labelProperty="label"/></html:select>
			</td>
		</tr>
		<tr>
			<td>To (<bean:message key="global.dateFormat"/>)</td>
			<td>
				<html:text property="dateTimeRangeModel.endDate" size="10"/>
				<html:select property="dateTimeRangeModel.endHours"><html:options collection="hours24" property="id" labelProperty="label"/></html:select>:<html:select property="dateTimeRangeModel.endMinutes"><html:options collection="minutes" property="id" labelProperty="label"/></html:select>:<html:select property="dateTimeRangeModel.endSeconds"><html:options collection="seconds" property="id" labelProperty="label"/></html:select>
			</td>
		</tr>
	</table>
	<html:submit value="Search"/>
	<html:link page="/showAllEvents.do">Show All</html:link>
</html:form>

<html:form action="/authorizeAlarms">
	<display:table name="STATUS_LIST" id="row" requestURI="<%= statusUri %>" class="list">
		<display:column title="">
			<logic:equal name="row" property="acknowledged" value="false">
				<% if (((com.sysavio.tstv.rcs.dto.AlarmSummary) row).needsAcknowledge()) { %>
					<input type="checkbox" name="authorizeAlarmId" value="<bean:write name="row" property="id"/>"/>
				<% } %>
			</logic:equal>
		</display:column>
		<display:column title="Date" sortable="true" sortProperty="createDate"><bean:write name="row" property="createDate"/></display:column>
		<display:column title="Severity" sortable="true" sortProperty="severity"><bean:write name="row" property="severity" ignore="true"/></display:column>
		<display:column title="Component" sortable="true" sortProperty="component"><bean:write name="row" property="component" ignore="true"/></display:column>
		<display:column title="Error Code" sortable="true" sortProperty="errorCode.errorCode">
			<%= ((com.sysavio.tstv.rcs.dto.AlarmSummary) row).getErrorCode() == null ? "" : ((com.sysavio.tstv.rcs.dto.AlarmSummary) row).getErrorCode().getErrorCode() %>
		</display:column>
		<display:column title="Event" sortable="true" sortProperty="eventName"><bean:write name="row" property="eventName" ignore="true"/></display:column>
		<display:column title="Description" sortable="true" sortProperty="description"><bean:write name="row" property="description" ignore="true"/></display:column>
	</display:table>
	<rcs:authorized role="Reporting_Modify">
		<logic:equal name="alarmActivityLogForm" property="needsAcknowledge" value="true">
			<html:submit value="Acknowledge Selected"/>
		</logic:equal>
	</rcs:authorized>
</html:form>
