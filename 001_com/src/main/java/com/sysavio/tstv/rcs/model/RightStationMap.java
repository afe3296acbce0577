/*
 * Links one Right to one Station; the composite RightStationMapId carries the station id and right
 * id that identify the row.
 */
package com.sysavio.tstv.rcs.model;

/** Maps a right to a station */
public class RightStationMap extends BaseAuditableModel {

	private RightStationMapId id;
	private Right right;
	private Station station;

	public RightStationMap() {
	}

	/**
	 * Stores all three as given, so id.getStationId() and id.getRightId() must already match
	 * station and right.
	 */
	public RightStationMap(RightStationMapId id, Right right, Station station) {
		this.id = id;
		this.right = right;
		this.station = station;
	}

	public RightStationMapId getId() {
		return this.id;
	}

	public void setId(RightStationMapId id) {
		this.id = id;
	}

	public Right getRight() {
		return this.right;
	}

	public void setRight(Right right) {
		this.right = right;
	}

	public Station getStation() {
		return this.station;
	}

	public void setStation(Station station) {
		this.station = station;
	}

}
