package com.ericsson.snmputils;

import com.ericsson.snmp.CaptureFailedRecordingsEntry;
import com.ericsson.snmp.CaptureFailedRecordingsTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Utility class to fetch values from db and update the Capture
 *         Failed Recordings table
 * 
 */
public class CaptureFailedRecordingsTableUtils {

    /** Logger instance */
    private static final Log log = LogFactory
            .getLog(CaptureFailedRecordingsTableUtils.class);

    /**
     * Updates the SNMP Capture Failed Recordings Table. The table contains
     * Recordings Id and Asset Id of those Recordings whose capture failed.
     * Only the details of those recordings whose status code is 223 and
     * Updated in last one hour are fetched from the db and added to the table.
     * 
     * @param table -
     *            CaptureFailedRecordingsTable instance to be updated.
     * 
     */
    public static void updateCaptureFailedRecordings(
            CaptureFailedRecordingsTable table) {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Connection conn = null;

        CaptureFailedRecordingsEntry entry = null;
        try {
            conn = RcsDbUtils.getConnection();
            // The window is the last hour: sysdate minus 1/24 of a day up to sysdate, both ends
            // inclusive under BETWEEN. Only status 223 rows are read.
            stmt = conn
                    .prepareStatement("select recording_id, asset_id from recording where update_date BETWEEN (sysdate - 1/24.0) and sysdate and status_code = ?");
            /*
             * Status code 223: capture failed
             */
            stmt.setInt(1, 223);
            rs = stmt.executeQuery();
            if (rs != null) {
                // Every matching row is added on every call, and nothing here checks for
                // duplicates. A recording still inside the one-hour window on the next run is
                // added again.
                while (rs.next()) {
                    entry = new CaptureFailedRecordingsEntry(table, rs
                            .getInt("recording_id"), rs
                            .getString("asset_id"));
                    entry.addRow();
                }
            }
        } catch (SQLException ex) {
            // An SQL failure is logged and not rethrown, and rows added before the failure stay in
            // the table.
            log.error("Error getting Assets where capture failed", ex);
        } finally {
            // Any of the three may still be null if an earlier step failed.
            RcsDbUtils.close(conn, rs, stmt);
        }
    }
}
