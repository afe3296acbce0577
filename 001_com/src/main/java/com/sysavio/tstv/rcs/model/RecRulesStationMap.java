/*
 * Entity linking one recording rule to one station, identified by a RecRulesStationMapId carrying
 * the rule id and station id, with the inherited audit columns.
 */
package com.sysavio.tstv.rcs.model;

/** Maps a recording rule to a station */
public class RecRulesStationMap extends BaseAuditableModel {

	private RecRulesStationMapId id;
	private RecordingRules rule;
	private Station station;

	public RecRulesStationMap() {
	}

	/**
	 * Stores key, rule and station as given; keeping the key's ids equal to those of the rule and
	 * station is up to the caller.
	 */
	public RecRulesStationMap(RecRulesStationMapId id, RecordingRules rule, Station station) {
		this.id = id;
		this.rule = rule;
		this.station = station;
	}

	public RecRulesStationMapId getId() {
		return this.id;
	}

	public void setId(RecRulesStationMapId id) {
		this.id = id;
	}

	public RecordingRules getRule() {
		return this.rule;
	}

	public void setRule(RecordingRules rule) {
		this.rule = rule;
	}

	public Station getStation() {
		return this.station;
	}

	public void setStation(Station station) {
		this.station = station;
	}

}
