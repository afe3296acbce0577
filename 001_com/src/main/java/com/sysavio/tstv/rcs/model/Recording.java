/*
 * Holds one scheduled recording and keeps its derived values in step with its schedule, pool and
 * playback windows. Adjusted start and end times come from the schedule times plus the recording's
 * own second offsets, then the channel lineup offset. Licence dates come from the schedule's
 * licence window plus the same offsets when a form map is applied. The mode setters rewrite the
 * set of playback window restrictions so it matches the mode string, and the map methods copy
 * offsets, priority, mode, windows and metadata to and from a form map. generateAssetId must run
 * before generatePosterAssetIdFromTitle, because the poster id is cut from the title id.
 */
package com.sysavio.tstv.rcs.model;

import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.ConfigSettingCache;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Audited model whose trial-use field set satisfies ITrialUseBaseModel; equality and hashing
 * follow recordingId once it is set.
 */
public class Recording extends BaseAuditableModel implements ITrialUseBaseModel {

	private static final long serialVersionUID = -4896307855153810135L;

	// Primary Key
	private Long recordingId;
	private Schedule schedule; // To get channel and program info

	// These are recording specific metadata
	private BigDecimal offsetStartTime;
	/**
	 * Both offsets are seconds added to the schedule start and end. They are truncated to int when
	 * applied, and null means no shift.
	 */
	private BigDecimal offsetEndTime;
	/**
	 * Holds QC, RTI, VOD or "RTI & VOD" when set by the mode setters below, which also align
	 * playbackWindowRestrictionses; setRecordingMode alone changes only the string.
	 */
	private String recordingMode;
	private String programTitle;
	private String programDescription;
	/**
	 * Medium by default from the no-argument constructor; the full constructor stores whatever is
	 * passed, null included.
	 */
	private Byte priority;
	private Integer status;
	private String approvalType;
	private MetadataModel metadataModel = new MetadataModel();

	/**
	 * Start from CommonUtils defaults and are overwritten by populateRecordingDetails with dates
	 * relative to the schedule start.
	 */
	private Calendar licenceStartDate = CommonUtils.getDefaultCaledar();
	private Calendar licenseEndDate = CommonUtils.getDefaultCaledar();

	// Pool the recording belongs to
	private RtcPool rtcPool;
	/**
	 * Package asset id; getPackageAssetId and setPackageAssetId read and write this same field.
	 */
	private String assetId;
	private String titleAssetId;
	private String movieAssetId;
	private Integer statusCode;

	private Set<RecordingLog> recordingLogs = new HashSet<RecordingLog>(0);

	private String contentUrl = null;

	/**
	 * Typed windows (QC, RTI, VOD) whose types drive the map methods and the licence window
	 * calculations.
	 */
	private Set<PlaybackWindowRestrictions> playbackWindowRestrictionses = new HashSet<PlaybackWindowRestrictions>(
			0);
	private Set<RecordingRecRulesMap> recordingRecRulesMaps = new HashSet<RecordingRecRulesMap>(
			0);
	/**
	 * Returned by getTrialUseFields for ITrialUseBaseModel and searched by getTrialUseField.
	 */
	private Set<RecordingTrialUseFields> trialUseFields = new HashSet<RecordingTrialUseFields>(
			0);

	
	//define Poster metadata
	private String posterAssetId;
	private String posterDescription;
	private String posterImageName;
	
	private Integer warning;
	/**
	 * Derived values, replaced by calculateOffsetAdjustedTime and then shifted in place by
	 * addChannelOffsetToAdjustedTime.
	 */
	private Calendar adjustedStartTime;
	private Calendar adjustedEndTime;
	/**
	 * Only stored and read through its accessors in this class.
	 */
	private boolean reinitialized;

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getApprovalType() {
		return approvalType;
	}

	public void setApprovalType(String approvalType) {
		this.approvalType = approvalType;
	}

	/**
	 * Other fields keep their initializers, so adjusted times stay null until
	 * calculateOffsetAdjustedTime runs.
	 */
	public Recording() {
		priority = RCSConstants.PriorityConstant.MEDIUM_PRIORITY;
	}

	/**
	 * Chains to the no-argument constructor for the default priority; adjusted times are not
	 * computed here.
	 */
	public Recording(Long recordingId, Schedule schedule) {
		this();
		this.recordingId = recordingId;
		this.schedule = schedule;
	}

	/**
	 * Besides copying its arguments, computes the adjusted times, so schedule needs start and end
	 * times and rtcPool must resolve a lineup entry for the schedule's station. programTitle,
	 * titleAssetId and movieAssetId stay unset.
	 */
	public Recording(Long recordingId, Schedule schedule,
			BigDecimal offsetStartTime, BigDecimal offsetEndTime, String mode,
			String programDescription, Byte priority,
			MetadataModel metadataModel, Calendar licenceStartDate,
			Calendar licenseEndDate,
			Set<PlaybackWindowRestrictions> playbackWindowRestrictionses,
			String posterAssetId, String posterDescription,String posterImageName,
			RtcPool rtcPool, String assetId, Integer statusCode, Integer warning,
			String createdBy, String updatedBy, Date createDate, Date updateDate) {
		super(createdBy, updatedBy, createDate, updateDate);

		this.recordingId = recordingId;
		this.schedule = schedule;
		this.offsetStartTime = offsetStartTime;
		this.offsetEndTime = offsetEndTime;
		this.recordingMode = mode;
		this.programDescription = programDescription;
		this.priority = priority;
		this.metadataModel = metadataModel;

		this.licenceStartDate = licenceStartDate;
		this.licenseEndDate = licenseEndDate;

		this.playbackWindowRestrictionses = playbackWindowRestrictionses;
		this.posterAssetId = posterAssetId;
		this.posterDescription = posterDescription;
		this.posterImageName = posterImageName;
		
		this.rtcPool = rtcPool;
		this.assetId = assetId;
		this.statusCode = statusCode;
		this.warning = warning;

		// Must come first: it creates the adjusted Calendars that the channel offset step then
		// shifts in place.
		calculateOffsetAdjustedTime();
		addChannelOffsetToAdjustedTime();
	}

	/**
	 * Replaces both adjusted fields with fresh copies built from the schedule and offsets,
	 * discarding any channel offset added earlier.
	 */
	public void calculateOffsetAdjustedTime() {
		adjustedStartTime = (Calendar) calculateAdjustedStartTime().clone();
		adjustedEndTime = (Calendar) calculateAdjustedEndTime().clone();
	}

	/**
	 * Looks up the pool's lineup entry for the schedule's station and adds its offset, in seconds,
	 * to both adjusted times. Each call adds it again, so run it once after
	 * calculateOffsetAdjustedTime; an offset of -120 turns an adjusted start of 20:05 into 20:03.
	 */
	public void addChannelOffsetToAdjustedTime() {
		RmLineup rmLineup = this.rtcPool.getRm().getRmLineup(
				this.getSchedule().getStation().getStationId());
		int offsetValue = rmLineup.getOffset().intValue();
		adjustedStartTime.add(Calendar.SECOND, offsetValue);
		adjustedEndTime.add(Calendar.SECOND, offsetValue);
	}

	public Long getRecordingId() {
		return recordingId;
	}

	public void setRecordingId(Long recordingId) {
		this.recordingId = recordingId;
	}

	public Schedule getSchedule() {
		return schedule;
	}

	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}

	public BigDecimal getOffsetStartTime() {
		return offsetStartTime;
	}

	public void setOffsetStartTime(BigDecimal offsetStartTime) {
		this.offsetStartTime = offsetStartTime;
	}

	public BigDecimal getOffsetEndTime() {
		return offsetEndTime;
	}

	public void setOffsetEndTime(BigDecimal offsetEndTime) {
		this.offsetEndTime = offsetEndTime;
	}

	public String getRecordingMode() {
		return recordingMode;
	}

	public void setRecordingMode(String mode) {
		this.recordingMode = mode;
	}

	public String getProgramTitle() {
		return programTitle;
	}

	public void setProgramTitle(String programTitle) {
		this.programTitle = programTitle;
	}

	public String getProgramDescription() {
		return programDescription;
	}

	public void setProgramDescription(String programDescription) {
		this.programDescription = programDescription;
	}

	public Calendar getAdjustedStartTime() {
		return adjustedStartTime;
	}

	public Calendar getAdjustedEndTime() {
		return adjustedEndTime;
	}

	public void setAdjustedStartTime(Calendar adjustedStartTime) {
		this.adjustedStartTime = adjustedStartTime;
	}

	public void setAdjustedEndTime(Calendar adjustedEndTime) {
		this.adjustedEndTime = adjustedEndTime;
	}

	public RtcPool getRtcPool() {
		return rtcPool;
	}

	public void setRtcPool(RtcPool rtcPool) {
		this.rtcPool = rtcPool;
	}

	public String getAssetId() {
		return assetId;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public String getPackageAssetId() {
		return assetId;
	}
	
	public void setPackageAssetId(String assetId) {
		this.assetId = assetId;
	}	
	
	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public Set<RecordingLog> getRecordingLogs() {
		return recordingLogs;
	}

	public void setRecordingLogs(Set<RecordingLog> recordingLogs) {
		this.recordingLogs = recordingLogs;
	}

	public String getTitleAssetId() {
		return titleAssetId;
	}

	public void setTitleAssetId(String titleAssetId) {
		this.titleAssetId = titleAssetId;
	}
	
	public String getMovieAssetId() {
		return movieAssetId;
	}

	public void setMovieAssetId(String movieAssetId) {
		this.movieAssetId = movieAssetId;
	}

	
	/***
	 * Generate the package, title and movie asset IDs from the pool ID and
	 * the recording ID.
	 * 
	 * <pre>
	 * Format: BS[PK/TL/MV]<4 digit pool ID><12 digit recording ID>
	 * Both parts are right justified. Depending on the configuration the
	 * movie asset ID is built from the schedule ID instead.
	 * </pre>
	 * 
	 * @throws RCSException If the pool ID or the recording ID is missing
	 */
	public void generateAssetId() throws RCSException
	{
		// sanity check
		if (rtcPool.getPoolId() == null || getRecordingId() == null)
			throw new RCSException(
					"Asset ID generation error: RTC pool or Recording id is null.",
					"errors.approveRecording.assetIdGenFailed");

		// Built as pool part then recording part, trimmed to at most 16 characters before the
		// four-character prefixes are added.
		StringBuilder assetIDString = new StringBuilder();
		// Pool Id
		assetIDString
				.append(RCSConstants.ASSET_ID_FORMATTER_5TO8.format(Math.abs(rtcPool
						.getPoolId())));

		// If pool id has more than 4 digits keep only the last 4
		// data will be right justified
		if (assetIDString.length() > 4)
			assetIDString.delete(0, assetIDString.length() - 4);

		// Recording Id
		assetIDString
				.append(RCSConstants.ASSET_ID_FORMATTER_9TO20.format(Math.abs(getRecordingId())));

		// If the result is longer than 16 characters, cut the leading digits
		// of the recording id; data will be right justified
		if (assetIDString.length() > 16) {
			// Removes the excess right after the pool part, so the recording part keeps its
			// trailing digits; an 18-character builder loses indexes 4 and 5, leaving 16.
			assetIDString.delete(4, 4 + assetIDString.length() - 16);
		}

		// Package, title and, by default, movie ids share this base and differ only in their
		// prefix: BSPK, BSTL, BSMV.
		String baseAssetId = assetIDString.toString();
		assetId = "BSPK" + baseAssetId;

		titleAssetId = "BSTL" + baseAssetId;
		
		// Read on every call; equalsIgnoreCase on the literal means any value other than
		// SCHEDULE_ID, null included, falls back to the shared base.
		String movieAssetIdStrat = ConfigSettingCache.getConfigSettingCache()
				.getSetting("MOVIE_ASSET_ID_GEN_LOGIC_KEY").getValue();
		if("SCHEDULE_ID".equalsIgnoreCase(movieAssetIdStrat))
		{
			// Uses the schedule id alone with its own formatter and no 16-character trim, so this
			// movie id does not carry the pool and recording digits.
			movieAssetId = "BSMV" + RCSConstants.ASSET_ID_FORMATTER_5TO20.format(Math.abs(schedule.getScheduleId()));
		}
		else
		{
			movieAssetId = "BSMV" + baseAssetId;
		}

	}
	
	/*
	 * BSPO
	 */
	public void generatePosterAssetIdFromTitle() {
		// each item id start with 4-char prefix. that one will be simply 
		// replaced with POSTER prefix
		posterAssetId = "BSPO" + titleAssetId.substring(4);
	}	

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	/**
	 * Drops RTI and VOD windows, keeps an existing QC window with its settings or adds an empty
	 * one linked back to this recording, then sets the mode string. Windows of other types are
	 * left alone, and each window's type must be non-null.
	 */
	public void setQCRecordingMode() {
		boolean qcModFound = false;
		String type;

		Iterator<PlaybackWindowRestrictions> pbRestrIterator = playbackWindowRestrictionses
				.iterator();

		// Removal goes through the iterator so the set can shrink while it is walked without a
		// ConcurrentModificationException.
		while (pbRestrIterator.hasNext()) {
			PlaybackWindowRestrictions restriction = pbRestrIterator.next();
			type = restriction.getType();

			if (type.equals("RTI"))
				pbRestrIterator.remove();
			else if (type.equals("VOD"))
				pbRestrIterator.remove();
			else if (type.equals("QC"))
				qcModFound = true;
		}

		// The new window is added after the loop, since changing the set during iteration would
		// break the iterator.
		if (!qcModFound) {
			PlaybackWindowRestrictions restriction = new PlaybackWindowRestrictions();
			restriction
					.setType("QC");
			restriction.setRecording(this);
			playbackWindowRestrictionses.add(restriction);
		}

		setRecordingMode("QC");
	}

	/**
	 * Same pattern as setQCRecordingMode, keeping or adding RTI and removing QC and VOD.
	 */
	public void setRTIRecordingMode() {
		boolean rtiModeFound = false;
		String type;

		Iterator<PlaybackWindowRestrictions> pbRestrIterator = playbackWindowRestrictionses
				.iterator();
		while (pbRestrIterator.hasNext()) {
			PlaybackWindowRestrictions restriction = pbRestrIterator.next();
			type = restriction.getType();

			if (type.equals("VOD"))
				pbRestrIterator.remove();
			else if (type.equals("QC"))
				pbRestrIterator.remove();
			else if (type.equals("RTI"))
				rtiModeFound = true;
		}

		if (!rtiModeFound) {
			PlaybackWindowRestrictions restriction = new PlaybackWindowRestrictions();
			restriction
					.setType("RTI");
			restriction.setRecording(this);
			playbackWindowRestrictionses.add(restriction);
		}

		setRecordingMode("RTI");
	}

	/**
	 * Same pattern as setQCRecordingMode, keeping or adding VOD and removing RTI and QC.
	 */
	public void setVODRecordingMode() {
		boolean vodModeFound = false;
		String type;

		Iterator<PlaybackWindowRestrictions> pbRestrIterator = playbackWindowRestrictionses
				.iterator();
		while (pbRestrIterator.hasNext()) {
			PlaybackWindowRestrictions restriction = pbRestrIterator.next();
			type = restriction.getType();

			if (type.equals("RTI"))
				pbRestrIterator.remove();
			else if (type.equals("QC"))
				pbRestrIterator.remove();
			else if (type.equals("VOD"))
				vodModeFound = true;
		}		

		if (!vodModeFound) {
			PlaybackWindowRestrictions restriction = new PlaybackWindowRestrictions();
			restriction
					.setType("VOD");
			restriction.setRecording(this);
			playbackWindowRestrictionses.add(restriction);
		}

		setRecordingMode("VOD");
	}

	public void setRTIAndVODRecordingMode() {
		boolean vodModeFound = false;
		boolean rtiModeFound = false;
		String type;

		// in case of mixed mode, keep existing RTI and VOD windows, remove
		// QC, add the missing ones

		Iterator<PlaybackWindowRestrictions> pbRestrIterator = playbackWindowRestrictionses
				.iterator();
		while (pbRestrIterator.hasNext()) {
			PlaybackWindowRestrictions restriction = pbRestrIterator.next();
			type = restriction.getType();

			if (type.equals("RTI"))
				rtiModeFound = true;
			else if (type.equals("QC"))
				pbRestrIterator.remove();
			else if (type.equals("VOD"))
				vodModeFound = true;
		}

		// Each missing type gets its own empty window, so a recording coming from QC mode ends
		// with new RTI and VOD windows.
		if (!vodModeFound) {
			PlaybackWindowRestrictions restriction = new PlaybackWindowRestrictions();
			restriction
					.setType("VOD");
			restriction.setRecording(this);
			playbackWindowRestrictionses.add(restriction);
		}

		if (!rtiModeFound) {
			PlaybackWindowRestrictions restriction = new PlaybackWindowRestrictions();
			restriction
					.setType("RTI");
			restriction.setRecording(this);
			playbackWindowRestrictionses.add(restriction);
		}

		setRecordingMode("RTI & VOD");
	}

	public Byte getPriority() {
		return priority;
	}

	public void setPriority(Byte priority) {
		this.priority = priority;
	}

	public MetadataModel getMetadataModel() {
		return metadataModel;
	}

	public void setMetadataModel(MetadataModel metadataModel) {
		this.metadataModel = metadataModel;
	}

	public Calendar getLicenceStartDate() {
		return licenceStartDate;
	}

	public void setLicenceStartDate(Calendar licenceStartDate) {
		this.licenceStartDate = licenceStartDate;
	}

	public Calendar getLicenseEndDate() {
		return licenseEndDate;
	}

	/**
	 * @return the recordingRecRulesMaps
	 */
	public Set<RecordingRecRulesMap> getRecordingRecRulesMaps() {
		return recordingRecRulesMaps;
	}

	/**
	 * @param recordingRecRulesMaps
	 *            the recordingRecRulesMaps to set
	 */
	public void setRecordingRecRulesMaps(
			Set<RecordingRecRulesMap> recordingRecRulesMaps) {
		this.recordingRecRulesMaps = recordingRecRulesMaps;
	}

	public void setLicenseEndDate(Calendar licenseEndDate) {
		this.licenseEndDate = licenseEndDate;
	}

	public Set<PlaybackWindowRestrictions> getPlaybackWindowRestrictionses() {
		return playbackWindowRestrictionses;
	}

	public void setPlaybackWindowRestrictionses(
			Set<PlaybackWindowRestrictions> playbackWindowRestrictionses) {
		this.playbackWindowRestrictionses = playbackWindowRestrictionses;
	}

	@Override
	public Set<RecordingTrialUseFields> getTrialUseFields() {
		return trialUseFields;
	}

	public void setTrialUseFields(Set<RecordingTrialUseFields> trialUseFields) {
		this.trialUseFields = trialUseFields;
	}

	/**
	 * Returns the first VOD window in set iteration order, or null when there is none; if several
	 * windows share the type, which one comes back is not fixed.
	 */
	public PlaybackWindowRestrictions getVODPlaybackWindowRestriction() {
		Iterator<PlaybackWindowRestrictions> pbRestrIterator = playbackWindowRestrictionses
				.iterator();
		while (pbRestrIterator.hasNext()) {
			PlaybackWindowRestrictions restriction = pbRestrIterator.next();
			if (restriction.getType().equals(
					"VOD"))
				return restriction;
		}
		return null;
	}

	/**
	 * Same search as getVODPlaybackWindowRestriction, for RTI.
	 */
	public PlaybackWindowRestrictions getRTIPlaybackWindowRestriction() {
		Iterator<PlaybackWindowRestrictions> pbRestrIterator = playbackWindowRestrictionses
				.iterator();
		while (pbRestrIterator.hasNext()) {
			PlaybackWindowRestrictions restriction = pbRestrIterator.next();
			if (restriction.getType().equals(
					"RTI"))
				return restriction;
		}
		return null;
	}

	/**
	 * Same search for QC; a non-null result makes the map methods treat the recording as QC only.
	 */
	public PlaybackWindowRestrictions getQCPlaybackWindowRestriction() {
		Iterator<PlaybackWindowRestrictions> pbRestrIterator = playbackWindowRestrictionses
				.iterator();
		while (pbRestrIterator.hasNext()) {
			PlaybackWindowRestrictions restriction = pbRestrIterator.next();
			if (restriction.getType().equals(
					"QC"))
				return restriction;
		}
		return null;
	}

	/**
	 * Fill the map from the data of this recording
	 * 
	 * @param map
	 *            Map to be filled
	 */
	public void populateRecordingToMap(HashMap<String, Object> map) {

		// Nulls are OK.
		populateRecordingDetailsToMap(map);

		// A QC window takes precedence: when present, RTI and VOD windows are not written to the
		// map at all.
		PlaybackWindowRestrictions qcRestriction = getQCPlaybackWindowRestriction();
		if (qcRestriction != null)
			qcRestriction.populateQCRestrictionToMap(map);
		else {
			PlaybackWindowRestrictions rtiRestriction = getRTIPlaybackWindowRestriction();
			if (rtiRestriction != null)
				rtiRestriction.populateRTIRestrictionToMap(map);

			PlaybackWindowRestrictions vodRestriction = getVODPlaybackWindowRestriction();
			if (vodRestriction != null)
				vodRestriction.populateVODRestrictionToMap(map);
		}

		// Metadata is written last, so its keys overwrite any same-named keys put earlier.
		metadataModel.populateMetadataModelMap(map);
	}

	private void populateRecordingDetailsToMap(HashMap<String, Object> map) {

		// Only non-null values are copied, so unset offsets or priority keep whatever
		// OffsetPriorityDetails starts with.
		OffsetPriorityDetails offsetPriorityDetails = new OffsetPriorityDetails();
		if (getOffsetStartTime() != null)
			offsetPriorityDetails.setOffsetStartTime(getOffsetStartTime());

		if (getOffsetEndTime() != null)
			offsetPriorityDetails.setOffsetEndTime(getOffsetEndTime());

		if (getPriority() != null)
			offsetPriorityDetails.setPriority(getPriority());

		offsetPriorityDetails.populateMapFromOffsetPriorityDetails(map);
		map.put("recordingMode", getRecordingMode());
	}

	/**
	 * Fill this recording from the the data in the map
	 * 
	 * @param map
	 *            Map to copy the data from
	 */
	public void populateRecording(HashMap<String, Object> map, Right oldestRight) {
		// Nulls are OK.
		populateRecordingDetails(map, oldestRight);
		// Metadata is read after offsets and licence dates; populateRecordingDetails needs
		// schedule set, since it reads its licence window and start time.
		metadataModel.populateMetadataModel(map);
	}

	/**
	 * Reads restriction settings back from the map into existing windows with the same QC
	 * precedence as populateRecordingToMap. No windows are created here, so a mode setter must run
	 * first for a type to be filled.
	 */
	public void populatePlaybackRestriction(HashMap<String, Object> map) {
		PlaybackWindowRestrictions qcRestriction = getQCPlaybackWindowRestriction();
		if (qcRestriction != null)
			qcRestriction.populateQCRestriction(map);
		else {
			PlaybackWindowRestrictions vodRestriction = getVODPlaybackWindowRestriction();
			if (vodRestriction != null)
				vodRestriction.populateVODRestriction(map);

			PlaybackWindowRestrictions rtiRestriction = getRTIPlaybackWindowRestriction();
			if (rtiRestriction != null)
				rtiRestriction.populateRTIRestriction(map);
		}
	}

	/**
	 * Copies offsets and priority from the map, then derives the licence dates from the schedule's
	 * licence window for oldestRight. Window start 3600 s, start offset 300 s and schedule start
	 * 20:00 give a licence start of 21:05; window duration 7200 s plus end offset 600 s give a
	 * licence end of 23:15.
	 */
	private void populateRecordingDetails(HashMap<String, Object> map,
			Right oldestRight) {

		/*
		 * Get the entered offset times, in seconds. The start offset shifts
		 * the licence start, the end offset extends the licence duration.
		 */

		OffsetPriorityDetails offsetPriorityDetails = new OffsetPriorityDetails(
				map);
		Integer offsetStartTime = offsetPriorityDetails.getOffsetStartTime();
		Integer offsetEndTime = offsetPriorityDetails.getOffsetEndTime();

		// A missing offset clears the stored value rather than keeping the old one.
		if (offsetStartTime == null)
			setOffsetStartTime(null);
		else
			setOffsetStartTime(BigDecimal
					.valueOf(offsetStartTime.longValue()));

		if (offsetEndTime == null)
			setOffsetEndTime(null);
		else
			setOffsetEndTime(BigDecimal.valueOf(offsetEndTime.longValue()));

		setPriority(offsetPriorityDetails.getPriority());

		/*************************************************************
		 * Calculate new starting date startDate = license window start + offset
		 ***************************************************************/

		int licenseStart = schedule.getLicenseWindowStart(oldestRight);

		if (offsetStartTime != null)
			licenseStart += offsetPriorityDetails.getOffsetStartTime()
					.intValue();

		// Cloned so adding seconds does not move the schedule's own start time.
		Calendar licenseStartCalendar = (Calendar) schedule.getStartTime()
				.clone();
		licenseStartCalendar.add(Calendar.SECOND, licenseStart);

		setLicenceStartDate(licenseStartCalendar);

		/*************************************************************
		 * Calculate new license end date: new start date + license window
		 * duration + offsetEndTime
		 ***************************************************************/

		int duration = schedule.getLicenseWindowDuration(oldestRight);
		if (offsetEndTime != null)
			duration += offsetPriorityDetails.getOffsetEndTime().intValue();

		// The end is measured from the offset-shifted licence start, so the start offset moves
		// both dates.
		Calendar licenseEndCalendar = (Calendar) licenseStartCalendar.clone();
		licenseEndCalendar.add(Calendar.SECOND, duration);

		setLicenseEndDate(licenseEndCalendar);

		// Refreshes adjusted times from the new offsets; the channel offset is not reapplied here.
		calculateOffsetAdjustedTime();
	}

	/**
	 * Two recordings are equal when they carry the same recordingId; a recording without an id
	 * equals only itself.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof Recording)) {
			return false;
		}

		if (recordingId == null) {
			return this == obj;
		}

		return recordingId.equals(((Recording) obj).recordingId);
	}

	/**
	 * Matches equals: id hash when set, identity hash otherwise. The value changes once an id is
	 * assigned, so a hash set holding the recording from before that point needs it re-added.
	 */
	@Override
	public int hashCode() {
		return recordingId == null ? System.identityHashCode(this) : recordingId.hashCode();
	}

	public boolean isReinitialized() {
		return reinitialized;
	}

	public void setReinitialized(boolean reinitialized) {
		this.reinitialized = reinitialized;
	}

	/**
	 * @return the warning
	 */
	public Integer getWarning() {
		return warning;
	}

	/**
	 * @param warning
	 *            the warning to set
	 */
	public void setWarning(Integer warning) {
		this.warning = warning;
	}

	/**
	 * Copy of the schedule start shifted by offsetStartTime seconds with any fraction dropped; the
	 * schedule's Calendar is not changed.
	 */
	public Calendar calculateAdjustedStartTime() {

		Calendar cal = (Calendar) schedule.getStartTime().clone();

		if (offsetStartTime != null)
			cal.add(Calendar.SECOND, offsetStartTime.intValue());

		return cal;

	}

	/**
	 * Copy of the schedule end shifted by offsetEndTime seconds, built the same way as the start.
	 */
	public Calendar calculateAdjustedEndTime() {

		Calendar cal = (Calendar) schedule.getEndTime().clone();

		if (offsetEndTime != null)
			cal.add(Calendar.SECOND, offsetEndTime.intValue());

		return cal;

	}

	/**
	 * Whole seconds between the adjusted end and start, truncated; 20:00 to 21:30 gives 5400. Both
	 * adjusted times must already be computed.
	 */
	public long getAdjustedDuration() {
		// durations should be calculated in seconds
		return (getAdjustedEndTime().getTimeInMillis() - getAdjustedStartTime()
				.getTimeInMillis()) / 1000;
	}

	/**
	 * Find the start of the license window for this recording, the earliest
	 * start of all playback window restrictions
	 * 
	 * @return start of the license window, in seconds
	 */
	public int getLicenseWindowStart() {
		// Comparison uses longValue, so fractional seconds are ignored; windows starting at 3600
		// and 0 give 0. At least one window with a start time is needed, since the null starting
		// value is unboxed on return.
		BigDecimal licenseWindowStart = null;

		Iterator<PlaybackWindowRestrictions> pbRestrictionIterator = playbackWindowRestrictionses
				.iterator();
		while (pbRestrictionIterator.hasNext()) {
			PlaybackWindowRestrictions pbWindowRestriction = pbRestrictionIterator
					.next();
			BigDecimal startTime = pbWindowRestriction.getStartTime();

			if (licenseWindowStart == null)
				licenseWindowStart = startTime;
			else {
				if (startTime.longValue() < licenseWindowStart.longValue())
					licenseWindowStart = startTime;
			}
		}

		return licenseWindowStart.intValue();
	}

	/**
	 * Calculate the end of the license window, the latest end (start +
	 * duration) of all playback window restrictions
	 * 
	 * @return end of the license window, in seconds
	 */
	public int getLicenseWindowDuration() {

		// Each window ends at start plus duration and the largest end wins: windows (0, 7200) and
		// (3600, 1800) end at 7200 and 5400, so 7200 is returned, an end offset rather than a
		// length. At least one window is needed here too.
		BigDecimal licenseWindowEnd = null;

		Iterator<PlaybackWindowRestrictions> pbRestrictionIterator = playbackWindowRestrictionses
				.iterator();
		while (pbRestrictionIterator.hasNext()) {
			PlaybackWindowRestrictions pbWindowRestriction = pbRestrictionIterator
					.next();

			BigDecimal startTime = pbWindowRestriction.getStartTime();
			BigDecimal duration = pbWindowRestriction.getDuration();
			BigDecimal endTime = new BigDecimal(startTime.longValue()
					+ duration.longValue());

			if (licenseWindowEnd == null)
				licenseWindowEnd = endTime;

			else {
				if (endTime.longValue() > licenseWindowEnd.longValue())
					licenseWindowEnd = endTime;
			}
		}

		return licenseWindowEnd.intValue();
	}

	/**
	 * Linear search by id; a null id returns null without scanning, and no match also returns
	 * null.
	 */
	public RecordingTrialUseFields getTrialUseField(Long trialUseFieldId) {
		if (trialUseFieldId == null)
			return null;

		Iterator<RecordingTrialUseFields> trialUseFieldIterator = getTrialUseFields()
				.iterator();
		while (trialUseFieldIterator.hasNext()) {
			RecordingTrialUseFields trialUseField = trialUseFieldIterator
					.next();

			// equals is called on the argument, so trial-use fields with a null id never match.
			if (trialUseFieldId.equals(trialUseField.getTrialUseFieldId()))
				return trialUseField;
		}

		return null;
	}

	
	public String getPosterAssetId() {
		return posterAssetId;
	}

	public void setPosterAssetId(String posterAssetId) {
		this.posterAssetId = posterAssetId;
	}

	public String getPosterDescription() {
		return posterDescription;
	}

	public void setPosterDescription(String posterDescription) {
		this.posterDescription = posterDescription;
	}
	
	public String getPosterImageName() {
		return posterImageName;
	}

	public void setPosterImageName(String posterImageName) {
		this.posterImageName = posterImageName;
	}
}
