/*
 * Holds the AMS attributes of one ADI package or asset, plus a list of App_Data entries. Every
 * attribute is kept as a string, including the version numbers and the creation date. Adi and
 * Asset each hold one Metadata, and every field here has only a setter.
 */
package com.sysavio.tstv.rcsrminterface.model;

import java.util.ArrayList;
import java.util.List;

/**
 * ADI metadata (AMS) of a package or asset, with its App_Data.
 */
public class Metadata {

	private String providerID;
	private String provider;
	private String product;
	private String assetName;
	private String assetClass;
	private String versionMajor;
	private String versionMinor;
	private String creationDate;
	private String assetID;
	private String description;
	/**
	 * Starts as an empty list. setAppDatas replaces the list reference itself; it does not copy
	 * the entries into the existing list.
	 */
	private List<AppData> appDatas = new ArrayList<AppData>();

	public Metadata() {
	}

	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public void setAssetClass(String assetClass) {
		this.assetClass = assetClass;
	}

	public void setVersionMajor(String versionMajor) {
		this.versionMajor = versionMajor;
	}

	public void setVersionMinor(String versionMinor) {
		this.versionMinor = versionMinor;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAppDatas(List<AppData> appDatas) {
		this.appDatas = appDatas;
	}
}
