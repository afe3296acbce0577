/*
 * Composite key of a rule-to-RM link: a primitive rule id and a boxed RM id that may be null.
 */
package com.sysavio.tstv.rcs.model;

import java.io.Serializable;

public class RecRulesRmMapId implements Serializable {

	private long ruleId;
	private Long rmId;


	public RecRulesRmMapId(){}

	public RecRulesRmMapId(
			long ruleId,
			Long rmId
			) {

		this.ruleId = ruleId;
		this.rmId = rmId;
	}

	public long getRuleId() {
		return this.ruleId;
	}

	public void setRuleId(long ruleId) {
		this.ruleId = ruleId;
	}

	public Long getRmId() {
		return this.rmId;
	}

	public void setRmId(Long rmId) {
		this.rmId = rmId;
	}


	/**
	 * The Long RM ids match when they are the same object, both null, or equal by Long.equals, so
	 * separately boxed equal values still match.
	 */
	public boolean equals(Object other) {
		if ((this == other)) {
			return true;
	}
		if ((other == null)) {
			return false;
		}

		if (!(other instanceof RecRulesRmMapId)) {
			return false;
		}
		RecRulesRmMapId castOther = (RecRulesRmMapId) other;

		return (this.getRuleId() == castOther.getRuleId())
				&& ((this.getRmId() == castOther.getRmId()) || (this
				.getRmId() != null
				&& castOther.getRmId() != null && this.getRmId()
				.equals(castOther.getRmId())));
	}

	/**
	 * Long.hashCode folds the RM id's high and low halves. Rule 2 with RM 3 gives 17*37+2 = 631,
	 * then 631*37+3 = 23350.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + (int) this.getRuleId();
		result = 37 * result
				+ (getRmId() == null ? 0 : this.getRmId().hashCode());

		return result;
	}

}
