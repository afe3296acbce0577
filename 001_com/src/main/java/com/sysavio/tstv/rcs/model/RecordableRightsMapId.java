/*
 * Composite key of a recordable-rights row: boxed schedule, right and RM ids, any of which may be
 * null. The three ids are compared and hashed together, so a key matches another only when all
 * three agree.
 */
package com.sysavio.tstv.rcs.model;

import java.io.Serializable;

public class RecordableRightsMapId implements Serializable {

	private Long scheduleId;
	private Long rightId;
	private Long rmId;


	public RecordableRightsMapId(){}

	public RecordableRightsMapId(
			Long scheduleId,
			Long rightId,
			Long rmId
			) {

		this.scheduleId = scheduleId;
		this.rightId = rightId;
		this.rmId = rmId;
	}

	public Long getScheduleId() {
		return this.scheduleId;
	}

	public void setScheduleId(Long scheduleId) {
		this.scheduleId = scheduleId;
	}

	public Long getRightId() {
		return this.rightId;
	}

	public void setRightId(Long rightId) {
		this.rightId = rightId;
	}

	public Long getRmId() {
		return this.rmId;
	}

	public void setRmId(Long rmId) {
		this.rmId = rmId;
	}


	/**
	 * For each Long id, the two sides match when they hold the same reference (both null included)
	 * or both are non-null and equal by Long.equals. Every one of the three pairs must match.
	 */
	public boolean equals(Object other) {
		if ((this == other)) {
			return true;
	}
		if ((other == null)) {
			return false;
		}

		if (!(other instanceof RecordableRightsMapId)) {
			return false;
		}
		RecordableRightsMapId castOther = (RecordableRightsMapId) other;

		return ((this.getScheduleId() == castOther.getScheduleId()) || (this
				.getScheduleId() != null
				&& castOther.getScheduleId() != null && this.getScheduleId()
				.equals(castOther.getScheduleId())))
				&& ((this.getRightId() == castOther.getRightId()) || (this
				.getRightId() != null
				&& castOther.getRightId() != null && this.getRightId()
				.equals(castOther.getRightId())))
				&& ((this.getRmId() == castOther.getRmId()) || (this
				.getRmId() != null
				&& castOther.getRmId() != null && this.getRmId()
				.equals(castOther.getRmId())));
	}

	/**
	 * Folds schedule, right and RM ids in that order into 17 with multiplier 37, a null id
	 * counting 0. Schedule 10, right 20 and RM 30 give 17*37+10 = 639, then 639*37+20 = 23663,
	 * then 23663*37+30 = 875561.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result
				+ (getScheduleId() == null ? 0 : this.getScheduleId().hashCode());
		result = 37 * result
				+ (getRightId() == null ? 0 : this.getRightId().hashCode());
		result = 37 * result
				+ (getRmId() == null ? 0 : this.getRmId().hashCode());

		return result;
	}

}
