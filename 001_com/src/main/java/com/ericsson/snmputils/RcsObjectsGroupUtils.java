package com.ericsson.snmputils;

import com.sysavio.tstv.rcs.util.RCSConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility class to get RcsObjectsGroup details from the RCS DB.
 */

public class RcsObjectsGroupUtils
{
	private static final Log log;

	// Config_setting key to get the version
	private static final String VERSION_KEY = "version";
	
	// Status code of current recordings that are still provisioning
	private static final int CURRENT_PROVISIONING_SAYONARA_STATUS_CODE = 207;
	
	static
	{
		log = LogFactory.getLog(RcsObjectsGroupUtils.class);
	}

	/**
	 * Gets the TSTV version.
	 * 
	 * @return a string representing the sytem's version
	 */
	public static String getRcsVersion()
	{
		// Returned unchanged when config_setting has no version row or the query throws a
		// SQLException.
		String version = "3.0"; // Default version
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		
		try
		{
			conn = RcsDbUtils.getConnection();
			stmt = conn.prepareStatement("select value from config_setting where key = ?");
			stmt.setString(1, VERSION_KEY);
			rs = stmt.executeQuery();
			// Only the first matching row is read; any further version rows are ignored.
			if(rs != null && rs.next())
			{
				// A SQL NULL value gives null here and replaces the default.
				version = rs.getString("VALUE");
			}
		}
		catch(SQLException ex)
		{
			log.error("Could not get TSTV version", ex);
		}
		finally
		{
			// Runs on every path; any of the three may still be null if the failure came before it
			// was opened.
			RcsDbUtils.close(conn, rs, stmt);
		}
		return version;
	}

	/**
	 * Gets the pending recordings count.
	 * 
	 * @return an int representing the number of pending recordings
	 */
	public static int getPendingRecordings()
	{
		// Stays 0 when the query fails, so a failure and an empty table look the same to callers.
		int pendingRecordings = 0;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		
		try
		{
			conn = RcsDbUtils.getConnection();
			stmt = conn.prepareStatement("select count(recording_id) from recording where status = ?");
			// Scheduled status counts as pending; RmTableUtils uses the same mapping for each
			// resource manager.
			stmt.setInt(1, RCSConstants.RecordingStatus.Scheduled.getIntValue());
			rs = stmt.executeQuery();
			if(rs != null && rs.next())
			{
				pendingRecordings = rs.getInt(1);
			}
		}
		catch(SQLException ex)
		{
			log.error("Could not get pending recordings", ex);
		}
		finally
		{
			RcsDbUtils.close(conn, rs, stmt);
		}
		return pendingRecordings;
	}

	/**
	 * Gets the currently capturing recordings count.
	 * 
	 * @return an int representing the number of currently capturing recordings
	 */
	public static int getCapturingRecordings()
	{
		int capturingRecordings = 0;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		
		try
		{
			conn = RcsDbUtils.getConnection();
			// Current recordings whose status_code is 207 are still provisioning and are left out
			// here; getProvisioningRecordings counts exactly those. A NULL status_code matches
			// neither query, so the two counts can add up to less than all current recordings.
			stmt = conn.prepareStatement("select count(r.recording_id) from recording r where r.status = ? and r.status_code != ?");
			stmt.setInt(1, RCSConstants.RecordingStatus.Current.getIntValue());
			stmt.setInt(2, CURRENT_PROVISIONING_SAYONARA_STATUS_CODE);
			rs = stmt.executeQuery();
			if(rs != null && rs.next())
			{
				capturingRecordings = rs.getInt(1);
			}
		}
		catch(SQLException ex)
		{
			log.error("Could not get currently capturing recordings", ex);
		}
		finally
		{
			RcsDbUtils.close(conn, rs, stmt);
		}
		return capturingRecordings;
	}

	/**
	 * Gets the currently provisioning recordings count.
	 * 
	 * @return an int representing the number of currently provisioning recordings
	 */
	public static int getProvisioningRecordings()
	{
		int provisioningRecordings = 0;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		
		try
		{
			conn = RcsDbUtils.getConnection();
			// The complement of getCapturingRecordings: same status, with status_code equal to 207
			// instead of not equal.
			stmt = conn.prepareStatement("select count(r.recording_id) from recording r where r.status = ? and r.status_code = ?");
			stmt.setInt(1, RCSConstants.RecordingStatus.Current.getIntValue());
			stmt.setInt(2, CURRENT_PROVISIONING_SAYONARA_STATUS_CODE);
			rs = stmt.executeQuery();
			if(rs != null && rs.next())
			{
				provisioningRecordings = rs.getInt(1);
			}
		}
		catch(SQLException ex)
		{
			log.error("Could not get provisioning recordings", ex);
		}
		finally
		{
			RcsDbUtils.close(conn, rs, stmt);
		}
		return provisioningRecordings;
	}

	/**
	 * Gets the completed recordings count.
	 * This would include all recordings in the success status.
	 * 
	 * @return an int representing the number of completed recordings
	 */
	public static int getCompletedRecordings()
	{
		int completedRecordings = 0;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		
		try
		{
			conn = RcsDbUtils.getConnection();
			// The completed, failed, deleted and partial counts share this query text and differ
			// only in the status bound below.
			stmt = conn.prepareStatement("select count(recording_id) from recording where status = ?");
			stmt.setInt(1, RCSConstants.RecordingStatus.Success.getIntValue());
			rs = stmt.executeQuery();
			if(rs != null && rs.next())
			{
				completedRecordings = rs.getInt(1);
			}
		}
		catch(SQLException ex)
		{
			log.error("Could not get completed recordings", ex);
		}
		finally
		{
			RcsDbUtils.close(conn, rs, stmt);
		}
		return completedRecordings;
	}

	/**
	 * Gets the failed recordings count.
	 * This will include all recordings in the failed status.
	 * 
	 * @return an int representing the number of failed recordings
	 */
	public static int getFailedRecordings()
	{
		int failedRecordings = 0;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		
		try
		{
			conn = RcsDbUtils.getConnection();
			stmt = conn.prepareStatement("select count(recording_id) from recording where status = ?");
			stmt.setInt(1, RCSConstants.RecordingStatus.Failed.getIntValue());
			rs = stmt.executeQuery();
			if(rs != null && rs.next())
			{
				failedRecordings = rs.getInt(1);
			}
		}
		catch(SQLException ex)
		{
			log.error("Could not get failed recordings", ex);
		}
		finally
		{
			RcsDbUtils.close(conn, rs, stmt);
		}
		return failedRecordings;
	}

	/**
	 * Gets the deleted recordings count.
	 * This will include all recordings in the deleted status.
	 * 
	 * @return an int representing the number of deleted recordings
	 */
	public static int getDeletedRecordings()
	{
		int deletedRecordings = 0;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		
		try
		{
			conn = RcsDbUtils.getConnection();
			stmt = conn.prepareStatement("select count(recording_id) from recording where status = ?");
			stmt.setInt(1, RCSConstants.RecordingStatus.Deleted.getIntValue());
			rs = stmt.executeQuery();
			if(rs != null && rs.next())
			{
				deletedRecordings = rs.getInt(1);
			}
		}
		catch(SQLException ex)
		{
			log.error("Could not get deleted recordings", ex);
		}
		finally
		{
			RcsDbUtils.close(conn, rs, stmt);
		}
		return deletedRecordings;
	}

	/**
	 * Gets the partial recordings count.
	 * This will include all recordings in the partial success status.
	 * 
	 * @return an int representing the number of partial recordings
	 */
	public static int getPartialRecordings()
	{
		int partialRecordings = 0;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		
		try
		{
			conn = RcsDbUtils.getConnection();
			stmt = conn.prepareStatement("select count(recording_id) from recording where status = ?");
			stmt.setInt(1, RCSConstants.RecordingStatus.PartialSuccess.getIntValue());
			rs = stmt.executeQuery();
			if(rs != null && rs.next())
			{
				partialRecordings = rs.getInt(1);
			}
		}
		catch(SQLException ex)
		{
			log.error("Could not get partial recordings", ex);
		}
		finally
		{
			RcsDbUtils.close(conn, rs, stmt);
		}
		return partialRecordings;
	}

	/**
	 * Gets the auto approved recordings count.
	 * 
	 * @return an int representing the number of auto approved recordings
	 */
	public static int getAutoApprovedRecordings()
	{
		int autoApprovedRecordings = 0;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		
		try
		{
			conn = RcsDbUtils.getConnection();
			// Only rows whose approval_type equals AUTO are counted; NULL or any other value falls
			// in neither this count nor the MANUAL one.
			stmt = conn.prepareStatement("select count(recording_id) from recording where approval_type = ?");
			stmt.setString(1, "AUTO");
			rs = stmt.executeQuery();
			if(rs != null && rs.next())
			{
				autoApprovedRecordings = rs.getInt(1);
			}
		}
		catch(SQLException ex)
		{
			log.error("Could not get auto-approved recordings", ex);
		}
		finally
		{
			RcsDbUtils.close(conn, rs, stmt);
		}
		return autoApprovedRecordings;
	}

	/**
	 * Gets the manually approved recordings count.
	 * 
	 * @return an int representing the number of manually approved recordings
	 */
	public static int getManualRecordings()
	{
		int manualRecordings = 0;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		
		try
		{
			conn = RcsDbUtils.getConnection();
			stmt = conn.prepareStatement("select count(recording_id) from recording where approval_type = ?");
			stmt.setString(1, "MANUAL");
			rs = stmt.executeQuery();
			if(rs != null && rs.next())
			{
				manualRecordings = rs.getInt(1);
			}
		}
		catch(SQLException ex)
		{
			log.error("Could not get manually approved recordings", ex);
		}
		finally
		{
			RcsDbUtils.close(conn, rs, stmt);
		}
		return manualRecordings;
	}
}
