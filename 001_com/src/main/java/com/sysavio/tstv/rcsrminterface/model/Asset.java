package com.sysavio.tstv.rcsrminterface.model;

import java.util.ArrayList;
import java.util.List;

/**
 * ADI asset (title, movie, poster) with its metadata and sub-assets.
 */
public class Asset {

	private Metadata metadata;
	private List<Asset> assets = new ArrayList<Asset>();

	public Asset() {
	}

	public void setMetadata(Metadata metadata) {
		this.metadata = metadata;
	}

	public void setAssets(List<Asset> assets) {
		this.assets = assets;
	}
}
