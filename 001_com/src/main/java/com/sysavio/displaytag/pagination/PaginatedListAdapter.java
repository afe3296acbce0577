package com.sysavio.displaytag.pagination;

import java.util.List;

import org.displaytag.pagination.PaginatedList;

/**
 * One page of a list plus the size of the whole list, given to a displaytag
 * table (external paging and sorting).
 */
public class PaginatedListAdapter implements PaginatedList {

	private List<?> list;
	private int fullListSize;
	private PaginationInfo paginationInfo;

	/**
	 * @param list the items of the current page
	 * @param fullListSize the number of items of the whole list
	 * @param paginationInfo the paging and sorting state of the table
	 */
	public PaginatedListAdapter(List<?> list, int fullListSize,
			PaginationInfo paginationInfo) {
		this.list = list;
		this.fullListSize = fullListSize;
		this.paginationInfo = paginationInfo;
	}

	public List getList() {
		return list;
	}

	public int getFullListSize() {
		return fullListSize;
	}

	public int getPageNumber() {
		return paginationInfo.getPageNumber();
	}

	public int getObjectsPerPage() {
		return paginationInfo.getResultsPerPage();
	}

	public String getSortCriterion() {
		return paginationInfo.getSortCriterion();
	}

	public org.displaytag.properties.SortOrderEnum getSortDirection() {
		return paginationInfo.getSortDirection().toDisplaytagSortOrder();
	}

	/**
	 * Returns the table id, sent back by the table links as search id.
	 */
	public String getSearchId() {
		return paginationInfo.getTableId();
	}
}
