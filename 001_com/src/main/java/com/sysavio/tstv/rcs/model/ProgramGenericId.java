/*
 * Serializable key made of programId, mappingId and value. equals and hashCode both use all three
 * fields and treat null as a value of its own, so two keys with the same three values match in
 * hash-based sets and maps. Two keys that differ in any field, including null against non-null,
 * are not equal.
 */
package com.sysavio.tstv.rcs.model;

import java.io.Serializable;

public class ProgramGenericId implements Serializable {
	private String programId;
	private Long mappingId;
	private String value;
	public ProgramGenericId() {
	}
	public ProgramGenericId(
			String programId,
			Long mappingId,
			String value
			) {
		this.programId = programId;
		this.mappingId = mappingId;
		this.value = value;
	}
	public String getProgramId() {
		return programId;
	}
	public void setProgramId(String programId) {
		this.programId = programId;
	}
	public Long getMappingId() {
		return mappingId;
	}
	public void setMappingId(Long mappingId) {
		this.mappingId = mappingId;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	/**
	 * For each field, two nulls match, a null and a non-null do not, and two non-null values are
	 * compared with equals; identity is checked first only as a shortcut.
	 */
	@Override
	public boolean equals(Object other) {
		if ( this == other ) return true;
		if ( other == null ) return false;
		if ( !(other instanceof ProgramGenericId) ) return false;
		ProgramGenericId castOther = (ProgramGenericId) other;
		return ( (this.getProgramId()==castOther.getProgramId()) || ( this.getProgramId()!=null && castOther.getProgramId()!=null && this.getProgramId().equals(castOther.getProgramId())) )
		&& ( (this.getMappingId()==castOther.getMappingId()) || ( this.getMappingId()!=null && castOther.getMappingId()!=null && this.getMappingId().equals(castOther.getMappingId())) )
		&& ( (this.getValue()==castOther.getValue()) || ( this.getValue()!=null && castOther.getValue()!=null && this.getValue().equals(castOther.getValue())) );
	}
	/**
	 * Starts at 17 and for each field multiplies by 37 and adds the field's hash, with 0 for null;
	 * an all-null key gives 17·37·37·37 = 861101. Equal keys therefore always hash alike.
	 */
	@Override
	public int hashCode() {
		int result = 17;
		result = 37 * result + ( getProgramId() == null ? 0 : this.getProgramId().hashCode() );
		result = 37 * result + ( getMappingId() == null ? 0 : this.getMappingId().hashCode() );
		result = 37 * result + ( getValue() == null ? 0 : this.getValue().hashCode() );
		return result;
	} 	
}
