/*
 * Converts a MaintenanceWindow between its stored form and editable form fields. The stored form
 * is a start Calendar plus a duration in seconds. The form fields are a month-day-year date
 * string, start hours and minutes, and duration hours and minutes. The constructors split a window
 * into these parts. getStartDateTime rebuilds a Calendar from the parts in timezoneId, and
 * updateMaintenanceWindow writes changed values back to a window. The two validate methods return
 * message keys and never throw for missing input. timezoneId is shared by both directions of the
 * conversion, so the same zone must be used for splitting and rebuilding.
 */
package com.sysavio.tstv.rcs.dto;

import com.sysavio.tstv.rcs.model.MaintenanceWindow;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.ConfigSettingCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

public class MaintenanceWindowDto {

	private Calendar startDateTime;
	private String startDate = "";
	private int startHours;
	private int startMinutes;
	private int durationHours;
	private int durationMinutes;
	private String timezoneId;

	public MaintenanceWindowDto() {
		// With no window, the zone comes from the application time zone setting.
		timezoneId = ConfigSettingCache.getConfigSettingCache().getValue("APPLICATION_TIMEZONE_KEY");
	}

	/**
	 * Without a window the application timezone is used.
	 * @param mw
	 */
	public MaintenanceWindowDto(MaintenanceWindow mw) {
		if (mw != null) {
			if (mw.getRm() != null) {
				// A window with an RM takes its headend's time zone; a window without one falls
				// back to the application setting.
				timezoneId = mw.getRm().getHeadend().getTimeZone();
			} else {
				timezoneId = ConfigSettingCache.getConfigSettingCache().getValue("APPLICATION_TIMEZONE_KEY");
			}
			Calendar mwStartTime  = mw.getStartTime();
			if (mwStartTime != null) {
				// A null zone here sends prepareStartDateParts down its UI display time zone
				// branch rather than using timezoneId.
				setStartDateTime(mwStartTime, null);
			}
			if (mw.getDuration() != null) {
				// The stored duration is in seconds; seconds left over after whole minutes are
				// dropped.
				prepareDurationParts(mw.getDuration());
			}
		} else {
			timezoneId = ConfigSettingCache.getConfigSettingCache().getValue("APPLICATION_TIMEZONE_KEY");
		}
	}

	/**
	 * @param mw
	 */
	public MaintenanceWindowDto(MaintenanceWindow mw, String timezoneId) {
		// The given zone is stored even when it is null, and a non-null zone is used to derive the
		// start parts.
		this.timezoneId = timezoneId;
		if (mw != null) {
			Calendar mwStartTime  = mw.getStartTime();
			if (mwStartTime != null) {
				setStartDateTime(mwStartTime, timezoneId);
			}
			if (mw.getDuration() != null) {
				prepareDurationParts(mw.getDuration());
			}
		}
	}
	
	/**
	 * MW must be non-null.
	 * 
	 * @return
	 */
	public boolean updateMaintenanceWindow(MaintenanceWindow mw) {
		// Returns true when the start time, the duration, or both differed and were copied to the
		// window. Calendar.equals also compares the calendars' time zones, so the same instant
		// held in another zone counts as a change.
		boolean mwUpdated = false;
		Calendar calendar = getStartDateTime();
		Calendar windowStartTimeCalendar = mw.getStartTime();
		// A window with no start is only given one when the form yields a non-null start.
		if (windowStartTimeCalendar == null) {
			if (calendar != null) {
				if(!calendar.equals(windowStartTimeCalendar)) {
					mw.setStartTime(getStartDateTime());
					if (!mwUpdated) {
						mwUpdated = true;
					}
				}
			}
		}
		else if(!((windowStartTimeCalendar).equals(calendar))) {
			mw.setStartTime(getStartDateTime());
			if (!mwUpdated) {
				mwUpdated = true;
			}
		}
		
		// Both durations are compared in seconds, and a null window duration counts as 0. A form
		// duration of 0 therefore leaves a null duration untouched.
		long duration = calculateDuration();
		long windowDuration = 0;
		if (mw.getDuration() != null) {
			windowDuration = mw.getDuration();
		}
		if (!(duration == windowDuration)) {
			mw.setDuration(calculateDuration());
			if (!mwUpdated) {
				mwUpdated = true;
			}
		}
		return mwUpdated;
	}

	public long getDuration() {
		return calculateDuration();
	}

	public Calendar getStartDateTime() {
		// When startDate is non-empty, each call rebuilds the Calendar from the parts and stores
		// it. When startDate is empty, the last stored value is returned, which may be null.
		prepareStartDateTime();
		return startDateTime;
	}

	public void setStartDateTime(Calendar startDateTime, String timezoneId) {
		this.startDateTime = startDateTime;
		
		// The date, hours and minutes are refreshed from the new Calendar, so the parts agree with
		// it.
		prepareStartDateParts(startDateTime, timezoneId);
		
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public int getStartHours() {
		return startHours;
	}

	public void setStartHours(int startHours) {
		this.startHours = startHours;
	}

	public int getStartMinutes() {
		return startMinutes;
	}

	public void setStartMinutes(int startMinutes) {
		this.startMinutes = startMinutes;
	}

	public int getDurationHours() {
		return durationHours;
	}

	public void setDurationHours(int durationHours) {
		this.durationHours = durationHours;
	}

	public int getDurationMinutes() {
		return durationMinutes;
	}

	public void setDurationMinutes(int durationMinutes) {
		this.durationMinutes = durationMinutes;
	}
	
	public String getTimezoneId() {
		return timezoneId;
	}

	public void setTimezoneId(String timezoneId) {
		this.timezoneId = timezoneId;
	}

	private void prepareStartDateTime() {
		// A string with fewer than three dash-separated parts, or a non-numeric part, makes
		// parseInt or the array index throw.
		if (!startDate.isEmpty()){
			// startDate is expected as month-day-year
			String[] dateParts = startDate.split("-");
			int month = Integer.parseInt(dateParts[0].trim());
			// Calendar months are zero-based, so month 1 becomes 0. A month of 0 is left as 0.
			if (month > 0) {
				month--;
			}
			int day = Integer.parseInt(dateParts[1].trim());
			int year = Integer.parseInt(dateParts[2].trim());
			Calendar cal = null;
			// The zone is timezoneId when it is set, otherwise the JVM default.
			if (timezoneId != null && !timezoneId.isEmpty()) {
				cal = Calendar.getInstance(TimeZone.getTimeZone(timezoneId));
			} else {
				cal = Calendar.getInstance();
			}
			// Seconds and milliseconds are zeroed, so the rebuilt start has only minute precision
			// when it is compared with a window start.
			cal.set(year, month, day, startHours, startMinutes, 0);
			cal.set(Calendar.MILLISECOND, 0);
			startDateTime = cal;
		}
	}
	
	private void prepareStartDateParts(Calendar calendar, String timezoneId) {
		if (calendar != null){
			if(timezoneId != null) {
				// The Calendar is cloned before its zone is changed, so the caller's Calendar is
				// not altered. Hour and minute are then read as local time in timezoneId.
				startDate = CommonUtils.formatCalendarDateByTimeZone(calendar, timezoneId);
				calendar = (Calendar) calendar.clone();
				calendar.setTimeZone(TimeZone.getTimeZone(timezoneId));
				startHours = calendar.get(Calendar.HOUR_OF_DAY);
				startMinutes = calendar.get(Calendar.MINUTE);
			}else {
				// Without a zone, the parts are read in the UI display time zone that CommonUtils
				// supplies.
				calendar = CommonUtils.getUIDisplayTimezoneCalendar(calendar);
				startDate = CommonUtils.formatCalendarDateByUIDisplayTimeZone(calendar);
				startHours = calendar.get(Calendar.HOUR_OF_DAY);
				startMinutes = calendar.get(Calendar.MINUTE);
			}
		}
	}

	private void prepareDurationParts(long duration) {
		// Example: 5430 seconds becomes 90 minutes, which gives 30 minutes and 1 hour; the
		// remaining 30 seconds are lost.
		duration = duration / 60;
		durationMinutes = (int) duration % 60;
		durationHours = (int) duration / 60;
	}

	private long calculateDuration() {
		// The product is computed in int arithmetic and then widened. 1 hour 30 minutes gives 3600
		// + 1800 = 5400 seconds.
		long duration = (durationHours * 60 * 60) + (durationMinutes * 60);
		return duration;
	}
	
	public ArrayList<String> validateMaintenanceWindow() {
		ArrayList<String> validationErrorMessageList = new ArrayList<String>();
		long duration;

		// If every field is empty or zero, no window was entered and the empty list is returned.
		// Otherwise a blank date, or no positive duration part, yields the invalid window key.
		if (StringUtils.isBlank(startDate) && durationHours == 0
				&& durationMinutes == 0 && startHours == 0
				&& startMinutes == 0) {
			// MW is not entered
			return validationErrorMessageList;
		
		} else if ((StringUtils.isBlank(startDate) ||
		   (durationHours <= 0 && durationMinutes <= 0))) {
			validationErrorMessageList
					.add("error.maintenanceWindow.invalidMaintenanceWindow");
		} else {
			Calendar currentTimeCalendar = Calendar.getInstance();
			Calendar maintenanceWindowClaendar = getStartDateTime();

			// before compares instants, so the zones of the two calendars do not affect the
			// result.
			if (maintenanceWindowClaendar.before(currentTimeCalendar)) {
				validationErrorMessageList
						.add("error.maintenanceWindow.startTimeBeforeCurrentTime");
			}

			duration = getDuration();

			// The total can still be non-positive when only one part is positive, for example 1
			// hour with -60 minutes gives 0.
			if (duration <= 0) {
				validationErrorMessageList
						.add("error.maintenanceWindow.invalidDuration");
			}
		}
		return validationErrorMessageList;
	}
	
	/**
	 * Unlike validateMaintenanceWindow, this checks that the window's end, start plus duration, is
	 * not already past. A missing start date is not reported here.
	 */
	public ArrayList<String> validateDurationChange() {
		ArrayList<String> validationErrorMessageList = new ArrayList<String>();
		long duration;

		if (StringUtils.isBlank(startDate) && durationHours == 0
				&& durationMinutes == 0 && startHours == 0
				&& startMinutes == 0) {
			// MW is not entered
			return validationErrorMessageList;
		} else {
		  if (durationHours > 0 || durationMinutes > 0) {
			Calendar currentTimeCalendar = Calendar.getInstance();
			Calendar maintenanceWindowCalendar = getStartDateTime();
			duration = getDuration();
			if (duration <= 0) {
				validationErrorMessageList
						.add("error.maintenanceWindow.invalidDuration");
			}
			// getStartDateTime may return null when no start date was entered and none was set, so
			// the end check is skipped in that case.
			if (maintenanceWindowCalendar != null) {
				maintenanceWindowCalendar.add(Calendar.SECOND, (int)duration);

				if (maintenanceWindowCalendar.before(currentTimeCalendar)) {
					validationErrorMessageList
							.add("error.maintenanceWindow.endTimeBeforeCurrentTime");
				}
			}
		  }else {
			  // If neither duration part is positive, only the invalid duration key is added.
			  validationErrorMessageList
						.add("error.maintenanceWindow.invalidDuration");
		  }
		}
		return validationErrorMessageList;
	}

}
