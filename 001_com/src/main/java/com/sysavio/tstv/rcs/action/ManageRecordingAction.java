/*
 * Handles the Struts requests behind the manage-recordings page: a paged recording search, a batch
 * stop or delete of selected recordings, a single recording's status, and a recording's logs. Each
 * path limits what it reads or changes to the Rm ids the current user may access. The search
 * stores its filter form in the session under "ManageRecording_Form", so later searches can reuse
 * the last filters. The search runs a requested stop or delete before counting and fetching, so
 * the list it shows already reflects the change. Each path hands its results to the view as a
 * PaginatedListAdapter request attribute and returns a named forward.
 */
package com.sysavio.tstv.rcs.action;

import com.sysavio.displaytag.pagination.PaginatedListAdapter;
import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.util.PaginationUtil;
import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.dto.RmSummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.ManageRecordingsForm;
import com.sysavio.tstv.rcs.form.MonitorRecordingForm;
import com.sysavio.tstv.rcs.form.RecordingLogsForm;
import com.sysavio.tstv.rcs.form.RecordingStatusVO;
import com.sysavio.tstv.rcs.helper.ManageRecordingHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.DateTimeRangeModel;
import com.sysavio.tstv.rcs.model.Program;
import com.sysavio.tstv.rcs.model.Recording;
import com.sysavio.tstv.rcs.model.RecordingLog;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.model.Schedule;
import com.sysavio.tstv.rcs.model.Station;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;
import com.sysavio.tstv.rcsrminterface.model.RCSRMInterfaceConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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

/**
 * Provides Action methods that process incoming requests for Manage Recording page
 *
 */
public class ManageRecordingAction extends RightsRulesParentAction {

    /**
     * Forward names that must match forwards declared in the action mapping; each public handler
     * returns one of them.
     */
    public static final String SHOW_RESULTS_ACTION_FORWARD = "showResults";
    public static final String MONITOR_RECORDING_ACTION_FORWARD = "monitorRecording";
    public static final String SHOW_LOGS_ACTION_FORWARD = "showLogs";

    /**
     * Set action error by passing errorKey
     *
     * @param request
     * @param errorHeading
     * @param errorStrKey
     * @param isKey
     */
    private void setActionError(HttpServletRequest request, String errorHeading, String errorStrKey, boolean isKey) {
        // Builds a one-message error set under the given heading; saving it replaces any errors
        // saved earlier on the same request, so only the last call's errors reach the page.
        ActionErrors errors = new ActionErrors();
        // With isKey true the string is looked up in the message resources; with false it is shown
        // as literal text.
        errors.add(errorHeading, new ActionMessage(errorStrKey, isKey));
        saveErrors(request, errors);
    }

    /**
     * For each entry in strKeyMap, error key and its boolean flag are used to prepare the ActionMessage to be set.
     *
     * @param request
     * @param errorHeading
     * @param strKeyMap
     */
    private void setActionErrors(HttpServletRequest request, String errorHeading, Map<String, Boolean> strKeyMap) {
        // Adds one message per map entry, all under the same heading, so duplicate texts collapse
        // into one message; HashMap iteration gives no fixed display order.
        ActionErrors errors = new ActionErrors();
        String errorStrKey;
        boolean isKey;
        for (Iterator<String> itr = strKeyMap.keySet().iterator(); itr.hasNext();) {
            errorStrKey = itr.next();
            // The Boolean value is unboxed into the resource flag: true for a bundle key, false
            // for literal text such as an exception message.
            isKey = strKeyMap.get(errorStrKey);
            errors.add(errorHeading, new ActionMessage(errorStrKey, isKey));
        }
        // Saved once after the loop, so all entries reach the page together.
        saveErrors(request, errors);
    }
    
    /**
     * 
     * Searches recordings either by general criteria or by the selected rules or rights.
     * If a stop or delete was requested, the selected recordings are stopped or deleted first
     * and a failure is raised as an alarm.
     *
     * @param mapping
     *            The ActionMapping used to select this instance.
     * @param frm
     *            The ActionForm bean for this request (if any).
     * @param deafultOption
     *            If true, the form stored in session is not reused.
     * @param request
     *            The HTTP request we are processing.
     * @param respomse
     *            The HTTP response we are preparing.
     * @return Returns the show results forward
     * @throws Exception
     */
    public ActionForward searchRecordings(ActionMapping mapping, ActionForm frm, boolean deafultOption, HttpServletRequest request, HttpServletResponse respomse)
            throws Exception {

        // Export mode is on whenever this request parameter is present, whatever its value; it
        // later forces page 1 with every matching row up to the export limit.
        boolean exportPage = request.getParameter("6578706f7274") != null;
        // The export cap is read from configuration on every call; a missing or non-numeric value
        // makes parseInt throw before any work is done.
        int exportLimit = Integer.parseInt(ConfigReader.getConfigProperty("EXPORT_TO_FILE_LIMIT"));
       
        PaginationInfo paginationInfo = null;
        ManageRecordingsForm form = (ManageRecordingsForm) frm;
       
        // A PaginationInfo already placed on the request under the table name is used as is, and
        // the form's date range is reset to a fresh range starting at the default calendar;
        // otherwise pagination is read from the request parameters.
        if (request.getAttribute("manageRecordingTable") != null) {
        	paginationInfo = (PaginationInfo) request.getAttribute("manageRecordingTable");
        	DateTimeRangeModel dateTimeRangeModel = new DateTimeRangeModel();
        	dateTimeRangeModel.setStartDateTime(CommonUtils.getDefaultCaledar());
            form.setDateTimeRangeModel(dateTimeRangeModel);
            
        } else {
            paginationInfo = PaginationUtil.getPaginationInfo(request, "manageRecordingTable");
        }
        
        //reuse the form stored in session unless the default option is requested
        Object formFromSession = request.getSession(false).getAttribute("ManageRecording_Form");
        // The session form replaces the submitted one only when a saved form exists and the
        // default option is off; getSession(false) returns null if no session exists.
        if (formFromSession != null && !deafultOption) {
            // Only submissions not flagged as a manage-recording page request take the saved
            // filters; the request attribute is replaced so the view binds to the session copy.
            if (form.getManageRecordingPageRequest() == false) {             
                request.removeAttribute("manageRecordingsForm");
                form = (ManageRecordingsForm) formFromSession;                
                request.setAttribute("manageRecordingsForm", form);
            } 
        } else {
            // With no saved form, or with the default option, the Rm selection is seeded from the
            // user's own Rm summaries.
            List<RmSummary> rmList = this.getUserRmSummaryList(request);                        
            form.setRmIds(rmList);
        }
        
        // Rule and active-right choices are reloaded on every call for the user's Rm ids,
        // whichever form instance is in use.
        form.setRecordingRules(RCSDaoFactory.getDaoFactory().getRecordingRulesDao().getAllRecordingRules(getUserRmIdList(request)));
        form.setRights(RCSDaoFactory.getDaoFactory().getRightDao().getAllActiveRights(getUserRmIdList(request)));
        // A blank quick-search choice defaults to rights; the RULES branch below treats every
        // value other than "qsRules" as rights.
        if (form.getQuickSearchSelection() == null || form.getQuickSearchSelection().length() == 0) {
            form.setQuickSearchSelection("qsRights");
        }

        //validate the form
        if ("GENERAL".equalsIgnoreCase(form.getCriteria())) {
            // Only GENERAL searches are validated; on any date or time-of-day error the method
            // returns before stop/delete and search, so no list attribute is set and the session
            // form is not updated.
            ActionErrors actionErrors = new ActionErrors();
            form.validateStartAndEndDates(actionErrors, form.getDateTimeRangeModel());
            form.validateStartAndEndTimeOfDay(actionErrors);
            if (!actionErrors.isEmpty()) {
                saveErrors(request, actionErrors);
                return mapping.findForward(SHOW_RESULTS_ACTION_FORWARD);
            }
        }

        //check for delete/stop Request
        if (form.getStopOrDelete() != null && form.getStopOrDelete().length() > 0) {
                       
            // Request-type code handed to the helper; STOP and DELETE are matched
            // case-insensitively to the RecordingRequestType constants.
            Byte operation = 0x00;
            if ("STOP".equalsIgnoreCase(form.getStopOrDelete())) {
                operation = RCSConstants.RecordingRequestType.STOP_REQUEST;
            } else if ("DELETE".equalsIgnoreCase(form.getStopOrDelete())) {
                operation = RCSConstants.RecordingRequestType.DELETE_REQUEST;
            } else {
                LOG.error("Invalid operation requested");
                setActionError(request, "Cancel Failed", "manageRecording.errors.invalidOperation", true);
            }
            // When no recordings are selected nothing is stopped or deleted, but the request is
            // still cleared at the end of this block.
            long[] cancelledRecordings = form.getSelectedRecordings();
            if (cancelledRecordings != null && cancelledRecordings.length > 0) {
                // success stays true only if every selected recording is processed; errorsMap
                // collects RCSException messages flagged false so they show as literal text.
                ManageRecordingHelper mrh = RCSHelperFactory.getHelperFactory().getManageRecordingHelper(); 
                boolean success = true;              
                Recording rec = null;
                Map<String, Boolean> errorsMap = new HashMap<String, Boolean>();
                for (long recId : cancelledRecordings) {
                    try {
                        // Each recording is loaded and its Rm checked against the user's Rm ids
                        // before it is stopped or deleted; an inaccessible recording is only
                        // logged and clears success, with no message on the page.
                        rec = mrh.getRecording(recId);                       
                        if (getUserRmIdList(request).contains(rec.getRtcPool().getRm().getRmId())) {
                            mrh.stopOrDeleteRecording(recId, operation);
                        } else {
                            success = false;
                            LOG.error("Recording " + recId + " is not accessible to the user");
                        }
                    }
                    catch (RCSException e) {
                        // An RCSException message is queued for the page, and a critical alarm is
                        // logged with the program title, the start time formatted in its own time
                        // zone, and the station call sign; delete and stop use different alarm
                        // codes and message templates.
                        success = false;
                        LOG.error(e.getMessage());
                        errorsMap.put(e.getMessage(), false);
                        if (RCSConstants.RecordingRequestType.DELETE_REQUEST == operation) {
                           // The alarm is built only when a recording object is set, since its
                           // schedule supplies the alarm parameters.
                           if (rec != null) {             
                               RCSHelperFactory
                                   .getHelperFactory()
                                   .getAlarmActivityLogHelper()
                                       .addAlarmActivityLog(2081, 
                                                           RCSConstants.AlarmSeverity.Critical.getCode(), 
                                                           CommonUtils.getErrorMessage(e.getLocalizedMessage(), "Recording_DeleteFailed_Params", 
                                                                rec.getSchedule().getProgram().getTitle(),
                                                                CommonUtils.formatCalendarDateTimeWithTimeZone(rec.getSchedule().getStartTime(), rec.getSchedule().getStartTime().getTimeZone()),
                                                                rec.getSchedule().getStation().getCallSign()),
                                                           RCSConstants.EventNameKey.RECORDINGS);                                  
                           }
                        }
                        else if (RCSConstants.RecordingRequestType.STOP_REQUEST == operation) {
                            if (rec != null) {            
                                RCSHelperFactory
                                    .getHelperFactory()
                                    .getAlarmActivityLogHelper()
                                      .addAlarmActivityLog(2082, 
                                                           RCSConstants.AlarmSeverity.Critical.getCode(), 
                                                           CommonUtils.getErrorMessage(e.getLocalizedMessage(), "Recording_StopFailed_Params", 
                                                                rec.getSchedule().getProgram().getTitle(),
                                                                CommonUtils.formatCalendarDateTimeWithTimeZone(rec.getSchedule().getStartTime(), rec.getSchedule().getStartTime().getTimeZone()),
                                                                rec.getSchedule().getStation().getCallSign()),
                                                           RCSConstants.EventNameKey.RECORDINGS);            
                            }                 
                        }
                    }                    
                    catch (Exception ex) {
                        // Any other exception is logged and alarmed the same way but is not added
                        // to errorsMap, so the page shows no error text for it.
                        success = false;
                        LOG.error(ex.getMessage());
                        if (RCSConstants.RecordingRequestType.DELETE_REQUEST == operation) {
                            if (rec != null) {
                                RCSHelperFactory
                                    .getHelperFactory()
                                    .getAlarmActivityLogHelper()
                                        .addAlarmActivityLog(2081, 
                                                             RCSConstants.AlarmSeverity.Critical.getCode(), 
                                                             CommonUtils.getErrorMessage(ex.getLocalizedMessage(), "Recording_DeleteFailed_Params", 
                                                                  rec.getSchedule().getProgram().getTitle(),
                                                                  CommonUtils.formatCalendarDateTimeWithTimeZone(rec.getSchedule().getStartTime(), rec.getSchedule().getStartTime().getTimeZone()),
                                                                  rec.getSchedule().getStation().getCallSign()),
                                                             RCSConstants.EventNameKey.RECORDINGS); 
                            }
                        }
                        else if (RCSConstants.RecordingRequestType.STOP_REQUEST == operation) {                           
                            if (rec != null) {
                                RCSHelperFactory
                                    .getHelperFactory()
                                    .getAlarmActivityLogHelper()
                                      .addAlarmActivityLog(2082, 
                                                           RCSConstants.AlarmSeverity.Critical.getCode(), 
                                                           CommonUtils.getErrorMessage(ex.getLocalizedMessage(), "Recording_StopFailed_Params", 
                                                                rec.getSchedule().getProgram().getTitle(),
                                                                CommonUtils.formatCalendarDateTimeWithTimeZone(rec.getSchedule().getStartTime(), rec.getSchedule().getStartTime().getTimeZone()),
                                                                rec.getSchedule().getStation().getCallSign()),
                                                           RCSConstants.EventNameKey.RECORDINGS);                               
                            }
                        }                        
                    }
                }
                // Error messages are saved only when at least one RCSException occurred.
                if (errorsMap.size() > 0) {
                    this.setActionErrors(request, "Cancel Failed", errorsMap);
                }
                
                // Success messages appear only when every selected recording succeeded; each adds
                // a global message plus a "PopupMessages" entry, saved apart from the errors.
                if (success) {
                	if (operation == RCSConstants.RecordingRequestType.STOP_REQUEST) {
                	    ActionMessages messages = new ActionMessages();
                	    messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("monitorRecording.stopRecording.success")); 
                	    messages.add("PopupMessages", new ActionMessage("monitorRecording.stopRecording.postSuccess"));                	
                	    this.saveMessages(request, messages); 
                	} else if (operation == RCSConstants.RecordingRequestType.DELETE_REQUEST) {
                	    ActionMessages messages = new ActionMessages();
                	    messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("monitorRecording.deleteRecording.success")); 
                	    messages.add("PopupMessages", new ActionMessage("monitorRecording.deleteRecording.postSuccess"));                	
                	    this.saveMessages(request, messages); 
                	} 
                }
            }
            // Cleared because the form is stored in the session at the end, and a reused form
            // would otherwise repeat the stop or delete on the next search.
            form.setStopOrDelete("");
        }

        //First find the number of results
        int totalCount = 0;        
        // Stays empty with a zero count when a criteria branch does not search, such as no Rm ids,
        // no selection, or criteria other than GENERAL or RULES.
        List<Recording> recordingsList = new ArrayList<Recording>();
        if ("GENERAL".equalsIgnoreCase(form.getCriteria())) {
            // A list left null means no filter on that field; the lists are passed to the DAO as
            // they are.
            List<String> channelIds = null;
            List<String> programIds = null;
            List<String> seriesIds = null;
            List<Long> rmIds = null;
            
            //Convert comma separated string values into list of strings
            String channelIdsStr = form.getChannelIdsCommaSeparated();
            // Example: "  12, ,34 " passes the blank check, splits into "  12", " " and "34 ", and
            // after trimming and dropping empty parts becomes ["12", "34"].
            if (channelIdsStr != null && channelIdsStr.trim().length() > 0) {
                String[] channelArr = channelIdsStr.split(",");
                if (channelArr != null && channelArr.length > 0) {

                    channelIds = new ArrayList<String>();
                    for (String chId : channelArr) {
                        chId = chId.trim();
                        if (chId.length() != 0) {
                            channelIds.add(chId);
                        }
                    }
                }
            }
            // Program ids are parsed the same way as channel ids; a value made only of commas and
            // spaces yields an empty list, not null.
            String programIdsStr = form.getProgramIdsCommaSeparated();
            if (programIdsStr != null && programIdsStr.trim().length() > 0) {
                String[] progArr = programIdsStr.split(",");
                if (progArr != null && progArr.length > 0) {

                    programIds = new ArrayList<String>();
                    for (String pgId : progArr) {
                        pgId = pgId.trim();
                        if (pgId.length() != 0) {
                            programIds.add(pgId);
                        }
                    }
                }
            }
            // Series ids use the same comma-splitting and trimming rules.
            String seriesIdStr = form.getSeriesIdsCommaSeparated();
            if (seriesIdStr != null && seriesIdStr.trim().length() > 0) {
                String[] seriesArr = seriesIdStr.split(",");
                if (seriesArr != null && seriesArr.length > 0) {

                    seriesIds = new ArrayList<String>();
                    for (String srId : seriesArr) {
                        srId = srId.trim();
                        if (srId.length() != 0) {
                            seriesIds.add(srId);
                        }
                    }
                }
            }
          
            // The GENERAL search runs only when the form has Rm ids; with none, the page shows an
            // empty list.
            Long[] rmIdsStr = form.getRmIds();
            if (rmIdsStr != null) {
                rmIds = new ArrayList<Long>();
                rmIds.addAll(Arrays.asList(rmIdsStr));
                // The matching row count is fetched first with the same filters; it drives the
                // pagination total and the export page size.
                totalCount = RCSDaoFactory.getDaoFactory().getRecordingDao().getTotalRecordCountForFind(rmIds, channelIds, programIds, seriesIds,
                                                                                  form.getDateTimeRangeModel().getStartDateTime(), form.getDateTimeRangeModel().getEndDateTime(),
                                                                                  form.getDayOfWeek(), form.getStatus(), form.getPriority(),
                                                                                  form.getRepeat(), form.getHd(), form.getLive(),
                                                                                  form.getStartTimeOfDayHours(), form.getEndTimeOfDayHours(),
                                                                                  form.getStartTimeOfDayMinutes(), form.getEndTimeOfDayMinutes());

                // Example: with 2500 matches and a limit of 1000, pagination becomes page 1 with
                // 1000 rows, and the reported total is cut to 1000 to match.
                if (exportPage) {
                     paginationInfo.setPageNumber(1);
                     if (totalCount > exportLimit) {
                         totalCount = exportLimit;
                     }
                     paginationInfo.setResultsPerPage(totalCount);
                }
                // Then find the records for the range specified via pagination info
                recordingsList = RCSDaoFactory.getDaoFactory().getRecordingDao().find(rmIds, channelIds, programIds, seriesIds, form.getDateTimeRangeModel().getStartDateTime(), form.getDateTimeRangeModel().getEndDateTime(),
                                                                                    form.getDayOfWeek(), form.getStatus(), form.getPriority(),
                                                                                    form.getRepeat(), form.getHd(), form.getLive(),
                                                                                    form.getStartTimeOfDayHours(), form.getEndTimeOfDayHours(),
                                                                                    form.getStartTimeOfDayMinutes(), form.getEndTimeOfDayMinutes(), paginationInfo);
            }
        } else if ("RULES".equalsIgnoreCase(form.getCriteria())) {
            // RULES criteria searches by selected recording rules when the quick choice is
            // "qsRules", otherwise by selected rights.
            String quickSearchSelection = form.getQuickSearchSelection();
            if ("qsRules".equalsIgnoreCase(quickSearchSelection)) {
                // A null selection saves a "no rule selected" error and runs no search; an empty
                // array still runs the queries with an empty list.
                long[] ruleIds = form.getSelectedRules();
                if (ruleIds != null) {
                    ArrayList<Long> rules = new ArrayList<Long>();
                    for (long ruleId : ruleIds) {
                        rules.add(Long.valueOf(ruleId));
                    }                    
                    // Both the count and the page fetch are limited to the user's Rm ids as well
                    // as the chosen rules.
                    totalCount = RCSDaoFactory.getDaoFactory().getRecordingDao().getTotalRecordCountForRules(rules, getUserRmIdList(request));
                    
                    if (exportPage) {
                        paginationInfo.setPageNumber(1);
                        if (totalCount > exportLimit) {
                            totalCount = exportLimit;
                        }
                        paginationInfo.setResultsPerPage(totalCount);
                    }                    
                    // Then find the records for the range specified via pagination info
                    recordingsList = RCSDaoFactory.getDaoFactory().getRecordingDao().findByRules(rules, getUserRmIdList(request), paginationInfo);
                } else {
                    LOG.error("No rules selected");
                    setActionError(request, "Search Failed", "manageRecording.errors.noRuleSelected", true);
                }
            } else {
                // Rights follow the same steps as rules: box the ids, count, apply the export cap,
                // then fetch the page.
                long[] rightIds = form.getSelectedRights();
                if (rightIds != null) {
                    ArrayList<Long> rights = new ArrayList<Long>();
                    for (long rightId : rightIds) {
                        rights.add(Long.valueOf(rightId));
                    }
                    totalCount = RCSDaoFactory.getDaoFactory().getRecordingDao().getTotalRecordCountForRights(rights, getUserRmIdList(request));

                    if (exportPage) {
                        paginationInfo.setPageNumber(1);
                        if (totalCount > exportLimit) {
                            totalCount = exportLimit;
                        }
                        // The export page size equals the capped count, so an export with zero
                        // matches asks for a page size of zero.
                        paginationInfo.setResultsPerPage(totalCount);
                    }                     
                    // Then find the records for the range specified via pagination info
                    recordingsList = RCSDaoFactory.getDaoFactory().getRecordingDao().findByRights(rights, getUserRmIdList(request), paginationInfo);
                } else {
                    // A null rights selection saves a "no right selected" error and leaves the
                    // result list empty.
                    LOG.error("No rights selected");
                    setActionError(request, "Search Failed", "manageRecording.errors.noRightSelected", true);
                }
            }
        }

        //Refer PaginatedListAdapter
        PaginatedListAdapter recordingsPaginatedList = new PaginatedListAdapter(recordingsList, totalCount, paginationInfo);
        
        //setting the display stop button flag
        setStopDeleteButtonDisplay(recordingsList, form);
        
        // The view reads the paged results from this attribute, whose total comes from the count
        // query, not the fetched list size.
        request.setAttribute("manageRecordingListForm", recordingsPaginatedList);
        //store the filter information in session for persistence
        request.getSession(false).setAttribute("ManageRecording_Form", form);

        // The results forward is returned after success, failure or an empty search alike,
        // carrying whatever messages were saved.
        return mapping.findForward(SHOW_RESULTS_ACTION_FORWARD);
    }
  
    //displays the stop button if the Rm of any listed recording supports stop
    private void setStopDeleteButtonDisplay(List<Recording> recordingsList, ManageRecordingsForm form) {
        
        // Turns the stop/delete button on as soon as any listed recording's Rm supports stop; the
        // flag is never set false, so a value already true on a reused session form stays true.
        Iterator<Recording> recordingIterator = recordingsList.iterator();
        while (recordingIterator.hasNext()) {
            Recording recording = recordingIterator.next();
            Rm rm = recording.getRtcPool().getRm();
            if (rm.getStopSupported())
                form.setDisplayStopButton(true);
           
            // Stops scanning once the flag is true, which after the first item also covers a flag
            // that was already true on entry.
            if(form.isDisplayStopButton())
                break;
        }
    }
    
    
    /**
     * This method will support the invocation of the searchRecordings with the deafultOption as false
     * so that the form stored in session is reused.
     * @param mapping
     * @param frm
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward searchRecordings(ActionMapping mapping, ActionForm frm, HttpServletRequest request, HttpServletResponse response)
    throws Exception {
        // Uses the non-default path, so a form saved in the session can replace the submitted one.
        return searchRecordings(mapping, frm, false, request, response);
    }
    /**
     * This method takes care of a specific recordings information as like this..
     * 1. Find the recording associated with the recordingId
     * 2. Make sure user has access to the recording's Rm
     * 3. Build the recording status from the recording's status code
     * 4. Return to the monitor recording forward
     *
     * @param mapping
     *            The ActionMapping used to select this instance.
     * @param frm
     *            The ActionForm bean for this request (if any).
     * @param request
     *            The HTTP request we are processing.
     * @param respomse
     *            The HTTP response we are preparing.
     * @return Returns the monitor recording forward
     * @throws Exception
     */
    public ActionForward monitorRecording(ActionMapping mapping, ActionForm frm, HttpServletRequest request, HttpServletResponse respomse)
            throws Exception {

        // Pagination is read for the monitor table even though at most one status row is produced.
        PaginationInfo paginationInfo = PaginationUtil.getPaginationInfo(request, "monitorRecordingTable");
        MonitorRecordingForm form = (MonitorRecordingForm) frm; 
        long recordingId = form.getRecordingId();

        // The recording is loaded by id, and its details are copied to the form only if its Rm is
        // among the user's Rm ids; otherwise the form is left untouched and the list stays empty.
        Recording rec = RCSDaoFactory.getDaoFactory().getRecordingDao().findById(recordingId);
        List<RecordingStatusVO> recordingStatusList = new ArrayList<RecordingStatusVO>();

        if (getUserRmIdList(request).contains(rec.getRtcPool().getRm().getRmId())) {

            form.setDescription(rec.getProgramDescription());
            form.setTitle(rec.getProgramTitle());

            // Start and end times, repeat flag, episode title and call sign all come from the
            // recording's schedule and its program and station.
            Schedule schedule = rec.getSchedule();
            form.setStartTime(schedule.getStartTime());
            form.setEndTime(schedule.getEndTime());
            form.setRepeat(schedule.getRepeat());

            Program program = schedule.getProgram();
            form.setEpisodeTitle(program.getEpisodeTitle());

            Station station = schedule.getStation();
            form.setChannelCallLetters(station.getCallSign());
            

            Recording recording = RCSDaoFactory.getDaoFactory().getRecordingDao().findById(recordingId);
            // The headend time zone of the recording's Rm lets the view show the times in the
            // headend's zone.
            form.setHeadEndTimeZone(recording.getRtcPool().getRm().getHeadend().getTimeZone());            
            
            // RecordingState is an inner class, so an enclosing RCSRMInterfaceConstants instance
            // is created to build it; it maps the recording's status code to its display text.
            RCSRMInterfaceConstants.RecordingState recState = new RCSRMInterfaceConstants().new RecordingState();
            String rmName = recording.getRtcPool().getRm().getName();
            String status = recState.getState(recording.getStatusCode());

            // One status row combines the Rm name, status text, recording and pool ids, asset id,
            // adjusted start and end times, and the headend time zone.
            recordingStatusList.add(new RecordingStatusVO(rmName, status, recording.getRecordingId(), recording.getRtcPool().getPoolId(),
                                                          recording.getAssetId(), recording.getAdjustedStartTime(), recording.getAdjustedEndTime(),
                                                          recording.getRtcPool().getRm().getHeadend().getTimeZone()));

        }

        //Refer PaginatedListAdapter
        PaginatedListAdapter recordingsPaginatedList = new PaginatedListAdapter(recordingStatusList, 1, paginationInfo);
        // The adapter built above reports a fixed total of 1, matching the at most one status row;
        // the view reads it from this attribute.
        request.setAttribute("monitorRecordingListForm", recordingsPaginatedList);
        return mapping.findForward(MONITOR_RECORDING_ACTION_FORWARD);
    }

    /**
     * This method is meant to update a particular recording information. But, not supported at this time.
     * It always returns null.
     *
     * @param mapping
     *            The ActionMapping used to select this instance.
     * @param frm
     *            The ActionForm bean for this request (if any).
     * @param request
     *            The HTTP request we are processing.
     * @param respomse
     *            The HTTP response we are preparing.
     * @return Returns null
     *
     */
    public ActionForward updateRecording(ActionMapping mapping, ActionForm frm, HttpServletRequest request, HttpServletResponse respomse) {
        // A null forward tells Struts the action makes no forward, so no page is rendered by this
        // handler.
        return null;
    }

    /**
     * This method takes care of all the Logs for an existing recordingId
     * 1. Find the recording associated with the recordingId
     * 2. Make sure user has access to the recording's Rm
     * 3. Get recordingLogs data for recordingId
     * 4. Return to the show logs forward
     *
     * @param mapping
     *            The ActionMapping used to select this instance.
     * @param frm
     *            The ActionForm bean for this request (if any).
     * @param request
     *            The HTTP request we are processing.
     * @param respomse
     *            The HTTP response we are preparing.
     * @return Returns the show logs forward
     * @throws Exception
     */
    public ActionForward showRecordingLogs(ActionMapping mapping, ActionForm frm, HttpServletRequest request, HttpServletResponse respomse)
            throws Exception {

        // Log pagination uses its own table name, separate from the search and monitor tables.
        PaginationInfo paginationInfo = PaginationUtil.getPaginationInfo(request, "recordingLogTable");
        RecordingLogsForm form = (RecordingLogsForm) frm;
        long recordingId = form.getRecordingId();
        // The pool id is read from the form, but the log queries below use only the recording id.
        long poolId = form.getPoolId();

        List<RecordingLog> recordingLogs = new ArrayList<RecordingLog>();

        int totalCount = 0;
        Recording rec = RCSDaoFactory.getDaoFactory().getRecordingDao().findById(recordingId);
        // Logs are counted and fetched only when the recording's Rm is accessible to the user;
        // otherwise an empty list with a zero total is shown.
        if (getUserRmIdList(request).contains(rec.getRtcPool().getRm().getRmId())) {            
            // The count supplies the pagination total, and the page fetch returns only the rows
            // within the current pagination window.
            totalCount = RCSDaoFactory.getDaoFactory().getRecordingLogDao().getTotalRecordCountByRecIdPoolId(recordingId);
            recordingLogs = RCSDaoFactory.getDaoFactory().getRecordingLogDao().findByRecIdPoolId(recordingId, paginationInfo);
        }

        //Refer PaginatedListAdapter
        PaginatedListAdapter recordingLogList = new PaginatedListAdapter(recordingLogs, totalCount, paginationInfo);
        // The view reads the paged log list from this attribute before the logs forward is
        // returned.
        request.setAttribute("showRecordingLogsListForm", recordingLogList);
        return mapping.findForward(SHOW_LOGS_ACTION_FORWARD);
    }

    /**
     * One static logger serves every handler; each failure logs only its message text, without a
     * stack trace.
     */
    private static final Log LOG = LogFactory.getLog(ManageRecordingAction.class);
}
