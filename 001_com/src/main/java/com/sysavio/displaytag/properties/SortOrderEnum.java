package com.sysavio.displaytag.properties;

/**
 * Sort direction of a paginated table.
 */
public enum SortOrderEnum {

	/** descending order */
	DESCENDING,

	/** ascending order */
	ASCENDING;

	/**
	 * Returns the displaytag sort order with the same direction.
	 */
	public org.displaytag.properties.SortOrderEnum toDisplaytagSortOrder() {
		return this == DESCENDING ? org.displaytag.properties.SortOrderEnum.DESCENDING
				: org.displaytag.properties.SortOrderEnum.ASCENDING;
	}
}
