/*
 * Models a right under a contract, extending the shared rights/rules parent with a recording mode,
 * a relative license start and duration, and sets of linked records. The sets hold playback window
 * restrictions, Rm mappings, excluded Rm mappings, series, stations, programs, recordable-rights
 * maps and trial-use fields. All sets start empty; getters return, and setters store, the set
 * reference itself. The playback window restrictions are the only set this class reads. The VOD,
 * RTI and QC lookups return the first restriction of their type, and the window check tests a
 * relative interval against the first restriction of the requested type.
 */
package com.sysavio.tstv.rcs.model;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

@SuppressWarnings("serial")
public class Right extends RightsRulesParentModel implements ITrialUseBaseModel
{

	/**
	 * Explicit version id for Java serialization; changing it stops previously serialized
	 * instances from deserializing into this class.
	 */
	private static final long serialVersionUID = 2638849410386352456L;
	/**
	 * This id is a boxed Long, so it can be null when it has not been assigned.
	 */
	private Long rightId;
    private Contract contract;
	private String recordingMode;
    /**
     * Relative license start and duration. This class only stores them and does no arithmetic with
     * them.
     */
    private Long licenseRelativeStart;
    private Long licenseRelativeDuration;

    private Set<PlaybackWindowRestrictions> playbackWindowRestrictionses = new HashSet<PlaybackWindowRestrictions>( 0 );
    private Set<RightRmMap> rightRmMappings = new HashSet<RightRmMap>( 0 );
    private Set<RightExcludedRmMap> rightExcludedRmMappings = new HashSet<RightExcludedRmMap>( 0 );
    private Set<RightSeriesMap> rightSeriesMappings = new HashSet<RightSeriesMap>( 0 );
    private Set<RightStationMap> rightStationMappings = new HashSet<RightStationMap>( 0 );
    private Set<RightProgramMap> rightProgramMappings = new HashSet<RightProgramMap>( 0 );
    private Set<RecordableRightsMap> recordableRightsMap = new HashSet<RecordableRightsMap>( 0 );
    private Set<RightTrialUseFields> trialUseFields = new HashSet<RightTrialUseFields>(0);

    public Right()
    {
    }

    /**
     * Sets id, contract and audit fields; every set keeps its empty default.
     */
    public Right(Long rightId, Contract contract, String createdBy, String updatedBy, Date createDate, Date updateDate)
    {
    	
        super(createdBy, updatedBy, createDate, updateDate);
        this.rightId = rightId;
        this.contract = contract;
    }

    /**
     * The parent receives the shared rule fields, while the recording mode is stored on this
     * class. Each set argument replaces its default exactly as given, even if null. Excluded Rm
     * mappings and trial-use fields are not among the arguments and stay empty.
     */
    public Right(Long rightId, Contract contract, String name, int state, Calendar startDate, Calendar endDate, String dayOfWeek,
			Boolean autoApprove, String repeat, String hd, String live, String recordingMode, BigDecimal offsetStartTime,
			BigDecimal offsetEndTime, Byte priority, MetadataModel metadataModel, String createdBy, String updatedBy,
			Date createDate, Date updateDate, Set<PlaybackWindowRestrictions> playbackWindowRestrictionses, Set<RightRmMap> rightRmMappings,
            Set<RightSeriesMap> rightSeriesMappings, Set<RightStationMap> rightStationMappings,
            Set<RightProgramMap> rightProgramMappings,
            Set<RecordableRightsMap> recordableRightsMap
            ) {
        super(name, state, startDate, endDate, dayOfWeek, autoApprove, repeat, hd, live, offsetStartTime, offsetEndTime, priority, metadataModel, createdBy, updatedBy, createDate, updateDate);

    	this.rightId = rightId;
        this.contract = contract;

        this.recordingMode = recordingMode;

        this.playbackWindowRestrictionses = playbackWindowRestrictionses;
        this.rightRmMappings = rightRmMappings;
        
        
        this.rightSeriesMappings = rightSeriesMappings;
        this.rightStationMappings = rightStationMappings;
        this.rightProgramMappings = rightProgramMappings;
        this.recordableRightsMap = recordableRightsMap;
    }

    public Long getRightId()
    {
        return this.rightId;
    }

    public void setRightId(Long rightId)
    {
        this.rightId = rightId;
    }

    public Contract getContract()
    {
        return this.contract;
    }

    public void setContract(Contract contract)
    {
        this.contract = contract;
    }


    public String getRecordingMode()
    {
        return recordingMode;
    }

    public void setRecordingMode(String recordingMode)
    {
        this.recordingMode = recordingMode;
    }

    
    /**
     * Satisfies the trial-use accessor of ITrialUseBaseModel with this right's own trial-use field
     * type.
     */
    @Override
	public Set<RightTrialUseFields> getTrialUseFields() {
		return trialUseFields;
	}

	public void setTrialUseFields(Set<RightTrialUseFields> trialUseFields) {
		this.trialUseFields = trialUseFields;
	}

	public Set<PlaybackWindowRestrictions> getPlaybackWindowRestrictionses()
    {
        return this.playbackWindowRestrictionses;
    }

    public void setPlaybackWindowRestrictionses(Set<PlaybackWindowRestrictions> playbackWindowRestrictionses)
    {
        this.playbackWindowRestrictionses = playbackWindowRestrictionses;
    }

    public Set<RightRmMap> getRightRmMappings()
    {
        return this.rightRmMappings;
    }

    public void setRightRmMappings(Set<RightRmMap> rightRmMappings)
    {
        this.rightRmMappings = rightRmMappings;
    }

    public Set<RightSeriesMap> getRightSeriesMappings() {
        return this.rightSeriesMappings;
    }

    public void setRightSeriesMappings(Set<RightSeriesMap> rightSeriesMaps) {
        this.rightSeriesMappings = rightSeriesMaps;
    }

    public Set<RightStationMap> getRightStationMappings() {
        return this.rightStationMappings;
    }

    public void setRightStationMappings(Set<RightStationMap> rightStationMappings) {
        this.rightStationMappings = rightStationMappings;
    }

    public Set<RightProgramMap> getRightProgramMappings() {
        return this.rightProgramMappings;
    }

    public void setRightProgramMappings(Set<RightProgramMap> rightProgramMappings) {
        this.rightProgramMappings = rightProgramMappings;
    }

    public Set<RecordableRightsMap> getRecordableRightsMap(){
    	return this.recordableRightsMap;
    }
    
    public void setRecordableRightsMap(Set<RecordableRightsMap> recordableRightsMap){
    	this.recordableRightsMap = recordableRightsMap;
    }


    public Long getLicenseRelativeStart() {
        return licenseRelativeStart;
    }

    public void setLicenseRelativeStart(Long licenseRelativeStart) {
        this.licenseRelativeStart = licenseRelativeStart;
    }

    public Long getLicenseRelativeDuration() {
        return licenseRelativeDuration;
    }

    public void setLicenseRelativeDuration(Long licenseRelativeDuration) {
        this.licenseRelativeDuration = licenseRelativeDuration;
    }

    /**
     * Checks the window against the first restriction of the given type only.
     */
    public boolean isValidPlaybackRestrictionWindow(long relativeStart, long duration, String type) {

        // Walks the restrictions in the set's iteration order, so when several share a type, that
        // order decides which one is checked. The type argument must not be null, because equals
        // is called on it.
        Iterator<PlaybackWindowRestrictions> playBackRestrIterator = this.playbackWindowRestrictionses.iterator();
        while (playBackRestrIterator.hasNext()) {
            PlaybackWindowRestrictions restriction = playBackRestrIterator.next();
            if (type.equals(restriction.getType())) {
                // Compares in the same units as the restriction's start and duration, with both
                // ends inclusive. For example, a restriction with start 100 and duration 50 covers
                // [100,150]. A relativeStart of 110 with duration 30 ends at 140 and passes, while
                // 130 with 30 ends at 160 and fails.
                long relativeEnd = relativeStart + duration;
                long rightStart = restriction.getStartTime().longValue();
                long rightEnd = rightStart + restriction.getDuration().longValue();
                // Returns on the first restriction of the matching type, so later restrictions of
                // that type are never consulted.
                return ((relativeStart >= rightStart) && (relativeEnd <= rightEnd));
            }
        }
        // If no restriction has the requested type, including when the set is empty, the window is
        // not valid.
        return false;
    }

    /**
     * Neither argument-taking constructor sets this set, so only the setter replaces its empty
     * default.
     */
    public Set<RightExcludedRmMap> getRightExcludedRmMappings() {
			return rightExcludedRmMappings;
		}

	public void setRightExcludedRmMappings(Set<RightExcludedRmMap> rightExcludedRmMappings) {
			this.rightExcludedRmMappings = rightExcludedRmMappings;
		}

    /**
     * Returns the first restriction whose type is exactly "VOD" (case-sensitive), or null if none
     * matches. When several match, the set's iteration order decides which one is returned.
     */
    public PlaybackWindowRestrictions getVODPlaybackWindowRestriction(){
    	
    	Iterator<PlaybackWindowRestrictions> pbRestrIterator = playbackWindowRestrictionses.iterator();
        PlaybackWindowRestrictions restriction;
        while(pbRestrIterator.hasNext()){
        	restriction = pbRestrIterator.next();
        	if(restriction.getType().equals("VOD")){
        		return restriction;
        	}
        }
        return null;
    	
    }
    
    /**
     * Same first-match lookup as the VOD one, for type "RTI", returning null if none matches.
     */
    public PlaybackWindowRestrictions getRTIPlaybackWindowRestriction(){
    	
    	Iterator<PlaybackWindowRestrictions> pbRestrIterator = playbackWindowRestrictionses.iterator();
        PlaybackWindowRestrictions restriction;
        while(pbRestrIterator.hasNext()){
        	restriction = pbRestrIterator.next();
        	if(restriction.getType().equals("RTI")){
        		return restriction;
        	}
        }
        return null;
    	
    }

    /**
     * Same first-match lookup for type "QC". The three lookups differ only in the type literal.
     */
    public PlaybackWindowRestrictions getQCPlaybackWindowRestriction(){
    	
    	Iterator<PlaybackWindowRestrictions> pbRestrIterator = playbackWindowRestrictionses.iterator();
        PlaybackWindowRestrictions restriction;
        while(pbRestrIterator.hasNext()){
        	restriction = pbRestrIterator.next();
        	if(restriction.getType().equals("QC")){
        		return restriction;
        	}
        }
        return null;
    	
    }
}
