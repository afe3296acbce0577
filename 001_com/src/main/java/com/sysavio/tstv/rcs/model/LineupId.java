/*
 * Composite key for a lineup, made of a numeric lineup id plus a headend id and a station id. Two
 * keys are equal only when all three parts match, with null matching only null. hashCode combines
 * the same three parts, so equal keys give equal hashes in hash sets and maps.
 */
package com.sysavio.tstv.rcs.model;

import java.io.Serializable;

/**
 * Composite id for Lineup.
 */
public class LineupId implements Serializable {

    // Fields
    private Long lineupId;
    private String headendId;
    private String stationId;

    // Constructors

    /** default constructor */
    public LineupId() {
    }

    /** full constructor */
    public LineupId(Long lineupId, String headendId, String stationId) {
        this.lineupId = lineupId;
        this.headendId = headendId;
        this.stationId = stationId;
    }

    // Property accessors

    /**
     * @return the lineupId
     */
    public Long getLineupId() {
        return lineupId;
    }

    /**
     * @param lineupId the lineupId to set
     */
    public void setLineupId(Long lineupId) {
        this.lineupId = lineupId;
    }

    /**
     * @return the headendId
     */
    public String getHeadendId() {
        return headendId;
    }

    /**
     * @param headendId the headendId to set
     */
    public void setHeadendId(String headendId) {
        this.headendId = headendId;
    }

    /**
     * @return the stationId
     */
    public String getStationId() {
        return stationId;
    }

    /**
     * @param stationId the stationId to set
     */
    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    /** (non-Javadoc) equals */
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null)
            return false;
        if (!(other instanceof LineupId))
            return false;
        LineupId castOther = (LineupId) other;

        // Each part matches if both sides hold the same reference (which covers both being null),
        // or if both are non-null and equal by equals. A null on one side and a value on the other
        // makes the keys unequal.
        return ((this.getLineupId() == castOther.getLineupId()) || (this
                .getLineupId() != null
                && castOther.getLineupId() != null && this.getLineupId()
                .equals(castOther.getLineupId())))
                && ((this.getHeadendId() == castOther.getHeadendId()) || (this
                        .getHeadendId() != null
                        && castOther.getHeadendId() != null && this
                        .getHeadendId().equals(castOther.getHeadendId())))
                && ((this.getStationId() == castOther.getStationId()) || (this
                        .getStationId() != null
                        && castOther.getStationId() != null && this
                        .getStationId().equals(castOther.getStationId())));
    }

    /** (non-Javadoc) hashcode */
    public int hashCode() {
        // Starts at 17 and, for each part in the same order as equals, multiplies by 37 and adds
        // that part's hash, using 0 for null. For a key with all three parts null this gives 629,
        // then 23273, then 861101.
        int result = 17;

        result = 37
                * result
                + (getLineupId() == null ? 0 : this.getLineupId()
                        .hashCode());
        result = 37
                * result
                + (getHeadendId() == null ? 0 : this.getHeadendId()
                        .hashCode());
        result = 37
                * result
                + (getStationId() == null ? 0 : this.getStationId()
                        .hashCode());
        return result;
    }

}
