/*
 * Holds a recording id, pool id and asset id as plain bean properties. Both model conversion
 * methods are empty, so values reach this form only through its setters.
 */
package com.sysavio.tstv.rcs.form;

/**
 * Recording logs form backing file
 */
public class RecordingLogsForm extends BaseForm {

	private long recordingId ;
	private long poolId ;
	private String assetId ;
	
	@Override
	public void setFormFromModel() {
		//not in use

	}

	@Override
	public void setModelFromForm() {
		//not in use

	}

	public String getAssetId() {
		return assetId;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public long getPoolId() {
		return poolId;
	}

	public void setPoolId(long poolId) {
		this.poolId = poolId;
	}

	public long getRecordingId() {
		return recordingId;
	}

	public void setRecordingId(long recordingId) {
		this.recordingId = recordingId;
	}
}
