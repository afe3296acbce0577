/*
 * Composite key that pairs a primitive rule id with a nullable recording id. Its value-based
 * equals and hashCode let two keys with the same ids match in hashed collections.
 */
package com.sysavio.tstv.rcs.model;

import java.io.Serializable;

public class RecordingRecRulesMapId implements Serializable
{
	// Fields
	private long ruleId;
	private Long recordingId;

	// Constructors
	/** default constructor */
	public RecordingRecRulesMapId() 
	{
	}

	/** full constructor */
	public RecordingRecRulesMapId(long ruleId, Long recordingId) 
	{
		this.ruleId = ruleId;
		this.recordingId = recordingId;
	}

	// Property accessors
	public long getRuleId() 
	{
		return this.ruleId;
	}

	public void setRuleId(long ruleId) 
	{
		this.ruleId = ruleId;
	}

	public Long getRecordingId() 
	{
		return this.recordingId;
	}

	public void setRecordingId(Long recordingId) 
	{
		this.recordingId = recordingId;
	}

	@Override
	public boolean equals(Object other) 
	{
		if (this == other)
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof RecordingRecRulesMapId))
			return false;
		RecordingRecRulesMapId castOther = (RecordingRecRulesMapId) other;

		// Rule ids compare as primitives. Recording ids match when both are null, the same
		// reference, or equal by value, so a null id never equals a non-null one.
		return (this.getRuleId() == castOther.getRuleId())
				&& ((this.getRecordingId() == castOther.getRecordingId()) || (this.getRecordingId() != null
						&& castOther.getRecordingId() != null && this
						.getRecordingId().equals(castOther.getRecordingId())));
	}

	@Override
	public int hashCode() 
	{
		int result = 17;

		// The cast keeps only the low 32 bits of ruleId. With ruleId 5 and a null recordingId, the
		// result is 37*17+5 = 634, then 37*634+0 = 23458. Keys that are equal always give equal
		// hashes.
		result = 37 * result + (int) this.getRuleId();
		result = 37 * result
				+ (getRecordingId() == null ? 0 : this.getRecordingId().hashCode());
		return result;
	}
}
