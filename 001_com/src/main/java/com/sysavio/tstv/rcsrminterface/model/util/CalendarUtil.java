package com.sysavio.tstv.rcsrminterface.model.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Calendar text for ADI App_Data.
 */
public class CalendarUtil {

	private static final String ADI_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	private CalendarUtil() {
	}

	/**
	 * ADI date-time of the calendar, in its own time zone; null for null.
	 */
	public static String calendarToString(Calendar calendar) {
		if (calendar == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(ADI_DATE_TIME_FORMAT);
		format.setTimeZone(calendar.getTimeZone());
		return format.format(calendar.getTime());
	}
}
