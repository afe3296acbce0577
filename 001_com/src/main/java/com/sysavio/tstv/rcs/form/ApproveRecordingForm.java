/*
 * Holds the selections and search mode of the recording-approval page, and uses an inherited
 * date-time range and time-of-day checks. validate builds a fresh ActionErrors instead of calling
 * the superclass validator. It adds date-range and time-of-day errors only when searchType equals
 * "detailSearch", so every other search type passes. Both model hooks are empty.
 */
package com.sysavio.tstv.rcs.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class ApproveRecordingForm extends RightsRulesParentForm {

	private static final long serialVersionUID = -4376583760848217532L;
	
	/**
	 * Defaults to "" so validate's equals call has a value even when the request sets no search
	 * type.
	 */
	private String searchType = "";
	/**
	 * Both arrays start empty, so reading them before population gives length zero rather than
	 * null.
	 */
	private String[] recordingRuleList = {};
	private String[] scheduleSelected = {};
	private long[] selectedRights;
	/**
	 * Used as the quick-search choice when the request does not set one.
	 */
	private String quickSearchSelection ="qsRights";
	private boolean approveRecordingPageRequest=false;
	
	public boolean isApproveRecordingPageRequest() {
		return approveRecordingPageRequest;
	}

	public void setApproveRecordingPageRequest(boolean approveRecordingPageRequest) {
		this.approveRecordingPageRequest = approveRecordingPageRequest;
	}

	public String getQuickSearchSelection() {
		return quickSearchSelection;
	}

	public void setQuickSearchSelection(String quickSearchSelection) {
		this.quickSearchSelection = quickSearchSelection;
	}
	
	public long[] getSelectedRights() {
		return selectedRights;
	}

	public void setSelectedRights(long[] selectedRights) {
		this.selectedRights = selectedRights;
	}
	
	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
		
	}

	/**
	 * @return the scheduleSelected
	 */
	public String[] getScheduleSelected() {
		return scheduleSelected;
	}

	/**
	 * @param recordingSelected the recordingSelected to set
	 */
	public void setScheduleSelected(String[] recordingSelected) {
		this.scheduleSelected = recordingSelected;
	}

	public String[] getRecordingRuleList() {
		return recordingRuleList;
	}

	public void setRecordingRuleList(String[] recordingRuleList) {
		this.recordingRuleList = recordingRuleList;
	}

	@Override
	public void setFormFromModel() {
		
	}

	@Override
	public void setModelFromForm() {
		// Method Left empty for this class
		
	}
	
	@Override
	public ActionErrors validate(ActionMapping mapping,HttpServletRequest request) {
	
		ActionErrors actionErrors = new ActionErrors();
		
		if(this.searchType.equals("detailSearch")) {
			// The returned value is ignored because the helper adds its messages into the same
			// actionErrors object passed in.
			super.validateStartAndEndDates(actionErrors,this.getDateTimeRangeModel());

			super.validateStartAndEndTimeOfDay(actionErrors);
		}
		
		return actionErrors;
		
	}
}
