package com.sysavio.tstv.rcs.action;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;

import com.sysavio.tstv.rcs.RcsWebClient;

/**
 * Fixtures of the copyright holder, contract, rights, recording rule and program search web tests: rows the
 * tests insert themselves in the application's database (JDBC on the H2 file database, AUTO_SERVER; directory
 * from system property rcs.it.db.dir, default <buildDir>/it-db as `mvn verify` starts the application), and the
 * fields of a page's form as a browser would send them.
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
		return String.valueOf(System.nanoTime() % 1000000000L);
	}

	static Connection connect() throws SQLException {
		String dir = new File(System.getProperty("rcs.it.db.dir", System.getProperty("buildDir", "target") + "/it-db")).getAbsolutePath();
		return DriverManager.getConnection("jdbc:h2:file:" + dir + "/SYS;MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH;"
				+ "NON_KEYWORDS=KEY,VALUE,RIGHT,OFFSET;AUTO_SERVER=TRUE", "rcs", "rcs");
	}

	/** Inserts a schedule fixture (program and station ids are numbers in text, as the EPG gives them) */
	static Schedule insertSchedule() throws SQLException {
		Schedule s = new Schedule();
		s.suffix = unique();
		s.stationId = "1" + s.suffix;
		s.programId = "2" + s.suffix;
		s.seriesId = "3" + s.suffix;
		s.programTitle = "Comet Hour " + s.suffix;
		s.seriesTitle = "Comet Series " + s.suffix;
		Connection c = connect();
		try {
			Statement st = c.createStatement();
			ResultSet rs = st.executeQuery("SELECT RM_SEQ.NEXTVAL FROM DUAL");
			rs.next();
			s.rmId = rs.getLong(1);
			String x = s.suffix;
			st.executeUpdate("INSERT INTO HEADEND (HEADEND_ID, HEADEND_NAME, TIME_ZONE) VALUES ('HE" + x + "', 'Headend " + x + "', 'UTC')");
			st.executeUpdate("INSERT INTO RM (RM_ID, NAME, HEADEND_ID, IP_ADDRESS, PORT, OPERATIONAL_STATE, REQUESTED_STATE, IS_DELETED, RM_TYPE) "
					+ "VALUES (" + s.rmId + ", 'RM " + x + "', 'HE" + x + "', '127.0.0.1', 9090, 1, 1, 0, 'RM')");
			st.executeUpdate("INSERT INTO STATION (STATION_ID, STATION_NAME, CALL_SIGN, TIME_ZONE) VALUES ('" + s.stationId + "', 'Station " + x + "', 'CS" + x + "', 'UTC')");
			st.executeUpdate("INSERT INTO LINEUP (LINEUP_ID, HEADEND_ID, STATION_ID) VALUES (" + x + ", 'HE" + x + "', '" + s.stationId + "')");
			st.executeUpdate("INSERT INTO RM_LINEUP (RM_ID, STATION_ID, HEADEND_ID, LINEUP_ID, CHANNEL_NUMBER) VALUES (" + s.rmId + ", '" + s.stationId + "', 'HE" + x + "', " + x + ", 5)");
			st.executeUpdate("INSERT INTO USER_RM_MAP (USERID, RM_ID) VALUES (1, " + s.rmId + ")");
			st.executeUpdate("INSERT INTO PROGRAM (PROGRAM_ID, TITLE, DESCRIPTION1, EPISODE_TITLE) VALUES ('" + s.programId + "', '" + s.programTitle + "', 'Stars', 'Pilot')");
			st.executeUpdate("INSERT INTO SERIES (SERIES_ID, TITLE) VALUES ('" + s.seriesId + "', '" + s.seriesTitle + "')");
			st.executeUpdate("INSERT INTO SERIES_PROGRAM_MAP (SERIES_ID, PROGRAM_ID) VALUES ('" + s.seriesId + "', '" + s.programId + "')");
			st.executeUpdate("INSERT INTO SCHEDULE (SCHEDULE_ID, STATION_ID, PROGRAM_ID, START_TIME, END_TIME, DURATION, HD_TV, RECORDABLE) VALUES ("
					+ x + ", '" + s.stationId + "', '" + s.programId + "', '2030-06-10 20:00:00 UTC', '2030-06-10 21:00:00 UTC', 3600, 'N', 1)");
		} finally {
			c.close();
		}
		return s;
	}

	/** Value of the first column of the first row of a query */
	static String queryValue(String sql) throws SQLException {
		Connection c = connect();
		try {
			ResultSet rs = c.createStatement().executeQuery(sql);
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
		Matcher m = Pattern.compile("selectedContractIdForEdit=(\\d+)&amp;selectedCopyrightHolderIdForList=" + holderId + "\">"
				+ Pattern.quote(title) + "<").matcher(list);
		return m.find() ? m.group(1) : null;
	}

	/**
	 * The fields of the page's form posting to the given action (e.g. "/createRight.do") as name, value pairs:
	 * text and hidden inputs, checked boxes, the selected options of selects, textareas.
	 */
	static List<String> formFields(String page, String action) {
		int start = page.indexOf("action=\"/RCS" + action);
		int end = page.indexOf("</form>", start);
		String form = page.substring(start, end);
		List<String> fields = new ArrayList<String>();
		Matcher input = Pattern.compile("<input([^>]*)>").matcher(form);
		while (input.find()) {
			String attrs = input.group(1);
			String type = attr(attrs, "type");
			String name = attr(attrs, "name");
			if (name == null || "submit".equals(type) || "file".equals(type)
					|| ("checkbox".equals(type) && !attrs.contains("checked"))) {
				continue;
			}
			fields.add(name);
			fields.add(attr(attrs, "value") == null ? "" : attr(attrs, "value"));
		}
		Matcher select = Pattern.compile("<select([^>]*)>(.*?)</select>", Pattern.DOTALL).matcher(form);
		while (select.find()) {
			String name = attr(select.group(1), "name");
			Matcher option = Pattern.compile("<option([^>]*)>").matcher(select.group(2));
			while (option.find()) {
				if (option.group(1).contains("selected")) {
					fields.add(name);
					fields.add(attr(option.group(1), "value"));
				}
			}
		}
		Matcher textarea = Pattern.compile("<textarea([^>]*)>(.*?)</textarea>", Pattern.DOTALL).matcher(form);
		while (textarea.find()) {
			fields.add(attr(textarea.group(1), "name"));
			fields.add(StringEscapeUtils.unescapeHtml(textarea.group(2)));
		}
		return fields;
	}

	/** Sets (replaces) the values of a field in name, value pairs */
	static void set(List<String> fields, String name, String... values) {
		for (int i = fields.size() - 2; i >= 0; i -= 2) {
			if (fields.get(i).equals(name)) {
				fields.remove(i + 1);
				fields.remove(i);
			}
		}
		for (String value : values) {
			fields.add(name);
			fields.add(value);
		}
	}

	static String[] array(List<String> fields) {
		return fields.toArray(new String[fields.size()]);
	}

	private static String attr(String attrs, String name) {
		Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(attrs);
		return m.find() ? StringEscapeUtils.unescapeHtml(m.group(1)) : null;
	}
}
