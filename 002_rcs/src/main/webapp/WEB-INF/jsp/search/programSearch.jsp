<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%--
	Program picker (SearchProgramSeriesAction.searchProgram; first shown by the addPrograms of a rights, rule or
	recording page, whose form waits in the session under ACTION_PATH): PROGRAM_LIST = PaginatedListAdapter of
	ProgramSeriesSummary, table id programTable. Add (or Cancel, type=cancel) goes to /addProgram.do, which
	returns to the page through /returnAfterProgramsAdded.do.
--%>
<%
	String actionPath = request.getParameter("ACTION_PATH") == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getParameter("ACTION_PATH"));
%>
<html:form action="/searchProgram">
	<input type="hidden" name="ACTION_PATH" value="<%= actionPath %>"/>
	<html:hidden property="programsSeriesSearchCriteria.rmIdsCommaSeparated"/>
	<html:hidden property="programsSeriesSearchCriteria.channelIdsCommaSeparated"/>
	<html:hidden property="programsSeriesSearchCriteria.rmNamesCommaSeparated"/>
	<html:hidden property="programsSeriesSearchCriteria.channelCallSignsCommaSeparated"/>
	<html:hidden property="programsSeriesSearchCriteria.programIdsCommaSeparated"/>
	<p>RMs: <bean:write name="searchProgramSeriesForm" property="programsSeriesSearchCriteria.rmNamesCommaSeparated" ignore="true"/>
		| Channels: <bean:write name="searchProgramSeriesForm" property="programsSeriesSearchCriteria.channelCallSignsCommaSeparated" ignore="true"/></p>
	Title <html:text property="searchText"/>
	<html:select property="programsSeriesSearchCriteria.scope"><html:option value="SEARCH_SCOPE_FUTURE_ONLY">Future schedules</html:option><html:option value="SEARCH_SCOPE_ALL">All schedules</html:option></html:select>
	<html:submit value="Search"/>
	<table class="list">
		<tr><th></th><th>Title</th><th>Episode</th><th>Description</th><th>Channels</th><th>Series</th></tr>
		<logic:present name="PROGRAM_LIST">
			<logic:iterate id="row" name="PROGRAM_LIST" property="list" type="com.sysavio.tstv.rcs.dto.ProgramSeriesSummary">
				<tr>
					<td><input type="checkbox" name="programsSelected" value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(row.getId()) %>"/></td>
					<td><bean:write name="row" property="title" ignore="true"/></td>
					<td><bean:write name="row" property="episodeTitle" ignore="true"/></td>
					<td><bean:write name="row" property="description" ignore="true"/></td>
					<td><bean:write name="row" property="channelCallSignsCommmaSeparated" ignore="true"/></td>
					<td><%= row.getSeries() == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(row.getSeries()) %></td>
				</tr>
			</logic:iterate>
		</logic:present>
	</table>
	<input type="hidden" name="type" value="add"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/addProgram.do" value="Add"/>
	<input type="submit" formaction="<%= request.getContextPath() %>/addProgram.do?type=cancel" value="Cancel"/>
</html:form>
<%
	com.sysavio.displaytag.pagination.PaginatedListAdapter pagerList = (com.sysavio.displaytag.pagination.PaginatedListAdapter) request.getAttribute("PROGRAM_LIST");
	String pagerTable = "programTable";
	String pagerAction = "/searchProgram.do";
%>
<%@ include file="/WEB-INF/jsp/search/searchPager.jsp" %>
