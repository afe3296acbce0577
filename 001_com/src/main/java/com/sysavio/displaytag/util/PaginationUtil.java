package com.sysavio.displaytag.util;

import javax.servlet.http.HttpServletRequest;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.properties.SortOrderEnum;

/**
 * Reads the paging and sorting request parameters of a displaytag table.
 * <p>
 * The table links of a paginated list carry the parameters <code>page</code>,
 * <code>sort</code>, <code>dir</code> and <code>searchid</code> (displaytag
 * defaults); <code>searchid</code> is the table id, so that a page holding
 * several tables pages each one on its own. Requests for another table (or
 * none) get the defaults: page 1, 10 rows, default order, ascending.
 * </p>
 */
public class PaginationUtil {

	/** default number of rows per page */
	private static final int DEFAULT_RESULTS_PER_PAGE = 10;

	private static final String PAGE_PARAM = "page";
	private static final String SORT_PARAM = "sort";
	private static final String DIR_PARAM = "dir";
	private static final String SEARCH_ID_PARAM = "searchid";
	private static final String DESC_VALUE = "desc";

	private PaginationUtil() {
	}

	/**
	 * Returns the pagination info of the given table from the request parameters.
	 */
	public static PaginationInfo getPaginationInfo(HttpServletRequest request, String tableId) {
		int pageNumber = 1;
		String sortCriterion = null;
		SortOrderEnum sortOrder = SortOrderEnum.ASCENDING;

		if (tableId != null && tableId.equals(request.getParameter(SEARCH_ID_PARAM))) {
			String page = request.getParameter(PAGE_PARAM);
			if (page != null) {
				try {
					pageNumber = Math.max(1, Integer.parseInt(page.trim()));
				} catch (NumberFormatException e) {
					pageNumber = 1;
				}
			}
			String sort = request.getParameter(SORT_PARAM);
			// the criterion ends up in an ORDER BY clause: property paths only
			if (sort != null && sort.matches("[A-Za-z0-9_.]+")) {
				sortCriterion = sort;
			}
			if (DESC_VALUE.equalsIgnoreCase(request.getParameter(DIR_PARAM))) {
				sortOrder = SortOrderEnum.DESCENDING;
			}
		}
		return new PaginationInfo(tableId, DEFAULT_RESULTS_PER_PAGE, pageNumber, sortCriterion, sortOrder);
	}
}
