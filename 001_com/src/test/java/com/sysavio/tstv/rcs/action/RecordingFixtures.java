package com.sysavio.tstv.rcs.action;

import static com.sysavio.tstv.rcs.action.ConfigFixtures.nextval;
import static com.sysavio.tstv.rcs.action.ConfigFixtures.update;
import static com.sysavio.tstv.rcs.action.ConfigFixtures.value;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Fixture rows of the recording web tests, written into the database of the running application
 * through ConfigFixtures: an online RM of a headend reached at a given port, its pool and lineup
 * of one station, two programs each with a schedule tomorrow evening, and an active right of an active contract that makes both schedules recordable on the RM.
 * Names are unique per instance; the administrator (user 1) gets access to the RM.
 */
class RecordingFixtures {

	/**
	 * The headend, the station and every stored Calendar use this zone. ProgramGuideIT formats its
	 * search date in it too.
	 */
	static final String ZONE = "America/New_York";

	/**
	 * This is nanoTime modulo 10^9 in base 36, at most six characters: for example 123456789 gives
	 * "21i3v9".
	 */
	final String run = Long.toString(System.nanoTime() % 1000000000L, 36);
	final String stationId = "ST" + run;
	final String callSign = "C" + run;
	final String[] programIds = { "PA" + run, "PB" + run };
	final String[] titles = { "Title A " + run, "Title B " + run };
	final long[] scheduleIds = new long[2];
	long rmId;
	long poolId;
	long rightId;

	static long number(String sql, Object... args) throws SQLException {
		Object v = value(sql, args);
		// A null result, as max() over no rows gives, becomes -1.
		return v == null ? -1 : ((Number) v).longValue();
	}

	/** Calendar time as the Calendar columns keep it: date, time and zone region */
	static String time(Calendar cal) {
		// The output looks like "2030-06-10 20:00:00 America/New_York". %<tT reuses the same
		// Calendar for the time of day.
		return String.format("%tF %<tT %s", cal, cal.getTimeZone().getID());
	}

	/** Inserts the rows, the schedules tomorrow from 20:00 (New York); the RM listens on 127.0.0.1:rmPort */
	RecordingFixtures insert(int rmPort) throws SQLException {
		// Tomorrow at 20:00 New York time. Seconds and milliseconds are cleared in insert(int,
		// Calendar).
		Calendar start = Calendar.getInstance(TimeZone.getTimeZone(ZONE));
		start.add(Calendar.DAY_OF_MONTH, 1);
		start.set(Calendar.HOUR_OF_DAY, 20);
		start.set(Calendar.MINUTE, 0);
		return insert(rmPort, start);
	}

	/** Inserts the rows, the first schedule at start, the second right after it */
	RecordingFixtures insert(int rmPort, Calendar start) throws SQLException {
		String headendId = "HE" + run;
		update("insert into HEADEND (HEADEND_ID, HEADEND_NAME, HEADEND_LOCATION, MSO_NAME, ZIPCODE, TIME_ZONE) values (?, ?, 'Here', 'MSO', '12345', ?)",
				headendId, "Headend " + run, ZONE);
		update("insert into STATION (STATION_ID, STATION_NAME, CALL_SIGN, AFFILIATION, TIME_ZONE, STATION_LOCKED) values (?, ?, ?, 'IND', ?, 'N')",
				stationId, "Station " + run, callSign, ZONE);
		// The lineup id is numeric, nanoTime modulo 10^9.
		long lineupId = System.nanoTime() % 1000000000L;
		update("insert into LINEUP (LINEUP_ID, HEADEND_ID, STATION_ID, TMS_CHANNEL) values (?, ?, ?, '10')", lineupId, headendId, stationId);
		rmId = nextval("RM_SEQ");
		update("insert into RM (RM_ID, NAME, IP_ADDRESS, PORT, HEADEND_ID, BACK_OFFICE_IP_ADDRESS, BACK_OFFICE_PORT, EXPORT_ATTEMPTS,"
				+ " EXPORT_ATTEMPTS_INTERVAL, PACKAGER_URL, RM_TYPE, OPERATIONAL_STATE, REQUESTED_STATE, PRE_PROVISIONING_INTERVAL,"
				+ " START_BLACKOUT, STOP_BLACKOUT, STOP_SUPPORTED, SENT_TO_RM, IS_DELETED, CREATE_DATE, UPDATE_DATE)"
				+ " values (?, ?, '127.0.0.1', ?, ?, '127.0.0.1', 8081, 3, 60, 'http://127.0.0.1/pkg', 'ETV', 1, 1, 10, 0, 60, 1, 1, 0, sysdate, sysdate)",
				rmId, "rm-" + run, rmPort, headendId);
		poolId = nextval("RTC_POOL_SEQ");
		update("insert into RTC_POOL (POOL_ID, RM_ID, NAME) values (?, ?, ?)", poolId, rmId, "rm-" + run + "_RTC_POOL");
		update("insert into RM_LINEUP (RM_ID, STATION_ID, HEADEND_ID, LINEUP_ID, CHANNEL_NUMBER, OFFSET, SENT_TO_RM) values (?, ?, ?, ?, 10, 0, 1)",
				rmId, stationId, headendId, lineupId);
		// User 1 is the administrator, and this row gives him access to the RM.
		update("insert into USER_RM_MAP (USERID, RM_ID) values (1, ?)", rmId);

		long holderId = nextval("COPYRIGHT_HOLDER_SEQ");
		update("insert into COPYRIGHT_HOLDER (COPYRIGHT_HOLDER_ID, COMPANY_NAME, NAME, STATUS) values (?, ?, ?, 1)", holderId, "Holder " + run, "Holder " + run);
		long contractId = nextval("CONTRACT_SEQ");
		// The contract and the right run from yesterday to 29 days from now, which covers
		// tomorrow's schedules.
		Calendar from = Calendar.getInstance(TimeZone.getTimeZone(ZONE));
		from.add(Calendar.DAY_OF_MONTH, -1);
		Calendar to = (Calendar) from.clone();
		to.add(Calendar.DAY_OF_MONTH, 30);
		update("insert into CONTRACT (CONTRACT_ID, COPYRIGHT_HOLDER_ID, TITLE, STATUS, EFFECTIVE_DATE, EXPIRY_DATE) values (?, ?, ?, 1, ?, ?)",
				contractId, holderId, "Contract " + run, time(from), time(to));
		rightId = nextval("RIGHT_SEQ");
		// DAY_OF_WEEK lists all seven days, so tomorrow's weekday is always among them.
		update("insert into RIGHT (RIGHT_ID, NAME, CONTRACT_ID, STATE, START_DATE, END_DATE, DAY_OF_WEEK, AUTO_APPROVE, REPEAT, HD, LIVE,"
				+ " OFFSET_START_TIME, OFFSET_END_TIME, PRIORITY, RECORDING_MODE, PROVIDER_ID, PROVIDER_NAME, PRODUCT, CATEGORY, CATALOG_ENTRY,"
				+ " MAX_COPIES, PREVIEW_PERIOD, REDUNDANCY_COUNT, CREATE_DATE, UPDATE_DATE)"
				+ " values (?, ?, ?, 1, ?, ?, 'SUNDAY,MONDAY,TUESDAY,WEDNESDAY,THURSDAY,FRIDAY,SATURDAY', 0, '', '', '', -300, 600, 1, 'RTI',"
				+ " 'PROVIDER', 'Provider', 'TSTV', 'TSTV', 0, 1, 0, 1, sysdate, sysdate)",
				rightId, "Right " + run, contractId, time(from), time(to));
		update("insert into RIGHT_RM_MAP (RIGHT_ID, RM_ID) values (?, ?)", rightId, rmId);
		update("insert into PLAYBACK_WINDOW_RESTRICTIONS (RESTRICTION_ID, RIGHT_ID, TYPE, RESTRICTIONS, START_TIME, DURATION) values (?, ?, 'RTI', 'ALL', 0, 604800)",
				nextval("PLAYBACK_WINDOW_RESTRICTIONS_SEQ"), rightId);

		// The Calendar is cloned so the caller's object is left unchanged. Clearing seconds and
		// milliseconds makes the stored starts exact hours.
		start = (Calendar) start.clone();
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		// The field keeps the first start, while the loop moves the local variable on to each
		// schedule's end.
		this.start = start;
		for (int i = 0; i < 2; i++) {
			Calendar end = (Calendar) start.clone();
			// Each schedule lasts one hour, matching DURATION 3600, and the next one begins at its
			// end.
			end.add(Calendar.HOUR_OF_DAY, 1);
			update("insert into PROGRAM (PROGRAM_ID, TITLE, DESCRIPTION1, EPISODE_TITLE, LANGUAGE) values (?, ?, 'A fixture program', '', 'en')",
					programIds[i], titles[i]);
			// nanoTime modulo 2*10^9 keeps the id below 2^31.
			scheduleIds[i] = System.nanoTime() % 2000000000L;
			update("insert into SCHEDULE (SCHEDULE_ID, STATION_ID, PROGRAM_ID, START_TIME, END_TIME, DURATION, RECORDABLE, REPEAT, HD_TV, CC,"
					+ " LIVE_TAPE_DELAY, TV_RATING, REQUEST_RECORD) values (?, ?, ?, ?, ?, 3600, 1, 'N', 'N', 'N', 'Tape', 'TV-G', 'N')",
					scheduleIds[i], stationId, programIds[i], time(start), time(end));
			// This row links the schedule to the right and the RM, and it is what makes the
			// schedule recordable there.
			update("insert into RECORDABLE_RIGHTS_MAP (SCHEDULE_ID, RIGHT_ID, RM_ID) values (?, ?, ?)", scheduleIds[i], rightId, rmId);
			start = end;
		}
		return this;
	}

	/** Start of the first schedule */
	Calendar start;

	/** Id of the recording of the schedule, -1 if none */
	long recordingId(int schedule) throws SQLException {
		// max picks the newest recording of the schedule in the fixture pool. With no rows it
		// gives -1 through number().
		return number("select max(RECORDING_ID) from RECORDING where SCHEDULE_ID = ? and POOL_ID = ?", scheduleIds[schedule], poolId);
	}

	/** Asset id of the recording of the schedule */
	String assetId(int schedule) throws SQLException {
		return (String) value("select ASSET_ID from RECORDING where RECORDING_ID = ?", recordingId(schedule));
	}
}
