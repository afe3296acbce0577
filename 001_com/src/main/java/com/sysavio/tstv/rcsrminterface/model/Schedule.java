/*
 * Carries what the RM needs to schedule one recording: the channel, the start and end times, the
 * HD flag, the mode, the priority and redundancy, and the target pool and RM, with its ADI
 * attached. ScheduleRequest holds a list of these.
 */
package com.sysavio.tstv.rcsrminterface.model;

import java.util.Calendar;

/**
 * A recording to schedule, with its ADI.
 */
public class Schedule {

	/** package asset id */
	private String assetId;
	/** station id */
	private String channelId;
	/**
	 * Each Calendar keeps its own time zone, so the start and end times may be given in different
	 * zones.
	 */
	private Calendar startTime;
	private Calendar endTime;
	private String hdContent;
	/** RTI, VOD, RTI & VOD or QC */
	private String mode;
	private Long poolId;
	/**
	 * A Byte, so a priority must fit in -128 to 127; it is null when not set.
	 */
	private Byte recordPriority;
	private Integer redundancyCount;
	private Long rmId;
	private Adi adi;

	public Schedule() {
	}

	public String getAssetId() {
		return assetId;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setStartTime(Calendar startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(Calendar endTime) {
		this.endTime = endTime;
	}

	public void setHdContent(String hdContent) {
		this.hdContent = hdContent;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public Long getPoolId() {
		return poolId;
	}

	public void setPoolId(Long poolId) {
		this.poolId = poolId;
	}

	public void setRecordPriority(Byte recordPriority) {
		this.recordPriority = recordPriority;
	}

	public void setRedundancyCount(Integer redundancyCount) {
		this.redundancyCount = redundancyCount;
	}

	public Long getRmId() {
		return rmId;
	}

	public void setRmId(Long rmId) {
		this.rmId = rmId;
	}

	public void setAdi(Adi adi) {
		this.adi = adi;
	}
}
