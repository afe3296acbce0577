/*
 * Extends a recording's identity with what the RM reports about it. That covers the status code,
 * error text, content URL, alarm and trap flags, sub-component details, a warning flag and the
 * time of the last update. RCSRMInterfaceConstants.RecordingState.getState turns the code into a
 * label. For example, 213 becomes Partial Success, and 505 becomes Failed through the 500 to 511
 * range.
 */
package com.sysavio.tstv.rcsrminterface.model;

import java.util.Calendar;

/**
 * Status of a recording reported by the RM to RCS (status codes: see
 * RCSRMInterfaceConstants).
 */
public class Status extends RecordingInstance {

	/**
	 * A primitive int, like the flag fields below, so it reads 0 when unset; for status, 0 maps to
	 * Deleted.
	 */
	private int status;
	private String errorDescription;
	private String contentUrl;
	/** 2 = no alarm or activity */
	private int raiseEvent;
	/** 2 = no trap */
	private int raiseTrap;
	private Long subComponentId;
	private String subComponentType;
	private int subComponentStatus;
	/** 1 = raised, 2 = cancelled */
	private int warning;
	private Calendar lastStatusUpdate;

	public Status() {
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public int getRaiseEvent() {
		return raiseEvent;
	}

	public int getRaiseTrap() {
		return raiseTrap;
	}

	public Long getSubComponentId() {
		return subComponentId;
	}

	public String getSubComponentType() {
		return subComponentType;
	}

	public int getSubComponentStatus() {
		return subComponentStatus;
	}

	public int getWarning() {
		return warning;
	}

	public Calendar getLastStatusUpdate() {
		return lastStatusUpdate;
	}

	public void setLastStatusUpdate(Calendar lastStatusUpdate) {
		this.lastStatusUpdate = lastStatusUpdate;
	}
}
