package com.sysavio.tstv.rcs.recqueue;

import com.sysavio.tstv.rcs.model.RecordingQueue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Responsible for managing Cleaning process of Recording Queue.
 */
public class RecordingQueueCleanerManager implements Runnable {

    /**
     * Reference to Recording Queue Cleaner.
     */
    private RecordingQueueCleaner cleaner;

    /**
     * Queue of recordings waiting to be cleared.
     */
    private BlockingQueue<RecordingQueue> recordingQueue;

    /**
     * Set of blocked RTM ID's.
     */
    private ArrayList<Long> blockedRTMList;

    /**
     * flag to check if the manager is running.
     */
    private boolean running;

    /***
     * Lock used for mutual exclusions
     */
    private ReentrantLock lock;

    /**
     * Constructor for RecordingQueueCleanerManager. 
     * @param queueSystem the recording request queue system.
     */
    public RecordingQueueCleanerManager(RecRequestQueueSystem queueSystem) {
        // Bounded, so clearRecordingQueueFromDB blocks callers once CLEANER_WORKER_QUEUE_SIZE
        // recordings are waiting.
        recordingQueue = new ArrayBlockingQueue<RecordingQueue>(RecRequestQueueConstants.CLEANER_WORKER_QUEUE_SIZE);
        // Initialise Cleaner Worker Queue.
        BlockingQueue<Runnable> recordingCleanerWorkerQueue = new ArrayBlockingQueue<Runnable>(
                RecRequestQueueConstants.CLEANER_WORKER_QUEUE_SIZE);
        cleaner = new RecordingQueueCleaner(this, recordingCleanerWorkerQueue, queueSystem);
        // A fair lock, so the manager thread and the workers calling removeRTM acquire it in
        // arrival order.
        lock = new ReentrantLock(true);
        // An RM id stays in this list from the moment its recording is handed to the cleaner until
        // the worker's delete commits. This allows at most one clear per RM in flight.
        blockedRTMList = new ArrayList<Long>(50);
    }

    /**
     * Stop the cleaner manager.
     */
    public void stop() {
        running = false;
        cleaner.stop();
    }

    /**
     * Clear recording queue associated with a recording.
     * 
     * @param recording
     *            the recording to clear.
     */
    public void clearRecordingQueueFromDB(RecordingQueue recording) {
        boolean notAdded = true;
        while (notAdded) {
            try {
                // put waits for free space. An interrupt is swallowed and the put is retried, so
                // the recording is never dropped.
                recordingQueue.put(recording);
                notAdded = false;
            } catch (InterruptedException e) {

            }
        }
    }

    /**
     * Clear records from Recording Queue.
     */
    public void run() {
        running = true;
        while (running) {
            // A fresh list each pass collects the recordings chosen while the lock is held.
            ArrayList<RecordingQueue> toClean = new ArrayList<RecordingQueue>();
            try {
                // Synchronized on blocked RTM list.
                lock.lock();
                // Initialize iterator.
                Iterator<RecordingQueue> recordingQueueIterator = recordingQueue.iterator();

                // The ArrayBlockingQueue iterator tolerates concurrent put calls and supports
                // remove, so entries can be taken from the middle of the queue.
                while (recordingQueueIterator.hasNext()) {
                    // Extract the next element from queue.
                    RecordingQueue recording = recordingQueueIterator.next();

                    // RM ID of the recording.
                    long rtmID = recording.getRmId();

                    // Only the first recording per RM is taken in a pass. Later ones for the same
                    // RM, or for an RM still being cleared, stay queued for a later pass.
                    if (!blockedRTMList.contains(new Long(rtmID))) {
                        // add RM ID to blocked list.
                        blockedRTMList.add(rtmID);

                        // Clean recording queue once the lock is released
                        toClean.add(recording);

                        // remove it from queue.
                        recordingQueueIterator.remove();
                    }
                }
            } finally {
                lock.unlock();
            }

            // Submission happens after unlocking because it can wait on a full pool, while the
            // workers need this same lock in removeRTM to finish.
            for (RecordingQueue recording : toClean) {
                cleaner.clearRecordingQueueFromDB(recording);
            }

            // Sleep before trying the next set.
            try {
                // Every pass sleeps, even one that found work, so each RM gets at most one clear
                // per interval.
                Thread.sleep(RecRequestQueueConstants.CLEANER_MANAGER_SLEEP_INTERVAL);
            } catch (InterruptedException ex) {
                // Process resumed from sleep.
            }
        }
    }

    /**
     * Remove RTM schedule from Blocked list.
     */
    public void removeRTM(long rtmID) {
        try {
            // Synchronized on blocked RTM.
            lock.lock();
            // Explicit boxing ensures the value-based remove(Object) is used rather than
            // remove(int index).
            blockedRTMList.remove(new Long(rtmID));

        } finally {
            lock.unlock();
        }
    }
}
