/*
 * The add and delete actions answer with plain text, either "success" or a message, which the test
 * compares directly, while the listing page is HTML. Ids and names come from a base-36 tag of
 * nanoTime, so each run adds new entries.
 */
package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;

/**
 * Metadata values through MetadataConfigAction as Struts joins it (AJAX answers): two products are
 * added and listed, a duplicate and an empty name are refused, one is deleted.
 */
public class MetadataConfigIT {

	@Test
	public void addRefuseAndDeleteProducts() throws Exception {
		RcsWebClient browser = new RcsWebClient();
		browser.login("admin", "admin");
		// nanoTime modulo 10^10 written in base 36 gives at most 7 characters.
		String tag = Long.toString(System.nanoTime() % 10000000000L, 36);
		String a = "A" + tag;
		String b = "B" + tag;

		assertEquals("success", browser.post("/addMetadata.do", "id", a, "name", "P " + a, "type", "Product"));
		// The name of b holds angle brackets, so the listing must show them escaped as &lt; and
		// &gt;.
		assertEquals("success", browser.post("/addMetadata.do", "id", b, "name", "P <" + b + ">", "type", "Product"));
		String page = browser.get("/showMetadata.do");
		assertTrue(page, page.contains("P " + a) && page.contains("P &lt;" + b + "&gt;"));

		assertEquals("The Product entry already exists.", browser.post("/addMetadata.do", "id", a, "name", "Again", "type", "Product"));
		// An empty name is refused with "Add failed." followed by the reason.
		String answer = browser.post("/addMetadata.do", "id", "C" + tag, "name", "", "type", "Product");
		assertTrue(answer, answer.startsWith("Add failed.") && answer.contains("The Product name is not valid."));

		assertEquals("success", browser.post("/deleteMetadata.do", "id", b, "name", "P <" + b + ">", "type", "Product"));
		page = browser.get("/showMetadata.do");
		// The page must not contain b anywhere, which covers both its id and its name.
		assertFalse(page, page.contains(b));
		assertTrue(page, page.contains("P " + a));
	}
}
