package com.sysavio.tstv.rcs.recqueue;

import com.sysavio.tstv.rcs.model.RecordingQueue;

import java.util.HashSet;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Responsible for managing retried failed RM operation to be performed by consumer / producer.
 */
public class RecordingQueueManager implements Runnable, FailedRmScheduleFeedback {

    /**
     * Logger.
     */
    private static final Log LOG = LogFactory
            .getLog(RecordingQueueManager.class);

    /**
     * Set of RM Schedule ID's and their blockers.
     */
    private HashSet<RMScheduleBlocker> rmScheduleBlockerSet;

    /**
     * Set of failed Schedule Rms and their details.
     */
    private HashSet<FailedRMSchedule> failedRMScheduleSet;

    /**
     * Recording Queue Processor.
     */
    private RecRequestProcessor recRequestProcessor;

    /**
     * Recording Queue Producer.
     */
    private RecordingQueueProducer producer;

    /**
     * Variable to stop the thread.
     */
    private boolean run;

    /**
     * Constructor for RecordingQueueManager.
     * @param recRequestProcessor the recording queue processor.
     * @param producer the recording queue producer.
     */
    public RecordingQueueManager(RecRequestProcessor recRequestProcessor,
            RecordingQueueProducer producer) {
        this.recRequestProcessor = recRequestProcessor;
        this.producer = producer;
        rmScheduleBlockerSet = new HashSet<RMScheduleBlocker>();
        failedRMScheduleSet = new HashSet<FailedRMSchedule>();
        run = true;
    }

    /**
     * @return <code>true</code> if recording queue manager is running,
     *         otherwise <code>false</code>.
     */
    public boolean isRunning() {
        return run;
    }

    /**
     * Stops the manager.
     */
    public void stop() {
        run = false;
    }

    /**
     * Starts the recording queue manager.
     */
    public void run() {
        RecordingQueue recording;
        while (run) {
            try {
                // A null result means nothing could be handed out, and the loop then sleeps
                // CONSUMER_SLEEP_INTERVAL.
                recording = getRecordingFromQueue();
                if (null != recording) {
                    LOG.debug("Initiating recording request message process for recording " + recording.toString());
                    recRequestProcessor.sendSoMD(recording);
                } else {
                    LOG.debug("No recording found. Waiting...");
                    Thread.sleep(RecRequestQueueConstants.CONSUMER_SLEEP_INTERVAL);
                }
            } catch (InterruptedException ex) {
                // Process Resumed.
            } catch (IllegalStateException e) {
                // Logged and the loop continues, so one failed fetch does not end the manager
                // thread.
                LOG.error("Exception occurred while getting the recording from queue.", e);
            }
        }
    }

    /**
     * Gets single recording to be processed from the RecordingQueueProducer.
     *
     * @return RecordingQueue reference to the recording to be processed.
     * @throws InterruptedException if an InterruptedException occurs.
     */
    private RecordingQueue getRecordingFromQueue() throws InterruptedException {
        RecordingQueue recording = null;
        // An unlocked fast check. Both branches re-check under their own conditions because the
        // sets can change between this check and the call.
        if (rmScheduleBlockerSet.isEmpty() && failedRMScheduleSet.isEmpty()) {
            recording = getRecordingForEmptySets();
        } else {
            recording = getRecordingForNonEmptySets();
        }
        // Adding the RM to the BlockedRM Schedule list.
        if (null != recording) {
            // Every recording handed out gets a blocker, which removeBlockedRM later uses to
            // release its RM and schedule.
            addBlockedRMSchedule(recording);
        }
        return recording;
    }

    /**
     * Get Recording for non empty Rm Schedule Set.
     *
     * @return RecordingQueue for RM Schedule which is not blocked.
     * @throws InterruptedException if an InterruptedException occurs.
     */
    private RecordingQueue getRecordingForNonEmptySets() throws InterruptedException {
        RecordingQueue recording = null;
        // Locks are taken in the order failedRMScheduleSet, then rmScheduleBlockerSet. addFailedRM
        // takes them in that same order.
        synchronized (failedRMScheduleSet) {
            LOG.info("Acquired blocker set lock in manager");
            synchronized (rmScheduleBlockerSet) {
                LOG.info("Acquired failed rm set lock in manager");
                // Both sets may have emptied since the unlocked check. In that case null is
                // returned and the caller sleeps.
                if (!rmScheduleBlockerSet.isEmpty() || !failedRMScheduleSet.isEmpty()) {
                    recording = producer.getNextRecordingForNonEmptySets(failedRMScheduleSet, rmScheduleBlockerSet);
                }
            }
        }
        LOG.info("Released all locks in manager");
        return recording;
    }

    /**
     * Get Recording for empty Rm Schedule Set.
     *
     * @return RecordingQueue for RM Schedule which is not blocked.
     * @throws InterruptedException if an InterruptedException occurs.
     */
    private RecordingQueue getRecordingForEmptySets() throws InterruptedException {
        RecordingQueue recording = null;
        if (rmScheduleBlockerSet.isEmpty() && failedRMScheduleSet.isEmpty()) {
            recording = producer.take();
        }
        return recording;
    }

    /**
     * Add RtmSchedule for recording in RMScheduleBlockerSet.
     *
     * @param recording
     *            The recording to add to the RMScheduleBlockerSet.
     */
    public void addBlockedRMSchedule(RecordingQueue recording) {
        synchronized (rmScheduleBlockerSet) {
            RMScheduleBlocker blocker = new RMScheduleBlocker(recording.getRmId(), recording.getScheduleId(), recording.getStationId());
            // The blocker object is kept on the recording so removeBlockedRM can remove the same
            // blocker that was added.
            recording.setRMScheduleBlocker(blocker);
            rmScheduleBlockerSet.add(blocker);
        }
    }

    /**
     * Remove RTM and Schedule Id from blocked list.
     *
     * @param recording
     *            The recording containing the BlockerSchedule to remove.
     */
    public void removeBlockedRM(RecordingQueue recording) {
        synchronized (rmScheduleBlockerSet) {
            rmScheduleBlockerSet.remove(recording.getRMScheduleBlocker());
        }
    }

    /**
     * Add RtmSchedule for failed SoMD call and temporarily clear all entries for the RTM from queue.
     *
     * @param failedRMSchedule
     *            <code>FailedRMSchedule</code> which has to be added to List.
     */
    public void addFailedRM(FailedRMSchedule failedRMSchedule) {
        synchronized (failedRMScheduleSet) {
            LOG.info("Acquired failed RM set lock in adding failed RM");
            // An existing equal entry is kept, not replaced.
            if (!failedRMScheduleSet.contains(failedRMSchedule)) {
                failedRMScheduleSet.add(failedRMSchedule);
            }
            // The entry is recorded as failed, the RM's queued entries are cleared and its blocker
            // is released, all while holding the failed-set lock. getRecordingForNonEmptySets
            // therefore never sees a partial update.
            producer.clearRM(failedRMSchedule);
            removeBlockedRM(failedRMSchedule.getRecording());
        }
        LOG.info("Released failed RM set lock in adding failed RM");
    }

    /**
     * Remove RtmSchedule for failed SoMD call.
     *
     * @param failedRM
     *            <code>FailedRMSchedule</code> which has to be removed.
     */
    public void removeFailedRM(FailedRMSchedule failedRM) {
        synchronized (failedRMScheduleSet) {
            LOG.info("Acquired failed RM set lock in removing failed RM");
            failedRMScheduleSet.remove(failedRM);
        }
        LOG.info("Released failed RM set lock in removing failed RM");
    }

    /**
     * Gets the failedRMScheduleSet.
     *
     * @return Set of all Failed RMs.
     */
    public HashSet<FailedRMSchedule> getFailedRMScheduleSet() {
        // Returns the live set, not a copy. Callers that iterate it should hold its monitor, as
        // the methods in this class do.
        return failedRMScheduleSet;
    }

    /**
     * Get RM Id Set of RM's that experienced communication failure.
     */
    public HashSet<Long> getCommunicationFailureRMIdSet() {
        HashSet<Long> excludedRMSet = new HashSet<Long>();
        HashSet<FailedRMSchedule> failedRMScheduleSetCopy;

        synchronized (failedRMScheduleSet) {
            // A shallow copy taken under the lock, so the scan below runs without holding it. The
            // elements are shared with the live set.
            failedRMScheduleSetCopy = (HashSet<FailedRMSchedule>) failedRMScheduleSet.clone();
        }

        Iterator<FailedRMSchedule> failedRMScheduleIterator = failedRMScheduleSetCopy.iterator();
        while (failedRMScheduleIterator.hasNext()) {
            FailedRMSchedule failedRMSchedule = failedRMScheduleIterator.next();
            if (failedRMSchedule.isCommuncationFailure()) {
                // Several failed schedules of one RM collapse into a single id.
                excludedRMSet.add(failedRMSchedule.getRmId());
            }
        }

        return excludedRMSet;
    }

    /**
     * Get the failed RM schedules that did not fail through communication failure.
     */
    public HashSet<FailedRMSchedule> getRecordingLockFailureRMSchedule() {

        HashSet<FailedRMSchedule> failedRMScheduleSetCopy;

        synchronized (failedRMScheduleSet) {
            failedRMScheduleSetCopy = (HashSet<FailedRMSchedule>) failedRMScheduleSet.clone();
        }

        Iterator<FailedRMSchedule> failedRMScheduleIterator = failedRMScheduleSetCopy.iterator();
        while (failedRMScheduleIterator.hasNext()) {
            FailedRMSchedule failedRMSchedule = failedRMScheduleIterator.next();
            if (failedRMSchedule.isCommuncationFailure()) {
                failedRMScheduleIterator.remove();
            }
        }

        // Returns the copy, so removing schedules from it does not change the manager's failed
        // set.
        return failedRMScheduleSetCopy;
    }

}
