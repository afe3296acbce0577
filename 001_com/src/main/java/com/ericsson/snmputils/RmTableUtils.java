/*
 * Fills an SNMP resource-manager table from the database. One query returns each non-deleted
 * resource manager with its recording counts per status, and each result row becomes an RmEntry
 * added to the table passed in. Recordings are linked to a resource manager through their pool in
 * rtc_pool. SQL errors are logged rather than thrown, and RcsDbUtils closes the connection,
 * statement and result set afterwards.
 */
package com.ericsson.snmputils;

import com.ericsson.snmp.RmEntry;
import com.ericsson.snmp.RmTable;
import com.ireasoning.protocol.snmp.SnmpIpAddress;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility class to get Resource Manager table details from the RCS DB.
 */

public class RmTableUtils
{
	private static final Log log;
	
	// rm_type values reported in the RM table
	private static final int RM_TYPE_ETV			= 1;
	/**
	 * Numeric codes for the rm_type text values; 474 falls back to RM_TYPE_ETV for any text it
	 * does not recognise.
	 */
	private static final int RM_TYPE_ISA			= 2;
	private static final int RM_TYPE_L2V			= 3;
	private static final int RM_TYPE_CMI			= 4;
	private static final int RM_TYPE_CMI_ABR		= 5;
	
	private static final int RM_ENCRYPTION_MODE		= 1;

	// Status code of current recordings that are still provisioning
	private static final int CURRENT_PROVISIONING_SAYONARA_STATUS_CODE = 207;

	static
	{
		log = LogFactory.getLog(RmTableUtils.class);
	}

	/**
	 * Updates the resource manager details by adding a row to the given table
	 * for each resource manager that is not deleted.
	 * 
	 * @param table the table to add the rows to
	 */
	public static void updateRmDetails(RmTable table)
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		RmEntry entry = null;
		
		try
		{
			conn = RcsDbUtils.getConnection();
			// Each scalar subquery counts one kind of recording for the outer rm row, joined via
			// rtc_pool. The capturing and provisioning counts split Current recordings on status
			// code 207, so together they add up to all Current recordings of that manager.
			stmt = conn.prepareStatement("select rm_id, name, ip_address, rm_type, operational_state, "
					+ "(select count(r.recording_id) from recording r, rtc_pool rp where r.status = ? and r.pool_id = rp.pool_id and rp.rm_id = rm.rm_id) as pendingRecordings, "
					+ "(select count(r.recording_id) from recording r, rtc_pool rp where r.status = ? and r.status_code != ? and r.pool_id = rp.pool_id and rp.rm_id = rm.rm_id) as capturingRecordings, "
					+ "(select count(r.recording_id) from recording r, rtc_pool rp where r.status = ? and r.status_code = ? and r.pool_id = rp.pool_id and rp.rm_id = rm.rm_id) as provisioningRecordings, "
					+ "(select count(r.recording_id) from recording r, rtc_pool rp where r.status = ? and r.pool_id = rp.pool_id and rp.rm_id = rm.rm_id) as completedRecordings, "
					+ "(select count(r.recording_id) from recording r, rtc_pool rp where r.status = ? and r.pool_id = rp.pool_id and rp.rm_id = rm.rm_id) as failedRecordings, "
					+ "(select count(r.recording_id) from recording r, rtc_pool rp where r.status = ? and r.pool_id = rp.pool_id and rp.rm_id = rm.rm_id) as deletedRecordings, "
					+ "(select count(r.recording_id) from recording r, rtc_pool rp where r.status = ? and r.pool_id = rp.pool_id and rp.rm_id = rm.rm_id) as partialRecordings "
					+ "from rm where rm.is_deleted=0");

			// Placeholder order must match the subquery order above; for example, the provisioning
			// count takes parameters 4 and 5 (Current and 207), so reordering either list silently
			// swaps columns.
			stmt.setInt(1, RCSConstants.RecordingStatus.Scheduled.getIntValue());
			stmt.setInt(2, RCSConstants.RecordingStatus.Current.getIntValue());
			stmt.setInt(3, CURRENT_PROVISIONING_SAYONARA_STATUS_CODE);
			stmt.setInt(4, RCSConstants.RecordingStatus.Current.getIntValue());
			stmt.setInt(5, CURRENT_PROVISIONING_SAYONARA_STATUS_CODE);
			stmt.setInt(6, RCSConstants.RecordingStatus.Success.getIntValue());
			stmt.setInt(7, RCSConstants.RecordingStatus.Failed.getIntValue());
			stmt.setInt(8, RCSConstants.RecordingStatus.Deleted.getIntValue());
			stmt.setInt(9, RCSConstants.RecordingStatus.PartialSuccess.getIntValue());
			
			rs = stmt.executeQuery();
			if(rs != null)
			{
				while (rs.next())
				{
					// A per-column read failure is swallowed so one unreadable state does not drop
					// the row; JDBC getInt also returns 0 for SQL NULL, which the next mapping
					// then turns into 2.
					int state = 3; // used when operational_state can't be read

					try 
					{	
						state = rs.getInt("operational_state");
					} 
					catch(SQLException e)
					{ 
						// do nothing
					}
					
					// With this mapping, a stored 0 and a NULL both come out as 2, an unreadable
					// column as 3, and any other value unchanged.
					state = (state == 0) ? 2 : state; // a state of 0 is reported as 2

					int rm_type = RM_TYPE_ETV;
					// Matching ignores case, so "cmi-abr" maps to 5; "CMI" is tested before
					// "CMI-ABR", but the whole string must match, so neither value hides the
					// other.
					if (rs.getString("rm_type").equalsIgnoreCase("ETV"))
					{
						rm_type = RM_TYPE_ETV;
		      		} 
					else if (rs.getString("rm_type").equalsIgnoreCase("ISA"))
					{
						rm_type = RM_TYPE_ISA;
					} 
					else if (rs.getString("rm_type").equalsIgnoreCase("L2V"))
					{
						rm_type = RM_TYPE_L2V;
					}
					else if (rs.getString("rm_type").equalsIgnoreCase("CMI"))
					{
						rm_type = RM_TYPE_CMI;
					}
					else if (rs.getString("rm_type").equalsIgnoreCase("CMI-ABR"))
					{
						rm_type = RM_TYPE_CMI_ABR;
					}
					
					// The encryption mode is fixed at 1 and the string argument is always empty
					// for every row.
					entry = new RmEntry(table,
										rs.getInt("rm_id"),
										rs.getString("name"),
										new SnmpIpAddress(rs.getString("ip_address")),
										state,
										rm_type,
										RM_ENCRYPTION_MODE,
										"",
										rs.getInt("pendingRecordings"),
										rs.getInt("capturingRecordings"),
										rs.getInt("provisioningRecordings"),
										rs.getInt("completedRecordings"),
										rs.getInt("failedRecordings"),
										rs.getInt("deletedRecordings"),
										rs.getInt("partialRecordings")
									);
					entry.addRow();
	            } 
			}
		}
		catch(SQLException ex)
		{
			// Rows already added before a failure stay in the table, so after an error it can hold
			// only part of the resource managers.
			log.error("Could not get RM details", ex);
		}
		finally
		{
			RcsDbUtils.close(conn, rs, stmt);
		}
	}
}
