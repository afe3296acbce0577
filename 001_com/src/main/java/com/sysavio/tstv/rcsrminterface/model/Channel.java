package com.sysavio.tstv.rcsrminterface.model;

/**
 * Channel (station) recorded by a pool.
 */
public class Channel {

	/** station id */
	private String id;
	private String name;
	private String multicastIpAddress;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public int getHdMaxBitrate() {
		return hdMaxBitrate;
	}

	public void setHdMaxBitrate(int hdMaxBitrate) {
		this.hdMaxBitrate = hdMaxBitrate;
	}

	public int getHdMinBitrate() {
		return hdMinBitrate;
	}

	public void setHdMinBitrate(int hdMinBitrate) {
		this.hdMinBitrate = hdMinBitrate;
	}

	public int getSdMaxBitrate() {
		return sdMaxBitrate;
	}

	public void setSdMaxBitrate(int sdMaxBitrate) {
		this.sdMaxBitrate = sdMaxBitrate;
	}

	public int getSdMinBitrate() {
		return sdMinBitrate;
	}

	public void setSdMinBitrate(int sdMinBitrate) {
		this.sdMinBitrate = sdMinBitrate;
	}

	public Long getRmId() {
		return rmId;
	}

	public void setRmId(Long rmId) {
		this.rmId = rmId;
	}

	public Long getPoolId() {
		return poolId;
	}

	public void setPoolId(Long poolId) {
		this.poolId = poolId;
	}

	public String getCallSign() {
		return callSign;
	}

	public void setCallSign(String callSign) {
		this.callSign = callSign;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
