package com.ericsson.snmputils;

import com.ericsson.snmp.ProvisionFailedRecordingsEntry;
import com.ericsson.snmp.ProvisionFailedRecordingsTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Utility class to fetch values from db and update the Provision
 *         Failed Recordings table
 * 
 */
public class ProvisionFailedRecordingsTableUtils {

	/** Logger instance */
	private static final Log log = LogFactory
			.getLog(ProvisionFailedRecordingsTableUtils.class);

	/**
	 * Updates the SNMP Provision Failed Recordings Table. The table contains
	 * Recordings Id and Asset Id of those Recordings whose provisioning
	 * failed. Only the details of those recordings whose status code is 507
	 * or 502 and Updated in last one hour are fetched from the db and added
	 * to the table.
	 * 
	 * @param table -
	 *            ProvisionFailedRecordingsTable instance to be updated.
	 * 
	 */
	public static void updateProvisionFailedRecordings(
			ProvisionFailedRecordingsTable table) {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;

		ProvisionFailedRecordingsEntry entry = null;
		try {
			conn = RcsDbUtils.getConnection();
			// Last-hour window, status 507 or 502. The two placeholders are interchangeable.
			stmt = conn
					.prepareStatement("select recording_id, asset_id from recording where update_date BETWEEN (sysdate - 1/24.0) and sysdate and (status_code = ? or status_code = ?)");
			/*
			 * Status codes 507 and 502: provisioning failed
			 */
			stmt.setInt(1, 507);
			stmt.setInt(2, 502);
			rs = stmt.executeQuery();

			if (rs != null) {
				// Each matching row is added on every call, and nothing here checks for
				// duplicates.
				while (rs.next()) {
					entry = new ProvisionFailedRecordingsEntry(table, rs
							.getInt("recording_id"), rs
							.getString("asset_id"));
					entry.addRow();
				}
			}
		} catch (SQLException ex) {
			// Logged and not rethrown; rows already added remain.
			log.error("Error getting assets where provisioning failed", ex);
		} finally {
			RcsDbUtils.close(conn, rs, stmt);
		}
	}
}
