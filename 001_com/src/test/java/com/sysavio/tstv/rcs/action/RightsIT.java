package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

		String form = browser.get("/preCreateRights.do");
		String[] right = { "copyrightHolderId", holderId, "contractId", contractId, "name", name,
				"rmIdsCommaSeparated", String.valueOf(s.rmId), "channelIdsCommaSeparated", s.stationId,
				"programIdsCommaSeparated", s.programId, "seriesIdsCommaSeparated", s.seriesId,
				"dateTimeRangeModel.endDate", "06-01-2031", "dateTimeRangeModel.startDate", "06-01-2025" };
		String refused = browser.post("/createRight.do", PageForm.fields(form, "/createRight.do", right));
		assertTrue(refused, refused.contains("The start and end dates must be within the contract period."));

		right[right.length - 1] = "06-01-2026";
		String list = browser.post("/createRight.do", PageForm.fields(form, "/createRight.do", right));
		assertTrue(list, list.contains("Right " + name + " was created."));
		String rightId = RightsFixtures.queryValue("SELECT RIGHT_ID FROM \"RIGHT\" WHERE NAME = '" + name + "'");
		assertNotNull(rightId);

		list = browser.get("/searchRights.do", "copyrightHolderId", holderId, "contractId", contractId);
		assertTrue(list, list.contains(">" + name + "</a>") && list.contains("CS" + s.suffix) && list.contains(s.programTitle));

		String edit = browser.get("/getRight.do", "rightId", rightId);
		assertTrue(edit, edit.contains(s.programTitle) && edit.contains(s.seriesTitle) && edit.contains("CS" + s.suffix));
		list = browser.post("/updateRight.do", PageForm.fields(edit, "/updateRight.do", "name", name + " v2"));
		assertTrue(list, list.contains("Right " + name + " v2 was updated."));
	}
}
