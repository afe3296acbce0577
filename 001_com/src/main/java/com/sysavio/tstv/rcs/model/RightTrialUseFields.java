/*
 * Links a trial-use field to its owning Right. The constructors take the base data from full
 * arguments, from another base model or from a summary, then attach the right.
 */
package com.sysavio.tstv.rcs.model;

import com.sysavio.tstv.rcs.dto.TrialUseFieldSummary;

import java.util.Date;

public class RightTrialUseFields extends TrialUseBaseModel {
	
	public RightTrialUseFields()
	{
	}
	
	public RightTrialUseFields(Long trialUseFieldId, String name, Integer assetType, Integer valueType, String value, String description, EntityMapping entityMapping,
			String createdBy, String updatedBy, Date createDate,
			Date updateDate, Right right)
	{
		super(trialUseFieldId, name, assetType, valueType, value, description, entityMapping, createdBy, updatedBy, createDate, updateDate);
		this.right = right;
	}
	
	
	
	public RightTrialUseFields(TrialUseBaseModel trialUseField, Right right)
	{
		super(trialUseField);
		this.right = right;	
	}
	
	public RightTrialUseFields(TrialUseFieldSummary trialUseField, Right right)
	{
		super(trialUseField);
		this.right = right;	
	}
	

	public Right getRight() {
		return right;
	}
	public void setRight(Right right) {
		this.right = right;
	}
	/**
	 * Owning right; only the no-argument constructor leaves it null.
	 */
	private Right right;
	
	
	

}
