/*
 * Carries the RM's reply to a status request: a result code with its text description and the RM
 * object it reports on.
 */
package com.sysavio.tstv.rcsrminterface.message.status;

import com.sysavio.tstv.rcsrminterface.model.RM;

/**
 * Answer of the RM to a status request: code 2000 is OK.
 */
public class RMStatusResponse {

	/**
	 * Primitive int, so an unset code reads as 0, not null.
	 */
	private int code;
	private String description;
	private RM rm;

	public RMStatusResponse() {
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public RM getRm() {
		return rm;
	}

	public void setRm(RM rm) {
		this.rm = rm;
	}
}
