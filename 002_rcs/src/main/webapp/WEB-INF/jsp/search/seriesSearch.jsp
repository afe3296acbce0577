<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%--
	Series picker (SearchProgramSeriesAction.searchSeries; first shown by the addSeries of a rights, rule or
	recording page, whose form waits in the session under ACTION_PATH): SERIES_LIST = PaginatedListAdapter of
	ProgramSeriesSummary, table id seriesTable. Add (or Cancel, type=cancel) goes to /addSeries.do, which
	returns to the page through /returnAfterSeriesAdded.do.
--%>
<%
	String actionPath = request.getParameter("ACTION_PATH") == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("ACTION_PATH"));
%>
<html:form action="/searchSeries">
	<input type="hidden" name="ACTION_PATH" value="<%= actionPath %>"/>
	<html:hidden property="programsSeriesSearchCriteria.rmIdsCommaSeparated"/>
	<html:hidden property="programsSeriesSearchCriteria.channelIdsCommaSeparated"/>
	<html:hidden property="programsSeriesSearchCriteria.rmNamesCommaSeparated"/>
	<html:hidden property="programsSeriesSearchCriteria.channelCallSignsCommaSeparated"/>
	<html:hidden property="programsSeriesSearchCriteria.programIdsCommaSeparated"/>
	<html:hidden property="programsSeriesSearchCriteria.programTitlesCommaSeparated"/>
	<html:hidden property="programsSeriesSearchCriteria.seriesIdsCommaSeparated"/>
	<p>RMs: <bean:write name="searchProgramSeriesForm" property="programsSeriesSearchCriteria.rmNamesCommaSeparated" ignore="true"/>
		| Channels: <bean:write name="searchProgramSeriesForm" property="programsSeriesSearchCriteria.channelCallSignsCommaSeparated" ignore="true"/>
		| Programs: <bean:write name="searchProgramSeriesForm" property="programsSeriesSearchCriteria.programTitlesCommaSeparated" ignore="true"/></p>
	Title <html:text property="searchText"/>
	<html:select property="programsSeriesSearchCriteria.scope"><html:option value="SEARCH_SCOPE_FUTURE_ONLY">Future schedules</html:option><html:option value="SEARCH_SCOPE_ALL">All schedules</html:option></html:select>
	<html:submit value="Search"/>
	<table class="list">
		<tr><th></th><th>Title</th><th>Programs</th></tr>
		<logic:present name="SERIES_LIST">
			<logic:iterate id="row" name="SERIES_LIST" property="list" type="com.sysavio.tstv.rcs.dto.ProgramSeriesSummary">
				<tr>
					<td><input type="checkbox" name="seriesSelected" value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(row.getId()) %>"/></td>
					<td><bean:write name="row" property="title" ignore="true"/></td>
					<td><bean:write name="row" property="programs" ignore="true"/></td>
				</tr>
			</logic:iterate>
		</logic:present>
	</table>
	<input type="hidden" name="type" value="add"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/addSeries.do" value="Add"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/addSeries.do?type=cancel" value="Cancel"/>
</html:form>
<%
	com.sysavio.displaytag.pagination.PaginatedListAdapter pagerList = (com.sysavio.displaytag.pagination.PaginatedListAdapter) request.getAttribute("SERIES_LIST");
	String pagerTable = "seriesTable";
	String pagerAction = "/searchSeries.do";
%>
<%@ include file="/WEB-INF/jsp/search/searchPager.jsp" %>
