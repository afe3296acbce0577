package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;

/**
 * Copyright holders through CopyrightHolderAction as Struts joins it: create, a second one with a name already
 * taken refused, show, update, list.
 */
public class CopyrightHolderIT {

	@Test
	public void createsShowsUpdatesAndListsCopyrightHolders() throws Exception {
		RcsWebClient browser = new RcsWebClient();
		browser.login("admin", "admin");
		String name = "Holder " + RightsFixtures.unique();
		String id = RightsFixtures.createCopyrightHolder(browser, name);
		assertNotNull(id);

		String refused = browser.post("/createCopyrightHolder.do", "copyrightHolderModel.copyrightHolderId", "0",
				"contactId", "0", "copyrightHolderModel.name", name);
		assertTrue(refused, refused.contains("A copyright holder with this name already exists."));

		String edit = browser.get("/showCopyrightHolder.do", "copyrightHolderModel.copyrightHolderId", id);
		assertTrue(edit, edit.contains("action=\"/RCS/updateCopyrightHolder.do\"") && edit.contains("Contact of " + name));
		// The update post needs the existing contact's id, so the regex reduces the page to the
		// digits of the contactId field's value.
		String contactId = edit.replaceAll("(?s).*name=\"contactId\" value=\"(\\d+)\".*", "$1");
		String list = browser.post("/updateCopyrightHolder.do", "copyrightHolderModel.copyrightHolderId", id, "contactId", contactId,
				"copyrightHolderModel.name", name, "copyrightHolderModel.companyName", "Stars Inc", "contactName", "Carol",
				"primaryContact", "true");
		assertTrue(list, list.contains("Copyright holder " + name + " was updated."));
		assertEquals("Stars Inc", RightsFixtures.queryValue("SELECT COMPANY_NAME FROM COPYRIGHT_HOLDER WHERE COPYRIGHT_HOLDER_ID = " + id));
		// After the update, the answer is the holder list, which carries links to each holder's
		// contracts.
		assertTrue(list, list.contains("listContracts.do?selectedCopyrightHolderIdForList="));
	}
}
