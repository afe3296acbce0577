/*
 * Holds one queued recording request: schedule times, offsets, asset and provider metadata, the rm
 * name, address and port used by getRmURL, and per-mode playback windows. It derives the values
 * needed to send that request. Every derived time starts from getOffsetAdjustedStartTime, which
 * shifts the schedule start by offsetStartTime and stationOffset. The VOD, RTI and QC window
 * getters and getPlaybackWindows then add their own relative start and duration to it.
 * recordingMode selects which windows exist, so it must be set before those methods run, along
 * with the schedule times and the matching start, duration and restriction fields. Asset ids pass
 * through setPackageAssetId, which may add a prefix.
 */
package com.sysavio.tstv.rcs.model;

import com.sysavio.tstv.rcs.recqueue.RMScheduleBlocker;
import com.sysavio.tstv.rcs.recqueue.RecRequestQueueConstants;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class RecordingQueue extends BaseAuditableModel 
{
	private Long recordingQueueId;
	private Long recordingId;
	private Long scheduleId;
	private Long poolId;
	private Long rmId;
	private String assetId;
	private String titleAssetId;
	private String movieAssetId;
	/**
	 * Seconds added to the schedule start and end by getOffsetAdjustedStartTime and
	 * getOffsetAdjustedEndTime. getDuration also uses them. A null offset counts as no shift.
	 */
	private BigDecimal offsetStartTime;
	private BigDecimal offsetEndTime;
	private String recordingMode;
	private Byte priority;
	private String providerQaContact;
	private Boolean catalogEntry;
	private String billingId;
	private String mpaaRating;
	private String tvRating;
	private String providerId;
	private String providerName;
	private String product;
	private String category;
	private String audioType;
	private Integer maxCopies;
	private Integer previewPeriod;
	private Integer redundancyCount;
	private Calendar licenceStartDate;
	private Calendar licenseEndDate;
	private Byte requestType;
	/**
	 * For each mode, the start is added to the offset-adjusted start time, and the duration is
	 * split as seconds into h:m:s by getPlaybackRestrictionValue. Restrictions are comma-separated
	 * names.
	 */
	private BigDecimal vodStartTime;
	private BigDecimal vodDuration;
	private String vodRestrictions;
	private BigDecimal rtiStartTime;
	private BigDecimal rtiDuration;
	private String rtiRestrictions;
	private BigDecimal qcStartTime;
	private BigDecimal qcDuration;
	private String qcRestrictions;
	
	private String programTitle;
	private String programDescription;
	private Byte state;
	private Calendar scheduleStartTime;
	private Calendar scheduleEndTime;
	/**
	 * Length used by getDuration. That method unboxes it, so it must be set before getDuration is
	 * called.
	 */
	private Long scheduleDuration;
	private String stationId;
	private String programId;
	private String hdTv;
	private String episodeTitle;
	private String cc;
	private String repeat;
	private String rmName;
	private String rmIpAddress;
	private String yearProgram;
	private Long rmPort;
	/**
	 * Seconds added to both adjusted start and end times, except the end time of a stop request.
	 */
	private Long stationOffset;
	
	private long contractId;
	private String headendName;
	
	/**
	 * Starts as an empty set, as does trialUseFields, so callers can add entries without a null
	 * check until a setter replaces the set.
	 */
	private Set<CastCredits> castCreditSet = new HashSet<CastCredits>(0);
	
	private String advisories;
	
	private int returnCode;
	private String returnDescription;
	private String recordingRequestMessage;
	
	private RMScheduleBlocker blocker;
	
	private Set<RecordingQueueTrialUseField> trialUseFields = new HashSet<RecordingQueueTrialUseField>(
			0);
	
	private Schedule schedule;
	
	private String timezone;
	
	private Headend headend;
	
	// Poster Metadata
	private String posterAssetId;
	private String posterImageName;
	private String posterDescription;
	
    public Headend getHeadend() {
		return headend;
	}

	public void setHeadend(Headend headend) {
		this.headend = headend;
	}

	public Schedule getSchedule() {
		return schedule;
	}

	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}

	public Set<RecordingQueueTrialUseField> getTrialUseFields() {
		return trialUseFields;
	}

	public void setTrialUseFields(Set<RecordingQueueTrialUseField> trialUseFields) {
		this.trialUseFields = trialUseFields;
	}

	public void setRMScheduleBlocker(RMScheduleBlocker blocker)
    {
    	this.blocker = blocker;
    }
    
    public RMScheduleBlocker getRMScheduleBlocker()
    {
    	return blocker;
    }
    
	public String getYearProgram() {
		return yearProgram;
	}

	public void setYearProgram(String yearProgram) {
		this.yearProgram = yearProgram;
	}
	
    public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getRmName() {
		return rmName;
	}

	public void setRmName(String rmName) {
		this.rmName = rmName;
	}

	public String getRmIpAddress() {
		return rmIpAddress;
	}

	public void setRmIpAddress(String rmIpAddress) {
		this.rmIpAddress = rmIpAddress;
	}

	public Long getRmPort() {
		return rmPort;
	}

	public void setRmPort(Long rmPort) {
		this.rmPort = rmPort;
	}

	public String getRepeat() {
		return repeat;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getEpisodeTitle() {
		return episodeTitle;
	}

	public void setEpisodeTitle(String episodeTitle) {
		this.episodeTitle = episodeTitle;
	}

	public String getHdTv() {
		return hdTv;
	}

	public void setHdTv(String hdTv) {
		this.hdTv = hdTv;
	}

	
    public Set<CastCredits> getCastCreditSet()
    {
      return castCreditSet;
    }
  
    public void setCastCreditSet(Set<CastCredits> castCreditSet)
    {
      this.castCreditSet = castCreditSet;
    }

	public Byte getState() {
		return state;
	}

	public void setState(Byte state) {
		this.state = state;
	}

	public Long getRecordingQueueId() {
		return recordingQueueId;
	}

	public void setRecordingQueueId(Long recordingQueueId) {
		this.recordingQueueId = recordingQueueId;
	}

	public String getHeadendName() {
		return headendName;
	}

	public void setHeadendName(String headendLocation) {
		this.headendName = headendLocation;
	}

	public Long getRecordingId() {
		return recordingId;
	}

	public void setRecordingId(Long recordingId) {
		this.recordingId = recordingId;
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

	public Long getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(Long scheduleId) {
		this.scheduleId = scheduleId;
	}

    /**
     * Returns a copy, so callers can't shift the stored start. It throws NullPointerException if
     * no start was set. The setter keeps the caller's instance, so later changes the caller makes
     * to that object still show here.
     */
    public Calendar getScheduleStartTime()
    {
      return (Calendar)scheduleStartTime.clone();
    }
 
    public void setScheduleStartTime(Calendar scheduleStartTime)
    {
      this.scheduleStartTime = scheduleStartTime;
    }    

    public Calendar getScheduleEndTime()
    {
      return (Calendar)scheduleEndTime.clone();
    }

		public void setScheduleEndTime(Calendar scheduleEndTime)
		{
			this.scheduleEndTime = scheduleEndTime;
		}
		
		public Long getScheduleDuration() {
			return scheduleDuration;
		}

		public void setScheduleDuration(Long scheduleDuration) {
			this.scheduleDuration = scheduleDuration;
		}

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public Long getStationOffset() {
		return stationOffset;
	}

	public void setStationOffset(Long offset) {
		this.stationOffset = offset;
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

	public Byte getPriority() {
		return priority;
	}

	public void setPriority(Byte priority) {
		this.priority = priority;
	}

	public String getProviderQaContact() {
		return providerQaContact;
	}

	public void setProviderQaContact(String providerQaContact) {
		this.providerQaContact = providerQaContact;
	}

	public Boolean getCatalogEntry() {
		return catalogEntry;
	}

	public void setCatalogEntry(Boolean catalogEntry) {
		this.catalogEntry = catalogEntry;
	}

	public String getBillingId() {
		return billingId;
	}

	public void setBillingId(String billingId) {
		this.billingId = billingId;
	}

	public String getMpaaRating() {
		return mpaaRating;
	}

	public void setMpaaRating(String mpaaRating) {
		this.mpaaRating = mpaaRating;
	}

	public String getTvRating() {
		return tvRating;
	}

	public void setTvRating(String tvRating) {
		this.tvRating = tvRating;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
	public String getAudioType() {
		return audioType;
	}

	public void setAudioType(String audioType) {
		this.audioType = audioType;
	}
  
  /**
   * Like the schedule time getters, this returns a copy and needs the date set first; the setter
   * stores the passed instance itself.
   */
  public Calendar getLicenceStartDate()
  {
    return (Calendar)licenceStartDate.clone();
  }

	public void setLicenceStartDate(Calendar licenceStartDate)
	{
		this.licenceStartDate = licenceStartDate;
	}
	
  public Calendar getLicenseEndDate()
  {
    return (Calendar)licenseEndDate.clone();
  }

	public void setLicenseEndDate(Calendar licenseEndDate)
	{
		this.licenseEndDate = licenseEndDate;
	}
	
	public void setReturnCode(int returnCode)
	{
		this.returnCode = returnCode;
	}
	
	public int getReturnCode()
	{
		return returnCode;
	}
	
	public String getReturnDescription()
	{
		return returnDescription;
	}

	public void setReturnDescription(String returnDesc)
	{
		this.returnDescription = returnDesc;
	}
	
	public void setRecordingRequestMessage(String msg)
	{
		this.recordingRequestMessage = msg;
	}
	
	public String getRecordingRequestMessage()
	{
		return recordingRequestMessage;
	}

	public Long getPoolId() {
		return poolId;
	}

	public void setPoolId(Long poolId) {
		this.poolId = poolId;
	}

	public Long getRmId() {
		return rmId;
	}

	public void setRmId(Long rmId) {
		this.rmId = rmId;
	}

	/**
	 * Reads and writes go through the package-asset accessors, so both names share one field and
	 * one normalisation.
	 */
	public String getAssetId() 
	{
		return getPackageAssetId();
	}

	public void setAssetId(String assetId) 
	{
		setPackageAssetId(assetId);

	}
	
	public String getPackageAssetId() 
	{
		return assetId;
	}
	
	/**
	 * assetId must be non-null, because its length is read first. For example, A123456789012345
	 * becomes BSPKA123456789012345, which is 20 characters. A 15-character id, or one starting
	 * with a digit, is stored unchanged.
	 */
	public void setPackageAssetId(String assetId) 
	{
		if(assetId.length() == 16 && StringUtils.isAlpha(Character.toString(assetId.charAt(0))))//if the length is 16 and the first character is a letter, add the prefix
		{
			this.assetId = "BSPK"+assetId;
		} 
		else
		{
			this.assetId = assetId;
		}
	}

	public Byte getRequestType() {
		return requestType;
	}

	public void setRequestType(Byte requestType) {
		this.requestType = requestType;
	}

	public String getVodRestrictions() {
		return vodRestrictions;
	}

	public void setVodRestrictions(String vodRestrictions) {
		this.vodRestrictions = vodRestrictions;
	}

	public String getRtiRestrictions() {
		return rtiRestrictions;
	}

	public void setRtiRestrictions(String rtiRestrictions) {
		this.rtiRestrictions = rtiRestrictions;
	}

	public BigDecimal getVodStartTime() {
		return vodStartTime;
	}

	public void setVodStartTime(BigDecimal vodStatTime) {
		this.vodStartTime = vodStatTime;
	}

	public BigDecimal getVodDuration() {
		return vodDuration;
	}

	public void setVodDuration(BigDecimal vodDuration) {
		this.vodDuration = vodDuration;
	}

	public BigDecimal getRtiStartTime() {
		return rtiStartTime;
	}

	public void setRtiStartTime(BigDecimal rtiStartTime) {
		this.rtiStartTime = rtiStartTime;
	}

	public BigDecimal getRtiDuration() {
		return rtiDuration;
	}

	public void setRtiDuration(BigDecimal rtiDuration) {
		this.rtiDuration = rtiDuration;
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

  /**
   * Returns scheduleDuration stretched by the offsets. With scheduleDuration 3600, offsetStartTime
   * -60 and offsetEndTime 120, the result is 3600 + 120 - (-60) = 3780. Offsets are truncated to
   * whole values and a null offset counts as zero, but a null scheduleDuration throws when it is
   * unboxed.
   */
  public long getDuration()
  {
    long offsetStart = 0;
    if(offsetStartTime != null)
    {
      offsetStart = offsetStartTime.longValue();
    }
    
    long offsetEnd = 0;
    if(offsetEndTime != null)
    {
      offsetEnd = offsetEndTime.longValue();
    }
    return scheduleDuration + offsetEnd - offsetStart;
  }
 
  public void setContractId(long contractId)
  {
  	this.contractId = contractId;
  }
  
  public long getContractId()
  {
  	return contractId;
  }
   
  public String getRmURL()
  {
  	StringBuilder rmURL = new StringBuilder();
  	return rmURL.append(RecRequestQueueConstants.COMMUNICATION_PROTOCOL).append("://").
  	append(getRmIpAddress()).append(":").append(getRmPort()).append(RecRequestQueueConstants.RECORDING_REQUEST_RELATIVE_PATH).toString();
  }
  
  /**
   * Works on a copy, so the stored start is unchanged. Both shifts are truncated to int seconds
   * and applied in order. A start of 20:00:00 with offsetStartTime -120 and stationOffset 30 gives
   * 19:58:30.
   */
  public Calendar getOffsetAdjustedStartTime()
  {
  	Calendar cal = (Calendar) scheduleStartTime.clone();
  	if(offsetStartTime != null)
  	{
	  	cal.add(Calendar.SECOND,
	  			offsetStartTime.intValue());
  	}
  	
  	if(stationOffset != null)
  	{
  		cal.add(Calendar.SECOND,
  				stationOffset.intValue());
  	}
  	return cal;
  }
  
  /**
   * Mirrors the start calculation on scheduleEndTime. An end of 21:00:00 with offsetEndTime 60 and
   * stationOffset 30 gives 21:01:30, or 21:01:00 for a stop request.
   */
  public Calendar getOffsetAdjustedEndTime()
  {
  	Calendar cal = (Calendar) scheduleEndTime.clone();
  	if(offsetEndTime != null)
  	{
	  	cal.add(Calendar.SECOND,
	  			offsetEndTime.intValue());
  	}
  	
  	// the station offset is not applied to stop requests
  	if(stationOffset != null
  			&& getRequestType() != RCSConstants.RecordingRequestType.STOP_REQUEST)
  	{
  		cal.add(Calendar.SECOND,
  				stationOffset.intValue());
  	}
  	return cal;
  }

	public Integer getMaxCopies() {
		return maxCopies;
	}

	public void setMaxCopies(Integer maxCopies) {
		this.maxCopies = maxCopies;
	}

	public Integer getPreviewPeriod() {
		return previewPeriod;
	}

	public void setPreviewPeriod(Integer previewPeriod) {
		this.previewPeriod = previewPeriod;
	}

	public Integer getRedundancyCount() {
		return redundancyCount;
	}

	public void setRedundancyCount(Integer redundancyCount) {
		this.redundancyCount = redundancyCount;
	}

	/**
	 * Lists only identifiers and the request type. assetId appears as stored, including any prefix
	 * added by setPackageAssetId.
	 */
	@Override
	public String toString()
  {
	  	StringBuilder sb = new StringBuilder();
	  	sb.append("Recording Queue[");
	  	sb.append("id=").append(recordingQueueId).append(",");
	  	sb.append("recording id=").append(recordingId).append(",");
	  	sb.append("asset id=").append(assetId).append(",");
	  	sb.append("channel id=").append(stationId).append(",");
	  	sb.append("program id=").append(programId).append(",");
	  	sb.append("rm id=").append(getRmId()).append(",");
	  	sb.append("request type=").append(getRequestType());
	  	sb.append("]");
	  	return sb.toString();
  }
	
	  /**
	   * Builds the playback-window string from recordingMode, which must be non-null. QC mode
	   * yields at most the QC segment. Otherwise, VOD and RTI segments are added when their
	   * restrictions are non-blank, joined by a comma only when both appear, as in
	   * VOD::...,RTI::... for RTI & VOD. A mode that matches none of these, or blank restrictions,
	   * gives an empty string.
	   */
	  public String getPlaybackWindows() {
		    StringBuilder playbackRestrictionValue = new StringBuilder();
		    boolean restrictionAdded = false;
		    if (this.recordingMode.equals("QC")) {
		      if ((this.qcRestrictions != null) && (this.qcRestrictions.trim().length() != 0)) {
		        // qcStartTime and qcDuration must be set whenever qcRestrictions is non-blank,
		        // because they are read as ints here.
		        playbackRestrictionValue.append("QC").append("::").append(getPlaybackRestrictionValue(this.qcStartTime.intValue(), this.qcDuration.intValue(), this.qcRestrictions));
		      }
		    } else {
		      if ((((this.recordingMode.equals("VOD")) || (this.recordingMode.equals("RTI & VOD")))) && (
		        (this.vodRestrictions != null) && (this.vodRestrictions.trim().length() != 0))) {
		        playbackRestrictionValue.append("VOD").append("::").append(getPlaybackRestrictionValue(this.vodStartTime.intValue(), this.vodDuration.intValue(), this.vodRestrictions));
		        restrictionAdded = true;
		      }

		      if ((((this.recordingMode.equals("RTI")) || (this.recordingMode.equals("RTI & VOD")))) && (
		        (this.rtiRestrictions != null) && (this.rtiRestrictions.trim().length() != 0))) {
		        // Tracks whether the VOD segment was written, so the comma goes only between two
		        // segments.
		        if (restrictionAdded) {
		          playbackRestrictionValue.append(",");
		        }
		        playbackRestrictionValue.append("RTI").append("::").append(getPlaybackRestrictionValue(this.rtiStartTime.intValue(), this.rtiDuration.intValue(), this.rtiRestrictions));
		      }
		    }

		    return playbackRestrictionValue.toString();
		  }

		  /**
		   * Null unless the mode is VOD or RTI & VOD. Otherwise it returns the offset-adjusted
		   * start moved by vodStartTime, so vodStartTime must be set.
		   */
		  public Calendar getVODLicenseWindowStartTime()
		  {
		    if ((!this.recordingMode.equals("VOD")) && (!this.recordingMode.equals("RTI & VOD"))) {
		      return null;
		    }
		    Calendar calendar = (Calendar)getOffsetAdjustedStartTime().clone();
		    calendar.add(13, this.vodStartTime.intValue());
		    return calendar;
		  }

		  /**
		   * Uses the same base as the start getter, moved by vodStartTime plus vodDuration, so the
		   * window spans vodDuration after its start.
		   */
		  public Calendar getVODLicenseWindowEndTime()
		  {
		    if ((!this.recordingMode.equals("VOD")) && (!this.recordingMode.equals("RTI & VOD"))) {
		      return null;
		    }
		    Calendar calendar = (Calendar)getOffsetAdjustedStartTime().clone();
		    calendar.add(13, this.vodStartTime.intValue() + this.vodDuration.intValue());
		    return calendar;
		  }

		  /**
		   * RTI counterparts of the VOD window getters, active for the modes RTI and RTI & VOD;
		   * they need rtiStartTime, and the end getter also needs rtiDuration.
		   */
		  public Calendar getRTILicenseWindowStartTime()
		  {
		    if ((!this.recordingMode.equals("RTI")) && (!this.recordingMode.equals("RTI & VOD"))) {
		      return null;
		    }
		    Calendar calendar = (Calendar)getOffsetAdjustedStartTime().clone();
		    calendar.add(13, this.rtiStartTime.intValue());

		    return calendar;
		  }

		  public Calendar getRTILicenseWindowEndTime()
		  {
		    if ((!this.recordingMode.equals("RTI")) && (!this.recordingMode.equals("RTI & VOD"))) {
		      return null;
		    }
		    Calendar calendar = (Calendar)getOffsetAdjustedStartTime().clone();
		    calendar.add(13, this.rtiStartTime.intValue() + this.rtiDuration.intValue());
		    return calendar;
		  }

		  /**
		   * QC windows exist only when the mode is exactly QC; other modes get null.
		   */
		  public Calendar getQCLicenseWindowStartTime()
		  {
		    if (this.recordingMode.equals("QC")) {
		      Calendar calendar = (Calendar)getOffsetAdjustedStartTime().clone();
		      calendar.add(13, this.qcStartTime.intValue());
		      return calendar;
		    }
		    return null;
		  }

		  public Calendar getQCLicenseWindowEndTime() {
		    if (this.recordingMode.equals("QC")) {
		      Calendar calendar = (Calendar)getOffsetAdjustedStartTime().clone();
		      calendar.add(13, this.qcStartTime.intValue() + this.qcDuration.intValue());
		      return calendar;
		    }
		    return null;
		  }

		  /**
		   * Produces start|h:m:s|codes. The start is the offset-adjusted start moved by
		   * relativeStart. It is formatted with a copy of the shared DATE_TIME_FORMATTER, because
		   * a SimpleDateFormat instance can't be shared across threads.
		   */
		  private String getPlaybackRestrictionValue(int relativeStart, int duration, String restrictionCommaSeparated) {
		    StringBuilder playbackRestrictionValue = new StringBuilder();
		    Calendar calendar = (Calendar)getOffsetAdjustedStartTime().clone();
		    calendar.add(13, relativeStart);
		    playbackRestrictionValue.append(((SimpleDateFormat) RecRequestQueueConstants.DATE_TIME_FORMATTER.clone()).format(calendar.getTime()));
		    playbackRestrictionValue.append("|");
		    // A duration of 5430 splits into 1, 30 and 30, printed as 1:30:30. Values aren't
		    // zero-padded, so 3725 prints as 1:2:5.
		    int hours = duration / 3600;
		    int minutes = duration % 3600 / 60;
		    int seconds = duration % 3600 % 60;
		    playbackRestrictionValue.append(hours).append(":").append(minutes).append(":").append(seconds).append("|");
		    // Any occurrence of ALL, even inside a longer entry, gives FRP and skips the per-entry
		    // list.
		    if (restrictionCommaSeparated.contains("ALL")) {
		      playbackRestrictionValue.append("FRP");
		    } else {
		      // Entries must match exactly, with no trimming. So "Fast Forward, Rewind" yields
		      // only F, because its second entry starts with a space. Unknown entries add nothing,
		      // and codes follow input order, so Pause,Rewind gives PR.
		      String[] restrictionArray = restrictionCommaSeparated.split(",");
		      for (int index = 0; index < restrictionArray.length; index++) {
		        String restriction = restrictionArray[index];
		        if (restriction.equals("Fast Forward"))
		          playbackRestrictionValue.append("F");
		        else if (restriction.equals("Rewind"))
		          playbackRestrictionValue.append("R");
		        else if (restriction.equals("Pause")) {
		          playbackRestrictionValue.append("P");
		        }
		      }
		    }
		    return playbackRestrictionValue.toString();
		  }

		public BigDecimal getQcStartTime() {
			return qcStartTime;
		}

		public void setQcStartTime(BigDecimal qcStartTime) {
			this.qcStartTime = qcStartTime;
		}

		public BigDecimal getQcDuration() {
			return qcDuration;
		}

		public void setQcDuration(BigDecimal qcDuration) {
			this.qcDuration = qcDuration;
		}

		public String getQcRestrictions() {
			return qcRestrictions;
		}

		public void setQcRestrictions(String qcRestrictions) {
			this.qcRestrictions = qcRestrictions;
		}

		public String getAdvisories() {
			return advisories;
		}

		public void setAdvisories(String advisories) {
			this.advisories = advisories;
		}
		
	   public String getPosterAssetId()
	   {
	    	return posterAssetId;
	   }
	    
	   public void setPosterAssetId(String posterAssetId)
	   {
	    
	    	this.posterAssetId = posterAssetId;
	   }
	    
	   public String getPosterDescription()
	   {
	    	return posterDescription;
	    }
	    
	   public void setPosterDescription(String posterDescription)
	   {
	    
	    	this.posterDescription = posterDescription;
	   }
	    
	    
	   public String getPosterImageName()
	   {
	    	return posterImageName;
	   }
	    
	   public void setPosterImageName(String posterImageName)
	   {
	    
	    	this.posterImageName = posterImageName;
	   }


		
}
