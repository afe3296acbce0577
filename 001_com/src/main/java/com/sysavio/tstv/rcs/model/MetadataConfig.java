/*
 * Model whose only own field is a MetadataConfigId, with audit fields inherited; the one-argument
 * constructor stores the id through setId.
 */
package com.sysavio.tstv.rcs.model;

/**
 * MetadataConfig model.
 */
public class MetadataConfig extends BaseAuditableModel {

	// Fields    

	private MetadataConfigId id;
	

	// Constructors

	/** default constructor */
	public MetadataConfig() {
	}


	public MetadataConfig(MetadataConfigId id) {
		this.setId(id);
	}

	public MetadataConfigId getId() {
		return id;
	}


	public void setId(MetadataConfigId id) {
		this.id = id;
	}

}
