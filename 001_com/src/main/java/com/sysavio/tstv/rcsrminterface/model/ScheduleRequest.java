/*
 * Collects the recordings to schedule in one list. The list is created empty, so getSchedules
 * returns an empty list rather than null until setSchedules replaces it.
 */
package com.sysavio.tstv.rcsrminterface.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Request to the RM to schedule recordings.
 */
public class ScheduleRequest {

	private List<Schedule> schedules = new ArrayList<Schedule>();

	public ScheduleRequest() {
	}

	public List<Schedule> getSchedules() {
		return schedules;
	}

	public void setSchedules(List<Schedule> schedules) {
		this.schedules = schedules;
	}
}
