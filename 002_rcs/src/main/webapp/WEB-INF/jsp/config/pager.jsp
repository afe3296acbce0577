<%-- Previous/next page links of a PaginatedListAdapter (request params searchid, page as PaginationUtil reads them).
	The including page sets pagerList (the adapter), pagerTable (the table id) and pagerQuery (path and params, ending in ? or &). --%>
<% if (pagerList != null && pagerList.getObjectsPerPage() > 0 && pagerList.getFullListSize() > pagerList.getObjectsPerPage()) {
	int pagerPage = pagerList.getPageNumber();
	int pagerLast = (pagerList.getFullListSize() + pagerList.getObjectsPerPage() - 1) / pagerList.getObjectsPerPage(); %>
<p>Page <%= pagerPage %> of <%= pagerLast %>
	<% if (pagerPage > 1) { %><a href="<%= request.getContextPath() + pagerQuery %>searchid=<%= pagerTable %>&amp;page=<%= pagerPage - 1 %>">Previous</a><% } %>
	<% if (pagerPage < pagerLast) { %><a href="<%= request.getContextPath() + pagerQuery %>searchid=<%= pagerTable %>&amp;page=<%= pagerPage + 1 %>">Next</a><% } %></p>
<% } %>
