package com.sysavio.tstv.rcs.action;

import com.sysavio.displaytag.pagination.PaginatedListAdapter;
import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.util.PaginationUtil;
import com.sysavio.tstv.rcs.dto.RulesRecordingSummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.ApproveRecordingForm;
import com.sysavio.tstv.rcs.helper.ApproveRecordingHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.Schedule;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Class ApproveRecordingAction. An Actions-based action controller for the Approve Recording Requests page. 
 * This action controller is responsible for delegating calls to the helper layer and return requested data for the View. 
 */
public class ApproveRecordingAction extends RightsRulesParentAction
{
  /** Logger instance. */
  private static final Log LOG = LogFactory.getLog(ApproveRecordingAction.class);

  /**
   * Show the first page of Recordings to approve.
   * 
   * @param mapping 
   *          The action mapping.
   * @param form 
   *          The action form.
   * @param request 
   *          The HTTP request.
   * @param response 
   *          The HTTP response.
   * @return ActionForward
   */
  public ActionForward show(ActionMapping mapping, ActionForm form,
    HttpServletRequest request, HttpServletResponse response)
  {

    // Passing false lets a search form saved in the session replace the submitted one.
    return show(mapping, form, false, request, response);
  }

  /**
   * Show the first page of Recordings to approve.
   * 
   * @param mapping 
   *          The action mapping.
   * @param form 
   *          The action form.
   * @param homePageRequest
   *          the flag to check if the request comes from homepage.
   * @param request 
   *          The HTTP request.
   * @param response 
   *          The HTTP response.
   * @return ActionForward
   */
  public ActionForward show(ActionMapping mapping, ActionForm form,
    boolean homePageRequest, HttpServletRequest request,
    HttpServletResponse response)
  {
    ApproveRecordingForm approveRecForm = (ApproveRecordingForm) form;

    // This relies on a session already existing. Without one, getSession(false) returns null and
    // the call throws a NullPointerException.
    Object formFromSession =  request.getSession(false).getAttribute(
              "Approve_Recording_Form");

    // The form saved by the last successful search is reused, except for requests from the approve
    // recording page itself or from the home page. It is also rebound as the request attribute so
    // the view shows the saved criteria.
    if(formFromSession != null &&
         !(approveRecForm.isApproveRecordingPageRequest() || homePageRequest)){

      approveRecForm = (ApproveRecordingForm) formFromSession;

      request.removeAttribute("approveRecordingForm");
      request.setAttribute("approveRecordingForm", formFromSession);
    }

    ActionErrors errors = new ActionErrors();

    // Switch to Detail Search
    approveRecForm.setSearchType("detailSearch");

    // Keep page info from previous page of requests, if available.
    PaginationInfo info = null;
    
    // Pagination left in the request under "recordingTable" is reused. Otherwise the first page of
    // 10 rows is shown.
    if (request.getAttribute("recordingTable") != null)
    {
      info = (PaginationInfo) request.getAttribute("recordingTable");
    }
    else
    {
      info = (PaginationInfo) request.getAttribute("recordingTable");
      if (info == null)
      {
        info = new PaginationInfo("recordingTable", 10, 1);
      }
    }

    // False fetches only the current page, not the export-sized list.
    search(approveRecForm, request, info, false, errors);

    if (errors.size() > 0)
    {
      saveErrors(request, errors);
    }

    return mapping.findForward("success");
  }

  
  /**
   * Approve the selected recording requests to approve.
   * 
   * @param mapping
   *            The action mapping.
   * @param form
   *            The action form.
   * @param request
   *            The HTTP request.
   * @param response
   *            The HTTP response.
   * @return ActionForward
   */
  public ActionForward approve(ActionMapping mapping, ActionForm form,
    HttpServletRequest request, HttpServletResponse response)
      throws Exception
  {
    ApproveRecordingForm approveRecForm = (ApproveRecordingForm) form;

    ActionErrors errors = new ActionErrors();
    boolean addRMWarningMessage = false;

    // Each selected value has the form "scheduleId,poolId", so "42,7" means schedule 42 in pool 7.
    // A value without a comma, or with a non-numeric part, throws and is handled as a failed
    // approval.
    String[] scheduleSelected = approveRecForm.getScheduleSelected();

    if(!ArrayUtils.isEmpty(scheduleSelected))
    {
      
      ApproveRecordingHelper approveRecHelper = getHelperFactory().
        getApproveRecordingHelper();
      Schedule schedule = null;

      List<String> errorMessageList = null;

      try
      {
        // The lock is taken before any schedule is approved, so the whole selection is processed
        // under it.
        approveRecHelper.acquireRecordablesRecordingsResourceLock();
        Long userId = this.getUserId(request);
        
        for(int index = 0; index < scheduleSelected.length; index++)
        {
          String[] scheduleKeyArray = scheduleSelected[index].split(",");

          long scheduleId = Long.parseLong(scheduleKeyArray[0]);
          long poolId = Long.parseLong(scheduleKeyArray[1]);

          schedule = approveRecHelper.getSchedule(scheduleId);
          errorMessageList = approveRecHelper.quickApproveRecording(schedule, poolId, userId);

          // Any validation message aborts the whole batch. Nothing is committed before the loop
          // ends, so the rollback in the handler also discards schedules approved earlier in the
          // loop.
          if (errorMessageList != null && errorMessageList.size() > 0)
          {
            throw new Exception("Recording validation is failed.");
          }
          // The RM check stops once one offline pool is found. A single offline pool is enough to
          // switch the popup to the warning text.
          if (!addRMWarningMessage)
          {
            addRMWarningMessage = getHelperFactory().getRmHelper()
              .isRmOffline(poolId);
          }

        }

        // There is one commit for the whole selection, so either all approvals are kept or none
        // are.
        getHelperFactory().getHibernateHelper().commit();

        ActionMessages messages = new ActionMessages();

        if (addRMWarningMessage)
        {
          messages.add("PopupMessages", new ActionMessage(
            "message.approveRecording.postRecordingWarning"));
        }
        else
        {
          messages.add("PopupMessages", new ActionMessage(
            "message.approveRecording.postRecordingCreated"));
        }

        messages.add("org.apache.struts.action.GLOBAL_MESSAGE",
          new ActionMessage("message.approveRecording.recordingCreated"));

        saveMessages(request, messages);
      }
      catch (Exception ex)
      {
        // The schedule passed here is the last one fetched, normally the one that failed. It is
        // null if the failure came before the first fetch.
        this.handleApproveException(request, schedule, ex, errors,
          errorMessageList);
      }

      // Keep page info from previous page of requests, if available.
      PaginationInfo info = (PaginationInfo) request
        .getAttribute("recordingTable");
      if (info == null)
      {
        info = new PaginationInfo("recordingTable", 10, 1);
      }

      // The list is searched again after success or failure, so the page reflects the current
      // state. With nothing selected, no search runs at all.
      search(approveRecForm, request, info, false, errors);

      if (errors.size() > 0)
      {
        saveErrors(request, errors);
      }
    }
    
    return mapping.findForward("success");
  }

  /**
   * Handle exception from approve() method.
   * @param request the HTTP request.
   * @param schedule the schedule object.
   * @param ex the exception object.
   * @param errors ActionErrors object
   * @param errorMessageList list of error message String
   */
  private void handleApproveException(HttpServletRequest request, 
    Schedule schedule, Exception ex, ActionErrors errors, 
    List<String> errorMessageList) throws Exception
  { 
    // The failure is logged before rollback so the cause is kept even if the rollback throws.
    LOG.fatal(ex.getMessage(), ex);

    this.getHelperFactory().getHibernateHelper().rollback();

    boolean errorAdded = false;

    if(schedule != null)
    {
      // This returns whether a server-busy message was added. A general message is added only when
      // it was not.
      errorAdded = this.addServerBusyErrorMessage(request, ex, 
        new Object[]{schedule.getProgram()
        .getTitle(), CommonUtils.formatCalendarDateTimeWithTimeZone(
        schedule.getStartTime(), schedule.getStartTime().getTimeZone()), 
        schedule.getStation().getCallSign()}, errors);
    }
    else
    {
      errorAdded = this.addServerBusyErrorMessage(request, ex, errors);
    }

    if (!errorAdded)
    {
      if (ex instanceof RCSException)
      {
        RCSException rcsEx = (RCSException) ex;

        // An RCSException carries its own message key and arguments.
        errors.add("org.apache.struts.action.GLOBAL_MESSAGE",
          new ActionMessage(rcsEx.getMessageKey(), rcsEx
          .getMessageArguments()));
      }
      else
      {
        /*
         * Just send the localised message from the exception.
         */
        errors.add("org.apache.struts.action.GLOBAL_MESSAGE",
          new ActionMessage(ex.getLocalizedMessage(), false));
      }
    }

    // Validation messages from quickApproveRecording are listed in addition to the exception
    // message.
    if(errorMessageList != null && errorMessageList.size() > 0)
    {
      Iterator<String> errorMessageIterator = errorMessageList.iterator();

      while(errorMessageIterator.hasNext())
      {
        String errorMessage = errorMessageIterator.next();

        errors.add("org.apache.struts.action.GLOBAL_MESSAGE",
          new ActionMessage(errorMessage));
      }
    }

    //Need this to add messages to activity log.
    this.getHelperFactory().getHibernateHelper().getSession().beginTransaction();

    // The log entry is written in a fresh transaction, started after the rollback. Its commit
    // keeps the entry even though the approvals were discarded.
    if(schedule != null)
    {
      RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper()
        .addAlarmActivityLog(
          2080, 
          RCSConstants.AlarmSeverity.Critical.getCode(), 
          CommonUtils.getErrorMessage(ex.getLocalizedMessage(), 
          "Recording_QuickApproveFailed_Params", schedule.getProgram()
          .getTitle(), CommonUtils.formatCalendarDateTimeWithTimeZone(
          schedule.getStartTime(), schedule.getStartTime().getTimeZone()), 
          schedule.getStation().getCallSign()), 
          RCSConstants.EventNameKey.RECORDINGS);
    }     
    else
    {
      RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper()
      .addAlarmActivityLog(
        2080, 
        RCSConstants.AlarmSeverity.Critical.getCode(), 
        CommonUtils.getErrorMessage(ex.getLocalizedMessage(), 
        "Recording_ApproveFailed"), RCSConstants.EventNameKey.RECORDINGS);
    }

    // A failure here propagates out of approve, which declares throws Exception.
    this.getHelperFactory().getHibernateHelper().commit();
  }

  /** 
   * Show the first page of Recordings to approve based on the Search Fields 
   * specified.
   * 
   * @param mapping 
   *          The action mapping.
   * @param form 
   *          The action form.
   * @param request 
   *          The HTTP request.
   * @param response 
   *          The HTTP response.
   * @return ActionForward
   */
  public ActionForward search(ActionMapping mapping, ActionForm form,
    HttpServletRequest request, HttpServletResponse response)
  {
    ApproveRecordingForm approveRecForm = (ApproveRecordingForm) form;

    ActionErrors errors = new ActionErrors();
    String searchType = approveRecForm.getSearchType();

    PaginationInfo rulesRecApprovalPaginationInfo = PaginationUtil
      .getPaginationInfo(request, "recordingTable");

    // A rule search needs at least one recording rule (quick search "qsRules") or at least one
    // right. Otherwise an empty list with count 0 is shown with an error, and the form is not
    // saved.
    if (searchType.equals("ruleSearch"))
    {
      if("qsRules".equals(approveRecForm.getQuickSearchSelection()))
      {
        String[] ruleSelected = approveRecForm.getRecordingRuleList();
        
        if(ArrayUtils.isEmpty(ruleSelected))
        {
          List<RulesRecordingSummary> rulesRecSummaryList = 
            new ArrayList<RulesRecordingSummary>();
           
          PaginatedListAdapter recordingPaginatedList = 
            new PaginatedListAdapter(rulesRecSummaryList, 0,
              rulesRecApprovalPaginationInfo);
          
          request.setAttribute("RECORDING_LIST", recordingPaginatedList);
          
          errors.add("org.apache.struts.action.GLOBAL_MESSAGE",
            new ActionMessage("errors.approveRecording.selectRule"));
          
          saveErrors(request, errors);
          
          return mapping.findForward("success");
        }
      }
      else
      {
        long[] rightsSelected = approveRecForm.getSelectedRights();
        
        if(ArrayUtils.isEmpty(rightsSelected))
        {
          List<RulesRecordingSummary> rulesRecSummaryList = 
            new ArrayList<RulesRecordingSummary>();
          
          PaginatedListAdapter recordingPaginatedList = 
            new PaginatedListAdapter(rulesRecSummaryList, 0,
              rulesRecApprovalPaginationInfo);
          
          request.setAttribute("RECORDING_LIST", recordingPaginatedList);
          
          errors.add("org.apache.struts.action.GLOBAL_MESSAGE",
            new ActionMessage("errors.approveRecording.selectRight"));
          
          saveErrors(request, errors);
          
          return mapping.findForward("success");
        }
      }
    }

    search(approveRecForm, request, rulesRecApprovalPaginationInfo, false, errors);

    if (errors.size() > 0)
    {
      saveErrors(request, errors);
    }
    else
    {
      // Only an error-free search stores the form in the session, where show() picks it up again.
      request.getSession(false).setAttribute("Approve_Recording_Form", form);
    }

    return mapping.findForward("success");
  }

  /**
   * Search and get a list of Recordings that needs approval based on the Search Fields 
   * and export the list.
   * 
   * @param mapping 
   *          The action mapping.
   * @param form 
   *          The action form.
   * @param request 
   *          The HTTP request.
   * @param response 
   *          The HTTP response.
   * @return ActionForward
   */
  public ActionForward export(ActionMapping mapping, ActionForm form,
    HttpServletRequest request, HttpServletResponse response)
  {
    ApproveRecordingForm approveRecForm = (ApproveRecordingForm) form;

    ActionErrors errors = new ActionErrors();

    PaginationInfo rulesRecApprovalPaginationInfo = PaginationUtil
      .getPaginationInfo(request, "recordingTable");

    // True switches the search to the full, capped list for export.
    search(approveRecForm, request, rulesRecApprovalPaginationInfo, true, errors);

    if (errors.size() > 0)
    {
      saveErrors(request, errors);
    }

    return mapping.findForward("success");
  }

  /**
   * Search and get a list of Recordings that needs approval based on the Search Fields 
   * specified.
   * 
   * @param approveRecForm 
   *          The ApproveRecordingForm object.
   * @param request 
   *          The HTTP request.
   * @param rulesRecApprovalPaginationInfo 
   *          The PaginationInfo object.
   * @param getFullList
   *          If true, return full list not only page info.
   * @param errors
   *          The ActionErrors object.
   */
  private void search(ApproveRecordingForm approveRecForm,
    HttpServletRequest request,
    PaginationInfo rulesRecApprovalPaginationInfo, boolean getFullList,
    ActionErrors errors)
  {

    ApproveRecordingHelper approveRecHelper = getHelperFactory().
      getApproveRecordingHelper();

    // The username is only used in the error message.
    String username = (String)request.getSession().getAttribute("username");
    List<Long> userRmIds = new ArrayList<Long>();
    int programCount = 0;

    try
    {
      userRmIds = this.getUserRmIdList(request);

      // A user without RMs gets count 0 and an empty list without any query.
      if(!userRmIds.isEmpty())
      {
        programCount =
          approveRecHelper.getRecordingCount(approveRecForm, userRmIds);

        int exportLimit =
          Integer.parseInt(ConfigReader.getConfigProperty("EXPORT_TO_FILE_LIMIT"));

        // Export puts all matches on page 1, capped at the limit. For example, 1500 matches with a
        // limit of 1000 gives 1000 rows, and 1000 is the count reported.
        if (getFullList)
        {
          rulesRecApprovalPaginationInfo.setPageNumber(1);

          if (programCount > exportLimit)
          {
            programCount = exportLimit;
          }

          rulesRecApprovalPaginationInfo.setResultsPerPage(programCount);
        }
      }
    }
    catch (Exception ue)
    {
      // Any failure in this block, including the count query and the limit parsing, is reported as
      // being unable to get the user.
      String errorMessage = CommonUtils.getMessage("user.error.unableToGetUser", username);
      
      LOG.error(errorMessage, ue);

      errors.add("org.apache.struts.action.GLOBAL_MESSAGE", new ActionMessage(
        "user.error.unableToGetUser", username));
    }

    List<RulesRecordingSummary> rulesRecSummaryList = null;
    
    // The page query is skipped when the count is 0 or the user has no RMs.
    if (programCount != 0 && !userRmIds.isEmpty())
    {
      rulesRecSummaryList = approveRecHelper.searchRecording(approveRecForm,
        userRmIds, rulesRecApprovalPaginationInfo);
    }
    else
    {
      rulesRecSummaryList = new ArrayList<RulesRecordingSummary>();
    }

    PaginatedListAdapter recordingPaginatedList = new PaginatedListAdapter(
      rulesRecSummaryList, programCount, rulesRecApprovalPaginationInfo);

    request.setAttribute("RECORDING_LIST", recordingPaginatedList);
  }
  
  /**
   * Copies the search criteria of the form into request attributes so that
   * they can be used to create a rule.
   * 
   * @param mapping 
   *          The action mapping.
   * @param form 
   *          The action form.
   * @param request 
   *          The HTTP request.
   * @param response 
   *          The HTTP response.
   * @return ActionForward
   */
  public ActionForward saveAsRule(ActionMapping mapping, ActionForm form,
    HttpServletRequest request, HttpServletResponse response)
  {
    ApproveRecordingForm approveRecForm = (ApproveRecordingForm) form;
    
    // The criteria are passed on unvalidated as request attributes for the view reached through
    // "success".
    request.setAttribute("channelIdsCommaSeparated", 
      approveRecForm.getChannelIdsCommaSeparated());
    request.setAttribute("programIdsCommaSeparated", 
      approveRecForm.getProgramIdsCommaSeparated());
    request.setAttribute("seriesIdsCommaSeparated", 
      approveRecForm.getSeriesIdsCommaSeparated());
    request.setAttribute("rmIdsCommaSeparated", 
      approveRecForm.getRmIdsCommaSeparated());
    request.setAttribute("approvedRm", 
      approveRecForm.getApprovedRm());
    request.setAttribute("excludedRm", 
      approveRecForm.getExcludedRm());
    request.setAttribute("repeat",
        approveRecForm.getRepeat());
    request.setAttribute("hd",
      approveRecForm.getHd());
    request.setAttribute("live",
      approveRecForm.getLive());
    request.setAttribute("rmsMoveFlag",
        approveRecForm.getRmsMoveFlag());
    request.setAttribute("dayOfWeek", 
      approveRecForm.getDayOfWeek());
    request.setAttribute("dateTimeRangeModel", 
      approveRecForm.getDateTimeRangeModel());
    request.setAttribute("selectedIds", approveRecForm.getSelectedIds());
    request.setAttribute("returnActionUrl", 
      approveRecForm.getReturnActionUrl());
    
    return mapping.findForward("success");
  }
}
