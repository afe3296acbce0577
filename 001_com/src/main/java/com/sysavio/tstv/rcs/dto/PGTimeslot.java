package com.sysavio.tstv.rcs.dto;

import com.sysavio.tstv.rcs.util.RCSConstants;

import java.io.Serializable;

/**
 * A timeslot together with the recordable, recording and station found for it. isRecordable and
 * isRecording only test whether those references are set.
 */
public class PGTimeslot extends Timeslot implements Serializable {
	private PGRecordable recordable;
	private PGRecording recording;
	private PGStation station;
	private boolean pastStartTime = false;

	public PGTimeslot() {
	}

	/**
	 * Copies only duration, slot and program. Recordable, recording and station stay null, so the
	 * slot is neither recordable nor recording until they are set.
	 */
	public PGTimeslot(Timeslot timeslot) {
		setDuration(timeslot.getDuration());
		setSlot(timeslot.getSlot());
		setProgram(timeslot.getProgram());
		setPastStartTime(false);
	}

	public PGStation getStation() {
		return station;
	}

	public void setStation(PGStation station) {
		this.station = station;
	}

	public boolean isRecordable() {
		return recordable != null;
	}

	public PGRecordable getRecordable() {
		return recordable;
	}

	public void setRecordable(PGRecordable recordable) {
		this.recordable = recordable;
	}

	public boolean isRecording() {
		return recording != null;
	}

	public PGRecording getRecording() {
		return recording;
	}

	public void setRecording(PGRecording recording) {
		this.recording = recording;
	}

	public boolean isPastStartTime() {
		return pastStartTime;
	}

	public void setPastStartTime(boolean pastStartTime) {
		this.pastStartTime = pastStartTime;
	}

	/**
	 * Returns true if recording can be scheduled. Returns false for: time slots
	 * whose start times are in the past, time slots that have no associated
	 * recordable, and time slots with a recording whose status is not Deleted.
	 * 
	 * @return true if recording can be scheduled; false, otherwise.
	 */
	public boolean canSchedule() {
		if (!isPastStartTime() && isRecordable()) {
			if (isRecording()) {
				// States are compared by int value, so getState() must be non-null whenever a
				// recording is attached.
				if (this.getRecording().getState().getIntValue() == RCSConstants.RecordingStatus.Deleted.getIntValue()) {
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}
		} else {
			return false;
		}
	}
}
