/*
 * Pairs a program id string with a right id and gives the pair value equality and a matching hash,
 * so instances can serve as keys in hash-based collections and be serialized.
 */
package com.sysavio.tstv.rcs.model;

import java.io.Serializable;

public class RightProgramMapId implements Serializable {

	private String programId;
	private Long rightId;


	public RightProgramMapId(){}

	public RightProgramMapId(
			String programId,
			Long rightId
	) {

		this.programId = programId;
		this.rightId = rightId;
	}

	public String getProgramId() {
		return this.programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public Long getRightId() {
		return this.rightId;
	}

	public void setRightId(Long rightId) {
		this.rightId = rightId;
	}


	/**
	 * A field matches when it is null on both sides or equal by equals. Instances of subclasses
	 * also pass the type check.
	 */
	public boolean equals(Object other) {
		if ((this == other)) {
			return true;
	}
		if ((other == null)) {
			return false;
		}

		if (!(other instanceof RightProgramMapId)) {
			return false;
		}
		RightProgramMapId castOther = (RightProgramMapId) other;

		return ((this.getProgramId() == castOther.getProgramId()) || (this
				.getProgramId() != null
				&& castOther.getProgramId() != null && this.getProgramId()
				.equals(castOther.getProgramId())))
				&& ((this.getRightId() == castOther.getRightId()) || (this
						.getRightId() != null
						&& castOther.getRightId() != null && this
						.getRightId().equals(
								castOther.getRightId())));
	}

	/**
	 * Uses seed 17 and multiplier 37, with null counting as 0. For example, a null program id with
	 * right id 5 gives 37*17 = 629, then 37*629+5 = 23278.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result
				+ (getProgramId() == null ? 0 : this.getProgramId().hashCode());
		result = 37 * result
				+ (getRightId() == null ? 0 : this.getRightId().hashCode());

		return result;
	}

}
