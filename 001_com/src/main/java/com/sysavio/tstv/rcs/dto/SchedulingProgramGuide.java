package com.sysavio.tstv.rcs.dto;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collection;

/**
 * SchedulingProgramGuide is not corresponding to a DB persistence object. 
 * It is created during run time to Encapsulate all data applicable to 
 * a particular source or all sources. 
 * 
 *
 */
public class SchedulingProgramGuide implements Serializable {	
	

	/** Program guide time slot start date time */
	private Calendar startDateTime = null;

	/** Program guide time slot end date time. */
	private Calendar endDateTime = null;
	
	
	/**
	 * Represents the timezone associated with the headend. 
	 * From this RMTimeZome, we can retrieve RM Time Zone offset to GMT,
	 * which can be used to translate startDateTime and endDateTime 
	 * values between GMT and RM timezone.
	 */
	private String RMTimeZone = null;	

	/** Listing of all stations of the program guide. */
	private Collection<PGStation> programGuideStationsColl = null;

	/**
	 * No Args Constructor.
	 */
	public SchedulingProgramGuide() {

	}

	/**
	 * Constructor populates values of member variables.
	 * @param startDateTime program guide start date time.
	 * @param endDateTime program guide end date time.
	 * @param programGuideStationsColl stations in the guide information
	 */
	public SchedulingProgramGuide(final Calendar startDateTime, 
			final Calendar endDateTime, 
			final Collection<PGStation> programGuideStationsColl) {
		// The references are stored as passed, not copied, so later changes the caller makes to
		// these calendars or the collection show through. RMTimeZone stays null until
		// setRMTimeZone is called.
		this.startDateTime = startDateTime;
		this.endDateTime = endDateTime;
		this.programGuideStationsColl = programGuideStationsColl;
	}

	/**
	 * @return the startDateTime
	 */
	public Calendar getStartDateTime() {
		return startDateTime;
	}

	/**
	 * @param startDateTime the startDateTime to set
	 */
	public void setStartDateTime(final Calendar startDateTime) {
		this.startDateTime = startDateTime;
	}

	/**
	 * @return the endDateTime
	 */
	public Calendar getEndDateTime() {
		return endDateTime;
	}

	/**
	 * @param endDateTime the endDateTime to set
	 */
	public void setEndDateTime(final Calendar endDateTime) {
		this.endDateTime = endDateTime;
	}
	
	/**
	 * Gets the RM timezone associated with the headend.
	 * @return the RM timezone timezone.
	 */
	public String getRMTimeZone() {
		// Null unless setRMTimeZone has been called, since neither constructor sets it.
		return RMTimeZone;
	}
	/**
	 * Sets the RM timezone associated with the headend.
	 * @param RMTimeZome the time zone to set.
	 */
	public void setRMTimeZone(final String RMTimeZome) {
		this.RMTimeZone = RMTimeZome;
	}	
	

	/**
	 * Gets the collection of PGStations under this Program Guide.
	 * @return the programGuideStationsColl collection of PGStations.
	 */
	public Collection<PGStation> getProgramGuideStationsColl() {
		// Null when built with the no-args constructor and never set. The live collection is
		// returned.
		return programGuideStationsColl;
	}

	/**
	 * @param programGuideStationsColl the programGuideStationsColl to set
	 */
	public void setProgramGuideStationsColl(
			final Collection<PGStation> programGuideStationsColl) {
		this.programGuideStationsColl = programGuideStationsColl;
	}
}
