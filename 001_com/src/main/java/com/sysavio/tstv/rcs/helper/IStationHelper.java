package com.sysavio.tstv.rcs.helper;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.dto.StationSummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;

import java.util.List;

public interface IStationHelper
{

	/**
	 * Headend ids are Longs here, while the RM config variants take a String rmId.
	 */
	public List<StationSummary> searchStations(String calledSign, List<Long> headendIdList, List<String> selectedStationIds, PaginationInfo paginationInfo) throws RCSException ;

	/**
	 * Fetches summaries for explicit station ids, with no search criteria.
	 */
	public List<StationSummary> getStationsByIds(List<String> stationIds) throws RCSException;

	/**
	 * Count counterpart of the paged search above, taking no PaginationInfo.
	 */
	public int searchStationsCount(String calledSign, List<Long> headendRefs,List<String> selectedStationAssetIdList) throws RCSException;

	/*****************************************************************************************
	 * Purpose:
	 *		Search station information with the criteria specified and return a integer value
	 *		that represents the count of searched records.
	 * 
	 * Parameters:
	 * 		1. String - Station name - the station which is to be searched for 
	 * 		2. String - The RMID of the RM being configured.
	 * 		3. List<String> - selectedStationAssetIdList  existing list of station - to be excluded from the resultset.
	 * 
	 * Return Value:
	 * 		int  
	 * 
	 * Exceptions:
	 * 		RCSException - General database related exception
	 ****************************************************************************************/		
	
	public int searchStationsCountForRMConfig(String calledSign, String rmId, List<String> selectedStationAssetIdList)  throws RCSException ;
	/*****************************************************************************************
	 * Purpose:
	 *		Search station information with the criteria specified and return a list of station 
	 *		summaries
	 * 
	 * Parameters:
	 * 		1. String - Station name - the station which is to be searched for 
	 * 		2. String - The RMID of the RM being configured.
	 * 		3. List<String> - selectedStationAssetIdList  existing list of station - to be excluded from the resultset.
	 * 
	 * Return Value:
	 * 		List<StationSummary> -  List of all stations that match the search criteria. 
	 * Exceptions:
	 * 		RCSException - General database related exception
	 ****************************************************************************************/		
	
	public List<StationSummary> searchStations(String calledSign, String rmId, List<String> selectedStationAssetIdList) throws RCSException ;
	
	/**
	 * Paged form of searchStations(String, String, List), taking the same filter as
	 * searchStationsCountForRMConfig.
	 */
	public List<StationSummary> searchStationsForRMChannelConfig(String calledSign, String rmId, List<String> selectedStationAssetIdList, PaginationInfo pageInfo) throws RCSException ;

}
