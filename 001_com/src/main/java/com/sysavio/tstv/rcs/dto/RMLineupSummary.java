/*
 * Holds one lineup-to-RM assignment for display: the RmLineupId, the Lineup and Rm objects,
 * multicast address and port, SD and HD bitrate bounds, an offset, a channel number and a
 * location. Values such as port and bitrates are kept as Strings exactly as supplied. Station
 * details and the deleteSafe flag are not constructor arguments and must be set through their
 * setters. encodeHTML then escapes the station name and call sign in place before they are shown.
 */
package com.sysavio.tstv.rcs.dto;

import com.sysavio.tstv.rcs.model.BaseModel;
import com.sysavio.tstv.rcs.model.Lineup;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.model.RmLineupId;
import com.sysavio.tstv.rcs.util.CommonUtils;

public class RMLineupSummary extends BaseModel {

	private RmLineupId id;
	private Lineup lineup;
	private Rm rm;
	/**
	 * Kept as text; no format check is made on the address or the port.
	 */
	private String multicastIpAddress;
	private String multicastPort;
	private String sdMinBitrate;
	private String sdMaxBitrate;
	private String hdMinBitrate;
	private String hdMaxBitrate;
	private String offset;
	private String callSign;
	private String stationName;
	private String stationId;
	private String channelNumber;	
	/**
	 * Stays false until setDeleteSafe is called, since neither constructor sets it.
	 */
	private boolean deleteSafe;
	private String location;
	
	/**
	 * Leaves every field null or false, so each field can be filled through its setter.
	 */
	public RMLineupSummary() {
	}
	
	/**
	 * Copies twelve values one to one; callSign, stationName, stationId and deleteSafe stay null
	 * or false.
	 */
	public RMLineupSummary(RmLineupId id, Lineup lineup, Rm rm,  
			String multicastIpAddress, String multicastPort,
			String sdMinBitrate, String sdMaxBitrate, String hdMinBitrate,
			String hdMaxBitrate, String offset, String channelNumber, String location) {
		this.id = id;
		this.lineup = lineup;
		this.rm = rm;
		this.multicastIpAddress = multicastIpAddress;
		this.multicastPort = multicastPort;
		this.sdMinBitrate = sdMinBitrate;
		this.sdMaxBitrate = sdMaxBitrate;
		this.hdMinBitrate = hdMinBitrate;
		this.hdMaxBitrate = hdMaxBitrate;
		this.offset = offset;
		this.channelNumber = channelNumber;
		this.location = location;
	}

	public String getChannelNumber() {
		return channelNumber;
	}

	public void setChannelNumber(String channelNumber) {
		this.channelNumber = channelNumber;
	}

	public String getCallSign() {
		return callSign;
	}

	public void setCallSign(String callSign) {
		this.callSign = callSign;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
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

	public String getMulticastPort() {
		return multicastPort;
	}

	public void setMulticastPort(String multicastPort) {
		this.multicastPort = multicastPort;
	}

	public String getSdMinBitrate() {
		return sdMinBitrate;
	}

	public void setSdMinBitrate(String sdMinBitrate) {
		this.sdMinBitrate = sdMinBitrate;
	}

	public String getSdMaxBitrate() {
		return sdMaxBitrate;
	}

	public void setSdMaxBitrate(String sdMaxBitrate) {
		this.sdMaxBitrate = sdMaxBitrate;
	}

	public String getHdMinBitrate() {
		return hdMinBitrate;
	}

	public void setHdMinBitrate(String hdMinBitrate) {
		this.hdMinBitrate = hdMinBitrate;
	}

	public String getHdMaxBitrate() {
		return hdMaxBitrate;
	}

	public void setHdMaxBitrate(String hdMaxBitrate) {
		this.hdMaxBitrate = hdMaxBitrate;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}
	
	public boolean isDeleteSafe() {
		return deleteSafe;
	}

	public void setDeleteSafe(boolean deleteSafe) {
		this.deleteSafe = deleteSafe;
	}	
	
	/**
	 * Only stationName and callSign pass through CommonUtils.stringToHTMLString; the address,
	 * port, bitrate, offset, channel number and location fields come back unchanged.
	 */
	public void encodeHTML(){
		this.stationName = CommonUtils.stringToHTMLString(this.stationName);
		this.callSign = CommonUtils.stringToHTMLString(callSign);
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

}
