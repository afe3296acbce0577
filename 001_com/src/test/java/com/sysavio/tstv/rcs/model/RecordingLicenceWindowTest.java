package com.sysavio.tstv.rcs.model;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.junit.Test;

/**
 * The licence window a recording takes from the schedule and the oldest right
 * (Recording.populateRecording, as ApproveProgramHelper calls it): it opens at the
 * earliest playback window start and closes at the latest playback window end, shifted
 * by the entered offsets.
 */
public class RecordingLicenceWindowTest {

	/**
	 * Milliseconds in an hour.
	 */
	private static final long HOUR = 3600L * 1000;

	@Test
	public void windowRunsFromEarliestStartToLatestEndOfTheRightsRestrictions() {
		Calendar start = Calendar.getInstance(TimeZone.getTimeZone("America/Chicago"));
		start.set(2024, Calendar.JANUARY, 10, 20, 0, 0);
		// Zeroed so the millisecond comparisons below are exact.
		start.set(Calendar.MILLISECOND, 0);

		// RTI from the start for 1 h, VOD from 10 min for 2 h: window 0 .. 7800 s
		Right right = new Right();
		// A HashSet gives no order, so the window must not depend on the order of the
		// restrictions.
		Set<PlaybackWindowRestrictions> restrictions = new HashSet<PlaybackWindowRestrictions>();
		restrictions.add(restriction(1L, "RTI", 0, 3600));
		restrictions.add(restriction(2L, "VOD", 600, 7200));
		right.setPlaybackWindowRestrictionses(restrictions);

		Recording recording = recordingOf(start);
		recording.populateRecording(new HashMap<String, Object>(), right);
		assertEquals(start.getTimeInMillis(), recording.getLicenceStartDate().getTimeInMillis());
		// The end comes from the latest restriction end, VOD 600 + 7200 = 7800 s, not from the
		// first restriction's 3600 s.
		assertEquals(start.getTimeInMillis() + 7800 * 1000L, recording.getLicenseEndDate().getTimeInMillis());
		assertEquals("America/Chicago", recording.getLicenceStartDate().getTimeZone().getID());

		// an end offset of +5 min lengthens the window and the adjusted recording end
		HashMap<String, Object> offsets = new HashMap<String, Object>();
		// Minutes and seconds are given as strings, with the sign as a separate entry.
		offsets.put("offsetEndMinute", "5");
		offsets.put("offsetEndSecond", "0");
		offsets.put("offsetEndSign", "+");
		// A new recording for each run, so no adjustment from an earlier run carries over.
		recording = recordingOf(start);
		recording.populateRecording(offsets, right);
		assertEquals(start.getTimeInMillis(), recording.getLicenceStartDate().getTimeInMillis());
		// 7800 s plus the 300 s end offset.
		assertEquals(start.getTimeInMillis() + 8100 * 1000L, recording.getLicenseEndDate().getTimeInMillis());
		// The schedule end, one hour after the start, plus 5 min.
		assertEquals(start.getTimeInMillis() + HOUR + 300 * 1000L, recording.getAdjustedEndTime().getTimeInMillis());

		// a start offset of -2 min opens the window and the recording earlier
		offsets.clear();
		offsets.put("offsetStartMinute", "2");
		offsets.put("offsetStartSecond", "0");
		offsets.put("offsetStartSign", "-");
		recording = recordingOf(start);
		recording.populateRecording(offsets, right);
		assertEquals(start.getTimeInMillis() - 120 * 1000L, recording.getLicenceStartDate().getTimeInMillis());
		assertEquals(start.getTimeInMillis() - 120 * 1000L, recording.getAdjustedStartTime().getTimeInMillis());
	}

	private static Recording recordingOf(Calendar start) {
		Schedule schedule = new Schedule();
		// Clones, so adding the hour to the end does not move the start or the caller's Calendar.
		schedule.setStartTime((Calendar) start.clone());
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.HOUR_OF_DAY, 1);
		schedule.setEndTime(end);
		return new Recording(1L, schedule);
	}

	/**
	 * Start and duration are in seconds from the schedule start.
	 */
	private static PlaybackWindowRestrictions restriction(Long id, String type, long startSeconds, long durationSeconds) {
		PlaybackWindowRestrictions restriction = new PlaybackWindowRestrictions();
		restriction.setRestrictionId(id);
		restriction.setType(type);
		restriction.setStartTime(BigDecimal.valueOf(startSeconds));
		restriction.setDuration(BigDecimal.valueOf(durationSeconds));
		return restriction;
	}
}
