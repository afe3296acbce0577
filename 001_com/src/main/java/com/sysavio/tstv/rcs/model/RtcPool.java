package com.sysavio.tstv.rcs.model;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * RtcPool entity.
 */
public class RtcPool extends BaseAuditableModel {

    // Fields
    private Long poolId;
    private Rm rm;
    private String name;
    /**
     * These start empty, so a default-built pool can be iterated at once. The full constructor and
     * the setters may still put null here.
     */
    private Set<Rtc> rtcs = new HashSet<Rtc>(0);
    private Set<Recording> recordingSet = new HashSet<Recording>(0);

    // Constructors
    /** default constructor */
    public RtcPool() {
    }

    /** minimal constructor */
    public RtcPool(Long poolId, Rm rM) {
        this.poolId = poolId;
        this.rm = rM;
    }

    /** full constructor */
    public RtcPool(Long poolId, Rm rM, String name, Set<Rtc> rtCs, Set<Recording> recordingSet,
                String createdBy, String updatedBy, Date createDate, Date updateDate) {
        super(createdBy, updatedBy, createDate, updateDate);
        this.poolId = poolId;
        this.rm = rM;
        this.name = name;
        this.rtcs = rtCs;
        this.recordingSet = recordingSet;
    }

    // Property accessors
    public Long getPoolId() {
        return this.poolId;
    }

    public void setPoolId(Long poolId) {
        this.poolId = poolId;
    }

    public Rm getRm() {
        return this.rm;
    }

    public void setRm(Rm rM) {
        this.rm = rM;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Set<Rtc> getRtcs() {
        return this.rtcs;
    }

    public void setRtcs(Set<Rtc> rtCs) {
        this.rtcs = rtCs;
    }

    public Set<Recording> getRecordingSet() {
        return recordingSet;
    }

    public void setRecordingSet(Set<Recording> recordingSet) {
        this.recordingSet = recordingSet;
    }

    /**
     * Get the RTC of this pool with the specified rtcId.
     *
     * @param rtcId id of the RTC to look up
     * @return the matching RTC, or null if the pool has none
     */
    public Rtc getRtc(long rtcId) {
        // This is a linear scan. Every Rtc in the set needs a non-null rtcId, or longValue throws
        // NullPointerException. If two share an id, the one the HashSet yields first is returned.
        Iterator<Rtc> rtcPoolIterator = rtcs.iterator();
        while (rtcPoolIterator.hasNext()) {
            Rtc rtc = rtcPoolIterator.next();
            if (rtc.getRtcId().longValue() == rtcId) {
                return rtc;
            }
        }
        return null;
    }
}
