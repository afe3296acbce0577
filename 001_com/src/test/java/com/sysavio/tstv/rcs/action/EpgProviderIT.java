package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;

/**
 * EPG sources through EpgProviderConfigAction as Struts joins it: two sources are added (each
 * scheduling its ingest job), a duplicate name is refused, one is deleted.
 */
public class EpgProviderIT {

	@Test
	public void addRefuseDuplicateAndDelete() throws Exception {
		RcsWebClient browser = new RcsWebClient();
		browser.login("admin", "admin");
		String dir = Files.createTempDirectory("epg").toString();
		String a = "epg-a-" + System.nanoTime();
		String b = "epg-b-" + System.nanoTime();

		String page = browser.post("/addEpgProvider.do", "name", a, "path", dir, "epgReadFrequency", "01:30");
		assertTrue(page, page.contains("The EPG source was created."));
		page = browser.post("/addEpgProvider.do", "name", b, "path", dir, "epgReadFrequency", "02:00");
		assertTrue(page, page.contains(b) && page.contains("01:30"));

		page = browser.post("/addEpgProvider.do", "name", a, "path", dir, "epgReadFrequency", "01:00");
		assertTrue(page, page.contains("An EPG source with this name already exists."));

		Object idA = ConfigFixtures.value("select EPG_PROVIDER_ID from EPG_PROVIDER_CONFIG where NAME = ?", a);
		page = browser.post("/deleteEPGSource.do", "selectedEPGSourceIDs", idA.toString());
		assertTrue(page, page.contains("The EPG source was deleted."));
		assertNull(ConfigFixtures.value("select NAME from EPG_PROVIDER_CONFIG where NAME = ?", a));
		assertEquals(7200, ((Number) ConfigFixtures.value("select EPG_READ_FREQUENCY from EPG_PROVIDER_CONFIG where NAME = ?", b)).intValue());
	}
}
