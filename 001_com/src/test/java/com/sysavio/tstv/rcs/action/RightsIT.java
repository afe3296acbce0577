package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;

/**
 * Rights of a contract through RightsAction as Struts joins it, on a fixture schedule: a right outside its
 * contract's dates refused, then created with a station, a program and a series, listed, shown and updated.
 */
public class RightsIT {

	@Test
	public void createsListsShowsAndUpdatesRight() throws Exception {
		RightsFixtures.Schedule s = RightsFixtures.insertSchedule();
		RcsWebClient browser = new RcsWebClient();
		browser.login("admin", "admin");
		String holderId = RightsFixtures.createCopyrightHolder(browser, "Rights Holder " + s.suffix);
		String contractId = RightsFixtures.createContract(browser, holderId, "Rights Contract " + s.suffix, "01-01-2026", "12-31-2031");
		assertNotNull(contractId);
		String name = "Right " + s.suffix;

		List<String> fields = RightsFixtures.formFields(browser.get("/preCreateRights.do"), "/createRight.do");
		RightsFixtures.set(fields, "copyrightHolderId", holderId);
		RightsFixtures.set(fields, "contractId", contractId);
		RightsFixtures.set(fields, "name", name);
		RightsFixtures.set(fields, "rmIdsCommaSeparated", String.valueOf(s.rmId));
		RightsFixtures.set(fields, "channelIdsCommaSeparated", s.stationId);
		RightsFixtures.set(fields, "programIdsCommaSeparated", s.programId);
		RightsFixtures.set(fields, "seriesIdsCommaSeparated", s.seriesId);
		RightsFixtures.set(fields, "dateTimeRangeModel.startDate", "06-01-2025");
		RightsFixtures.set(fields, "dateTimeRangeModel.endDate", "06-01-2031");
		String refused = browser.post("/createRight.do", RightsFixtures.array(fields));
		assertTrue(refused, refused.contains("The start and end dates must be within the contract period."));

		RightsFixtures.set(fields, "dateTimeRangeModel.startDate", "06-01-2026");
		String list = browser.post("/createRight.do", RightsFixtures.array(fields));
		assertTrue(list, list.contains("Right " + name + " was created."));
		String rightId = RightsFixtures.queryValue("SELECT RIGHT_ID FROM \"RIGHT\" WHERE NAME = '" + name + "'");
		assertNotNull(rightId);

		list = browser.get("/searchRights.do", "copyrightHolderId", holderId, "contractId", contractId);
		assertTrue(list, list.contains(">" + name + "</a>") && list.contains("CS" + s.suffix) && list.contains(s.programTitle));

		String edit = browser.get("/getRight.do", "rightId", rightId);
		assertTrue(edit, edit.contains(s.programTitle) && edit.contains(s.seriesTitle) && edit.contains("CS" + s.suffix));
		fields = RightsFixtures.formFields(edit, "/updateRight.do");
		RightsFixtures.set(fields, "name", name + " v2");
		list = browser.post("/updateRight.do", RightsFixtures.array(fields));
		assertTrue(list, list.contains("Right " + name + " v2 was updated."));
	}
}
