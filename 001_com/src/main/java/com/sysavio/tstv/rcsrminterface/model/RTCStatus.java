package com.sysavio.tstv.rcsrminterface.model;

/**
 * Operational state of an RTC.
 */
public enum RTCStatus {

	Down(0), Up(1);

	private final int rtcStatus;

	private RTCStatus(int rtcStatus) {
		this.rtcStatus = rtcStatus;
	}

	public int rtcStatus() {
		return rtcStatus;
	}

	/**
	 * Returns the state of the given value: 1 is Up, any other Down.
	 */
	public static RTCStatus valueOf(int rtcStatus) {
		return rtcStatus == Up.rtcStatus ? Up : Down;
	}
}
