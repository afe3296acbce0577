/*
 * Each test starts RmStub, inserts recording fixtures bound to its port and approves both fixture
 * schedules as admin; report then asks the stub to send a status to the application's /Status URL,
 * and the test reads RECORDING and ALARM_ACTIVITYLOG rows back through RecordingFixtures.
 */
package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;

import stubs.rm.RmStub;

/**
 * Recording status reports of an RM, sent by the RM stand-in to /Status (servlet/StatusServlet): the
 * recording takes the reported state and keeps each report in its logs, which Manage Recordings shows.
 */
public class StatusServletIT {

	private RmStub stub;
	private RecordingFixtures fixtures;
	private RcsWebClient browser;

	@Before
	public void setUp() throws Exception {
		stub = RmStub.start(0);
		fixtures = new RecordingFixtures().insert(stub.getPort());
		browser = new RcsWebClient();
		browser.login("admin", "admin");
		// Each scheduleSelected value joins a schedule id and the pool id with a comma, and both
		// schedules are approved before any report.
		browser.post("/approveRecording.do", "approveRecordingPageRequest", "true", "scheduleSelected",
				fixtures.scheduleIds[0] + "," + fixtures.poolId, "scheduleSelected", fixtures.scheduleIds[1] + "," + fixtures.poolId);
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/** Asks the stand-in to report the status of the recording to RCS; returns its answer */
	private String report(int schedule, int status, String description) throws Exception {
		// Query values are concatenated unencoded, so descriptions must hold no spaces, & or other
		// characters needing escape; rcsUrl tells the stub where to send the report.
		URL url = new URL("http://127.0.0.1:" + stub.getPort() + RmStub.POST_STATUS_PATH + "?assetId=" + fixtures.assetId(schedule) + "&poolId="
				+ fixtures.poolId + "&rmId=" + fixtures.rmId + "&status=" + status + "&errorDescription=" + description + "&rcsUrl="
				+ RcsWebClient.BASE_URL + "/Status");
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			// A non-success HTTP answer from the stub makes getInputStream throw IOException,
			// which fails the test.
			return IOUtils.toString(conn.getInputStream(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	@Test
	public void reportsSetTheStateAndTheLogs() throws Exception {
		long recordingId = fixtures.recordingId(0);
		String answer = report(0, 202, "Capturing");
		assertTrue(answer, answer.contains("RCS answered HTTP 200"));
		assertEquals(3, RecordingFixtures.number("select STATUS from RECORDING where RECORDING_ID = ?", recordingId));
		// Report 202 sets STATUS to 3 and keeps the raw 202 in STATUS_CODE.
		assertEquals(202, RecordingFixtures.number("select STATUS_CODE from RECORDING where RECORDING_ID = ?", recordingId));

		report(0, 204, "Completed");
		// A later 204 moves STATUS to 4.
		assertEquals(4, RecordingFixtures.number("select STATUS from RECORDING where RECORDING_ID = ?", recordingId));

		String page = browser.get("/showRecordingLogs.do", "recordingId", Long.toString(recordingId), "poolId",
				Long.toString(fixtures.poolId), "assetId", fixtures.assetId(0));
		// Both reports appear on the recording's log page, which is keyed by recording, pool and
		// asset.
		assertTrue(page, page.contains("Capturing") && page.contains("Completed"));

		// an ending state stays: a later failure report does not replace it
		report(0, 505, "Late");
		assertEquals(4, RecordingFixtures.number("select STATUS from RECORDING where RECORDING_ID = ?", recordingId));
	}

	@Test
	public void aFailureReportRaisesAnAlarmWithItsErrorCode() throws Exception {
		// The run suffix keeps the description unique, so exactly one matching alarm row is
		// expected even on a reused database.
		String description = "No-start-" + fixtures.run;
		report(1, 505, description);
		assertEquals(5, RecordingFixtures.number("select STATUS from RECORDING where RECORDING_ID = ?", fixtures.recordingId(1)));
		assertEquals(1, RecordingFixtures.number("select count(*) from ALARM_ACTIVITYLOG where ERROR_CODE = 505 and DESCRIPTION = ?",
				description));
	}
}
