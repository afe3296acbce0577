/*
 * Holds one playback-window restriction, a start offset and a duration stored as seconds in
 * BigDecimal, linked to a recording, its rules and a right. It converts these values to and from
 * day, hour and minute fields. Three parallel sets of methods do the same arithmetic under the
 * rti, vod and qc key prefixes. The ToMap methods split the stored seconds into map entries, the
 * Restriction methods rebuild seconds from such a map, and the FromRCSConfigSettings methods read
 * the same keys from ConfigSettingCache. The Changed methods compare a map against the stored
 * values. Equality and hashing depend only on restrictionId.
 */
package com.sysavio.tstv.rcs.model;

import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.ConfigSettingCache;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

public class PlaybackWindowRestrictions extends BaseAuditableModel {

	private static final long serialVersionUID = -7038281168972002374L;

	/**
	 * Identity used by equals and hashCode; while it is null the instance equals nothing, not even
	 * itself.
	 */
	private Long restrictionId;
	
	private Recording recording;
	
	private RecordingRules recordingRules;
	
	private Right right;
	
	/**
	 * Start offset in seconds. The ToMap methods truncate it to whole minutes, and the map and
	 * config readers always store a multiple of 60.
	 */
	private BigDecimal startTime;
	
	/**
	 * Duration in seconds, converted the same way as startTime.
	 */
	private BigDecimal duration;
	
	/**
	 * Only stored and returned here; none of the conversion methods read it or type.
	 */
	private String restrictions;
	
	private String type;

	public PlaybackWindowRestrictions() {
		super();
	}
	
	/**
	 * Sets only the id and rules and leaves startTime and duration null. The ToMap and Changed
	 * methods throw NullPointerException until both are set.
	 */
	public PlaybackWindowRestrictions(Long restrictionId, RecordingRules recordingRules, String createdBy, String updatedBy,
						Date createDate, Date updateDate) {
		super(createdBy, updatedBy, createDate, updateDate);
		this.restrictionId = restrictionId;
		this.recordingRules = recordingRules;
	}
	
	public PlaybackWindowRestrictions(Long restrictionId, Recording recording, RecordingRules recordingRules, Right right, BigDecimal startTime,
								BigDecimal duration, String restrictions, String type, String createdBy, String updatedBy,
								Date createDate, Date updateDate) {
		super(createdBy, updatedBy, createDate, updateDate);
		this.restrictionId = restrictionId;
		this.recording = recording;
		this.recordingRules = recordingRules;
		this.right = right;
		this.startTime = startTime;
		this.duration = duration;
		this.restrictions = restrictions;
		this.type = type;
	}

	public Long getRestrictionId() {
		return restrictionId;
	}

	public void setRestrictionId(Long restrictionId) {
		this.restrictionId = restrictionId;
	}

	public Recording getRecording() {
		return recording;
	}

	public void setRecording(Recording recording) {
		this.recording = recording;
	}

	public Right getRight() {
		return right;
	}

	public void setRight(Right right) {
		this.right = right;
	}

	public String getRestrictions() {
		return restrictions;
	}

	public void setRestrictions(String restrictions) {
		this.restrictions = restrictions;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public RecordingRules getRecordingRules() {
		return recordingRules;
	}

	public void setRecordingRules(RecordingRules recordingRules) {
		this.recordingRules = recordingRules;
	}

	public BigDecimal getStartTime() {
		return startTime;
	}

	public void setStartTime(BigDecimal startTime) {
		this.startTime = startTime;
	}

	public BigDecimal getDuration() {
		return duration;
	}

	public void setDuration(BigDecimal duration) {
		this.duration = duration;
	}
	
	/**
	 * Splits the stored start and duration into days, hours and minutes and writes them as decimal
	 * strings under rti-prefixed keys. For example, a startTime of 93,780 s gives 1,563 minutes,
	 * which is 1 day with 123 minutes left over, so 2 hours and 3 minutes.
	 */
	public void populateRTIRestrictionToMap(HashMap <String, Object> hm) {
		// longValue drops any fraction and the division by 60 drops leftover seconds, so 119 s
		// becomes 1 minute.
		long minutes = (getStartTime().longValue() / 60);
		
		// A day is 1,440 minutes. The remainder feeds hours and then minutes, so for non-negative
		// input hours stay in 0 to 23 and minutes in 0 to 59.
		long startDays = minutes / (24 * 60);
		long reminderMins = minutes % (24 * 60);
		long startHours = reminderMins / 60;
		long startMins = reminderMins % 60;
		
		// Reuses minutes and reminderMins for the duration, since the start parts are already held
		// in their own variables.
		minutes = (getDuration().longValue() / 60);
		long durDays = minutes / (24 * 60);
		reminderMins = minutes % (24 * 60);
		long durHours = reminderMins / 60;
		long durMins = reminderMins % 60;
		
		// These key names must match the ones read by populateRTIRestriction and
		// isRTIRestrictionChanged.
		hm.put("rtiDays", Long.toString(startDays));
		hm.put("rtiHours", Long.toString(startHours));
		hm.put("rtiMinutes", Long.toString(startMins));
		hm.put("rtiDurationDays", Long.toString(durDays));
		hm.put("rtiDurationHours", Long.toString(durHours));
		hm.put("rtiDurationMinutes", Long.toString(durMins));
	}
	
	/**
	 * Same split as the rti version, written under vod-prefixed keys that populateVODRestriction
	 * and isVODRestrictionChanged read back.
	 */
	public void populateVODRestrictionToMap(HashMap <String, Object> hm) {
		long minutes = (getStartTime().longValue() / 60);
		
		long startDays = minutes / (24 * 60);
		long reminderMins = minutes % (24 * 60);
		long startHours = reminderMins / 60;
		long startMins = reminderMins % 60;
		
		minutes = (getDuration().longValue() / 60);
		long durDays = minutes / (24 * 60);
		reminderMins = minutes % (24 * 60);
		long durHours = reminderMins / 60;
		long durMins = reminderMins % 60;
		
		hm.put("vodDays", Long.toString(startDays));
		hm.put("vodHours", Long.toString(startHours));
		hm.put("vodMinutes", Long.toString(startMins));
		hm.put("vodDurationDays", Long.toString(durDays));
		hm.put("vodDurationHours", Long.toString(durHours));
		hm.put("vodDurationMinutes", Long.toString(durMins));
	}
	
	/**
	 * Same split as the rti version, written under qc-prefixed keys that populateQCRestriction and
	 * isQCRestrictionChanged read back.
	 */
	public void populateQCRestrictionToMap(HashMap <String, Object> hm) {
		long minutes = (getStartTime().longValue() / 60);
		
		long startDays = minutes / (24 * 60);
		long reminderMins = minutes % (24 * 60);
		long startHours = reminderMins / 60;
		long startMins = reminderMins % 60;
		
		minutes = (getDuration().longValue() / 60);
		long durDays = minutes / (24 * 60);
		reminderMins = minutes % (24 * 60);
		long durHours = reminderMins / 60;
		long durMins = reminderMins % 60;
		
		hm.put("qcDays", Long.toString(startDays));
		hm.put("qcHours", Long.toString(startHours));
		hm.put("qcMinutes", Long.toString(startMins));
		hm.put("qcDurationDays", Long.toString(durDays));
		hm.put("qcDurationHours", Long.toString(durHours));
		hm.put("qcDurationMinutes", Long.toString(durMins));
	}
	
	/**
	 * Inverse of populateVODRestrictionToMap: reads the six vod entries through
	 * CommonUtils.getIntValue and rebuilds whole seconds. For example, 1 day, 2 hours and 3
	 * minutes gives 1,563 minutes, which is 93,780 s. Entries need not be normalised, so 90 in
	 * vodMinutes simply adds 5,400 s.
	 */
	public void populateVODRestriction(HashMap <String, Object> hm) {
		
		int startDays = CommonUtils.getIntValue(hm.get("vodDays"));
		int startHours = CommonUtils.getIntValue(hm.get("vodHours"));
		int startMins = CommonUtils.getIntValue(hm.get("vodMinutes"));
		int durDays = CommonUtils.getIntValue(hm.get("vodDurationDays"));
		int durHours = CommonUtils.getIntValue(hm.get("vodDurationHours"));
		int durMins = CommonUtils.getIntValue(hm.get("vodDurationMinutes"));
		
		// The arithmetic is done in int, so totals above 2,147,483,647 seconds (about 24,855 days)
		// wrap around instead of failing.
		int totalMinutes = startDays * 24 * 60 + startHours * 60 + startMins;
		int totalStartSeconds = totalMinutes * 60;
		
		totalMinutes = durDays * 24 * 60 + durHours * 60 + durMins;
		int totalDurSeconds = totalMinutes * 60;
		
		// Both values are whole minutes expressed in seconds, so a second pass through ToMap and
		// back reproduces them exactly.
		setStartTime(new BigDecimal(totalStartSeconds));
		setDuration(new BigDecimal(totalDurSeconds));
	}
	
	/**
	 * Same rebuild as populateVODRestriction, reading the rti-prefixed keys written by
	 * populateRTIRestrictionToMap.
	 */
	public void populateRTIRestriction(HashMap <String, Object> hm) {
		
		int startDays = CommonUtils.getIntValue(hm.get("rtiDays"));
		int startHours = CommonUtils.getIntValue(hm.get("rtiHours"));
		int startMins = CommonUtils.getIntValue(hm.get("rtiMinutes"));
		int durDays = CommonUtils.getIntValue(hm.get("rtiDurationDays"));
		int durHours = CommonUtils.getIntValue(hm.get("rtiDurationHours"));
		int durMins = CommonUtils.getIntValue(hm.get("rtiDurationMinutes"));
		
		int totalMinutes = startDays * 24 * 60 + startHours * 60 + startMins;
		int totalStartSeconds = totalMinutes * 60;
		
		totalMinutes = durDays * 24 * 60 + durHours * 60 + durMins;
		int totalDurSeconds = totalMinutes * 60;
		
		setStartTime(new BigDecimal(totalStartSeconds));
		setDuration(new BigDecimal(totalDurSeconds));
	}
	
	/**
	 * Same rebuild as populateVODRestriction, reading the qc-prefixed keys written by
	 * populateQCRestrictionToMap.
	 */
	public void populateQCRestriction(HashMap <String, Object> hm) {
		
		int startDays = CommonUtils.getIntValue(hm.get("qcDays"));
		int startHours = CommonUtils.getIntValue(hm.get("qcHours"));
		int startMins = CommonUtils.getIntValue(hm.get("qcMinutes"));
		int durDays = CommonUtils.getIntValue(hm.get("qcDurationDays"));
		int durHours = CommonUtils.getIntValue(hm.get("qcDurationHours"));
		int durMins = CommonUtils.getIntValue(hm.get("qcDurationMinutes"));
		
		int totalMinutes = startDays * 24 * 60 + startHours * 60 + startMins;
		int totalStartSeconds = totalMinutes * 60;
		
		totalMinutes = durDays * 24 * 60 + durHours * 60 + durMins;
		int totalDurSeconds = totalMinutes * 60;
		
		setStartTime(new BigDecimal(totalStartSeconds));
		setDuration(new BigDecimal(totalDurSeconds));
	}
	
	/**
	 * Same arithmetic as populateVODRestriction, but each of the six values is looked up by the
	 * same key name in the shared ConfigSettingCache instance instead of a caller's map. Config
	 * values and map entries therefore use one key scheme.
	 */
	public void populateVODRestrictionFromRCSConfigSettings() {
		
		int startDays = CommonUtils.getIntValue(ConfigSettingCache.getConfigSettingCache().getValue("vodDays"));
		int startHours = CommonUtils.getIntValue(ConfigSettingCache.getConfigSettingCache().getValue("vodHours"));
		int startMins = CommonUtils.getIntValue(ConfigSettingCache.getConfigSettingCache().getValue("vodMinutes"));
		int durDays = CommonUtils.getIntValue(ConfigSettingCache.getConfigSettingCache().getValue("vodDurationDays"));
		int durHours = CommonUtils.getIntValue(ConfigSettingCache.getConfigSettingCache().getValue("vodDurationHours"));
		int durMins = CommonUtils.getIntValue(ConfigSettingCache.getConfigSettingCache().getValue("vodDurationMinutes"));
		
		int totalMinutes = startDays * 24 * 60 + startHours * 60 + startMins;
		int totalStartSeconds = totalMinutes * 60;
		
		totalMinutes = durDays * 24 * 60 + durHours * 60 + durMins;
		int totalDurSeconds = totalMinutes * 60;
		
		setStartTime(new BigDecimal(totalStartSeconds));
		setDuration(new BigDecimal(totalDurSeconds));
	}
	
	/**
	 * Config-backed counterpart of populateRTIRestriction, using the rti key names.
	 */
	public void populateRTIRestrictionFromRCSConfigSettings() {
		
		int startDays = CommonUtils.getIntValue(ConfigSettingCache.getConfigSettingCache().getValue("rtiDays"));
		int startHours = CommonUtils.getIntValue(ConfigSettingCache.getConfigSettingCache().getValue("rtiHours"));
		int startMins = CommonUtils.getIntValue(ConfigSettingCache.getConfigSettingCache().getValue("rtiMinutes"));
		int durDays = CommonUtils.getIntValue(ConfigSettingCache.getConfigSettingCache().getValue("rtiDurationDays"));
		int durHours = CommonUtils.getIntValue(ConfigSettingCache.getConfigSettingCache().getValue("rtiDurationHours"));
		int durMins = CommonUtils.getIntValue(ConfigSettingCache.getConfigSettingCache().getValue("rtiDurationMinutes"));
		
		int totalMinutes = startDays * 24 * 60 + startHours * 60 + startMins;
		int totalStartSeconds = totalMinutes * 60;
		
		totalMinutes = durDays * 24 * 60 + durHours * 60 + durMins;
		int totalDurSeconds = totalMinutes * 60;
		
		setStartTime(new BigDecimal(totalStartSeconds));
		setDuration(new BigDecimal(totalDurSeconds));
	}
	
	/**
	 * Config-backed counterpart of populateQCRestriction, using the qc key names.
	 */
	public void populateQCRestrictionFromRCSConfigSettings() {
		
		int startDays = CommonUtils.getIntValue(ConfigSettingCache.getConfigSettingCache().getValue("qcDays"));
		int startHours = CommonUtils.getIntValue(ConfigSettingCache.getConfigSettingCache().getValue("qcHours"));
		int startMins = CommonUtils.getIntValue(ConfigSettingCache.getConfigSettingCache().getValue("qcMinutes"));
		int durDays = CommonUtils.getIntValue(ConfigSettingCache.getConfigSettingCache().getValue("qcDurationDays"));
		int durHours = CommonUtils.getIntValue(ConfigSettingCache.getConfigSettingCache().getValue("qcDurationHours"));
		int durMins = CommonUtils.getIntValue(ConfigSettingCache.getConfigSettingCache().getValue("qcDurationMinutes"));
		
		int totalMinutes = startDays * 24 * 60 + startHours * 60 + startMins;
		int totalStartSeconds = totalMinutes * 60;
		
		totalMinutes = durDays * 24 * 60 + durHours * 60 + durMins;
		int totalDurSeconds = totalMinutes * 60;
		
		setStartTime(new BigDecimal(totalStartSeconds));
		setDuration(new BigDecimal(totalDurSeconds));
	}
	
	/**
	 * Two instances are equal only when both carry the same non-null restrictionId. Recording,
	 * times and type play no part.
	 */
	public boolean equals(Object obj) {
		if(obj != null && obj instanceof PlaybackWindowRestrictions) {
			if(this.restrictionId == null) {
				return false;
			}
			return this.restrictionId.equals(((PlaybackWindowRestrictions)obj).getRestrictionId());
		}
		return false;
	}
	
	/**
	 * Consistent with equals: equal ids give equal hashes, and every instance with a null id
	 * hashes to 53.
	 */
	public int hashCode() {
		return 53 * (this.restrictionId == null ? 1 : this.restrictionId.hashCode());
	}

	
	/**
	 * Rebuilds seconds from the vod entries exactly as populateVODRestriction does, then reports
	 * whether either value differs from the stored one. With stored values 93,780 and 0 and a map
	 * holding 1/2/3 and 0/0/0, the result is false.
	 */
	public boolean isVODRestrictionChanged(HashMap <String, Object> hm) {
		
		int startDays = CommonUtils.getIntValue(hm.get("vodDays"));
		int startHours = CommonUtils.getIntValue(hm.get("vodHours"));
		int startMins = CommonUtils.getIntValue(hm.get("vodMinutes"));
		int durDays = CommonUtils.getIntValue(hm.get("vodDurationDays"));
		int durHours = CommonUtils.getIntValue(hm.get("vodDurationHours"));
		int durMins = CommonUtils.getIntValue(hm.get("vodDurationMinutes"));
		
		int totalMinutes = startDays * 24 * 60 + startHours * 60 + startMins;
		int totalStartSeconds = totalMinutes * 60;
		
		totalMinutes = durDays * 24 * 60 + durHours * 60 + durMins;
		int totalDurSeconds = totalMinutes * 60;
		
		// intValue drops any fraction of the stored BigDecimal before the comparison. Both fields
		// must be non-null here, or a NullPointerException is thrown.
		if((startTime.intValue() == totalStartSeconds) && (duration.intValue() == totalDurSeconds)) {
			return false;
		}
		else {		
			return true;
		}
	}
	
	/**
	 * Same comparison as isVODRestrictionChanged, using the rti-prefixed keys.
	 */
	public boolean isRTIRestrictionChanged(HashMap <String, Object> hm) {
		
		int startDays = CommonUtils.getIntValue(hm.get("rtiDays"));
		int startHours = CommonUtils.getIntValue(hm.get("rtiHours"));
		int startMins = CommonUtils.getIntValue(hm.get("rtiMinutes"));
		int durDays = CommonUtils.getIntValue(hm.get("rtiDurationDays"));
		int durHours = CommonUtils.getIntValue(hm.get("rtiDurationHours"));
		int durMins = CommonUtils.getIntValue(hm.get("rtiDurationMinutes"));
		
		int totalMinutes = startDays * 24 * 60 + startHours * 60 + startMins;
		int totalStartSeconds = totalMinutes * 60;
		
		totalMinutes = durDays * 24 * 60 + durHours * 60 + durMins;
		int totalDurSeconds = totalMinutes * 60;
		
		if((startTime.intValue() == totalStartSeconds) && (duration.intValue() == totalDurSeconds)) {
			return false;
		}
		else {		
			return true;
		}
	}
	
	/**
	 * Same comparison as isVODRestrictionChanged, using the qc-prefixed keys.
	 */
	public boolean isQCRestrictionChanged(HashMap <String, Object> hm) {
		
		int startDays = CommonUtils.getIntValue(hm.get("qcDays"));
		int startHours = CommonUtils.getIntValue(hm.get("qcHours"));
		int startMins = CommonUtils.getIntValue(hm.get("qcMinutes"));
		int durDays = CommonUtils.getIntValue(hm.get("qcDurationDays"));
		int durHours = CommonUtils.getIntValue(hm.get("qcDurationHours"));
		int durMins = CommonUtils.getIntValue(hm.get("qcDurationMinutes"));
		
		int totalMinutes = startDays * 24 * 60 + startHours * 60 + startMins;
		int totalStartSeconds = totalMinutes * 60;
		
		totalMinutes = durDays * 24 * 60 + durHours * 60 + durMins;
		int totalDurSeconds = totalMinutes * 60;
		
		if((startTime.intValue() == totalStartSeconds) && (duration.intValue() == totalDurSeconds)) {
			return false;
		}
		else {		
			return true;
		}
	}
}
