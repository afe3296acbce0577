/*
 * Composite key of a user-to-RM mapping, made of two primitive ids compared by value; unset ids
 * are 0 and never null.
 */
package com.sysavio.tstv.rcs.model;

import java.io.Serializable;

public class UserRmMapId implements Serializable {

	private long userId;
	private long rmId;


	public UserRmMapId(){}

	public UserRmMapId(
			long userId,
			long rmId
			) {

		this.userId = userId;
		this.rmId = rmId;
	}

	public long getUserId() {
		return this.userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getRmId() {
		return this.rmId;
	}

	public void setRmId(long rmId) {
		this.rmId = rmId;
	}


	public boolean equals(Object other) {
		if ((this == other)) {
			return true;
	}
		if ((other == null)) {
			return false;
		}

		if (!(other instanceof UserRmMapId)) {
			return false;
		}
		UserRmMapId castOther = (UserRmMapId) other;

		// Plain == is enough here because both ids are primitive longs.
		return (this.getUserId() == castOther.getUserId())
				&& (this.getRmId() == castOther.getRmId());
	}

	public int hashCode() {
		int result = 17;

		// The cast keeps only the low 32 bits of each id; for userId 1 and rmId 2 the result is 37
		// * (37 * 17 + 1) + 2 = 23312.
		result = 37 * result + (int) this.getUserId();
		result = 37 * result + (int) this.getRmId();

		return result;
	}

}
