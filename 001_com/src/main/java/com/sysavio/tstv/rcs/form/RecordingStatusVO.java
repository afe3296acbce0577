/*
 * Holds one recording's status as a serializable value object: recording manager, state, recording
 * and pool ids, asset id, and adjusted start and end times, plus the head end time zone name. Its
 * string getters format the two stored Calendars in three ways: in the UI display time zone, the
 * same with the configured application time zone value appended, or in the head end's own zone.
 */
package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.ConfigSettingCache;

import java.io.Serializable;
import java.util.Calendar;

public class RecordingStatusVO implements Serializable {
    private String recordingManager;
    private String state;
    private long recordingId;
    private long poolId;
    private String assetId;
    private Calendar adjustedStartTime;
    private Calendar adjustedEndTime;
    /**
     * Zone identifier passed to CommonUtils.formatCalendarDateTimeWithTimeZone by the head end
     * getters; it has no setter, so only the constructor sets it.
     */
    private String headEndTimeZone;

    /**
     * Stores each argument as given, with no copy of the Calendars, so a caller that later changes
     * a passed Calendar changes what the getters format.
     */
    public RecordingStatusVO(String recordingManager, String state, long recordingId, long poolId, String assetId, Calendar adjustedStartTime, Calendar adjustedEndTime, String headEndTimeZone) {
        this.recordingManager = recordingManager;
        this.state = state;
        this.recordingId = recordingId;
        this.poolId = poolId;
        this.assetId = assetId;
        this.adjustedStartTime = adjustedStartTime;
        this.adjustedEndTime = adjustedEndTime;
        this.headEndTimeZone = headEndTimeZone;
    }

    /**
     * Same formatting as getAdjustedStartTimeStrInUITimeZone, but without the appended zone
     * suffix.
     */
    public String getAdjustedStartTimeStr() {
        return CommonUtils.formatCalendarDateTimeInUIDisplayTimeZone(adjustedStartTime);
    }

    public String getAdjustedEndTimeStr() {
        return CommonUtils.formatCalendarDateTimeInUIDisplayTimeZone(adjustedEndTime);
    }

    // Returns the adjustedStartTime in the application's Display time zone and appends the application time zone name
    public String getAdjustedStartTimeStrInUITimeZone() {
        // The suffix is read from ConfigSettingCache on every call rather than stored, so it
        // follows the current cached value; a single space separates it from the formatted date.
        return CommonUtils.formatCalendarDateTimeInUIDisplayTimeZone(adjustedStartTime)+" "+ConfigSettingCache.getConfigSettingCache().getValue("APPLICATION_TIMEZONE_KEY");
    }

    // Returns the adjustedEndTime in the application's Display time zone and appends the application time zone name
    public String getAdjustedEndTimeStrInUITimeZone() {
        return CommonUtils.formatCalendarDateTimeInUIDisplayTimeZone(adjustedEndTime)+" "+ConfigSettingCache.getConfigSettingCache().getValue("APPLICATION_TIMEZONE_KEY");
    }

    // Returns the adjustedStartTime formatted in the Head End's time zone
    public String getAdjustedStartTimeStrInHETimeZone() {
        // Unlike the UI getters, the zone comes from this object's headEndTimeZone, so two rows
        // with the same start time can format differently.
        return CommonUtils.formatCalendarDateTimeWithTimeZone(adjustedStartTime, headEndTimeZone);
    }

    // Returns the adjustedEndTime formatted in the Head End's time zone
    public String getAdjustedEndTimeStrInHETimeZone() {
        return CommonUtils.formatCalendarDateTimeWithTimeZone(adjustedEndTime, headEndTimeZone);
    }

    public Calendar getAdjustedStartTime() {
        return adjustedStartTime;
    }

    public void setAdjustedStartTime(Calendar adjustedStartTime) {
        this.adjustedStartTime = adjustedStartTime;
    }

    public Calendar getAdjustedEndTime() {
        return adjustedEndTime;
    }

    public void setAdjustedEndTime(Calendar adjustedEndTime) {
        this.adjustedEndTime = adjustedEndTime;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public long getPoolId() {
        return poolId;
    }

    public void setPoolId(long poolId) {
        this.poolId = poolId;
    }

    public long getRecordingId() {
        return recordingId;
    }

    public void setRecordingId(long recordingId) {
        this.recordingId = recordingId;
    }

    public String getRecordingManager() {
        return recordingManager;
    }

    public void setRecordingManager(String recordingManager) {
        this.recordingManager = recordingManager;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
