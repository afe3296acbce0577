/*
 * Holds an RM maintenance window as a start time and a duration; the second constructor sets all
 * three fields at once.
 */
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
}
