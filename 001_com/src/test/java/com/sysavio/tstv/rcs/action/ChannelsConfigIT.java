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
 * Channels of an RM through SelectChannelsAction and ChannelsConfigAction as Struts joins them:
 * picked stations come to the add page, whose add asks the RM licence, which refuses; save and
 * delete of fixture channels reach the RM stand-in; the station search (StationAction) finds the
 * RM's channels.
 */
public class ChannelsConfigIT {

	private RmStub stub;
	private RcsWebClient browser;
	/**
	 * The RM row made in setUp; every request names it as the "rmId" parameter.
	 */
	private long rmId;
	/** Station ids are numeric, as TMS gives them (the code's SQL compares them unquoted) */
	private final String tag = Long.toString(System.nanoTime() % 100000000L);
	/**
	 * The prefixes 1, 2 and 3 keep the three ids apart within one run, e.g. tag 12345678 gives s1
	 * 112345678 and s3 312345678.
	 */
	private final String s1 = "1" + tag;
	private final String s2 = "2" + tag;
	private final String s3 = "3" + tag;

	@Before
	public void setUp() throws Exception {
		stub = RmStub.start(0);
		String headendId = ConfigFixtures.headend(s1, s2, s3);
		rmId = ConfigFixtures.rm("rm-ch-" + ConfigFixtures.RUN, headendId, stub.getPort(), 1);
		// Only s1 (channel 11) and s2 (channel 12) are on the RM, which leaves s3 on the headend
		// but off the RM.
		ConfigFixtures.rmLineup(rmId, headendId, s1, 11);
		ConfigFixtures.rmLineup(rmId, headendId, s2, 12);
		browser = new RcsWebClient();
		browser.login("admin", "admin");
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/**
	 * Builds the form of one station as name/value pairs in the order browser.get and browser.post
	 * take them. The per-station fields are keyed "value(field_stationId)", and port, offset,
	 * bitrates and location are fixed.
	 */
	private String[] channel(String stationId, String channel, String ip) {
		return new String[] { "rmId", Long.toString(rmId), "value(channelNumber_" + stationId + ")", channel,
				"value(multicastip_" + stationId + ")", ip, "value(multicastport_" + stationId + ")", "5000",
				"value(offset_" + stationId + ")", "0", "value(sdminbitrate_" + stationId + ")", "1000",
				"value(sdmaxbitrate_" + stationId + ")", "2000", "value(hdminbitrate_" + stationId + ")", "3000",
				"value(hdmaxbitrate_" + stationId + ")", "4000", "value(location_" + stationId + ")", "Local" };
	}

	@Test
	public void pickedStationsAreRefusedByTheRmLicence() throws Exception {
		String page = browser.get("/searchChannels.do", "rmId", Long.toString(rmId));
		// The search offers only headend stations not yet on the RM, so s3 is listed and s1 is
		// not.
		assertTrue(page, page.contains("value=\"" + s3 + "\"") && !page.contains("value=\"" + s1 + "\""));
		page = browser.get("/searchChannels.do", "rmId", Long.toString(rmId), "searchid", "channelTable", "sort", "channelNumber");
		assertTrue(page, page.contains("value=\"" + s3 + "\""));
		// Posting the pick brings s3 to the add page with its label and its own input fields.
		page = browser.post("/addSelectedChannels.do", "rmId", Long.toString(rmId), "selectedIds", s3);
		assertTrue(page, page.contains("C" + s3) && page.contains("value(multicastip_" + s3 + ")"));
		page = browser.post("/addChannels.do", channel(s3, "13", "239.0.0.3"));
		assertTrue(page, page.contains("Unable to get the licence from the RM"));
		assertNull(ConfigFixtures.value("select STATION_ID from RM_LINEUP where RM_ID = ? and STATION_ID = ?", rmId, s3));
	}

	@Test
	public void saveAndDeleteReachTheStandIn() throws Exception {
		// 300 is above 255 in the last octet, so validation rejects the form with its message.
		String page = browser.post("/saveChannels.do", channel(s1, "21", "239.0.0.300"));
		assertTrue(page, page.contains("Please enter a valid IP address."));

		browser.post("/saveChannels.do", channel(s1, "21", "239.0.0.21"));
		assertEquals("239.0.0.21", ConfigFixtures.value("select MULTICAST_IP_ADDRESS from RM_LINEUP where RM_ID = ? and STATION_ID = ?", rmId, s1));
		assertEquals(Long.valueOf(rmId), stub.getRmId());

		browser.post("/deleteChannels.do", "rmId", Long.toString(rmId), "channelIds", s2);
		assertNull(ConfigFixtures.value("select STATION_ID from RM_LINEUP where RM_ID = ? and STATION_ID = ?", rmId, s2));
	}

	@Test
	public void stationSearchFindsTheChannelsOfTheRm() throws Exception {
		// s2 is named in the channel criteria and is absent from the result, s1 is the RM's other
		// channel, and s3 is not on the RM.
		String page = browser.post("/searchStations.do", "searchText", "", "channelsSearchCriteria.rmIdsCommaSeparated", Long.toString(rmId),
				"channelsSearchCriteria.channelIdsCommaSeparated", s2);
		// Matching the checkbox's name and value together ignores other places the station id may
		// appear on the page.
		String pick = "name=\"selectedStations\" value=\"";
		assertTrue(page, page.contains(pick + s1 + "\"") && !page.contains(pick + s2 + "\"") && !page.contains(pick + s3 + "\""));
	}
}
