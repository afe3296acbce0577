/*
 * Composite key of a right-to-station mapping: a String station id plus a Long right id. It has
 * value equality, so two instances holding the same pair are interchangeable in sets, maps and
 * lookups.
 */
package com.sysavio.tstv.rcs.model;

import java.io.Serializable;

public class RightStationMapId implements Serializable {

	private String stationId;
	private Long rightId;


	public RightStationMapId(){}

	public RightStationMapId(
			String stationId,
			Long rightId
			) {

		this.stationId = stationId;
		this.rightId = rightId;
	}

	public String getStationId() {
		return this.stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public Long getRightId() {
		return this.rightId;
	}

	public void setRightId(Long rightId) {
		this.rightId = rightId;
	}


	public boolean equals(Object other) {
		if ((this == other)) {
			return true;
	}
		if ((other == null)) {
			return false;
		}

		if (!(other instanceof RightStationMapId)) {
			return false;
		}
		RightStationMapId castOther = (RightStationMapId) other;

		// Each field matches when both values are null, or when both are non-null and equal, so
		// two empty keys are equal.
		return ((this.getStationId() == castOther.getStationId()) || (this
				.getStationId() != null
				&& castOther.getStationId() != null && this.getStationId()
				.equals(castOther.getStationId())))
				&& ((this.getRightId() == castOther.getRightId()) || (this
				.getRightId() != null
				&& castOther.getRightId() != null && this.getRightId()
				.equals(castOther.getRightId())));
	}

	/**
	 * Each null field adds 0, so with both fields null the result is 37 * (37 * 17) = 23273.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result
				+ (getStationId() == null ? 0 : this.getStationId().hashCode());
		result = 37 * result
				+ (getRightId() == null ? 0 : this.getRightId().hashCode());

		return result;
	}

}
