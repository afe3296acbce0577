<%@ page contentType="text/html;charset=UTF-8" import="com.sysavio.displaytag.pagination.PaginatedListAdapter" %>
<%--
	Previous / next page links of a PaginatedListAdapter (request attribute named by parameter "list"),
	with the parameters PaginationUtil reads: page, searchid (the table id); "action" is the list's path,
	"params" extra query text (e.g. "&x=1").
--%>
<%
	PaginatedListAdapter pagedList = (PaginatedListAdapter) request.getAttribute(request.getParameter("list"));
	if (pagedList != null && pagedList.getFullListSize() > pagedList.getObjectsPerPage()) {
		int pageNumber = pagedList.getPageNumber();
		int lastPage = (pagedList.getFullListSize() + pagedList.getObjectsPerPage() - 1) / pagedList.getObjectsPerPage();
		String extra = request.getParameter("params") == null ? "" : request.getParameter("params");
		String base = request.getContextPath() + request.getParameter("action") + "?searchid=" + pagedList.getSearchId() + extra + "&page=";
%>
<p class="pager">Page <%= pageNumber %> of <%= lastPage %>
	<% if (pageNumber > 1) { %> <a href="<%= base + (pageNumber - 1) %>">Previous</a><% } %>
	<% if (pageNumber < lastPage) { %> <a href="<%= base + (pageNumber + 1) %>">Next</a><% } %>
</p>
<% } %>
