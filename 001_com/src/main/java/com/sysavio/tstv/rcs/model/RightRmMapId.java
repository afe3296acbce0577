/*
 * Pairs a right id with an Rm id under value equality and a matching hash. Either field may be
 * null, and equal pairs always produce the same hash.
 */
package com.sysavio.tstv.rcs.model;

import java.io.Serializable;

public class RightRmMapId implements Serializable {

	private Long rightId;
	private Long rmId;


	public RightRmMapId(){}

	public RightRmMapId(
			Long rightId,
			Long rmId
			) {

		this.rightId = rightId;
		this.rmId = rmId;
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
	 * Compares right id first, then Rm id, the same order used for hashing. A null on one side and
	 * a value on the other never matches.
	 */
	public boolean equals(Object other) {
		if ((this == other)) {
			return true;
	}
		if ((other == null)) {
			return false;
		}

		if (!(other instanceof RightRmMapId)) {
			return false;
		}
		RightRmMapId castOther = (RightRmMapId) other;

		return ((this.getRightId() == castOther.getRightId()) || (this
				.getRightId() != null
				&& castOther.getRightId() != null && this.getRightId()
				.equals(castOther.getRightId())))
				&& ((this.getRmId() == castOther.getRmId()) || (this
						.getRmId() != null
						&& castOther.getRmId() != null && this.getRmId()
						.equals(castOther.getRmId())));
	}

	/**
	 * With both ids null the result is 37*(37*17) = 23273, so all-null instances are equal and
	 * share that hash.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result
				+ (getRightId() == null ? 0 : this.getRightId().hashCode());
		result = 37 * result
				+ (getRmId() == null ? 0 : this.getRmId().hashCode());

		return result;
	}

}
