package com.sysavio.tstv.rcs.model;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Lineup model.
 */
public class Lineup extends BaseAuditableModel {

    // Fields
    private LineupId id;
    /**
     * LineupId also holds headendId and stationId. Nothing here keeps them equal to the ids of
     * headend and station, so set both together.
     */
    private Headend headend;
    private Station station;
    private String device;
    private String tmsChannel;
    private String serviceTier;
    /**
     * Calendar is mutable, and the getters hand out the stored instance. A caller changing it
     * changes this lineup.
     */
    private Calendar effectiveDate;
    /**
     * Nothing here checks that this falls after effectiveDate.
     */
    private Calendar expirationDate;
    /**
     * Starts empty. The full constructor and setRmLineups replace it and may leave it null.
     */
    private Set<RmLineup> rmLineups = new HashSet<RmLineup>(0);

    // Constructors

    /** default constructor */
    public Lineup() {
    }

    /** minimal constructor */
    public Lineup(LineupId id, Headend headend, Station station) {
        // No audit fields are passed, so they stay as the no-argument base constructor leaves
        // them.
        this.id = id;
        this.headend = headend;
        this.station = station;
    }

    /** full constructor */
    public Lineup(LineupId id, Headend headend,
            Station station, String device, String tmsChannel,
            String serviceTier, Calendar effectiveDate,
            Calendar expirationDate, Set<RmLineup> rmLineups,
            String createdBy, String updatedBy, Date createDate,
            Date updateDate) {
        // Unlike Headend's full constructor, the collection argument comes before the audit
        // fields.
        super(createdBy, updatedBy, createDate, updateDate);
        this.id = id;
        this.headend = headend;
        this.station = station;
        this.device = device;
        this.tmsChannel = tmsChannel;
        this.serviceTier = serviceTier;
        this.effectiveDate = effectiveDate;
        this.expirationDate = expirationDate;
        this.rmLineups = rmLineups;
    }

    // Property accessors

    /**
     * @return the id
     */
    public LineupId getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(LineupId id) {
        this.id = id;
    }

    /**
     * @return the headend
     */
    public Headend getHeadend() {
        return headend;
    }

    /**
     * @param headend the headend to set
     */
    public void setHeadend(Headend headend) {
        this.headend = headend;
    }

    /**
     * @return the station
     */
    public Station getStation() {
        return station;
    }

    /**
     * @param station the station to set
     */
    public void setStation(Station station) {
        this.station = station;
    }

    /**
     * @return the device
     */
    public String getDevice() {
        return device;
    }

    /**
     * @param device the device to set
     */
    public void setDevice(String device) {
        this.device = device;
    }

    /**
     * @return the tmsChannel
     */
    public String getTmsChannel() {
        return tmsChannel;
    }

    /**
     * @param tmsChannel the tmsChannel to set
     */
    public void setTmsChannel(String tmsChannel) {
        this.tmsChannel = tmsChannel;
    }

    /**
     * @return the serviceTier
     */
    public String getServiceTier() {
        return serviceTier;
    }

    /**
     * @param serviceTier the serviceTier to set
     */
    public void setServiceTier(String serviceTier) {
        this.serviceTier = serviceTier;
    }

    /**
     * @return the effectiveDate
     */
    public Calendar getEffectiveDate() {
        return effectiveDate;
    }

    /**
     * @param effectiveDate the effectiveDate to set
     */
    public void setEffectiveDate(Calendar effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    /**
     * @return the expirationDate
     */
    public Calendar getExpirationDate() {
        return expirationDate;
    }

    /**
     * @param expirationDate the expirationDate to set
     */
    public void setExpirationDate(Calendar expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * @return the rmLineups
     */
    public Set<RmLineup> getRmLineups() {
        return rmLineups;
    }

    /**
     * @param rmLineups the rmLineups to set
     */
    public void setRmLineups(Set<RmLineup> rmLineups) {
        this.rmLineups = rmLineups;
    }

}
