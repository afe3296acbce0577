/*
 * Links one Recording to one RecordingRules entry under a composite RecordingRecRulesMapId key
 * made of a rule id and a recording id. Audit data is passed to BaseAuditableModel.
 */
package com.sysavio.tstv.rcs.model;

import java.util.Date;

/** Maps recording and recording rules */
public class RecordingRecRulesMap extends BaseAuditableModel 
{
	// Fields
	private RecordingRecRulesMapId id;
	private RecordingRules recordingRules;
	private Recording recording;
	
	// Constructors
	
	/** default constructor */
	public RecordingRecRulesMap() 
	{
	}
	
	/** full constructor */
	public RecordingRecRulesMap(RecordingRecRulesMapId id, Recording recording, RecordingRules recordingRule, 
			String createdBy, String updatedBy, Date createDate, Date updateDate) 
	{
		// The key is stored as passed. It isn't derived from or checked against the two objects,
		// so callers must keep its ids consistent with them.
		super(createdBy, updatedBy, createDate, updateDate);
		this.id = id;
		this.recordingRules = recordingRule;
		this.recording = recording;
	}
	
	//Property accessors
	public RecordingRecRulesMapId getId() 
	{
		return this.id;
	}
	
	public void setId(RecordingRecRulesMapId id) 
	{
		this.id = id;
	}
	
	public RecordingRules getRecordingRules() 
	{
		return this.recordingRules;
	}
	
	public void setRecordingRules(RecordingRules recordingRule) 
	{
		this.recordingRules = recordingRule;
	}
	
	public Recording getRecording() 
	{
		return recording;
	}
	
	public void setRecording(Recording series) 
	{
		this.recording = series;
	}
}
