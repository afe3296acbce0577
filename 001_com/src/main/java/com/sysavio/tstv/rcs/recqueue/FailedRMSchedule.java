package com.sysavio.tstv.rcs.recqueue;

import com.sysavio.tstv.rcs.model.RecordingQueue;

import java.util.ArrayList;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Records one recording queue element whose request to its RM failed. The processor creates it
 * with failType 1 for a communication failure and 2 for a locked-recording failure.
 */
public class FailedRMSchedule {
	private String somdMessage;
	private RecordingQueue recording;
	private int retryCount;
	private int failType;
	private boolean retrying;
	/**
	 * Whether this failed schedule has been processed.
	 */
	private boolean processed;
	private ArrayList<RecordingQueue> recordingQueueForReset;
	public FailedRMSchedule(RecordingQueue recording, String somdMessage, int failtype) {
		this.recording = recording;
		this.somdMessage = somdMessage;
		this.failType = failtype;
	}
	/**
	 * @return the failType
	 */
	public int getFailType() {
		return failType;
	}
	/**
	 * indicates whether this failure was because of communication failure.
	 * @return true value stands for communication failure.
	 */
	public boolean isCommuncationFailure() {
		return (failType == 1);
	}

	public boolean isRecordingLockedFailure(){
	    return (failType == 2);
	}

	public boolean isRetrying() {
		return retrying;
	}
	public void setRetrying(boolean retrying) {
		this.retrying = retrying;
	}
	public String getSomdMessage() {
		return somdMessage;
	}
	/**
	 * If the RM of this failed schedule failed because of a communication failure, every
	 * recording queue element of that RM is held back (false).
	 * Otherwise only the recording queue elements of the same RM, station and schedule
	 * are held back.
	 * @param recordingQueue
	 * @return
	 */
	public boolean canRecordingProceed(RecordingQueue recordingQueue) {
		// Elements of any other RM always proceed. Ids are compared with equals, so boxed values
		// match by value rather than by identity.
		if(recordingQueue.getRmId().equals(recording.getRmId())) {
			if(isCommuncationFailure()) {
				return false;
			}
			else if(recordingQueue.getStationId().equals(recording.getStationId())
					&& recordingQueue.getScheduleId().equals(recording.getScheduleId())) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Matches on RM, station and schedule together, whatever the failure type is.
	 */
	public boolean isSameSchedule(RecordingQueue recordingQueue) {
		if(recordingQueue.getRmId().equals(recording.getRmId())
				&& recordingQueue.getStationId().equals(recording.getStationId())
				&& recordingQueue.getScheduleId().equals(recording.getScheduleId())) {
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Only the RM id, truncated to int, feeds the hash. equals is not overridden, so
		// hash-based sets still keep two instances apart unless they are the same object.
		return recording.getRmId().intValue();
	}
	public RecordingQueue getRecording() {
		return recording;
	}
	public int getRetryCount() {
		return retryCount;
	}
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	/**
	 * Unboxes the recording's RM id, so a null id throws here.
	 */
	public long getRmId() {
		return getRecording().getRmId();
	}

	public ArrayList<RecordingQueue> getRecordingQueueForReset() {
		return recordingQueueForReset;
	}
	/**
	 * The list is stored as given, so later changes by the caller show through.
	 */
	public void setRecordingForReset(ArrayList<RecordingQueue> recordingQueueForReset) {
		this.recordingQueueForReset = recordingQueueForReset;
	}
	/**
	 * Set whether this element has been processed or not.
	 * @param processed
	 */
	public void setProcessed(boolean processed) {
		this.processed = processed;
	}
	/**
	 * Whether this failed rm schedule has been processed or not.
	 * @return
	 */
	public boolean isProcessed() {
		return processed;
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this).
				append("rm id", getRmId()).
				toString();
	}
}
