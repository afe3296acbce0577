/*
 * Links a trial-use field to a Recording and decides whether an incoming summary differs from the
 * stored field. The constructors take the base field data from full arguments, from another base
 * model or from a summary, then attach the recording. isTrialUseFieldChanged returns true at the
 * first difference it finds. It checks the shared attributes first, then compares the value in the
 * way the field's value type calls for.
 */
package com.sysavio.tstv.rcs.model;

import com.sysavio.tstv.rcs.dto.TrialUseFieldSummary;
import com.sysavio.tstv.rcs.helper.EntityMappingHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.Date;

public class RecordingTrialUseFields extends TrialUseBaseModel {
	
	public RecordingTrialUseFields()
	{
	}
	
	public RecordingTrialUseFields(Long trialUseFieldId, String name, Integer assetType, Integer valueType, String value, String description, EntityMapping entityMapping,
			String createdBy, String updatedBy, Date createDate,
			Date updateDate, Recording recording)
	{
		super(trialUseFieldId, name, assetType, valueType, value, description, entityMapping, createdBy, updatedBy, createDate, updateDate);
		this.recording = recording;
	}
	
	/**
	 * Copies the base data through the parent's copy constructor, then sets the owning recording.
	 */
	public RecordingTrialUseFields(TrialUseBaseModel trialUseField, Recording recording)
	{
		super(trialUseField);
		this.recording = recording;	
	}
	
	
	
	public RecordingTrialUseFields(TrialUseFieldSummary trialUseField, Recording recording)
	{
		super(trialUseField);
		this.recording = recording;	
	}
	
	public Recording getRecording() {
		return recording;
	}
	public void setRecording(Recording recording) {
		this.recording = recording;
	}
	/**
	 * Owning recording. Every constructor sets it except the no-argument one, which leaves it
	 * null.
	 */
	private Recording recording;
	
	/**
	 * Compares name, description, asset type and value type with the summary's value as the
	 * receiver of equals. If the method gets past those checks, both value types are equal, so
	 * branching on this field's value type also covers the summary's.
	 */
	public boolean isTrialUseFieldChanged(TrialUseFieldSummary summary) {
		if(!summary.getName().equals(this.getName())) return true;
		if(!summary.getDescription().equals(this.getDescription())) return true;
		if(!summary.getAssetType().equals(this.getAssetType())) return true;
		if(!summary.getValueType().equals(this.getValueType())) return true;
		
		
		if(this.getValueType().equals(RCSConstants.TrialUseFieldType.NAME_VALUE_FIELD_VALUE))
		{
			String summaryValue = summary.getValue();
			String valueString = this.getValue();
			
			// Null-safe value comparison. For example, a stored "x" against a null summary value
			// reports a change, while two nulls fall through as unchanged.
			if((summaryValue == null && valueString != null) || (summaryValue != null && valueString == null)) return true;
			else if(summaryValue != null && valueString != null) {
				if(!summaryValue.equals(valueString)) return true;
			}
		}
		else if(this.getValueType().equals(RCSConstants.TrialUseFieldType.DYNAMIC_FIELD_VALUE))
		{
			
			// The summary carries the mapping id as text, which must parse as a long or
			// Long.parseLong throws NumberFormatException. This field's entity mapping must also
			// be set for the comparison.
			long mapId = Long.parseLong(summary.getEntityMappingId());
			if (mapId != this.getEntityMapping().getMappingId().longValue())  return true;
		}
		else {
			// Generic fields are resolved to their entity mapping by name
			String genericValue = summary.getGenericValue();
			EntityMappingHelper helper = RCSHelperFactory.getHelperFactory().getEntityMappingHelper();
			EntityMapping entityMapping = helper.findByNameForGenericField(genericValue);
			// No mapping found under that name counts as a change, and so does a mapping whose id
			// differs from the stored one.
			if (entityMapping == null) return true;
			if (entityMapping.getMappingId().longValue() != this.getEntityMapping().getMappingId().longValue())  return true;
		}
		
		return false;
	}
	

}
