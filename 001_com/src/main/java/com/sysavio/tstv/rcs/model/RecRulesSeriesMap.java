/*
 * Entity linking one recording rule to one series, identified by a RecRulesSeriesMapId holding the
 * rule id and series id, with the inherited audit columns.
 */
package com.sysavio.tstv.rcs.model;

/** Maps a recording rule to a series */
public class RecRulesSeriesMap extends BaseAuditableModel {

	private RecRulesSeriesMapId id;
	private RecordingRules rule;
	private Series series;

	public RecRulesSeriesMap() {
	}

	/**
	 * Key, rule and series are stored as passed; nothing ties the key's ids to the two objects.
	 */
	public RecRulesSeriesMap(RecRulesSeriesMapId id, RecordingRules rule, Series series) {
		this.id = id;
		this.rule = rule;
		this.series = series;
	}

	public RecRulesSeriesMapId getId() {
		return this.id;
	}

	public void setId(RecRulesSeriesMapId id) {
		this.id = id;
	}

	public RecordingRules getRule() {
		return this.rule;
	}

	public void setRule(RecordingRules rule) {
		this.rule = rule;
	}

	public Series getSeries() {
		return this.series;
	}

	public void setSeries(Series series) {
		this.series = series;
	}

}
