package com.sysavio.tstv.rcs.helper;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.dto.EventQuerySummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.Alarm;

import java.util.List;

/**
 * Each alarm list or search method has a count method for the same filter, and all reads are
 * scoped by activeDirectorySettingsId. The two log-writing methods declare no RCSException, so
 * callers get no checked failure from them. Component ids and types are passed as separate String
 * arrays.
 */
public interface IAlarmActivityLogHelper
{
	/*****************************************************************************************
	 * Purpose:
	 *		This method is used when user requests to view the alarm list
	 * Parameters:
	 * 		1. PaginationInfo paginationInfo : pagination info
	 * Return Value:
	 * 		List <Alarm> 
	 * Exceptions:
	 * 		1. RCSException - Exception encountered while fetching the list of alarms.
	 ****************************************************************************************/		
	public List<Alarm> getAllAlarms(PaginationInfo paginationInfo, Long activeDirectorySettingsId) throws RCSException;
	
	
	/**
	 * Takes the same arguments as getAllAlarms, so a page and its total come from one filter.
	 */
	public long searchAlarmCount(PaginationInfo paginationInfo, Long activeDirectorySettingsId) throws RCSException;
	
	/**
	 * Paged search. searchEventLogCount takes the same criteria without pagination info.
	 */
	public List<Alarm> searchEventLog(EventQuerySummary eventQuerySummary, PaginationInfo paginationInfo, Long activeDirectorySettingsId) throws RCSException ;

	
	/*****************************************************************************************
	 * Purpose:
	 *		This method is used to search in alarm activity log and fetch the count of rows without pagination
	 * Parameters:
	 * 		1. eventQuerySummary - search criteria
	 * Return Value:
	 * 		long  
	 * Exceptions:
	 * 		1. RCSException - exception encountered while fetching the list of alarms search results.
	 ****************************************************************************************/	
	public long searchEventLogCount(EventQuerySummary eventQuerySummary, Long activeDirectorySettingsId) throws RCSException ;
	
	
	
	/*****************************************************************************************
	 * Purpose: This method is used to save the non-alarm activity log in its respective table.
	 * 
	 * Parameters: 
	 * 		1. activityCode: String, indicates the activity type.
	 * 		2. logMessage: Message to be logged along with activity id
	 ****************************************************************************************/
	public void addActivityLog(String activityCode, String logMessage);
	
	/*****************************************************************************************
	 * Purpose: This method is used to save the alarm record associated with all alarm related activities.
	 * 
	 * Parameters:
	 * 		1. eventCode: integer constant, indicates the type of event.
	 * 		2. severity: alarm severity -  Critical/warning/info.
	 *		3. description: description about the alarm.
	 *		4. userName: name of the user actived the alarm event.
	 ****************************************************************************************/
	public void addAlarmActivityLog(int eventCode,byte severity,String description,String userName);
	
	/*****************************************************************************************
	 * Purpose: This method is used to build the event Name Info from the look up table.
	 * 
	 * Parameters:
	 * 		1. componentIds: ids of the selected components.
	 * 		2. componentTypes: types of the selected components.
	 * 		3. useMacroComponentType: whether the macro component type is used.
	 * 		4. isActiveDirectoryUser: whether the user is an active directory user.
	 * Exceptions: 
	 * 		1. RCSException - Exception encountered while building the selected components
	 ****************************************************************************************/
	
	public String getAllSelectedComponents(String[] componentIds, String[] componentTypes, Boolean useMacroComponentType, Boolean isActiveDirectoryUser) throws RCSException;
	
}
