package com.sysavio.tstv.rcs.dto;

import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.ConfigSettingCache;

import java.util.Calendar;

/**
 * 
 * Data structure that holds the rules' schedule summary information
 * when the rules are scheduled to be run on sources.
 *
 */
public class RulesRecordingSummary {

	/** the id if schedule object. */
	private long scheduleId;
    /** holds the channel related to the scheduling rules. */
    private String channel;
    /** holds the program or series related to the scheduling rules. */
    private String title;
    /** holds the type of the title. */
    private String typeKey;
    /** holds the guide region related to the scheduling rule object. */
    private String guideRegion;
    /** holds the POOL id related to the scheduling rule object. */
    private String poolId;
    /** holds the date and time when the schedule object will start the scheduled rule object's execution. */
    private Calendar startDateAndTime;
    /** holds the date and time when the schedule object will stop the scheduled rule object's execution. */
    private Calendar endDateAndTime;
    /** holds the rule names that the rules recording summary are scheduled on; can have multiple values.*/
    private String ruleIdStringCommaSeparated;
    /** holds the recording manager name. */
    private String rmNameCommaSeparated;
    /** holds the contract names that the rules recording summary are scheduled to be run on; can have multiple values.*/
    private String contractNameCommaSeparated;
    
    /** holds the time zone of the headend. */
    private String headendTimezone;   
    
    

    /**
	 * @return the headendTimezone
	 */
	public String getHeadendTimezone() {
		return headendTimezone;
	}

	/**
	 * @param headendTimezone the headendTimezone to set
	 */
	public void setHeadendTimezone(String headendTimezone) {
		this.headendTimezone = headendTimezone;
	}
	
	

	/**
	 * @param poolId the poolId to set
	 */
	public void setPoolId(String poolId) {
		this.poolId = poolId;
	}

	/**
	 * @return the poolId
	 */
	public String getPoolId() {
		return poolId;
	}

	/**
	 * Gets the schedule id.
	 * @return the scheduleId
	 */
	public long getScheduleId() {
		return scheduleId;
	}

	/**
	 * @param scheduleId the scheduleId to set
	 */
	public void setScheduleId(long scheduleId) {
		this.scheduleId = scheduleId;
	}	

	/**
	 * @return the ruleIdStringCommaSeparated
	 */
	public String getRuleIdStringCommaSeparated() {
		return ruleIdStringCommaSeparated;
	}

	/**
	 * @param ruleIdString the ruleIdStringCommaSeparated to set
	 */
	public void setRuleIdStringCommaSeparated(String ruleIdString) {
		this.ruleIdStringCommaSeparated = ruleIdString;
	}	

	
	
    /**
     * holds the type of the title.
     * @return the type
     */
    public String getTypeKey() {
		return typeKey;
	}
	
    /**
     * holds the type of the title.
     * @param type the type to set
     */
	public void setTypeKey(String type) {
		this.typeKey = type;
	}


	/**
	 * holds the channel related to the scheduling rules.
	 * @return the channel related to the scheduling rules.
	 */
	public String getChannel() {
		return channel;
	}
	/**
     * holds the channel related to the scheduling rules.
	 * @param channel the channel related to the scheduling rules to set.
	 */
	public void setChannel(String channel) {
		this.channel = channel;
	}
	/**
     * holds the recording manager name.
	 * @return the recording manager name.
	 */
	public String getRmNameCommaSeparated() {
		return rmNameCommaSeparated;
	}
	/**
     * holds the recording manager name.
	 * @param rmNameCommaSeparated the recording manager name to set.
	 */
	public void setRmNameCommaSeparated(String rmNameCommaSeparated) {
		this.rmNameCommaSeparated = rmNameCommaSeparated;
	}
	/**
	 * Gets the names of the contracts the rules summary items are scheduled on.
	 * @return the comma separated contract names.
	 */
	public String getContractNameCommaSeparated() {
		return contractNameCommaSeparated;
	}
	/**
	 * Sets the names of the contracts the rules summary items are scheduled on.
	 * @param contractName contract names.
	 */
	public void setContractNameCommaSeparated(String contractName) {
		this.contractNameCommaSeparated = contractName;
	}
	/**
     * holds the program or series related to the scheduling rules.
	 * @return the program or series related to the scheduling rules.
	 */
	public String getTitle() {
		return title;
	}
	/**
     * holds the program or series related to the scheduling rules.
	 * @param title the program or series related to the scheduling rules to set.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
     * holds the date and time when the schedule object will start the scheduled rule object's execution.
	 * @return the date and time when the schedule object will start the scheduled rule object's execution.
	 */
	public Calendar getStartDateAndTime() {
		return startDateAndTime;
	}
	/**
     * holds the date and time when the schedule object will start the scheduled rule object's execution.
	 * @param startDateAndTime the date and time when the schedule object will start the scheduled rule object's execution to set.
	 */
	public void setStartDateAndTime(Calendar startDateAndTime) {
		this.startDateAndTime = startDateAndTime;
	}
	/**
     * holds the date and time when the schedule object will stop the scheduled rule object's execution.
	 * @return the date and time when the schedule object will stop the scheduled rule object's execution.
	 */
	public Calendar getEndDateAndTime() {
		return endDateAndTime;
	}
	/**
     * holds the date and time when the schedule object will stop the scheduled rule object's execution.
	 * @param endDateAndTime the date and time when the schedule object will stop the scheduled rule object's execution to set.
	 */
	public void setEndDateAndTime(Calendar endDateAndTime) {
		this.endDateAndTime = endDateAndTime;
	}


	/**
	 * @return the startDateTimeInDispTimezone
	 */
	public String getStartDateTimeInDispTimezone() {
		StringBuilder sb = new StringBuilder();
		// The suffix is the configured APPLICATION_TIMEZONE_KEY value, joined to the formatted
		// time by one space. The time itself is formatted by CommonUtils in the UI display zone.
		String dispTimezone = ConfigSettingCache.getConfigSettingCache().getValue("APPLICATION_TIMEZONE_KEY");
		sb.append(CommonUtils.formatCalendarDateTimeInUIDisplayTimeZone(getStartDateAndTime()))
		  .append(" ").append(dispTimezone);
		return sb.toString();
	}

	/**
	 * @return the endDateTimeInDispTimezone
	 */
	public String getEndDateTimeInDispTimezone() {
		StringBuilder sb = new StringBuilder();
		// Same layout as the start variant, applied to the end time.
		String dispTimezone = ConfigSettingCache.getConfigSettingCache().getValue("APPLICATION_TIMEZONE_KEY");
		sb.append(CommonUtils.formatCalendarDateTimeInUIDisplayTimeZone(getEndDateAndTime()))
		  .append(" ").append(dispTimezone);
		return sb.toString();
	}

	
	/**
	 * @return the startDateTimeInHETimezone
	 */
	public String getStartDateTimeInHETimezone() {
		StringBuilder sb = new StringBuilder();
		// Formatted in the headend zone from headendTimezone, and unlike the display-zone variants
		// no zone label is appended.
		sb.append(CommonUtils.formatCalendarDateTimeWithTimeZone(getStartDateAndTime(), this.headendTimezone));
		return sb.toString();
	}

	/**
	 * @return the endDateTimeInHETimezone
	 */
	public String getEndDateTimeInHETimezone() {
		StringBuilder sb = new StringBuilder();
		sb.append(CommonUtils.formatCalendarDateTimeWithTimeZone(getEndDateAndTime(),this.headendTimezone));
		return sb.toString();
	}	

	
	/**
     * holds the guide region related to the scheduling rule object.
	 * @return the guide region related to the scheduling rule object.
	 */
	public String getGuideRegion() {
		return guideRegion;
	}
	/**
     * holds the guide region related to the scheduling rule object.
	 * @param guideRegion guide region related to the scheduling rule object to set.
	 */
	public void setGuideRegion(String guideRegion) {
		this.guideRegion = guideRegion;
	}

	/**
	 * Add the name of the given Recording Manager (<code>rmName</code>) to
	 * the existing <code>rmNameCommaSeparated</code>
	 * @param rmName name of the Recording Manager.
	 */
	public void appendRmName(final String rmName) {
		// A null list means nothing has been added yet, so the first name becomes the whole list.
		if(null == this.rmNameCommaSeparated) {
			this.rmNameCommaSeparated = rmName;
		} else {
			// The four checks match rmName only as a whole element: the sole entry, the first, a
			// middle one, or the last. With list "RM10", appending "RM1" matches none of them and
			// gives "RM10,RM1", where a plain substring test would have skipped it.
			if(this.rmNameCommaSeparated.equals(rmName) ||
			   this.rmNameCommaSeparated.startsWith(rmName+",") ||
			   this.rmNameCommaSeparated.contains(","+rmName+",") ||
			   this.rmNameCommaSeparated.endsWith(","+rmName) ) {
				//do nothing... rmName was already added to the list
			} else {
				// Names are joined with a bare comma and no space. A name that itself contains a
				// comma cannot be told apart from two names.
				this.rmNameCommaSeparated = new StringBuilder(this.rmNameCommaSeparated)
				                            .append(",").append(rmName).toString();
			}//else
		}//else
	}
	
	/**
	 * Add the rule name (<code>ruleName</code>) to the existing 
	 * <code>ruleIdStringCommaSeparated</code>.
	 * @param ruleName name of the rule related to the scheduled rule object.
	 */
	public void appendRuleName(final String ruleName) {
		// Same rules as appendRmName: null starts the list, and duplicates are matched as whole
		// comma-separated elements.
		if(null == this.ruleIdStringCommaSeparated) {
			this.ruleIdStringCommaSeparated = ruleName;
		} else {
			if(this.ruleIdStringCommaSeparated.equals(ruleName) ||
			   this.ruleIdStringCommaSeparated.startsWith(ruleName+",") ||
			   this.ruleIdStringCommaSeparated.contains(","+ruleName+",") ||
			   this.ruleIdStringCommaSeparated.endsWith(","+ruleName) ) {
				//do nothing... ruleName was already added to the list
			} else {
				this.ruleIdStringCommaSeparated = new StringBuilder(this.ruleIdStringCommaSeparated)
				                            .append(",").append(ruleName).toString();
			}//else
		}//else
	}	
	

	/**
	 * Add the contract name (<code>contractName</code>) to the existing 
	 * <code>contractNameCommaSeparated</code>.
	 * @param contractName name of the contract related to the scheduled rule object.
	 */
	public void appendContractName(final String contractName) {
		// Same rules as appendRmName: null starts the list, and duplicates are matched as whole
		// comma-separated elements.
		if(null == this.contractNameCommaSeparated) {
			this.contractNameCommaSeparated = contractName;
		} else {
			if(this.contractNameCommaSeparated.equals(contractName) ||
			   this.contractNameCommaSeparated.startsWith(contractName+",") ||
			   this.contractNameCommaSeparated.contains(","+contractName+",") ||
			   this.contractNameCommaSeparated.endsWith(","+contractName) ) {
				//do nothing... contractName was already added to the list
			} else {
				this.contractNameCommaSeparated = new StringBuilder(this.contractNameCommaSeparated)
				                            .append(",").append(contractName).toString();
			}//else
		}//else
	}	
	
	/**
	 * Gets whether the summarized schedule object is a program.
	 * @return true if the type is "Program".
	 */
	public boolean isProgram() {
		// Exact, case-sensitive match. A null typeKey gives false.
		return this.typeKey != null && this.typeKey.equals("Program");
	}
	/**
	 * Gets whether the summarized schedule object is a series.
	 * @return true if the type is "Series".
	 */
	public boolean isSeries() {
		// Exact, case-sensitive match. A null typeKey gives false.
		return this.typeKey != null && this.typeKey.equals("Series");
	}
	
	/**
	 * Unique identifier of the rules summary item.
	 * @return the schedule id and pool id, comma separated.
	 */
	public String getId() {
		// For example, scheduleId 42 and poolId "P7" give "42,P7". A null poolId yields "42,null",
		// because Java string concatenation renders null that way.
		return this.scheduleId+","+this.poolId;
	}
}
