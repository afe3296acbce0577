/*
 * Composite key of a rule-to-station link: a primitive rule id plus a station id string.
 * Value-based equals and hashCode let equal pairs find each other in hash-based collections.
 */
package com.sysavio.tstv.rcs.model;

import java.io.Serializable;

public class RecRulesStationMapId implements Serializable {

	private long ruleId;
	private String stationId;


	public RecRulesStationMapId(){}

	public RecRulesStationMapId(
			long ruleId,
			String stationId
			) {

		this.ruleId = ruleId;
		this.stationId = stationId;
	}

	public long getRuleId() {
		return this.ruleId;
	}

	public void setRuleId(long ruleId) {
		this.ruleId = ruleId;
	}

	public String getStationId() {
		return this.stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}


	/**
	 * Rule ids compare as primitives; station ids match when both are null or equal as Strings.
	 */
	public boolean equals(Object other) {
		if ((this == other)) {
			return true;
	}
		if ((other == null)) {
			return false;
		}

		if (!(other instanceof RecRulesStationMapId)) {
			return false;
		}
		RecRulesStationMapId castOther = (RecRulesStationMapId) other;

		return (this.getRuleId() == castOther.getRuleId())
				&& ((this.getStationId() == castOther.getStationId()) || (this
				.getStationId() != null
				&& castOther.getStationId() != null && this.getStationId()
				.equals(castOther.getStationId())));
	}

	/**
	 * The int cast drops the rule id's high 32 bits. Rule 0 with a null station id gives 17*37 =
	 * 629, then 629*37 = 23273.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + (int) this.getRuleId();
		result = 37 * result
				+ (getStationId() == null ? 0 : this.getStationId().hashCode());

		return result;
	}

}
