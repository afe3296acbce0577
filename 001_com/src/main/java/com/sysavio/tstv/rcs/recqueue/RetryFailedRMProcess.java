/*
 * Runs as a background loop that resends recording requests an RM failed to accept earlier. Each
 * pass takes a snapshot of the manager's shared failed-schedule set. Each entry is dropped if it
 * was already processed or its RM is offline; otherwise its stored message is resent and the RM's
 * response decides whether it stays for the next pass. Accepted sends clear the recording's queue
 * row through the cleaner manager and remove the entry through the manager. The loop waits a fixed
 * interval between passes and ends once stop clears the flag.
 */
package com.sysavio.tstv.rcs.recqueue;

import static com.sysavio.tstv.rcs.util.RCSConstants.AlarmSeverity.Information;
import static com.sysavio.tstv.rcs.util.RCSConstants.AlarmSeverity.Major;

import com.sysavio.tstv.rcs.log.async.LogManager;
import com.sysavio.tstv.rcs.model.RecordingQueue;
import com.sysavio.tstv.rcs.util.DBUtils;
import com.sysavio.tstv.rcs.util.RCSConstants.EventNameKey;
import com.sysavio.tstv.rcsrminterface.model.RecordingResponseInstance;

import java.net.HttpURLConnection;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RetryFailedRMProcess implements Runnable {
    private static final Log LOG = LogFactory.getLog(RetryFailedRMProcess.class);
    /**
     * Set only through setRecordingCleanerQueue and used whenever an accepted response is handled,
     * so it has to be set before the loop handles one.
     */
    private RecordingQueueCleanerManager cleanerManager;
    private RecordingQueueManager       manager;

    /**
     * Volatile so a stop() call made from another thread is seen by the loop at its next check.
     */
    private volatile boolean run;

    public RetryFailedRMProcess(RecordingQueueManager manager) {
        this.manager = manager;
        run = true;
    }

    public boolean isRunning() {
        return run;
    }

    /**
     * Only clears the flag: the current pass and the wait that follows it finish before the loop
     * exits.
     */
    public void stop() {
        run = false;
    }

    public void run() {
        while (run) {
            HashSet<FailedRMSchedule> failedRTMSet = manager.getFailedRMScheduleSet();
            if (failedRTMSet.size() != 0) {
                HashSet<FailedRMSchedule> clonedFailedRTMSet;
                synchronized (failedRTMSet) {
                    // Copying under the set's lock gives this pass a private snapshot, so entries
                    // the manager removes from the live set during the pass cannot disturb this
                    // iterator.
                    clonedFailedRTMSet = (HashSet<FailedRMSchedule>) failedRTMSet.clone();
                }
                try {
                    retryFailedRMs(clonedFailedRTMSet);
                } catch (SQLException sqlEx) {
                    LOG.fatal("Error while retrying failed Rm", sqlEx);
                }
            }
            // The loop waits whether or not the pass succeeded, so a failing database is retried
            // at most once per interval.
            waitInSeconds(RecRequestQueueConstants.FAILED_RTM_RETRY_INTERVAL);
        }
    }

    private void retryFailedRMs(HashSet<FailedRMSchedule> failedRTMSet) throws SQLException {
        // Read once per pass, so an RM that goes offline partway through is only noticed on the
        // next pass.
        ArrayList<Long> onlineRmIdList = RecReqQueueSystemUtils.getOnlineRmIdList();
        Iterator<FailedRMSchedule> failedRMIterator = failedRTMSet.iterator();

        while (failedRMIterator.hasNext()) {
            FailedRMSchedule failedRM = failedRMIterator.next();
            int rtmRetryCount = failedRM.getRetryCount();
            
            // The flag is set by removeFailedRTM when an earlier removal threw; this branch
            // retries that removal and logs it as a success.
            if(failedRM.isProcessed()) {
                
                String logMessage = RecRequestQueueConstants.RCS_RM_COMMUNICATION_SUCCEEDED
                        + " " + failedRM.getRecording(); 
                LogManager.getLogger().log(Information.getCode(), "RCS",
                logMessage, 0, EventNameKey.RECORDINGS,
                "Recording Request Queuing System");
                LOG.debug(logMessage);
                removeFailedRTM(failedRM);
                continue;
            }
            
            if (!onlineRmIdList.contains(failedRM.getRmId())) {
            	// RM is offline: reset the recording and drop it from the retry set
            	RecReqQueueSystemUtils.resetRecording(failedRM.getRecording()); 
                // removeFailedRTM may also reset the schedule's separate reset recording before
                // dropping the entry.
                removeFailedRTM(failedRM);
                continue;
            }
            try {
                // The count is stored before the send, so a send that throws still counts as an
                // attempt.
                rtmRetryCount += 1;
                failedRM.setRetryCount(rtmRetryCount);
                RecordingQueue recording = failedRM.getRecording();
                
                String logMessage = MessageFormat.format(RecRequestQueueConstants.RETRYING_SENDING_TO_RM,
                        recording.getRmName());
                RecReqQueueSystemUtils.insertRecordingLog(recording, logMessage);
                RecordingResponseInstance returnCode = RecReqQueueSystemUtils.sendRecordingRequest(
                        failedRM.getSomdMessage(), recording);
                
                handleRMReturnCode(failedRM, returnCode, rtmRetryCount);
            } catch (Throwable t) {
                RecordingQueue recording = failedRM.getRecording();
                LOG.fatal("Error while sending the recording request message for recording:" + recording, t);
                String logMessage = MessageFormat.format(RecRequestQueueConstants.REC_QUEUE_SYSTEM_FAILED,
                        recording.getRmName(), ExceptionUtils.getFullStackTrace(t));
                RecReqQueueSystemUtils.insertRecordingLog(recording, logMessage);
            }
        }
    }

    private void waitInSeconds(int seconds) {
        synchronized (this) {
            try {
                // The argument is in milliseconds, so for example 30 seconds becomes 30000. A
                // notify on this instance ends the wait early, and an interrupt is swallowed so
                // the loop keeps going.
                super.wait(seconds * 1000);
            } catch (InterruptedException ex) {
                // dont do anything

            }
        }
    }

    /**
     * Sorts the RM's response into three outcomes: retry later, plain success, or a code of 1000
     * or more whose handling canProgressRecReqMessaging decides.
     */
    private void handleRMReturnCode(FailedRMSchedule failedRM, RecordingResponseInstance response,
            int rtmRetryCount) {

        int statusCode = response.getCode();
        RecordingQueue recording = failedRM.getRecording();
        String description = response.getErrorDescription();

        // For example, a status of 500 is not 200 and is below 1000, so it is only logged and the
        // entry stays in the set for the next pass.
        if (statusCode != HttpURLConnection.HTTP_OK
                && statusCode < 1000) {
            LOG.debug("Recording request for recording " + failedRM.getRecording()
                    + " failed: Retry Count:" + failedRM.getRetryCount());
        } else if (statusCode == HttpURLConnection.HTTP_OK) {
            // On 200 the send is logged, the queue row is cleared and the entry is removed.
            String logMessage = MessageFormat.format(RecRequestQueueConstants.REC_SENT_TO_RM,
                    recording.getRmName());
            RecReqQueueSystemUtils.insertRecordingLog(recording, logMessage);
            LogManager.getLogger().log(
                    Information.getCode(),
                    "RCS", logMessage, 0, EventNameKey.RECORDINGS,
                    "Recording Request Queuing System");
            LOG.debug(logMessage);

            cleanerManager.clearRecordingQueueFromDB(failedRM.getRecording());
            removeFailedRTM(failedRM);

        } else {
            // Reached only for codes of 1000 or more, for example 1001.
            String errorMessage = RecRequestQueueConstants.REC_REQ_FOR_RECORDING + " "
            + recording + " " + RecRequestQueueConstants.FAILED_WITH_STATUS_CODE
            + " " + statusCode + " " + RecRequestQueueConstants.AND_ERROR
            + " " + description;

            // Codes that let messaging go on are treated as done: they are logged at Major
            // severity, raised as an alarm, and then cleared and removed as for a 200.
            if (RecReqQueueSystemUtils.canProgressRecReqMessaging(statusCode)) {
                
                String logMessage = RecRequestQueueConstants.RCS_RM_COMMUNICATION_SUCCEEDED
                        + " " + failedRM.getRecording();
                LogManager.getLogger().log(Major.getCode(), "RCS",
                        logMessage, 0, EventNameKey.RECORDINGS, "Recording Request Queuing System");
                
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    LogManager.getAlarmLogger().alarm(Major.getCode(),
                            "RCS", errorMessage, 0, statusCode, EventNameKey.RECORDINGS,
                            "Recording Request Queuing System");
                }
                cleanerManager.clearRecordingQueueFromDB(failedRM.getRecording());
                removeFailedRTM(failedRM);

            } 
            else {
                // The entry stays in the set, so the same request is resent on the next pass.
                LOG.fatal("Retry failed with following error:" + errorMessage);
            }
        }
    }

    /**
     * Resets the schedule's separate reset recording, when it has one, before dropping the entry
     * from the manager's set. If either step throws SQLException, the entry is marked processed so
     * the next pass takes the isProcessed branch and tries the removal again.
     */
    private void removeFailedRTM(FailedRMSchedule failedRM) {
        try {
            if(failedRM.getRecordingQueueForReset() != null) {
                RecReqQueueSystemUtils.resetRecording(failedRM.getRecordingQueueForReset());    
            }
            manager.removeFailedRM(failedRM);
        } catch (SQLException ex) {
            // if removal fails, mark as processed so it is
            // removed again on the next pass.
            failedRM.setProcessed(true);
        }
    }
    
    private void handleRetryCountExpired(FailedRMSchedule failedRTM, int rtmRetryCount)
            throws SQLException {
        Connection conn = null;
        try {
            conn = RecReqQueueSystemUtils.getConnection();
            // reset the recording queue for this RTM to default state.
            RecReqQueueSystemUtils.resetRecordingQueueForFailedRM(conn, failedRTM.getRmId());
            RecReqQueueSystemUtils.saveRTMToFailedRTMTable(conn, failedRTM);
            conn.commit();
            // remove the RM from failed RM schedule Set.
            manager.removeFailedRM(failedRTM);
        } catch (SQLException sqlEx) {
            DBUtils.rollback(conn);
            throw sqlEx;
        } finally {
            DBUtils.close(conn);
        }
    }

    /**
     * Must be called before the thread handles an accepted response, because handleRMReturnCode
     * uses this field with no null check.
     */
    public void setRecordingCleanerQueue(RecordingQueueCleanerManager cleanerManager) {
        this.cleanerManager = cleanerManager;
    }
}
