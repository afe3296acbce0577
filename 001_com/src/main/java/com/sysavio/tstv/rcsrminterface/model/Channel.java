/*
 * Holds one channel's configuration as sent to an RM: its multicast source, the HD and SD bitrate
 * bounds, and the RM and pool it belongs to. A Pool keeps channels in a HashSet. Channel does not
 * override equals or hashCode, so that set compares instances by identity.
 */
package com.sysavio.tstv.rcsrminterface.model;

/**
 * Channel (station) recorded by a pool.
 */
public class Channel {

	/** station id */
	private String id;
	private String name;
	private String multicastIpAddress;
	/**
	 * Boxed Integer, so it stays null when no port is given. The bitrate fields below are int and
	 * default to 0.
	 */
	private Integer multicastPort;
	private int hdMaxBitrate;
	private int hdMinBitrate;
	private int sdMaxBitrate;
	private int sdMinBitrate;
	private Long rmId;
	private Long poolId;
	private String callSign;
	private String location;

	public Channel() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMulticastIpAddress(String multicastIpAddress) {
		this.multicastIpAddress = multicastIpAddress;
	}

	public void setMulticastPort(Integer multicastPort) {
		this.multicastPort = multicastPort;
	}

	public void setHdMaxBitrate(int hdMaxBitrate) {
		this.hdMaxBitrate = hdMaxBitrate;
	}

	public void setHdMinBitrate(int hdMinBitrate) {
		this.hdMinBitrate = hdMinBitrate;
	}

	public void setSdMaxBitrate(int sdMaxBitrate) {
		this.sdMaxBitrate = sdMaxBitrate;
	}

	public void setSdMinBitrate(int sdMinBitrate) {
		this.sdMinBitrate = sdMinBitrate;
	}

	public void setRmId(Long rmId) {
		this.rmId = rmId;
	}

	public void setPoolId(Long poolId) {
		this.poolId = poolId;
	}

	public void setCallSign(String callSign) {
		this.callSign = callSign;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
