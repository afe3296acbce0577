/*
 * Associates a Schedule with an EntityMapping under a ScheduleGenericId key. getMappingId and
 * getValue read through that key, so they throw NullPointerException while the key is unset, as
 * after the no-argument constructor.
 */
package com.sysavio.tstv.rcs.model;

public class ScheduleGeneric {

    private Schedule schedule;
    private ScheduleGenericId genericId;
    private EntityMapping entityMapping;

    public ScheduleGeneric() {
		super();
	}

	/**
	 * Parameter order is key, mapping, schedule, which differs from the field order.
	 */
	public ScheduleGeneric(ScheduleGenericId genericId, EntityMapping entityMapping, Schedule schedule) {
		super();
		this.genericId = genericId;
		this.schedule = schedule;
		this.entityMapping = entityMapping;
	}
	
	public Schedule getSchedule() {
		return schedule;
	}

	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}

	public ScheduleGenericId getGenericId() {
		return genericId;
	}

	public void setGenericId(ScheduleGenericId genericId) {
		this.genericId = genericId;
	}

	public EntityMapping getEntityMapping() {
		return entityMapping;
	}

	public void setEntityMapping(EntityMapping entityMapping) {
		this.entityMapping = entityMapping;
	}
	
	public Long getMappingId() {
		return getGenericId().getMappingId();
	}
	
	public String getValue() {
		return getGenericId().getValue();
	}
}
