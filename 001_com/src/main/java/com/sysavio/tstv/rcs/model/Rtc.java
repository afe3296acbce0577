/*
 * Holds the settings and state of one Rtc within an RtcPool: network location, login credentials,
 * capacity and version, paired current and old requested and operational state codes, and a flag
 * that starts false in every constructor. The class extends BaseAuditableModel, so the full
 * constructor hands the creator and updater names and dates to it, while the other constructors
 * leave them to its no-argument constructor. The password is held in plain form, and the encrypted
 * accessors convert through the shared StringEncryptDecryptUtil instance on each call, so code
 * reading or writing the encrypted form goes through them while getPassword and setPassword see
 * the decrypted value.
 */
package com.sysavio.tstv.rcs.model;

import com.sysavio.tstv.rcsrminterface.model.util.StringEncryptDecryptUtil;

import java.util.Date;

public class Rtc extends BaseAuditableModel {

    // Fields
    private Long rmId;
    private Long rtcId;
    private RtcPool rtcPool;
    private String name;
    /**
     * Primitive port, so an Rtc built without one reports 0 rather than null.
     */
    private long port;
    private String ipAddress;
    /**
     * Boxed, unlike port and the state codes, so capacity can be null, and unboxing a null value
     * throws NullPointerException.
     */
    private Short capacity;
    private String userId;
    private String password;
    private String domain;
    private String hostIpAddress;
    /**
     * The two current state codes are primitive ints that start at 0, and only the full
     * constructor and their setters assign them.
     */
    private int operationalState;
    private int requestedState;
    /**
     * No constructor assigns rmId or serviceName, so they stay null until their setters run.
     */
    private String serviceName;
    /**
     * No constructor sets these either: they start at 0 and change only through
     * setOldRequestedState and setOldOperationalState, separately from the current states.
     */
    private int oldRequestedState;
    private int oldOperationalState;
    private String version;

    /**
     * Each constructor assigns false here explicitly, and only setSentToRm changes it afterwards.
     */
    private boolean sentToRm;

    public Rtc() {
        sentToRm = false;
    }

    /**
     * Sets only id, pool and port; Java implicitly calls BaseAuditableModel's no-argument
     * constructor for the audit fields.
     */
    public Rtc(Long rtcId, RtcPool rtcPool, long port) {
        this.rtcId = rtcId;
        this.rtcPool = rtcPool;
        this.port = port;
        sentToRm = false;
    }

    /**
     * Passes the four audit values up first, as Java requires, then copies the rest; rmId,
     * serviceName and the two old state codes are not among the parameters.
     */
    public Rtc(Long rtcId, RtcPool rtcPool, String name,
               long port, String ipAddress, Short capacity, String userId,
               String password, String domain, String hostIpAddress,
               int operationalState, int requestedState, String version,
               String createdBy, String updatedBy, Date createDate,
               Date updateDate) {
        super(createdBy, updatedBy, createDate, updateDate);
        this.rtcId = rtcId;
        this.rtcPool = rtcPool;
        this.name = name;
        this.port = port;
        this.ipAddress = ipAddress;
        this.capacity = capacity;
        this.userId = userId;
        this.password = password;
        this.domain = domain;
        this.hostIpAddress = hostIpAddress;
        this.operationalState = operationalState;
        this.requestedState = requestedState;
        this.version = version;
        sentToRm = false;
    }

    public int getOldRequestedState() {
        return oldRequestedState;
    }

    public void setOldRequestedState(int requested) {
        this.oldRequestedState = requested;
    }

    public int getOldOperationalState() {
        return oldOperationalState;
    }

    public void setOldOperationalState(int operational) {
        this.oldOperationalState = operational;
    }

    public boolean isSentToRm() {
        return sentToRm;
    }

    public void setSentToRm(boolean sentToRm) {
        this.sentToRm = sentToRm;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Long getRmId() {
        return rmId;
    }

    public void setRmId(Long rmId) {
        this.rmId = rmId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public Long getRtcId() {
        return this.rtcId;
    }

    public void setRtcId(Long rtcId) {
        this.rtcId = rtcId;
    }

    public RtcPool getRtcPool() {
        return this.rtcPool;
    }

    public void setRtcPool(RtcPool rtcPool) {
        this.rtcPool = rtcPool;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPort() {
        return this.port;
    }

    public void setPort(long port) {
        this.port = port;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public Short getCapacity() {
        return this.capacity;
    }

    public void setCapacity(Short capacity) {
        this.capacity = capacity;
    }

    public int getOperationalState() {
        return this.operationalState;
    }

    public void setOperationalState(int operationalState) {
        this.operationalState = operationalState;
    }

    public int getRequestedState() {
        return this.requestedState;
    }

    public void setRequestedState(int requestedState) {
        this.requestedState = requestedState;
    }

    public String getDomain() {
        return this.domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Encrypts the plain password through the shared StringEncryptDecryptUtil instance on each
     * call, so no encrypted text is kept in the object.
     */
    public String getEncryptedPassword() {
        return StringEncryptDecryptUtil.getInstance().encrypt(password);
    }

    /**
     * Decrypts the input and stores only the plain result, so getPassword afterwards returns
     * decrypted text and getEncryptedPassword encrypts it again.
     */
    public void setEncryptedPassword(String encryptedPassword) {
        this.password = StringEncryptDecryptUtil.getInstance().decrypt(encryptedPassword);
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHostIpAddress() {
        return this.hostIpAddress;
    }

    public void setHostIpAddress(String hostIpAddress) {
        this.hostIpAddress = hostIpAddress;
    }

}
