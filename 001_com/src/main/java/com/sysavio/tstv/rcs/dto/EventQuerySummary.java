package com.sysavio.tstv.rcs.dto;

import com.sysavio.tstv.rcs.model.DateTimeRangeModel;

/**
 * The data transfer object of event Query.
 *
 */
public class EventQuerySummary {
	
	// initial state is all false.
	Boolean isRcsSelected = new Boolean(false);
	/**
	 * These flags are Boolean objects, so a setter can store null despite the false defaults, and
	 * unboxing the getter result to boolean would then throw NullPointerException.
	 */
	Boolean isRmSelected = new Boolean(false);
	Boolean isAllRmSelected = new Boolean(false);
	Boolean isRtcSelected = new Boolean(false);
	Boolean isAllRtcSelected = new Boolean(false);
	Boolean isAllComponentSelected = new Boolean(false);
	Boolean isAllErrorCodeSelected = new Boolean(false);
	
	/**
	 * The arrays and strings start as null, not empty, so readers must check for null before
	 * iterating or splitting them.
	 */
	String[] rmNameValues = null;
	String[] rtcNameValues = null;
	String severity = null;
	String[] errorCodeValues = null;
	/**
	 * This string is held apart from errorCodeValues; nothing here keeps the two consistent.
	 */
	String selectedErrorCodes = null;
	String event = null;
	
	/**
	 * Created up front so the getter returns a usable model unless setDateTimeRangeModel was given
	 * null.
	 */
	private DateTimeRangeModel dateTimeRangeModel = new DateTimeRangeModel();

	/**
	 * Fields have no access modifier, so classes in this package can read and write them without
	 * going through the accessors.
	 */
	public EventQuerySummary() {
		
	}

	public DateTimeRangeModel getDateTimeRangeModel() {
		return dateTimeRangeModel;
	}

	public void setDateTimeRangeModel(DateTimeRangeModel dateTimeRangeModel) {
		this.dateTimeRangeModel = dateTimeRangeModel;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

    /**
     * @return true if the isRcsSelected is true, false otherwise.
     */
	public Boolean getIsRcsSelected() {
		return isRcsSelected;
	}

	/**
	 * Sets the value of isRcsSelected.
	 * @param isRcsSelected The value of isRcsSelected.
	 */
	public void setIsRcsSelected(Boolean isRcsSelected) {
		this.isRcsSelected = isRcsSelected;
	}

    /**
     * @return true if the isRmSelected is true, false otherwise.
     */
	public Boolean getIsRmSelected() {
		return isRmSelected;
	}

	/**
	 * Sets the value of isRmSelected.
	 * @param isRmSelected The value of isRmSelected.
	 */
	public void setIsRmSelected(Boolean isRmSelected) {
		this.isRmSelected = isRmSelected;
	}

    /**
     * @return true if the isAllRmSelected is true, false otherwise.
     */
	public Boolean getIsAllRmSelected() {
		return isAllRmSelected;
	}

	/**
	 * Sets the value of isAllRmSelected.
	 * @param isAllRmSelected The value of isAllRmSelected.
	 */
	public void setIsAllRmSelected(Boolean isAllRmSelected) {
		this.isAllRmSelected = isAllRmSelected;
	}

    /**
     * @return true if the isRtcSelected is true, false otherwise.
     */
	public Boolean getIsRtcSelected() {
		return isRtcSelected;
	}

	/**
	 * Sets the value of isRtcSelected.
	 * @param isRtcSelected The value of isRtcSelected.
	 */
	public void setIsRtcSelected(Boolean isRtcSelected) {
		this.isRtcSelected = isRtcSelected;
	}

    /**
     * @return true if the isAllRtcSelected is true, false otherwise.
     */
	public Boolean getIsAllRtcSelected() {
		return isAllRtcSelected;
	}

	/**
	 * Sets the value of isAllRtcSelected.
	 * @param isAllRtcSelected The value of isAllRtcSelected.
	 */
	public void setIsAllRtcSelected(Boolean isAllRtcSelected) {
		this.isAllRtcSelected = isAllRtcSelected;
	}

    /**
     * @return true if the isAllComponentSelected is true, false otherwise.
     */
	public Boolean getIsAllComponentSelected() {
		return isAllComponentSelected;
	}

	/**
	 * Sets the value of isAllComponentSelected.
	 * @param isAllComponentSelected The value of isAllComponentSelected.
	 */
	public void setIsAllComponentSelected(Boolean isAllComponentSelected) {
		this.isAllComponentSelected = isAllComponentSelected;
	}

    /**
     * @return true if the isAllErrorCodeSelected is true, false otherwise.
     */
	public Boolean getIsAllErrorCodeSelected() {
		return isAllErrorCodeSelected;
	}

	/**
	 * Sets the value of isAllErrorCodeSelected.
	 * @param isAllErrorCodeSelected The value of isAllErrorCodeSelected.
	 */
	public void setIsAllErrorCodeSelected(Boolean isAllErrorCodeSelected) {
		this.isAllErrorCodeSelected = isAllErrorCodeSelected;
	}

    /**
     * @return the rmNameValues
     */
	public String[] getRmNameValues() {
		// Returns the stored array, not a copy; writing into it changes this summary, and the
		// setter likewise keeps the caller's array.
		return rmNameValues;
	}

	/**
	 * Sets the rmNameValues.
	 * 
	 * @param rmNameValues The value of rmNameValues.
	 */
	public void setRmNameValues(String[] rmNameValues) {
		this.rmNameValues = rmNameValues;
	}

    /**
     * @return the rtcNameValues
     */
	public String[] getRtcNameValues() {
		return rtcNameValues;
	}

	/**
	 * Sets the rtcNameValues.
	 * 
	 * @param rtcNameValues The value of rtcNameValues.
	 */
	public void setRtcNameValues(String[] rtcNameValues) {
		this.rtcNameValues = rtcNameValues;
	}

    /**
     * @return the severity
     */
	public String getSeverity() {
		return severity;
	}

	/**
	 * Sets the severity.
	 * 
	 * @param severity The value of severity.
	 */
	public void setSeverity(String severity) {
		this.severity = severity;
	}

    /**
     * Return an array of error code values.
     * 
     * @return the errorCodeValues
     */
	public String[] getErrorCodeValues() {
		return errorCodeValues;
	}

	/**
	 * Sets the errorCodeValues.
	 * 
	 * 
	 * @param errorCodeValues The value of errorCodeValues.
	 */
	public void setErrorCodeValues(String[] errorCodeValues) {
		this.errorCodeValues = errorCodeValues;
	}

    /**
     * @return the selectedErrorCodes
     */
	public String getSelectedErrorCodes() {
		return selectedErrorCodes;
	}

	/**
	 * Sets the selectedErrorCodes.
	 * 
	 * @param selectedErrorCodes The value of selectedErrorCodes.
	 */
	public void setSelectedErrorCodes(String selectedErrorCodes) {
		this.selectedErrorCodes = selectedErrorCodes;
	}

}
