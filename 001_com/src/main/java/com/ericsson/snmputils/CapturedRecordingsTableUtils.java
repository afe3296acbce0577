/*
 * Fills the SNMP captured-recordings table from the database on each call. It selects recordings
 * updated in the last hour whose adjusted end time has passed and whose status is one of ten
 * codes, joined through schedule to the station's lineup bitrates. Each row's status code is
 * mapped to a provisioning status constant, the bitrates are formatted as text, and the file name
 * is cut from the content URL. One entry is added to the table per result row. The connection
 * comes from RcsDbUtils and is released in finally, and SQL errors are logged rather than thrown.
 */
package com.ericsson.snmputils;

import com.ericsson.snmp.CapturedRecordingsEntry;
import com.ericsson.snmp.CapturedRecordingsTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Utility class to fetch values from db and update the Captured
 *         Recordings table
 * 
 */
public class CapturedRecordingsTableUtils {

    /** Logger instance */
    private static final Log log = LogFactory
            .getLog(CapturedRecordingsTableUtils.class);

    /** Provisioning status successful */
    private static final int SUCCESSFUL = 1;

    /** Provisioning status failed */
    private static final int FAILED = 2;

    /** Provisioning status unknown */
    private static final int UNKNOWN = 3;

    /** Provisioning status in-progress */
    private static final int INPROGRESS = 4;
    
    /*Provisioning Status - Partial*/
    private static final int PARTIAL = 5;

    /**
     * Updates the SNMP Captured Recordings Table. Only the details of those
     * recordings that were updated in last one hour, have already ended and
     * have one of the queried status codes are fetched from the db and added
     * to the table.
     * 
     * @param table -
     *            CapturedRecordingsTable instance to be updated.
     * 
     */
    public static void updateCaptureRecordings(CapturedRecordingsTable table) {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Connection conn = null;

        CapturedRecordingsEntry entry = null;

        
        try {
            // The duration is worked out in SQL: subtracting two dates gives days, times 24*60
            // gives minutes, then it is rounded, so 10:00 to 11:30 is 0.0625 days, which gives 90
            // minutes. The 1/24.0 window is one hour back from sysdate.
            conn = RcsDbUtils.getConnection();
            /* Querying the recording table for the list of needed
             * recording details
             */
            stmt = conn.prepareStatement(
                            "select r.recording_id, r.asset_id, r.status_code, r.content_url, "
                            + "round("
                            + "  to_number("
                            + "      to_date(to_char(CAST(r.adjusted_end_time AS TIMESTAMP WITH TIME ZONE), 'DDMMYYYY:HH24:MI:SS'), 'DDMMYYYY:HH24:MI:SS')"
                            + "      -to_date(to_char(CAST(r.adjusted_start_time AS TIMESTAMP WITH TIME ZONE), 'DDMMYYYY:HH24:MI:SS'), 'DDMMYYYY:HH24:MI:SS')"
                            + "  )*24*60"
                            + ") minutes, "
                            + "rl.sd_max_bitrate, rl.hd_max_bitrate from rm_lineup rl, recording r, schedule s "
                            + "where r.update_date BETWEEN (sysdate - 1/24.0) and sysdate and r.adjusted_end_time <= sysdate "
                            + "and r.schedule_id = s.schedule_id and s.station_id = rl.station_id "
                            + "and (r.status_code = ? or r.status_code = ? or r.status_code = ? or r.status_code = ? "
                            + "or r.status_code = ? or r.status_code = ? or r.status_code = ? or r.status_code = ? "
                            + "or r.status_code = ? or r.status_code = ?)");
            // The ten bound codes must stay in step with the switch below; 301 has no case of its
            // own, so those rows fall to UNKNOWN.
            stmt.setInt(1, 203);
            stmt.setInt(2, 207);
            stmt.setInt(3, 208);
            stmt.setInt(4, 209);
            stmt.setInt(5, 210);
            stmt.setInt(6, 211);
            stmt.setInt(7, 301);
            stmt.setInt(8, 502);
            stmt.setInt(9, 507);
            stmt.setInt(10, 213);
            rs = stmt.executeQuery();
            if (rs != null) {
                // The switch assigns a value on every path, including default, so no status
                // carries over from the previous row.
                int provisioningStatus = UNKNOWN;
                while (rs.next()) {
                    switch (rs.getInt("status_code")) {
                    case 203:
                    case 207:
                    case 209:
                    case 210:
                        provisioningStatus = INPROGRESS;
                        break;
                    case 208:
                    case 211:
                        provisioningStatus = SUCCESSFUL;
                        break;
                    case 213:
                        provisioningStatus = PARTIAL;
                        break;    
                    case 502:
                    case 507:
                        provisioningStatus = FAILED;
                        break;
                    default:
                        provisioningStatus = UNKNOWN;
                    }

                    // Bitrates are divided by one million for Mbps as float text, so 3750000
                    // becomes "3.75" and 4000000 becomes "4.0"; a NULL column reads as 0 and gives
                    // "0.0".
                    String bitRate = "SD (Max): "
                            + (rs.getFloat("sd_max_bitrate") / 1000000)
                            + "Mbps; HD (Max): "
                            + (rs.getFloat("hd_max_bitrate") / 1000000)
                            + "Mbps";
                    String contentUrl = rs.getString("content_url");
                    String recordingFileName = "NA";
                    if (contentUrl != null) {
                        int fileNameSeparatorIndex = contentUrl
                                .lastIndexOf("/");
                        recordingFileName = contentUrl
                                .substring(fileNameSeparatorIndex + 1);
                    }

                    // A NULL minutes value reads as 0 through getInt.
                    entry = new CapturedRecordingsEntry(table, rs
                            .getInt("recording_id"), rs
                            .getString("asset_id"),
                            recordingFileName,
                            rs.getInt("minutes"),
                            provisioningStatus, bitRate);
                    entry.addRow();
                }
            }
        } catch (SQLException ex) {
            // The caller gets no exception, and any rows added before the failure stay in the
            // table.
            log.error("Error getting Captured Recordings", ex);
        } finally {
            // The result set is closed first, then the statement, then the connection, and each
            // close skips null, so a failure before the query still releases the connection.
            RcsDbUtils.close(conn, rs, stmt);
        }
    } 
}
