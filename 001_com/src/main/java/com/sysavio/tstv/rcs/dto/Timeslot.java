package com.sysavio.tstv.rcs.dto;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Timeslot encapsulates the information related to the time slot 
 * of the PGProgram and the PGProgram listed for its duration.
 *
 */
public class Timeslot implements Serializable {	
	
	/** time slot date time. */
	private Calendar slot;
	
	/** time slot's duration. */
	private int duration;
	
	/** The Program listed for the <code>slot</code> time slot. */
	private PGProgram program = null;
	
	/** 
	 * To identify is the PGProgram listed in the PG timeslot 
	 * overlapped from the previous PG timeslot.
	 */
	private boolean overlapped = false;
	
	/**
	 * Constructor.
	 */
	public Timeslot() {
		
	}
	
	/**
	 * @return the slot
	 */
	public Calendar getSlot() {
		return slot;
	}
	
	/**
	 * @param slot the slot to set
	 */
	public void setSlot(final Calendar slot) {
		this.slot = slot;
	}

	/**
	 * @return the overlapped
	 */
	public boolean isOverlapped() {
		return overlapped;
	}

	/**
	 * @param overlapped the overlapped to set
	 */
	public void setOverlapped(final boolean overlapped) {
		this.overlapped = overlapped;
	}

	/**
	 * @return the duration
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * @param duration the duration to set
	 */
	public void setDuration(final int duration) {
		this.duration = duration;
	}

	/**
	 * @return the program
	 */
	public PGProgram getProgram() {
		return program;
	}

	/**
	 * @param program the program to set
	 */
	public void setProgram(final PGProgram program) {
		this.program = program;
	}	
	
	/**
	 * Gets the time slot end time.
	 * @return the end time ot the time slot.
	 */
	public Calendar getEndTime() {
		// Duration is in minutes, so 30 adds 1,800,000 ms. The int product overflows beyond 35,791
		// minutes. A null slot throws NullPointerException.
		Calendar endTime = Calendar.getInstance();
		// duration is in minutes
		endTime.setTimeInMillis(getSlot().getTimeInMillis()
				+(getDuration()*60*1000));
		// Setting the zone after the instant keeps the same moment while reading fields in the
		// slot's zone instead of the default zone.
		endTime.setTimeZone(getSlot().getTimeZone());
		return endTime;
	}
}
