/*
 * Read-only holder for one scheduled recording's RM name and id, station call sign, program title
 * and start time: all are strings, set once by the constructor and exposed only through getters.
 */
package com.sysavio.tstv.rcs.dto;

public class RecordingScheduleSummary {

	private String rmName;
	private String rmId;
	private String stationCallSign;
	private String programTitle;
	/**
	 * Kept as a String; no parsing happens here.
	 */
	private String scheduleStartTime;
	
	public String getRmName() {
		return rmName;
	}

	public String getRmId() {
		return rmId;
	}
	
	public RecordingScheduleSummary(String rmName,String rmId,String stationCallSign,
			String programTitle,String scheduleStartTime){
		this.rmName = rmName;
		this.rmId = rmId;
		this.stationCallSign = stationCallSign;
		this.programTitle = programTitle;
		this.scheduleStartTime = scheduleStartTime;
	}

	public String getStationCallSign() {
		return stationCallSign;
	}

	public String getProgramTitle() {
		return programTitle;
	}

	public String getScheduleStartTime() {
		return scheduleStartTime;
	}
	
}
