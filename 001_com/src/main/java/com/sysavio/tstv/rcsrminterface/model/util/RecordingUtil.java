package com.sysavio.tstv.rcsrminterface.model.util;

import java.util.Calendar;

/**
 * Recording texts for ADI App_Data.
 */
public class RecordingUtil {

	private RecordingUtil() {
	}

	/**
	 * Licensing window text: <code>TYPE:start/end</code> (type QC, VOD or RTI,
	 * times as CalendarUtil writes them).
	 */
	public static String getLicensingWindowText(Calendar start, Calendar end, String type) {
		return type + ":" + CalendarUtil.calendarToString(start) + "/" + CalendarUtil.calendarToString(end);
	}
}
