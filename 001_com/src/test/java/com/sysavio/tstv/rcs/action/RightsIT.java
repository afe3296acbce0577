package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;

/**
 * Rights of a contract through RightsAction as Struts joins it, on a fixture schedule: a right outside its
 * contract's dates refused, then created with a station, a program, a series and two trial use fields (one Generic),
 * listed, shown and updated (its program keeps its description, the trial use grid's edit and Generic field are stored).
 */
public class RightsIT {

	@Test
	public void createsListsShowsAndUpdatesRight() throws Exception {
		RightsFixtures.Schedule s = RightsFixtures.insertSchedule();
		RcsWebClient browser = new RcsWebClient();
		browser.login("admin", "admin");
		String holderId = RightsFixtures.createCopyrightHolder(browser, "Rights Holder " + s.suffix);
		// The contract runs from 2026-01-01 to 2031-12-31.
		String contractId = RightsFixtures.createContract(browser, holderId, "Rights Contract " + s.suffix, "01-01-2026", "12-31-2031");
		assertNotNull(contractId);
		String name = "Right " + s.suffix;

		String form = browser.get("/preCreateRights.do");
		// Trial use fields are kept under this cache id from the create page. Both adds use it so
		// the new right carries both fields.
		String cacheId = RoleIT.find(form, "name=\"trialUseCacheId\" value=\"([^\"]+)\"");
		browser.post("/addTrialUseField.do", "trialUseCacheId", cacheId, "trialUseFieldName", "TrialBonus", "trialUseFieldDesc",
				"bonus-" + s.suffix, "assetType", "1", "valueType", "2", "trialUseValue", "YES", "entityMappingId", "", "genericValue", "");
		// a Generic field, named by its mapping as the grid's field takes it
		browser.post("/addTrialUseField.do", "trialUseCacheId", cacheId, "trialUseFieldName", "TrialGenre", "trialUseFieldDesc",
				"genre-" + s.suffix, "assetType", "1", "valueType", "3", "trialUseValue", "", "entityMappingId", "", "genericValue", "PROGRAM.Genre");
		String[] right = { "copyrightHolderId", holderId, "contractId", contractId, "name", name,
				"rmIdsCommaSeparated", String.valueOf(s.rmId), "channelIdsCommaSeparated", s.stationId,
				"programIdsCommaSeparated", s.programId, "seriesIdsCommaSeparated", s.seriesId,
				"dateTimeRangeModel.endDate", "06-01-2031", "dateTimeRangeModel.startDate", "06-01-2025" };
		// A start of 2025-06-01 falls before the contract's 2026 start, so the right is refused.
		String refused = browser.post("/createRight.do", PageForm.fields(form, "/createRight.do", right));
		assertTrue(refused, refused.contains("The start and end dates must be within the contract period."));

		// 06-01-2026 lies inside the contract period.
		right[right.length - 1] = "06-01-2026";
		String list = browser.post("/createRight.do", PageForm.fields(form, "/createRight.do", right));
		assertTrue(list, list.contains("Right " + name + " was created."));
		String rightId = RightsFixtures.queryValue("SELECT RIGHT_ID FROM \"RIGHT\" WHERE NAME = '" + name + "'");
		assertNotNull(rightId);

		list = browser.get("/searchRights.do", "copyrightHolderId", holderId, "contractId", contractId);
		assertTrue(list, list.contains(">" + name + "</a>") && list.contains("CS" + s.suffix) && list.contains(s.programTitle));

		String edit = browser.get("/getRight.do", "rightId", rightId);
		assertTrue(edit, edit.contains(s.programTitle) && edit.contains(s.seriesTitle) && edit.contains("CS" + s.suffix));
		// the program keeps its description; TrialBonus changed in the trial use grid (the last input of its name)
		assertEquals("Stars", RightsFixtures.queryValue("SELECT DESCRIPTION1 FROM PROGRAM WHERE PROGRAM_ID = '" + s.programId + "'"));
		String[] update = PageForm.fields(edit, "/updateRight.do", "name", name + " v2");
		// The TrialBonus input is found by its stored value YES, which gives its key in the grid.
		String bonus = "value(TrialUsevalue_" + RoleIT.find(edit, "name=\"value\\(TrialUsevalue_([^)]+)\\)\" value=\"YES\"") + ")";
		// In the field array each value follows its name, hence the +1.
		update[java.util.Arrays.asList(update).lastIndexOf(bonus) + 1] = "NO";
		list = browser.post("/updateRight.do", update);
		assertTrue(list, list.contains("Right " + name + " v2 was updated."));
		assertEquals("NO", RightsFixtures.queryValue("SELECT VALUE FROM RIGHT_TRIAL_USE_FIELDS WHERE RIGHT_ID = " + rightId + " AND NAME = 'TrialBonus'"));
		// The Generic field is stored through the mapping named PROGRAM.Genre.
		assertEquals("PROGRAM.Genre", RightsFixtures.queryValue("SELECT m.NAME FROM RIGHT_TRIAL_USE_FIELDS f JOIN ENTITY_MAPPING m"
				+ " ON f.MAPPING_ID = m.MAPPING_ID WHERE f.RIGHT_ID = " + rightId + " AND f.NAME = 'TrialGenre'"));
	}
}
