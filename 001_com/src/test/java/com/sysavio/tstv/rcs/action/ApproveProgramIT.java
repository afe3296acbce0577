package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;
import com.sysavio.tstv.rcs.async.JobsTestSupport;

/**
 * Approve Program through ApproveProgramAction as Struts joins it: a schedule becomes a recording
 * queued for its RM; the recording is updated, extended and kept on the page by the change-image path.
 */
public class ApproveProgramIT {

	private RecordingFixtures fixtures;
	private RcsWebClient browser;

	@Before
	public void setUp() throws Exception {
		fixtures = new RecordingFixtures().insert(JobsTestSupport.freePort());
		browser = new RcsWebClient();
		browser.login("admin", "admin");
	}

	private String createPage() throws Exception {
		return browser.get("/createApproveProgram.do", "scheduleId", Long.toString(fixtures.scheduleIds[0]), "poolId",
				Long.toString(fixtures.poolId), "cancelForward", "showApproveRecording.do");
	}

	@Test
	public void approveMakesAQueuedRecordingAndRefusesAnEndOffsetBeyondTheRight() throws Exception {
		String page = createPage();
		assertTrue(page, page.contains(fixtures.titles[0]));

		page = browser.post("/approveProgram.do", PageForm.fields(page, "/approveProgram.do", "value(offsetEndMinute)", "20"));
		assertTrue(page, page.contains("must be less than or equal to the end offset of the right"));
		assertEquals(-1, fixtures.recordingId(0));

		page = browser.post("/approveProgram.do", PageForm.fields(createPage(), "/approveProgram.do", "value(offsetStartSign)", "-",
				"value(offsetStartMinute)", "2", "value(offsetEndMinute)", "3"));
		assertTrue(page, page.contains("The recording was created."));
		long recordingId = fixtures.recordingId(0);
		assertEquals(2, RecordingFixtures.number("select STATUS from RECORDING where RECORDING_ID = ?", recordingId));
		assertEquals(-120, RecordingFixtures.number("select OFFSET_START_TIME from RECORDING where RECORDING_ID = ?", recordingId));
		assertEquals(1, RecordingFixtures.number("select count(*) from RECORDING_QUEUE where RECORDING_ID = ?", recordingId));
		assertEquals("Provider", ConfigFixtures.value("select PROVIDER_NAME from RECORDING where RECORDING_ID = ?", recordingId));
		assertEquals("Provider", ConfigFixtures.value("select PROVIDER_NAME from RECORDING_QUEUE where RECORDING_ID = ?", recordingId));
	}

	@Test
	public void updateExtendAndChangeImageKeepTheRecording() throws Exception {
		browser.post("/approveProgram.do", PageForm.fields(createPage(), "/approveProgram.do"));
		String recordingId = Long.toString(fixtures.recordingId(0));

		// approved again from Details, its empty metadata (no MPAA rating, billing id) unchanged
		String page = browser.get("/updateApproveProgram.do", "recordingId", recordingId, "scheduleId",
				Long.toString(fixtures.scheduleIds[0]), "cancelForward", "searchRecordings.do");
		page = browser.post("/approveProgram.do", PageForm.fields(page, "/approveProgram.do", "value(mpaaRating)", ""));
		assertTrue(page, page.contains("The recording was created."));

		page = browser.get("/updateApproveProgram.do", "recordingId", recordingId, "scheduleId",
				Long.toString(fixtures.scheduleIds[0]), "cancelForward", "searchRecordings.do");
		assertTrue(page, page.contains("value=\"Extend\""));
		browser.post("/extendRecording.do", PageForm.fields(page, "/approveProgram.do", "value(offsetEndMinute)", "5"));
		assertEquals(300, RecordingFixtures.number("select OFFSET_END_TIME from RECORDING where RECORDING_ID = ?", Long.valueOf(recordingId)));

		page = browser.get("/updateApproveProgram.do", "recordingId", recordingId, "scheduleId",
				Long.toString(fixtures.scheduleIds[0]), "cancelForward", "searchRecordings.do");
		page = browser.post("/changeRecordingImage.do", PageForm.fields(page, "/approveProgram.do", "value(priority)", "2"));
		assertTrue(page, page.contains("action=\"/RCS/approveProgram.do\""));
		assertEquals(2, RecordingFixtures.number("select PRIORITY from RECORDING where RECORDING_ID = ?", Long.valueOf(recordingId)));
	}
}
