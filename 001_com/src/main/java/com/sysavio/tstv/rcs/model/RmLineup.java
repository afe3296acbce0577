/*
 * Holds the settings of one lineup on one RM: multicast address and port, SD and HD bitrate
 * bounds, offset, channel number, location and a sentToRm flag. It links back to its Rm, whose
 * rmLineups set holds these entries. Rm.getRmLineup searches that set by the lineup's station id,
 * and Rm.updateSentToRmFlag sets the flag on every entry. Identity comes from the composite
 * RmLineupId key.
 */
package com.sysavio.tstv.rcs.model;

import java.util.Date;

/**
 * RmLineup Model Object Definition.
 * This class represents the model objects for the table.
 */
public class RmLineup extends BaseAuditableModel{
	
	//rmLineup model definition
	private RmLineupId id;
	/**
	 * Rm.getRmLineup reads lineup.getStation().getStationId(), so an entry held in an Rm's set
	 * needs a lineup with a station.
	 */
	private Lineup lineup;
	private Rm rm;
	private String multicastIpAddress;
	private Integer multicastPort;
	private Long sdMinBitrate;
	private Long sdMaxBitrate;
	private Long hdMinBitrate;
	private Long hdMaxBitrate;
	private Long offset;
	private Long channelNumber;
	/**
	 * Starts false in every constructor; Rm.updateSentToRmFlag sets it together with the RM's own
	 * flag and those of its sites and RTCs.
	 */
	private boolean sentToRm;
	private String location;
	
	
	
	public RmLineup() {
    	super();
    	sentToRm = false;
	} 
	
	/**
	 * The base no-arg constructor runs implicitly here, so no audit values are passed in.
	 */
	public RmLineup(RmLineupId id, Lineup lineup, Rm rm) {
		this.id = id;
		this.lineup = lineup;
		this.rm = rm;
		sentToRm = false;
		
	}

	/**
	 * Mind the argument order: location comes after updatedBy and before the two dates, not in
	 * field order.
	 */
	public RmLineup(RmLineupId id, Lineup sgLineup, Rm rm,String multicastIpAddress,
			Integer multicastPort, Long sdMinBitrate, Long sdMaxBitrate,
			Long hdMinBitrate, Long hdMaxBitrate, Long offset, Long channelNumber, String createdBy, String updatedBy, String location, Date createDate, Date updateDate) {
		super(createdBy, updatedBy, createDate, updateDate);
		this.id = id;
		this.lineup = sgLineup;
		this.rm = rm;
		this.multicastIpAddress = multicastIpAddress;
		this.multicastPort = multicastPort;
		this.sdMinBitrate = sdMinBitrate;
		this.sdMaxBitrate = sdMaxBitrate;
		this.hdMinBitrate = hdMinBitrate;
		this.hdMaxBitrate = hdMaxBitrate;
		this.offset = offset;
		this.channelNumber = channelNumber;
		sentToRm = false;
		this.location = location;
	}
	
	/**
	 * @return the sentToRm
	 */
	public boolean isSentToRm() {
		return sentToRm;
	}

	/**
	 * @param sentToRm the sentToRm to set
	 */
	public void setSentToRm(boolean sentToRm) {
		this.sentToRm = sentToRm;
	}

	public Long getChannelNumber() {
		return channelNumber;
	}

	public void setChannelNumber(Long channelNumber) {
		this.channelNumber = channelNumber;
	}
	
	public RmLineupId getId() {
		return id;
	}

	public void setId(RmLineupId id) {
		this.id = id;
	}

	public Lineup getLineup() {
		return lineup;
	}

	public void setLineup(Lineup lineup) {
		this.lineup = lineup;
	}

	public Long getOffset() {
		return offset;
	}

	public void setOffset(Long offset) {
		this.offset = offset;
	}

	public Rm getRm() {
		return rm;
	}

	public void setRm(Rm rm) {
		this.rm = rm;
	}

	public String getMulticastIpAddress() {
		return multicastIpAddress;
	}

	public void setMulticastIpAddress(String multicastIpAddress) {
		this.multicastIpAddress = multicastIpAddress;
	}

	public Integer getMulticastPort() {
		return multicastPort;
	}

	public void setMulticastPort(Integer multicastPort) {
		this.multicastPort = multicastPort;
	}

	public Long getSdMinBitrate() {
		return sdMinBitrate;
	}

	public void setSdMinBitrate(Long sdMinBitrate) {
		this.sdMinBitrate = sdMinBitrate;
	}

	public Long getSdMaxBitrate() {
		return sdMaxBitrate;
	}

	public void setSdMaxBitrate(Long sdMaxBitrate) {
		this.sdMaxBitrate = sdMaxBitrate;
	}

	public Long getHdMinBitrate() {
		return hdMinBitrate;
	}

	public void setHdMinBitrate(Long hdMinBitrate) {
		this.hdMinBitrate = hdMinBitrate;
	}

	public Long getHdMaxBitrate() {
		return hdMaxBitrate;
	}

	public void setHdMaxBitrate(Long hdMaxBitrate) {
		this.hdMaxBitrate = hdMaxBitrate;
	}

	public String getLocation() {
	    return location;
	}

	public void setLocation(String location) {
	    this.location = location;
    }
}
