package com.sysavio.tstv.rcs.dto;

import com.sysavio.displaytag.pagination.PaginationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * SeriesSeachCriteria class is an Search Criteria implementation 
 * to be used to hold all the search criterion information / values 
 * available on UI.
 *
 */
public class SeriesSearchCriteria extends ProgramsSearchCriteria {
	
	private static final long serialVersionUID = -2533547247019468070L;
	
	/** Information of the series selected in the series screen. */
	private List<String> selectedSeries = new ArrayList<String>(5);	
	
	/** Comma Separated series IDs. */
	private String seriesIdsCommaSeparated = "";

	/** Comma Separated Series titles. */
	private String seriesTitlesCommaSeparated = "";
	
	/**
	 * No Args Constructor.
	 */
	public SeriesSearchCriteria() {
		super();
	}	

	/**
	 * @param paginationInfo the paginationInfo to set
	 */
	public SeriesSearchCriteria(final PaginationInfo paginationInfo) {
		super(paginationInfo);
	}	

	/**
	 * @return the selectedSeries
	 */
	public List<String> getSelectedSeries() {
		// Returns the live list, so changes made by the caller alter this criteria.
		return selectedSeries;
	}

	/**
	 * @param selectedSeries the selectedSeries to set
	 */
	public void setSelectedSeries(final List<String> selectedSeries) {
		// Setting null makes a later addToSelectedSeries throw NullPointerException.
		this.selectedSeries = selectedSeries;
	}
	
	/**
	 * Adds the given series ID to the current list of series IDs.
	 * @param seriesId seriesId series ID to be added
	 */
	public void addToSelectedSeries(final String seriesId) {
		// Duplicates are not filtered. The comma-separated id and title strings are not updated
		// from this list.
		this.selectedSeries.add(seriesId);
	}

	/**
	 * @return the Comma separated List of series IDs.
	 */
	public String getSeriesIdsCommaSeparated() {
		// Defaults to an empty string rather than null.
		return seriesIdsCommaSeparated;
	}

	/**
	 * @param seriesIdsCommaSeparated the seriesIdsCommaSeparated to set
	 */
	public void setSeriesIdsCommaSeparated(final String seriesIdsCommaSeparated) {
		this.seriesIdsCommaSeparated = seriesIdsCommaSeparated;
	}

	/**
	 * @return the comma separated List of series titles
	 */
	public String getSeriesTitlesCommaSeparated() {
		return seriesTitlesCommaSeparated;
	}

	/**
	 * @param seriesTitlesCommaSeparated the comma separated series titles to set
	 */
	public void setSeriesTitlesCommaSeparated(final String seriesTitlesCommaSeparated) {
		this.seriesTitlesCommaSeparated = seriesTitlesCommaSeparated;
	}
}
