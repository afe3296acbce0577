package com.sysavio.tstv.rcs.recqueue;

import com.sysavio.tstv.rcs.model.RecordingQueue;
import com.sysavio.tstv.rcs.util.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class to clear the recording queue entry of a recording.
 */
public class RecordingQueueCleanerWorker implements Runnable {
	/**
	 * Logger.
	 */
	private static final Log LOG = LogFactory.getLog(RecordingQueueCleanerWorker.class);

	/**
	 * Reference to recording.
	 */
	private RecordingQueue recording;

	/**
	 * Recording Queue Cleaner Manager.
	 */
	private RecordingQueueCleanerManager manager;

	/**
	 * Constructor for the RecordingQueueCleanerWorker.
	 *
	 * @param recording Recording object.
	 * @param queueCleanerManager The recording queue cleaner manager.
	 */
	public RecordingQueueCleanerWorker(RecordingQueue recording, RecordingQueueCleanerManager queueCleanerManager) {
		this.recording = recording;
		this.manager = queueCleanerManager;
	}

	@Override
	public void run() {
		try {
			// The first attempt. On SQLException up to CLEANER_RETRY_COUNT further attempts
			// follow, so a count of 3 allows 4 deletes in all.
			clearRecording();
		} catch (SQLException sqlEx) {
			LOG.fatal("Error while cleaning the recording " + recording.toString(), sqlEx);
			retryClearRecording();
		}
	}

	/**
	 * Retries to clear recording from RecordingQueue.
	 * Tries to clear recording from Recording Queue until the retry count
	 *  is reached.
	 */
	private void retryClearRecording() {
		int retryIndex = 0;
		// Deleting by id is repeatable: if an earlier attempt had already removed the row, a retry
		// deletes nothing and does not fail.
		while (retryIndex < RecRequestQueueConstants.CLEANER_RETRY_COUNT) {
			try {
				clearRecording();
				return;
			} catch (SQLException sqlEx) {
				LOG.fatal("Error while cleaning the recording " + recording.toString(),
						sqlEx);
				retryIndex++;
				try {
					// An interrupt only cuts this wait short. It is logged, the interrupt status
					// is not restored, and retrying continues.
					Thread.sleep(RecRequestQueueConstants.CLEANER_RETRY_INTERVAL);
				} catch (InterruptedException e) {
					LOG.fatal("Error while cleaning the recording " + recording.toString(), e);
				}
			}
		}
		// Reaches the pool's afterExecute, which raises an alarm and stops the whole system. The
		// RM stays in the blocked list.
		throw new RuntimeException("Error while clearing recording " + recording.toString());
	}

	/**
	 * Performs delete for recording entries in Recording Queue.
	 *
	 * @throws SQLException It is thrown when SQL error occurred.
	 */
	private void clearRecording() throws SQLException {
		Connection conn = null;
		PreparedStatement pstmt = null;

		try { 
			conn = RecReqQueueSystemUtils.getConnection();

			// Performs delete for recording entries in Recording Queue.
			pstmt = conn.prepareStatement("DELETE FROM RECORDING_QUEUE WHERE RECORDING_QUEUE_ID = ?");
			pstmt.setLong(1, recording.getRecordingQueueId());
			pstmt.executeUpdate();
			conn.commit();
			// The RM is unblocked only after the delete has committed. After a failed attempt it
			// stays blocked, so no other clear for that RM starts meanwhile.
			manager.removeRTM(recording.getRmId());
		} catch (SQLException sqlEx) {
			DBUtils.rollback(conn);
			throw sqlEx;
		} finally {
			DBUtils.close(pstmt);
			DBUtils.close(conn);
		}
	}
}
