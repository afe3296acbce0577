/*
 * Links one Right to one Program, identified by the composite RightProgramMapId.
 */
package com.sysavio.tstv.rcs.model;

/** Maps a right to a program */
public class RightProgramMap extends BaseAuditableModel {

	private RightProgramMapId id;
	private Right right;
	private Program program;

	public RightProgramMap() {
	}

	/**
	 * Stores all three as given without cross-checking them, so the id must be built from this
	 * same right and program.
	 */
	public RightProgramMap(RightProgramMapId id, Right right, Program program) {
		this.id = id;
		this.right = right;
		this.program = program;
	}

	public RightProgramMapId getId() {
		return this.id;
	}

	public void setId(RightProgramMapId id) {
		this.id = id;
	}

	public Right getRight() {
		return this.right;
	}

	public void setRight(Right right) {
		this.right = right;
	}

	public Program getProgram() {
		return this.program;
	}

	public void setProgram(Program program) {
		this.program = program;
	}

}
