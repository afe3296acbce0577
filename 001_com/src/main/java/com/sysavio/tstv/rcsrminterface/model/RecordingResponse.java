package com.sysavio.tstv.rcsrminterface.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the RM to a schedule, delete or stop request.
 */
public class RecordingResponse {

	private List<RecordingResponseInstance> recordingResponseInstances = new ArrayList<RecordingResponseInstance>();

	public RecordingResponse() {
	}

	public List<RecordingResponseInstance> getRecordingResponseInstances() {
		return recordingResponseInstances;
	}
}
