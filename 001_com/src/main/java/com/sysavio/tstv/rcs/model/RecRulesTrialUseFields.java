package com.sysavio.tstv.rcs.model;

import com.sysavio.tstv.rcs.dto.TrialUseFieldSummary;

import java.util.Date;

public class RecRulesTrialUseFields extends TrialUseBaseModel {
	
	public RecRulesTrialUseFields()
	{
	}
	
	public RecRulesTrialUseFields(Long trialUseFieldId, String name, Integer assetType, Integer valueType, String value, String description, EntityMapping entityMapping,
			String createdBy, String updatedBy, Date createDate,
			Date updateDate, RecordingRules rule)
	{
		super(trialUseFieldId, name, assetType, valueType, value, description, entityMapping, createdBy, updatedBy, createDate, updateDate);
		this.rule = rule;
	}
	
	
	
	public RecRulesTrialUseFields(TrialUseBaseModel trialUseField, RecordingRules rule)
	{
		super(trialUseField);
		this.rule = rule;	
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
