/*
 * Joins one Series to one Program as an audited link record, keyed by a SeriesProgramMapId that
 * holds the pair of string ids. The key and the two object references are set on their own,
 * through the constructor or the setters, so the caller must keep them consistent.
 */
package com.sysavio.tstv.rcs.model;

import java.util.Date;

public class SeriesProgramMap extends BaseAuditableModel {

    private SeriesProgramMapId id;
    private Program program;
    private Series series;

    public SeriesProgramMap() {
    }

    public SeriesProgramMap(SeriesProgramMapId id, Program program, Series series, String createdBy, String updatedBy,
            Date createDate, Date updateDate) {
        super(createdBy, updatedBy, createDate, updateDate);
        this.id = id;
        this.program = program;
        this.series = series;
    }

    public SeriesProgramMapId getId() {
        return this.id;
    }

    public void setId(SeriesProgramMapId id) {
        this.id = id;
    }

    public Program getProgram() {
        return this.program;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    public Series getSeries() {
        return this.series;
    }

    public void setSeries(Series series) {
        this.series = series;
    }

}
