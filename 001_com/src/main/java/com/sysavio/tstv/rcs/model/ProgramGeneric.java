/*
 * Ties one Program to one generic value through a ProgramGenericId key and an EntityMapping.
 * getMappingId and getValue read through the key rather than from fields of their own, so the key
 * must be set before either is called.
 */
package com.sysavio.tstv.rcs.model;

public class ProgramGeneric {
	// these are generic field (metadata) defined by client.
	// allow program and its metadata to extend in number.
	
	private Program program;
	private ProgramGenericId genericId;
	private EntityMapping entityMapping;
	public ProgramGeneric() {
	}
	
	/**
	 * The program reference is stored separately from the programId inside genericId; the
	 * constructor does not check that the two agree.
	 */
	public ProgramGeneric(
			ProgramGenericId genericId,
			EntityMapping entityMapping,
			Program program
			) {
		this.genericId = genericId;
		this.program = program;
		this.entityMapping = entityMapping;
	}	
	public Program getProgram() {
		return this.program;
	}
	
	public void setProgram(Program program) {
		this.program = program;
	}
	
	public ProgramGenericId getGenericId() {
		return genericId;
	}

	public void setGenericId(ProgramGenericId genericId) {
		this.genericId = genericId;
	}

	public EntityMapping getEntityMapping() {
		return entityMapping;
	}
	public void setEntityMapping(EntityMapping entityMapping) {
		this.entityMapping = entityMapping;
	}
	/**
	 * Delegates to the key, so it throws NullPointerException if genericId is still null, as it is
	 * after the no-argument constructor until setGenericId is called.
	 */
	public Long getMappingId() {
		return getGenericId().getMappingId();
	}
	public String getValue() {
		return getGenericId().getValue();
	}
}
