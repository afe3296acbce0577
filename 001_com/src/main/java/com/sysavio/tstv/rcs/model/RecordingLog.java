package com.sysavio.tstv.rcs.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One log entry of a recording (table RECORDING_LOG): the status messages
 * reported by the RM and the requests sent for the recording.
 * Like {@link AlarmActivityLog} its dates are time zone aware calendars and
 * are not filled by the audit interceptor.
 */
public class RecordingLog implements Serializable {

	private Long recordingLogId;
	private long recordingId;
	private Recording recording;
	private String logMessage;
	private Long subComponentId;
	private String subComponentType;
	private Integer subComponentStatus;
	private String createdBy;
	private String updatedBy;
	private Calendar createDate;
	private Calendar updateDate;

	/** default constructor */
	public RecordingLog() {
	}

	/**
	 * @return the recordingLogId
	 */
	public Long getRecordingLogId() {
		return this.recordingLogId;
	}

	/**
	 * @param recordingLogId the recordingLogId to set
	 */
	public void setRecordingLogId(Long recordingLogId) {
		this.recordingLogId = recordingLogId;
	}

	/**
	 * @return the recordingId
	 */
	public long getRecordingId() {
		return this.recordingId;
	}

	/**
	 * @param recordingId the recordingId to set
	 */
	public void setRecordingId(long recordingId) {
		this.recordingId = recordingId;
	}

	/**
	 * @return the recording
	 */
	public Recording getRecording() {
		return this.recording;
	}

	/**
	 * @param recording the recording to set
	 */
	public void setRecording(Recording recording) {
		this.recording = recording;
	}

	/**
	 * @return the logMessage
	 */
	public String getLogMessage() {
		return this.logMessage;
	}

	/**
	 * @param logMessage the logMessage to set
	 */
	public void setLogMessage(String logMessage) {
		this.logMessage = logMessage;
	}

	/**
	 * @return the subComponentId
	 */
	public Long getSubComponentId() {
		return this.subComponentId;
	}

	/**
	 * @param subComponentId the subComponentId to set
	 */
	public void setSubComponentId(Long subComponentId) {
		this.subComponentId = subComponentId;
	}

	/**
	 * @return the subComponentType
	 */
	public String getSubComponentType() {
		return this.subComponentType;
	}

	/**
	 * @param subComponentType the subComponentType to set
	 */
	public void setSubComponentType(String subComponentType) {
		this.subComponentType = subComponentType;
	}

	/**
	 * @return the subComponentStatus
	 */
	public Integer getSubComponentStatus() {
		return this.subComponentStatus;
	}

	/**
	 * @param subComponentStatus the subComponentStatus to set
	 */
	public void setSubComponentStatus(Integer subComponentStatus) {
		this.subComponentStatus = subComponentStatus;
	}

	/**
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return this.createdBy;
	}

	/**
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @return the updatedBy
	 */
	public String getUpdatedBy() {
		return this.updatedBy;
	}

	/**
	 * @param updatedBy the updatedBy to set
	 */
	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	/**
	 * @return the createDate
	 */
	public Calendar getCreateDate() {
		return this.createDate;
	}

	/**
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(Calendar createDate) {
		this.createDate = createDate;
	}

	/**
	 * @return the updateDate
	 */
	public Calendar getUpdateDate() {
		return this.updateDate;
	}

	/**
	 * @param updateDate the updateDate to set
	 */
	public void setUpdateDate(Calendar updateDate) {
		this.updateDate = updateDate;
	}

}
