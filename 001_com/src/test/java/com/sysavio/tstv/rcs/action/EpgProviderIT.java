package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;

/**
 * EPG sources through EpgProviderConfigAction as Struts joins it: two sources are added (each
 * scheduling its ingest job), a duplicate name is refused, both are deleted, and a source added
 * then is scheduled: its ingest runs.
 */
public class EpgProviderIT {

	@Test
	public void addRefuseDuplicateAndDelete() throws Exception {
		RcsWebClient browser = new RcsWebClient();
		browser.login("admin", "admin");
		// All sources read one fresh temporary directory.
		String dir = Files.createTempDirectory("epg").toString();
		String a = "epg-a-" + System.nanoTime();
		String b = "epg-b-" + System.nanoTime();

		// The read frequency is given as hh:mm.
		String page = browser.post("/addEpgProvider.do", "name", a, "path", dir, "epgReadFrequency", "01:30");
		assertTrue(page, page.contains("The EPG source was created."));
		page = browser.post("/addEpgProvider.do", "name", b, "path", dir, "epgReadFrequency", "02:00");
		// The list after the second add still shows the first source's 01:30.
		assertTrue(page, page.contains(b) && page.contains("01:30"));

		page = browser.post("/addEpgProvider.do", "name", a, "path", dir, "epgReadFrequency", "01:00");
		assertTrue(page, page.contains("An EPG source with this name already exists."));

		Object idA = ConfigFixtures.value("select EPG_PROVIDER_ID from EPG_PROVIDER_CONFIG where NAME = ?", a);
		page = browser.post("/deleteEPGSource.do", "selectedEPGSourceIDs", idA.toString());
		assertTrue(page, page.contains("The EPG source was deleted."));
		assertNull(ConfigFixtures.value("select NAME from EPG_PROVIDER_CONFIG where NAME = ?", a));
		// The frequency is stored in seconds: 02:00 is 2 × 3600 = 7200.
		assertEquals(7200, RecordingFixtures.number("select EPG_READ_FREQUENCY from EPG_PROVIDER_CONFIG where NAME = ?", b));

		// the last source deleted, a new one is read each minute: its incomplete file is met with its alarm
		Object idB = ConfigFixtures.value("select EPG_PROVIDER_ID from EPG_PROVIDER_CONFIG where NAME = ?", b);
		browser.post("/deleteEPGSource.do", "selectedEPGSourceIDs", idB.toString());
		File incomplete = new File(dir, "incomplete.xml");
		// Opens GUIDEDATA and STATIONSET with 20 empty STATIONs but never closes them, so the file
		// is incomplete.
		Files.write(incomplete.toPath(), ("<GUIDEDATA><STATIONSET>" + StringUtils.repeat("<STATION/>", 20)).getBytes("UTF-8"));
		// 00:01 means the source is read every 60 seconds.
		page = browser.post("/addEpgProvider.do", "name", "epg-c-" + System.nanoTime(), "path", dir, "epgReadFrequency", "00:01");
		assertTrue(page, page.contains("The EPG source was created."));
		long alarms = 0;
		// Polls once a second for up to 90 s, longer than one read interval, and stops at the
		// first alarm. Exactly one alarm is expected by then.
		for (long end = System.currentTimeMillis() + 90000; alarms == 0 && System.currentTimeMillis() < end;) {
			Thread.sleep(1000);
			alarms = RecordingFixtures.number("select count(*) from ALARM_ACTIVITYLOG where DESCRIPTION = ?",
					"EPG ingest skipped: the file " + incomplete.getPath() + " is not complete yet.");
		}
		assertEquals(1, alarms);
	}
}
