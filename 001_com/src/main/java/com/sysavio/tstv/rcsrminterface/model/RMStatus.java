/*
 * Gives each RM state a fixed int code, read back through rmStatus().
 */
package com.sysavio.tstv.rcsrminterface.model;

/**
 * Operational state of an RM.
 */
public enum RMStatus {

	Down(0), Up(1), DownForMaintenance(2);

	private final int rmStatus;

	private RMStatus(int rmStatus) {
		this.rmStatus = rmStatus;
	}

	public int rmStatus() {
		return rmStatus;
	}
}
