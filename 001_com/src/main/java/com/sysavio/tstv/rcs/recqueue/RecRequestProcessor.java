/*
 * Runs recording request workers on a thread pool and reacts to each worker's return code once it
 * finishes. sendSoMD wraps a RecordingQueue in a RecRequestWorker and submits it to the pool, and
 * afterExecute then reads the return code the worker left on the recording. A 200 result unblocks
 * the RM and clears the recording from the database. Any other code raises an alarm and an SNMP
 * trap, and either records a failed schedule or handles the request as done. The manager and
 * cleaner manager come from setters and are shared by all worker threads.
 */
package com.sysavio.tstv.rcs.recqueue;

import com.sysavio.tstv.rcs.log.SNMPAgentLogger;
import com.sysavio.tstv.rcs.log.async.LogManager;
import com.sysavio.tstv.rcs.model.RecordingQueue;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RecRequestProcessor extends ThreadPoolExecutor {
	private static final Log LOG = LogFactory.getLog(RecRequestProcessor.class);
	private RecordingQueueManager manager;
	private RecordingQueueCleanerManager cleanerManager;
	private RecRequestQueueSystem queueSystem;
	
	/**
	 * Core size, max size and keep-alive in seconds come from constants, and the caller supplies
	 * the work queue, so its capacity decides when execute rejects a task.
	 */
	public RecRequestProcessor(RecRequestQueueSystem queueSystem, BlockingQueue<Runnable> somdWorkerQueue) {
		super(RecRequestQueueConstants.PROCESSOR_CORE_THREAD_POOL_SIZE, 
				RecRequestQueueConstants.PROCESSOR_MAX_THREAD_POOL_SIZE, 
				RecRequestQueueConstants.PROCESSOR_KEEP_ALIVE_TIME,
				TimeUnit.SECONDS,
				somdWorkerQueue);
		this.queueSystem = queueSystem;
	}
	
	/**
	 * Delegates to the owning queue system rather than shutting down this pool.
	 */
	void stopSystem() {
		LOG.info("Stopping recording request system.");
		queueSystem.stopSystem();
	}
	
	/**
	 * shutdownNow interrupts running workers and discards queued ones, so queued recordings are
	 * not passed to afterExecute.
	 */
	public void stop() {
		LOG.info("Stopping recording request processor.");
		super.shutdownNow();
	}
	
	/**
	 * If execute throws, for example a rejection when the queue is full, the submit is logged and
	 * repeated until it succeeds. Once the pool is shut down the loop ends and the recording is
	 * dropped.
	 */
	public void sendSoMD(RecordingQueue recording) {
		RecRequestWorker worker = new RecRequestWorker(this, recording);
		boolean notExecuted = true;
		while(notExecuted) {
			try {
				this.execute(worker);
				Thread.sleep(10);
				notExecuted = false;
			} catch (Exception ex) {
				LOG.fatal("Error while sending recording request message for recording " + recording.toString(), ex);
				LOG.fatal("Retrying to send the message for recording " + recording.toString());
				notExecuted = !isShutdown();
			}
		}
	}
	
	/**
	 * Runs on the worker thread after each task, so every task in this pool must be a
	 * RecRequestWorker or the cast throws.
	 */
	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
		RecRequestWorker worker = (RecRequestWorker)r;
		RecordingQueue recording = worker.getRecording();
		int returnCode = recording.getReturnCode();
		if(returnCode != HttpStatus.SC_OK) {
			handleReturnCodeForFailure(recording, returnCode);
		}
		else {
			handleReturnCodeForSuccess(recording);
		}
	}

	/**
	 * Unblocks the recording's RM in the manager, then removes the recording from the database.
	 */
	private void handleReturnCodeForSuccess(RecordingQueue recording) {
		LOG.debug("Recording request message for " + recording.toString() +  " succeeded.");
		manager.removeBlockedRM(recording);
		cleanerManager.clearRecordingQueueFromDB(recording);
	}

	private void handleReturnCodeForFailure(RecordingQueue recording, int returnCode) {
		String errorMessage = "Recording request message for " +  recording.toString() +  " failed.";
		LOG.debug(errorMessage);
		// Codes below 1000, such as 404, are stored as failed with flag 1 and alarmed with the
		// fixed code 51. Code 777 selects the services-offline text and all other codes select the
		// communication-failure text.
		if(returnCode < 1000) {
			//add the recording and rm to the failed map
			FailedRMSchedule failedRMSchedule = new FailedRMSchedule(recording, 
					recording.getRecordingRequestMessage(), 1);
			manager.addFailedRM(failedRMSchedule);
			errorMessage = RecRequestQueueConstants.REC_REQ_FOR_RECORDING + " " +  recording 
					+ " " + RecRequestQueueConstants.FAILED_WITH_STATUS_CODE
					+ " " + returnCode + " " + RecRequestQueueConstants.AND_ERROR
					+ " " + recording.getReturnDescription() + " " + (returnCode == 777 
					? RecRequestQueueConstants.DUE_TO_RM_SERVICES_OFFLINE
							: RecRequestQueueConstants.DUE_TO_RCS_RM_Comm_FAILURE);

			LogManager.getAlarmLogger().alarm(RCSConstants.AlarmSeverity.Major.getCode(), 
					"RCS", errorMessage, 0, 51, 
					RCSConstants.EventNameKey.RECORDINGS, "Recording Request Queuing System");
		} else {
			// Codes of 1000 or more are alarmed with the code itself. If
			// canProgressRecReqMessaging allows that code, the request is handled like a success;
			// otherwise it is stored as failed with flag 2.
			errorMessage = RecRequestQueueConstants.REC_REQ_FOR_RECORDING + " " +  recording 
					+ " " + RecRequestQueueConstants.FAILED_WITH_STATUS_CODE
					+ " " + returnCode + " " + RecRequestQueueConstants.AND_ERROR
					+ " " + recording.getReturnDescription();
			LogManager.getAlarmLogger().alarm(RCSConstants.AlarmSeverity.Major.getCode(), 
					"RCS", errorMessage, 0, returnCode, 
					RCSConstants.EventNameKey.RECORDINGS, "Recording Request Queuing System");
			if(RecReqQueueSystemUtils.canProgressRecReqMessaging(returnCode)) {
				handleReturnCodeForSuccess(recording);
			} else {
				LOG.fatal("Stopping the RTM due to " + errorMessage);
				//add the recording and rm to the failed map
				FailedRMSchedule failedRMSchedule = new FailedRMSchedule(recording, 
						recording.getRecordingRequestMessage(), 2);
				manager.addFailedRM(failedRMSchedule);
			}
		}
		// Every failure path reaches this trap, whose detail text is prefixed with the RM, pool
		// and asset ids.
		String msgPrepend = "["+
				"Rm Id"+":"+recording.getRmId()+", "+
				"Pool Id"+":"+recording.getPoolId()+", "+
				"Asset Id"+":"+recording.getAssetId()+"] ";
		SNMPAgentLogger.getInstance().logTrap(
				".1.3.6.1.4.1.11021.87.1.0.7", 
				recording.getReturnCode(), 
				RecRequestQueueMessages.getMessage("Recording_Request_Failed", recording.getRmId().toString(), recording.getRmName()),
				msgPrepend+errorMessage);
	}
	
	/**
	 * Must be set before the first worker completes, because both result handlers dereference it.
	 */
	public void setRecordingQueueManager(RecordingQueueManager manager) {
		this.manager = manager;
	}
	
	/**
	 * Must also be set before any worker succeeds, because the success path clears the database
	 * row through it.
	 */
	public void setRecordingCleanerQueue(RecordingQueueCleanerManager cleanerManager) {
		this.cleanerManager = cleanerManager;
	}

}
