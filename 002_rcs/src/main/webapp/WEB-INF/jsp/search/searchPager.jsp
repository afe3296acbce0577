<%-- Pager of the program and series pickers: the including page sets pagerList, pagerTable and pagerAction
	(/searchProgram.do or /searchSeries.do); its links repeat the search of searchProgramSeriesForm. --%>
<%
	com.sysavio.tstv.rcs.form.SearchProgramSeriesForm pagerForm = (com.sysavio.tstv.rcs.form.SearchProgramSeriesForm) request.getAttribute("searchProgramSeriesForm");
	com.sysavio.tstv.rcs.dto.SeriesSearchCriteria pagerCriteria = pagerForm.getProgramsSeriesSearchCriteria();
	String[][] pagerParams = { { "ACTION_PATH", request.getParameter("ACTION_PATH") }, { "searchText", pagerForm.getSearchText() },
		{ "programsSeriesSearchCriteria.scope", pagerCriteria.getScope() },
		{ "programsSeriesSearchCriteria.rmIdsCommaSeparated", pagerCriteria.getRmIdsCommaSeparated() },
		{ "programsSeriesSearchCriteria.channelIdsCommaSeparated", pagerCriteria.getChannelIdsCommaSeparated() },
		{ "programsSeriesSearchCriteria.rmNamesCommaSeparated", pagerCriteria.getRmNamesCommaSeparated() },
		{ "programsSeriesSearchCriteria.channelCallSignsCommaSeparated", pagerCriteria.getChannelCallSignsCommaSeparated() },
		{ "programsSeriesSearchCriteria.programIdsCommaSeparated", pagerCriteria.getProgramIdsCommaSeparated() },
		{ "programsSeriesSearchCriteria.programTitlesCommaSeparated", pagerCriteria.getProgramTitlesCommaSeparated() },
		{ "programsSeriesSearchCriteria.seriesIdsCommaSeparated", pagerCriteria.getSeriesIdsCommaSeparated() } };
	StringBuilder pagerQueryBuilder = new StringBuilder(pagerAction).append('?');
	for (String[] pagerParam : pagerParams) {
		if (pagerParam[1] != null) {
			pagerQueryBuilder.append(pagerParam[0]).append('=').append(java.net.URLEncoder.encode(pagerParam[1], "UTF-8")).append("&amp;");
		}
	}
	String pagerQuery = pagerQueryBuilder.toString();
%>
<%@ include file="/WEB-INF/jsp/config/pager.jsp" %>
