package com.sysavio.tstv.rcsrminterface.model;

import java.util.Calendar;

/**
 * Maintenance window of an RM.
 */
public class MaintenanceWindow {

	private Long id;
	private Calendar startTime;
	private Long duration;

	public MaintenanceWindow() {
	}

	public MaintenanceWindow(Long id, Calendar startTime, Long duration) {
		this.id = id;
		this.startTime = startTime;
		this.duration = duration;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public void setStartTime(Calendar startTime) {
		this.startTime = startTime;
	}

	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}
}
