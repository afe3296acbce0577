package com.ericsson.snmputils;

import com.ericsson.snmp.RTCCaptureFailedRecordingsEntry;
import com.ericsson.snmp.RtcCaptureFailedRecordingsTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Utility class to fetch values from db and update the RTC Capture
 *         Failed Recordings table
 * 
 */
public class RTCCaptureFailedRecordingsTableUtils {

	/** Logger instance */
	private static final Log log = LogFactory
			.getLog(RTCCaptureFailedRecordingsTableUtils.class);

	/**
	 * Updates the SNMP RTC Capture Failed Recordings Table. The table contains
	 * Recordings Id, Asset Id and Rtc Name of those Recordings whose recording
	 * log has sub-component status 205.
	 * 
	 * @param table -
	 *            RtcCaptureFailedRecordingsTable instance to be updated.
	 * 
	 */
	public static void updateRTCCaptureFailedRecordings(
			RtcCaptureFailedRecordingsTable table) {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;

		RTCCaptureFailedRecordingsEntry entry = null;
		try {
			// Unlike the other tables, there is no time window: every status 205 log row is read
			// on each call. The inner join keeps only logs whose sub-component is an RTC.
			conn = RcsDbUtils.getConnection();
			/**
			 * Querying the recording_log table for Recording Id and Rtc Id
			 * Based on these Recording Id and Rtc Id's querying the Rtc and
			 * Recording for the Rtc Name and Asset Id
			 */
			stmt = conn
					.prepareStatement("select distinct reclog.recording_id, rec.asset_id, rtc.name from recording_log reclog, rtc rtc, recording rec "
							+ " where reclog.sub_component_status = ? and reclog.sub_component_id=rtc.rtc_id and reclog.recording_id= rec.recording_id ");
			/**
			 * Sub-component status 205
			 */
			stmt.setInt(1, 205);
			// DISTINCT merges repeats of the same recording, asset and RTC name. A recording
			// failing on two RTCs still gives two rows.
			rs = stmt.executeQuery();
			if (rs != null) {
				while (rs.next()) {
					entry = new RTCCaptureFailedRecordingsEntry(table, rs
							.getInt("recording_id"), rs
							.getString("asset_id"), rs
							.getString("name"));
					entry.addRow();
				}
			}
		} catch (SQLException ex) {
			// This message matches the capture-failed utility's message, so the log alone does not
			// tell the two apart.
			log.error("Error getting Assets where capture failed", ex);
		} finally {
			RcsDbUtils.close(conn, rs, stmt);
		}
	}
}
