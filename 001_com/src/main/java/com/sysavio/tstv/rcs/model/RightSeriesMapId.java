/*
 * Pairs a series id string with a right id, with null-safe field equality and a hash built from
 * the same two fields. This makes instances usable as keys in hash-based collections, and they are
 * serializable.
 */
package com.sysavio.tstv.rcs.model;

import java.io.Serializable;

public class RightSeriesMapId implements Serializable {

	private String seriesId;
	private Long rightId;

	public RightSeriesMapId() {
	}

	public RightSeriesMapId(
			String seriesId,
			Long rightId) {

		this.seriesId = seriesId;
		this.rightId = rightId;
	}

	public String getSeriesId() {
		return this.seriesId;
	}

	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
	}

	public Long getRightId() {
		return this.rightId;
	}

	public void setRightId(Long rightId) {
		this.rightId = rightId;
	}

	/**
	 * Series ids compare with String.equals, so case and whitespace differences make two ids
	 * unequal.
	 */
	public boolean equals(Object other) {
		if ((this == other)) {
			return true;
	}
		if ((other == null)) {
			return false;
		}

		if (!(other instanceof RightSeriesMapId)) {
			return false;
		}
		RightSeriesMapId castOther = (RightSeriesMapId) other;

		return ((this.getSeriesId() == castOther.getSeriesId()) || (this
				.getSeriesId() != null
				&& castOther.getSeriesId() != null && this.getSeriesId()
				.equals(castOther.getSeriesId())))
				&& ((this.getRightId() == castOther.getRightId()) || (this
						.getRightId() != null
						&& castOther.getRightId() != null && this
						.getRightId().equals(castOther.getRightId())));
	}

	/**
	 * For example, series id "A" (hash 65) and right id 3 give 37*17+65 = 694, then 37*694+3 =
	 * 25681.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result
				+ (getSeriesId() == null ? 0 : this.getSeriesId().hashCode());
		result = 37 * result
				+ (getRightId() == null ? 0 : this.getRightId().hashCode());

		return result;
	}

}
