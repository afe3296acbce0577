package stubs.oracle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.h2.tools.SimpleResultSet;

/**
 * Stands in for the Oracle PL/SQL package PROCESSTSTV of the RCS database.
 * Each public method is an H2 alias in schema PROCESSTSTV (schema/rcs-schema.sql),
 * so the code's "call PROCESSTSTV.x(...)" runs unchanged; the Connection parameter
 * is the caller's, so the work belongs to the caller's transaction.
 * Deletes, locks and the row-to-column function do what their callers expect;
 * the EPG ingest and the rights/rules/recordables processing are plain stand-ins
 * that accept the call (the Oracle package computes recordables and
 * auto-approved recordings, which is not done here).
 * Routines with an OUT parameter after the IN ones (rightsedit, removermsfromright)
 * return a one-row result set whose last column is the OUT value: H2 reads
 * getInt(n) of a CALL from column n of the result.
 */
public class ProcessTstv {
	private static final Log log = LogFactory.getLog(ProcessTstv.class);

	/** Lock row taken by RECORDABLESRECRESOURCELOCK */
	public static final String RECORDABLES_RECORDINGS_LOCK = "RECORDABLES_RECORDINGS_RESOURCE_LOCK";

	/** How long a session waits for a resource lock (ms) */
	private static final int LOCK_WAIT_MILLIS = 600000;

	/** H2 asks a function returning a result set for its columns through this URL */
	private static final String COLUMN_LIST_URL = "jdbc:columnlist:connection";

	private ProcessTstv() {
	}

	/**
	 * Lock the named resource until the transaction ends.
	 */
	public static void resourcelock(Connection conn, String lockName) throws SQLException {
		// Oracle waits for the lock as long as it takes; H2 gives up after its lock timeout
		Statement stmt = conn.createStatement();
		try {
			stmt.execute("SET LOCK_TIMEOUT " + LOCK_WAIT_MILLIS);
		} finally {
			stmt.close();
		}
		PreparedStatement pstmt = conn.prepareStatement(
				"SELECT LOCK_NAME FROM RESOURCE_LOCK WHERE LOCK_NAME = ? FOR UPDATE");
		try {
			pstmt.setString(1, lockName);
			ResultSet rs = pstmt.executeQuery();
			boolean found = rs.next();
			rs.close();
			if (!found) {
				// an inserted row stays locked until the transaction ends as well
				update(conn, "INSERT INTO RESOURCE_LOCK (LOCK_NAME) VALUES (?)", lockName);
			}
		} finally {
			pstmt.close();
		}
	}

	/**
	 * Lock the recordables and recordings until the transaction ends.
	 */
	public static void recordablesrecresourcelock(Connection conn) throws SQLException {
		resourcelock(conn, RECORDABLES_RECORDINGS_LOCK);
	}

	/**
	 * Load an EPG file: stand-in, the file is not read.
	 */
	public static void processepgdata(String fileName) {
		log.info("PROCESSEPGDATA stand-in called for " + fileName);
	}

	/**
	 * Recompute the recordables: stand-in.
	 */
	public static void rightsprocess() {
		log.info("rightsprocess stand-in called");
	}

	/**
	 * Recompute the recordables of an EPG file: stand-in.
	 */
	public static void rightsprocess(String fileName) {
		log.info("rightsprocess stand-in called for " + fileName);
	}

	/**
	 * Auto-approve by rights or rules: stand-in.
	 */
	public static void rulesprocess(String type) {
		log.info("rulesprocess stand-in called for " + type);
	}

	/**
	 * Auto-approve by rights or rules for an EPG file: stand-in.
	 */
	public static void rulesprocess(String type, String fileName) {
		log.info("rulesprocess stand-in called for " + type + ", " + fileName);
	}

	/**
	 * Re-evaluate the recordables of a contract: stand-in.
	 */
	public static void processrecordables(Long contractId) {
		log.info("processrecordables stand-in called for contract " + contractId);
	}

	/**
	 * Gather optimizer statistics: nothing to do on H2.
	 */
	public static void runschemastatistics() {
	}

	/**
	 * Set the XMLTV export flag: nothing to do on H2.
	 */
	public static void epgexport() {
	}

	/**
	 * Delete a recording and the rows depending on it.
	 */
	public static void deleterecording(Connection conn, Long recordingId) throws SQLException {
		String[] tables = { "RECORDING_QUEUE", "RECORDING_LOG", "REC_TRIAL_USE_FIELDS",
				"PLAYBACK_WINDOW_RESTRICTIONS", "RECORDING_REC_RULES_MAP", "TEMP_SS_REC", "RECORDING" };
		for (String table : tables) {
			update(conn, "DELETE FROM " + table + " WHERE RECORDING_ID = ?", recordingId);
		}
	}

	/**
	 * Remove a channel from an RM: its RM_LINEUP rows and the recordables of
	 * the channel's schedules on that RM.
	 */
	public static void removermlineup(Connection conn, Long rmId, String stationId) throws SQLException {
		update(conn, "DELETE FROM RECORDABLE_RIGHTS_MAP WHERE RM_ID = ? AND SCHEDULE_ID IN "
				+ "(SELECT SCHEDULE_ID FROM SCHEDULE WHERE STATION_ID = ?)", rmId, stationId);
		update(conn, "DELETE FROM RM_LINEUP WHERE RM_ID = ? AND STATION_ID = ?", rmId, stationId);
	}

	/**
	 * Delete a right (state 2, as the code's soft delete) with its recordables.
	 */
	public static void deleteright(Connection conn, Long rightId) throws SQLException {
		update(conn, "DELETE FROM RECORDABLE_RIGHTS_MAP WHERE RIGHT_ID = ?", rightId);
		update(conn, "UPDATE RIGHT SET STATE = 2 WHERE RIGHT_ID = ?", rightId);
	}

	/**
	 * May the right be edited? OUT value (column 2) 0 = allowed.
	 */
	public static ResultSet rightsedit(Connection conn, Long rightId, Integer out) throws SQLException {
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("RIGHT_ID", Types.BIGINT, 19, 0);
		rs.addColumn("RESULT", Types.INTEGER, 10, 0);
		if (!COLUMN_LIST_URL.equals(conn.getMetaData().getURL())) {
			rs.addRow(rightId, Integer.valueOf(0));
		}
		return rs;
	}

	/**
	 * Remove RMs (comma-separated ids) from a right: drops the right's
	 * recordables on those RMs. OUT value (column 3) 0 = allowed.
	 */
	public static ResultSet removermsfromright(Connection conn, String rmIds, Long rightId, Integer out)
			throws SQLException {
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("RM_IDS", Types.VARCHAR, 4000, 0);
		rs.addColumn("RIGHT_ID", Types.BIGINT, 19, 0);
		rs.addColumn("RESULT", Types.INTEGER, 10, 0);
		if (COLUMN_LIST_URL.equals(conn.getMetaData().getURL())) {
			return rs;
		}
		if (rmIds != null) {
			for (String rmId : rmIds.split(",")) {
				if (rmId.trim().length() > 0) {
					update(conn, "DELETE FROM RECORDABLE_RIGHTS_MAP WHERE RIGHT_ID = ? AND RM_ID = ?",
							rightId, Long.valueOf(rmId.trim()));
				}
			}
		}
		rs.addRow(rmIds, rightId, Integer.valueOf(0));
		return rs;
	}

	/**
	 * Run a query and join the values of its first column with ','.
	 */
	public static String rowtocol(Connection conn, String sql) throws SQLException {
		StringBuilder values = new StringBuilder();
		Statement stmt = conn.createStatement();
		try {
			ResultSet rs = stmt.executeQuery(sql);
			while (rs.next()) {
				String value = rs.getString(1);
				if (value == null) {
					continue;
				}
				if (values.length() > 0) {
					values.append(',');
				}
				values.append(value);
			}
			rs.close();
		} finally {
			stmt.close();
		}
		return values.length() == 0 ? null : values.toString();
	}

	private static int update(Connection conn, String sql, Object... params) throws SQLException {
		PreparedStatement pstmt = conn.prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++) {
				pstmt.setObject(i + 1, params[i]);
			}
			return pstmt.executeUpdate();
		} finally {
			pstmt.close();
		}
	}
}
