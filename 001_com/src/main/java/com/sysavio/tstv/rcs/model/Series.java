/*
 * Series is an audited record keyed by a string id. It carries an optional title and three sets of
 * link records that join it to programs, recording rules and rights. Each set starts as an empty
 * HashSet, so a series built with the no-arg or short constructor can be given new links without a
 * null check. The full constructor and the setters replace the set objects with whatever is
 * passed, including null.
 */
package com.sysavio.tstv.rcs.model;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class Series extends BaseAuditableModel {

    private String seriesId;

    private String title;

    /**
     * Each SeriesProgramMap here holds both a Series reference and a SeriesProgramMapId with its
     * own series id; this class does not compare either one with seriesId.
     */
    private Set<SeriesProgramMap> seriesProgramMappings = new HashSet<SeriesProgramMap>(0);

    private Set<RecRulesSeriesMap> recRulesSeriesMaps = new HashSet<RecRulesSeriesMap>(0);

    private Set<RightSeriesMap> rightSeriesMappings = new HashSet<RightSeriesMap>(0);

    public Series() {
    }

    /**
     * Sets only the id and audit data: title stays null and the three link sets keep their empty
     * defaults.
     */
    public Series(String seriesId, String createdBy, String updatedBy, Date createDate, Date updateDate) {
        super(createdBy, updatedBy, createDate, updateDate);
        this.seriesId = seriesId;
    }

    /**
     * The given sets are stored by reference, so later changes the caller makes to them show
     * through this series.
     */
    public Series(String seriesId, String title, String createdBy, String updatedBy, Date createDate, Date updateDate,
            Set<SeriesProgramMap> seriesProgramMappings, Set<RecRulesSeriesMap> recRulesSeriesMaps,
            Set<RightSeriesMap> rightSeriesMappings) {
        super(createdBy, updatedBy, createDate, updateDate);
        this.seriesId = seriesId;
        this.title = title;
        this.seriesProgramMappings = seriesProgramMappings;
        this.recRulesSeriesMaps = recRulesSeriesMaps;
        this.rightSeriesMappings = rightSeriesMappings;
    }

    public String getSeriesId() {
        return this.seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Set<SeriesProgramMap> getSeriesProgramMappings() {
        return this.seriesProgramMappings;
    }

    public void setSeriesProgramMappings(Set<SeriesProgramMap> seriesProgramMappings) {
        this.seriesProgramMappings = seriesProgramMappings;
    }

    public Set<RecRulesSeriesMap> getRecRulesSeriesMaps() {
        return this.recRulesSeriesMaps;
    }

    public void setRecRulesSeriesMaps(Set<RecRulesSeriesMap> recRulesSeriesMaps) {
        this.recRulesSeriesMaps = recRulesSeriesMaps;
    }

    public Set<RightSeriesMap> getRightSeriesMappings() {
        return this.rightSeriesMappings;
    }

    public void setRightSeriesMappings(Set<RightSeriesMap> rightSeriesMappings) {
        this.rightSeriesMappings = rightSeriesMappings;
    }
}
