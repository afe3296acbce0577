/*
 * Describes one recorder of a pool: its address, service name, capacity and login credentials, the
 * pool and RM it belongs to, and the state fields that come back from the RM. Pool keeps RTCs in a
 * HashSet. RTC does not override equals or hashCode, so membership in that set is by identity.
 */
package com.sysavio.tstv.rcsrminterface.model;

/**
 * RTC (recorder) of a pool.
 */
public class RTC {

	private Long id;
	private String name;
	private String ipAddress;
	/**
	 * A primitive int like capacity, so both read 0 when not set.
	 */
	private int port;
	private String serviceName;
	private int capacity;
	/** true when RCS requests the RTC online */
	private boolean keepRunning;
	private Long poolId;
	private Long rmId;
	private String domain;
	/**
	 * Paired with domain and password to form the RTC login.
	 */
	private String userId;
	/** encrypted with StringEncryptDecryptUtil */
	private String password;
	/**
	 * Null until set. When the state is built from an int through RTCStatus.valueOf, an unknown
	 * code such as 2 becomes Down.
	 */
	private RTCStatus operationalState;
	/** reported by the RM */
	private String hostIpAddress;
	/** reported by the RM */
	private String version;

	public RTC() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public boolean getKeepRunning() {
		return keepRunning;
	}

	public void setKeepRunning(boolean keepRunning) {
		this.keepRunning = keepRunning;
	}

	public void setPoolId(Long poolId) {
		this.poolId = poolId;
	}

	public void setRmId(Long rmId) {
		this.rmId = rmId;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public RTCStatus getOperationalState() {
		return operationalState;
	}

	public void setOperationalState(RTCStatus operationalState) {
		this.operationalState = operationalState;
	}

	public String getHostIpAddress() {
		return hostIpAddress;
	}

	public void setHostIpAddress(String hostIpAddress) {
		this.hostIpAddress = hostIpAddress;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
