/*
 * Builds an XML request message for one queued recording, sends it to the rm and records the
 * outcome on that recording. run() picks a builder by request type: delete and stop produce a
 * single box holding the package asset, pool and rm ids, and every other type produces a schedule.
 * A schedule carries an ADI tree: package metadata, then a title asset that contains a movie asset
 * and, if one is set, a poster asset. The marshalled string is stored on the recording before it
 * is sent, and the response code and description are written back onto it afterwards. Any
 * Throwable raises a major alarm, logs the stack trace to the recording and stops the whole system
 * through the shared processor.
 */
package com.sysavio.tstv.rcs.recqueue;

import com.sysavio.tstv.rcs.log.async.LogManager;
import com.sysavio.tstv.rcs.model.CastCredits;
import com.sysavio.tstv.rcs.model.RecordingQueue;
import com.sysavio.tstv.rcs.model.RecordingQueueTrialUseField;
import com.sysavio.tstv.rcs.util.RCSConstants;
import com.sysavio.tstv.rcsrminterface.message.recordingrequest.helper.RecordingRequestHelper;
import com.sysavio.tstv.rcsrminterface.model.Adi;
import com.sysavio.tstv.rcsrminterface.model.AppData;
import com.sysavio.tstv.rcsrminterface.model.Asset;
import com.sysavio.tstv.rcsrminterface.model.Delete;
import com.sysavio.tstv.rcsrminterface.model.DeleteRequest;
import com.sysavio.tstv.rcsrminterface.model.Metadata;
import com.sysavio.tstv.rcsrminterface.model.RecordingResponseInstance;
import com.sysavio.tstv.rcsrminterface.model.Schedule;
import com.sysavio.tstv.rcsrminterface.model.ScheduleRequest;
import com.sysavio.tstv.rcsrminterface.model.Stop;
import com.sysavio.tstv.rcsrminterface.model.StopRequest;
import com.sysavio.tstv.rcsrminterface.model.util.CalendarUtil;
import com.sysavio.tstv.rcsrminterface.model.util.RecordingUtil;

import java.io.StringWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runnable that handles exactly one recording; all builder methods read from the recording field
 * rather than taking it as a parameter, so one worker instance must not be reused for another
 * recording.
 */
public class RecRequestWorker implements Runnable {
    private static final Log LOG = LogFactory.getLog(RecRequestWorker.class);

    /**
     * The queued recording being sent; run() also writes the request message, return code and
     * return description back into this object.
     */
    private RecordingQueue recording;
    /**
     * Shared processor, used only to stop the whole system when processing this recording fails.
     */
    private RecRequestProcessor processor;

    public RecRequestWorker(RecRequestProcessor processor, RecordingQueue recording) {
        this.processor = processor;
        this.recording = recording;
    }

    @Override
    public void run() {
        // Read once up front so the same rm URL appears in the selection log entry.
        String url = recording.getRmURL();

        try {

//            Start to process the recording queue by constructing the recording request message
            String message;
            int statusCode;
            String description;

//            log that this recording was selected for messaging to the rm
            LOG.info("Worker starting the work");
            // The selection is logged to the recording before any message is built, so the
            // recording's log shows it was picked even if building the message later fails.
            message = MessageFormat.format(RecRequestQueueConstants.REC_SELECTED_FOR_MESSAGING, recording.getRmName(), url);
            RecReqQueueSystemUtils.insertRecordingLog(recording, message);

//            send recording request to rm
            LOG.debug("Sending recording request message for " + recording.toString());
//                get the appropriate somd message string(schedule/delete/stop)
            String somdMessage = getSoMDMessageString(recording.getRequestType());

//                add the somd message string to the recording
            recording.setRecordingRequestMessage(somdMessage);
            LOG.info("Sending message to RM");
            // The message is stored on the recording first and then read back from it for sending,
            // so the recording keeps the exact text that went out.
            RecordingResponseInstance response = RecReqQueueSystemUtils.sendRecordingRequest(recording.getRecordingRequestMessage(), recording);
            LOG.info("Message sent to RM");
            statusCode = response.getCode();
            description = response.getErrorDescription();
            // Both values are recorded whatever the code is, so a failed send is still visible on
            // the recording.
            recording.setReturnCode(statusCode);
            recording.setReturnDescription(description);
            // Only HTTP-style code 200 counts as sent; any other code is logged as a failure and
            // processing ends normally, without an alarm or a system stop.
            if (statusCode == 200) {
                message = MessageFormat.format(RecRequestQueueConstants.REC_SENT_TO_RM, recording.getRmName());
                RecReqQueueSystemUtils.insertRecordingLog(recording, message);
            } else {
                // A missing error description is logged as "none", so the log line never contains
                // the text null.
                message = MessageFormat
                        .format(RecRequestQueueConstants.REC_SENDING_TO_RM_FAILED, recording.getRmName(), statusCode, description == null ? "none"
                                : description);
                RecReqQueueSystemUtils.insertRecordingLog(recording, message);
            }
//                if anything fails, raise an alarm, log the error to the recording and stop the system
        } catch (Throwable ex) {

//                Add alarm when processing the recording request fails
            String errorMessage = RecRequestQueueConstants.STOP_SYSTEM_XML_MESSAGE_ERROR + System.getProperty("line.separator") + ExceptionUtils.getStackTrace(ex);
            // The alarm text holds the stop-system message followed by the short stack trace,
            // separated by the platform line separator.
            LogManager.getAlarmLogger().alarm(RCSConstants.AlarmSeverity.Major.getCode(), "RCS", errorMessage, 0,
                    50, RCSConstants.EventNameKey.RECORDINGS, "Recording Request Queuing System");

            LOG.fatal(errorMessage, ex);

            // The recording log gets the full stack trace, including nested causes, while the
            // alarm and fatal log above use getStackTrace.
            String message = MessageFormat.format(RecRequestQueueConstants.REC_QUEUE_SYSTEM_FAILED, recording.getRmName(), ExceptionUtils.getFullStackTrace(ex));
            RecReqQueueSystemUtils.insertRecordingLog(recording, message);

//		    	Stop the system   
            processor.stopSystem();
        }
    }

    /**
     * Dispatches on the request type. Delete and stop have their own builders, and any other
     * value, including an unrecognised one, falls through to the schedule builder. The schedule
     * builder receives the type so it can pass it down to the ADI and title builders.
     */
    private String getSoMDMessageString(Byte requestType) throws Exception {
        String soMdMessageString = null;

        if (requestType == RCSConstants.RecordingRequestType.DELETE_REQUEST)
            soMdMessageString = getMarshalledStringForDeleteSoMD();
        else if (requestType == RCSConstants.RecordingRequestType.STOP_REQUEST)
            soMdMessageString = getMarshalledStringForStopSoMD();
        else
            soMdMessageString = getMarshalledStringForScheduleSoMD(requestType);

        return soMdMessageString;
    }

    /**
     * Builds a ScheduleRequest with one Schedule for the recording and marshals it to XML. The
     * start and end times are the offset-adjusted values, and the same values reappear as
     * Start_Time and End_Time in the title metadata.
     */
    private String getMarshalledStringForScheduleSoMD(Byte requestType) throws Exception {
        LOG.debug("Constructing schedule message for recording " + recording.toString());
        String packageAssetId = recording.getPackageAssetId();

//            create the schedule request object
        ScheduleRequest scheduleRequest = new ScheduleRequest();

//            create the schedule object
        Schedule schedule = new Schedule();

//            set the various fields of your schedule part of the ScheduleRequest object
        schedule.setAssetId(packageAssetId);
        schedule.setChannelId(recording.getStationId());

        schedule.setStartTime(recording.getOffsetAdjustedStartTime());
        schedule.setEndTime(recording.getOffsetAdjustedEndTime());
        schedule.setHdContent(recording.getHdTv());
        String recordingMode = recording.getRecordingMode();

//            set the new values for the schedule
        schedule.setMode(recordingMode);
        schedule.setPoolId(recording.getPoolId());
        schedule.setRecordPriority(recording.getPriority());
        schedule.setRedundancyCount(recording.getRedundancyCount());
        schedule.setRmId(recording.getRmId());

        // One timestamp is taken here and passed down, so the package, title, movie and poster
        // metadata all carry the same creation date.
        Date createTime = Calendar.getInstance().getTime();

//            create the ADI object
        Adi adi = createAdi(packageAssetId, createTime, requestType);
        schedule.setAdi(adi);

//            finally put our one schedule object and put it into a list of
//            schedules and then set this list in the ScheduleRequest object
        List<Schedule> scheduleList = new ArrayList<Schedule>();
        // The request always holds a single-element schedule list, since one worker handles
        // exactly one recording.
        scheduleList.add(schedule);
        scheduleRequest.setSchedules(scheduleList);


//        end of content creation of somd

//        marshal the somd model to string

        StringWriter writer = new StringWriter();
        // Marshalling writes into an in-memory StringWriter; any exception it throws propagates up
        // to run(), which alarms and stops the system.
        RecordingRequestHelper.getInstance().marshal(writer, scheduleRequest);

        return writer.toString();

    }

    /**
     * Builds the package-level ADI. Its metadata uses the package asset id as both name and id,
     * with asset class "package" and version 1.0. The title asset, built from the title asset id,
     * is nested below it.
     */
    private Adi createAdi(String packageAssetId, Date createTime, Byte requestType) {
        String titleAssetId = recording.getTitleAssetId();

        Adi adi = new Adi();

//        adi metadata
        Metadata metadata = new Metadata();
        metadata.setProviderID(recording.getProviderId());
        metadata.setProvider(recording.getProviderName());
        metadata.setProduct(recording.getProduct());
        metadata.setAssetName(packageAssetId);
        metadata.setAssetClass("package");
        metadata.setVersionMajor("1");
        metadata.setVersionMinor("0");
        // SimpleDateFormat keeps mutable state, so formatting through one shared instance from
        // several worker threads can garble output. Cloning the shared formatter gives this call
        // its own copy with the same pattern.
        metadata.setCreationDate(((SimpleDateFormat) RecRequestQueueConstants.DATE_FORMATTER.clone()).format(createTime));
        metadata.setAssetID(packageAssetId);
        metadata.setDescription(packageAssetId + " " + "package");

        List<AppData> appDataList = new ArrayList<AppData>();

        // Metadata_Spec_Version is always the first package entry, ahead of the optional
        // Content_Type and trial-use fields.
        AppData metaDataSpec = new AppData(RecRequestQueueConstants.APP, "Metadata_Spec_Version", "CableLabsVOD1.1");
        appDataList.add(metaDataSpec);

        String recordingMode = recording.getRecordingMode();

        // Content_Type RealTime is added for the "RTI" and "RTI & VOD" modes only. A null
        // recording mode makes this call throw, which run() turns into an alarm and system stop.
        if (recordingMode.equals("RTI") || recordingMode.equals("RTI & VOD")) {
            AppData contentType = new AppData(RecRequestQueueConstants.APP, "Content_Type", "RealTime");
            appDataList.add(contentType);
        }

        // Only trial-use fields tagged with the package asset type land here; the title, movie and
        // poster builders each pull their own type.
        addTrialUseFields(recording, appDataList, RCSConstants.TrialUseFieldAssetType.PACKAGE_ASSET_VALUE);

        metadata.setAppDatas(appDataList);

        adi.setMetadata(metadata);

//        create the title asset, which holds the movie and poster assets
        Asset titleAsset = createTitleAsset(titleAssetId, createTime, requestType);
        adi.setAsset(titleAsset);
        return adi;
    }

    /**
     * Builds the title asset. Its metadata carries the program-level AppData, and it holds a child
     * asset list with the movie first and the poster second when present.
     */
    private Asset createTitleAsset(String titleAssetId, Date createTime, Byte requestType) {
        Asset titleAsset = new Asset();

        Metadata metadata = new Metadata();
        metadata.setProviderID(recording.getProviderId());
        metadata.setProvider(recording.getProviderName());
        metadata.setProduct(recording.getProduct());
        metadata.setAssetName(titleAssetId);
        metadata.setAssetClass("title");
        metadata.setVersionMajor("1");
        metadata.setVersionMinor("0");
        metadata.setCreationDate(((SimpleDateFormat) RecRequestQueueConstants.DATE_FORMATTER.clone()).format(createTime));
        metadata.setAssetID(titleAssetId);
        metadata.setDescription(titleAssetId + " " + "title");

        metadata.setAppDatas(createTitleAppDataList(requestType));
        titleAsset.setMetadata(metadata);

        List<Asset> assets = new ArrayList<Asset>();
        String movieAssetId = recording.getMovieAssetId();

        assets.add(createMovieAsset(movieAssetId, createTime));

        // The poster asset is added only when its id is non-null and non-empty; otherwise the
        // title holds just the movie asset.
        if (StringUtils.isNotEmpty((recording.getPosterAssetId())))
            assets.add(createPosterAsset(recording.getPosterAssetId(), createTime));

        titleAsset.setAssets(assets);

        return titleAsset;
    }

    /**
     * Assembles the title metadata entries in a fixed order: titles, summaries, credits, run
     * times, license and time windows, identifiers, counts, and trial-use fields, with Schedule_ID
     * always last. Optional entries are skipped rather than sent empty. These are Episode_Name,
     * Actors, Licensing_Window, Year, Repeat, Play_Back_Windows and Advisories.
     */
    private List<AppData> createTitleAppDataList(Byte requestType) {
        List<AppData> appDataList = new ArrayList<AppData>();

        String title = recording.getProgramTitle();
        // A null program title becomes empty. The length test uses the trimmed title, but the cut
        // is taken from the untrimmed one. For example, a 130-character title keeps its first 128
        // characters, surrounding spaces included.
        if (title == null) {
            title = "";
        } else if (title.trim().length() > 128) {
            title = title.substring(0, 128);
        }

        AppData titleAppData = new AppData(RecRequestQueueConstants.APP, "Title", title);
        appDataList.add(titleAppData);

        String titleBrief;
        // Title_Brief is cut from the trimmed title to 19 characters. A title whose trimmed length
        // is 19 or less is used untrimmed.
        if (title.trim().length() > 19) {
            titleBrief = title.trim().substring(0, 19);
        }
        else {
            titleBrief = title;
        }

        AppData titleBriefAppData = new AppData(RecRequestQueueConstants.APP, "Title_Brief", titleBrief);
        appDataList.add(titleBriefAppData);

        String prgTitle = "";
        // Program_Name follows the same rule as Title_Brief, with a limit of 64 characters.
        if (title.trim().length() > 64) {
            prgTitle = title.trim().substring(0, 64);
        }
        else {
            prgTitle = title;
        }

        AppData programName = new AppData(RecRequestQueueConstants.APP, "Program_Name", prgTitle);
        appDataList.add(programName);

//        set the program description whose default value is empty
        String description = recording.getProgramDescription();
        // A null description becomes empty, so the three summary entries below are always present.
        if (description == null) description = "";

//        summary_long tag handling
        AppData summaryLong = new AppData(RecRequestQueueConstants.APP, "Summary_Long", description.length() > 4096 ? description.substring(0, 4096) : description);
        appDataList.add(summaryLong);

//        summary_medium tag handling
        AppData summaryMedium = new AppData(RecRequestQueueConstants.APP, "Summary_Medium", description.length() > 1024 ? description.substring(0, 1024) : description);
        appDataList.add(summaryMedium);

//        summary_short tag handling
        AppData summaryShort = new AppData(RecRequestQueueConstants.APP, "Summary_Short", description.length() > 256 ? description.substring(0, 256) : description);
        appDataList.add(summaryShort);

//        set EPISODE_NAME only if it is not blank
        String episodeTitle = recording.getEpisodeTitle();
        if (StringUtils.isNotBlank(episodeTitle)) {
            AppData episodeTitleAppData = new AppData(RecRequestQueueConstants.APP, "Episode_Name", episodeTitle);
            appDataList.add(episodeTitleAppData);
        }

//        set the provider qa contact
        AppData providerQAContact = new AppData(RecRequestQueueConstants.APP, "Provider_QA_Contact", recording.getProviderQaContact());
        appDataList.add(providerQAContact);

//        set the cc whose default value is "N"
        String cc = recording.getCc();
        // A null or empty closed-caption flag defaults to "N", and the value is upper-cased, so
        // "y" is sent as "Y".
        if (StringUtils.isEmpty(cc))
            cc = "N";

//        set the closed caption
        AppData closedCaption = new AppData(RecRequestQueueConstants.APP, "Closed_Captioning", cc.toUpperCase());
        appDataList.add(closedCaption);

//        set the rating as tv rating and mpaa rating
        AppData rating = new AppData(RecRequestQueueConstants.APP, "Rating", recording.getTvRating() + "|" + recording.getMpaaRating());
        appDataList.add(rating);

//        set the actor(cast)
        Set<CastCredits> castCreditSet = recording.getCastCreditSet();


//        if there are no actors associated with the recording no actor entry is added
        if (castCreditSet != null && castCreditSet.size() != 0) {
            StringBuilder castBuilder = new StringBuilder();
            boolean castAdded = false;
            for (Iterator<CastCredits> castCreditIterator = castCreditSet.iterator(); castCreditIterator.hasNext();) {
                CastCredits castCredits = castCreditIterator.next();

//                process only those which are cast
                if (castCredits.getType().equals("CAST")) {
//                    if not the first cast name add a |
                    if (castAdded)
                        castBuilder.append("|");

//                    our concern should be only with the first and last name and not the credits
                    String firstName = castCredits.getFirstName();
                    String lastName = castCredits.getLastName();

//                    if the last name is not null add it and set the flag stating the first castAdded so that a | can be put in the beginning of
//                    the next
                    boolean lastNameAdded = false;
                    if (lastName != null) {
                        castBuilder.append(lastName);
                        lastNameAdded = true;
                        castAdded = true;
                    }

//                    if the first name is not null then if last name is already added then put a comma and then the name
                    if (firstName != null) {
                        // The comma is written only when a last name precedes the first name. A
                        // credit with only a first name is written bare, for example "John".
                        if (lastNameAdded)
                            castBuilder.append(",");

                        castBuilder.append(firstName);
                        castAdded = true;
                    }
                }
            }

//            add the actor card only if there is any real actor data
            if (castBuilder.length() != 0) {
                AppData category = new AppData(RecRequestQueueConstants.APP, "Actors", castBuilder.toString());
                appDataList.add(category);
            }

        }

//        set the category
        AppData category = new AppData(RecRequestQueueConstants.APP, "Category", recording.getCategory());
        appDataList.add(category);

//        set the billing id
        AppData billingId = new AppData(RecRequestQueueConstants.APP, "Billing_ID", recording.getBillingId());
        appDataList.add(billingId);

//        calculate the run time
        long tsec = recording.getDuration();
        String hours = new String();
        String minutes = new String();
        String seconds = new String();
        long min = tsec/60;
        long hrs = min/60;
        min = min - hrs*60;
        tsec = tsec - min*60 - hrs*60*60;

//        concatenating zeroes to minute
        if (min < 10)
        {
            minutes += "0" + min;
        }
        else minutes += min;
//        concatenating zeores to hrs
        if ( hrs < 10)
        {
            hours += "0" + hrs;
        }
        else hours += hrs;
//        concatenating zereos to second
        if (tsec < 10)
        {
            seconds += "0" + tsec;
        }
        else seconds += tsec;

//        set the display run time (only to the minute) for this program derived from the duration
        AppData displayRunTime = new AppData(RecRequestQueueConstants.APP, "Display_Run_Time", hours + ":" + minutes);
        appDataList.add(displayRunTime);

//        set the run time as hours:minutes:seconds for the program
        AppData runTime = new AppData(RecRequestQueueConstants.APP, "Run_Time", hours + ":" + minutes + ":" + seconds);
        appDataList.add(runTime);


//        calculate the licensing window
        addLicenseWindows(appDataList);

        // Start_Time and End_Time use the same offset-adjusted times as the schedule element, so
        // the two parts of the message agree.
        AppData startTime = new AppData(RecRequestQueueConstants.APP, "Start_Time", CalendarUtil.calendarToString(recording.getOffsetAdjustedStartTime()));
        appDataList.add(startTime);

        AppData endTime = new AppData(RecRequestQueueConstants.APP, "End_Time", CalendarUtil.calendarToString(recording.getOffsetAdjustedEndTime()));
        appDataList.add(endTime);

//        set the YEAR only if the user has set the value
        String yearValue = recording.getYearProgram();
        if (StringUtils.isNotBlank(yearValue)) {
            AppData year = new AppData(RecRequestQueueConstants.APP, "Year", yearValue);
            appDataList.add(year);
        }

        AppData channelId = new AppData(RecRequestQueueConstants.APP, "Channel_ID", recording.getStationId());
        appDataList.add(channelId);


//        set the REPEAT from the user input
        if (StringUtils.isNotBlank(recording.getRepeat())) {
            AppData repeat = new AppData(RecRequestQueueConstants.APP, "Repeat", recording.getRepeat());
            appDataList.add(repeat);
        }

        AppData previewPeriod = new AppData(RecRequestQueueConstants.APP, "Preview_Period", Integer.toString(recording.getPreviewPeriod()));
        appDataList.add(previewPeriod);

        AppData contractId = new AppData(RecRequestQueueConstants.APP, "Contract_ID", Long.toString(recording.getContractId()));
        appDataList.add(contractId);

        AppData programId = new AppData(RecRequestQueueConstants.APP, "Program_ID", recording.getProgramId());
        appDataList.add(programId);

//        Max copies tag handling
        AppData maxCopies = new AppData(RecRequestQueueConstants.APP, "Max_Copies", recording.getMaxCopies().toString());
        appDataList.add(maxCopies);

        AppData redundancyCount = new AppData(RecRequestQueueConstants.APP, "Redundancy_Count", Integer.toString(recording.getRedundancyCount()));
        appDataList.add(redundancyCount);

        // Ref_Count is always sent as "0".
        AppData refCount = new AppData(RecRequestQueueConstants.APP, "Ref_Count", "0");
        appDataList.add(refCount);

        AppData recordingRegion = new AppData(RecRequestQueueConstants.APP, "Recording_Regions", recording.getHeadendName());
        appDataList.add(recordingRegion);

        AppData priority = new AppData(RecRequestQueueConstants.APP, "Record_Priority", recording.getPriority().toString());
        appDataList.add(priority);

//        catalog entry tag handling
        String catalogEntryValue = recording.getCatalogEntry() ? "Y" : "N";
        AppData catalogEntry = new AppData(RecRequestQueueConstants.APP, "Catalog_Entry", catalogEntryValue);
        appDataList.add(catalogEntry);

//        PlaybackWindows atag handling
        String playbackWindowsValue = recording.getPlaybackWindows();
        // Play_Back_Windows is added only when the value is non-null and not all whitespace.
        if (playbackWindowsValue != null && playbackWindowsValue.trim().length() != 0) {
            AppData playbackWindows = new AppData(RecRequestQueueConstants.APP, "Play_Back_Windows", playbackWindowsValue);
            appDataList.add(playbackWindows);
        }

//        set deletion and purge window from licensing window END DATE
        AppData deleteTime = new AppData(RecRequestQueueConstants.APP, "Delete_Time", CalendarUtil.calendarToString(recording.getLicenseEndDate()));
        appDataList.add(deleteTime);

        AppData purgeTime = new AppData(RecRequestQueueConstants.APP, "Purge_Time", CalendarUtil.calendarToString(recording.getLicenseEndDate()));
        appDataList.add(purgeTime);

        // Advisories is skipped only when null; an empty string is still sent.
        if (recording.getAdvisories() != null) {
            appDataList.add(new AppData(RecRequestQueueConstants.APP, "Advisories", recording.getAdvisories()));
        }

//        add Trial Use fields specific to title
        addTrialUseFields(recording, appDataList, RCSConstants.TrialUseFieldAssetType.TITLE_ASSET_VALUE);

        // Schedule_ID is appended after the title trial-use fields, so it is always the last title
        // entry.
        AppData scehduleId = new AppData(RecRequestQueueConstants.APP, "Schedule_ID", recording.getScheduleId().toString());
        appDataList.add(scehduleId);

        return appDataList;
    }

    /**
     * Builds the Licensing_Window entry from the recording mode. "QC" gives only the quick-cut
     * window. "VOD" gives the VOD window and "RTI" gives the RTI window. "RTI & VOD" gives the VOD
     * text, a comma, then the RTI text. Any other mode produces no entry.
     */
    private void addLicenseWindows(List<AppData> appDataList) {
        StringBuilder licenseWindowBuilder = new StringBuilder();

        String recordingMode = recording.getRecordingMode();
        if(recordingMode.equals("QC")) {
//            add the quick cut license window
            licenseWindowBuilder.append(RecordingUtil.getLicensingWindowText(recording.getQCLicenseWindowStartTime(), recording.getQCLicenseWindowEndTime(), "QC"));
        }
        else {
            if (recordingMode.equals("VOD") || recordingMode.equals("RTI & VOD"))
                licenseWindowBuilder.append(RecordingUtil.getLicensingWindowText(recording.getVODLicenseWindowStartTime(), recording.getVODLicenseWindowEndTime(), "VOD"));

            if (recordingMode.equals("RTI") || recordingMode.equals("RTI & VOD")) {
                // The comma is added only when a VOD window already precedes the RTI window, so a
                // single window is never prefixed with a separator.
                if (licenseWindowBuilder.length() > 0)
                    licenseWindowBuilder.append(",");

                licenseWindowBuilder.append(RecordingUtil.getLicensingWindowText(recording.getRTILicenseWindowStartTime(), recording.getRTILicenseWindowEndTime(), "RTI"));
            }
        }

        if (licenseWindowBuilder.length() > 0) {
            AppData licensingWindow = new AppData(RecRequestQueueConstants.APP, "Licensing_Window", licenseWindowBuilder.toString());
            appDataList.add(licensingWindow);
        }
    }

    /**
     * Builds the movie asset's metadata. HDContent and SCHEDULE_LANGUAGE are added only when
     * non-null, and Audio_Type is always present.
     */
    private Asset createMovieAsset(String movieAssetId, Date createTime) {
        Asset movieAsset = new Asset();

        Metadata metadata = new Metadata();
        metadata.setProviderID(recording.getProviderId());
        metadata.setProvider(recording.getProviderName());
        metadata.setProduct(recording.getProduct());
        metadata.setAssetName(movieAssetId);
        metadata.setAssetClass("movie");
        metadata.setVersionMajor("1");
        metadata.setVersionMinor("0");
        metadata.setCreationDate(((SimpleDateFormat) RecRequestQueueConstants.DATE_FORMATTER.clone()).format(createTime));
        metadata.setAssetID(movieAssetId);
        metadata.setDescription(movieAssetId + " " + "movie");

        List<AppData> appDataList = new ArrayList<AppData>();
        String hdTv = recording.getHdTv();

        if (hdTv != null) {
            AppData hdContent = new AppData(RecRequestQueueConstants.APP, "HDContent", hdTv);
            appDataList.add(hdContent);
        }

        // The recording must have a schedule attached. Only the language read from it is optional.
        String language = recording.getSchedule().getScheduleLanguage();

        if (language != null) {
            AppData scheduleLanguage = new AppData(RecRequestQueueConstants.APP, "SCHEDULE_LANGUAGE", language);
            appDataList.add(scheduleLanguage);
        }

        AppData audioType = new AppData(RecRequestQueueConstants.APP, "Audio_Type", recording.getAudioType());
        appDataList.add(audioType);

        // File size and checksum are always sent with empty values.
        AppData contentFileSize = new AppData(RecRequestQueueConstants.APP, "Content_FileSize", "");
        appDataList.add(contentFileSize);

        AppData contentChecksum = new AppData(RecRequestQueueConstants.APP, "Content_CheckSum", "");
        appDataList.add(contentChecksum);

//        content type is set only for RTI recordings
        String recordingMode = recording.getRecordingMode();

        // The movie repeats the package's rule: Content_Type RealTime is added for the "RTI" and
        // "RTI & VOD" modes only.
        if (recordingMode.equals("RTI") || recordingMode.equals("RTI & VOD")) {
            AppData contentType = new AppData(RecRequestQueueConstants.APP, "Content_Type", "RealTime");
            appDataList.add(contentType);
        }

        addTrialUseFields(recording, appDataList, RCSConstants.TrialUseFieldAssetType.MOVIE_ASSET_VALUE);

        metadata.setAppDatas(appDataList);

        movieAsset.setMetadata(metadata);

        return movieAsset;
    }

    /**
     * Builds the poster asset with class "poster". Its image name and description are copied as
     * they are, followed by the trial-use fields tagged for posters.
     */
    private Asset createPosterAsset(String posterAssetId, Date createTime) {
        Asset posterAsset = new Asset();

        Metadata metadata = new Metadata();
        List<AppData> appDataList = new ArrayList<AppData>();

        metadata.setProviderID(recording.getProviderId());
        metadata.setProvider(recording.getProviderName());
        metadata.setProduct(recording.getProduct());
        metadata.setAssetName(posterAssetId);
        metadata.setAssetClass("poster");
        metadata.setVersionMajor("1");
        metadata.setVersionMinor("0");
        metadata.setCreationDate(((SimpleDateFormat) RecRequestQueueConstants.DATE_FORMATTER.clone()).format(createTime));
        metadata.setAssetID(posterAssetId);
        metadata.setDescription(posterAssetId + " " + "poster");

        AppData posterImageName = new AppData(RecRequestQueueConstants.APP, "Poster_ImageName", recording.getPosterImageName());
        appDataList.add(posterImageName);

        AppData posterDescription = new AppData(RecRequestQueueConstants.APP, "Poster_Description", recording.getPosterDescription());
        appDataList.add(posterDescription);

        addTrialUseFields(recording, appDataList, RCSConstants.TrialUseFieldAssetType.POSTER_ASSET_VALUE);

        metadata.setAppDatas(appDataList);
        posterAsset.setMetadata(metadata);

        return posterAsset;
    }

    /**
     * Builds a DeleteRequest holding one Delete box with the package asset id, pool id and rm id,
     * then marshals it. No ADI or metadata is included.
     */
    private String getMarshalledStringForDeleteSoMD() throws Exception {
        LOG.debug("Constructing delete message for recording " + recording.toString());
//            create the delete request object
        DeleteRequest deleteRequest = new DeleteRequest();

//            create the delete object
        Delete deleteRecording = new Delete();

//            set the various fields of the delete box of the DeleteRequest object
        deleteRecording.setAssetId(recording.getPackageAssetId());
        deleteRecording.setPoolId(recording.getPoolId());
        deleteRecording.setRmId(recording.getRmId());
//        put the delete box in a delete list and put it into the DeleteRequest object
        ArrayList<Delete> deleteRecordingList = new ArrayList<Delete>();
        deleteRecordingList.add(deleteRecording);
        deleteRequest.setDeletes(deleteRecordingList);


//        content of delete somd ends
//        marshal the somd model to string
        StringWriter writer = new StringWriter();
        RecordingRequestHelper.getInstance().marshal(writer, deleteRequest);

        return writer.toString();

    }

    /**
     * Mirrors the delete builder: one Stop box with the package asset id, pool id and rm id is
     * marshalled into a StopRequest.
     */
    private String getMarshalledStringForStopSoMD() throws Exception {
        LOG.debug("Constructing stop message for recording " + recording.toString());
//            create the stop request object
        StopRequest stopRequest = new StopRequest();

//            create the stop object
        Stop stopRecording = new Stop();

//            set the various fields of the stop box of the StopRequest object
        stopRecording.setAssetId(recording.getPackageAssetId());
        stopRecording.setPoolId(recording.getPoolId());
        stopRecording.setRmId(recording.getRmId());
//        put the stop box in a stop list and put it into the StopRequest object
        ArrayList<Stop> stopRecordingList = new ArrayList<Stop>();
        stopRecordingList.add(stopRecording);
        stopRequest.setStops(stopRecordingList);


//        content of stop somd ends
//        marshal the somd model to string
        StringWriter writer = new StringWriter();
        RecordingRequestHelper.getInstance().marshal(writer, stopRequest);

        return writer.toString();

    }

    /**
     * Appends each trial-use field whose asset type equals the given type and whose value is not
     * blank, using the field's own name as the entry name. Fields whose value is blank are
     * skipped. The recording must return a non-null set here, or the iteration throws.
     */
    private void addTrialUseFields(RecordingQueue recording, List<AppData> appDataList, Integer type) {
        Set<RecordingQueueTrialUseField> trialUseFieldSet = recording.getTrialUseFields();

        for (Iterator<RecordingQueueTrialUseField> trialUseIterator = trialUseFieldSet.iterator(); trialUseIterator.hasNext();) {
            RecordingQueueTrialUseField trialUseField = trialUseIterator.next();

            // The match uses equals on the boxed asset type, so it compares the numeric value, and
            // a field with a null asset type makes this call throw.
            if (trialUseField.getAssetType().equals(type)){

                if (StringUtils.isNotBlank(trialUseField.getTrialUseValue())) {
                    AppData trialUseFieldAppData = new AppData(RecRequestQueueConstants.APP, trialUseField.getTrialUseName(), trialUseField.getTrialUseValue());
                    appDataList.add(trialUseFieldAppData);
                }
            }
        }
    }

    /**
     * Returns the same recording instance that run() updates with the request message, return code
     * and return description.
     */
    public RecordingQueue getRecording() {
        return recording;
    }
}
