package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;
import com.sysavio.tstv.rcs.async.JobsTestSupport;

/**
 * The home page through HomeAction as Struts joins it: the first recording requests waiting for
 * approval and the first recordings.
 */
public class HomeRecordingsIT {

	@Test
	public void homeListsRequestsAndRecordings() throws Exception {
		// earlier than the schedules of the other tests, so on the first rows
		Calendar start = Calendar.getInstance(TimeZone.getTimeZone(RecordingFixtures.ZONE));
		// Two hours from now in the fixtures' zone.
		start.add(Calendar.HOUR_OF_DAY, 2);
		RecordingFixtures fixtures = new RecordingFixtures().insert(JobsTestSupport.freePort(), start);
		RcsWebClient browser = new RcsWebClient();
		browser.login("admin", "admin");
		// A selected schedule is posted as "scheduleId,poolId". Only schedule 0 is approved, so
		// its title lands under recordings and title 1 stays a request.
		browser.post("/approveRecording.do", "approveRecordingPageRequest", "true", "scheduleSelected",
				fixtures.scheduleIds[0] + "," + fixtures.poolId);

		String page = browser.get("/home.do");
		// Each section is cut between its heading and the next one; if a heading is missing,
		// substring throws.
		String upcoming = page.substring(page.indexOf("Upcoming Tasks"), page.indexOf("<h2>Manage Recordings"));
		String recordings = page.substring(page.indexOf("<h2>Manage Recordings"), page.indexOf("Recent Activities"));
		assertTrue(upcoming, upcoming.contains(fixtures.titles[1]));
		assertTrue(recordings, recordings.contains(fixtures.titles[0]));
	}
}
