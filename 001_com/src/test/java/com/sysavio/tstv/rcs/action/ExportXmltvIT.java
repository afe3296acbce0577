package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;

/**
 * XMLTV export request through ExportXMLTVAction as Struts joins it: the request for a directory is
 * queued in EXPORT_GATEWAY.
 */
public class ExportXmltvIT {

	@Test
	public void exportIsQueuedForTheDirectory() throws Exception {
		RcsWebClient browser = new RcsWebClient();
		browser.login("admin", "admin");
		String page = browser.get("/showExportXMLTV.do");
		assertTrue(page, page.contains("name=\"directoryPath\""));

		String directory = "/tmp/xmltv-" + System.nanoTime();
		// Posts the page's own form fields, with directoryPath replaced.
		page = browser.post("/exportXMLTV.do", PageForm.fields(page, "/exportXMLTV.do", "directoryPath", directory));
		assertTrue(page, page.contains("value=\"" + directory + "\""));
		// The directory name is new per run, so exactly one pending ('P') row means this request
		// was queued once.
		assertEquals(1, RecordingFixtures.number("select count(*) from EXPORT_GATEWAY where DIR = ? and STATUS_COL = 'P'", directory));
	}
}
