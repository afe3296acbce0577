/*
 * Struts dispatch action behind the program guide page: one method builds the guide shown to the
 * user, and three act on a single item from the guide (stop a recording, delete a recording,
 * quick-approve a schedule). Guide building reads the form's search criteria, the RM list the user
 * may see and config settings, then stores the built guide and option lists back on the same form
 * for the page to render. The item handlers read request parameters, check or lock access, call a
 * helper and flush the Hibernate session. They then report the outcome as saved global errors or
 * messages, and the popup text differs when the RM is offline. Failures with a loaded recording or
 * schedule are also written to the alarm and activity log.
 */
package com.sysavio.tstv.rcs.action;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.dao.RmDao;
import com.sysavio.tstv.rcs.dto.PGSearchCriteria;
import com.sysavio.tstv.rcs.dto.PGStation;
import com.sysavio.tstv.rcs.dto.SchedulingProgramGuide;
import com.sysavio.tstv.rcs.dto.StationSummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.ProgramGuideViewForm;
import com.sysavio.tstv.rcs.helper.ApproveRecordingHelper;
import com.sysavio.tstv.rcs.helper.ManageRecordingHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.Recording;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.model.Schedule;
import com.sysavio.tstv.rcs.quartzjob.EpgDataDownloadManager;
import com.sysavio.tstv.rcs.user.UserArmPlugIn;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.ConfigSettingCache;
import com.sysavio.tstv.rcs.util.OptionItem;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public final class ProgramGuideViewAction extends BaseDispatchAction {
    /**
     * Shared class-level logger used by every handler for start/end traces and caught exceptions.
     */
    private static final Log log = LogFactory.getLog(ProgramGuideViewAction.class);

    public ProgramGuideViewAction() {
    }

    /**
     * Builds the guide in a fixed order: refresh rate, RM count, user, accessible RMs, search
     * criteria, RM option items, time items, selected RM time zone, then the guide itself. Each
     * early exit still forwards to "success", leaving a flag on the form (no RMs, invalid user, no
     * accessible RMs) so the page can explain why no guide is shown.
     */
    public ActionForward constructProgramGuide(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws IOException, ServletException {
        log.debug("Start - Constructing the Program Guide");
        ActionErrors errors = new ActionErrors();
        //Retrieve the form object and clean it up
        ProgramGuideViewForm pgform = (ProgramGuideViewForm) form;
        pgform.clean();
        
        //Set the refresh rate to 60 seconds by default, but if it exists in the property file then use that value instead.
        pgform.setRefreshRate("60");
        try {
        	// The configured value replaces the "60" default only when the lookup succeeds; any
        	// Throwable leaves "60" in place.
        	pgform.setRefreshRate(ConfigReader.getConfigProperty("PROGRAM_GUIDE_REFRESH_PERIOD"));
        }
        catch(Throwable ex) {
        	log.error("Error while retreiving refresh rate from property file, set it to default (60 seconds)",ex);
        }

        RmDao rmDao = RCSDaoFactory.getDaoFactory().getRmDao();
        int rmCount = rmDao.getRmCount();
        // With zero RMs the method stops before the user is resolved, so nothing else on the form
        // is filled.
        if (rmCount == 0) {
            pgform.setNoconfiguredRMs(true);
            return mapping.findForward("success");
        }
        else if (pgform.isNoconfiguredRMs()) {
            pgform.setNoconfiguredRMs(false);
            pgform.getSearchCriteria().setDefaultSearch(true);
        }

        Long userId;
        try {
            // Any exception here, not just a missing user, marks the form as invalid user and
            // returns.
            userId = getUserId(request);
        }
        catch (Exception e) {
            log.error("Exception while retrieving the user credentials", e);
            pgform.setInvalidUser(true);
            return mapping.findForward("success");
        }
        // Same recovery as the RM-count flag: once the user resolves again, clear the flag and
        // fall back to a default search.
        if (pgform.isInvalidUser()) {
            pgform.setInvalidUser(false);
            pgform.getSearchCriteria().setDefaultSearch(true);
        }

        //Get the list of Rms as a part of user RM ids
        List<Rm> rMList = null;
        // Users with access to all RMs get every RM; others get only the RMs whose IDs are tied to
        // their account.
        if (UserArmPlugIn.allRmsAreAccessible(userId)) {
            rMList = rmDao.getAllRm();
        }
        else {
            List<Long> rmIdList = new ArrayList<Long>();
            try {
                // If this throws, rmIdList keeps the empty list created above, so the user is
                // treated exactly as one with no accessible RMs.
                rmIdList = getUserRmIdList(request);
            }
            catch (Exception rme) {
                log.error("Unable to get rm list.", rme);
            }

            if (rmIdList.isEmpty()) {
                pgform.setNoAccessibleRMs(true);
                return mapping.findForward("success");
            }
            else {
                // Passing a zero-length Long[] lets toArray allocate an array of the right size.
                rMList = rmDao.getRmsListByIds(rmIdList.toArray(new Long[] {}));
            }
        }
        // Third flag with the same clear-and-reset-to-default pattern as the two above.
        if (pgform.isNoAccessibleRMs()) {
            pgform.setNoAccessibleRMs(false);
            pgform.getSearchCriteria().setDefaultSearch(true);
        }

        //Set up the search criteria
        boolean isNowSelectedByUser = false;
        try {
            // The helper fills the form's search criteria from the RM list and returns whether the
            // user chose "Now" as the start time; that value is used only at the end. On
            // RCSException the page is returned without building the guide.
            isNowSelectedByUser = RCSHelperFactory.getHelperFactory().getProgramGuideHelper().setUpSearchCriteria(pgform, rMList);
        }
        catch (RCSException ex) {
            log.error(ex);
            return mapping.findForward("success");
        }

        //Construct Rm Items from the Rm List
        for (Rm rm : rMList) {
            // Label is name plus ID and the option value joins RM ID and default pool ID with an
            // underscore; for example RM "North" with ID 7 and pool 3 gives label "North - 7" and
            // value "7_3".
            String value = rm.getName() + " - " + rm.getRmId().longValue();
            OptionItem item = new OptionItem(rm.getRmId() + "_" + rm.getDefaultRtcPool().getPoolId(), value);
            pgform.getRMItems().add(item);
        }

        //Get time display format from the config settings and if it changes, then change it in the timeItems of pgform
        int timeDisplayFormat = 24;
        try {
            timeDisplayFormat = Integer.parseInt(ConfigSettingCache.getConfigSettingCache().getSetting("timeDisplayFormat").getValue());
        }
        catch(Throwable ex) {
        	log.error("Using the default time display format due to error while retreiving time display format",ex);
        }
        // Time items are rebuilt only when the format differs from the one the form already holds.
        // Any value other than 12 loads the 24-hour list, and both lists come from servlet context
        // attributes.
        if (timeDisplayFormat != pgform.getTimeDisplayFormat()) {
            pgform.setTimeDisplayFormat(timeDisplayFormat);
            pgform.getTimeItems().clear();
            if (timeDisplayFormat == 12) {
                ArrayList<OptionItem> pgGuide12HoursOptionList = (ArrayList<OptionItem>) request.getSession().getServletContext().
                    getAttribute("pg12HoursKey");
                pgform.getTimeItems().addAll(pgGuide12HoursOptionList);
            }
            else {
                ArrayList<OptionItem> pgGuide24HoursOptionList = (ArrayList<OptionItem>) request.getSession().getServletContext().
                    getAttribute("pg24HoursKey");
                pgform.getTimeItems().addAll(pgGuide24HoursOptionList);
            }
        }

        // Guide status reflects whether the EPG data download job is currently running.
        pgform.setGuideStatus(EpgDataDownloadManager.getInstance().isJobRunning());

        PGSearchCriteria searchCriteria = pgform.getSearchCriteria();

        // An RM ID of -1 means no RM is selected, so the selected RM and its time zone are left as
        // they are.
        if (searchCriteria.getRMId() != -1) {
            Rm rm = (Rm) RCSDaoFactory.getDaoFactory().getRmDao().getOne(Rm.class, searchCriteria.getRMId());
            pgform.setSelectedRm(rm);
            String timezoneString = rm.getHeadend().getTimeZone();

            // A valid headend time zone is applied to the search criteria. Otherwise a global
            // error is saved and the time zone is cleared to null, and the guide is still built.
            if (CommonUtils.isValidTimeZone(timezoneString)) {
                pgform.getSearchCriteria().setRMTimeZone(TimeZone.getTimeZone(timezoneString));
            }
            else {
                ActionMessage message = new ActionMessage("programguide.headendInvalidTimeZone");
                errors.add(ActionErrors.GLOBAL_MESSAGE, message);
                saveErrors(request, errors);
                pgform.getSearchCriteria().setRMTimeZone(null);
            }
        }

        SchedulingProgramGuide schedulingProgramGuide = RCSHelperFactory.getHelperFactory().getProgramGuideHelper()
            .getProgramGuide(searchCriteria, pgform);

        //Check if there is any schedule overlapping issue while construction the guide, and if true, report it to the user
        for (PGStation pgStation : schedulingProgramGuide.getProgramGuideStationsColl()) {
            if (pgStation.hasOverlappedTimeslots()) {
                ActionMessage error = new ActionMessage("programguide.overlappingschedule", pgStation.getCallSign());
                errors.add(ActionErrors.GLOBAL_MESSAGE, error);
            }
        }
        // The same errors object may already hold the time zone message, so saving again keeps
        // that message together with any overlap errors.
        if (errors.size() > 0) {
            saveErrors(request, errors);
        }
        pgform.setSchedulingProgramGuide(schedulingProgramGuide);
        // Resetting to page 0 makes every freshly built guide open at its first page.
        pgform.getSearchCriteria().setGotoPage(0);
        
        // Puts the literal "Now" back into the start time after the guide has been built, when the
        // user had chosen it.
        if (isNowSelectedByUser)
            pgform.getSearchCriteria().setStartTime("Now");
        
        log.debug("End - Constructing the Program Guide");

        return mapping.findForward("success");
    }

    /**
     * Stops one recording named by the "recordingId" parameter, but only if its RM is among the
     * user's RM IDs. A missing or non-numeric ID throws during parsing and lands in the outer
     * catch as "invalid.recording". The result is always forwarded to "success".
     */
    public ActionForward stopRecording(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception {
        String recordingIdStr = request.getParameter("recordingId");
        ActionErrors errors = new ActionErrors();
        ActionMessages messages = new ActionMessages();
        long recordingId = 0;
        Recording rec = null;
        try {
            recordingId = Long.parseLong(recordingIdStr);
            if (errors.size() > 0) {
                saveErrors(request, errors);
                return mapping.findForward("success");
            }

            ManageRecordingHelper manageRecHelper = RCSHelperFactory.getHelperFactory().getManageRecordingHelper();
            try {
                rec = manageRecHelper.getRecording(recordingId);
                // Ownership is checked through the recording's pool and RM. A recording on another
                // RM is not stopped and gets "invalid.recording" instead, but the session is still
                // flushed.
                if (getUserRmIdList(request).contains(rec.getRtcPool().getRm().getRmId())) {
                    manageRecHelper.stopRecording(recordingId);
                } else {
                    errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("invalid.recording"));
                }
                // Flush sends pending Hibernate changes to the database inside this try; a
                // non-RCSException from it reaches the outer catch.
                getHibernateHelper().getSession().flush();
            }
            catch (RCSException e) {
                log.error("Error while stopping the recording: ", e);
                ActionMessage error = new ActionMessage("invalid.recording.operation", new Object[] { e.getMessage() });
                errors.add(ActionErrors.GLOBAL_MESSAGE, error);
                //Add the event into alarm and activity log table
                if (rec != null)
                    RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().
                    addAlarmActivityLog(
                        2082,
                        RCSConstants.AlarmSeverity.Critical.getCode(),
                        CommonUtils.getErrorMessage(e.getLocalizedMessage(), "Recording_StopFailed_Params",
                            rec.getSchedule().getProgram().getTitle(),
                            CommonUtils.formatCalendarDateTimeWithTimeZone(rec.getSchedule().getStartTime(),
                                rec.getSchedule().getStartTime().getTimeZone()),
                            rec.getSchedule().getStation().getCallSign()), RCSConstants.EventNameKey.RECORDINGS);
            }
            if (errors.size() > 0) {
                saveErrors(request, errors);
            }
            else {
                // Success adds a global confirmation plus a separate "PopupMessages" entry, whose
                // wording depends on whether the recording's RM is offline.
                messages.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("programguide.stopRecording.success"));

                ActionMessage message;

                if (getHelperFactory().getRmHelper().isRmOffline(rec)) {
                    message = new ActionMessage("programguide.stopRecording.postWarning");
                }
                else {
                    message = new ActionMessage("programguide.stopRecording.postSuccess");
                }
                messages.add("PopupMessages", message);
                saveMessages(request, messages);
            }
        }
        catch (Exception ex) {
            log.error("Error while parsing the recordingId: ", ex);
            ActionMessage error = new ActionMessage("invalid.recording");
            errors.add(ActionErrors.GLOBAL_MESSAGE, error);
            //Add the event into alarm and activity log table
            if (rec != null)
                RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().
                addAlarmActivityLog(
                    2082,
                    RCSConstants.AlarmSeverity.Critical.getCode(),
                    CommonUtils.getErrorMessage(ex.getLocalizedMessage(), "Recording_StopFailed_Params",
                        rec.getSchedule().getProgram().getTitle(),
                        CommonUtils.formatCalendarDateTimeWithTimeZone(rec.getSchedule().getStartTime(),
                            rec.getSchedule().getStartTime().getTimeZone()),
                        rec.getSchedule().getStation().getCallSign()), RCSConstants.EventNameKey.RECORDINGS);
            if (errors.size() > 0) {
                saveErrors(request, errors);
            }
        }
        return mapping.findForward("success");
    }

    /**
     * Same flow as stopRecording but calls deleteRecording. Alarm entries use code 2081, and
     * success and popup messages use the delete keys.
     */
    public ActionForward deleteRecording(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception {
        log.debug("Start - In the deleteRecording method");
        String recordingIdStr = request.getParameter("recordingId");
        ActionErrors errors = new ActionErrors();
        ActionMessages messages = new ActionMessages();
        long recordingId = 0;
        Recording rec = null;
        try {
            recordingId = Long.parseLong(recordingIdStr);
            if (errors.size() > 0) {
                saveErrors(request, errors);
                return mapping.findForward("success");
            }

            ManageRecordingHelper manageRecHelper = RCSHelperFactory.getHelperFactory().getManageRecordingHelper();
            try {
                rec = manageRecHelper.getRecording(recordingId);
                // Delete happens only when the recording's RM is in the user's RM list; otherwise
                // "invalid.recording" is reported and nothing is deleted.
                if (getUserRmIdList(request).contains(rec.getRtcPool().getRm().getRmId())) {
                    manageRecHelper.deleteRecording(recordingId);
                } else {
                    errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("invalid.recording"));
                }
                getHibernateHelper().getSession().flush();
            }
            catch (RCSException e) {
                log.error("Error while stopping the recording: ", e);
                ActionMessage error = new ActionMessage("invalid.recording.operation", new Object[] { e.getMessage() });
                errors.add(ActionErrors.GLOBAL_MESSAGE, error);

                //Add the event into alarm and activity log table
                if (rec != null)
                    RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().
                    addAlarmActivityLog(
                        2081,
                        RCSConstants.AlarmSeverity.Critical.getCode(),
                        CommonUtils.getErrorMessage(e.getLocalizedMessage(), "Recording_StopFailed_Params",
                            rec.getSchedule().getProgram().getTitle(),
                            CommonUtils.formatCalendarDateTimeWithTimeZone(rec.getSchedule().getStartTime(),
                                rec.getSchedule().getStartTime().getTimeZone()),
                            rec.getSchedule().getStation().getCallSign()), RCSConstants.EventNameKey.RECORDINGS);
            }
            if (errors.size() > 0) {
                saveErrors(request, errors);
            }
            else {
                ActionMessage message = new ActionMessage("programguide.deleteRecording.success");
                ActionMessage message1;
                // Popup text switches to the warning variant when the recording's RM is offline.
                if (getHelperFactory().getRmHelper().isRmOffline(rec)) {
                    message1 = new ActionMessage("programguide.deleteRecording.postWarning");
                }
                else {
                    message1 = new ActionMessage("programguide.deleteRecording.postSuccess");
                }
                messages.add(ActionErrors.GLOBAL_MESSAGE, message);
                messages.add("PopupMessages", message1);
                saveMessages(request, messages);
            }
        }
        catch (Exception ex) {
            log.error("Error while parsing the recordingId: ", ex);
            ActionMessage error = new ActionMessage("invalid.recording");
            errors.add(ActionErrors.GLOBAL_MESSAGE, error);

            //Add the event into alarm and activity log table
            if (rec != null)
                RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().
                addAlarmActivityLog(
                    2081,
                    RCSConstants.AlarmSeverity.Critical.getCode(),
                    CommonUtils.getErrorMessage(ex.getLocalizedMessage(), "Recording_StopFailed_Params",
                        rec.getSchedule().getProgram().getTitle(),
                        CommonUtils.formatCalendarDateTimeWithTimeZone(rec.getSchedule().getStartTime(),
                            rec.getSchedule().getStartTime().getTimeZone()),
                        rec.getSchedule().getStation().getCallSign()), RCSConstants.EventNameKey.RECORDINGS);
            if (errors.size() > 0) {
                saveErrors(request, errors);
            }
        }
        log.debug("End - In the deleteRecording method");
        return mapping.findForward("success");
    }

    /**
     * Quick-approves a schedule for the pool given by the "poolId" and "scheduleId" parameters. A
     * parse failure in either goes to the outer catch. Any error forwards to "failure" instead of
     * "success", unlike the two recording handlers.
     */
    public ActionForward quickApproveRecordable(ActionMapping mapping, ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws Exception {
        log.debug("Start - In the quickApproveRecordable method");
        ActionErrors errors = new ActionErrors();
        ActionMessages messages = new ActionMessages();
        Schedule schedule = null;
        try {
            String scheduleIdStr = request.getParameter("scheduleId");
            long poolId = Long.parseLong(request.getParameter("poolId"));
            long scheduleId = 0;
            scheduleId = Long.parseLong(scheduleIdStr);
            if (errors.size() > 0) {
                saveErrors(request, errors);
                return mapping.findForward("success");
            }

            ApproveRecordingHelper approveRecHelper = RCSHelperFactory.getHelperFactory().getApproveRecordingHelper();
            // The schedule is loaded outside the inner try, so a failure here skips the alarm log
            // because schedule is still null.
            schedule = approveRecHelper.getSchedule(scheduleId);
            List<String> errorMessageList = null;
            try {
                // The recordables/recordings lock is taken before the user is resolved and the
                // approval runs. An exception from it that is not an RCSException goes to the
                // outer catch.
                approveRecHelper.acquireRecordablesRecordingsResourceLock();
                Long userId = getUserId(request);
                errorMessageList = approveRecHelper.quickApproveRecording(schedule, poolId, userId);
                // A non-empty validation list is turned into an RCSException so the inner catch
                // reports it together with each listed entry.
                if ((errorMessageList != null && errorMessageList.size() > 0) ) {
                    throw new RCSException("Recording validation is failed.");
                }
                getHibernateHelper().getSession().flush();

            }
            catch (RCSException e) {
                log.error("Error while doing quickApproval of the recording: ", e);
                // The page error names the program title and appends the exception text on a new
                // line.
                ActionMessage error = new ActionMessage("quickApprove.failed", new Object[] { schedule.getProgram().getTitle(),"\n" + e.getLocalizedMessage() });
                errors.add(ActionErrors.GLOBAL_MESSAGE, error);

                //Iterate the errorMessageList and add it to errors
                if(errorMessageList != null && errorMessageList.size() > 0) {
                    // Each validation entry is used as a message key, adding one global error per
                    // entry.
                    Iterator<String> errorMessageIterator = errorMessageList.iterator();
                    while (errorMessageIterator.hasNext()) {
                        String errorMessage = errorMessageIterator.next();
                        errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(errorMessage));
                    }
                }
                //Add the event into alarm and activity log table
                if (schedule != null)
                    RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
                        2080,
                        RCSConstants.AlarmSeverity.Critical.getCode(),
                        CommonUtils.getErrorMessage(e.getLocalizedMessage(), "Recording_QuickApproveFailed_Params",
                            schedule.getProgram().getTitle(),
                            CommonUtils.formatCalendarDateTimeWithTimeZone(schedule.getStartTime(),
                                schedule.getStartTime().getTimeZone()), schedule.getStation().getCallSign()),
                                RCSConstants.EventNameKey.RECORDINGS);
            }
            // Any collected error returns "failure" at once, so the success messages are never
            // added.
            if (errors.size() > 0) {
                saveErrors(request, errors);
                return mapping.findForward("failure");

            }
            else {
                ActionMessage message = new ActionMessage("programguide.quickApprove.success");
                ActionMessage message1;
                // Offline state is checked by pool ID here, not through a recording as in stop and
                // delete.
                if (getHelperFactory().getRmHelper().isRmOffline(poolId)) {
                    message1 = new ActionMessage("programguide.quickApprove.postWarning");
                }
                else {
                    message1 = new ActionMessage("programguide.quickApprove.postSuccess");
                }
                messages.add(ActionErrors.GLOBAL_MESSAGE, message);
                messages.add("PopupMessages", message1);
                saveMessages(request, messages);
            }
        }
        catch (Exception ex) {
            // addServerBusyErrorMessage reports whether it added its own message for this
            // exception; only when it did not is the generic "invalid.schedule" added.
            boolean errorAdded = addServerBusyErrorMessage(request, ex, errors);
            
            if (!errorAdded)
            {
                log.error("Error while parsing the scheduleId: ", ex);
                ActionMessage error = new ActionMessage("invalid.schedule");
                errors.add(ActionErrors.GLOBAL_MESSAGE, error);
            }
            //Add the event into alarm and activity log table
            if (schedule != null)
                RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
                    2080,
                    RCSConstants.AlarmSeverity.Critical.getCode(),
                    CommonUtils.getErrorMessage(ex.getLocalizedMessage(), "Recording_QuickApproveFailed_Params",
                    schedule.getProgram().getTitle(),
                        CommonUtils.formatCalendarDateTimeWithTimeZone(schedule.getStartTime(),
                            schedule.getStartTime().getTimeZone()), schedule.getStation().getCallSign()), RCSConstants.EventNameKey.RECORDINGS);
            if (errors.size() > 0) {
                saveErrors(request, errors);
                return mapping.findForward("failure");

            }
        }
        log.debug("End - In the quickApproveRecordable method");
        return mapping.findForward("success");
    }

    /**
     * Puts a new, empty StationSummary list under the session attribute "STATIONS_LIST", with
     * sorting by StationSummary's natural order.
     */
    private void fillStationList(HttpServletRequest request) {
        List<StationSummary> stationSummaryList = new ArrayList<StationSummary>(5);
        Collections.sort(stationSummaryList);
        request.getSession().setAttribute("STATIONS_LIST", stationSummaryList);
    }
}
