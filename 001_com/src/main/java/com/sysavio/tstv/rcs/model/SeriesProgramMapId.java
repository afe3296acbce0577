/*
 * Composite key of a series-program link, made of a series id string and a program id string, with
 * value equality so that two instances naming the same pair act as one key in sets and maps.
 */
package com.sysavio.tstv.rcs.model;

import java.io.Serializable;

public class SeriesProgramMapId implements Serializable {

    private String seriesId;
    private String programId;

    public SeriesProgramMapId() {
    }

    public SeriesProgramMapId(String seriesId, String programId) {
        this.seriesId = seriesId;
        this.programId = programId;
    }

    public String getSeriesId() {
        return this.seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getProgramId() {
        return this.programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    /**
     * Two keys are equal when each field is either null in both or equal by String.equals; for
     * example ("S1", null) equals another ("S1", null) but not ("S1", "P1").
     */
    public boolean equals(Object other) {
        if ((this == other))
            return true;
        if ((other == null))
            return false;
        if (!(other instanceof SeriesProgramMapId))
            return false;
        SeriesProgramMapId castOther = (SeriesProgramMapId) other;

        return ((this.getSeriesId() == castOther.getSeriesId()) || (this.getSeriesId() != null && castOther
                .getSeriesId() != null && this.getSeriesId().equals(castOther.getSeriesId())))
                && ((this.getProgramId() == castOther.getProgramId()) || (this.getProgramId() != null
                        && castOther.getProgramId() != null && this.getProgramId().equals(castOther.getProgramId())));
    }

    /**
     * Computes 37 * (37 * 17 + h(seriesId)) + h(programId), with a null field counting as 0, so
     * any two keys that equals accepts give the same hash.
     */
    public int hashCode() {
        int result = 17;

        result = 37 * result + (getSeriesId() == null ? 0 : this.getSeriesId().hashCode());
        result = 37 * result + (getProgramId() == null ? 0 : this.getProgramId().hashCode());
        return result;
    }

}
