package com.sysavio.tstv.rcsrminterface.model;

import java.util.Calendar;

/**
 * Status of a recording reported by the RM to RCS (status codes: see
 * RCSRMInterfaceConstants).
 */
public class Status extends RecordingInstance {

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

	public void setRaiseEvent(int raiseEvent) {
		this.raiseEvent = raiseEvent;
	}

	public int getRaiseTrap() {
		return raiseTrap;
	}

	public void setRaiseTrap(int raiseTrap) {
		this.raiseTrap = raiseTrap;
	}

	public Long getSubComponentId() {
		return subComponentId;
	}

	public void setSubComponentId(Long subComponentId) {
		this.subComponentId = subComponentId;
	}

	public String getSubComponentType() {
		return subComponentType;
	}

	public void setSubComponentType(String subComponentType) {
		this.subComponentType = subComponentType;
	}

	public int getSubComponentStatus() {
		return subComponentStatus;
	}

	public void setSubComponentStatus(int subComponentStatus) {
		this.subComponentStatus = subComponentStatus;
	}

	public int getWarning() {
		return warning;
	}

	public void setWarning(int warning) {
		this.warning = warning;
	}

	public Calendar getLastStatusUpdate() {
		return lastStatusUpdate;
	}

	public void setLastStatusUpdate(Calendar lastStatusUpdate) {
		this.lastStatusUpdate = lastStatusUpdate;
	}
}
