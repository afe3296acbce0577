/*
 * Holds one scheduled slot of a program on a station: its times, duration, part numbering, many
 * flag and rating strings, eleven user data strings, and sets of recordings, recordable rights
 * mappings and generic entries, with audit fields passed to the base class. Almost every member is
 * a plain accessor; the two time getters hand out clones, while the setters store the reference
 * given. Three methods compute something: one copies the rights mappings into a set ordered by
 * each right's create date, and two scan a right's playback window restrictions for the earliest
 * start and the latest end. A flag records whether generic mappings were initialized, and the
 * class itself never acts on it.
 */
package com.sysavio.tstv.rcs.model;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Schedule entity.
 */
public class Schedule extends BaseAuditableModel {

	private static final long serialVersionUID = 2503360245913596950L;
	// Fields

	private Long scheduleId;
	private Station station;
	private Program program;
	private String scheduleLanguage;
	private Calendar startTime;
	private Calendar endTime;
	private Long duration;
	private String tvRating;
	private String hdTv;
	private Boolean recordable;
	private Long partNumber;
	private Long noOfParts;
	private String cc;
	private String stereo;
	private String liveTapeDelay;
	private String subtitled;
	private String premiereFinale;
	private String joinedInProgress;
	private String cableInClassroom;
	private String sap;
	private String sexRating;
	private String violenceRating;
	private String languageRating;
	private String dialogRating;
	private String fvRating;
	private String enhanced;
	private String threeD;
	private String letterbox;
	private String dvs;
	private String repeat;
	/**
	 * Set only through its setter; neither constructor takes it.
	 */
	private String dayOfWeek;
	private String blackout;
	private String dolby;
	private String requestRecord;
	/**
	 * The eleven user data strings are filled only through their setters; no constructor takes
	 * them.
	 */
	private String userData1;
	private String userData2;
	private String userData3;
	private String userData4;
	private String userData5;
	private String userData6;
	private String userData7;
	private String userData8;
	private String userData9;
	private String userData10;
	private String userData11;

	/**
	 * Starts false and changes only through its setter; nothing in this class reads it besides the
	 * getter.
	 */
	private boolean genericMappingInitialized = false;
	
	/**
	 * Not taken by either constructor, so it stays null until set.
	 */
	private String seriesId;

	/**
	 * Both sets start empty, so a schedule built with the default or minimal constructor has
	 * non-null collections; the full constructor replaces them with whatever sets it is given,
	 * null included.
	 */
	private Set<Recording> recordings = new HashSet<Recording>(0);
	private Set<RecordableRightsMap> recordableRightsMap = new HashSet<RecordableRightsMap>(0);

	/**
	 * No constructor replaces this set, so it stays empty until the setter is called.
	 */
	private Set<ScheduleGeneric> scheduleGenerics = new HashSet<ScheduleGeneric>(0);


	// Constructors

	/** default constructor */
	public Schedule() {
	}

	/** minimal constructor */
	public Schedule(Long scheduleId, Station station, Program program,
			Calendar startTime, String createdBy, String updatedBy,
			Date createDate, Date updateDate) {
		// Every field not assigned here keeps its default, so end time, duration and all flag
		// strings stay null.
		super(createdBy, updatedBy, createDate, updateDate);
		this.scheduleId = scheduleId;
		this.station = station;
		this.program = program;
		this.startTime = startTime;
	}

	/** full constructor */
	public Schedule(Long sId, Station station, Program program,
			String scheduleLanguage, Calendar startTime,
			Calendar endTime, Long duration, String tvRating,
			String hdTv, Boolean recordable, Long partNumber,
			Long noOfParts, String cc, String stereo,
			String liveTapeDelay, String subtitled, String premiereFinale,
			String joinedInProgress, String cableInClassroom, String sap,
			String sexRating, String violenceRating, String languageRating,
			String dialogRating, String fvRating, String enhanced,
			String threeD, String letterbox, String dvs, String repeat,
			String blackout, String dolby, String requestRecord,
			String createdBy, String updatedBy, Date createDate,
			Date updateDate, Set<Recording> recordings,
			Set<RecordableRightsMap> recordableRightsMap) {
		// The given recording and rights sets are stored as the same objects; seriesId, dayOfWeek,
		// the user data strings and scheduleGenerics are not parameters and keep their defaults.
		super(createdBy, updatedBy, createDate, updateDate);
		this.scheduleId = sId;
		this.station = station;
		this.program = program;
		this.scheduleLanguage = scheduleLanguage;
		this.startTime = startTime;
		this.endTime = endTime;
		this.duration = duration;
		this.tvRating = tvRating;
		this.hdTv = hdTv;
		this.recordable = recordable;
		this.partNumber = partNumber;
		this.noOfParts = noOfParts;
		this.cc = cc;
		this.stereo = stereo;
		this.liveTapeDelay = liveTapeDelay;
		this.subtitled = subtitled;
		this.premiereFinale = premiereFinale;
		this.joinedInProgress = joinedInProgress;
		this.cableInClassroom = cableInClassroom;
		this.sap = sap;
		this.sexRating = sexRating;
		this.violenceRating = violenceRating;
		this.languageRating = languageRating;
		this.dialogRating = dialogRating;
		this.fvRating = fvRating;
		this.enhanced = enhanced;
		this.threeD = threeD;
		this.letterbox = letterbox;
		this.dvs = dvs;
		this.repeat = repeat;
		this.blackout = blackout;
		this.dolby = dolby;
		this.requestRecord = requestRecord;
		this.recordings = recordings;
		this.recordableRightsMap = recordableRightsMap;
	}

	// Property accessors

	public Long getScheduleId() {
		return this.scheduleId;
	}

	public void setScheduleId(Long scheduleId) {
		this.scheduleId = scheduleId;
	}

	public Station getStation() {
		return this.station;
	}

	public void setStation(Station station) {
		this.station = station;
	}

	public Program getProgram() {
		return this.program;
	}

	public void setProgram(Program program) {
		this.program = program;
	}

	public String getSeriesId() {
		return this.seriesId;
	}

	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
	}

	public String getScheduleLanguage() {
		return this.scheduleLanguage;
	}

	public void setScheduleLanguage(String scheduleLanguage) {
		this.scheduleLanguage = scheduleLanguage;
	}

	public Calendar getStartTime() {
		// Returns a clone, so a caller changing the returned Calendar does not move the stored
		// start; a null start stays null.
		return startTime == null ? null : (Calendar)startTime.clone();
	}

	public void setStartTime(Calendar startTime) {
		// Stores the caller's instance itself, so later changes the caller makes to that Calendar
		// show in this schedule.
		this.startTime = startTime;
	}

	public Calendar getEndTime() {
		// Same cloning rule as the start time getter.
		return endTime == null ? null : (Calendar)endTime.clone();
	}

	public void setEndTime(Calendar endTime) {
		this.endTime = endTime;
	}

	public Long getDuration() {
		return this.duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public String getTvRating() {
		return this.tvRating;
	}

	public void setTvRating(String tvRating) {
		this.tvRating = tvRating;
	}

	public String getHdTv() {
		return this.hdTv;
	}

	public void setHdTv(String hdTv) {
		this.hdTv = hdTv;
	}

	public Boolean getRecordable() {
		return this.recordable;
	}

	public void setRecordable(Boolean recordable) {
		this.recordable = recordable;
	}

	public Long getPartNumber() {
		return this.partNumber;
	}

	public void setPartNumber(Long partNumber) {
		this.partNumber = partNumber;
	}

	public Long getNoOfParts() {
		return this.noOfParts;
	}

	public void setNoOfParts(Long noOfParts) {
		this.noOfParts = noOfParts;
	}

	public String getCc() {
		return this.cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getStereo() {
		return this.stereo;
	}

	public void setStereo(String stereo) {
		this.stereo = stereo;
	}

	public String getLiveTapeDelay() {
		return this.liveTapeDelay;
	}

	public void setLiveTapeDelay(String liveTapeDelay) {
		this.liveTapeDelay = liveTapeDelay;
	}

	public String getSubtitled() {
		return this.subtitled;
	}

	public void setSubtitled(String subtitled) {
		this.subtitled = subtitled;
	}

	public String getPremiereFinale() {
		return this.premiereFinale;
	}

	public void setPremiereFinale(String premiereFinale) {
		this.premiereFinale = premiereFinale;
	}

	public String getJoinedInProgress() {
		return this.joinedInProgress;
	}

	public void setJoinedInProgress(String joinedInProgress) {
		this.joinedInProgress = joinedInProgress;
	}

	public String getCableInClassroom() {
		return this.cableInClassroom;
	}

	public void setCableInClassroom(String cableInClassroom) {
		this.cableInClassroom = cableInClassroom;
	}

	public String getSap() {
		return this.sap;
	}

	public void setSap(String sap) {
		this.sap = sap;
	}

	public String getSexRating() {
		return this.sexRating;
	}

	public void setSexRating(String sexRating) {
		this.sexRating = sexRating;
	}

	public String getViolenceRating() {
		return this.violenceRating;
	}

	public void setViolenceRating(String violenceRating) {
		this.violenceRating = violenceRating;
	}

	public String getLanguageRating() {
		return this.languageRating;
	}

	public void setLanguageRating(String languageRating) {
		this.languageRating = languageRating;
	}

	public String getDialogRating() {
		return this.dialogRating;
	}

	public void setDialogRating(String dialogRating) {
		this.dialogRating = dialogRating;
	}

	public String getFvRating() {
		return this.fvRating;
	}

	public void setFvRating(String fvRating) {
		this.fvRating = fvRating;
	}

	public String getEnhanced() {
		return this.enhanced;
	}

	public void setEnhanced(String enhanced) {
		this.enhanced = enhanced;
	}

	public String getThreeD() {
		return this.threeD;
	}

	public void setThreeD(String threeD) {
		this.threeD = threeD;
	}

	public String getLetterbox() {
		return this.letterbox;
	}

	public void setLetterbox(String letterbox) {
		this.letterbox = letterbox;
	}

	public String getDvs() {
		return this.dvs;
	}

	public void setDvs(String dvs) {
		this.dvs = dvs;
	}

	public String getRepeat() {
		return this.repeat;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	public String getBlackout() {
		return this.blackout;
	}

	public void setBlackout(String blackout) {
		this.blackout = blackout;
	}

	public String getDolby() {
		return this.dolby;
	}

	public void setDolby(String dolby) {
		this.dolby = dolby;
	}

	public Set<Recording> getRecordings() {
		// Returns the live set, so adding or removing elements changes this schedule's recordings
		// directly.
		return this.recordings;
	}

	public void setRecordings(Set<Recording> recordings) {
		this.recordings = recordings;
	}

	public Set<RecordableRightsMap> getRecordableRightsMap() {
		return this.recordableRightsMap;
	}

	public void setRecordableRightsMap(Set<RecordableRightsMap> recordableRightsMap) {
		this.recordableRightsMap = recordableRightsMap;
	}

	public void setDayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public String getDayOfWeek() {
		return this.dayOfWeek;
	}

	/* UserData getter and setter */

	public String getUserData1() {
		return userData1;
	}

	public void setUserData1(String userData1) {
		this.userData1 = userData1;
	}

	public String getUserData2() {
		return userData2;
	}

	public void setUserData2(String userData2) {
		this.userData2 = userData2;
	}

	public String getUserData3() {
		return userData3;
	}

	public void setUserData3(String userData3) {
		this.userData3 = userData3;
	}

	public String getUserData4() {
		return userData4;
	}

	public void setUserData4(String userData4) {
		this.userData4 = userData4;
	}

	public String getUserData5() {
		return userData5;
	}

	public void setUserData5(String userData5) {
		this.userData5 = userData5;
	}

	public String getUserData6() {
		return userData6;
	}

	public void setUserData6(String userData6) {
		this.userData6 = userData6;
	}

	public String getUserData7() {
		return userData7;
	}

	public void setUserData7(String userData7) {
		this.userData7 = userData7;
	}

	public String getUserData8() {
		return userData8;
	}

	public void setUserData8(String userData8) {
		this.userData8 = userData8;
	}

	public String getUserData9() {
		return userData9;
	}

	public void setUserData9(String userData9) {
		this.userData9 = userData9;
	}

	public String getUserData10() {
		return userData10;
	}

	public void setUserData10(String userData10) {
		this.userData10 = userData10;
	}

	public String getUserData11() {
		return userData11;
	}

	public void setUserData11(String userData11) {
		this.userData11 = userData11;
	}

    public TreeSet<RecordableRightsMap> getSortedRecordableRightsMap() {
        // Reads through the getter, so a null set stored by the setter or the full constructor
        // makes addAll below throw NullPointerException.
        final Set<RecordableRightsMap> rightMap = getRecordableRightsMap();
        // Orders by the right's create date, earliest first; equal dates fall back to right id,
        // then RmId, so the comparator returns zero only when both ids match, and such mappings
        // collapse to one entry.
        TreeSet<RecordableRightsMap> sortedRightMap = new TreeSet<RecordableRightsMap> (new Comparator<RecordableRightsMap>(){
            @Override
            public int compare(RecordableRightsMap mapping1, RecordableRightsMap mapping2){
                // A null right or create date on either mapping ends in a NullPointerException
                // here or in the date calls below, since nothing checks for null.
                Date createDate1 = mapping1.getRight().getCreateDate();
                Date createDate2 = mapping2.getRight().getCreateDate();
                if(createDate1.equals(createDate2)){
                    // rights of one date, or one right on several RMs, all stay in the set
                    int byRight = mapping1.getId().getRightId().compareTo(mapping2.getId().getRightId());
                    // Example: equal dates with right ids 5 and 7 give a negative result, so right
                    // 5 comes first; two mappings for right 5 with RmId 2 and 3 are then ordered
                    // by RmId.
                    return (byRight != 0) ? byRight : mapping1.getId().getRmId().compareTo(mapping2.getId().getRmId());
                }
                // Dates differ at this point, so the result is never zero: a later create date
                // sorts after an earlier one.
                if(createDate1.after(createDate2)){
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        // Each insertion goes through the comparator, so both the order and the duplicate test
        // come from it rather than from RecordableRightsMap.equals.
        sortedRightMap.addAll(rightMap);
        // A new set is built on every call; adding to or removing from it leaves the stored set
        // unchanged, though its elements are the same objects.
        return sortedRightMap;
    }

    public int getLicenseWindowStart(Right right) {
		// Stays null until the first restriction is seen; with no restrictions the intValue call
		// below throws NullPointerException.
		BigDecimal licenseWindowStart = null;
		Set<PlaybackWindowRestrictions> pbRestriction = right.getPlaybackWindowRestrictionses();
    	Iterator<PlaybackWindowRestrictions> pbRestrictionIterator = pbRestriction.iterator();
    	while (pbRestrictionIterator.hasNext()) {
    		PlaybackWindowRestrictions pbWindowRestriction = pbRestrictionIterator.next();
    		BigDecimal startTime = pbWindowRestriction.getStartTime();
    		// find the license window start - earliest of start times
    		if (licenseWindowStart == null) {
    			licenseWindowStart  = startTime;
    		} else if (startTime.longValue() < licenseWindowStart.longValue()){
    			// The comparison uses longValue, so fractional parts are ignored, and of two
    			// starts equal after truncation the one met first is kept. Example: starts 30,
    			// 10.5 and 20 keep 10.5, which is returned as 10.
    			licenseWindowStart = startTime;
    		}
    	}
		// intValue drops any fraction and, for values beyond int range, keeps only the low 32
		// bits.
		return licenseWindowStart.intValue();
	}

	public int getLicenseWindowDuration(Right right) {
		// Same null start as the start scan: an empty restriction set ends in a
		// NullPointerException at the return.
		BigDecimal licenseWindowEnd = null;
		Set<PlaybackWindowRestrictions> pbRestriction = right.getPlaybackWindowRestrictionses();
    	Iterator<PlaybackWindowRestrictions> pbRestrictionIterator = pbRestriction.iterator();
    	while (pbRestrictionIterator.hasNext()) {
    		PlaybackWindowRestrictions pbWindowRestriction = pbRestrictionIterator.next();
    		BigDecimal startTime = pbWindowRestriction.getStartTime();
    		BigDecimal duration = pbWindowRestriction.getDuration();
    		// find license windows end time = latest of end times
    		BigDecimal endTime = new BigDecimal(startTime.longValue() + duration.longValue());
    		if (licenseWindowEnd == null) {
    			licenseWindowEnd  = endTime;
    		} else if (endTime.longValue() > licenseWindowEnd.longValue()){
    			// Keeps the largest end; the method returns this end value itself, not end minus
    			// the earliest start. Example: windows with start 10, duration 50 and start 30,
    			// duration 20 end at 60 and 50, so 60 is returned.
    			licenseWindowEnd = endTime;
    		}
    	}
		return licenseWindowEnd.intValue();
	}

	public String getRequestRecord() {
		return requestRecord;
	}

	public void setRequestRecord(String requestRecord) {
		this.requestRecord = requestRecord;
	}

	public Set<ScheduleGeneric> getScheduleGenerics() {
		// Returns the live set, empty unless replaced through the setter.
		return scheduleGenerics;
	}

	public void setScheduleGenerics(Set<ScheduleGeneric> scheduleGenerics) {
		this.scheduleGenerics = scheduleGenerics;
	}
	
	public boolean isGenericMappingInitialized() {
		return genericMappingInitialized;
	}
	
	public void setGenericMappingInitialized(boolean genericMappingInitialized) {
		this.genericMappingInitialized = genericMappingInitialized;
	}
}
