/*
 * Holds one trial-use name and value with an integer asset type, as kept in the trialUseFields set
 * of RecordingQueue.
 */
package com.sysavio.tstv.rcs.model;

/**
 * Defines no equals or hashCode, so a HashSet treats every instance as distinct, even when all
 * three fields match.
 */
public class RecordingQueueTrialUseField 
{

	private String trialUseName;
	private Integer assetType;
	private String trialUseValue;
	public String getTrialUseName() {
		return trialUseName;
	}
	public void setTrialUseName(String trialUseName) {
		this.trialUseName = trialUseName;
	}
	public Integer getAssetType() {
		return assetType;
	}
	public void setAssetType(Integer assetType) {
		this.assetType = assetType;
	}
	public String getTrialUseValue() {
		return trialUseValue;
	}
	public void setTrialUseValue(String trialUseValue) {
		this.trialUseValue = trialUseValue;
	}

	
	
}
