package com.sysavio.tstv.rcsrminterface.model;

/**
 * CableLabs ADI 1.1 of a recording: package metadata and title asset.
 */
public class Adi {

	private Metadata metadata;
	private Asset asset;

	public Adi() {
	}

	public void setMetadata(Metadata metadata) {
		this.metadata = metadata;
	}

	public void setAsset(Asset asset) {
		this.asset = asset;
	}
}
