/*
 * Trial-use field entry attached to one recording rule; the two-argument constructor hands the
 * field summary to the TrialUseBaseModel constructor and keeps the rule.
 */
package com.sysavio.tstv.rcs.model;

import com.sysavio.tstv.rcs.dto.TrialUseFieldSummary;

public class RecRulesTrialUseFields extends TrialUseBaseModel {
	
	public RecRulesTrialUseFields()
	{
	}
	
	
	
	public RecRulesTrialUseFields(TrialUseFieldSummary trialUseField, RecordingRules rule)
	{
		super(trialUseField);
		this.rule = rule;	
	}
	

	public RecordingRules getRule() {
		return rule;
	}
	public void setRule(RecordingRules rule) {
		this.rule = rule;
	}
	private RecordingRules rule;
	
	
	

}
