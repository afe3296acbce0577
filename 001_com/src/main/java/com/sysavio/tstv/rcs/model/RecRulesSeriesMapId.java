/*
 * Composite key of a rule-to-series link: a primitive rule id plus a series id string, compared
 * and hashed by value.
 */
package com.sysavio.tstv.rcs.model;

import java.io.Serializable;

public class RecRulesSeriesMapId implements Serializable {

	private long ruleId;
	private String seriesId;


	public RecRulesSeriesMapId(){}

	public RecRulesSeriesMapId(
			long ruleId,
			String seriesId
			) {

		this.ruleId = ruleId;
		this.seriesId = seriesId;
	}

	public long getRuleId() {
		return this.ruleId;
	}

	public void setRuleId(long ruleId) {
		this.ruleId = ruleId;
	}

	public String getSeriesId() {
		return this.seriesId;
	}

	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
	}


	/**
	 * Rule ids compare with ==; series ids match when both are null or equal by String.equals.
	 */
	public boolean equals(Object other) {
		if ((this == other)) {
			return true;
	}
		if ((other == null)) {
			return false;
		}

		if (!(other instanceof RecRulesSeriesMapId)) {
			return false;
		}
		RecRulesSeriesMapId castOther = (RecRulesSeriesMapId) other;

		return (this.getRuleId() == castOther.getRuleId())
				&& ((this.getSeriesId() == castOther.getSeriesId()) || (this
				.getSeriesId() != null
				&& castOther.getSeriesId() != null && this.getSeriesId()
				.equals(castOther.getSeriesId())));
	}

	/**
	 * Only the low 32 bits of the rule id count after the int cast. Rule 1 with a null series id
	 * gives 17*37+1 = 630, then 630*37 = 23310.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + (int) this.getRuleId();
		result = 37 * result
				+ (getSeriesId() == null ? 0 : this.getSeriesId().hashCode());

		return result;
	}

}
