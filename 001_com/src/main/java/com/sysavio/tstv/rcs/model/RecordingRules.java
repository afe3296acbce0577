/*
 * Models a recording rule on top of the shared rights/rules parent, adding a numeric rule id,
 * poster settings and seven sets of linked child records: series, programs, stations, Rm mappings,
 * excluded Rm mappings, auto-approve fields and trial-use fields. Every set starts empty, so a new
 * instance returns empty sets rather than null until a constructor or setter stores something
 * else. Getters hand back the stored set itself, and setters keep the exact reference they are
 * given. Changes made through a returned set therefore show up in the model.
 */
package com.sysavio.tstv.rcs.model;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("serial")
public class RecordingRules extends RightsRulesParentModel implements ITrialUseBaseModel
{
	/**
	 * Explicit version id for Java serialization; changing it stops previously serialized
	 * instances from deserializing into this class.
	 */
	private static final long serialVersionUID = 6126666432215943938L;
	/**
	 * This is a primitive long, so an unset rule id reads as 0 rather than null.
	 */
	private long ruleId;
	/**
	 * Each default set is created with initial capacity 0, so an instance whose sets are never
	 * filled holds empty sets rather than nulls.
	 */
	private Set<RecRulesSeriesMap> recRulesSeriesMaps = new HashSet<RecRulesSeriesMap>( 0 );
	private Set<RecRulesProgramMap> recRulesProgramMaps = new HashSet<RecRulesProgramMap>( 0 );
	private Set<RecRulesStationMap> recRulesStationMaps = new HashSet<RecRulesStationMap>( 0 );
	private Set<RecRulesTrialUseFields> trialUseFields = new HashSet<RecRulesTrialUseFields>( 0 );
	private Set<RecRulesRmMap> recRulesRmMappings = new HashSet<RecRulesRmMap>( 0 );
	private Set<RecRulesExcludedRmMap> recRulesExcludedRmMappings = new HashSet<RecRulesExcludedRmMap>( 0 );
	private Set<RecRulesAutoApproveField> autoApproveFields = new HashSet<RecRulesAutoApproveField>( 0 );
	private boolean attachPoster;
	private String posterDescription;
	private String posterImageName;

    public RecordingRules()
    {
    }

    /**
     * Sets only the rule id and the audit fields passed to the parent. All sets keep their empty
     * defaults, attachPoster stays false and both poster strings stay null.
     */
    public RecordingRules(long ruleId, String createdBy, String updatedBy, Date createDate, Date updateDate)
    {
    	super(createdBy, updatedBy, createDate, updateDate);
        this.ruleId = ruleId;
    }

    /**
     * The shared rule fields go to the parent. Each set argument replaces its empty default
     * exactly as given, so a null argument leaves that set null. Trial-use fields are not among
     * the arguments and keep their empty default.
     */
    public RecordingRules(long ruleId, String name, int state, Calendar startDate, Calendar endDate, String dayOfWeek,
			Boolean autoApprove, String repeat, String hd, String live, String recordingMode,
			BigDecimal offsetStartTime, BigDecimal offsetEndTime,
			Byte priority, MetadataModel metadataModel, String createdBy, String updatedBy, Date createDate, Date updateDate,
            Set<RecRulesSeriesMap> recRulesSeriesMaps, Set<RecRulesProgramMap> recRulesProgramMaps,
            Set<RecRulesStationMap> recRulesStationMaps, Set<RecRulesRmMap> recRulesRmMappings,
            Set<RecRulesExcludedRmMap> recRulesExcludedRmMappings, Set<RecRulesAutoApproveField> autoApproveFields, 
			boolean attachPoster,
            String posterDescription, 
            String posterImageName)
    {
    	super(name, state, startDate, endDate, dayOfWeek, autoApprove, repeat, hd, live, offsetStartTime, offsetEndTime,priority, metadataModel, createdBy, updatedBy, createDate, updateDate);
        this.ruleId = ruleId;
        this.recRulesSeriesMaps = recRulesSeriesMaps;
        this.recRulesProgramMaps = recRulesProgramMaps;
        this.recRulesStationMaps = recRulesStationMaps;
        this.recRulesRmMappings = recRulesRmMappings;
        this.autoApproveFields = autoApproveFields;
        this.recRulesExcludedRmMappings = recRulesExcludedRmMappings;
		this.attachPoster = attachPoster;
		this.posterDescription = posterDescription;
		this.posterImageName = posterImageName;
    }

    public long getRuleId()
    {
        return this.ruleId;
    }

    public void setRuleId(long ruleId)
    {
        this.ruleId = ruleId;
    }

    public Set<RecRulesSeriesMap> getRecRulesSeriesMaps()
    {
        return this.recRulesSeriesMaps;
    }

    public void setRecRulesSeriesMaps(Set<RecRulesSeriesMap> recRulesSeriesMaps)
    {
        this.recRulesSeriesMaps = recRulesSeriesMaps;
    }

    public Set<RecRulesProgramMap> getRecRulesProgramMaps()
    {
        return this.recRulesProgramMaps;
    }

    public void setRecRulesProgramMaps(Set<RecRulesProgramMap> recRulesProgramMaps)
    {
        this.recRulesProgramMaps = recRulesProgramMaps;
    }

    public Set<RecRulesStationMap> getRecRulesStationMaps()
    {
        return this.recRulesStationMaps;
    }

    public void setRecRulesStationMaps(Set<RecRulesStationMap> recRulesStationMaps)
    {
        this.recRulesStationMaps = recRulesStationMaps;
    }
    
    
    /**
     * Satisfies the trial-use accessor of ITrialUseBaseModel with this rule's own trial-use field
     * type.
     */
    @Override
	public Set<RecRulesTrialUseFields> getTrialUseFields() {
		return trialUseFields;
	}

	public void setTrialUseFields(Set<RecRulesTrialUseFields> trialUseFields) {
		this.trialUseFields = trialUseFields;
	}

	public void setRecRulesRmMappings(Set<RecRulesRmMap> recRulesRmMappings) {
        this.recRulesRmMappings = recRulesRmMappings;
    }

    public Set<RecRulesRmMap> getRecRulesRmMappings() {
        return recRulesRmMappings;
    }

    public void setRecRulesExcludedRmMappings(Set<RecRulesExcludedRmMap> recRulesExcludedRmMappings) {
        this.recRulesExcludedRmMappings =recRulesExcludedRmMappings;
    }

    public Set<RecRulesExcludedRmMap> getRecRulesExcludedRmMappings() {
        return recRulesExcludedRmMappings;
    }



    /**
     * Primitive flag, so it reads false until set. It is stored separately from the poster
     * description and image name.
     */
    public boolean isAttachPoster() {
		return attachPoster;
	}

	public void setAttachPoster(boolean attachPoster) {
		this.attachPoster = attachPoster;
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




	/**
	 * Returns the live set, so adding or removing entries changes this rule's auto-approve fields
	 * directly.
	 */
	public Set<RecRulesAutoApproveField> getAutoApproveFields() {
		return autoApproveFields;
	}

	public void setAutoApproveFields(Set<RecRulesAutoApproveField> autoApproveFields) {
		this.autoApproveFields = autoApproveFields;
	}
}
