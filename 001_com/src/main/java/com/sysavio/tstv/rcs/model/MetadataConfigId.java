/*
 * Value object holding the id, name and type of a metadata entry. It is compared on all three
 * fields at once, so two instances with the same triple are interchangeable as keys in hash-based
 * collections or as a composite identifier.
 */
package com.sysavio.tstv.rcs.model;

import java.io.Serializable;

public class MetadataConfigId implements Serializable {

	private String id;
	private String name;
	private String type;


	public MetadataConfigId(){}

	public MetadataConfigId(
			String id,
			String name,
			String type
			) {

		this.id = id;
		this.name = name;
		this.type = type;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}


	/**
	 * Each field matches when both sides hold the same reference (both null included) or both are
	 * non-null and equal by String.equals. A null on one side only makes the objects unequal.
	 */
	public boolean equals(Object other) {
		if ((this == other)) {
			return true;
	}
		if ((other == null)) {
			return false;
		}

		if (!(other instanceof MetadataConfigId)) {
			return false;
		}
		MetadataConfigId castOther = (MetadataConfigId) other;

		return ((this.getId() == castOther.getId()) || (this
				.getId() != null
				&& castOther.getId() != null && this.getId()
				.equals(castOther.getId())))
				&& ((this.getName() == castOther.getName()) || (this
				.getName() != null
				&& castOther.getName() != null && this.getName()
				.equals(castOther.getName())))
				&& ((this.getType() == castOther.getType()) || (this
				.getType() != null
				&& castOther.getType() != null && this.getType()
				.equals(castOther.getType())));
	}

	/**
	 * Folds id, name and type in that order into 17 with multiplier 37, a null field counting 0;
	 * with all three null the result is ((17*37)*37)*37 = 861101. Equal triples give equal hashes,
	 * matching equals.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result
				+ (getId() == null ? 0 : this.getId().hashCode());
		result = 37 * result
				+ (getName() == null ? 0 : this.getName().hashCode());
		result = 37 * result
				+ (getType() == null ? 0 : this.getType().hashCode());

		return result;
	}

}
