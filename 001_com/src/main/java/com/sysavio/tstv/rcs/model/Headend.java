package com.sysavio.tstv.rcs.model;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Headend model.
 */
public class Headend extends BaseAuditableModel {

    // Fields

    private String headendId;
    private String communityName;
    private String countyName;
    private String countySize;
    private String stCountyCode;
    private String state;
    /**
     * Kept as a String, so leading zeros are preserved.
     */
    private String zipcode;
    private String dmaCode;
    private String dmaName;
    /**
     * Numeric, unlike the String codes around it. BigDecimal equals also compares scale, so 1.0
     * and 1.00 differ; compareTo treats them as equal.
     */
    private BigDecimal msoCode;
    /**
     * Stored as text, so ordering on it is lexicographic: "10" sorts before "9".
     */
    private String dmaRank;
    private String headendName;
    private String headendLocation;
    private String msoName;
    /**
     * Free text. Nothing here checks that it names a valid zone.
     */
    private String timeZone;
    /**
     * Starts empty so a new Headend can collect entries without a null check. setRms and the full
     * constructor replace the set itself and may leave it null.
     */
    private Set<Rm> rms = new HashSet<Rm>(0);
    /**
     * Each Lineup also refers back to a Headend through its own headend field. Adding to this set
     * does not set that field, so both sides must be kept in line by the caller.
     */
    private Set<Lineup> lineups = new HashSet<Lineup>(0);

    // Constructors

    /** default constructor */
    public Headend() {
    }

    /** minimal constructor */
    public Headend(String headendId) {
        // All other fields stay null, and both sets keep their empty defaults.
        this.headendId = headendId;
    }

    /** full constructor */
    public Headend(String headendId, String communityName,
            String countyName, String countySize, String stCountyCode,
            String state, String zipcode, String dmaCode, String dmaName,
            BigDecimal msoCode, String dmaRank, String headendName,
            String headendLocation, String msoName, String timeZone,
            String createdBy, String updatedBy, Date createDate,
            Date updateDate, Set<Rm> rms, Set<Lineup> lineups) {
        // The given sets are stored by reference, not copied. Later changes made by the caller
        // show up here, and a null argument replaces the empty default.
        super(createdBy, updatedBy, createDate, updateDate);
        this.headendId = headendId;
        this.communityName = communityName;
        this.countyName = countyName;
        this.countySize = countySize;
        this.stCountyCode = stCountyCode;
        this.state = state;
        this.zipcode = zipcode;
        this.dmaCode = dmaCode;
        this.dmaName = dmaName;
        this.msoCode = msoCode;
        this.dmaRank = dmaRank;
        this.headendName = headendName;
        this.headendLocation = headendLocation;
        this.msoName = msoName;
        this.timeZone = timeZone;
        this.rms = rms;
        this.lineups = lineups;
    }

    // Property accessors

    /**
     * @return the headendId
     */
    public String getHeadendId() {
        return headendId;
    }

    /**
     * @param headendId the headendId to set
     */
    public void setHeadendId(String headendId) {
        // Lineups carry this value again inside their LineupId. Changing it here does not update
        // those ids.
        this.headendId = headendId;
    }

    /**
     * @return the communityName
     */
    public String getCommunityName() {
        return communityName;
    }

    /**
     * @param communityName the communityName to set
     */
    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    /**
     * @return the countyName
     */
    public String getCountyName() {
        return countyName;
    }

    /**
     * @param countyName the countyName to set
     */
    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    /**
     * @return the countySize
     */
    public String getCountySize() {
        return countySize;
    }

    /**
     * @param countySize the countySize to set
     */
    public void setCountySize(String countySize) {
        this.countySize = countySize;
    }

    /**
     * @return the stCountyCode
     */
    public String getStCountyCode() {
        return stCountyCode;
    }

    /**
     * @param stCountyCode the stCountyCode to set
     */
    public void setStCountyCode(String stCountyCode) {
        this.stCountyCode = stCountyCode;
    }

    /**
     * @return the state
     */
    public String getState() {
        return state;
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
        return zipcode;
    }

    /**
     * @param zipcode the zipcode to set
     */
    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    /**
     * @return the dmaCode
     */
    public String getDmaCode() {
        return dmaCode;
    }

    /**
     * @param dmaCode the dmaCode to set
     */
    public void setDmaCode(String dmaCode) {
        this.dmaCode = dmaCode;
    }

    /**
     * @return the dmaName
     */
    public String getDmaName() {
        return dmaName;
    }

    /**
     * @param dmaName the dmaName to set
     */
    public void setDmaName(String dmaName) {
        this.dmaName = dmaName;
    }

    /**
     * @return the msoCode
     */
    public BigDecimal getMsoCode() {
        return msoCode;
    }

    /**
     * @param msoCode the msoCode to set
     */
    public void setMsoCode(BigDecimal msoCode) {
        this.msoCode = msoCode;
    }

    /**
     * @return the dmaRank
     */
    public String getDmaRank() {
        return dmaRank;
    }

    /**
     * @param dmaRank the dmaRank to set
     */
    public void setDmaRank(String dmaRank) {
        this.dmaRank = dmaRank;
    }

    /**
     * @return the headendName
     */
    public String getHeadendName() {
        return headendName;
    }

    /**
     * @param headendName the headendName to set
     */
    public void setHeadendName(String headendName) {
        this.headendName = headendName;
    }

    /**
     * @return the headendLocation
     */
    public String getHeadendLocation() {
        return headendLocation;
    }

    /**
     * @param headendLocation the headendLocation to set
     */
    public void setHeadendLocation(String headendLocation) {
        this.headendLocation = headendLocation;
    }

    /**
     * @return the msoName
     */
    public String getMsoName() {
        return msoName;
    }

    /**
     * @param msoName the msoName to set
     */
    public void setMsoName(String msoName) {
        this.msoName = msoName;
    }

    /**
     * @return the timeZone
     */
    public String getTimeZone() {
        return timeZone;
    }

    /**
     * @param timeZone the timeZone to set
     */
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * @return the rms
     */
    public Set<Rm> getRms() {
        // Returns the live set, so changes made through it alter this Headend directly.
        return rms;
    }

    /**
     * @param rms the rms to set
     */
    public void setRms(Set<Rm> rms) {
        this.rms = rms;
    }

    /**
     * @return the lineups
     */
    public Set<Lineup> getLineups() {
        return lineups;
    }

    /**
     * @param lineups the lineups to set
     */
    public void setLineups(Set<Lineup> lineups) {
        this.lineups = lineups;
    }

}
