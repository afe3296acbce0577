/*
 * Every test logs in as admin and puts a base-36 nanoTime tag into descriptions, so rows of
 * earlier runs never match; results are checked in returned pages, XML answers and ConfigFixtures
 * queries on TRIAL_USE_DEFINITION. definition builds the add form's pairs; other posts are built
 * by hand or take the form fields from the previous page through PageForm.fields.
 */
package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;

/**
 * Trial use fields through TrialUseFieldsConfigAction, TrialUseFieldAction and EntityMappingAction
 * as Struts joins them: a definition is added, a duplicate description is refused, one is
 * updated, read back as XML and deleted; the trial use grid of a page adds and removes a field; an
 * entity mapping is answered as XML.
 */
public class TrialUseFieldsIT {

	/**
	 * Asset type, value type and the empty mapping fields are fixed; only name, description and
	 * value vary.
	 */
	private static String[] definition(String name, String description, String value) {
		return new String[] { "trialUseFieldName", name, "trialUseFieldDesc", description, "assetType", "1", "valueType", "2",
				"trialUseValue", value, "entityMappingId", "", "genericValue", "" };
	}

	@Test
	public void definitionsAddUpdateAndDelete() throws Exception {
		RcsWebClient browser = new RcsWebClient();
		browser.login("admin", "admin");
		String tag = Long.toString(System.nanoTime(), 36);

		String page = browser.post("/addTrialUseDefinition.do", definition("FieldA", "desc-a-" + tag, "va"));
		assertTrue(page, page.contains("desc-a-" + tag) && page.contains("added"));
		page = browser.post("/addTrialUseDefinition.do", definition("FieldC", "desc-a-" + tag, "vc"));
		// A second definition with another name but the same description is refused by its
		// description.
		assertTrue(page, page.contains("desc-a-" + tag + " already exists"));

		// The new row's id is looked up by its unique description.
		String id = ConfigFixtures.value("select TRIAL_USE_FIELD_ID from TRIAL_USE_DEFINITION where DESCRIPTION = ?", "desc-a-" + tag).toString();
		// Update fields are named value(TrialUse<property>_<id>), one set per definition row, so
		// the id picks the row to change.
		page = browser.post("/updateTrialUseDefinition.do", "value(TrialUsename_" + id + ")", "FieldA", "value(TrialUsedescription_" + id + ")",
				"desc-a2-" + tag, "value(TrialUseasset_" + id + ")", "1", "value(TrialUsevalueType_" + id + ")", "2",
				"value(TrialUsevalue_" + id + ")", "va2", "value(TrialUseentityMapping_" + id + ")", "",
				"value(TrialUsegenericMapping_" + id + ")", "");
		assertTrue(page, page.contains("Trial use definition updated."));
		String xml = browser.get("/getTrialUseDefinitionAsXml.do", "trialUseFieldId", id);
		assertTrue(xml, xml.contains("desc-a2-" + tag) && xml.contains("va2"));

		page = browser.post("/deleteTrialUseDefinition.do", "trialUseFieldIdList", id);
		assertTrue(page, page.contains("Trial use definition deleted.") && !page.contains("desc-a2-" + tag));
		assertNull(ConfigFixtures.value("select TRIAL_USE_FIELD_ID from TRIAL_USE_DEFINITION where TRIAL_USE_FIELD_ID = ?", Long.valueOf(id)));
	}

	@Test
	public void genericAndDynamicFieldsAreAddedAndUpdatedFromThePage() throws Exception {
		RcsWebClient browser = new RcsWebClient();
		browser.login("admin", "admin");
		String tag = Long.toString(System.nanoTime(), 36);
		String page = browser.get("/showTrialUseDefinition.do");
		// The (?s) flag lets .* cross lines, and the whole page is replaced by the captured option
		// value, e.g. <option value="12">Program title</option> gives "12"; the greedy leading .*
		// makes the last such option win, and with no match the page comes back unchanged.
		String titleMapping = page.replaceAll("(?s).*<option value=\"([0-9]+)\">Program title</option>.*", "$1");

		// Value type 3 is added with a generic value; the add form's other fields come from the
		// page.
		page = browser.post("/addTrialUseDefinition.do", PageForm.fields(page, "/addTrialUseDefinition.do", "trialUseFieldName", "Genre",
				"trialUseFieldDesc", "gen-" + tag, "valueType", "3", "genericValue", "PROGRAM.Genre"));
		assertTrue(page, page.contains("gen-" + tag) && page.contains("added"));
		// Value type 1 is added with the mapping id read above, using the form on the page the
		// previous add returned.
		page = browser.post("/addTrialUseDefinition.do", PageForm.fields(page, "/addTrialUseDefinition.do", "trialUseFieldName", "Show",
				"trialUseFieldDesc", "dyn-" + tag, "valueType", "1", "entityMappingId", titleMapping));
		assertTrue(page, page.contains("dyn-" + tag) && page.contains("added"));

		String genericId = ConfigFixtures.value("select TRIAL_USE_FIELD_ID from TRIAL_USE_DEFINITION where DESCRIPTION = ?", "gen-" + tag).toString();
		String dynamicId = ConfigFixtures.value("select TRIAL_USE_FIELD_ID from TRIAL_USE_DEFINITION where DESCRIPTION = ?", "dyn-" + tag).toString();
		// All fields of the update form go back as the page shows them except the two
		// descriptions, so each definition's mapping has to survive the round trip, as the next
		// two asserts check.
		page = browser.post("/updateTrialUseDefinition.do", PageForm.fields(page, "/updateTrialUseDefinition.do",
				"value(TrialUsedescription_" + genericId + ")", "gen2-" + tag, "value(TrialUsedescription_" + dynamicId + ")", "dyn2-" + tag));
		assertTrue(page, page.contains("Trial use definition updated."));
		assertEquals("PROGRAM.Genre", ConfigFixtures.value("select m.NAME from TRIAL_USE_DEFINITION d join ENTITY_MAPPING m"
				+ " on d.MAPPING_ID = m.MAPPING_ID where d.DESCRIPTION = ?", "gen2-" + tag));
		assertEquals(titleMapping, ConfigFixtures.value("select MAPPING_ID from TRIAL_USE_DEFINITION where DESCRIPTION = ?", "dyn2-" + tag).toString());
	}

	@Test
	public void gridAddsAndRemovesFields() throws Exception {
		RcsWebClient browser = new RcsWebClient();
		browser.login("admin", "admin");
		String tag = Long.toString(System.nanoTime(), 36);
		String[] add = definition("GridA", "grid-a-" + tag, "ga");
		// A trialUseCacheId pair is appended to the add pairs; the per-run cache id keeps this
		// grid apart, and the remove below must send the same one.
		String[] withCache = new String[add.length + 2];
		System.arraycopy(add, 0, withCache, 0, add.length);
		withCache[add.length] = "trialUseCacheId";
		withCache[add.length + 1] = "cache" + tag;

		String grid = browser.post("/addTrialUseField.do", withCache);
		assertTrue(grid, grid.contains("value=\"grid-a-" + tag + "\""));
		grid = browser.post("/addTrialUseField.do", withCache);
		assertTrue(grid, grid.contains("grid-a-" + tag + " already exists"));

		// The field id is taken from the row's description input name: whatever stands between the
		// underscore and the closing parenthesis.
		String id = grid.replaceAll("(?s).*name=\"value\\(TrialUsedescription_([^)]+)\\)\" value=\"grid-a-" + tag + "\".*", "$1");
		grid = browser.post("/removeTrialUseField.do", "trialUseCacheId", "cache" + tag, "trialUseFieldIdList", id);
		assertFalse(grid, grid.contains("grid-a-" + tag));
	}

	@Test
	public void entityMappingIsAnsweredAsXml() throws Exception {
		RcsWebClient browser = new RcsWebClient();
		browser.login("admin", "admin");
		String xml = browser.get("/getEntityMappingAsXml.do", "entityMappingName", "entityMapping.programTitle");
		assertTrue(xml, xml.contains("<EntityMappingTableName>PROGRAM</EntityMappingTableName><EntityMappingColumnName>TITLE</EntityMappingColumnName>"));
		// Besides the XML body, the answer must carry HTTP status 200.
		assertEquals(200, browser.getStatus());
	}
}
