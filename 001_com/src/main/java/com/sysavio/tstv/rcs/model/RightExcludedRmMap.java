/*
 * Links one Right to one Rm excluded from it. Its identity is the composite RightRmMapId, and the
 * constructor stores the key, right and rm as given, so callers must keep the key consistent with
 * the two objects.
 */
package com.sysavio.tstv.rcs.model;

/** Maps a right to an RM excluded from it */
public class RightExcludedRmMap extends BaseAuditableModel {

	private RightRmMapId id;
	private Right right;
	private Rm rm;

	public RightExcludedRmMap() {
	}

	public RightExcludedRmMap(RightRmMapId id, Right right, Rm rm) {
		this.id = id;
		this.right = right;
		this.rm = rm;
	}

	public RightRmMapId getId() {
		return this.id;
	}

	public void setId(RightRmMapId id) {
		this.id = id;
	}

	public Right getRight() {
		return this.right;
	}

	public void setRight(Right right) {
		this.right = right;
	}

	public Rm getRm() {
		return this.rm;
	}

	public void setRm(Rm rm) {
		this.rm = rm;
	}

}
