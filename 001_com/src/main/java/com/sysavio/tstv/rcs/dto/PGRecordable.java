package com.sysavio.tstv.rcs.dto;

import java.io.Serializable;

/**
 * Schedule of a program guide time slot that can be recorded.
 */
public class PGRecordable implements Serializable {
	private int scheduleId;

	public PGRecordable() {
	}

	public int getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(final int scheduleId) {
		this.scheduleId = scheduleId;
	}
}
