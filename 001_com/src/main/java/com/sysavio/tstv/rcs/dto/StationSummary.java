package com.sysavio.tstv.rcs.dto;

import com.sysavio.tstv.rcs.model.BaseModel;
import com.sysavio.tstv.rcs.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * the Station class is a data structure that list the pertinent station information
 * for presentation on the UI.
 *
 */
public class StationSummary extends BaseModel implements Comparable<StationSummary>  {
	
	private static final long serialVersionUID = 1L;

	/** holds the unique id of the station. */
	private String stationId;
	
	/** holds the station's name. */
	private String stationName;
	
	/** holds the station's call sign. */
	private String callSign;
	
	/** holds the station's affiliation. */
	private String affiliation;
	
	/** List of mlans that this station belongs to. */
	private List<RmSummary> rmSummaryList = new ArrayList<RmSummary>(2);
	
	/** holds a list of mlans names that this station belongs to. */
	private String rmNamesCommaSeparated;
	
	/** holds the station's channel number. */
	private String channelNumber;	

	/**
	 * Constructor initializes with id, name and call sign.
	 * @param stationId id of the station.
	 * @param stationName name of the station.
	 * @param callSign call sign of the station.
	 */
	public StationSummary(final String stationId, final String stationName, final String callSign) {
		// Constructors chain 5 to 4 to 3 to 2 arguments, so id and call sign are always set first
		// by the two-argument form.
		this(stationId, callSign);
		this.stationName = stationName;
	}
	
	/**
	 * Constructor initializes with id, name, call sign, and affiliation.
	 * @param stationId id of the station.
	 * @param stationName name of the station.
	 * @param callSign call sign of the station.
	 * @param affiliation affiliation of the station.
	 */
	public StationSummary(final String stationId, final String stationName, final String callSign, final String affiliation) {
		this(stationId, stationName, callSign);
		this.affiliation = affiliation;
	}
	
	
	/**
	 * Constructor initializes with id, name, call sign, affiliation and channel number.
	 * @param stationId id of the station.
	 * @param stationName name of the station.
	 * @param callSign call sign of the station.
	 * @param affiliation affiliation of the station.
	 * @param channelNumber channel number of the station.
	 */
	public StationSummary(final String stationId, final String stationName, final String callSign, final String affiliation, 
							final String channelNumber) {
		this(stationId, stationName, callSign, affiliation);
		this.channelNumber = channelNumber;
	}	
	
	
	/**
	 * Constructor initializes with id and call sign.
	 * @param stationId station unique identifier.
	 * @param callSign station call sign.
	 */
	public StationSummary(final String stationId, final String callSign) {
		super();
		this.stationId = stationId;
		this.callSign = callSign;
	}

	/*
	 * #################################################
	  * Start of Getters and setters. 
	  * #################################################
	*/	

	/**
	 * holds the unique id of the station.
	 * @return unique id of the station.
	 */
	public String getStationId() {
		return stationId;
	}

	/**
	 * sets the unique id of the station.
	 * @param stationId unique id of the station to set.
	 */
	public void setStationId(final String stationId) {
		this.stationId = stationId;
	}

	/**
	 * holds the station's name
	 * @return station's name
	 */
	public String getStationName() {
		return stationName;
	}

	/**
	 * sets the station's name
	 * @param stationName station's name to set.
	 */
	public void setStationName(final String stationName) {
		this.stationName = stationName;
	}
	
	/**
	 * holds the station's call sign
	 * @return station's call sign
	 */
	public String getCallSign() {
		return callSign;
	}
	
	/**
	 * sets the station's call sign
	 * @param callSign station's call sign
	 */
	public void setCallSign(final String callSign) {
		this.callSign = callSign;
	}
	
	/**
	 * gets the station's affiliation.
	 * @return station's affiliation.
	 */
	public String getAffiliation() {
		return affiliation;
	}
	
	/**
	 * sets the station's affiliation.
	 * @param affiliation station's affiliation
	 */
	public void setAffiliation(final String affiliation) {
		this.affiliation = affiliation;
	}
	
	/**
	 * Compares current station with the given <code>StationSummary</code>
	 * based on their callSign.
	 * @param o station to be compared
	 * @return 1 if <code>o</code> or its call sign is null; -1 if this station
	 *         has no call sign; otherwise the case-insensitive comparison of the call signs.
	 */
	@Override
	public int compareTo(final StationSummary o) {
		int returnValue = 1;
		
		// A null other station, or one without a call sign, gives 1, placing this station after
		// it.
		if(null != o && null != o.getCallSign()) {
			// When this station's call sign is null or empty, the result is -1 whatever the other
			// holds.
			if(null != this.callSign && !this.callSign.isEmpty()) {
				// Leading and trailing spaces and letter case are ignored, so " abc" and "ABC"
				// compare as 0.
				returnValue = this.callSign.trim().compareToIgnoreCase(o.getCallSign().trim());
			} else {
				returnValue = -1;
			}//if
		}//if
		
		return returnValue;
	}
	
	/**
	 * Checks if the passed <code>obj</code> in the same as 
	 * the current station.
	 * @param obj object to be compared with current station.
	 * @return true if both objects hold the same station Id; else false.
	 */
	@Override
	public boolean equals(final Object obj) {
		boolean isEquals = false;
		
		// Equality rests on stationId alone; name, call sign and the other fields are ignored.
		if(null != obj && obj instanceof StationSummary) {
			StationSummary aStation = (StationSummary)obj;
			// Two stations that both have a null id are never equal.
			if(null == aStation.getStationId()) {
				isEquals = false;
			} else {
				isEquals = aStation.getStationId().equals(this.stationId);
			}
		}
		
		return isEquals;
	}
	
	/**
	 * Computes the hash code from the station Id, consistent with <code>equals</code>.
	 * @return hash code of the station.
	 */
	@Override
	public int hashCode() {
		// Uses only stationId so that equal stations share a hash. A null id hashes to 0.
		return (null == this.stationId) ? 0 : this.stationId.hashCode();
	}
	
	/**
	 * Gets the station's channel number.
	 * @return the channelNumber of the station.
	 */
	public String getChannelNumber() {
		return channelNumber;
	}
	
	/**
	 * sets the station's channel number.
	 * @param channelNumber the station's channel number to set.
	 */
	public void setChannelNumber(final String channelNumber) {
		this.channelNumber = channelNumber;
	}	
	
	/**
	 * replace all station's text property that needs to be HTML encoded.
	 */
	public void encodeHTML() {
		// Fields are replaced in place, so later getters return the encoded text. stationId and
		// rmNamesCommaSeparated are left unencoded.
		this.stationName = 		  CommonUtils.stringToHTMLString(this.stationName);
		this.channelNumber = CommonUtils.stringToHTMLString(this.channelNumber);
		this.callSign = 		  CommonUtils.stringToHTMLString(this.callSign);
		this.affiliation = 		  CommonUtils.stringToHTMLString(this.affiliation);
	}
	
	/**
	 * holds a list of mlans names that this station belongs to.
	 * @return the comma separated mlans names.
	 */
	public String getRmNamesCommaSeparated() {
		return rmNamesCommaSeparated;
	}

	/**
	 * sets the names of the mlans that this station belongs to (comma separated).
	 * @param rmNamesCommaSeparated mlans names.
	 */
	public void setRmNamesCommaSeparated(final String rmNamesCommaSeparated) {
		this.rmNamesCommaSeparated = rmNamesCommaSeparated;
	}	
}
