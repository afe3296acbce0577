/*
 * Drives the program guide pages as a logged-in admin over fixture rows that RecordingFixtures
 * writes for an RM at a free port. It searches the guide of that RM's pool and quick-approves the
 * first schedule. The approve creates the recording whose id the stop and delete then use, and
 * each of those checks the queue row it leaves. Last, a negated recording id is refused.
 */
package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;

import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;
import com.sysavio.tstv.rcs.async.JobsTestSupport;

/**
 * Program Guide through ProgramGuideViewAction as Struts joins it: the guide of an RM shows its
 * schedules; one is approved at once, stopped and deleted; a stale recording link is refused.
 */
public class ProgramGuideIT {

	@Test
	public void guideApprovesStopsAndDeletes() throws Exception {
		RecordingFixtures fixtures = new RecordingFixtures().insert(JobsTestSupport.freePort());
		RcsWebClient browser = new RcsWebClient();
		browser.login("admin", "admin");

		String page = browser.get("/programGuide.do");
		// Formatting in the fixture's zone keeps the search on the schedule's own day even if the
		// JVM runs elsewhere; 20:00 New York is already the next day in UTC.
		SimpleDateFormat date = new SimpleDateFormat("MM-dd-yyyy");
		date.setTimeZone(fixtures.start.getTimeZone());
		// PageForm.fields keeps the fetched page's form and overrides these fields; a 4-hour
		// window from 19:00 covers both one-hour schedules, 20:00 to 22:00.
		page = browser.post("/programGuide.do", PageForm.fields(page, "/programGuide.do", "searchCriteria.rmPoolId",
				fixtures.rmId + "_" + fixtures.poolId, "searchCriteria.startDate", date.format(fixtures.start.getTime()),
				"searchCriteria.startTime", "19:00:00", "searchCriteria.duration", "4", "searchCriteria.gotoPage", "1"));
		assertTrue(page, page.contains(fixtures.titles[0]) && page.contains(fixtures.titles[1]));
		// The link is matched as the HTML writes it, with the ampersand escaped.
		assertTrue(page, page.contains("quickApproveRecordable.do?scheduleId=" + fixtures.scheduleIds[0] + "&amp;poolId=" + fixtures.poolId));

		page = browser.get("/quickApproveRecordable.do", "scheduleId", Long.toString(fixtures.scheduleIds[0]), "poolId",
				Long.toString(fixtures.poolId));
		assertTrue(page, page.contains("The recording was approved."));
		// The max RECORDING_ID of the schedule and pool, or -1 if the approve stored none, which
		// would then fail the next assertion.
		String recordingId = Long.toString(fixtures.recordingId(0));
		assertTrue(page, page.contains("deleteRecordingFromGuide.do?recordingId=" + recordingId));

		page = browser.get("/stopRecordingFromGuide.do", "recordingId", recordingId);
		assertTrue(page, page.contains("The recording was stopped."));
		// Exactly one queue row of type 4 for the recording after the stop.
		assertEquals(1, RecordingFixtures.number("select count(*) from RECORDING_QUEUE where RECORDING_ID = ? and REQUEST_TYPE = 4",
				Long.valueOf(recordingId)));

		page = browser.get("/deleteRecordingFromGuide.do", "recordingId", recordingId);
		assertTrue(page, page.contains("The recording was deleted."));
		assertEquals(1, RecordingFixtures.number("select count(*) from RECORDING_QUEUE where RECORDING_ID = ? and REQUEST_TYPE = 3",
				Long.valueOf(recordingId)));

		// The negated id of a real recording gets the "does not exist" message, not a stop or
		// delete.
		page = browser.get("/deleteRecordingFromGuide.do", "recordingId", "-" + recordingId);
		assertTrue(page, page.contains("Recording -" + recordingId + " does not exist."));
	}
}
