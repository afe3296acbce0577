<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- Station search (StationAction.preSearchStations, searchStations; posts addSelectedStations).
	STATIONS_LIST: PaginatedListAdapter of StationSummary (already HTML-encoded). ACTION_PATH is carried from the calling page. --%>
<%@ page import="com.sysavio.displaytag.pagination.PaginatedListAdapter" %>
<% String actionPath = request.getParameter("ACTION_PATH") == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("ACTION_PATH")); %>
<html:form action="/searchStations">
	<input type="hidden" name="ACTION_PATH" value="<%= actionPath %>"/>
	<html:hidden property="channelsSearchCriteria.rmIdsCommaSeparated"/>
	<html:hidden property="channelsSearchCriteria.channelIdsCommaSeparated"/>
	<html:hidden property="channelsSearchCriteria.rmNamesCommaSeparated"/>
	<p>RMs: <bean:write name="stationListForm" property="channelsSearchCriteria.rmNamesCommaSeparated" filter="false"/></p>
	<html:text property="searchText"/> <html:submit value="Search"/>
</html:form>
<html:form action="/addSelectedStations">
	<input type="hidden" name="ACTION_PATH" value="<%= actionPath %>"/>
	<logic:present name="STATIONS_LIST">
	<table class="list">
		<tr><th></th><th>Call sign</th><th>Station</th><th>Affiliation</th><th>Channel</th><th>RMs</th></tr>
		<logic:iterate id="row" name="STATIONS_LIST" property="list">
			<tr>
				<td><html:multibox property="selectedStations"><bean:write name="row" property="stationId"/></html:multibox></td>
				<td><bean:write name="row" property="callSign" filter="false"/></td>
				<td><bean:write name="row" property="stationName" filter="false"/></td>
				<td><bean:write name="row" property="affiliation" filter="false"/></td>
				<td><bean:write name="row" property="channelNumber" filter="false"/></td>
				<td><bean:write name="row" property="rmNamesCommaSeparated" filter="false"/></td>
			</tr>
		</logic:iterate>
	</table>
	</logic:present>
	<html:hidden property="cancelClicked" value=""/>
	<html:submit value="Add"/>
	<html:submit value="Cancel" onclick="this.form.cancelClicked.value='true';"/>
</html:form>
<%
	PaginatedListAdapter pagerList = (PaginatedListAdapter) request.getAttribute("STATIONS_LIST");
	String pagerTable = "stationTable";
	String pagerQuery = "/searchStations.do?ACTION_PATH=" + java.net.URLEncoder.encode(request.getParameter("ACTION_PATH") == null ? "" : request.getParameter("ACTION_PATH"), "UTF-8") + "&";
%>
<%@ include file="/WEB-INF/jsp/config/pager.jsp" %>
