/*
 * Gathers everything about one RM in a single object. It holds the addressing, the ADI export
 * retry settings, the blackout settings and the keep-running settings, and the same type is
 * carried inside a Config and an RMStatusResponse. Pools, and through them channels and RTCs, hang
 * off poolSet, and the ADI XML sites sit in a separate set; both sets start empty. Boxed fields
 * such as bfsPort, preProvisioningInterval and stopSupported can stay null, while the primitive
 * ones default to 0 or false.
 */
package com.sysavio.tstv.rcsrminterface.model;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * RM (recording manager) as configured by RCS (RMConfig) and as reported
 * by the RM (RMStatus).
 */
public class RM {

	private Long id;
	private String name;
	private String ipAddress;
	/**
	 * Primitive int, so an RM built without setPort carries 0 here; bfsPort below is boxed and
	 * stays null instead.
	 */
	private int port;
	private String bfsIpAddress;
	private Integer bfsPort;
	/**
	 * Paired with adiExportAttemptInterval; both are int and read 0 when not set.
	 */
	private int adiExportAttempts;
	private int adiExportAttemptInterval;
	/** URL the RM posts recording status reports to */
	private String rcsUrl;
	/** true when RCS requests the RM online */
	private boolean keepRunning;
	private String packagerUrl;
	private String rmType;
	/**
	 * Primitive boolean, so it reads false unless setForceReset(true) is called.
	 */
	private boolean forceReset;
	private Integer preProvisioningInterval;
	private Integer startBlackout;
	private Integer stopBlackout;
	private Boolean stopSupported;
	/**
	 * A Calendar keeps its own time zone along with the instant.
	 */
	private Calendar updateDate;
	/** reported by the RM */
	private RMStatus operationalState;
	/** reported by the RM */
	private String version;
	/**
	 * A single window, not a set; it is null until setMaintenanceWindow is called.
	 */
	private MaintenanceWindow maintenanceWindow;
	/**
	 * Both sets are HashSets of objects that do not override equals or hashCode, so duplicates are
	 * judged by identity, not by id.
	 */
	private Set<AdiXmlSite> adiXmlSites = new HashSet<AdiXmlSite>();
	private Set<Pool> poolSet = new HashSet<Pool>();

	public RM() {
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

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setBfsIpAddress(String bfsIpAddress) {
		this.bfsIpAddress = bfsIpAddress;
	}

	public void setBfsPort(Integer bfsPort) {
		this.bfsPort = bfsPort;
	}

	public void setAdiExportAttempts(int adiExportAttempts) {
		this.adiExportAttempts = adiExportAttempts;
	}

	public void setAdiExportAttemptInterval(int adiExportAttemptInterval) {
		this.adiExportAttemptInterval = adiExportAttemptInterval;
	}

	public String getRcsUrl() {
		return rcsUrl;
	}

	public void setRcsUrl(String rcsUrl) {
		this.rcsUrl = rcsUrl;
	}

	public boolean getKeepRunning() {
		return keepRunning;
	}

	public void setKeepRunning(boolean keepRunning) {
		this.keepRunning = keepRunning;
	}

	public void setPackagerUrl(String packagerUrl) {
		this.packagerUrl = packagerUrl;
	}

	public void setRmType(String rmType) {
		this.rmType = rmType;
	}

	public void setForceReset(boolean forceReset) {
		this.forceReset = forceReset;
	}

	public void setPreProvisioningInterval(Integer preProvisioningInterval) {
		this.preProvisioningInterval = preProvisioningInterval;
	}

	public void setStartBlackout(Integer startBlackout) {
		this.startBlackout = startBlackout;
	}

	public void setStopBlackout(Integer stopBlackout) {
		this.stopBlackout = stopBlackout;
	}

	public void setStopSupported(Boolean stopSupported) {
		this.stopSupported = stopSupported;
	}

	public void setUpdateDate(Calendar updateDate) {
		this.updateDate = updateDate;
	}

	public RMStatus getOperationalState() {
		return operationalState;
	}

	public void setOperationalState(RMStatus operationalState) {
		this.operationalState = operationalState;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setMaintenanceWindow(MaintenanceWindow maintenanceWindow) {
		this.maintenanceWindow = maintenanceWindow;
	}

	public Set<AdiXmlSite> getAdiXmlSites() {
		return adiXmlSites;
	}

	public void setAdiXmlSites(Set<AdiXmlSite> adiXmlSites) {
		this.adiXmlSites = adiXmlSites;
	}

	public Set<Pool> getPoolSet() {
		return poolSet;
	}

	public void setPoolSet(Set<Pool> poolSet) {
		this.poolSet = poolSet;
	}
}
