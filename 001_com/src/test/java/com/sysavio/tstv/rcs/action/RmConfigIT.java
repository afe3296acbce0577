/*
 * Runs the RM pages as a logged-in admin against an RmStub, which is started before each test and
 * stopped after. Each test also gets a fresh headend. fields builds the RM form post that every
 * request sends. An add is refused by the licence and stores no row. Edits, updates and deletes of
 * an RM row inserted directly reach the stub, and an update to an RM nothing listens for gives the
 * communication failure.
 */
package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;
import com.sysavio.tstv.rcs.async.JobsTestSupport;

import stubs.rm.RmStub;

/**
 * RMs through RMConfigAction as Struts joins it: the add is refused by the licence; edit, update and
 * delete of fixture RMs send their configuration to the RM stand-in.
 */
public class RmConfigIT {

	private RmStub stub;
	private RcsWebClient browser;
	private String headendId;

	@Before
	public void setUp() throws Exception {
		// Started with 0; the tests read the port it listens on back through getPort.
		stub = RmStub.start(0);
		headendId = ConfigFixtures.headend();
		browser = new RcsWebClient();
		browser.login("admin", "admin");
	}

	@After
	public void tearDown() {
		// Runs even when a test fails, so no stub outlives its test.
		stub.stop();
	}

	/**
	 * Name and value pairs in the order the RM form posts them; only id, name, IP, port and
	 * requested state vary, and the maintenance window is all zero.
	 */
	private String[] fields(long rmId, String name, String ip, int port, String reqState) {
		return new String[] { "rmId", Long.toString(rmId), "rmName", name, "rmIP", ip, "rmPort", Integer.toString(port),
				"headendId", headendId, "backOfficeIP", "127.0.0.1", "backOfficePort", "8081", "exportAttempts", "3",
				"exportAttemptsInterval", "60", "packageUrl", "http://127.0.0.1/pkg", "rmType", "ETV", "reqState", reqState,
				"operState", "0", "preprovisioningInterval", "10", "startBlackout", "0", "stopBlackout", "0",
				"forceReset", "false", "forceDelete", "false", "maintenanceWindow.startHours", "0",
				"maintenanceWindow.startMinutes", "0", "maintenanceWindow.durationHours", "0",
				"maintenanceWindow.durationMinutes", "0" };
	}

	@Test
	public void addIsRefusedByTheLicence() throws Exception {
		String name = "rm-new-" + ConfigFixtures.RUN;
		String[] add = fields(0, name, "127.0.0.1", stub.getPort(), "0");
		// Index 1 is the rmId value; emptying it makes the post an add rather than an update.
		add[1] = "";
		String page = browser.post("/saveRM.do", add);
		assertTrue(page, page.contains("Unable to read the licence file"));
		assertEquals(0, RecordingFixtures.number("select count(*) from RM where NAME = ?", name));
	}

	@Test
	public void editUpdateAndDeleteReachTheStandIn() throws Exception {
		String name = "rm-a-" + ConfigFixtures.RUN;
		long rmId = ConfigFixtures.rm(name, headendId, stub.getPort(), 0);

		String page = browser.get("/editRM.do", "rmId", Long.toString(rmId));
		assertTrue(page, page.contains("value=\"" + name + "\""));

		// The last octet, 300, is over 255, so the update is refused before anything is sent.
		page = browser.post("/updateRM.do", fields(rmId, name, "127.0.0.300", stub.getPort(), "1"));
		assertTrue(page, page.contains("Please enter a valid IP address."));

		page = browser.post("/updateRM.do", fields(rmId, name, "127.0.0.1", stub.getPort(), "1"));
		assertTrue(page, page.contains("The RM was updated."));
		// The stub keeps the id of the RM whose configuration it received.
		assertEquals(Long.valueOf(rmId), stub.getRmId());

		page = browser.post("/updateRM.do", fields(rmId, name, "127.0.0.1", stub.getPort(), "0"));
		assertTrue(page, page.contains("The RM was updated."));
		// an alarm of the RM whose id starts with this one's, and one of this RM's RTC: only the latter goes with the RM
		String alarm = "insert into ALARM_ACTIVITYLOG (ID, TYPE, COMPONENT, DESCRIPTION, UPDATE_DATE) values (ALARM_ACTIVITYLOG_SEQ.nextval, 1, ?, 'RM down', sysdate)";
		// For rmId 42 this component is "420", an id that only starts with the RM's id; the next
		// one, "42-1", belongs to the RM itself.
		ConfigFixtures.update(alarm, rmId + "0");
		ConfigFixtures.update(alarm, rmId + "-1");
		page = browser.post("/deleteRM.do", fields(rmId, name, "127.0.0.1", stub.getPort(), "0"));
		assertTrue(page, page.contains("The RM was deleted."));
		// The delete keeps the row and marks it with IS_DELETED 1.
		assertEquals(1, RecordingFixtures.number("select IS_DELETED from RM where RM_ID = ?", rmId));
		String alarms = "select count(*) from ALARM_ACTIVITYLOG where COMPONENT = ?";
		// Only the "-1" component's alarm goes with the RM; the look-alike "0" one stays.
		assertEquals(1, RecordingFixtures.number(alarms, rmId + "0"));
		assertEquals(0, RecordingFixtures.number(alarms, rmId + "-1"));
	}

	@Test
	public void standInDownGivesTheCommunicationFailure() throws Exception {
		String name = "rm-down-" + ConfigFixtures.RUN;
		// No stub is started on this port, so the update cannot reach any RM.
		int port = JobsTestSupport.freePort();
		long rmId = ConfigFixtures.rm(name, headendId, port, 0);
		String page = browser.post("/updateRM.do", fields(rmId, name, "127.0.0.1", port, "1"));
		assertTrue(page, page.contains("Communication with the RM failed."));
		// The row still has REQUESTED_STATE 0, so the failed update to 1 was not stored.
		assertNotNull(ConfigFixtures.value("select RM_ID from RM where RM_ID = ? and REQUESTED_STATE = 0", rmId));
	}
}
