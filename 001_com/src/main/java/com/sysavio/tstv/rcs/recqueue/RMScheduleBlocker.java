/*
 * Holds an RM id together with a schedule id and station id, and compares blockers by all three
 * values.
 */
package com.sysavio.tstv.rcs.recqueue;

/**
 * POJO for storing the currently executing RM, and their corresponding sch id / station id
 *
 */
public class RMScheduleBlocker {
	private long rmId;
	private long scheduleId;
	/**
	 * Defaults to the empty string so a null station given to the constructor still equals another
	 * blocker built with a null station.
	 */
	private String stationId = "";
	
	public RMScheduleBlocker(long rmId, long scheduleId, String stationId) {
		this.rmId = rmId;
		this.scheduleId = scheduleId;
		if(stationId != null) {
			this.stationId = stationId;
		}
	}
	public long getRmId() {
		return rmId;
	}
	public void setRmId(long rmId) {
		this.rmId = rmId;
	}
	public long getScheduleId() {
		return scheduleId;
	}
	public void setScheduleId(long scheduleId) {
		this.scheduleId = scheduleId;
	}
	public String getStationId() {
		return stationId;
	}
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}
	
	/**
	 * Equal only when rmId, scheduleId and stationId all match; a null or non-blocker argument
	 * gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if(o == null) {
			return false;
		}
		else if(!(o instanceof RMScheduleBlocker)) {
			return false;
		}
		RMScheduleBlocker anotherBlocker = (RMScheduleBlocker)o;
		return (anotherBlocker.getRmId() == this.rmId 
				&& anotherBlocker.getScheduleId() == this.scheduleId
				&& anotherBlocker.getStationId().equals(this.stationId));
	}

}
