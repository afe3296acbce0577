package com.sysavio.tstv.rcs.dto;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.properties.SortOrderEnum;

import java.io.Serializable;

/**
 * SearchCriteria class encapsulates all Search criteria that needs 
 * to be provided for any search in the system.
 *
 */
public class SearchCriteria implements Serializable {

	private static final long serialVersionUID = 1096876347440002162L;

	/** Information shared with the page pagination process. */
	private PaginationInfo paginationInfo;
	
	/**
	 * No Args Constructor.
	 */
	public SearchCriteria() {
		
	}
	
	/**
	 * Constructor.
	 * @param paginationInfo PaginationInfo
	 */
	public SearchCriteria(final PaginationInfo paginationInfo) {
		this.paginationInfo = paginationInfo;
	}

	/**
	 * @param paginationInfo the paginationInfo to set
	 */
	public void setPaginationInfo(final PaginationInfo paginationInfo) {
		this.paginationInfo = paginationInfo;
	}

	/**
	 * @return the paginationInfo
	 */
	public PaginationInfo getPaginationInfo() {
		return paginationInfo;
	}
	
	public int getMinRowNum() {
		// Converts the zero-based starting index to a one-based row number, so index 0 gives row
		// 1. A null paginationInfo throws NullPointerException here and in the other row and sort
		// methods.
		return this.paginationInfo.getResultStartingIndex() + 1;
	}
	
	public int getMaxRowNum() {
		// For example, starting index 20 and 10 results per page give min 21 and max 31.
		return getMinRowNum() + this.paginationInfo.getResultsPerPage();
	}
	
	public String getSortColumnName() {
		return this.paginationInfo.getSortCriterion();
	}
	
	public String getSortOrder() {
		String sortOrder = "asc";
		// Any direction other than DESCENDING yields "asc". A null sort direction throws
		// NullPointerException.
		if (this.paginationInfo.getSortDirection().equals(SortOrderEnum.DESCENDING)) {
			sortOrder = "desc";
		}
		return sortOrder;
	}
}
