/*
 * Composite key of a rule-to-program link: a primitive rule id plus a program id string.
 * Value-based equals and hashCode make two keys with the same pair interchangeable.
 */
package com.sysavio.tstv.rcs.model;

import java.io.Serializable;

public class RecRulesProgramMapId implements Serializable {

	private long ruleId;
	private String programId;


	public RecRulesProgramMapId(){}

	public RecRulesProgramMapId(
			long ruleId,
			String programId
			) {

		this.ruleId = ruleId;
		this.programId = programId;
	}

	public long getRuleId() {
		return this.ruleId;
	}

	public void setRuleId(long ruleId) {
		this.ruleId = ruleId;
	}

	public String getProgramId() {
		return this.programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}


	/**
	 * Rule ids compare as primitives; program ids match when both are null or equal as Strings.
	 */
	public boolean equals(Object other) {
		if ((this == other)) {
			return true;
	}
		if ((other == null)) {
			return false;
		}

		if (!(other instanceof RecRulesProgramMapId)) {
			return false;
		}
		RecRulesProgramMapId castOther = (RecRulesProgramMapId) other;

		return (this.getRuleId() == castOther.getRuleId())
				&& ((this.getProgramId() == castOther.getProgramId()) || (this
				.getProgramId() != null
				&& castOther.getProgramId() != null && this.getProgramId()
				.equals(castOther.getProgramId())));
	}

	/**
	 * The int cast keeps only the low 32 bits of the rule id, so rules 1 and 4294967297 hash
	 * alike. Rule 5 with a null program id gives 17*37+5 = 634, then 634*37+0 = 23458.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + (int) this.getRuleId();
		result = 37 * result
				+ (getProgramId() == null ? 0 : this.getProgramId().hashCode());

		return result;
	}

}
