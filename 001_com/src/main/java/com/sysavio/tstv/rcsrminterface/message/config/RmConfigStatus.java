package com.sysavio.tstv.rcsrminterface.message.config;

/**
 * Outcome of a configuration message on the RM: status code 100 is
 * success.
 */
public class RmConfigStatus {

	private Integer statusCode;
	private String statusErrorMessage;

	public RmConfigStatus() {
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusErrorMessage() {
		return statusErrorMessage;
	}
}
