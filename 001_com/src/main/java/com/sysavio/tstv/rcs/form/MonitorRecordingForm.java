package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.ConfigSettingCache;

import java.util.Calendar;

/**
 * Display form for one recording. Besides plain accessors, it formats the start and end times in
 * either the UI time zone or the head-end zone.
 */
public class MonitorRecordingForm extends BaseForm {

    public MonitorRecordingForm() {
        super();
    }

    /**
     * Keep this value fixed so serialized instances stay compatible with this class.
     */
    private static final long serialVersionUID = 5876644852453016915L;

    private long recordingId;
    private String title;
    private String episodeTitle;
    private String description;
    private String channelCallLetters;
    private Calendar startTime;
    private Calendar endTime;
    private String repeat;
    private String backActionName;
    /**
     * Null, empty or whitespace-only counts as unset. Both head-end getters then fall back to the
     * UI-zone strings.
     */
    private String headEndTimeZone;
    
    public void setFormFromModel() {
    }
    public void setModelFromForm() {
    }
    /**
     * @return Returns the channelCallLetters.
     */
    public String getChannelCallLetters() {
        return channelCallLetters;
    }
    /**
     * @param channelCallLetters The channelCallLetters to set.
     */
    public void setChannelCallLetters(String channelCallLetters) {
        this.channelCallLetters = channelCallLetters;
    }
    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }
    /**
     * @param description The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * @return Returns the endTime.
     */
    public Calendar getEndTime() {
        return endTime;
    }
    /**
     * @param endTime The endTime to set.
     */
    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }
    
    /**
     * Returns the formatted time, a space, then the APPLICATION_TIMEZONE_KEY setting. If the
     * setting is "UTC" the text ends in " UTC"; if getValue returns null it ends in " null".
     */
    public String getStartTimeStrInUITimeZone() {
        return CommonUtils.formatCalendarDateTimeInUIDisplayTimeZone(startTime)
            + " "
            + ConfigSettingCache.getConfigSettingCache().getValue(
                "APPLICATION_TIMEZONE_KEY");
    }

    public String getEndTimeStrInUITimeZone() {
        return CommonUtils.formatCalendarDateTimeInUIDisplayTimeZone(endTime)
            + " "
            + ConfigSettingCache.getConfigSettingCache().getValue(
                    "APPLICATION_TIMEZONE_KEY");    
    }
    
    /**
     * Only the fallback branch appends the configured zone label. The head-end branch returns
     * whatever formatCalendarDateTimeWithTimeZone produces, so the two results need not share a
     * format.
     */
    public String getStartTimeStrInHETimeZone() {
        if (null != headEndTimeZone && 0 != headEndTimeZone.trim().length()) {
            return CommonUtils.formatCalendarDateTimeWithTimeZone(startTime,
                headEndTimeZone);
        } else {
            return getStartTimeStrInUITimeZone();
        }
    }

    public String getEndTimeStrInHETimeZone() {
        if (null != headEndTimeZone && 0 != headEndTimeZone.trim().length()) {
            return CommonUtils.formatCalendarDateTimeWithTimeZone(endTime,
                headEndTimeZone);
        } else {
            return getEndTimeStrInUITimeZone();
        }
    }
    /**
     * @return Returns the recordingId.
     */
    public long getRecordingId() {
        return recordingId;
    }
    /**
     * @param recordingId The recordingId to set.
     */
    public void setRecordingId(long recordingId) {
        this.recordingId = recordingId;
    }
    /**
     * @return Returns the repeat.
     */
    public String getRepeat() {
        return repeat;
    }
    /**
     * @param repeat The repeat to set.
     */
    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }
    /**
     * @return Returns the startTime.
     */
    public Calendar getStartTime() {
        return startTime;
    }
    /**
     * @param startTime The startTime to set.
     */
    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }
    /**
     * @return Returns the title.
     */
    public String getTitle() {
        return title;
    }
    /**
     * @param title The title to set.
     */
    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * Unlike getStartTimeStrInUITimeZone, this adds no zone label.
     */
    public String getStartTimeStr() {
        return CommonUtils.formatCalendarDateTimeInUIDisplayTimeZone(startTime);
    }

    /**
     * @return Returns the endTime.
     */
    public String getEndTimeStr() {
        return CommonUtils.formatCalendarDateTimeInUIDisplayTimeZone(endTime);
     }

    /**
     * @return the backActionName
     */
    public String getBackActionName() {
        return backActionName;
    }
    /**
     * @param backActionName the backActionName to set
     */
    public void setBackActionName(String backActionName) {
        this.backActionName = backActionName;
    }
	public String getEpisodeTitle() {
		return episodeTitle;
	}

	public void setEpisodeTitle(String episodeTitle) {
		this.episodeTitle = episodeTitle;
	}

	/**
	 * @return the headEndTimeZone
	 */
	public String getHeadEndTimeZone() {
		return headEndTimeZone;
	}
	/**
	 * @param headEndTimeZone the headEndTimeZone to set
	 */
	public void setHeadEndTimeZone(String headEndTimeZone) {
		this.headEndTimeZone = headEndTimeZone;
	}

}
