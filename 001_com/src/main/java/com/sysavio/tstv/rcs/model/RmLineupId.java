/*
 * Serializable composite key whose four ids come from the constructor or setters; equals and
 * hashCode read the same two ids, so they agree and the key works in hash sets and maps.
 */
package com.sysavio.tstv.rcs.model;

import java.io.Serializable;

/**
 * Composite identifier of an RmLineup.
 * Equality and hash code are based on the RM id and the station id only.
 */
public class RmLineupId implements Serializable {

	private Long rmId;
	private String stationId;
	/**
	 * Ignored by equals and hashCode, so keys that differ only in headendId or lineupId are equal
	 * and replace each other in a HashSet.
	 */
	private String headendId;
    private Long lineupId;
	
	public RmLineupId() {

	}

	public RmLineupId(Long rmId, String stationId, String headendId, Long lineupId) {
		this.rmId = rmId;
		this.stationId = stationId;
		this.headendId = headendId;
        this.lineupId = lineupId;
	}

	public Long getRmId() {
		return rmId;
	}

	public Long getLineupId() {
		return lineupId;
	}

	public void setLineupId(Long lineupId) {
		this.lineupId = lineupId;
	}
	
	public void setRmId(Long rmId) {
		this.rmId = rmId;
	}

	public String getStationId() {
		return stationId;
	}
	
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getHeadendId() {
		return headendId;
	}
	
	public void setHeadendId(String headendId) {
		this.headendId = headendId;
	}

	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof RmLineupId))
			return false;
		RmLineupId castOther = (RmLineupId) other;

		// Each pair matches when both values are null or both are equal, so rmId 5 with a null
		// stationId equals another 5 with a null stationId.
		return ((this.getRmId() == castOther.getRmId()) || (this.getRmId() != null
				&& castOther.getRmId()!= null && this.getRmId().equals(castOther.getRmId())))
				&& ((this.getStationId() == castOther.getStationId()) || (this.getStationId() != null
				&& castOther.getStationId() != null && this.getStationId()
				.equals(castOther.getStationId())));
	}

	@Override
	public int hashCode() {
		// Uses the 17/37 scheme with null as 0: when both ids are null, 37*17 = 629, then 37*629 =
		// 23273.
		int result = 17;

		result = 37 * result + (getRmId() == null ? 0 : this.getRmId().hashCode());
		result = 37 * result + (getStationId() == null ? 0 : this.getStationId().hashCode());
                

		return result;
	}

}
