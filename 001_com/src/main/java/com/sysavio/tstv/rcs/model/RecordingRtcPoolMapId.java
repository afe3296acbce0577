/*
 * Pairs a recording id with a pool id and gives the pair value equality. Each field matches when
 * it is null on both sides or equal by Long.equals, and hashCode combines the same fields, so
 * equal pairs hash alike and can be used as keys in hash-based collections.
 */
package com.sysavio.tstv.rcs.model;

import java.io.Serializable;

public class RecordingRtcPoolMapId implements Serializable {

	private Long recordingId;
	private Long poolId;
	
	public RecordingRtcPoolMapId(){}
	
	public RecordingRtcPoolMapId(
			Long recordingId,
			Long poolId) {
		
		this.recordingId = recordingId;
		this.poolId = poolId;
	}

	public Long getRecordingId() {
		return this.recordingId;
	}

	public void setRecordingId(Long recordingId) {
		this.recordingId = recordingId;
	}

	public Long getPoolId() {
		return this.poolId;
	}

	public void setPoolId(Long poolId) {
		this.poolId = poolId;
	}

	/**
	 * The type check also accepts subclasses. The leading == on each Long lets two nulls (or the
	 * same object) match before equals is tried.
	 */
	public boolean equals(Object other) {
		if ((this == other)) {
			return true;
		}
		if ((other == null)) {
			return false;
		}
		if (!(other instanceof RecordingRtcPoolMapId)) {
			return false;
		}
		RecordingRtcPoolMapId castOther = (RecordingRtcPoolMapId) other;

		return ((this.getRecordingId() == castOther.getRecordingId()) || (this
				.getRecordingId() != null
				&& castOther.getRecordingId() != null && this.getRecordingId()
				.equals(castOther.getRecordingId())))
				&& ((this.getPoolId() == castOther.getPoolId()) || (this
						.getPoolId() != null
						&& castOther.getPoolId() != null && this.getPoolId()
						.equals(castOther.getPoolId())));
	}

	/**
	 * Uses seed 17 and multiplier 37, with null counting as 0. For example, recordingId 1 and
	 * poolId 2 give 37*17+1 = 630, then 37*630+2 = 23312.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result
				+ (getRecordingId() == null ? 0 : this.getRecordingId().hashCode());
		result = 37 * result
				+ (getPoolId() == null ? 0 : this.getPoolId().hashCode());
		return result;
	}
}
