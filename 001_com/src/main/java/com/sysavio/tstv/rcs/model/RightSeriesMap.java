/*
 * Links one Right to one Series, identified by the composite RightSeriesMapId.
 */
package com.sysavio.tstv.rcs.model;

/** Maps a right to a series */
public class RightSeriesMap extends BaseAuditableModel {

	private RightSeriesMapId id;
	private Right right;
	private Series series;

	public RightSeriesMap() {
	}

	/**
	 * Stores the id, right and series as given; nothing here checks that the id refers to this
	 * right and this series.
	 */
	public RightSeriesMap(RightSeriesMapId id, Right right, Series series) {
		this.id = id;
		this.right = right;
		this.series = series;
	}

	public RightSeriesMapId getId() {
		return this.id;
	}

	public void setId(RightSeriesMapId id) {
		this.id = id;
	}

	public Right getRight() {
		return this.right;
	}

	public void setRight(Right right) {
		this.right = right;
	}

	public Series getSeries() {
		return this.series;
	}

	public void setSeries(Series series) {
		this.series = series;
	}

}
