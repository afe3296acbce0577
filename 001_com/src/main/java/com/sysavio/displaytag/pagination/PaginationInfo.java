package com.sysavio.displaytag.pagination;

import com.sysavio.displaytag.properties.SortOrderEnum;

/**
 * Paging and sorting state of one table: table id, page number (1 based),
 * page size, sort criterion and sort direction.
 */
public class PaginationInfo {

	private String tableId;
	private int resultsPerPage;
	private int pageNumber;
	private String sortCriterion;
	private SortOrderEnum sortDirection = SortOrderEnum.ASCENDING;

	public PaginationInfo(String tableId, int resultsPerPage, int pageNumber) {
		this.tableId = tableId;
		this.resultsPerPage = resultsPerPage;
		this.pageNumber = pageNumber;
	}

	public PaginationInfo(String tableId, int resultsPerPage, int pageNumber,
			String sortCriterion, SortOrderEnum sortDirection) {
		this(tableId, resultsPerPage, pageNumber);
		this.sortCriterion = sortCriterion;
		setSortOrer(sortDirection);
	}

	public String getTableId() {
		return tableId;
	}

	public int getResultsPerPage() {
		return resultsPerPage;
	}

	public void setResultsPerPage(int resultsPerPage) {
		this.resultsPerPage = resultsPerPage;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	/**
	 * Returns the index (0 based) of the first result of the current page.
	 */
	public int getResultStartingIndex() {
		return (pageNumber - 1) * resultsPerPage;
	}

	/**
	 * Returns the sort criterion (the property to sort on), null for the default order.
	 */
	public String getSortCriterion() {
		return sortCriterion;
	}

	public void setSortCriterion(String sortCriterion) {
		this.sortCriterion = sortCriterion;
	}

	public SortOrderEnum getSortDirection() {
		return sortDirection;
	}

	/**
	 * Same as {@link #getSortDirection()}.
	 */
	public SortOrderEnum getSortOrer() {
		return sortDirection;
	}

	/**
	 * Sets the sort direction (ascending when null).
	 */
	public void setSortOrer(SortOrderEnum sortOrder) {
		this.sortDirection = sortOrder == null ? SortOrderEnum.ASCENDING : sortOrder;
	}
}
