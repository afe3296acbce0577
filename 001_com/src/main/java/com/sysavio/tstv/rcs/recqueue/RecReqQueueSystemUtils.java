/*
 * Posts recording request XML messages to an RM over HTTP or HTTPS, and reads and updates the
 * RECORDING_QUEUE, RM, RECORDING_LOG and CONFIG_SETTING tables through one connection pool built
 * in the static initializer. Methods that take a Connection work on the caller's connection; some
 * commit it themselves, others leave commit and rollback to the caller. The reset, log and RM-list
 * helpers without a Connection argument borrow one from the pool and close it before returning.
 */
package com.sysavio.tstv.rcs.recqueue;

import com.sysavio.tstv.rcs.model.RecordingQueue;
import com.sysavio.tstv.rcs.util.ConnectionPool;
import com.sysavio.tstv.rcs.util.DBUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;
import com.sysavio.tstv.rcsrminterface.message.recordingrequest.helper.RecordingRequestHelper;
import com.sysavio.tstv.rcsrminterface.model.RecordingResponse;
import com.sysavio.tstv.rcsrminterface.model.RecordingResponseInstance;
import com.sysavio.tstv.rcsrminterface.model.util.TSTVSSLSocketFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RecReqQueueSystemUtils {

	public final static Log log = LogFactory.getLog(RecReqQueueSystemUtils.class);
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM-dd-yyyy'T'HH:mm:ss");
	private static ConnectionPool CONNECTION_POOL;
	static {
		try {
			CONNECTION_POOL = new ConnectionPool(
					RecRequestQueueConstants.DRIVER_NAME,
					RecRequestQueueConstants.SERVER_NAME,
					RecRequestQueueConstants.PORT_NUMBER,
					RecRequestQueueConstants.DB_NAME,
					RecRequestQueueConstants.USER_NAME,
					RecRequestQueueConstants.PASSWORD,
					RecRequestQueueConstants.POOL_SIZE);
		} catch (Exception ex) {
			// The exception is only logged and not rethrown; CONNECTION_POOL then stays null.
			log.fatal("Error while initializing the connection pool", ex);
		}
	}

	/**
	 * Method to convert sourceDateTime to input timezone
	 *
	 * @param sourceDateTime
	 * @param destTZ
	 * @return
	 */
	public static String getADIFormatDateTime(Date sourceDateTime, String destTZ) {
		// SimpleDateFormat is not thread-safe and setTimeZone changes the instance, so each call
		// formats with its own clone and the shared month-day-year template keeps its zone.
		SimpleDateFormat sdf = (SimpleDateFormat) dateTimeFormat.clone();
		if (destTZ != null) {
			sdf.setTimeZone(TimeZone.getTimeZone(destTZ));
		} else {
			// A null zone id falls back to UTC; an unknown id is treated as GMT by
			// TimeZone.getTimeZone.
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		return sdf.format(sourceDateTime);
	}

	/**
	 * Sending recording request should be a high priority operation, So trying
	 * twice()
	 *
	 * @param message
	 * @return 200 on success, error code on failure
	 */
	public static RecordingResponseInstance sendRecordingRequest(String message, RecordingQueue rec) {
		// Codes below 1000 other than 200, such as an HTTP 503 or the 500 built for an exception,
		// get exactly one more attempt; codes of 1000 and above come from the RM response and are
		// returned at once, e.g. 1415.
		RecordingResponseInstance response = sendRecordingRequestInternal(message, rec);
		int statusCode = response.getCode();
		if ( (statusCode != 200) && (statusCode < 1000)) {
			response = sendRecordingRequestInternal(message, rec);
			statusCode = response.getCode();
			if ( (statusCode != 200) && (statusCode < 1000)) {
				// Only the second failure is logged; the failed response is still returned so the
				// caller can act on its code.
				log.error("Recording request message failed with error message:"+response.getErrorDescription());
			}
		}
		return response;
	}

	private static RecordingResponseInstance sendRecordingRequestInternal(String content, RecordingQueue rec) {
		HttpClient client = new HttpClient();
		// timeout in milli seconds
		client.getHttpConnectionManager().getParams().setConnectionTimeout(15000);
		int returnCode = 503; // service unavailable
		BufferedReader br = null;
		PostMethod method = null;
		try {
			// For https, a Protocol backed by the keystore socket factory is bound to the RM
			// address and port on this client's host configuration before posting to the RM URL.
			String protocol = RecRequestQueueConstants.COMMUNICATION_PROTOCOL;
			if("https".equalsIgnoreCase(protocol)) {
				Protocol https = new Protocol(protocol, new TSTVSSLSocketFactory(
						RecRequestQueueConstants.KEYSTORE_PATH,
						RecRequestQueueConstants.KEYSTORE_PASS), rec.getRmPort().intValue());
				client.getHostConfiguration().setHost(rec.getRmIpAddress(), rec.getRmPort().intValue(), https);
			}
			method = new PostMethod(rec.getRmURL());
			RequestEntity entity = new StringRequestEntity(content, "text/xml","UTF-8");
			method.setRequestEntity(entity);
			returnCode = client.executeMethod(method);
			// A non-200 status becomes a response whose description is the body with its lines
			// joined without separators.
			if (returnCode != HttpStatus.SC_OK) {
				br = new BufferedReader(new InputStreamReader(method.getResponseBodyAsStream()));
				String readLine;
				StringBuilder desc = new StringBuilder();
				while(((readLine = br.readLine()) != null)) {
					desc.append(readLine);
				}
				RecordingResponseInstance responseInstance = new RecordingResponseInstance();
				responseInstance.setCode(returnCode);
				responseInstance.setErrorDescription(desc.toString());
				return responseInstance;
			} else {
				// On 200 the body is unmarshalled and only the first response instance is
				// returned; its own code may still be an RM error such as 1415.
				RecordingResponse response = RecordingRequestHelper.getInstance().unMarshallResponse(
						new BufferedReader(new InputStreamReader(method.getResponseBodyAsStream())));
				RecordingResponseInstance responseInstance = (RecordingResponseInstance) response.getRecordingResponseInstances().get(0);
				return responseInstance;
			}
		} catch (Exception e) {
			log.debug("Error while sending recording request message to RM", e);
			// Any exception, such as an unreachable RM, a timeout or an unparsable body, becomes
			// code 500 with the exception message, which sendRecordingRequest retries once.
			returnCode = HttpStatus.SC_INTERNAL_SERVER_ERROR;
			RecordingResponseInstance responseInstance = new RecordingResponseInstance();
			responseInstance.setCode(returnCode);
			responseInstance.setErrorDescription(e.getMessage());
			return responseInstance;
		} finally {
			// Releasing the method frees the HTTP connection on every path; errors while closing
			// the reader are ignored.
			if( method != null ){
				method.releaseConnection();
			}
			if( br != null ){ try{br.close();} catch(Exception fe){} }
	    }
	}

	/**
	 * Resets the given recordings to the initial state in one transaction.
	 * @param failedRTMRecordingQueueList
	 * @throws SQLException
	 */
	public static void resetRecording(ArrayList<RecordingQueue> failedRTMRecordingQueueList) throws SQLException {
		// An empty list returns before a connection is taken from the pool.
		if (failedRTMRecordingQueueList.size() == 0)
			return;
		Connection conn = null;
		try {
			conn = getConnection();
			// The batch overload does not commit, so this commit makes all row updates one
			// transaction; on SQLException everything is rolled back and the exception rethrown.
			resetRecording(conn, failedRTMRecordingQueueList);
			conn.commit();
		} catch (SQLException sqlEx) {
			DBUtils.rollback(conn);
			throw sqlEx;
		} finally {
			DBUtils.close(conn);
		}
	}

   /**
    * 
    * @param recording
    * @throws SQLException
    * 
    * Resets the given recording queue row to the initial state.
    * 
    */
	public static void resetRecording (RecordingQueue recording) throws SQLException {
		Connection conn = null;
		PreparedStatement updateStateInRecordingStmt = null;
		try {
			conn = getConnection();
			updateStateInRecordingStmt = conn.prepareStatement("UPDATE RECORDING_QUEUE SET STATE = ? WHERE RECORDING_QUEUE_ID = ?");
			updateStateInRecordingStmt.setInt(1, RCSConstants.RecordingQueueState.INITIAL_STATE.byteValue());
			updateStateInRecordingStmt.setLong(2, recording.getRecordingQueueId());
			updateStateInRecordingStmt.executeUpdate();
			updateStateInRecordingStmt.executeBatch();		
			conn.commit();
		} finally {
			DBUtils.close(updateStateInRecordingStmt);
			DBUtils.close(conn);
		}
	}
	
	/**
	 * Batch operation for resetting the recording queue state to the initial state
	 * @param conn
	 * @param failedRTMRecordingQueueList
	 * @throws SQLException
	 */

	public static void resetRecording(Connection conn, ArrayList<RecordingQueue> failedRTMRecordingQueueList) throws SQLException {
		// Parameters are rebound and added once per recording, so three recordings give three
		// updates in one executeBatch; the caller's connection is not committed here.
		if (failedRTMRecordingQueueList.size() == 0)
			return;
		PreparedStatement updateStateInRecordingStmt = null;
		try {
			updateStateInRecordingStmt = conn.prepareStatement("UPDATE RECORDING_QUEUE SET STATE = ? WHERE RECORDING_QUEUE_ID = ?");
			Iterator<RecordingQueue> recordingIterator = failedRTMRecordingQueueList.iterator();
			while (recordingIterator.hasNext()) {
				RecordingQueue recording = recordingIterator.next();
				updateStateInRecordingStmt.setInt(1, RCSConstants.RecordingQueueState.INITIAL_STATE.byteValue());
				updateStateInRecordingStmt.setLong(2, recording.getRecordingQueueId());
				updateStateInRecordingStmt.addBatch();
			}
			// If executeBatch throws, the clear below is skipped and the caller keeps its entries.
			updateStateInRecordingStmt.executeBatch();
			// the caller's list is emptied once its entries have been reset
			failedRTMRecordingQueueList.clear();
		} finally {
			DBUtils.close(updateStateInRecordingStmt);
		}
	}
	
	public static void resetRecordingQueueForFailedRM(Connection conn, long rmID) throws SQLException {
		PreparedStatement pstmt = null;
		try {
			// The RM id is appended as a number into the IN clause after the shared reset prefix,
			// and the caller's connection is committed here.
			String queryString = RecRequestQueueConstants.RESET_RECORDING_QUEUE_STATE_FOR_ALL_RTM_IDS_PREFIX
					+ " WHERE REC.RM_ID IN (" + rmID  + ")";
			pstmt = conn.prepareStatement(queryString);
			pstmt.executeUpdate();
			conn.commit();
		} finally {
			DBUtils.close(pstmt);
		}
	}

	public static void insertRecordingLog(RecordingQueue recording, String logMessage){

		Connection conn = null;
		PreparedStatement pstmt = null;
		// The recording id is bound twice, as parameters 1 and 5, and the source name fills
		// parameters 3 and 4.
		long recordingId = recording.getRecordingId();
		long poolId = recording.getPoolId();

		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(RecRequestQueueConstants.INSERT_INTO_RECORDING_LOG);
			pstmt.setLong(1, recordingId);
			pstmt.setString(2, logMessage);
			pstmt.setString(3, "Recording Request Queuing System");
			pstmt.setString(4, "Recording Request Queuing System");
			pstmt.setLong(5, recordingId);
			pstmt.executeUpdate();
			conn.commit();
		} catch (SQLException sqlEx) {
			// SQL errors, including a failed getConnection, are logged rather than thrown to the
			// caller.
			log.fatal("Unable to insert log message [" + logMessage + "] for recording id [" + recordingId + "] into RECORDING_LOG table", sqlEx);
		}	finally {
			DBUtils.close(pstmt);
			DBUtils.close(conn);
		}
	}


	public static void resetRecordingQueueSystem(Connection conn, Set<Long> rtmIdSet, boolean allRMIdOption) throws SQLException {
		PreparedStatement pstmt = null;
		try {
			// With allRMIdOption true no WHERE clause is added; otherwise ids are joined with
			// commas in the set's iteration order, e.g. {3, 7} gives WHERE REC.RM_ID IN (3,7). The
			// update is committed here on the caller's connection.
			StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append(RecRequestQueueConstants.RESET_RECORDING_QUEUE_STATE_FOR_ALL_RTM_IDS_PREFIX);
			if(allRMIdOption == false) {
				queryBuilder.append(" WHERE REC.RM_ID IN (");
				Iterator<Long> activeRTMIterator = rtmIdSet.iterator();
				while(activeRTMIterator.hasNext()) {
					Long activeRTMId = activeRTMIterator.next();
					queryBuilder.append(activeRTMId);
					if(activeRTMIterator.hasNext()) {
						queryBuilder.append(",");
					}
				}
				queryBuilder.append(")");
			}
			pstmt = conn.prepareStatement(queryBuilder.toString());
			pstmt.executeUpdate();
			conn.commit();
		} finally {
			DBUtils.close(pstmt);
		}
	}

	/**
	 * Marks the RM of the given failed schedule as failed (operational state 0) in the RM table.
	 * @param conn
	 * @param rtm
	 * @throws SQLException
	 */
	public static void saveRTMToFailedRTMTable(Connection conn, FailedRMSchedule rtm) throws SQLException  {
		PreparedStatement pstmt = null;
		try {
			// State 0 takes the RM out of the online list, which needs state 1; the update is not
			// committed here, so it lands with the caller's commit.
			pstmt = conn.prepareStatement("UPDATE RM SET OPERATIONAL_STATE = ? WHERE RM_ID = ?");
			pstmt.setInt(1, 0);
			pstmt.setLong(2, rtm.getRmId());
			pstmt.execute();
		} finally {
			DBUtils.close(pstmt);
		}
	}

	public static ArrayList<Long> getOnlineRmIdList() throws SQLException {
		ArrayList<Long> rmIdList = new ArrayList<Long>();
		PreparedStatement pstmt = null;
		Connection conn = null;
		try {
			conn = getConnection();
			// An RM counts as online only when both its operational and requested state are 1;
			// closing the statement also closes its result set.
			pstmt = conn.prepareStatement("SELECT RM_ID FROM RM WHERE OPERATIONAL_STATE = ?  AND REQUESTED_STATE = ?");
			pstmt.setInt(1, 1);
			pstmt.setInt(2, 1);
			ResultSet rs= pstmt.executeQuery();
			while(rs.next()) {
				long rmId = rs.getLong("RM_ID");
				rmIdList.add(Long.valueOf(rmId));
			}
		} finally {
			DBUtils.close(pstmt);
			DBUtils.close(conn);
		}

		return rmIdList;
	}



	/**
	 * Determines whether the RCS operational state setting is online.
	 * @param conn
	 * @return
	 */
	public static boolean isRCSOnline(Connection conn) {
		// True only when the setting row exists and its VALUE parses to 1; a missing row,
		// non-numeric value or query error gives false. The caller's connection is left open.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.prepareStatement("SELECT VALUE FROM CONFIG_SETTING WHERE KEY = 'rcsOperationalState'");
			rs = stmt.executeQuery();
			if(rs.next()) {
				int operationalState  = Integer.parseInt(rs.getString("VALUE"));
				return (operationalState == 1);
			}
		} catch (Exception ex) {
			log.error("Error while finding whether RCS is online", ex);
			return false;
		} finally {
			DBUtils.close(rs, stmt);
		}

		return false;
	}


	/**
	 * Recording request messaging cannot progress when the RM rejects the message format (1415).
	 * @param returnCode
	 * @return
	 */
	public static boolean canProgressRecReqMessaging(int returnCode) {
		// Only 1415 stops messaging; every other code, success or failure, returns true.
		if (returnCode == 1415) {
			return false;
		}
		return true;
	}

	public static Connection getConnection() throws SQLException
	  {
	    return CONNECTION_POOL.getConnection();
	  }

}
