/*
 * Identifies one recording to delete by asset id, together with the pool and RM it belongs to; a
 * DeleteRequest carries a list of these.
 */
package com.sysavio.tstv.rcsrminterface.model;

/**
 * A recording to delete.
 */
public class Delete {

	private String assetId;
	private Long poolId;
	private Long rmId;

	public Delete() {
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
