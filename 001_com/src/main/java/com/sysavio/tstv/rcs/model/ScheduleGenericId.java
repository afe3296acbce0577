/*
 * Composite key of three parts, schedule id, mapping id and value, any of which may be null,
 * compared and hashed by content so that two separately built keys with the same parts match in
 * hash-based sets and maps. The fields are mutable, so changing a part of a key already held in
 * such a collection changes its hash, and the collection can no longer find it.
 */
package com.sysavio.tstv.rcs.model;

import java.io.Serializable;

public class ScheduleGenericId implements Serializable {

    // Fields

    private Long scheduleId;
    private Long mappingId;
    private String value;


    // Constructors

    /** default constructor */
    public ScheduleGenericId() {
    }

    /** full constructor */
    public ScheduleGenericId(Long scheduleId, Long mappingId, String value) {
        this.scheduleId = scheduleId;
        this.mappingId = mappingId;
        this.value = value;
    }


    // Property accessors

    public Long getScheduleId() {
        return this.scheduleId;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public Long getMappingId() {
        return this.mappingId;
    }

    public void setMappingId(Long mappingId) {
        this.mappingId = mappingId;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }


    @Override
    public boolean equals(Object other) {
        if ((this == other)) {
			return true;
		}
        if ((other == null)) {
			return false;
		}
        if (!(other instanceof ScheduleGenericId)) {
			return false;
		}
        ScheduleGenericId castOther = (ScheduleGenericId) other;

        // Each part matches when both sides are the same reference, which covers both being null,
        // or when both are non-null and equal; null against non-null never matches.
        return ((this.getScheduleId() == castOther.getScheduleId())
                                                             || (this
                .getScheduleId() != null
                 && castOther.getScheduleId() != null && this
                .getScheduleId().equals(castOther.getScheduleId())))
               && ((this.getMappingId() == castOther.getMappingId())
                   || (this
                    .getMappingId() != null
                     && castOther.getMappingId() != null && this
                    .getMappingId()
                    .equals(castOther.getMappingId())))
               && ((this.getValue() == castOther.getValue())
                   || (this
                     .getValue() != null
                    && castOther.getValue() != null && this
                      .getValue().equals(castOther.getValue())));
    }

    @Override
    public int hashCode() {
        // A 17/37 polynomial over the three parts in which null counts as 0, consistent with
        // equals; with all parts null the result is 17 times 37 cubed, which is 861101.
        int result = 17;

        result = 37
                 * result
                 + (getScheduleId() == null ? 0 : this.getScheduleId()
                     .hashCode());
        result = 37 * result
                 + (getMappingId() == null ? 0 : this.getMappingId().hashCode());
        result = 37 * result
                 + (getValue() == null ? 0 : this.getValue().hashCode());
        return result;
    }

}
