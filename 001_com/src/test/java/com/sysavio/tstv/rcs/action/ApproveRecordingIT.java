/*
 * Drives the Approve Recording Requests page over HTTP on the two schedules RecordingFixtures
 * inserts, checking the listing, searches, CSV export and save-as-rule against the returned HTML
 * and the database. Each search reuses the fields of the last page through PageForm.fields with
 * the criteria under test laid over them, so every post carries the page's full form.
 */
package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;
import com.sysavio.tstv.rcs.async.JobsTestSupport;

/**
 * Approve Recording Requests through ApproveRecordingAction as Struts joins it: the recordable
 * schedules are listed, searched, exported and approved.
 */
public class ApproveRecordingIT {

	private RecordingFixtures fixtures;
	private RcsWebClient browser;

	@Before
	public void setUp() throws Exception {
		fixtures = new RecordingFixtures().insert(JobsTestSupport.freePort());
		browser = new RcsWebClient();
		browser.login("admin", "admin");
	}

	@Test
	public void searchAndApproveTheSelectedSchedule() throws Exception {
		// The rule is inserted directly and mapped to the fixture RM so the page's rule list has
		// one known entry to look for.
		long ruleId = ConfigFixtures.nextval("RECORDING_RULES_SEQ");
		ConfigFixtures.update("insert into RECORDING_RULES (RULE_ID, NAME, STATE, AUTO_APPROVE) values (?, ?, 1, 0)", ruleId, "Rule " + fixtures.run);
		ConfigFixtures.update("insert into REC_RULES_RM_MAP (RULE_ID, RM_ID) values (?, ?)", ruleId, fixtures.rmId);
		// The count of "loading recording rules" alarms is taken before the page load and must be
		// unchanged after it.
		String alarms = "select count(*) from ALARM_ACTIVITYLOG where DESCRIPTION like '%loading recording rules%'";
		long alarmsBefore = RecordingFixtures.number(alarms);
		String page = browser.get("/showApproveRecording.do", "approveRecordingPageRequest", "true");
		assertTrue(page, page.contains("<option value=\"" + ruleId + "\">Rule " + fixtures.run + "</option>"));
		assertEquals(alarmsBefore, RecordingFixtures.number(alarms));
		// Limiting the search to the fixture station lists both fixture schedules.
		page = browser.post("/searchApproveRecording.do", PageForm.fields(page, "/searchApproveRecording.do", "channelIdsCommaSeparated",
				fixtures.stationId));
		assertTrue(page, page.contains(fixtures.titles[0]) && page.contains(fixtures.titles[1]));

		// A start date after the end date is answered with a message instead of results.
		String[] search = PageForm.fields(page, "/searchApproveRecording.do", "dateTimeRangeModel.startDate", "12-20-2030",
				"dateTimeRangeModel.endDate", "12-15-2030");
		page = browser.post("/searchApproveRecording.do", search);
		assertTrue(page, page.contains("The start date must not be after the end date."));

		// the second schedule only: on its day, between 20:30 and 23:00 headend time
		String day = fixtures.start.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH).toUpperCase();
		// The dates are blanked so only the weekday and the time-of-day window filter; the weekday
		// is fixtures.start's name in upper-case English, e.g. MONDAY.
		search = PageForm.fields(page, "/searchApproveRecording.do", "dateTimeRangeModel.startDate", "", "dateTimeRangeModel.endDate", "",
				"channelIdsCommaSeparated", fixtures.stationId, "dayOfWeek", day, "startTimeOfDayHours", "20", "startTimeOfDayMinutes", "30",
				"endTimeOfDayHours", "23", "endTimeOfDayMinutes", "00");
		page = browser.post("/searchApproveRecording.do", search);
		assertTrue(page, page.contains(fixtures.titles[1]));
		assertFalse(page, page.contains(fixtures.titles[0]));

		// scheduleSelected is "scheduleId,poolId" for one schedule; once approved, that schedule
		// drops out of the list, as the last assertion checks.
		page = browser.post("/approveRecording.do", "approveRecordingPageRequest", "true", "scheduleSelected",
				fixtures.scheduleIds[1] + "," + fixtures.poolId);
		assertTrue(page, page.contains("The recording was created."));
		assertEquals(2, RecordingFixtures.number("select STATUS from RECORDING where RECORDING_ID = ?", fixtures.recordingId(1)));
		assertFalse(page, page.contains(fixtures.titles[1]));
	}

	@Test
	public void exportAndSaveAsRuleTakeTheSearch() throws Exception {
		String page = browser.get("/showApproveRecording.do", "approveRecordingPageRequest", "true");
		// The export link's query is cut from the page, from after "/exportApproveRecording.do?"
		// up to the next single quote, with &amp; turned back into &. For a query "a=x&b=y" the
		// names a and b are taken, each sent as 1 after the search fields.
		String export = page.substring(page.indexOf("/exportApproveRecording.do?") + "/exportApproveRecording.do?".length());
		export = export.substring(0, export.indexOf('\'')).replace("&amp;", "&");
		String[] params = PageForm.fields(page, "/searchApproveRecording.do", "channelIdsCommaSeparated", fixtures.stationId);
		String[] all = new String[params.length + 4];
		System.arraycopy(params, 0, all, 0, params.length);
		all[params.length] = export.split("&")[0].split("=")[0];
		all[params.length + 1] = "1";
		all[params.length + 2] = export.split("&")[1].split("=")[0];
		all[params.length + 3] = "1";
		// The export must answer with CSV, whose header starts Title,Channel and whose rows hold
		// title then call sign, not an HTML page.
		String csv = browser.post("/exportApproveRecording.do", all);
		assertTrue(csv, csv.startsWith("Title,Channel"));
		assertTrue(csv, csv.contains(fixtures.titles[0] + "," + fixtures.callSign) && csv.contains(fixtures.titles[1]));
		assertFalse(csv, csv.contains("<html"));

		// Save as Rule gets the same search fields without the export pair and opens the
		// create-rule form with the station filled in.
		page = browser.post("/saveAsRuleApproveRecording.do", params);
		assertTrue(page, page.contains("action=\"/RCS/createRecordingRule.do\""));
		assertTrue(page, page.contains("name=\"channelIdsCommaSeparated\" value=\"" + fixtures.stationId + "\""));
	}
}
