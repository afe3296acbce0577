/*
 * Both tests log in as admin and read answers as text: the first creates activity and a refused
 * delete, then filters the status list and acknowledges the resulting alarm; the second reads the
 * XML and plain-number answers the status page polls.
 */
package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;

/**
 * The status page (AlarmActivityLogAction through Struts) lists the activity the users left and
 * filters it; the error code list (ErrorCodeAction) and the latest time stamp (TopicAction) it polls.
 */
public class StatusIT {

	@Test
	public void statusListsAndFiltersTheActivity() throws Exception {
		RcsWebClient admin = new RcsWebClient();
		admin.login("admin", "admin");
		String role = "Audited" + System.nanoTime();
		// Creating a role leaves an activity entry naming the role and its creator.
		RoleIT.createRole(admin, role, "Reporting", "View");

		String page = admin.get("/showAllEvents.do");
		assertTrue(page, page.contains("Role " + role + " created by admin."));
		assertTrue(page, page.contains("User admin logged in."));

		page = admin.post("/searchStatus.do", "rcsSelected", "on", "rmId", "All", "errorCode", "All",
				"severity", "ALL", "event", "Role Tasks", "dateTimeRangeModel.startDate", "",
				"dateTimeRangeModel.endDate", "");
		assertTrue(page, page.contains("Role " + role + " created by admin."));
		// The Role Tasks event filter keeps the role entry and drops the login entry.
		assertFalse(page, page.contains("User admin logged in."));

		// a refused delete raises alarm 1312, found by its error code, then acknowledged
		page = admin.post("/deleteRoles.do", "selectedRoles", "1:Administrator");
		// The posted value 1:Administrator names a role some user holds, so the delete is refused
		// and raises the alarm.
		assertTrue(page, page.contains("Role is assigned to one or more users: Administrator"));
		page = admin.post("/searchStatus.do", "rcsSelected", "on", "rmId", "All", "errorCode", "1312",
				"severity", "ALL", "event", "ALL", "dateTimeRangeModel.startDate", "",
				"dateTimeRangeModel.endDate", "");
		assertTrue(page, page.contains("Deleting role Administrator failed"));
		assertFalse(page, page.contains("Role " + role + " created by admin."));
		// The alarm's id is read from its acknowledge checkbox.
		String alarmId = RoleIT.find(page, "name=\"authorizeAlarmId\" value=\"(\\d+)\"");
		page = admin.post("/authorizeAlarms.do", "authorizeAlarmId", alarmId);
		assertTrue(page, page.contains("The selected alarms were acknowledged."));
		// Once acknowledged the alarm has no checkbox left, and its ACKNOWLEDGED column holds 1.
		assertFalse(page, page.contains("name=\"authorizeAlarmId\" value=\"" + alarmId + "\""));
		assertEquals(1, RecordingFixtures.number("select ACKNOWLEDGED from ALARM_ACTIVITYLOG where ID = ?", Long.valueOf(alarmId)));

		page = admin.post("/searchStatus.do", "severity", "ALL", "event", "ALL",
				"dateTimeRangeModel.startDate", "", "dateTimeRangeModel.endDate", "");
		// Without rcsSelected or rmId no component is chosen, and the search is refused.
		assertTrue(page, page.contains("Please enter a valid component."));
	}

	@Test
	public void errorCodesAndTimeStampAreServed() throws Exception {
		RcsWebClient admin = new RcsWebClient();
		admin.login("admin", "admin");
		String xml = admin.get("/getErrorCodeOptionItemsList.do");
		assertTrue(xml, xml.startsWith("<errorcodes>") && xml.contains("<errorcode><id>1312</id>"));
		// the recording topic is stamped with the time of the request
		long before = System.currentTimeMillis();
		long stamp = Long.parseLong(admin.get("/getLatestTimeStamp.do", "topic", "recording").trim());
		// before is read ahead of the request and the upper bound after it, so the check holds
		// only while the server and the test share one clock.
		assertTrue(stamp + " not within the request", stamp >= before && stamp <= System.currentTimeMillis());
		// A topic other than recording is answered with 0.
		assertTrue(admin.get("/getLatestTimeStamp.do", "topic", "other").trim().equals("0"));
	}
}
