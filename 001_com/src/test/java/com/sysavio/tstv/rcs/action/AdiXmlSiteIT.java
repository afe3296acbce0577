/*
 * Drives the ADI XML site pages over HTTP against the running application, with each test's RM and
 * two sites written straight into the database and the RM pointed at a local RmStub. Assertions
 * look at both sides: rows read back through ConfigFixtures and RecordingFixtures, and what the
 * stub recorded. setUp must create the RM before the sites and log in last, and tearDown stops the
 * stub after each test.
 */
package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;

import stubs.rm.RmStub;

/**
 * ADI XML sites of an RM through AdiXmlSiteAction as Struts joins it: the add asks the RM licence,
 * which refuses; save and delete of fixture sites reach the RM stand-in.
 */
public class AdiXmlSiteIT {

	private RmStub stub;
	private RcsWebClient browser;
	private long rmId;
	private long siteA;
	private long siteB;

	/**
	 * Inserts a site row for the current rmId with SENT_TO_RM 0 and returns its sequence id, so
	 * rmId must already be set when this is called.
	 */
	private long site(String name) throws Exception {
		long id = ConfigFixtures.nextval("ADI_XML_SITE_SEQ");
		ConfigFixtures.update("insert into ADI_XML_SITE (ADI_XML_SITE_ID, RM_ID, NAME, URL, SENT_TO_RM, CREATE_DATE, UPDATE_DATE)"
				+ " values (?, ?, ?, 'ftp://127.0.0.1/adi', 0, sysdate, sysdate)", id, rmId, name);
		return id;
	}

	@Before
	public void setUp() throws Exception {
		stub = RmStub.start(0);
		// The nanoTime suffix makes the RM name differ on each run, and the RM row takes the port
		// the stub reports after starting on port 0.
		rmId = ConfigFixtures.rm("rm-adi-" + System.nanoTime(), ConfigFixtures.headend(), stub.getPort(), 1);
		siteA = site("adi-a-" + rmId);
		siteB = site("adi-b-" + rmId);
		browser = new RcsWebClient();
		browser.login("admin", "admin");
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	@Test
	public void addIsRefusedByTheRmLicence() throws Exception {
		String page = browser.post("/addAdiXmlSite.do", "rmId", Long.toString(rmId), "siteName", "adi-c", "siteUrl", "ftp://127.0.0.1/c");
		assertTrue(page, page.contains("Unable to get the licence from the RM"));
		// Still the two fixture sites: the refused add leaves no new row for this RM.
		assertEquals(2, RecordingFixtures.number("select count(*) from ADI_XML_SITE where RM_ID = ?", rmId));
	}

	@Test
	public void saveAndDeleteReachTheStandIn() throws Exception {
		// Fields are keyed by site id, value(adiXmlSitesName_<id>); both sites are posted as the
		// page would send them, with only site A renamed.
		browser.post("/saveAdiXmlSite.do", "rmId", Long.toString(rmId), "value(adiXmlSitesName_" + siteA + ")", "adi-renamed",
				"value(adiXmlSitesUrl_" + siteA + ")", "ftp://127.0.0.1/renamed", "value(adiXmlSitesName_" + siteB + ")", "adi-b2-" + rmId,
				"value(adiXmlSitesUrl_" + siteB + ")", "ftp://127.0.0.1/adi");
		assertEquals("adi-renamed", ConfigFixtures.value("select NAME from ADI_XML_SITE where ADI_XML_SITE_ID = ?", siteA));
		// The stub keeps the RM id of the call it received, so this shows the save reached the RM
		// and not only the database.
		assertEquals(Long.valueOf(rmId), stub.getRmId());
		assertTrue(stub.hasAdiXmlSite(siteB));

		browser.post("/deleteAdiXmlSite.do", "rmId", Long.toString(rmId), "adiIds", Long.toString(siteB));
		// No row is left for siteB, so the NAME lookup yields null.
		assertNull(ConfigFixtures.value("select NAME from ADI_XML_SITE where ADI_XML_SITE_ID = ?", siteB));
		assertFalse(stub.hasAdiXmlSite(siteB));
	}
}
