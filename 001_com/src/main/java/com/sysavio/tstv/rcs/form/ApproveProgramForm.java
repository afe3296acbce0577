package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.dao.ScheduleDao;
import com.sysavio.tstv.rcs.model.OffsetPriorityDetails;
import com.sysavio.tstv.rcs.model.PlaybackWindowRestrictions;
import com.sysavio.tstv.rcs.model.Program;
import com.sysavio.tstv.rcs.model.Recording;
import com.sysavio.tstv.rcs.model.Right;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.model.Schedule;
import com.sysavio.tstv.rcs.model.SeriesProgramMap;
import com.sysavio.tstv.rcs.model.TrialUseBaseModel;
import com.sysavio.tstv.rcs.user.UserArmPlugIn;
import com.sysavio.tstv.rcs.util.CommonUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * ApproveProgramForm.java
 * 
 * This is the ActionForm for editing the values of a <class>Recording<class>. A
 * new Recording can be created from a <class>ScheduledElement<class> or an
 * existing <class>Recording<class> can be edited.
 * 
 * 
 */
@SuppressWarnings("unchecked")
public class ApproveProgramForm extends StillImageBaseForm {
    private static final Log log = LogFactory.getLog(ApproveProgramForm.class);
    /** the serial version UID of the class. */
    private static final long serialVersionUID = 183029185635546975L;
    /** Recording for the form. **/
    private Recording recording;
    /** Restriction information. **/
    private String[] rtiRestriction = { "" }, vodRestriction = { "" },
            qcRestriction = { "" }, categories = { "" };
    /** The pool associated with the recording. **/
    private String poolId = "";
    /** Recording id of the recording to edit. **/
    private String recordingId = "";
    /** The id of a schedule related to the recording. **/
    private String scheduleId = "";
    /** The recording program description. **/
    private String programDescription = "", programTitle = "", cancelForward = "";
    /** Schedule values. **/
    private String callSign = "", repeat = "", hd = "", cc = "",
            mpaaRating = "", tvRating = "", liveTapeDelay = "";
    /** The values of user defined fields. **/
    private String requestRecord = "";

    /** Series for the schedule. **/
    private String seriesTitle = "";

    private String rmIdsCommaSeparated = "";
    private String excludedRmIdsCommaSeparated = "";
    private boolean rmsMoveFlag = false;

    /** Indicate if the recording started recording. If true cancel is displayed disabled. **/
    private boolean recordingStarted;
    /** Indicate if the recording finished recording. If true forward is displayed disabled. **/
    private boolean recordingEnded;

    /** Indicate if the preprovisioning period of the recording has been reached. **/
    private boolean redundancyCountFlag;

    /** Indicate should we create the recording **/
    private boolean createRecording;

    /** Times to populate the form Calendar objects. **/
    private Calendar startTime = CommonUtils.getDefaultCaledar();
    private Calendar endTime = CommonUtils.getDefaultCaledar();
    private Calendar adjustedStartTime = CommonUtils.getDefaultCaledar();
    private Calendar adjustedEndTime = CommonUtils.getDefaultCaledar();

    private String startTimeString;
    private String endTimeString;
    private String adjustedStartTimeString;
    private String adjustedEndTimeString;
    private long rtiLicenseDuration = 0;
    private long vodLicenseDuration = 0;
    private long qcLicenseDuration = 0;

    /**
     * When true, setRecording leaves the started, ended and redundancy flags as they are for an
     * existing recording.
     */
    private boolean validationErrorOcurred;

    public ApproveProgramForm() {
        recording = new Recording();
    }

    @Override
    public void setFormFromModel() {
        super.setFormFromModel();
        recording.populateRecordingToMap(getMap());
        setCategories(CommonUtils.getStringArrayFromColonSeparatedValues(recording.getMetadataModel().getCategory()));
        setPosterAssetId(recording.getPosterAssetId());
        // A poster already marked as attached on the form stays attached even if the recording has
        // no poster asset id.
        setPosterAttached(StringUtils.isNotEmpty(recording.getPosterAssetId()) || isPosterAttached());
        // A description already entered on the form wins over the one stored with the recording.
        setPosterDescription(StringUtils.isEmpty(getPosterDescription()) ? recording.getPosterDescription() : getPosterDescription());
        if (recording.getPosterImageName() != null) {
            setSelectedImage(recording.getPosterImageName());
        }
    }

    @Override
    public void setModelFromForm() {
        // When no poster is attached, all three poster fields of the recording are set to null, so
        // an earlier poster is cleared on save.
        super.setModelFromForm();
        if (isPosterAttached()) {
            recording.setPosterAssetId(getPosterAssetId());
            recording.setPosterDescription(getPosterDescription());
            recording.setPosterImageName(getSelectedImage());
        } else {
            recording.setPosterAssetId(null);
            recording.setPosterDescription(null);
            recording.setPosterImageName(null);
        }
    }

    /**
     * Set the recording for the form.
     * 
     * @param recording
     *            the recording to set
     * @param newRecording
     *            true if a new recording, false if editing existing
     */
    public void setRecording(Recording recording, boolean newRecording) {
        this.recording = recording;
        // recordingId is only replaced when the model has an id. Otherwise the form keeps the
        // value it already held, which may have come from the request.
        if (recording.getRecordingId() != null) {
            recordingId = recording.getRecordingId().toString();
        }

        // Decides whether the save creates a new recording. That happens for a blank id, a
        // negative id or a reinitialized recording. This method only ever sets createRecording to
        // true, so a true value left from an earlier call stays true. A non-numeric id throws
        // NumberFormatException.
        if (StringUtils.isEmpty(recordingId)) {
            createRecording = true;
        } else {
            long recId = Long.parseLong(recordingId);
            if (recId < 0) {
                createRecording = true;
            }
            if (recording.isReinitialized()) {
                createRecording = true;
            }
        }
        Schedule schedule = recording.getSchedule();
        programDescription = recording.getProgramDescription();
        programTitle = recording.getProgramTitle();

        Program program = schedule.getProgram();
        // Only a null value falls back to the program's value. An empty string from the recording
        // is kept.
        if (programDescription == null) {
            programDescription = program.getDescription();
        }
        if (programTitle == null) {
            programTitle = program.getTitle();
        }
        scheduleId = schedule.getScheduleId().toString();
        poolId = recording.getRtcPool().getPoolId().toString();

        if (newRecording) {
            recordingStarted = false;
            recordingEnded = false;
            redundancyCountFlag = false;
        } else {
            // After a failed validation the form is shown again. The flags then keep the values
            // they had, instead of being worked out again from the current time.
            if (!validationErrorOcurred) {
                setRecordingStartAndEndFlags();
                setRedundancyCountFlags();
            }
        }

        adjustedStartTime = recording.getAdjustedStartTime();
        adjustedEndTime = recording.getAdjustedEndTime();
        callSign = schedule.getStation().getCallSign();
        repeat = schedule.getRepeat();
        startTime = schedule.getStartTime();
        endTime = schedule.getEndTime();
        hd = schedule.getHdTv();
        liveTapeDelay = schedule.getLiveTapeDelay();
        cc = schedule.getCc();
        tvRating = schedule.getTvRating();
        mpaaRating = schedule.getProgram().getMpaaRating();

        // Display strings are formatted in the UI display time zone, not the time zone of the
        // Calendar.
        startTimeString = CommonUtils.formatCalendarDateTimeInUIDisplayTimeZone(startTime);
        endTimeString = CommonUtils.formatCalendarDateTimeInUIDisplayTimeZone(endTime);

        adjustedStartTimeString = CommonUtils.formatCalendarDateTimeInUIDisplayTimeZone(adjustedStartTime);
        adjustedEndTimeString = CommonUtils.formatCalendarDateTimeInUIDisplayTimeZone(adjustedEndTime);

        // User defined field values
        requestRecord = schedule.getRequestRecord() == null ? "" : schedule.getRequestRecord();
        // Series titles are joined with commas and no spaces, in the iteration order of the set.
        // No series gives an empty string.
        Set<SeriesProgramMap> seriesProgramMapSet = schedule.getProgram().getSeriesProgramMappings();
        if (seriesProgramMapSet != null && !seriesProgramMapSet.isEmpty()) {
            StringBuilder seriesTitleBuilder = new StringBuilder();
            boolean appendComma = false;
            for (Iterator<SeriesProgramMap> seriesIterator = seriesProgramMapSet.iterator(); seriesIterator.hasNext();) {
                SeriesProgramMap seriesProgramMap = seriesIterator.next();
                if (appendComma) {
                    seriesTitleBuilder.append(",");
                }
                seriesTitleBuilder.append(seriesProgramMap.getSeries().getTitle());
                appendComma = true;
            }
            seriesTitle = seriesTitleBuilder.toString();
        } else {
            seriesTitle = "";
        }
        initializePlaybackWindowRestriction();
    }

    /**
     * Decides whether cancel (recordingStarted) and forward (recordingEnded) are disabled. The
     * blackout and preprovisioning values are in seconds, because they are added with
     * Calendar.SECOND. The blocks must run in this order because the stop check reads the
     * recordingStarted value set just above it.
     */
    private void setRecordingStartAndEndFlags() {
        Rm rm = recording.getRtcPool().getRm();
        int startBlackout = rm.getStartBlackout();
        int stopBlackout = rm.getStopBlackout();
        int preprovisionInterval = rm.getPreProvisioningInterval();
        // A blackout is disabled, check if we need to disable the forward or cancel buttons
        if (startBlackout == 0 || stopBlackout == 0) {
            // Check to see if the current time is after the preprovisioning period
            Calendar currentTime = Calendar.getInstance();
            currentTime.add(Calendar.SECOND, preprovisionInterval);
            Calendar adjStartTime = recording.getAdjustedStartTime();
            boolean afterPreprovision = currentTime.after(adjStartTime);
            if (afterPreprovision) {
                // If the start blackout time is 0 then the cancel button needs to be disabled
                if (startBlackout == 0) {
                    recordingStarted = true;
                }
                // If the stop blackout time is 0 then the forward button needs to be disabled
                if (stopBlackout == 0) {
                    recordingEnded = true;
                }
            }
        }
        // A non-zero start blackout overwrites recordingStarted, including any value set above.
        // For example, a start blackout of 300 disables cancel from five minutes before the
        // adjusted start.
        if (startBlackout != 0) {
            Calendar currentTime = Calendar.getInstance();
            currentTime.add(Calendar.SECOND, recording.getRtcPool().getRm().getStartBlackout());
            Calendar adjStartTime = recording.getAdjustedStartTime();
            recordingStarted = currentTime.after(adjStartTime);
        }
        // If the recording has started, we also verify the forward button
        if (stopBlackout != 0 && recordingStarted) {
            // check the end blackout 
            Calendar adjEndTime = recording.getAdjustedEndTime();
            Calendar currentTime = Calendar.getInstance();
            currentTime = Calendar.getInstance();
            currentTime.add(Calendar.SECOND, recording.getRtcPool().getRm().getStopBlackout());
            recordingEnded = currentTime.after(adjEndTime);
        }
    }

    /**
     * Same preprovisioning test as above. The flag is only ever set to true here, never cleared.
     */
    private void setRedundancyCountFlags() {
        Rm rm = recording.getRtcPool().getRm();
        int preprovisionInterval = rm.getPreProvisioningInterval();
        Calendar currentTime = Calendar.getInstance();
        currentTime.add(Calendar.SECOND, preprovisionInterval);
        Calendar adjStartTime = recording.getAdjustedStartTime();
        boolean afterPreprovision = currentTime.after(adjStartTime);
        if (afterPreprovision) {
            redundancyCountFlag = true;
        }
    }

    /**
     * Takes the trick mode restrictions from the recording and removes the window values of the unused modes from the form map.
     */
    private void initializePlaybackWindowRestriction() {
        HashMap<String, Object> map = getMap();

        PlaybackWindowRestrictions qcPBRestriction = recording.getQCPlaybackWindowRestriction();
        if (qcPBRestriction != null) {
            String restrictionString = qcPBRestriction.getRestrictions();
            if (restrictionString != null) {
                qcRestriction = restrictionString.split(",");
            }
            // Remove the RTI and VOD window values from the form.
            map.remove("rtiHours");
            map.remove("rtiMinutes");
            map.remove("rtiDurationHours");
            map.remove("rtiDurationMinutes");
            map.remove("vodHours");
            map.remove("vodMinutes");
            map.remove("vodDurationHours");
            map.remove("vodDurationMinutes");
        } else {
            // Remove the QC window values from the form.
            map.remove("qcHours");
            map.remove("qcMinutes");
            map.remove("qcDurationHours");
            map.remove("qcDurationMinutes");
            // RTI
            PlaybackWindowRestrictions rtiPBRestriction = recording.getRTIPlaybackWindowRestriction();
            if (rtiPBRestriction != null) {
                String restrictionString = rtiPBRestriction.getRestrictions();
                if (restrictionString != null) {
                    rtiRestriction = restrictionString.split(",");
                }
            } else {
                map.remove("rtiHours");
                map.remove("rtiMinutes");
                map.remove("rtiDurationHours");
                map.remove("rtiDurationMinutes");
            }
            // VOD
            PlaybackWindowRestrictions vodPBRestriction = recording.getVODPlaybackWindowRestriction();
            if (vodPBRestriction != null) {
                String restrictionString = vodPBRestriction.getRestrictions();
                if (restrictionString != null) {
                    vodRestriction = restrictionString.split(",");
                }
            } else {
                // Remove the VOD window values from the form.
                map.remove("vodHours");
                map.remove("vodMinutes");
                map.remove("vodDurationHours");
                map.remove("vodDurationMinutes");
            }
        }
    }

    /**
     * Calculate should the cancel and forward options be enabled/disabled based on the current time calculations.
     * 
     * @param adjStartTime
     *            the adjusted start time of the recording
     * @param adjEndTime
     *            the adjusted end time of the recording
     */
    public void calcuateOffsetDisableFlags(Calendar adjStartTime, Calendar adjEndTime) {
        Calendar cal = Calendar.getInstance();
        recordingStarted = cal.after(adjStartTime);
        recordingEnded = cal.after(adjEndTime);
        redundancyCountFlag = cal.after(adjStartTime);
    }

    public void setValidationErrorOcurred(boolean validationErrorOcurred) {
        this.validationErrorOcurred = validationErrorOcurred;
    }

    /**
     * @return the seriesTitle
     */
    public String getSeriesTitle() {
        return seriesTitle;
    }

    /**
     * @param seriesTitle
     *            the seriesTitle to set
     */
    public void setSeriesTitle(String seriesTitle) {
        this.seriesTitle = seriesTitle;
    }

    /**
     * @return the requestRecord
     */
    public String getRequestRecord() {
        return requestRecord;
    }

    /**
     * @param requestRecord
     *            the requestRecord to set
     */
    public void setRequestRecord(String requestRecord) {
        this.requestRecord = requestRecord;
    }

    /**
     * @return the qcLicenseDuration
     */
    public long getQcLicenseDuration() {
        return qcLicenseDuration;
    }

    /**
     * @param qcLicenseDuration
     *            the qcLicenseDuration to set
     */
    public void setQcLicenseDuration(long qcLicenseDuration) {
        this.qcLicenseDuration = qcLicenseDuration;
    }

    /**
     * @return the mpaaRating
     */
    public String getMpaaRating() {
        return mpaaRating;
    }

    /**
     * @param mpaaRating
     *            the mpaaRating to set
     */
    public void setMpaaRating(String mpaaRating) {
        this.mpaaRating = mpaaRating;
    }

    /**
     * @return the tvRating
     */
    public String getTvRating() {
        return tvRating;
    }

    /**
     * @param tvRating
     *            the tvRating to set
     */
    public void setTvRating(String tvRating) {
        this.tvRating = tvRating;
    }

    /**
     * @return the cc
     */
    public String getCc() {
        return cc;
    }

    /**
     * @param cc
     *            the cc to set
     */
    public void setCc(String cc) {
        this.cc = cc;
    }

    /**
     * @return the hd
     */
    public String getHd() {
        return hd;
    }

    /**
     * @param hd
     *            the hd to set
     */
    public void setHd(String hd) {
        this.hd = hd;
    }

    /**
     * @return the liveTapeDelay
     */
    public String getLiveTapeDelay() {
        return liveTapeDelay;
    }

    /**
     * @param liveTapeDelay
     *            the liveTapeDelay to set
     */
    public void setLiveTapeDelay(String liveTapeDelay) {
        this.liveTapeDelay = liveTapeDelay;
    }

    /**
     * @return the rtiLicenseDuration
     */
    public long getRtiLicenseDuration() {
        return rtiLicenseDuration;
    }

    /**
     * @param rtiLicenseDuration
     *            the rtiLicenseDuration to set
     */
    public void setRtiLicenseDuration(long rtiLicenseDuration) {
        this.rtiLicenseDuration = rtiLicenseDuration;
    }

    /**
     * @return the vodLicenseDuration
     */
    public long getVodLicenseDuration() {
        return vodLicenseDuration;
    }

    /**
     * @param vodLicenseDuration
     *            the vodLicenseDuration to set
     */
    public void setVodLicenseDuration(long vodLicenseDuration) {
        this.vodLicenseDuration = vodLicenseDuration;
    }

    public void setCreateRecording(boolean createRecording) {
        this.createRecording = createRecording;
    }

    public boolean getCreateRecording() {
        return createRecording;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getRepeat() {
        return repeat;
    }

    /**
     * @return the scheduled channel call sign
     */
    public String getCallSign() {
        return callSign;
    }

    /**
     * @param callSign
     *            the call sign of the schedule to set
     */
    public void setCallSign(String callSign) {
        this.callSign = callSign;
    }

    /**
     * Return the start time.
     * 
     * @return the start time of the recording
     */
    public Calendar getStartTime() {
        return startTime;
    }

    /**
     * Set the start time.
     * 
     * @param startTime
     *            the start time to set
     */
    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    /**
     * Return the end time.
     * 
     * @return the end time
     */
    public Calendar getEndTime() {
        return endTime;
    }

    /**
     * Set the end time.
     * 
     * @param endTime
     *            the end time to set
     */
    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    /**
     * Return the adjusted start time.
     * 
     * @return the adjusted start time
     */
    public Calendar getAdjustedStartTime() {
        return adjustedStartTime;
    }

    /**
     * Set the adjusted start time.
     * 
     * @param adjustedStartTime
     *            the adjusted start time to set
     */
    public void setAdjustedStartTime(Calendar adjustedStartTime) {
        this.adjustedStartTime = adjustedStartTime;
    }

    /**
     * Return the adjusted end time.
     * 
     * @return the adjusted end time
     */
    public Calendar getAdjustedEndTime() {
        return adjustedEndTime;
    }

    /**
     * Set the adjusted end time.
     * 
     * @param adjustedEndTime
     *            the adjusted end time to set
     */
    public void setAdjustedEndTime(Calendar adjustedEndTime) {
        this.adjustedEndTime = adjustedEndTime;
    }

    /**
     * Return true if the cancel option should be disabled.
     * 
     * @return true if the cancel option should be disabled
     */
    public boolean getRecordingStarted() {
        return recordingStarted;
    }

    /**
     * Return true if the forward option should be disabled.
     * 
     * @return true if the forward option should be disabled
     */
    public boolean getRecordingEnded() {
        return recordingEnded;
    }

    /**
     * Set if the cancel option should be disabled.
     * 
     * @param recordingStarted
     *            true if the cancel option should be disabled
     */
    public void setRecordingStarted(boolean recordingStarted) {
        this.recordingStarted = recordingStarted;
    }

    /**
     * @param recordingEnded
     *            true if the forward option should be disabled
     */
    public void setRecordingEnded(boolean recordingEnded) {
        this.recordingEnded = recordingEnded;
    }

    public void setRedundancyCountFlag(boolean redundancyCountFlag) {
        this.redundancyCountFlag = redundancyCountFlag;
    }

    public boolean getRedundancyCountFlag() {
        return redundancyCountFlag;
    }

    /**
     * Return the recording object.
     * 
     * @return the recording
     */
    public Recording getRecording() {
        return recording;
    }

    /**
     * Return the recording id if the value exists.
     * 
     * @return the recording id or an empty string
     */
    public String getRecordingId() {
        return recordingId;
    }

    /**
     * Return the the program program description.
     * 
     * @return the return the program program description
     */
    public String getProgramDescription() {
        return programDescription;
    }

    /**
     * Set the recording program description.
     * 
     * @param programDescription
     *            the program description to set
     */
    public void setProgramDescription(String programDescription) {
        this.programDescription = programDescription;
    }

    /**
     * Return the the program program title.
     * 
     * @return the program program title
     */
    public String getProgramTitle() {
        return programTitle;
    }

    public void setStartTimeString(String startTimeString) {
        this.startTimeString = startTimeString;
    }

    public void setEndTimeString(String endTimeString) {
        this.endTimeString = endTimeString;
    }

    public void setAdjustedStartTimeString(String adjustedStartTimeString) {
        this.adjustedStartTimeString = adjustedStartTimeString;
    }

    public void setAdjustedEndTimeString(String adjustedEndTimeString) {
        this.adjustedEndTimeString = adjustedEndTimeString;
    }

    public String getStartTimeString() {
        return startTimeString;
    }

    public String getEndTimeString() {
        return endTimeString;
    }

    public String getAdjustedStartTimeString() {
        return adjustedStartTimeString;
    }

    public String getAdjustedEndTimeString() {
        return adjustedEndTimeString;
    }

    /**
     * Set the program title.
     * 
     * @param programTitle
     *            the program title to set
     */
    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    /**
     * Set the recording id.
     * 
     * @param recordingId
     *            the recording id to set
     */
    public void setRecordingId(String recordingId) {
        this.recordingId = recordingId;
    }

    /**
     * Return the schedule id associated with the recording.
     * 
     * @return the the schedule id
     */
    public String getScheduleId() {
        return scheduleId;
    }

    /**
     * Set the schedule id associated with the recording.
     * 
     * @param scheduleId
     *            the schedule id to set
     */
    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    /**
     * Returns the priority of the recording.
     * 
     * @return the recording priority
     **/
    public String getPriority() {
        // The recording must have a priority set, or this call fails.
        return recording.getPriority().toString();
    }

    /**
     * Set the recording priority.
     * 
     * @param priority
     *            the priority to set
     **/
    public void setPriority(String priority) {
        // The value must parse as a byte, from -128 to 127. Anything else throws
        // NumberFormatException.
        recording.setPriority(Byte.parseByte(priority));
    }

    /**
     * @return the rtiRestriction
     **/
    public String[] getRtiRestriction() {
        return rtiRestriction;
    }

    /**
     * @param restriction
     *            the rtiRestriction to set
     **/
    public void setRtiRestriction(String[] restriction) {
        rtiRestriction = restriction;
    }

    /**
     * @return the vodRestriction
     **/
    public String[] getVodRestriction() {
        return vodRestriction;
    }

    /**
     * @param restriction
     *            the vodRestriction to set
     */
    public void setVodRestriction(String[] restriction) {
        vodRestriction = restriction;
    }

    /**
     * @param poolId
     *            the pool id to set
     */
    public void setPoolId(String poolId) {
        this.poolId = poolId;
    }

    /**
     * @return the pool id string
     */
    public String getPoolId() {
        return poolId;
    }

    /**
     * @return the rmIdsCommaSeparated
     */
    public String getRmIdsCommaSeparated() {
        return rmIdsCommaSeparated;
    }

    /**
     * @param rmIdsCommaSeparated
     *            the rmIdsCommaSeparated to set
     */
    public void setRmIdsCommaSeparated(String rmIdsCommaSeparated) {
        this.rmIdsCommaSeparated = rmIdsCommaSeparated;
    }

    /**
     * @return the rmsMoveFlag
     */
    public boolean isRmsMoveFlag() {
        return rmsMoveFlag;
    }

    /**
     * @param rmsMoveFlag
     *            the rmsMoveFlag to set
     */
    public void setRmsMoveFlag(boolean rmsMoveFlag) {
        this.rmsMoveFlag = rmsMoveFlag;
    }

    /**
     * Set the cancel forward value.
     * 
     * @param cancelForward
     *            the cancel forward value to set
     */
    public void setCancelForward(String cancelForward) {
        this.cancelForward = cancelForward;
    }

    /**
     * Return the cancel forward value.
     * 
     * @return the cancel forward string value
     */
    public String getCancelForward() {
        return cancelForward;
    }

    /**
     * @param description
     *            the description of the trial use field
     * @return the trial use field or null if the recording id is empty
     */
    protected TrialUseBaseModel getTrialUseFieldByDescription(String description) {
        TrialUseBaseModel field = null;
        // Gives null for a blank recording id, which is the case for a recording not yet saved. A
        // non-blank id must be numeric.
        if (StringUtils.isNotBlank(recordingId)) {
            Long id = Long.parseLong(recordingId);
            field = getHelperFactory().getRecordingTrialUseFieldHelper().getTrialUseDefinition(description, id);
        }
        return field;
    }

    /**
     * Validate the form fields.
     * 
     * @param mapping
     *            the action mapping
     * @param request
     *            the request for the action
     * @return the action errors found in the form
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors errors = super.validate(mapping, request);
        if (errors == null) {
            errors = new ActionErrors();
        }
        // validate the rm access
        validateRMAccessible(request, errors);
        String parameter = mapping.getParameter();

        // On update or extend we only need to validate the recording id
        if (parameter.equals("update") || parameter.equals("extend")) {
            if (StringUtils.isEmpty(getRecordingId())) {
                errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("errors.approveProgram.recordingIdRequired"));
            }
            // create the errors
            if (errors.size() != 0) {
                request.setAttribute("REQUEST_TRIAL_USE_CONFIG_LIST", getTrialUseSummaryList());
            }
            return errors;
        }

        HashMap<String, Object> map = getMap();
        String mode = (String) map.get("recordingMode");
        ScheduleDao scheduleDao = (ScheduleDao) RCSDaoFactory.getDaoFactory().getDao(ScheduleDao.class);
        // scheduleId must be numeric. When no schedule is found, the mode, offset and category
        // checks are all skipped. The trial use list is then not put on the request, even if the
        // RM check added errors.
        Schedule schedule = scheduleDao.findById(Long.parseLong(scheduleId));
        // There is no schedule return without validation
        if (schedule == null) {
            return errors;
        }
        if (mode != null) {
            Right oldestRight = getHelperFactory().getRightsHelper().getOldestRight(schedule, Long.valueOf(Long.parseLong(poolId)));
            // Without a right for this schedule and pool, the offset and category checks are
            // skipped as well.
            if (oldestRight == null) {
                return errors;
            }
            String rightMode = oldestRight.getRecordingMode();
            boolean modeNotMatchingErrorAdded = false;
            // Validate
            if (mode.equals("RTI") || mode.equals("RTI & VOD")) {
                if (rightMode.equals("VOD") || rightMode.equals("QC")) {
                    errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("error.approveProgram.recordingModeNotMatchingWithRight"));
                    modeNotMatchingErrorAdded = true;
                } else {
                    validateRTIMode(map, oldestRight, errors);
                }
            }

            if (mode.equals("VOD") || mode.equals("RTI & VOD")) {
                if (rightMode.equals("RTI") || rightMode.equals("QC")) {
                    if (!modeNotMatchingErrorAdded) {
                        errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("error.approveProgram.recordingModeNotMatchingWithRight"));
                    }
                } else {
                    validateVODMode(map, oldestRight, errors);
                }
            }

            // Only an exact "QC" mode is checked against the right. Any other mode value goes past
            // these branches with no mode check.
            if (mode.equals("QC")) {
                if (!rightMode.equals("QC")) {
                    if (!modeNotMatchingErrorAdded) {
                        errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("error.approveProgram.recordingModeNotMatchingWithRight"));
                    }
                } else {
                    validateQCMode(map, oldestRight, errors);
                }
            }
        }
        OffsetPriorityDetails.validate(getMap(), errors);

        // Only the first categories parameter is tested for presence. The joined value, as built
        // by CommonUtils, may hold at most 2000 characters.
        if (request.getParameter("categories") != null && !request.getParameter("categories").isEmpty()) {
            String[] categories = request.getParameterValues("categories");

            if (CommonUtils.getColonSeparatedStringValues(categories).length() > 2000) {
                errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("rcs.error.metadata.categoryjoinedsize"));
            }
        } else {
            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("rcs.error.metadata.category"));
        }

        // create the errors
        if (errors.size() != 0) {
            request.setAttribute("REQUEST_TRIAL_USE_CONFIG_LIST", getTrialUseSummaryList());
        }
        return errors;
    }

    /**
     * Validate if the RM indicated in the recording is accessible for the current user.
     * 
     * @param request
     *            the servlet request
     * @param errors
     *            the validation errors object.
     */
    private void validateRMAccessible(HttpServletRequest request, ActionErrors errors) {
        // Any exception, including a non-numeric poolId or recordingId, is reported as a failure
        // to get the user rather than as an RM access error.
        String username = (String) request.getSession().getAttribute("username");
        try {
            Long userId = getUserId(request);
            long rmId = 0;
            // A new recording (blank or negative id) has no stored RTC pool yet, so the RM is
            // found through the pool chosen on the form. Otherwise it is taken from the stored
            // recording.
            if (StringUtils.isEmpty(getRecordingId()) || Long.parseLong(getRecordingId()) < 0) {
                rmId = getHelperFactory().getRtcPoolHelper().getRmIdByPoolId(Long.parseLong(poolId));
            } else {
                rmId = getHelperFactory().getApproveProgramHelper().getRecording(Long.parseLong(recordingId)).getRtcPool().getRm().getRmId();
            }
            if (!UserArmPlugIn.rmAccessible(userId, rmId)) {
                errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("error.approveProgram.noRMAccessForUser", username, rmId));
            }

        } catch (Exception ex) {
            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("user.error.unableToGetUser", username));
        }
    }

    /**
     * Validate the RTI mode.
     * 
     * @param map
     *            The form objects from the HashMap.
     * @param oldestRight
     *            The oldest right of the schedule
     * @param errors
     *            The validation errors object.
     */
    private void validateRTIMode(HashMap<String, Object> map, Right oldestRight, ActionErrors errors) {
        boolean errorFound = false;
        String windowStartDays = ((String) map.get("rtiDays")).trim();
        // In commons-lang 2, isNumeric("") is true, so the isEmpty test is what rejects a blank
        // value. isNumeric also rejects signs and decimal points, so only whole numbers of zero or
        // more days pass.
        if (StringUtils.isEmpty(windowStartDays) || !StringUtils.isNumeric(windowStartDays)) {
            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("errors.approveProgram.rtiWindowStartRequired"));
            errorFound = true;
        }
        String durationDays = ((String) map.get("rtiDurationDays")).trim();
        if (StringUtils.isEmpty(durationDays) || !StringUtils.isNumeric(durationDays)) {
            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("errors.approveProgram.rtiWindowDurationRequired"));
            errorFound = true;
        }

        // Check the trick mode restrictions against the right.
        PlaybackWindowRestrictions rightRtiRestriction = oldestRight.getRTIPlaybackWindowRestriction();

        String rightRtiRestrArray[] = null;
        if (rightRtiRestriction.getRestrictions() != null) {
            rightRtiRestrArray = rightRtiRestriction.getRestrictions().split(",");
        }

        // A right whose restriction list is blank, meaning its first entry is empty after trim,
        // places no trick mode requirement. Otherwise every restriction of the right must appear
        // among the form's selected values, matched exactly with no trimming. Extra selections on
        // the form are allowed.
        if (rightRtiRestrArray != null && rightRtiRestrArray.length != 0 && rightRtiRestrArray[0].trim().length() != 0) {
            for (int index = 0; index < rightRtiRestrArray.length; index++) {
                String restrictionValue = rightRtiRestrArray[index];
                boolean restrictionFound = false;
                for (int anotherIndex = 0; anotherIndex < rtiRestriction.length; anotherIndex++) {
                    String recRtiRestrictionValue = rtiRestriction[anotherIndex];
                    if (restrictionValue.equals(recRtiRestrictionValue)) {
                        restrictionFound = true;
                    }
                }
                if (!restrictionFound) {
                    errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("errors.approveProgram.rtiTrickModeRestrictionNotMatching", restrictionValue));
                    errorFound = true;
                }
            }
        }

        // The window is only compared with the right when the day fields and trick modes passed.
        // The license duration is stored even when the window check then fails.
        if (!errorFound) {

            long windowStartHours = CommonUtils.getIntValue((String) map.get("rtiHours"));
            long windowStartMinutes = CommonUtils.getIntValue((String) map.get("rtiMinutes"));
            long durationHours = CommonUtils.getIntValue((String) map.get("rtiDurationHours"));
            long durationMinutes = CommonUtils.getIntValue((String) map.get("rtiDurationMinutes"));

            // window values in seconds
            long relativeStart = CommonUtils.getIntValue(windowStartDays) * 24 * 60 * 60 + windowStartHours
                    * 60L * 60L + windowStartMinutes * 60L;
            long duration = CommonUtils.getIntValue(durationDays) * 24 * 60 * 60 + durationHours
                    * 60L * 60L + durationMinutes * 60L;
            // validate RTI Window against the right
            if (!isValidRestriction(oldestRight, relativeStart, duration, "RTI")) {
                errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("error.approveProgram.rtiWindowNotMatching"));
            }
            rtiLicenseDuration = duration;
        }
    }

    /**
     * Validate the VOD mode.
     * 
     * @param map
     *            The form objects from the HashMap.
     * @param oldestRight
     *            The oldest right of the schedule
     * @param errors
     *            The validation errors object.
     */
    private void validateVODMode(HashMap<String, Object> map, Right oldestRight, ActionErrors errors) {
        boolean errorFound = false;
        String windowStartDays = ((String) map.get("vodDays")).trim();
        if (StringUtils.isEmpty(windowStartDays) || !StringUtils.isNumeric(windowStartDays)) {
            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("errors.approveProgram.vodWindowStartRequired"));
            errorFound = true;
        }
        String durationDays = ((String) map.get("vodDurationDays")).trim();
        if (StringUtils.isEmpty(durationDays) || !StringUtils.isNumeric(durationDays)) {
            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("errors.approveProgram.vodWindowDurationRequired"));
            errorFound = true;
        }

        // Check the trick mode restrictions against the right.
        PlaybackWindowRestrictions rightVODRestriction = oldestRight.getVODPlaybackWindowRestriction();

        String rightVODRestrArray[] = null;
        if (rightVODRestriction.getRestrictions() != null) {
            rightVODRestrArray = rightVODRestriction.getRestrictions().split(",");
        }

        // Same rule as for RTI: each restriction of the right must be among the selected VOD
        // values, and a blank right list places no requirement.
        if (rightVODRestrArray != null && rightVODRestrArray.length != 0 && rightVODRestrArray[0].trim().length() != 0) {
            for (int index = 0; index < rightVODRestrArray.length; index++) {
                String restrictionValue = rightVODRestrArray[index];
                boolean restrictionFound = false;
                for (int anotherIndex = 0; anotherIndex < vodRestriction.length; anotherIndex++) {
                    String recVODRestrictionValue = vodRestriction[anotherIndex];
                    if (restrictionValue.equals(recVODRestrictionValue)) {
                        restrictionFound = true;
                    }
                }
                if (!restrictionFound) {
                    errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("errors.approveProgram.vodTrickModeRestrictionNotMatching", restrictionValue));
                    errorFound = true;
                }
            }
        }

        // The license duration is kept even if the window check below fails. It is only skipped
        // when a format or trick mode error was found.
        if (!errorFound) {

            long windowStartHours = CommonUtils.getIntValue((String) map.get("vodHours"));
            long windowStartMinutes = CommonUtils.getIntValue((String) map.get("vodMinutes"));
            long durationHours = CommonUtils.getIntValue((String) map.get("vodDurationHours"));
            long durationMinutes = CommonUtils.getIntValue((String) map.get("vodDurationMinutes"));
            // Window values in seconds, worked out the same way as for RTI.
            long relativeStart = CommonUtils.getIntValue(windowStartDays) * 24 * 60 * 60 + windowStartHours
                    * 60L * 60L + windowStartMinutes * 60L;
            long duration = CommonUtils.getIntValue(durationDays) * 24 * 60 * 60 + durationHours
                    * 60L * 60L + durationMinutes * 60L;
            if (!isValidRestriction(oldestRight, relativeStart, duration, "VOD")) {
                errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("error.approveProgram.vodWindowNotMatching"));
            }
            vodLicenseDuration = duration;
        }
    }

    /**
     * Validate the QC mode.
     * 
     * @param map
     *            The form objects from the HashMap.
     * @param oldestRight
     *            The oldest right of the schedule
     * @param errors
     *            The validation errors object.
     */
    private void validateQCMode(HashMap<String, Object> map, Right oldestRight, ActionErrors errors) {
        boolean errorFound = false;
        String windowStartDays = ((String) map.get("qcDays")).trim();
        if (StringUtils.isEmpty(windowStartDays) || !StringUtils.isNumeric(windowStartDays)) {
            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("errors.approveProgram.qcWindowStartRequired"));
            errorFound = true;
        }
        String durationDays = ((String) map.get("qcDurationDays")).trim();
        if (StringUtils.isEmpty(durationDays) || !StringUtils.isNumeric(durationDays)) {
            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("errors.approveProgram.qcWindowDurationRequired"));
            errorFound = true;
        }

        // Check the trick mode restrictions against the right.
        PlaybackWindowRestrictions rightQCRestriction = oldestRight.getQCPlaybackWindowRestriction();

        String rightQCRestrArray[] = null;
        if (rightQCRestriction.getRestrictions() != null) {
            rightQCRestrArray = rightQCRestriction.getRestrictions().split(",");
        }

        // Same rule as for RTI: each restriction of the right must be among the selected QC
        // values, and a blank right list places no requirement.
        if (rightQCRestrArray != null && rightQCRestrArray.length != 0 && rightQCRestrArray[0].trim().length() != 0) {
            for (int index = 0; index < rightQCRestrArray.length; index++) {
                String restrictionValue = rightQCRestrArray[index];
                boolean restrictionFound = false;
                for (int anotherIndex = 0; anotherIndex < qcRestriction.length; anotherIndex++) {
                    String recQCRestrictionValue = qcRestriction[anotherIndex];
                    if (restrictionValue.equals(recQCRestrictionValue)) {
                        restrictionFound = true;
                    }
                }
                if (!restrictionFound) {
                    errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("errors.approveProgram.qcTrickModeRestrictionNotMatching", restrictionValue));
                    errorFound = true;
                }
            }
        }

        if (!errorFound) {

            long windowStartHours = CommonUtils.getIntValue((String) map.get("qcHours"));
            long windowStartMinutes = CommonUtils.getIntValue((String) map.get("qcMinutes"));
            long durationHours = CommonUtils.getIntValue((String) map.get("qcDurationHours"));
            long durationMinutes = CommonUtils.getIntValue((String) map.get("qcDurationMinutes"));
            // Window values in seconds, worked out the same way as for RTI.
            long relativeStart = CommonUtils.getIntValue(windowStartDays) * 24 * 60 * 60 + windowStartHours
                    * 60L * 60L + windowStartMinutes * 60L;
            long duration = CommonUtils.getIntValue(durationDays) * 24 * 60 * 60 + durationHours
                    * 60L * 60L + durationMinutes * 60L;
            // validate QC Window against the right
            if (!isValidRestriction(oldestRight, relativeStart, duration, "QC")) {
                errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("error.approveProgram.qcWindowNotMatching"));
            }
            qcLicenseDuration = duration;
        }
    }

    /**
     * Validates the given playback restriction with the playback restriction associated to the selected rights. If recording mode selected is: <br>
     * RTI - RTI restriction hours are should be in the right RTI restriction <br>
     * VOD - VOD restriction hours are should be in the right VOD restriction <br>
     * QC - QC restriction hours are should be in the right QC restriction <br>
     * 
     * If a validation has failed then returns false.
     * 
     * @param right
     *            Right to which the play back restriction needs to be validated.
     * @param windowStart
     *            the relative window start
     * @param windowDuration
     *            the relative window duration
     * @param type
     *            VOD QC or RTI.
     * @return true if the window is valid for the right
     */
    private boolean isValidRestriction(Right right, long windowStart, long windowDuration, String type) {
        if (right.isValidPlaybackRestrictionWindow(windowStart, windowDuration, type)) {
            return true;
        }
        return false;
    }

    /**
     * @return the qcRestriction
     */
    public String[] getQcRestriction() {
        return qcRestriction;
    }

    /**
     * @param qcRestriction
     *            the qcRestriction to set
     */
    public void setQcRestriction(String[] qcRestriction) {
        this.qcRestriction = qcRestriction;
    }

    /**
     * @return the excludedRmIdsCommaSeparated
     */
    public String getExcludedRmIdsCommaSeparated() {
        return excludedRmIdsCommaSeparated;
    }

    /**
     * @param excludedRmIdsCommaSeparated the excludedRmIdsCommaSeparated to set
     */
    public void setExcludedRmIdsCommaSeparated(String excludedRmIdsCommaSeparated) {
        this.excludedRmIdsCommaSeparated = excludedRmIdsCommaSeparated;
    }

  public String[] getCategories() {
    return categories;
  }

  public void setCategories(String[] categories) {
    this.categories = categories;
  }

  /**
   * Joins the categories with a newline between entries and none after the last one. The default
   * single empty entry gives an empty string.
   */
  public String getCategoriesWithNewLines() {
    final StringBuilder multipleCategories = new StringBuilder();
    final int last = categories.length;
    for (int i = 0; i < last; i++) {
      multipleCategories.append(categories[i]);
      if (i < last - 1) {
        multipleCategories.append("\n");
      }
    }
    return multipleCategories.toString();
  }
}
