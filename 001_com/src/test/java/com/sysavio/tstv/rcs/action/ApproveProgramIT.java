/*
 * Exercises approving a schedule through the Approve Program pages on the rows RecordingFixtures
 * inserts, then reads RECORDING and RECORDING_QUEUE to check the outcome. Most requests go through
 * RcsWebClient with fields scraped by PageForm.fields from the page just served, so each post
 * carries the page's whole form with only the named fields changed. One approval runs in an
 * HtmlUnit WebClient so the page's own script sets the provider value. createPage is the shared
 * way into the form for the first schedule.
 */
package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Before;
import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;
import com.sysavio.tstv.rcs.async.JobsTestSupport;

/**
 * Approve Program through ApproveProgramAction as Struts joins it: a schedule becomes a recording
 * queued for its RM with the provider chosen on the page; the recording is updated, extended and kept on the page by the change-image path.
 */
public class ApproveProgramIT {

	private RecordingFixtures fixtures;
	private RcsWebClient browser;

	@Before
	public void setUp() throws Exception {
		// insert receives a free port for the fixture RM; the ids, titles and run tag it fills are
		// what every later assertion looks up.
		fixtures = new RecordingFixtures().insert(JobsTestSupport.freePort());
		browser = new RcsWebClient();
		browser.login("admin", "admin");
	}

	private String createPage() throws Exception {
		// scheduleIds[0] and poolId pick the first fixture schedule, and cancelForward names the
		// page Cancel returns to.
		return browser.get("/createApproveProgram.do", "scheduleId", Long.toString(fixtures.scheduleIds[0]), "poolId",
				Long.toString(fixtures.poolId), "cancelForward", "showApproveRecording.do");
	}

	@Test
	public void approveMakesAQueuedRecordingAndRefusesAnEndOffsetBeyondTheRight() throws Exception {
		String page = createPage();
		assertTrue(page, page.contains(fixtures.titles[0]));

		// The end offset is overridden to 20 minutes on top of the page's fields; the refusal
		// leaves no recording, which recordingId(0) reports as -1.
		page = browser.post("/approveProgram.do", PageForm.fields(page, "/approveProgram.do", "value(offsetEndMinute)", "20"));
		assertTrue(page, page.contains("must be less than or equal to the end offset of the right"));
		assertEquals(-1, fixtures.recordingId(0));

		// approved in a browser with another provider chosen: the page's script sends that provider's name
		String provider = "Smith & Sons " + fixtures.run;
		// The provider is added through addMetadata so it is offered in the page's provider list;
		// its name holds an ampersand and spaces, and the asserts below compare it whole in both
		// tables.
		assertEquals("success", browser.post("/addMetadata.do", "id", "P" + fixtures.run, "name", provider, "type", "Provider"));
		try (WebClient web = new WebClient()) {
			HtmlPage login = web.getPage(RcsWebClient.BASE_URL + "/login.do");
			login.<HtmlInput> getHtmlElementById("j_username").type("admin");
			login.<HtmlInput> getHtmlElementById("j_password").type("admin");
			// The HtmlUnit client logs in on its own and keeps its own session cookie, apart from
			// browser's.
			login.getForms().get(0).getInputByValue("Login").click();
			HtmlForm form = web.<HtmlPage> getPage(RcsWebClient.BASE_URL + "/createApproveProgram.do?cancelForward=showApproveRecording.do&scheduleId="
					+ fixtures.scheduleIds[0] + "&poolId=" + fixtures.poolId).getFormByName("approveProgramForm");
			// Sign "-" with 2 minutes gives a start offset of -2 × 60 = -120 seconds, the value
			// checked below.
			form.getSelectByName("value(provider)").setSelectedAttribute("P" + fixtures.run, true);
			form.getSelectByName("value(offsetStartSign)").setSelectedAttribute("-", true);
			form.getInputByName("value(offsetStartMinute)").setValue("2");
			form.getInputByName("value(offsetEndMinute)").setValue("3");
			page = form.getInputByValue("Approve").<HtmlPage> click().asXml();
		}
		assertTrue(page, page.contains("The recording was created."));
		long recordingId = fixtures.recordingId(0);
		// STATUS 2 and exactly one RECORDING_QUEUE row are what this approval is expected to
		// leave.
		assertEquals(2, RecordingFixtures.number("select STATUS from RECORDING where RECORDING_ID = ?", recordingId));
		assertEquals(-120, RecordingFixtures.number("select OFFSET_START_TIME from RECORDING where RECORDING_ID = ?", recordingId));
		assertEquals(1, RecordingFixtures.number("select count(*) from RECORDING_QUEUE where RECORDING_ID = ?", recordingId));
		assertEquals(provider, ConfigFixtures.value("select PROVIDER_NAME from RECORDING where RECORDING_ID = ?", recordingId));
		assertEquals(provider, ConfigFixtures.value("select PROVIDER_NAME from RECORDING_QUEUE where RECORDING_ID = ?", recordingId));
	}

	@Test
	public void updateExtendAndChangeImageKeepTheRecording() throws Exception {
		// Approves the first schedule with the page's defaults so the steps below have a recording
		// to reopen.
		browser.post("/approveProgram.do", PageForm.fields(createPage(), "/approveProgram.do"));
		String recordingId = Long.toString(fixtures.recordingId(0));

		// approved again from Details, its empty metadata (no MPAA rating, billing id) unchanged
		String page = browser.get("/updateApproveProgram.do", "recordingId", recordingId, "scheduleId",
				Long.toString(fixtures.scheduleIds[0]), "cancelForward", "searchRecordings.do");
		// mpaaRating is posted empty, as for a recording whose metadata was never filled in, and
		// the approval must still succeed.
		page = browser.post("/approveProgram.do", PageForm.fields(page, "/approveProgram.do", "value(mpaaRating)", ""));
		assertTrue(page, page.contains("The recording was created."));

		page = browser.get("/updateApproveProgram.do", "recordingId", recordingId, "scheduleId",
				Long.toString(fixtures.scheduleIds[0]), "cancelForward", "searchRecordings.do");
		assertTrue(page, page.contains("value=\"Extend\""));
		// Fields come from the update page but go to extendRecording.do; an end offset of 5
		// minutes is stored as 5 × 60 = 300 seconds.
		browser.post("/extendRecording.do", PageForm.fields(page, "/approveProgram.do", "value(offsetEndMinute)", "5"));
		assertEquals(300, RecordingFixtures.number("select OFFSET_END_TIME from RECORDING where RECORDING_ID = ?", Long.valueOf(recordingId)));

		page = browser.get("/updateApproveProgram.do", "recordingId", recordingId, "scheduleId",
				Long.toString(fixtures.scheduleIds[0]), "cancelForward", "searchRecordings.do");
		page = browser.post("/changeRecordingImage.do", PageForm.fields(page, "/approveProgram.do", "value(priority)", "2"));
		// The change-image path returns the approve form again, its action still
		// approveProgram.do, while the new priority 2 is already stored.
		assertTrue(page, page.contains("action=\"/RCS/approveProgram.do\""));
		assertEquals(2, RecordingFixtures.number("select PRIORITY from RECORDING where RECORDING_ID = ?", Long.valueOf(recordingId)));
	}
}
