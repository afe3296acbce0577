package com.sysavio.tstv.rcsrminterface.model;

/**
 * Answer of the RM for one recording: code 200 when accepted.
 */
public class RecordingResponseInstance {

	private int code;
	private String errorDescription;

	public RecordingResponseInstance() {
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}
}
