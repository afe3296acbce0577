/*
 * Before each test, new recording fixtures are inserted on a free port and the first schedule is
 * approved into the fixture pool, giving a scheduled recording to find. The test searches by
 * station and opens the monitor page. It then posts the search form twice: first with CANCEL,
 * which must be refused, then with DELETE, which must leave one RECORDING_QUEUE row of request
 * type 3 for that recording.
 */
package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;
import com.sysavio.tstv.rcs.async.JobsTestSupport;

/**
 * Manage Recordings through ManageRecordingAction as Struts joins it: the recordings are searched,
 * monitored and deleted.
 */
public class ManageRecordingIT {

	private RecordingFixtures fixtures;
	private RcsWebClient browser;

	@Before
	public void setUp() throws Exception {
		fixtures = new RecordingFixtures().insert(JobsTestSupport.freePort());
		browser = new RcsWebClient();
		browser.login("admin", "admin");
		// scheduleSelected is "scheduleId,poolId", e.g. schedule 17 and pool 3 give "17,3".
		browser.post("/approveRecording.do", "approveRecordingPageRequest", "true", "scheduleSelected",
				fixtures.scheduleIds[0] + "," + fixtures.poolId);
	}

	@Test
	public void searchMonitorAndDelete() throws Exception {
		long recordingId = fixtures.recordingId(0);
		String page = browser.get("/searchRecordings.do");
		// Reuses every field of the page's search form, only setting the channel list to the
		// fixture station.
		String[] search = PageForm.fields(page, "/searchRecordings.do", "channelIdsCommaSeparated", fixtures.stationId);
		page = browser.post("/searchRecordings.do", search);
		assertTrue(page, page.contains(fixtures.titles[0]) && page.contains("Scheduled"));

		String monitor = browser.get("/monitorRecording.do", "recordingId", Long.toString(recordingId), "backActionName",
				"searchRecordings.do");
		assertTrue(monitor, monitor.contains(fixtures.callSign) && monitor.contains("Scheduled"));

		// The form of the result page is submitted again, so the search criteria travel with the
		// chosen operation and recording.
		page = browser.post("/searchRecordings.do", PageForm.fields(page, "/searchRecordings.do", "stopOrDelete", "CANCEL",
				"selectedRecordings", Long.toString(recordingId)));
		assertTrue(page, page.contains("The operation is not supported."));

		page = browser.post("/searchRecordings.do", PageForm.fields(page, "/searchRecordings.do", "stopOrDelete", "DELETE",
				"selectedRecordings", Long.toString(recordingId)));
		assertTrue(page, page.contains("The recording was deleted."));
		// The delete is checked through the queued request row of type 3, not by the recording's
		// absence.
		assertEquals(1, RecordingFixtures.number("select count(*) from RECORDING_QUEUE where RECORDING_ID = ? and REQUEST_TYPE = 3",
				recordingId));
	}
}
