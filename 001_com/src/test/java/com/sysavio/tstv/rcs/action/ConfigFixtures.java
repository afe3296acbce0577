package com.sysavio.tstv.rcs.action;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Fixture rows of the web tests, written through JDBC into the database of the
 * running application (H2 file DB SYS with AUTO_SERVER; directory: system property rcs.it.db.dir,
 * default it-db in the build directory, where `mvn verify` starts the application). Names are unique per run.
 */
class ConfigFixtures {

	/**
	 * The application started by `mvn verify` writes its database here, so the tests must resolve
	 * the same directory; by default this is the build directory plus /it-db.
	 */
	static final String DB_DIR = System.getProperty("rcs.it.db.dir", buildDirectory() + "/it-db");

	/** Unique suffix of this run's names */
	static final String RUN = Long.toString(System.nanoTime() % 100000000L, 36);

	/** The build directory: the parent of the test classes' directory */
	private static String buildDirectory() {
		try {
			// The code source of the test classes is their output directory, so its parent is the
			// build directory (target/test-classes gives target).
			return new java.io.File(ConfigFixtures.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
		} catch (java.net.URISyntaxException e) {
			// Falls back to a path relative to the working directory.
			return "target";
		}
	}

	static Connection connect() throws SQLException {
		// AUTO_SERVER=TRUE lets this process open the file database while the running application
		// holds it. Every call opens a new connection.
		return DriverManager.getConnection("jdbc:h2:file:" + new java.io.File(DB_DIR).getAbsolutePath()
				+ "/SYS;MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH;NON_KEYWORDS=KEY,VALUE,RIGHT,OFFSET;AUTO_SERVER=TRUE",
				"rcs", "rcs");
	}

	/**
	 * Arguments bind positionally, args[0] to the first ?. A connection is opened per statement
	 * and closed even on failure; with the JDBC default auto-commit, the change is visible to the
	 * application at once.
	 */
	static void update(String sql, Object... args) throws SQLException {
		Connection con = connect();
		try {
			PreparedStatement st = con.prepareStatement(sql);
			for (int i = 0; i < args.length; i++) {
				st.setObject(i + 1, args[i]);
			}
			st.executeUpdate();
		} finally {
			con.close();
		}
	}

	/**
	 * Returns the first column of the first row. It is null when no row matches or when the column
	 * is SQL NULL.
	 */
	static Object value(String sql, Object... args) throws SQLException {
		Connection con = connect();
		try {
			PreparedStatement st = con.prepareStatement(sql);
			for (int i = 0; i < args.length; i++) {
				st.setObject(i + 1, args[i]);
			}
			ResultSet rs = st.executeQuery();
			return rs.next() ? rs.getObject(1) : null;
		} finally {
			con.close();
		}
	}

	static long nextval(String sequence) throws SQLException {
		// The sequence name is concatenated into the SQL because identifiers can't be bound. The
		// Oracle-style nextval from dual relies on MODE=Oracle.
		return ((Number) value("select " + sequence + ".nextval from dual")).longValue();
	}

	/** A headend (guide region) with its stations, each in its lineup; returns the headend id */
	static String headend(String... stationIds) throws SQLException {
		String headendId = "HE" + RUN;
		// The headend is inserted only once per run, so later calls reuse HE<RUN>. The count is
		// compared as text so its numeric type doesn't matter.
		if (value("select count(*) from HEADEND where HEADEND_ID = ?", headendId).toString().equals("0")) {
			update("insert into HEADEND (HEADEND_ID, HEADEND_NAME, HEADEND_LOCATION, MSO_NAME, ZIPCODE, TIME_ZONE) values (?, ?, 'Here', 'MSO', '12345', 'UTC')",
					headendId, "Headend " + RUN);
		}
		// Channel numbers restart at 10 on every call: the first station gets "10", the next "11".
		int channel = 10;
		for (String stationId : stationIds) {
			update("insert into STATION (STATION_ID, STATION_NAME, CALL_SIGN, AFFILIATION, TIME_ZONE) values (?, ?, ?, 'IND', 'UTC')",
					stationId, "Station " + stationId, "C" + stationId);
			update("insert into LINEUP (LINEUP_ID, HEADEND_ID, STATION_ID, TMS_CHANNEL) values (?, ?, ?, ?)",
					System.nanoTime() % 1000000000L, headendId, stationId, Integer.toString(channel++));
		}
		return headendId;
	}

	/** An RM of the headend, reached at 127.0.0.1:port, requested offline (0) or online (1), with its default RTC pool; returns its id */
	static long rm(String name, String headendId, int port, int requestedState) throws SQLException {
		// RMs of earlier runs on the same (reused) port would make the RM's address a duplicate
		update("update RM set IS_DELETED = 1 where IP_ADDRESS = '127.0.0.1' and PORT = ?", port);
		long rmId = nextval("RM_SEQ");
		update("insert into RM (RM_ID, NAME, IP_ADDRESS, PORT, HEADEND_ID, BACK_OFFICE_IP_ADDRESS, BACK_OFFICE_PORT, EXPORT_ATTEMPTS,"
				+ " EXPORT_ATTEMPTS_INTERVAL, PACKAGER_URL, RM_TYPE, OPERATIONAL_STATE, REQUESTED_STATE, PRE_PROVISIONING_INTERVAL,"
				+ " START_BLACKOUT, STOP_BLACKOUT, STOP_SUPPORTED, SENT_TO_RM, IS_DELETED, CREATE_DATE, UPDATE_DATE)"
				+ " values (?, ?, '127.0.0.1', ?, ?, '127.0.0.1', 8081, 3, 60, 'http://127.0.0.1/pkg', 'ETV', 0, ?, 10, 0, 0, 0, 0, 0, sysdate, sysdate)",
				rmId, name, port, headendId, requestedState);
		// The pool is named after the RM, e.g. rm1 gives rm1_RTC_POOL.
		update("insert into RTC_POOL (POOL_ID, RM_ID, NAME) values (?, ?, ?)", nextval("RTC_POOL_SEQ"), rmId, name + "_RTC_POOL");
		return rmId;
	}

	/** A channel of the RM: the station's lineup of the headend, with its multicast address */
	static void rmLineup(long rmId, String headendId, String stationId, int channel) throws SQLException {
		// The lineup id is looked up by headend and station, so headend(...) must already have
		// inserted this station; otherwise LINEUP_ID is null.
		update("insert into RM_LINEUP (RM_ID, STATION_ID, HEADEND_ID, LINEUP_ID, CHANNEL_NUMBER, OFFSET, MULTICAST_IP_ADDRESS, MULTICAST_PORT,"
				+ " SD_MIN_BITRATE, SD_MAX_BITRATE, HD_MIN_BITRATE, HD_MAX_BITRATE, LOCATION, SENT_TO_RM, CREATE_DATE, UPDATE_DATE)"
				+ " values (?, ?, ?, (select LINEUP_ID from LINEUP where HEADEND_ID = ? and STATION_ID = ?), ?, 0, '239.0.0.1', 5000,"
				+ " 1000, 2000, 3000, 4000, 'Local', 0, sysdate, sysdate)",
				rmId, stationId, headendId, headendId, stationId, channel);
	}

	/** An offline RTC in the RM's pool; returns its id */
	static long rtc(long rmId, String name, String ip) throws SQLException {
		long rtcId = nextval("RTC_SEQ");
		// The lowest pool id of the RM is the default pool made by rm() as long as the RM has no
		// other pools. State 0 for both operational and requested state means offline.
		update("insert into RTC (RTC_ID, POOL_ID, NAME, IP_ADDRESS, PORT, SERVICE_NAME, CAPACITY, OPERATIONAL_STATE, REQUESTED_STATE, SENT_TO_RM, CREATE_DATE, UPDATE_DATE)"
				+ " values (?, (select min(POOL_ID) from RTC_POOL where RM_ID = ?), ?, ?, 5000, 'svc', 1, 0, 0, 0, sysdate, sysdate)",
				rtcId, rmId, name, ip);
		return rtcId;
	}
}
