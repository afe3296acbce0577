package com.sysavio.tstv.rcs.model;

import java.util.Calendar;

/**
 * MaintenanceWindow model.
 */
public class MaintenanceWindow extends BaseAuditableModel {

    // Fields

    private Long maintenanceWindowId;

    private Rm rm;

    private Calendar startTime;

    /**
     * Length in seconds, since getEndTime adds it with Calendar.SECOND.
     */
    private Long duration;

    // Constructors

    /** default constructor */
    public MaintenanceWindow() {
    }

    /** minimal constructor */
    public MaintenanceWindow(Long maintenanceWindowId, Calendar startTime,
            Long duration) {
        // rm stays null. Neither constructor passes audit fields to the base class.
        this.maintenanceWindowId = maintenanceWindowId;
        this.startTime = startTime;
        this.duration = duration;
    }

    /** full constructor */
    public MaintenanceWindow(Long maintenanceWindowId, Calendar startTime,
            Long duration, Rm rm) {
        this.maintenanceWindowId = maintenanceWindowId;
        this.rm = rm;
        this.startTime = startTime;
        this.duration = duration;
    }

    // Property accessors

    /**
     * @return the maintenanceWindowId
     */
    public Long getMaintenanceWindowId() {
        return maintenanceWindowId;
    }

    /**
     * @param maintenanceWindowId the maintenanceWindowId to set
     */
    public void setMaintenanceWindowId(Long maintenanceWindowId) {
        this.maintenanceWindowId = maintenanceWindowId;
    }

    /**
     * @return the rm
     */
    public Rm getRm() {
        return rm;
    }

    /**
     * @param rm the rm to set
     */
    public void setRm(Rm rm) {
        this.rm = rm;
    }

    /**
     * @return the startTime
     */
    public Calendar getStartTime() {
        return startTime;
    }

    /**
     * @param startTime the startTime to set
     */
    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    /**
     * @return the duration
     */
    public Long getDuration() {
        return duration;
    }

    /**
     * @param duration the duration to set
     */
    public void setDuration(Long duration) {
        this.duration = duration;
    }

    /**
     * Convenience method to get the end time of the maintenance window 
     * @return the end time of this maintenance window
     */
    public Calendar getEndTime() {
        // Cloned so that adding the duration leaves startTime unchanged. startTime and duration
        // must both be non-null here.
        Calendar endTime = (Calendar) startTime.clone();
        // intValue keeps only the low 32 bits, so durations above Integer.MAX_VALUE seconds wrap.
        // Example: start 10:00, duration 5400 gives 11:30.
        endTime.add(Calendar.SECOND, duration.intValue());
        return endTime;
    }

}
