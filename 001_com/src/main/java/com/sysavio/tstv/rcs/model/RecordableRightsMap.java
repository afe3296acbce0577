package com.sysavio.tstv.rcs.model;

/** Schedule made recordable on an RM by a right (rows written by the database routines) */
public class RecordableRightsMap extends BaseAuditableModel {

	private RecordableRightsMapId id;
	private Schedule schedule;
	private Right right;
	private Rm rm;

	public RecordableRightsMap() {
	}

	public RecordableRightsMapId getId() {
		return this.id;
	}

	public void setId(RecordableRightsMapId id) {
		this.id = id;
	}

	public Schedule getSchedule() {
		return this.schedule;
	}

	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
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
