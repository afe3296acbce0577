package com.sysavio.tstv.rcs.recqueue;

import com.sysavio.tstv.rcs.log.async.LogManager;
import com.sysavio.tstv.rcs.util.DBUtils;
import com.sysavio.tstv.rcsrminterface.model.util.NonRejectingBlockingQueue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Responsible for initiating and starting Recording Queue System.
 */
public class RecRequestQueueSystem {

    /**
     * Logger.
     */
    private static final Log LOG = LogFactory.getLog(RecRequestQueueSystem.class);

    /**
     * Recording Queue producer.
     */
    private RecordingQueueProducer producer;

    /**
     * Recording Queue consumer.
     */
    private RecRequestProcessor somdProcessor;

    /**
     * Recording Queue manager.
     */
    private RecordingQueueManager manager;

    /**
     * Queue manager for batch cleanup.
     */
    private RecordingQueueCleanerManager cleanerManager;

    /**
     * Process retrying failed RMs.
     */
    private RetryFailedRMProcess retryProcess;

    /**
     * Cleaner for recording queue entries of unprocessed recordings.
     */
    private UnprocessedRecQueueCleaner unprocessedRecQueueCleaner;


    /**
     * Set of rmIds for which the recording needs to be queued.
     */
    private HashSet<Long> rtmIdSet;

    /**
     *
     * Gives option to process recordings for all active RM's
     */
    private boolean allRMIdOption = false;

    /**
     * Default constructor of RecRequestQueueSystem.
     */
    public RecRequestQueueSystem() throws Exception {
        // getRTMIds sets allRMIdOption as a side effect, so it has to run before the check below
        // reads that flag. An empty id list is accepted only when "ALL" was configured.
        rtmIdSet = getRTMIds();
        if (rtmIdSet.size() == 0 && !allRMIdOption) {
            throw new Exception("RTM ids not set for queuing system.");
        }
    }

    /**
     * Reset Scheduler System.
     * Reset table variables in RCS Schema.
     * 
     * @throws SQLException
     *             if an error occurs.
     */
    private void initalizeSystem() throws SQLException {
        LOG.info("Initalizaing recording request queue system level constants");

        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = RecReqQueueSystemUtils.getConnection();
            // Resets the queue system's tables for the configured RM ids, or for all RMs when
            // allRMIdOption is set. This runs before the producer is created, so the producer
            // never reads rows from before the reset.
            RecReqQueueSystemUtils.resetRecordingQueueSystem(conn, rtmIdSet, allRMIdOption);
            conn.commit();
        } catch (SQLException sqlEx) {
            DBUtils.rollback(conn);
            throw sqlEx;
        } finally {
            DBUtils.close(pstmt);
            DBUtils.close(conn);
        }
    }

    /**
     * Initialize recording request queue system.
     * 
     * @throws SQLException
     *             if an error occurs.
     */
    public void initializeSystem() throws SQLException {
        // Objects are built in dependency order. The manager needs the producer and processor, the
        // retry process and unprocessed cleaner need the manager, and the back-references are set
        // only once the manager exists.
        LOG.info("Initalizaing recording request queue system");

        // Initialise logging manager
        LogManager.getInstance();

        // Intialise the system level variables
        initalizeSystem();

        // Initalize the Producer
        producer = new RecordingQueueProducer(rtmIdSet, allRMIdOption);

        // Initialise SOMD Processor worker queue.
        NonRejectingBlockingQueue somdWorkerQueue = new NonRejectingBlockingQueue(RecRequestQueueConstants.SOMD_WORKER_QUEUE_SIZE);

        // Initialise the consumer
        somdProcessor = new RecRequestProcessor(this, somdWorkerQueue);

        // instantiate the cleaner manager
        cleanerManager = new RecordingQueueCleanerManager(this);

        // Initialize the Manager
        manager = new RecordingQueueManager(somdProcessor, producer);

        // Initialise the retry process for failed RMs.
        retryProcess = new RetryFailedRMProcess(manager);

        // Initialise service to clean recording queue related to unprocessed recording.
        unprocessedRecQueueCleaner = new UnprocessedRecQueueCleaner(manager, cleanerManager);

        // Assign the parent recording queue manager to the producer, and consumer
        // objects
        producer.setRecordingQueueManager(manager);
        // The processor and retry process both report into the same cleaner manager, so all of
        // them share one blocked-RM list.
        somdProcessor.setRecordingQueueManager(manager);
        somdProcessor.setRecordingCleanerQueue(cleanerManager);
        retryProcess.setRecordingCleanerQueue(cleanerManager);

    }

    /**
     * Start recording request queue system.
     */
    public void startSystem() {
        // Start Cleaner Service
        LOG.info("Starting recording request queue system");
        // The cleaner and retry threads start before the manager and producer. Cleanup and retry
        // handling are therefore already running when the first recording is dispatched.
        Thread cleanerManagerThread = new Thread(cleanerManager);
        cleanerManagerThread.start();

        // Start the retry process for failed RMs.
        Thread retryThread = new Thread(retryProcess);
        retryThread.start();

        // Start Recording Queue Manager.
        Thread queueManagerThread = new Thread(manager);
        queueManagerThread.start();

        // Start Producer.
        Thread producerThread = new Thread(producer);
        producerThread.start();

        // Start cleaner for unprocessed recordings.
        Thread unprocessedRecQueueCleanerThread = new Thread(unprocessedRecQueueCleaner);
        unprocessedRecQueueCleanerThread.start();
    }

    /**
     * Stop all threads and initiate recording queue queue stop process.
     */
    public void stopSystem() {
        LOG.info("Stopping recording request queue system");
        // Each component is only signalled to stop and no thread is joined, so the exit below can
        // end work that is still in progress.
        producer.stop();
        retryProcess.stop();
        manager.stop();
        somdProcessor.stop();
        cleanerManager.stop();
        unprocessedRecQueueCleaner.stop();
        // Ends the JVM with status 0 whatever state the threads are in. This method is also called
        // from a cleaner pool thread when a cleaner worker fails.
        System.exit(0);
    }

    /**
     * Get the set of RTMIds for which the recording needs to be processed.
     */
    private HashSet<Long> getRTMIds() {
        // Entries are not trimmed. A blank or non-numeric entry makes Long.parseLong throw
        // NumberFormatException out of the constructor, and main then logs it as fatal.
        String[] rtmIdArray = RecRequestQueueConstants.RTM_ID_LIST.split(",");
        HashSet<Long> rtmIdSet = new HashSet<>();

        for (int index = 0; index < rtmIdArray.length; index++) {
            String rtmIdString = rtmIdArray[index];
            // "ALL" in any position, in any case, wins. Ids read before it are discarded and the
            // rest are skipped, so "5,ALL,7" gives an empty set with allRMIdOption true.
            if (rtmIdString.equalsIgnoreCase("ALL")) {
                allRMIdOption = true;
                rtmIdSet.clear();
                break;
            }
            // Repeated ids collapse in the set, so "3,3,4" yields {3, 4}.
            rtmIdSet.add(Long.parseLong(rtmIdString));
        }
        return rtmIdSet;
    }

    /**
     *
     * @return if selected all RMId option
     */
    public boolean isAllRMIdOptionSelected() {
        return allRMIdOption;
    }

    /**
     * Main Method
     */
    public static void main(String[] args) {
        try {
            RecRequestQueueSystem system = new RecRequestQueueSystem();
            // Threads are started only if construction and initialisation both succeed. Otherwise
            // the exception is logged below and nothing is started.
            system.initializeSystem();
            system.startSystem();
        } catch (Exception ex) {
            LOG.fatal("Exception occurred in recording request queue manager system", ex);
        }
    }

}
