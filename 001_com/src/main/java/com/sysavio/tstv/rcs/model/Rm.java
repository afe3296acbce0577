package com.sysavio.tstv.rcs.model;

import com.sysavio.tstv.rcs.listener.ConfigReader;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * RM Model Object Definition.
 * This class represents the model objects for the table.
 */
public class Rm extends BaseAuditableModel{
	private Long rmId;
	private Headend headend;
	private String name;
	private String ipAddress;
	private Long port;
	private String backOfficeIpAddress;
	private Integer backOfficePort;
	private Byte exportAttempts;
	private Integer exportAttemptsInterval;
	/**
	 * These counters start at 0 so the two constructors that do not take them never leave them
	 * null. The full constructor and the setters may still store null.
	 */
	private Integer preProvisioningInterval = new Integer(0);
	private Integer startBlackout = new Integer(0);
	private Integer stopBlackout  = new Integer(0);
	private Integer operationalState = new Integer(0);
	private Integer requestedState = new Integer(0);
	private Boolean isDeleted = false;
	/**
	 * stopSupported defaults to true. No constructor takes isDeleted, so it starts false and
	 * changes only through its setter.
	 */
	private Boolean stopSupported = true;
	private Serializable packagerUrl;
	private String rmType;
    private String version;
	/**
	 * False after every constructor. It is changed through setSentToRm or updateSentToRmFlag.
	 */
	private boolean sentToRm;
	//mapping between RM and its adixml site entries
    private Set<AdiXmlSite> adiXmlSites = new HashSet<AdiXmlSite>(0);
    //mapping lineup between RM and its supported lineup
    private Set<RmLineup> rmLineups = new HashSet<RmLineup>(0);
    //mapping between RM and available rtcPools
    private Set<RtcPool> rtcPools = new HashSet<RtcPool>(0);
    //the rights mapped to this RM
    private Set<RightRmMap> rightRmMappings = new HashSet<RightRmMap>(0);
    //the rights excluded from this RM
    private Set<RightExcludedRmMap> rightExcludedRmMappings = new HashSet<RightExcludedRmMap>(0);
    //the recordable rights mapped to this RM
    private Set<RecordableRightsMap> recordableRightsMap= new HashSet<RecordableRightsMap>(0);
    //the maintenance windows of this RM
    private Set<MaintenanceWindow> maintenanceWindowSet= new HashSet<MaintenanceWindow>(0);
    // The list of still image rights sync delays for this RM
    private Set<StillImageRmSync> stillImageRmSync= new HashSet<StillImageRmSync>(0);
    /**
     * No constructor sets this, so it is false until setForceReset is called.
     */
    private boolean forceReset;
    
    public Rm() {
    	super();
    	sentToRm = false;
    }

    /**
     * Only the id, headend and address are set. Every mapping set stays empty, and every counter
     * and state keeps its default.
     */
    public Rm(Long  rmId, Headend headend, String ipAddress, String createdBy, String updatedBy, Date createDate, Date updateDate) {
        super(createdBy, updatedBy, createDate, updateDate);
        this.rmId = rmId;
        this.headend = headend;
        this.ipAddress = ipAddress;
        sentToRm = false;
    }
    
    
    /**
	 * @param backOfficeIpAddress
	 * @param backOfficePort
	 * @param adiExportAttempts
	 * @param adiExportAttemptsInterval
	 * @param preProvisioningInterval
	 * @param startBlackout
	 * @param stopBlackout
	 * @param createdBy
	 * @param updatedBy
	 * @param createDate
	 * @param updateDate
	 * @param operationalState
	 * @param requestedState
	 * @param packagerUrl
	 * @param rmType
	 * @param adiXmlSites
	 */
	public Rm(Long rmId, Headend headend, String name, String ipAddress, Long port,String backOfficeIpAddress, Integer backOfficePort,
			Byte adiExportAttempts, Integer adiExportAttemptsInterval,
			Integer preProvisioningInterval, Integer startBlackout,
			Integer stopBlackout, Boolean stopSupported, String createdBy, String updatedBy, Date createDate, Date updateDate,
			Integer operationalState, Integer requestedState,
			String packagerUrl, String rmType,String version, Set<AdiXmlSite> adiXmlSites,
			Set<RmLineup> rmLineups,Set<RtcPool> rtcPools, Set<RightRmMap> rightRmMappings,
			Set<RecordableRightsMap> recordableRightsMap, Set<MaintenanceWindow> maintenanceWindowSet, Set<StillImageRmSync> stillImageRmSync) {
		// The sets passed in are stored as given, not copied, so later changes through either
		// reference are shared. A null set makes getRtcPool, getRmLineup and updateSentToRmFlag
		// throw NullPointerException. rightExcludedRmMappings is not taken here and stays an empty
		// set.
		super(createdBy, updatedBy, createDate, updateDate);
		this.rmId = rmId;
		this.headend = headend;
    	this.name = name;
		this.ipAddress = ipAddress;
		this.port = port;
		this.backOfficeIpAddress = backOfficeIpAddress;
		this.backOfficePort = backOfficePort;
		// The adi-prefixed arguments are stored in exportAttempts and exportAttemptsInterval.
		this.exportAttempts = adiExportAttempts;
		this.exportAttemptsInterval = adiExportAttemptsInterval;
		this.operationalState = operationalState;
		this.requestedState = requestedState;
		// A String argument is stored in a Serializable field, so getPackagerUrl returns it typed
		// as Serializable.
		this.packagerUrl = packagerUrl;
		this.rmType = rmType;
		this.adiXmlSites = adiXmlSites;
		this.rmLineups = rmLineups;
		this.rtcPools = rtcPools;
		this.rightRmMappings = rightRmMappings;
		this.version = version;
		this.recordableRightsMap = recordableRightsMap;
		this.preProvisioningInterval = preProvisioningInterval;
		this.startBlackout = startBlackout;
		this.stopBlackout = stopBlackout;
        this.stopSupported = stopSupported;
		this.maintenanceWindowSet = maintenanceWindowSet;
		this.stillImageRmSync = stillImageRmSync;
		sentToRm = false;
	}

    public boolean isSentToRm() {
        return sentToRm;
    }

    public void setSentToRm(boolean sentToRm) {
        this.sentToRm = sentToRm;
    }
	

	/**
	 * @return the startBlackout
	 */
	public Integer getStartBlackout() {
		return startBlackout;
	}

	/**
	 * @param startBlackout
	 *            the startBlackout to set
	 */
	public void setStartBlackout(Integer startBlackout) {
		this.startBlackout = startBlackout;
	}

	/**
	 * @return the stopBlackout
	 */
	public Integer getStopBlackout() {
		return stopBlackout;
	}

	/**
	 * @param stopBlackout
	 *            the stopBlackout to set
	 */
	public void setStopBlackout(Integer stopBlackout) {
		this.stopBlackout = stopBlackout;
	}

    public Boolean getStopSupported() {
        return stopSupported;
    }

    public void setStopSupported(Boolean stopSupported) {
        this.stopSupported = stopSupported;
    }

    /**
	 * @return the maintenanceWindowSet
	 */
	public Set<MaintenanceWindow> getMaintenanceWindowSet() {
		return maintenanceWindowSet;
	}
    
    /**
	 * @param maintenanceWindowSet
	 *            the maintenanceWindowSet to set
	 */
	public void setMaintenanceWindowSet(
			Set<MaintenanceWindow> maintenanceWindowSet) {
		this.maintenanceWindowSet = maintenanceWindowSet;
	}
    
    

    /**
	 * @return the recordableRightsMap
	 */
	public Set<RecordableRightsMap> getRecordableRightsMap() {
		return recordableRightsMap;
	}

	/**
	 * @param recordableRightsMap
	 *            the recordableRightsMap to set
	 */
	public void setRecordableRightsMap(Set<RecordableRightsMap> recordableRightsMap) {
		this.recordableRightsMap = recordableRightsMap;
	}
    /**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}
	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return the forceReset
	 */
    public boolean getForceReset() {
		return forceReset;
	}
	/**
	 * @param forceReset the forceReset to set
	 */
	public void setForceReset(boolean forceReset) {
		this.forceReset = forceReset;
	}

	/**
	 * @return the preProvisioningInterval
	 */
	public Integer getPreProvisioningInterval() {
		return preProvisioningInterval;
	}

	/**
	 * @param preProvisioningInterval
	 *            the preProvisioningInterval to set
	 */
	public void setPreProvisioningInterval(Integer preProvisioningInterval) {
		this.preProvisioningInterval = preProvisioningInterval;
	}
	/**
	 * @return the rmId
	 */
	public Long  getRmId() {
		return rmId;
	}
	/**
	 * @param rmId the rmId to set
	 */
	public void setRmId(Long  rmId) {
		this.rmId = rmId;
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
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	

	/**
	 * @return the ipAddress
	 */
	public String getIpAddress() {
		return ipAddress;
	}
	/**
	 * @param ipAddress the ipAddress to set
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	
    /**
     * @return the port
     */
    public Long getPort() {
        return port;
    }

    /**
     * @param port the port to set
     */
    public void setPort(Long port) {
        this.port = port;
    }

    /**
	 * @return the backOfficeIpAddress
	 */
	public String getBackOfficeIpAddress() {
		return backOfficeIpAddress;
	}
	/**
	 * @param backOfficeIpAddress the backOfficeIpAddress to set
	 */
	public void setBackOfficeIpAddress(String backOfficeIpAddress) {
		this.backOfficeIpAddress = backOfficeIpAddress;
	}
	/**
	 * @return the backOfficePort
	 */
	public Integer getBackOfficePort() {
		return backOfficePort;
	}
	/**
	 * @param backOfficePort the backOfficePort to set
	 */
	public void setBackOfficePort(Integer backOfficePort) {
		this.backOfficePort = backOfficePort;
	}
	/**
	 * @return the exportAttempts
	 */
	public Byte getExportAttempts() {
		return exportAttempts;
	}
	/**
	 * @param adiExportAttempts the adiExportAttempts to set
	 */
	public void setExportAttempts(Byte adiExportAttempts) {
		this.exportAttempts = adiExportAttempts;
	}
	/**
	 * @return the exportAttemptsInterval
	 */
	public Integer getExportAttemptsInterval() {
		return exportAttemptsInterval;
	}
	/**
	 * @param adiExportAttemptsInterval the adiExportAttemptsInterval to set
	 */
	public void setExportAttemptsInterval(Integer adiExportAttemptsInterval) {
		this.exportAttemptsInterval = adiExportAttemptsInterval;
	}
	/**
	 * @return the operationalState
	 */
	public Integer getOperationalState() {
		return operationalState;
	}
	/**
	 * @param operationalState the operationalState to set
	 */
	public void setOperationalState(Integer operationalState) {
		this.operationalState = operationalState;
	}
	
	/**
	 * @return the requestedState
	 */
	public Integer getRequestedState() {
		return requestedState;
	}
	
	/**
	 * @param requestedState the requestedState to set
	 */
	public void setRequestedState(Integer requestedState) {
		this.requestedState = requestedState;
	}

    /**
     * The literal 1 is boxed to Integer, so this is true only for exactly 1. A null state,
     * possible through the setter or the full constructor, throws NullPointerException.
     */
    public boolean isRequestedStateOnline() {
        return requestedState.equals(1);
    }

    public boolean isOperationalStateOnline() {
        return operationalState.equals(1);
    }

    /**
	 * @return the packagerUrl
	 */
	public Serializable getPackagerUrl() {
		return packagerUrl;
	}
	/**
	 * @param packagerUrl the packagerUrl to set
	 */
	public void setPackagerUrl(Serializable packagerUrl) {
		this.packagerUrl = packagerUrl;
	}
	/**
	 * @return the rmType
	 */
	public String getRmType() {
		return rmType;
	}
	/**
	 * @param rmType the rmType to set
	 */
	public void setRmType(String rmType) {
		this.rmType = rmType;
	}
	/**
	 * @return the adiXmlSites
	 */
	public Set<AdiXmlSite> getAdiXmlSites() {
		return adiXmlSites;
	}
	/**
	 * @param adiXmlSites the adiXmlSites to set
	 */
	public void setAdiXmlSites(Set<AdiXmlSite> adiXmlSites) {
		this.adiXmlSites = adiXmlSites;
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
    /**
	 * @return the rtcPools
	 */
	public Set<RtcPool> getRtcPools() {
		return rtcPools;
	}
	
	/**
	 * Linear scan that returns the first pool whose id equals poolId, or null when none match or
	 * the set is empty. Every pool must have a non-null id, because unboxing a null id throws.
	 */
	public RtcPool getRtcPool(long poolId) {
		Iterator<RtcPool> rtcPoolIterator = rtcPools.iterator();
		while (rtcPoolIterator.hasNext()){
			RtcPool rtcPool = (RtcPool)rtcPoolIterator.next();
			if(rtcPool.getPoolId().longValue() == poolId){
				return rtcPool;
			}
		}
		return null;
	}

    /**
     * Returns whichever pool the set's iterator yields first, or null when there are none. For a
     * HashSet that order is unspecified, so with several pools the choice is not fixed.
     */
    public RtcPool getDefaultRtcPool() {
        Iterator<RtcPool> rtcPoolIterator = rtcPools.iterator();
        if (rtcPoolIterator.hasNext()){
            return rtcPoolIterator.next();
        }
        return null;
    }

    /**
	 * @param rtcPools the rtcPools to set
	 */
	public void setRtcPools(Set<RtcPool> rtcPools) {
		this.rtcPools = rtcPools;
	}
	
	 /**
	 * @return the rightRmMappings
	 */
	public Set<RightRmMap> getRightRmMappings() {
		return rightRmMappings;
	}
	/**
	 * @param rightRmMappings the rightRmMappings to set
	 */
	public void setRightRmMappings(Set<RightRmMap> rightRmMappings) {
		this.rightRmMappings = rightRmMappings;
	}
	
	/**
	 * Each lineup must have a lineup, station and station id, or this throws NullPointerException.
	 * A null stationId argument never matches, so the method returns null.
	 */
	public RmLineup getRmLineup(String stationId) {
		Iterator<RmLineup> rmLineupIterator = rmLineups.iterator();
		while (rmLineupIterator.hasNext()) {
			RmLineup rmLineup = (RmLineup) rmLineupIterator.next();
			if (rmLineup.getLineup().getStation().getStationId().equals(stationId)) {
				return rmLineup;
			}
		}
		return null;
	}

	public String getAbsoluteURL(String relativePath) {
        StringBuilder builder = new StringBuilder();
        return builder.append(ConfigReader.getConfigProperty("COMMUNICATION_PROTOCOL")).append("://")
                .append(getIpAddress()).append(":")
                .append(getPort()).append(relativePath).toString();
    }

	/**
	 * @return the rightExcludedRmMappings
	 */
	public Set<RightExcludedRmMap> getRightExcludedRmMappings() {
		return rightExcludedRmMappings;
	}

	/**
	 * @param rightExcludedRmMappings the rightExcludedRmMappings to set
	 */
	public void setRightExcludedRmMappings(Set<RightExcludedRmMap> rightExcludedRmMappings) {
		this.rightExcludedRmMappings = rightExcludedRmMappings;
	}

	public Boolean getIsDeleted() {
		return isDeleted;
	}
	
	public void setIsDeleted(Boolean isDeleted) {
		this.isDeleted = isDeleted;
	}
	
	/**
	 * Sets the flag on this RM, every lineup, every ADI XML site and every RTC inside every pool.
	 * The pools themselves are not flagged. All three sets must be non-null.
	 */
	public void updateSentToRmFlag(boolean sentToRMFlag) {

		this.setSentToRm(sentToRMFlag);
		Iterator<RmLineup> rmLineupIterator = rmLineups.iterator();
		while (rmLineupIterator.hasNext()) {
			RmLineup rmLineup = (RmLineup) rmLineupIterator.next();
			rmLineup.setSentToRm(sentToRMFlag);
		}

		Iterator<AdiXmlSite> adiXmlSiteIterator =  adiXmlSites.iterator();
		while (adiXmlSiteIterator.hasNext()){
			AdiXmlSite adiXmlSite = (AdiXmlSite)adiXmlSiteIterator.next();
			adiXmlSite.setSentToRm(sentToRMFlag);
		}
		
		Iterator<RtcPool> rtcPoolIterator = rtcPools.iterator();
		while (rtcPoolIterator.hasNext()){
			RtcPool rtcPool = (RtcPool)rtcPoolIterator.next();
			Iterator<Rtc> rtcIterator = rtcPool.getRtcs().iterator();
			while (rtcIterator.hasNext()){
				Rtc rtc = (Rtc)rtcIterator.next();
				rtc.setSentToRm(sentToRMFlag);
			}
		}
	}

	/**
	 * @return the stillImageRmSync
	 */
	public Set<StillImageRmSync> getStillImageRmSync() {
		return stillImageRmSync;
	}

	/**
	 * @param stillImageRmSync the stillImageRmSync to set
	 */
	public void setStillImageRmSync(Set<StillImageRmSync> stillImageRmSync) {
		this.stillImageRmSync = stillImageRmSync;
	}
}
