package com.sysavio.tstv.rcs.action;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sysavio.tstv.rcs.RcsWebClient;

/**
 * Fixtures of the copyright holder, contract, rights, recording rule and program search web tests: rows the
 * tests insert themselves in the application's database (through ConfigFixtures), and a copyright holder and a
 * contract made through their pages.
 */
final class RightsFixtures {

	/** An RM of the logged in administrator with one station whose lineup has a future schedule of a program of a series */
	static final class Schedule {
		String suffix;
		long rmId;
		String stationId;
		String programId;
		String programTitle;
		String seriesId;
		String seriesTitle;
	}

	private RightsFixtures() {
	}

	/** A suffix making names unique per run */
	static String unique() {
		// The suffix is nanoTime modulo 10^9 in decimal, up to nine digits. insertSchedule also
		// uses it directly as the lineup id and the schedule id.
		return String.valueOf(System.nanoTime() % 1000000000L);
	}

	/** Inserts a schedule fixture (program and station ids are numbers in text, as the EPG gives them) */
	static Schedule insertSchedule() throws SQLException {
		Schedule s = new Schedule();
		s.suffix = unique();
		// The prefixes 1, 2 and 3 keep the station, program and series ids apart for the same
		// suffix, while leaving them numeric text.
		s.stationId = "1" + s.suffix;
		s.programId = "2" + s.suffix;
		s.seriesId = "3" + s.suffix;
		s.programTitle = "Comet Hour " + s.suffix;
		s.seriesTitle = "Comet Series " + s.suffix;
		Connection c = ConfigFixtures.connect();
		try {
			Statement st = c.createStatement();
			// The RM id is drawn first because the RTC pool, lineup and user rows all refer to it.
			ResultSet rs = st.executeQuery("SELECT RM_SEQ.NEXTVAL FROM DUAL");
			rs.next();
			s.rmId = rs.getLong(1);
			String x = s.suffix;
			st.executeUpdate("INSERT INTO HEADEND (HEADEND_ID, HEADEND_NAME, TIME_ZONE) VALUES ('HE" + x + "', 'Headend " + x + "', 'UTC')");
			st.executeUpdate("INSERT INTO RM (RM_ID, NAME, HEADEND_ID, IP_ADDRESS, PORT, OPERATIONAL_STATE, REQUESTED_STATE, IS_DELETED, RM_TYPE) "
					+ "VALUES (" + s.rmId + ", 'RM " + x + "', 'HE" + x + "', '127.0.0.1', 9090, 1, 1, 0, 'RM')");
			// every RM the application saves has its default RTC pool (the program guide reads it)
			st.executeUpdate("INSERT INTO RTC_POOL (POOL_ID, RM_ID, NAME) VALUES (RTC_POOL_SEQ.NEXTVAL, " + s.rmId + ", 'RM " + x + "_RTC_POOL')");
			st.executeUpdate("INSERT INTO STATION (STATION_ID, STATION_NAME, CALL_SIGN, TIME_ZONE) VALUES ('" + s.stationId + "', 'Station " + x + "', 'CS" + x + "', 'UTC')");
			st.executeUpdate("INSERT INTO LINEUP (LINEUP_ID, HEADEND_ID, STATION_ID) VALUES (" + x + ", 'HE" + x + "', '" + s.stationId + "')");
			st.executeUpdate("INSERT INTO RM_LINEUP (RM_ID, STATION_ID, HEADEND_ID, LINEUP_ID, CHANNEL_NUMBER) VALUES (" + s.rmId + ", '" + s.stationId + "', 'HE" + x + "', " + x + ", 5)");
			st.executeUpdate("INSERT INTO USER_RM_MAP (USERID, RM_ID) VALUES (1, " + s.rmId + ")");
			st.executeUpdate("INSERT INTO PROGRAM (PROGRAM_ID, TITLE, DESCRIPTION1, EPISODE_TITLE) VALUES ('" + s.programId + "', '" + s.programTitle + "', 'Stars', 'Pilot')");
			st.executeUpdate("INSERT INTO SERIES (SERIES_ID, TITLE) VALUES ('" + s.seriesId + "', '" + s.seriesTitle + "')");
			st.executeUpdate("INSERT INTO SERIES_PROGRAM_MAP (SERIES_ID, PROGRAM_ID) VALUES ('" + s.seriesId + "', '" + s.programId + "')");
			// The fixed 2030 date keeps the schedule in the future. UTC matches the headend and
			// station zones.
			st.executeUpdate("INSERT INTO SCHEDULE (SCHEDULE_ID, STATION_ID, PROGRAM_ID, START_TIME, END_TIME, DURATION, HD_TV, RECORDABLE) VALUES ("
					+ x + ", '" + s.stationId + "', '" + s.programId + "', '2030-06-10 20:00:00 UTC', '2030-06-10 21:00:00 UTC', 3600, 'N', 1)");
		} finally {
			c.close();
		}
		return s;
	}

	/** Value of the first column of the first row of a query */
	static String queryValue(String sql) throws SQLException {
		Connection c = ConfigFixtures.connect();
		try {
			ResultSet rs = c.createStatement().executeQuery(sql);
			// Returns null when the query gives no rows.
			return rs.next() ? rs.getString(1) : null;
		} finally {
			c.close();
		}
	}

	/** Creates a copyright holder through its page and returns its id */
	static String createCopyrightHolder(RcsWebClient browser, String name) throws IOException, SQLException {
		browser.post("/createCopyrightHolder.do", "copyrightHolderModel.copyrightHolderId", "0", "contactId", "0",
				"copyrightHolderModel.name", name, "contactName", "Contact of " + name, "primaryContact", "true");
		return queryValue("SELECT COPYRIGHT_HOLDER_ID FROM COPYRIGHT_HOLDER WHERE NAME = '" + name + "'");
	}

	/** Creates a contract (dates MM-dd-yyyy) of a copyright holder through its page and returns its id */
	static String createContract(RcsWebClient browser, String holderId, String title, String from, String to) throws IOException {
		browser.get("/showContract.do", "selectedContractIdForEdit", "0", "selectedCopyrightHolderIdForList", holderId);
		String list = browser.post("/createContract.do", "contractModel.contractId", "0", "selectedCopyrightHolderIdForList", holderId,
				"contractModel.title", title, "selectedState", "1", "selectedCopyrightHolder", holderId,
				"effectiveAndExpiryDate.startDate", from, "effectiveAndExpiryDate.endDate", to);
		// The id is read from the list link whose text is the title. &amp; is how the page writes
		// the ampersand, and quoting the title makes it match literally. The method returns null
		// when no link matches.
		Matcher m = Pattern.compile("selectedContractIdForEdit=(\\d+)&amp;selectedCopyrightHolderIdForList=" + holderId + "\">"
				+ Pattern.quote(title) + "<").matcher(list);
		return m.find() ? m.group(1) : null;
	}
}
