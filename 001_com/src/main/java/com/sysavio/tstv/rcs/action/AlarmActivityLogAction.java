package com.sysavio.tstv.rcs.action;

import com.sysavio.displaytag.pagination.PaginatedListAdapter;
import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.util.PaginationUtil;
import com.sysavio.tstv.rcs.dto.AlarmSummary;
import com.sysavio.tstv.rcs.dto.EventQuerySummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.AlarmActivityLogForm;
import com.sysavio.tstv.rcs.helper.AlarmActivityLogHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.Alarm;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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
* Class AlarmActivityLogAction. Represents the Struts Controller for Log Activity form.  
*/
public class AlarmActivityLogAction extends BaseDispatchAction
{
   /** Accessing Log. */
  private static final Log Log = LogFactory.getLog(AlarmActivityLogAction.class);


  /**
   * This function searches alarm/activity log from the database based on the search criteria provided.
   *
   *
   * @param mapping  The action mapping.
   * @param form  The action form.
   * @param request  The HTTP request.
   * @param response  The HTTP response.
   * @return ActionForward
   * @throws RCSException
   */
  public ActionForward searchStatus(ActionMapping mapping, ActionForm form, HttpServletRequest request,
     HttpServletResponse response) throws RCSException
  {
    
    // Pagination state for the "statusTable" display table comes from the request. The export
    // branch below overwrites its page number and page size.
    PaginationInfo paginationInfo = PaginationUtil.getPaginationInfo(request, "statusTable");
    AlarmActivityLogForm statusLogForm = (AlarmActivityLogForm) form;
    
    try
    {
      // The count stays 0 and the list stays null when none of the branches below runs a query. In
      // that case no STATUS_LIST attribute is set.
      long alarmsCount = 0;
      List<Alarm> alarmFromDBList=null;
     
      EventQuerySummary eqSummary= getEventSummary(statusLogForm);
      Long userId = getUserId(request);
     
    //Add condition for export button action.
      if (request.getParameter("6578706f7274") != null)
      { 
        // Export returns all matches on one page, capped at the configured limit. For example,
        // 25000 matches with a limit of 10000 gives page 1 holding 10000 rows. A non-numeric
        // property throws, and the catch below only logs it.
        int exportLimit = Integer.parseInt(ConfigReader.getConfigProperty("EXPORT_TO_FILE_LIMIT"));
       //Export the filtered event log when a severity filter is present.
        if(request.getParameter("severity")!=null){
         alarmsCount = RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().searchEventLogCount(eqSummary, userId);
         // Page 1 is forced so the single export page starts at the first row, whatever page the
         // table was showing.
         paginationInfo.setPageNumber(1);
         if (alarmsCount > exportLimit)
         { 
           alarmsCount = exportLimit;
         }
         // The cast to int holds here because the count has just been capped at an int limit.
         paginationInfo.setResultsPerPage((int) alarmsCount);
         alarmFromDBList = RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().searchEventLog(eqSummary, paginationInfo, userId);

       }else{
         // Without a severity parameter, the export takes all alarms for the user instead of the
         // filtered event log.
         alarmsCount = RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().searchAlarmCount(paginationInfo, userId);
         paginationInfo.setPageNumber(1);
         if (alarmsCount > exportLimit)
         { 
           alarmsCount = exportLimit;
         }
           paginationInfo.setResultsPerPage((int) alarmsCount); 
           alarmFromDBList = RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().getAllAlarms(paginationInfo, userId);
          }
       }
       else
       { 
         // Outside export, the filtered search runs only when RCS is selected or an RM or RTC
         // filter is given. Otherwise nothing is queried and nothing is shown.
         if(statusLogForm.isRcsSelected() || statusLogForm.getRmId()!=null || statusLogForm.getRtcId()!=null)
         {
           alarmFromDBList = RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().searchEventLog(eqSummary, paginationInfo, userId);
           // The total is counted separately so the paginated list can report all matches, not
           // just this page.
           alarmsCount = RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().searchEventLogCount(eqSummary, userId);
         }
       }
     
       if(alarmFromDBList!=null){
         List<AlarmSummary> alarmList = new ArrayList<AlarmSummary>();
         for (Alarm alarmLog : alarmFromDBList)
         {
           AlarmSummary summary = new AlarmSummary(alarmLog);
           // One entry needing acknowledgement is enough to set the form flag. This method never
           // clears it.
           if (summary.needsAcknowledge())
           {
             statusLogForm.setNeedsAcknowledge(true);
           }
           alarmList.add(summary);
         }
         PaginatedListAdapter statusPaginatedList = new PaginatedListAdapter(alarmList, (int) alarmsCount,
           paginationInfo);

         request.setAttribute("STATUS_LIST", statusPaginatedList);
       }
    }
    catch (Exception e)
    {
      // Failures are only logged and the request still forwards to "success". If the failure came
      // before STATUS_LIST was stored, the page has no list.
      Log.fatal("Error in method searchStatus", e);         
    }
 
    return mapping.findForward("success");
  }
  
  /**
   * This function is used to search & display all the system alarms/events.
   *
   * @param mapping  The action mapping.
   * @param form  The action form.
   * @param request  The HTTP request.
   * @param response  The HTTP response.
   * @throws RCSException
   * @return ActionForward
   */
  public ActionForward showAllEvents(ActionMapping mapping, ActionForm form, HttpServletRequest request,
    HttpServletResponse response) throws RCSException
  {
      
    PaginationInfo paginationInfo = null;
    // Pagination already placed in the request under "statusTable" takes precedence over the
    // request parameters.
    if (request.getAttribute("statusTable") != null)
    {
      paginationInfo = (PaginationInfo) request.getAttribute("statusTable");
    }
    else
    {
      paginationInfo = PaginationUtil.getPaginationInfo(request, "statusTable");
    }
    
    AlarmActivityLogForm statusLogForm = (AlarmActivityLogForm) form;

    try
    {
      
      // Get the user id which is a Long Object from the request
      Long userId = getUserId(request);
      
      List<Alarm> alarmFromDBList = RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().getAllAlarms(
        paginationInfo, userId);
      List<AlarmSummary> alarmList = new ArrayList<AlarmSummary>();
      for (Alarm alarmLog : alarmFromDBList)
      {
        AlarmSummary summary = new AlarmSummary(alarmLog);
        if (summary.needsAcknowledge())
        {
          statusLogForm.setNeedsAcknowledge(true);
        }
        alarmList.add(summary);
      }
      long alarmsCount = RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().searchAlarmCount(paginationInfo, userId);
      PaginatedListAdapter statusPaginatedList = new PaginatedListAdapter(alarmList, (int) alarmsCount,
        paginationInfo);

      request.setAttribute("STATUS_LIST", statusPaginatedList);

      //Update the form
      String[] defaultOption = {
        "All" };
      // The form is reset to the "All" options and RCS selected, so the filters on the page match
      // this unfiltered result.
      statusLogForm.setRmId(defaultOption);
      statusLogForm.setErrorCode(defaultOption);
      statusLogForm.setRcsSelected(true);

    }
    catch (Exception e)
    {
      Log.fatal("Error in method showAllEvents", e);
    }

    return mapping.findForward("success");
  }
  
  
  /**
   * Authorize the alarms as per the input in Authorize Alarm list.  
   * @param mapping  The action mapping.
   * @param form  The action form.
   * @param request  The HTTP request.
   * @param response  The HTTP response.
   * @throws RCSException
   * @return ActionForward
   */
  public ActionForward authorizeAlarms(ActionMapping mapping, ActionForm form, HttpServletRequest request,
    HttpServletResponse response) throws RCSException
  {

    AlarmActivityLogForm statusLogForm = (AlarmActivityLogForm) form;
    AlarmActivityLogHelper helper = RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper();
    
    ActionErrors errors = new ActionErrors();
    
    //acknowledge the alarms
    long[] alarmIdArray = statusLogForm.getAuthorizeAlarmId();
    
    ArrayList<Alarm> alarmList = new ArrayList<Alarm>();
    
    try
    {
      //acknowledge the alarms
      if (alarmIdArray != null && alarmIdArray.length != 0)
      {
        for (int index = 0; index < alarmIdArray.length; index++)
        {
          long alarmId = alarmIdArray[index];
          // Each alarm is loaded before it is acknowledged, so the catch block has the objects
          // whose acknowledged flag it resets.
          alarmList.add(helper.findByAlarmId(alarmId));
          helper.acknowledgeAlarm(alarmId);
         }
      }
    
      //  log an event
     
      RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(
        CommonUtils.getMessage("alarm.acknowledged"), RCSConstants.EventNameKey.SYSTEM);
      
      //display success message
      ActionMessages messages = new ActionMessages();
      messages.add("org.apache.struts.action.GLOBAL_MESSAGE", new ActionMessage("alarm.acknowledged"));
      saveMessages(request, messages);
    
    }
    catch (Exception e)
    {
      // The database changes are rolled back first. The in-memory alarms loaded so far are then
      // marked unacknowledged so they agree with the rolled-back state.
      getHelperFactory().getHibernateHelper().rollback();
      // Undo all changes
      Iterator<Alarm> alarmIterator = alarmList.iterator();
      while (alarmIterator.hasNext())
      {
        Alarm alarm =  alarmIterator.next();
        alarm.setAcknowledged(false);
      }
      errors.add("org.apache.struts.action.GLOBAL_MESSAGE", new ActionMessage("alarm.acknowledgeFailed", e.getMessage()));
      saveErrors(request, errors);
    }
    return mapping.findForward("success");
  }

/**
 * This function creates the Query Summary object with the search textboxes & drop down filters added by the user.
 * @param statusLogForm 
 * @return EventQuerySummary
 * @throws RCSException
 */
  private EventQuerySummary getEventSummary(AlarmActivityLogForm statusLogForm) throws RCSException{
    // Every filter is copied as given. Null or empty filters are passed on unchanged for the
    // helper to interpret.
    EventQuerySummary eqSummary= new EventQuerySummary();
    eqSummary.setIsRcsSelected(statusLogForm.isRcsSelected());
    eqSummary.setRmNameValues(statusLogForm.getRmId());
    eqSummary.setRtcNameValues(statusLogForm.getRtcId());
    eqSummary.setDateTimeRangeModel(statusLogForm.getDateTimeRangeModel());
    eqSummary.setSeverity(statusLogForm.getSeverity());
    eqSummary.setErrorCodeValues(statusLogForm.getErrorCode());
    eqSummary.setEvent(statusLogForm.getEvent());
    return eqSummary;
  }
  
  
    
}
