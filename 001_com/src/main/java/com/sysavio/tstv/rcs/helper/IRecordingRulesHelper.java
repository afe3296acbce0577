package com.sysavio.tstv.rcs.helper;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.RecordingRulesForm;
import com.sysavio.tstv.rcs.model.RecordingRules;

import java.io.Serializable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Extends Serializable, so every implementation must be serializable, including the fields it
 * holds. Rule ids are primitive longs. deleteRecordingRules returns a List of Strings, and
 * isRuleExists checks a rule name within one RM id.
 */
public interface IRecordingRulesHelper extends Serializable
{
	/*****************************************************************************************
	 * Purpose:
	 *		This method is used for fetching list of recording rules for the given RMs
	 * 
	 * Parameters:
	 * 		1. PaginationInfo - paginationInfo
	 * 		2. rmId - RM Ids
	 * 
	 * Return Value:
	 * 		List<RecordingRules>
	 * Exceptions:
	 * 		RCSException - Exception encountered while fetching list of recording rules from the database
	 ****************************************************************************************/
	public List<RecordingRules> getRecordingRules(PaginationInfo paginationInfo,List<Long> rmId) throws RCSException;
	
	/**
	 * Counts for the same rmId list as getRecordingRules, with no pagination, and returns an int.
	 */
	public int getAllRecordingRulesCount(List<Long> rmId) throws RCSException;

	/*****************************************************************************************
	 * Purpose:
	 *		This method is used for saving/adding/updating recording rule*
	 * 
	 * Parameters:
	 * 		1. RecordingRules - recording Rules
	 * 
	 * Return:
	 * 		None
	 * 
	 * Exceptions:
	 * 		RCSException - Exception encountered while saving the recording rule
	 ****************************************************************************************/	
	/**
	 *  Creates a new recordingRule
	 *  
	 *  @param recordingRule - recording rule information
	 *  
	 */
	public void createRecordingRule(RecordingRules recordingRule) throws RCSException;
	
	/*****************************************************************************************
	 * Purpose:
	 *		This method is used to establish default value while adding new recording rules.
	 * 
	 * Parameters:
	 * 		None
	 * Return Value:
	 * 		RecordingRules Object
	 * Exceptions:
	 * 		RCSException - Exception encountered while establishing default values.
	 ****************************************************************************************/		
	public RecordingRules createRecordingRuleWithInitialData() throws RCSException;
	
	/**
	 *  Updates the recording rule information
	 *  
	 *  @param recordingRule - Recording Rule Information
	 */
	public boolean updateRecordingRule(RecordingRules recordingRule) throws RCSException;

	/*****************************************************************************************
	 * Purpose:
	 *		This method is used to edit recording rules
	 *  
	 * Parameters:
	 * 		1. long - recording rules ID
	 * 
	 * Return:
	 * 		RecordingRules - record of recording rule information.
	 * Exceptions:
	 * 		1. RCSException - Exception encountered while retrieving recording rule associated with the specified ID.
	 ****************************************************************************************/	
	public RecordingRules getRecordingRule(long id) throws RCSException;
	
	/*****************************************************************************************
	 * Purpose:
	 *		This method is used to set up channelset, rate card and storage device mapping 
	 *		in recording rule.
	 *  
	 * Parameters:
	 * 		1. RecordingRules - recording rules object in memory
	 * 		2. RecordingRulesForm - recording rules form
	 * 		3. addDeleteAction - whether the mappings are being added or deleted
	 * 
	 * Return:
	 * 		boolean
	 * Exceptions:
	 * 		1. RCSException - Exception encountered while updating channel set, rate card, storage device.
	 ****************************************************************************************/
	public boolean updateRuleMappingsData(RecordingRules recordingRules,RecordingRulesForm recordingRulesForm,boolean addDeleteAction) throws RCSException ;
	
	/*****************************************************************************************
	 * Purpose:
	 *		This method is used to verify if a recording rule already exists.
	 * 
	 * Parameters:
	 * 		1. long - RM id
	 * 		2. String - recording rule name
	 * Return Value:
	 * 		boolean - true/false      
	 * Exceptions:
	 * 		1. RCSException - Exception encountered while checking the recording rule name.
	 ****************************************************************************************/
	public boolean isRuleExists(long rmId, String ruleName) throws RCSException;

	/*****************************************************************************************
	 * Purpose:
	 *		This method is used to delete one or more recording rules.
	 * 
	 * Parameters:
	 * 		1. deleteIds - Array id of recording rules to be deleted.
	 * Return Value:
	 * 		List<String>
	 * Implementation comments
	 * 
	 * 		The implementation will go through a list of recording rules marked for deletion 
	 * 		and delete each of them.
	 * 
	 * Exceptions:
	 * 		1. RCSException - Exception encountered while deleting the recording rules.
	 ****************************************************************************************/
	public List<String> deleteRecordingRules(long[] deleteIds) throws RCSException;
	
	/**
	 * Takes the HTTP request along with the rule and form, and declares no RCSException, unlike
	 * the other mutating methods.
	 */
	public void updateTrialUseFieldsInRule(HttpServletRequest request, RecordingRules recordingRule, RecordingRulesForm recordingRulesForm);

	
}
