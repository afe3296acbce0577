package com.sysavio.tstv.rcsrminterface.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Recording status report posted by the RM to RCS.
 */
public class RecordingRequest {

	private List<RecordingInstance> recordingInstances = new ArrayList<RecordingInstance>();

	public RecordingRequest() {
	}

	public List<RecordingInstance> getRecordingInstances() {
		return recordingInstances;
	}
}
