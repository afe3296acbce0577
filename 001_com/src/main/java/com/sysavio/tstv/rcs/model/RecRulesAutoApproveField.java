/*
 * Stores one field condition belonging to a RecordingRules object: an EntityMapping, a compare
 * operator string, a value and a Long id. Nothing here evaluates the condition; it only holds the
 * parts for other code.
 */
package com.sysavio.tstv.rcs.model;

public class RecRulesAutoApproveField extends BaseAuditableModel {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to
	 * this class.
	 */
	private static final long serialVersionUID = -7424605939732601245L;
	private RecordingRules rule;
	private Long id;
	private String value;
	private EntityMapping entityMapping;
	private String compareOperator;
	public RecRulesAutoApproveField() {
	}	
	/**
	 * Passes no audit values, so the superclass's no-argument constructor runs implicitly and the
	 * audit fields keep whatever it sets.
	 */
	public RecRulesAutoApproveField(RecordingRules rule, Long id, String value, EntityMapping entityMapping, String compareOperator) {
		this.rule = rule;
		this.id = id;
		this.value = value;
		this.entityMapping = entityMapping;
		this.compareOperator = compareOperator;
	}	
	public RecordingRules getRule() {
		return rule;
	}
	public void setRule(RecordingRules rule) {
		this.rule = rule;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public EntityMapping getEntityMapping() {
		return entityMapping;
	}

	public void setEntityMapping(EntityMapping entityMapping) {
		this.entityMapping = entityMapping;
	}

	public String getCompareOperator() {
		return compareOperator;
	}

	/**
	 * The operator is stored as free text; this class does not check it against any set of allowed
	 * values.
	 */
	public void setCompareOperator(String compareOperator) {
		this.compareOperator = compareOperator;
	}
}
