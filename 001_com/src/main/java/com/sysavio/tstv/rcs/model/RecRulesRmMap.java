/*
 * Entity linking one recording rule to one RM it applies to, identified by a RecRulesRmMapId
 * holding both ids, plus the inherited audit columns.
 */
package com.sysavio.tstv.rcs.model;

/** Maps a recording rule to an RM it applies to */
public class RecRulesRmMap extends BaseAuditableModel {

	private RecRulesRmMapId id;
	private RecordingRules rule;
	private Rm rm;

	public RecRulesRmMap() {
	}

	/**
	 * Sets key, rule and RM independently; the caller keeps them consistent.
	 */
	public RecRulesRmMap(RecRulesRmMapId id, RecordingRules rule, Rm rm) {
		this.id = id;
		this.rule = rule;
		this.rm = rm;
	}

	public RecRulesRmMapId getId() {
		return this.id;
	}

	public void setId(RecRulesRmMapId id) {
		this.id = id;
	}

	public RecordingRules getRule() {
		return this.rule;
	}

	public void setRule(RecordingRules rule) {
		this.rule = rule;
	}

	public Rm getRm() {
		return this.rm;
	}

	public void setRm(Rm rm) {
		this.rm = rm;
	}

}
