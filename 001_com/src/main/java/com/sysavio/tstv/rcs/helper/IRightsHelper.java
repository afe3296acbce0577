package com.sysavio.tstv.rcs.helper;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.dto.ContractSummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.RightsForm;
import com.sysavio.tstv.rcs.model.Right;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * The two isRightExists overloads differ only in parameter order, (long, String) and (String,
 * long), so swapping the arguments quietly selects the other overload. Ids are primitive longs
 * except in getRight, which takes a Long, so a null id compiles only there. Each paged list has a
 * matching count method taking the same filter.
 */
public interface IRightsHelper
{
	/*****************************************************************************************
	 * Purpose:
	 *		This method is used to view the RM rights depending on selected criteria
	 * 
	 * Parameters:
	 * 		1. rmId - Long        - RM Detail Id
	 *		2. copyrightHolderId - Long - copyright holder Id			
	 * 		3. paginationInfo     - Pagination information
	 * 
	 * Return Value:
	 * 		List<Rights>          - List of rights
	 * Exceptions:
	 * 		RCSException - Exception encountered while fetching the rights list from the database
	 ****************************************************************************************/	
	public List<Right> searchRights(long rmId, long copyrightHolderId, PaginationInfo paginationInfo, List<Long> rmSummarySet) throws RCSException ;
	
	/**
	 * Takes the same four arguments as searchRights, so the count matches the filter used for the
	 * page.
	 */
	public long searchRightsCount(long rmId, long copyrightHolderId, PaginationInfo paginationInfo, List<Long> rmSummarySet) throws RCSException ;

	/**
	 * Get active contracts for a given copyright holderId in summary form
	 * 
	 * @param copyrightHolderId 
	 * @return List<ContractSummary> 
	 * @throws RCSException
	 */
	public List<ContractSummary> getActiveContractSummaryListByCopyrightHolder(long copyrightHolderId) throws RCSException;
	
	/**
	 * Get non deleted contracts for a given copyright holderId in summary form
	 * 
	 * @param copyrightHolderId 
	 * @return List<ContractSummary> 
	 * @throws RCSException
	 */
	public List<ContractSummary> getNonDeletedContractSummaryListByCopyrightHolder(long copyrightHolderId) throws RCSException;

	/**
	 * Creates a new Right under a contract 
	 * 
	 * @param right  
	 * @throws RCSException
	 */
	public void createRight(Right right) throws RCSException;

	/**
	 * Updates a Right under a contract 
	 * 
	 * @param right  
	 * @throws RCSException
	 */
	public void updateRight(Right right) throws RCSException;

	/**
	 *  gets an existing Right under a contract 
	 * 
	 *  @param rightId  
	 */
	public Right getRight(Long rightId) throws RCSException;

	/**
	 * create Right with initial data
	 */
	public Right createRightWithInitialData() throws RCSException;

	/**
	 * Verifies if right name already exists for the contractId
	 * 
	 * @param rightName  
	 * @throws RCSException
	 */
	public boolean isRightExists(long contractId, String rightName) throws RCSException;

	/**
	 *  Query for a right with the right name 
	 *  @param right name  
	 *  @return boolean
	 */
	public boolean isRightExists(String rightName, long contractId) throws RCSException;

	/*****************************************************************************************
	 * Purpose:
	 *		This method is used to delete a right under a contractId
	 * 
	 * Parameters:
	 * 		1. rightSummaryId - id of right to be deleted
	 * Return Value:
	 * 		None
	 * Exceptions:
	 * 		1. RCSException - Exception encountered while deleting the right
	 ****************************************************************************************/

	public void deleteRight(long rightSummaryId) throws RCSException;

	/**
	 * Delete Rights with rightIds 
	 * 
	 * @param rightIds
	 * @return List of ids of rights that were not deleted
	 * @throws RCSException
	 */
	public List<Long> deleteRights(long[] rightIds) throws RCSException;

	/*****************************************************************************************
	 * Purpose:	This method is used to set up rm, channelset, storage device entity  mapping 
	 *			between a rights and recording rule.
	 * Parameters:
	 * 		1. Right  - Right object for which operation is carried out
	 * 		2. newlyAddedRmSummaryIds - ids of the RMs
	 * 		3. newlyAddedChannelSetIds - ids of the channel sets
	 * 		4. newlyAddedRateCardIds - ids of the rate cards
	 * 		5. rtcIds - ids of the RTCs
	 * 		6. storageDevicesIds - ids of the storage devices
	 * 		7. isDeleteAction - whether the mappings are being deleted
	 *
	 * Return:
	 * 		boolean
	 * Exceptions:
	 * 		1. RCSException - Exception encountered while operating channel set, rate card, storage device with rights.
	 * 
	 * Implementation Comments: 
	 * 		This method takes care of addition and deletion of rm (excluded ones ), channel set,rate card 
	 * 		and storage device mapping to rights object.
	 * 
	 ****************************************************************************************/
	public boolean updateRightMappingsData(Right right, String[] newlyAddedRmSummaryIds, String[] newlyAddedChannelSetIds, String[] newlyAddedRateCardIds, Long[] rtcIds, Long[] storageDevicesIds, boolean isDeleteAction) throws RCSException;

	/**
	 * playBackWindowMap must be a HashMap, not just any Map. days, starttime and endTime are
	 * passed as separate String arrays.
	 */
	public void updatePlayBackWindowRestrictions(Right right, HashMap<String, Object> playBackWindowMap, String[] days, String[] starttime, String[] endTime) throws RCSException;

	/*****************************************************************************************
	 * Purpose: This method is used to fetch all Rights corresponding to the contractId passed  and passes the information to the appropriate controller.
	 * 
	 * Parameters: 
	 * 		1. contractId - contract ID for which rights are required
	 * 
	 * Exceptions: 
	 * 		1. RCSException - Exception encountered when retrieving the rights from the database.
	 ****************************************************************************************/
	public List<Right> getRightsByContract(long contractId, PaginationInfo paginationInfo) throws RCSException;
	
	/**
	 *  Get all the rights in the system sorted by contract id
	 */
	public List<Right> getAllRights(PaginationInfo paginationInfo) throws RCSException;

	/**
	 *  Get all the rights in the system sorted by contract id for a copyright holder id
	 */
	public List<Right> getRightsByCopyrightHolder(long copyrightHolderId, PaginationInfo paginationInfo) throws RCSException;

	/*****************************************************************************************
	 * Purpose: This method is used to get the count of Rights corresponding to the contractId  passed  and passes the information to the appropriate controller.
	 * Parameters: 
	 * 		1. contractId - Contract ID
	 * 
	 * Exceptions: 
	 * 		1. RCSException - Exception encountered while getting rights count from the database.
	 ****************************************************************************************/
	public long getRightsByContractCount(long contractId, PaginationInfo paginationInfo) throws RCSException;

	/**
	 *  get a count of all the rights in the system
	 */
	public long getAllRightsCount(PaginationInfo paginationInfo) throws RCSException;
	
	/**
	 *  get a count of all the rights in the system for a copyright holder id
	 */
	public long getRightsByCopyrightHolderCount(long copyrightHolderId, PaginationInfo paginationInfo) throws RCSException;

	/*****************************************************************************************
	 * Purpose:
	 *		This method is used to process rights associated with RM and it's rules. This
	 *		is the continuation of earlier process which populated AE_POLICY,AR_PLAYBACKANDRETENTIONCONSTRAINTS
	 *		and View RuleMappaing tables.Once the policy summary entity is fully  populated
	 *		it creates policy XML associated with recording rule of an RM.Policy XML which is created is stored
	 *		in a row denoted by the policy table row ID.
	 *
	 * Parameters:
	 * 		None
	 * Return Value:
	 * 		None
	 * Exceptions:
	 * 		RCSException - Exception encountered while creating the policyXml file.
	 ****************************************************************************************/
	public void processRightsAndRules() throws RCSException;

	/**
	 * Keyed by right id, not by RM id.
	 */
	public void deleteExcludedRM(long rightId) throws RCSException;

	/**
	 *  Returns the right names for the given right ids. 
	 *  
	 *  @param rightIds  
	 *  @return Map of right ids as keys along with their respective names
	 */	
	public Map<Long, String> getRightNames(long[] rightIds) throws RCSException;

	/**
	 *  Bulk query to determine whether this right or any of its children has had any recordings that has not been deleted,
	 *   either since his last start time or active or in future
	 *  
	 *  @param rightId
	 */	
	public boolean areCurrentOrFutureRecordingsExist(long rightId) throws RCSException;

	/**
	 * Takes the HTTP request along with the right and form, and declares no RCSException.
	 */
	public void updateTrialUseFieldsInRight(HttpServletRequest request, Right right, RightsForm rightsForm);
	
}
