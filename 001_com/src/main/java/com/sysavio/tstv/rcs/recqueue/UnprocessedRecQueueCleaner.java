/*
 * Periodically purges recording-queue data for recordings that ended too long ago. On each timeout
 * it sets a threshold of now minus a fixed number of hours. It deletes the matching
 * RECORDING_QUEUE rows with one database statement, then removes failed-schedule entries from the
 * manager's shared set whose recording ended before the same threshold. Before removal each
 * entry's queue row is cleared and its separate reset recording is reset.
 */
package com.sysavio.tstv.rcs.recqueue;

import com.sysavio.tstv.rcs.async.RecordingCleaner;
import com.sysavio.tstv.rcs.util.AbstractTimerThread;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UnprocessedRecQueueCleaner extends AbstractTimerThread {
    private static final Log LOG = LogFactory.getLog(RecordingCleaner.class);
    private RecordingQueueManager manager;
    private RecordingQueueCleanerManager cleanerManager;

    public UnprocessedRecQueueCleaner(RecordingQueueManager manager,
            RecordingQueueCleanerManager cleanerManager) {
        // Minutes become milliseconds; for example, an interval of 5 gives 5 * 60 * 1000 = 300000.
        super.setTimeout(RecRequestQueueConstants. // convert mins to millis
              UNPROCESSED_REC_CLEANER_SLEEP_INTERVAL * 60 * 1000);
        this.manager = manager;
        this.cleanerManager = cleanerManager;
    }

    @Override
    public void timeout() {
        try {
            // For example, with a threshold of 24 hours a run at 10:00 purges everything that
            // ended before 10:00 the previous day.
            Calendar cleanerThresholdTime = Calendar.getInstance();
            cleanerThresholdTime.add(Calendar.HOUR,  // subtract
                    -RecRequestQueueConstants.UNPROCESSED_REC_CLEANER_THRESHOLD);
            // The database purge runs first; it catches its own SQLException, so a failed delete
            // does not stop the in-memory cleanup.
            cleanUnprocessedRecording(cleanerThresholdTime);
            cleanFailedRMScheduleSet(cleanerThresholdTime);
        } catch (Exception e) {
            // Any other exception is logged at info level and swallowed, which also skips the set
            // cleanup when the delete step throws something else.
            LOG.info("Error while cleaning unprocessed recording queue", e);
        }

    }

    private void cleanFailedRMScheduleSet(Calendar cleanerThresholdTime) {
        HashSet<FailedRMSchedule> failedRTMSet = manager.getFailedRMScheduleSet();
        if (failedRTMSet.size() != 0) {
            HashSet<FailedRMSchedule> clonedFailedRTMSet;
            synchronized (failedRTMSet) {
                // A copy is taken under the set's lock, so removals made through the manager
                // during the loop do not disturb this iterator.
                clonedFailedRTMSet = (HashSet<FailedRMSchedule>) failedRTMSet.clone();
            }
            Iterator<FailedRMSchedule> failedRMIterator = clonedFailedRTMSet.iterator();

            while (failedRMIterator.hasNext()) {
                FailedRMSchedule failedRMSchedule = failedRMIterator.next();
                Calendar endTime = failedRMSchedule.getRecording().getOffsetAdjustedEndTime();
                // The comparison is strict, so an end time exactly equal to the threshold is kept.
                if (endTime.before(cleanerThresholdTime)) {
                    cleanerManager.clearRecordingQueueFromDB(failedRMSchedule.getRecording());
                    try {
                                if(failedRMSchedule.getRecordingQueueForReset() != null) {
                                    RecReqQueueSystemUtils.resetRecording(failedRMSchedule.getRecordingQueueForReset());    
                                }
                                manager.removeFailedRM(failedRMSchedule);
                            }
                    catch (SQLException ex) {
                        // The entry is marked processed so that RetryFailedRMProcess, if it shares
                        // this set, tries the removal again on its next pass.
                        failedRMSchedule.setProcessed(true);
                    }
                }
            }
        }

    }

    private void cleanUnprocessedRecording(Calendar cleanerThresholdTime) {
        StringBuilder queryBuilder = new StringBuilder();
        // Deletes the queue rows of every recording, matched by recording and pool id, whose
        // adjusted end time is before the threshold. The threshold goes into the SQL as literal
        // text: the formatted date plus the zone ID, parsed by TO_TIMESTAMP_TZ with the mask
        // 'mm-dd-yyyy hh24:mi:ss tzr', so the formatted text must fit that mask.
        queryBuilder
                .append("DELETE FROM RECORDING_QUEUE WHERE (RECORDING_ID, POOL_ID) IN (")
                .append(
                        "SELECT RECORDING_ID, POOL_ID FROM RECORDING RRPM WHERE ")
                .append(" RRPM.ADJUSTED_END_TIME < ")
                .append("  TO_TIMESTAMP_TZ('")
                .append(
                        CommonUtils.formatCalendarDateTime(cleanerThresholdTime, cleanerThresholdTime
                                .getTimeZone())).append(" ").append(
                        cleanerThresholdTime.getTimeZone().getID()).append("'").append(", ").append(
                        " 'mm-dd-yyyy hh24:mi:ss tzr')) ");
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = RecReqQueueSystemUtils.getConnection();
            pstmt = conn.prepareStatement(queryBuilder.toString());
            pstmt.executeUpdate();
            // Commits only after the delete succeeds; on failure the transaction is rolled back,
            // and the early return still runs the finally block.
            DBUtils.commit(conn);
        } catch (SQLException sqlEx) {
            LOG.fatal("Error while cleaning unprocessed recording queue entries", sqlEx);
            DBUtils.rollback(conn);
            return;
        } finally {
            // The statement is closed before the connection it belongs to.
            DBUtils.close(pstmt);
            DBUtils.close(conn);
        }
    }

}
