package com.sysavio.tstv.rcs.model;

import java.util.HashSet;
import java.util.Set;

/**
 * Station (channel) model, loaded from the EPG.
 */
public class Station extends BaseAuditableModel {

	// Fields

	private String stationId;
	private String stationName;
	private String timeZone;
	private String callSign;
	private String city;
	private String state;
	private String zipcode;
	private String country;
	private String dmaName;
	private String dmaNumber;
	private String fccChannelNum;
	private String affiliation;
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
	private String stationLocked;
	private Set<Lineup> lineups = new HashSet<Lineup>(0);

	// Constructors

	/** default constructor */
	public Station() {
	}

	// Property accessors

	/**
	 * @return the stationId
	 */
	public String getStationId() {
		return this.stationId;
	}

	/**
	 * @param stationId the stationId to set
	 */
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	/**
	 * @return the stationName
	 */
	public String getStationName() {
		return this.stationName;
	}

	/**
	 * @param stationName the stationName to set
	 */
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	/**
	 * @return the timeZone
	 */
	public String getTimeZone() {
		return this.timeZone;
	}

	/**
	 * @param timeZone the timeZone to set
	 */
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * @return the callSign
	 */
	public String getCallSign() {
		return this.callSign;
	}

	/**
	 * @param callSign the callSign to set
	 */
	public void setCallSign(String callSign) {
		this.callSign = callSign;
	}

	/**
	 * @return the city
	 */
	public String getCity() {
		return this.city;
	}

	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return this.state;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @return the zipcode
	 */
	public String getZipcode() {
		return this.zipcode;
	}

	/**
	 * @param zipcode the zipcode to set
	 */
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	/**
	 * @return the country
	 */
	public String getCountry() {
		return this.country;
	}

	/**
	 * @param country the country to set
	 */
	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * @return the dmaName
	 */
	public String getDmaName() {
		return this.dmaName;
	}

	/**
	 * @param dmaName the dmaName to set
	 */
	public void setDmaName(String dmaName) {
		this.dmaName = dmaName;
	}

	/**
	 * @return the dmaNumber
	 */
	public String getDmaNumber() {
		return this.dmaNumber;
	}

	/**
	 * @param dmaNumber the dmaNumber to set
	 */
	public void setDmaNumber(String dmaNumber) {
		this.dmaNumber = dmaNumber;
	}

	/**
	 * @return the fccChannelNum
	 */
	public String getFccChannelNum() {
		return this.fccChannelNum;
	}

	/**
	 * @param fccChannelNum the fccChannelNum to set
	 */
	public void setFccChannelNum(String fccChannelNum) {
		this.fccChannelNum = fccChannelNum;
	}

	/**
	 * @return the affiliation
	 */
	public String getAffiliation() {
		return this.affiliation;
	}

	/**
	 * @param affiliation the affiliation to set
	 */
	public void setAffiliation(String affiliation) {
		this.affiliation = affiliation;
	}

	/**
	 * @return the userData1
	 */
	public String getUserData1() {
		return this.userData1;
	}

	/**
	 * @param userData1 the userData1 to set
	 */
	public void setUserData1(String userData1) {
		this.userData1 = userData1;
	}

	/**
	 * @return the userData2
	 */
	public String getUserData2() {
		return this.userData2;
	}

	/**
	 * @param userData2 the userData2 to set
	 */
	public void setUserData2(String userData2) {
		this.userData2 = userData2;
	}

	/**
	 * @return the userData3
	 */
	public String getUserData3() {
		return this.userData3;
	}

	/**
	 * @param userData3 the userData3 to set
	 */
	public void setUserData3(String userData3) {
		this.userData3 = userData3;
	}

	/**
	 * @return the userData4
	 */
	public String getUserData4() {
		return this.userData4;
	}

	/**
	 * @param userData4 the userData4 to set
	 */
	public void setUserData4(String userData4) {
		this.userData4 = userData4;
	}

	/**
	 * @return the userData5
	 */
	public String getUserData5() {
		return this.userData5;
	}

	/**
	 * @param userData5 the userData5 to set
	 */
	public void setUserData5(String userData5) {
		this.userData5 = userData5;
	}

	/**
	 * @return the userData6
	 */
	public String getUserData6() {
		return this.userData6;
	}

	/**
	 * @param userData6 the userData6 to set
	 */
	public void setUserData6(String userData6) {
		this.userData6 = userData6;
	}

	/**
	 * @return the userData7
	 */
	public String getUserData7() {
		return this.userData7;
	}

	/**
	 * @param userData7 the userData7 to set
	 */
	public void setUserData7(String userData7) {
		this.userData7 = userData7;
	}

	/**
	 * @return the userData8
	 */
	public String getUserData8() {
		return this.userData8;
	}

	/**
	 * @param userData8 the userData8 to set
	 */
	public void setUserData8(String userData8) {
		this.userData8 = userData8;
	}

	/**
	 * @return the userData9
	 */
	public String getUserData9() {
		return this.userData9;
	}

	/**
	 * @param userData9 the userData9 to set
	 */
	public void setUserData9(String userData9) {
		this.userData9 = userData9;
	}

	/**
	 * @return the userData10
	 */
	public String getUserData10() {
		return this.userData10;
	}

	/**
	 * @param userData10 the userData10 to set
	 */
	public void setUserData10(String userData10) {
		this.userData10 = userData10;
	}

	/**
	 * @return the stationLocked
	 */
	public String getStationLocked() {
		return this.stationLocked;
	}

	/**
	 * @param stationLocked the stationLocked to set
	 */
	public void setStationLocked(String stationLocked) {
		this.stationLocked = stationLocked;
	}

	/**
	 * @return the lineups
	 */
	public Set<Lineup> getLineups() {
		return this.lineups;
	}

	/**
	 * @param lineups the lineups to set
	 */
	public void setLineups(Set<Lineup> lineups) {
		this.lineups = lineups;
	}

}
