/*
 * Extends the channel search criteria with the programs a user picked, their ids and titles as
 * comma-separated strings, and a scope that starts as future-only. The paginated constructor
 * passes its PaginationInfo straight to the parent.
 */
package com.sysavio.tstv.rcs.dto;

import com.sysavio.displaytag.pagination.PaginationInfo;

import java.util.ArrayList;
import java.util.List;

public class ProgramsSearchCriteria extends ChannelsSearchCriteria {

	private static final long serialVersionUID = -615168797164068225L;
	private List<String> selectedPrograms = new ArrayList<String>(5);
	/**
	 * Both comma-separated strings start empty rather than null.
	 */
	private String programIdsCommaSeparated = "";
	private String programTitlesCommaSeparated = "";

	public static final String SEARCH_SCOPE_FUTURE_ONLY = "SEARCH_SCOPE_FUTURE_ONLY";
	public static final String SEARCH_SCOPE_ALL = "SEARCH_SCOPE_ALL";
	
	/**
	 * setScope accepts any string; only the two constants above are defined here.
	 */
	private String scope = SEARCH_SCOPE_FUTURE_ONLY;
	
	public ProgramsSearchCriteria() {		
		super();		
	}

	public ProgramsSearchCriteria(PaginationInfo paginationInfo) {
		super(paginationInfo);		
	}	
	
	public List<String> getSelectedPrograms() {
		return selectedPrograms;
	}

	public void setSelectedPrograms(List<String> selectedPrograms) {
		this.selectedPrograms = selectedPrograms;
	}
	
	public void addToSelectedPrograms(String programId) {
		// Appends to whatever list is held, so after setSelectedPrograms(null) this throws
		// NullPointerException; duplicates are kept.
		this.selectedPrograms.add(programId);		
	}
	
	public String getScope() {
		return this.scope;
	}
	
	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getProgramIdsCommaSeparated() {
		return programIdsCommaSeparated;
	}

	public void setProgramIdsCommaSeparated(String programIdsCommaSeparated) {
		this.programIdsCommaSeparated = programIdsCommaSeparated;
	}

	public String getProgramTitlesCommaSeparated() {
		return programTitlesCommaSeparated;
	}

	public void setProgramTitlesCommaSeparated(String programTitlesCommaSeparated) {
		this.programTitlesCommaSeparated = programTitlesCommaSeparated;
	}
}
