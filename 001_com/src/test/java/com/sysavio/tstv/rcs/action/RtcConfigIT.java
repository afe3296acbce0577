/*
 * Each test gets a fresh RmStub, an RM row pointing at its port and two RTC rows made through
 * ConfigFixtures, then posts forms as admin and checks the RTC table directly. row and save build
 * the alternating name/value arrays the save form takes.
 */
package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;

import stubs.rm.RmStub;

/**
 * RTCs of an RM through RTCConfigAction as Struts joins it: the add asks the RM stand-in for its
 * licence, which refuses; save and delete of fixture RTCs reach the stand-in.
 */
public class RtcConfigIT {

	private RmStub stub;
	private RcsWebClient browser;
	private long rmId;
	private long rtcA;
	private long rtcB;
	/**
	 * nanoTime modulo 10^8 written in base 36, e.g. 123456 gives "2n9c"; it marks this run's RM
	 * and RTC names.
	 */
	private final String tag = Long.toString(System.nanoTime() % 100000000L, 36);
	/** First three parts of this test's RTC addresses, unique per run (the RTC address, port and service must be unique) */
	private final String net = "10." + (int) (Math.random() * 250) + "." + (int) (Math.random() * 250) + ".";

	@Before
	public void setUp() throws Exception {
		stub = RmStub.start(0);
		// The RM row is pointed at whatever port the stub reports through getPort.
		rmId = ConfigFixtures.rm("rm-rtc-" + tag, ConfigFixtures.headend(), stub.getPort(), 1);
		rtcA = ConfigFixtures.rtc(rmId, "rtc-a-" + tag, net + "1");
		rtcB = ConfigFixtures.rtc(rmId, "rtc-b-" + tag, net + "2");
		browser = new RcsWebClient();
		browser.login("admin", "admin");
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/**
	 * Parameter names carry the RTC id inside value(...), so the fields of each RTC stay apart in
	 * one post; port, service and requested state are fixed.
	 */
	private String[] row(long rtcId, String name, String ip) {
		String id = Long.toString(rtcId);
		return new String[] { "value(rtcname_" + id + ")", name, "value(rtcipaddress_" + id + ")", ip,
				"value(rtcport_" + id + ")", "5000", "value(rtcservicename_" + id + ")", "svc",
				"value(requestedstate_" + id + ")", "0" };
	}

	private String[] save(String[] a, String[] b) {
		// The rmId and linkedRmType pairs come first, then both rows; two rows of ten strings give
		// 24 entries.
		String[] all = new String[4 + a.length + b.length];
		all[0] = "rmId";
		all[1] = Long.toString(rmId);
		all[2] = "linkedRmType";
		all[3] = "ETV";
		System.arraycopy(a, 0, all, 4, a.length);
		System.arraycopy(b, 0, all, 4 + a.length, b.length);
		return all;
	}

	@Test
	public void addIsRefusedByTheRmLicence() throws Exception {
		String page = browser.post("/addRtc.do", "rmId", Long.toString(rmId), "linkedRmType", "ETV", "name", "rtc-new-" + tag,
				"ipAddress", net + "3", "port", "5000", "serviceName", "svc", "rtcAddRequestedState", "0");
		assertTrue(page, page.contains("Unable to get the licence from the RM"));
		assertNull(ConfigFixtures.value("select RTC_ID from RTC where NAME = ? and POOL_ID in (select POOL_ID from RTC_POOL where RM_ID = ?)", "rtc-new-" + tag, rmId));
	}

	@Test
	public void saveAndDeleteReachTheStandIn() throws Exception {
		String renamed = "rtc-c-" + tag;
		// The last part 300 is outside the IPv4 range of 0 to 255, and the next assertion shows
		// this save leaves the stored address at its first value.
		browser.post("/saveRtc.do", save(row(rtcA, renamed, net + "300"), row(rtcB, "rtc-b-" + tag, net + "2")));
		assertEquals(net + "1", ConfigFixtures.value("select IP_ADDRESS from RTC where RTC_ID = ?", rtcA));

		browser.post("/saveRtc.do", save(row(rtcA, renamed, net + "5"), row(rtcB, "rtc-b-" + tag, net + "2")));
		assertEquals(renamed, ConfigFixtures.value("select NAME from RTC where RTC_ID = ?", rtcA));
		// stub.getRmId must equal this test's RM, showing the valid save reached RmStub.
		assertEquals(Long.valueOf(rmId), stub.getRmId());

		browser.post("/deleteRtc.do", "rmId", Long.toString(rmId), "rtcIds", "r" + rtcB);
		assertNull(ConfigFixtures.value("select RTC_ID from RTC where RTC_ID = ?", rtcB));
		assertEquals(renamed, ConfigFixtures.value("select NAME from RTC where RTC_ID = ?", rtcA));
	}
}
