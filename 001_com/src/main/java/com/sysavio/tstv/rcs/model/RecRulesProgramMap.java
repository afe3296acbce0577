/*
 * Entity linking one recording rule to one program, identified by a RecRulesProgramMapId that
 * carries the rule id and program id, and carrying the inherited audit columns.
 */
package com.sysavio.tstv.rcs.model;

/** Maps a recording rule to a program */
public class RecRulesProgramMap extends BaseAuditableModel {

	private RecRulesProgramMapId id;
	private RecordingRules rule;
	private Program program;

	public RecRulesProgramMap() {
	}

	/**
	 * Stores the key, rule and program independently, so the caller keeps the key's ids in step
	 * with the two objects.
	 */
	public RecRulesProgramMap(RecRulesProgramMapId id, RecordingRules rule, Program program) {
		this.id = id;
		this.rule = rule;
		this.program = program;
	}

	public RecRulesProgramMapId getId() {
		return this.id;
	}

	public void setId(RecRulesProgramMapId id) {
		this.id = id;
	}

	public RecordingRules getRule() {
		return this.rule;
	}

	public void setRule(RecordingRules rule) {
		this.rule = rule;
	}

	public Program getProgram() {
		return this.program;
	}

	public void setProgram(Program program) {
		this.program = program;
	}

}
