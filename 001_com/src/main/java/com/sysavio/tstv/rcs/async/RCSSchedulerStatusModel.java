/*
 * Holds per-RM polling state for the scheduler check: the RM's name, the last recording queue id
 * seen for it, and whether a stall trap was already raised for that id.
 */
package com.sysavio.tstv.rcs.async;

public class RCSSchedulerStatusModel {
	
	private String rmName;
	
	private long lastRecordingQueueId;
	
	private boolean trapGenerated;
	
	public long getLastRecordingQueueId() {
		return lastRecordingQueueId;
	}

	public void setLastRecordingQueueId(long lastRecordingQueueId) {
		this.lastRecordingQueueId = lastRecordingQueueId;
	}

	public String getRmName() {
		return rmName;
	}
	
	public void setRmName(String rmName) {
		this.rmName = rmName;
	}
	
	public boolean isTrapGenerated() {
		return trapGenerated;
	}
	
	public void setTrapGenerated(boolean trapGenerated) {
		this.trapGenerated = trapGenerated;
	}

}
