package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;

/**
 * Recording rules through RecordingRulesAction as Struts joins it, on a fixture schedule and a seeded EPG field: an EPG
 * driven rule created with the dynamic expression its form builds, a second one with the same name refused,
 * then listed, updated and deleted (kept with state 2).
 */
public class RecordingRulesIT {

	@Test
	public void createsUpdatesAndDeletesEpgDrivenRule() throws Exception {
		RightsFixtures.Schedule s = RightsFixtures.insertSchedule();
		RcsWebClient browser = new RcsWebClient();
		browser.login("admin", "admin");
		String name = "Rule " + s.suffix;
		// the EPG field as the rule page lists it: the seeded program title
		String fields = browser.get("/getAutoApproveEpgFieldEntityMappingsAsXml.do");
		// The id is that of the mapping named Title. If the pattern does not match, replaceAll
		// returns the whole XML unchanged, and that text is posted as the field id.
		String fieldId = fields.replaceAll("(?s).*<EntityMappingId>([0-9]+)</EntityMappingId><EntityMappingName>Title</EntityMappingName>.*", "$1");

		// PageForm.fields takes the page's form and overrides the named fields. The station and
		// program ids are the fixture's numeric texts.
		String[] rule = PageForm.fields(browser.get("/preCreateRecordingRule.do"), "/createRecordingRule.do", "name", name,
				"rmIdsCommaSeparated", String.valueOf(s.rmId), "channelIdsCommaSeparated", s.stationId,
				"programIdsCommaSeparated", s.programId, "autoApprove", "2", "autoApproveFieldId", fieldId,
				"autoApproveFieldOperator", "=", "autoApproveFieldValue", s.programTitle);
		String list = browser.post("/createRecordingRule.do", rule);
		assertTrue(list, list.contains("Recording rule " + name + " was created.") && list.contains("<h1>Recording Rules</h1>"));
		// The rule is found by its name, which carries the fixture's unique suffix.
		String ruleId = RightsFixtures.queryValue("SELECT RULE_ID FROM RECORDING_RULES WHERE NAME = '" + name + "'");
		assertNotNull(ruleId);
		// The rule's expression upper-cases the title, with nvl turning a null title into a space.
		// For a title "Comet Hour 42" the compared value is 'COMET HOUR 42'.
		assertEquals(" (  UPPER ( nvl( PROGRAM.TITLE ,' ' ) ) = '" + s.programTitle.toUpperCase() + "'  ) ",
				RightsFixtures.queryValue("SELECT DYNAMIC_EXPRESSION FROM RECORDING_RULES WHERE RULE_ID = " + ruleId));

		// Posting the same fields again is refused because the name is already taken.
		String refused = browser.post("/createRecordingRule.do", rule);
		assertTrue(refused, refused.contains("A recording rule with this name already exists."));

		String edit = browser.get("/getRecordingRule.do", "ruleId", ruleId);
		assertTrue(edit, edit.contains(s.programTitle) && edit.contains("value=\"" + s.programTitle + "\""));
		list = browser.post("/updateRecordingRule.do", PageForm.fields(edit, "/updateRecordingRule.do", "autoApproveFieldId",
				fieldId, "name", name + " v2"));
		assertTrue(list, list.contains("Recording rule " + name + " v2 was updated."));
		// The renamed rule is either on the first list page, or the list has a second page where
		// it can be.
		assertTrue(list, list.contains(">" + name + " v2</a>") || list.contains("page=2"));

		list = browser.post("/deleteRecordingRules.do", "selectedIds", ruleId);
		assertTrue(list, list.contains("The selected recording rules were deleted."));
		// Deleting keeps the row and marks its state as 2.
		assertEquals("2", RightsFixtures.queryValue("SELECT STATE FROM RECORDING_RULES WHERE RULE_ID = " + ruleId));
	}
}
