/*
 * One test walks the rights page through a program search and a series search, each step posting
 * the page the step before returned, so values entered earlier must survive every round trip.
 * RightsFixtures supplies the schedule rows the searches find.
 */
package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;

/**
 * Program and series search through SearchProgramSeriesAction as Struts joins it, started from the rights page
 * (its form waits in the session under ACTION_PATH) and back to it through the /returnAfter*.do forwards,
 * whose request parameters RightsRulesParentAction rewrites.
 */
public class SearchProgramSeriesIT {

	@Test
	public void picksProgramAndSeriesByTitleForTheRightsPage() throws Exception {
		RightsFixtures.Schedule s = RightsFixtures.insertSchedule();
		RcsWebClient browser = new RcsWebClient();
		browser.login("admin", "admin");
		// The fields of the create-right form on the empty rights page are posted with RM and name
		// set, which opens the program picker.
		String picker = browser.post("/addProgramsToRight.do", PageForm.fields(browser.get("/preCreateRights.do"), "/createRight.do",
				"rmIdsCommaSeparated", String.valueOf(s.rmId), "name", "Picked " + s.suffix));
		assertTrue(picker, picker.contains("action=\"/RCS/searchProgram.do\""));
		String found = browser.post("/searchProgram.do", "ACTION_PATH", "rightsForm", "searchText", "comet hour " + s.suffix);
		assertTrue(found, found.contains("value=\"" + s.programId + "\"") && found.contains(s.programTitle) && found.contains(s.seriesTitle));
		String page = browser.post("/addProgram.do", "ACTION_PATH", "rightsForm", "type", "add", "programsSelected", s.programId);
		assertTrue(page, page.contains("name=\"programIdsCommaSeparated\" value=\"" + s.programId + "\"") && page.contains(s.programTitle));
		// The right's name entered before the search is still in the form.
		assertTrue(page, page.contains("value=\"Picked " + s.suffix + "\""));

		// The series picker is opened from the page after the program was added, carrying the
		// program id along.
		browser.post("/addSeriesToRight.do", PageForm.fields(page, "/createRight.do"));
		found = browser.post("/searchSeries.do", "ACTION_PATH", "rightsForm", "searchText", s.seriesTitle);
		assertTrue(found, found.contains("value=\"" + s.seriesId + "\"") && found.contains(s.programTitle));
		page = browser.post("/addSeries.do", "ACTION_PATH", "rightsForm", "type", "add", "seriesSelected", s.seriesId);
		assertTrue(page, page.contains("name=\"seriesIdsCommaSeparated\" value=\"" + s.seriesId + "\"") && page.contains(s.seriesTitle));
		// Adding a series keeps the program picked before.
		assertTrue(page, page.contains("name=\"programIdsCommaSeparated\" value=\"" + s.programId + "\""));
	}
}
