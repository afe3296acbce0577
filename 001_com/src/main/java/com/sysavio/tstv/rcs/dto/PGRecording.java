/*
 * Holds one recording's id, title, RM id, status and an integer warning, together with start and
 * end offset flags and their values. Each flag is kept separately from its numeric value.
 * hasOffset decides from the flags alone whether any offset applies.
 */
package com.sysavio.tstv.rcs.dto;

import com.sysavio.tstv.rcs.util.RCSConstants;

public class PGRecording {

    private long               recordingId;
    /**
     * The flags say whether an offset applies, and startOffsetValue and endOffsetValue hold the
     * amounts. Code that reads a value should check its flag first.
     */
    private boolean            startOffset;
    private boolean            endOffset;
    private long               startOffsetValue;
    private long               endOffsetValue;
    private RCSConstants.RecordingStatus state;
    private long               rMId;
    private String             title;
    
    private int 			   warning;
    
    
	public int getWarning() {
		return warning;
	}
	public void setWarning(int warning) {
		this.warning = warning;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public long getRMId() {
		return rMId;
	}
	public void setRMId(long rMId) {
		this.rMId = rMId;
	}
	public long getRecordingId() {
		return recordingId;
	}
	public void setRecordingId(long recordingId) {
		this.recordingId = recordingId;
	}
	public boolean isStartOffset() {
		return startOffset;
	}
	public void setStartOffset(boolean startOffset) {
		this.startOffset = startOffset;
	}
	public boolean isEndOffset() {
		return endOffset;
	}
	public void setEndOffset(boolean endOffset) {
		this.endOffset = endOffset;
	}
	public RCSConstants.RecordingStatus getState() {
		return state;
	}
	public void setState(RCSConstants.RecordingStatus state) {
		this.state = state;
	}
	public long getStartOffsetValue() {
		return startOffsetValue;
	}
	public void setStartOffsetValue(long startOffsetValue) {
		this.startOffsetValue = startOffsetValue;
	}
	public long getEndOffsetValue() {
		return endOffsetValue;
	}
	public void setEndOffsetValue(long endOffsetValue) {
		this.endOffsetValue = endOffsetValue;
	}
	/**
	 * Only the flags are consulted. A non-zero startOffsetValue with startOffset false still gives
	 * false, and either flag alone gives true.
	 */
	public boolean hasOffset() {
		if (!endOffset && !startOffset) {
			return false;
		}
		
		return true;
	}
}
