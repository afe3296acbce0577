/*
 * Identifies one recording by asset id plus the pool and RM holding it. Status extends it with the
 * reported state, and RecordingRequest carries a list of them.
 */
package com.sysavio.tstv.rcsrminterface.model;

/**
 * A recording of a pool, identified by its asset id.
 */
public class RecordingInstance {

	private String assetId;
	private Long poolId;
	private Long rmId;

	public RecordingInstance() {
	}

	public String getAssetId() {
		return assetId;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public Long getPoolId() {
		return poolId;
	}

	public void setPoolId(Long poolId) {
		this.poolId = poolId;
	}

	public Long getRmId() {
		return rmId;
	}

	public void setRmId(Long rmId) {
		this.rmId = rmId;
	}
}
