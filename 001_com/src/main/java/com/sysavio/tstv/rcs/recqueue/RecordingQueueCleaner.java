package com.sysavio.tstv.rcs.recqueue;

import com.sysavio.tstv.rcs.log.async.LogManager;
import com.sysavio.tstv.rcs.model.RecordingQueue;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Thread pool performing the clearing of recording queue entries.
 */
public class RecordingQueueCleaner extends ThreadPoolExecutor {


    /**
     * Logger.
     */
    private static final Log LOG = LogFactory.getLog(RecordingQueueCleaner.class);

    /**
     * Recording Cleaner Manager.
     */
    private RecordingQueueCleanerManager manager;

    /**
     * Queue system, stopped when a cleaner worker fails.
     */
    private RecRequestQueueSystem queueSystem;

    /**
     * Constructor for the RecordingQueueCleaner.
     *
     * @param recordingCleanerManager
     *            input for the recording cleanup manager.
     * @param recordingCleanerWorkerQueue
     *            Array blocking queue for the cleanup worker.
     * @param queueSystem
     *            the recording request queue system.
     */
    public RecordingQueueCleaner(RecordingQueueCleanerManager recordingCleanerManager,
            BlockingQueue<Runnable> recordingCleanerWorkerQueue, RecRequestQueueSystem queueSystem) {
        super(RecRequestQueueConstants.CLEANER_CORE_THREAD_POOL_SIZE, RecRequestQueueConstants.CLEANER_MAX_THREAD_POOL_SIZE,
                RecRequestQueueConstants.CLEANER_KEEP_ALIVE_TIME, TimeUnit.SECONDS, recordingCleanerWorkerQueue);
        this.manager = recordingCleanerManager;
        this.queueSystem = queueSystem;
    }


    /**
     * Stop the cleaner manager.
     */
    public void stop() {
        shutdownNow();
    }

    /**
     * Clear recording queue associated with a recording.
     *
     * @param recording
     *            the recording to clear.
     */
    public void clearRecordingQueueFromDB(RecordingQueue recording) {

        RecordingQueueCleanerWorker worker = new RecordingQueueCleanerWorker(recording, manager);
        boolean notAdded = true;
        while (notAdded) {
            try {
                execute(worker);
                Thread.sleep(10);
                notAdded = false;
            } catch (RejectedExecutionException ex) {
                // once stopped, the entry stays in the database for the next start
                notAdded = !isShutdown();
            } catch (InterruptedException e) {

            }
        }

    }


    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (t != null) {
            String errorMessage = RecRequestQueueConstants.STOP_SYSTEM_CLEANER_FAILED + System.getProperty("line.separator")
                    + ExceptionUtils.getStackTrace(t);
            // Send an alarm, an unknown error occurred while processing the message.
            LogManager.getAlarmLogger().alarm(RCSConstants.AlarmSeverity.Major.getCode(), "RCS", errorMessage, 0, 50,
                    RCSConstants.EventNameKey.RECORDINGS, "Recording Request Queuing System");
            LOG.fatal(errorMessage, t);

            // Stopping the system in case worker thread fails unexpectedly.
            queueSystem.stopSystem();
        }
    }
}
