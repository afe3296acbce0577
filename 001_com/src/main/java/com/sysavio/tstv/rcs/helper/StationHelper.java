package com.sysavio.tstv.rcs.helper;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.dto.StationSummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;

import java.util.List;

/**
 * Station searches delegate to the station DAO. Most of them trim searchText first, so a null
 * searchText throws NullPointerException before the DAO is reached.
 */
public class StationHelper extends BaseHelper implements IStationHelper
{

	/**
	 * Searches for stations of specified rms by searchText and returns stationSummaries according to specified paginationInfo
	 * 
	 * @param searchText
	 * @param rmIds
	 * @param excludedStationIds
	 * @param paginationInfo
	 * @return
	 * @throws RCSException
	 */
	@Override
	public List<StationSummary> searchStations(String searchText, List<Long> rmIds, List<String> excludedStationIds, PaginationInfo paginationInfo) throws RCSException
	{
		return getDaoFactory().getStationDao().searchStations(searchText.trim(), rmIds, excludedStationIds, paginationInfo);
	}

	/**
	 * Returns the total number of stations of specified rmIds by searchText
	 * 
	 * @param searchText
	 * @param rmIds
	 * @param excludedStationIds
	 * @return
	 * @throws RCSException
	 */
	@Override
	public int searchStationsCount(String searchText, List<Long> rmIds, List<String> excludedStationIds) throws RCSException
	{
		return getDaoFactory().getStationDao().searchStationsCount(searchText.trim(), rmIds, excludedStationIds);
	}

	@Override
	public List<StationSummary> searchStationsForRMChannelConfig(String searchText, String headendId, List<String> excludedStationIds, PaginationInfo paginationInfo) throws RCSException
	{
		// Unlike the other searches, searchText is passed without trimming. Surrounding spaces
		// reach the DAO, and a null value is not rejected here.
		return getDaoFactory().getStationDao().searchStationsForRMChannelConfig(searchText, headendId, excludedStationIds, paginationInfo);
	}

	@Override
	public List<StationSummary> getStationsByIds(List<String> stationIds) throws RCSException
	{
		return getDaoFactory().getStationDao().getStationSummaryListByIds(stationIds);
	}

	/**
	 * @param searchText
	 * @param headendId
	 * @param excludedStationIds
	 * @return
	 * @throws RCSException
	 */
	@Override
	public List<StationSummary> searchStations(String searchText, String headendId, List<String> excludedStationIds) throws RCSException
	{
		// The trim here must stay consistent with searchStationsCountForRMConfig, or counts and
		// result pages may disagree.
		return getDaoFactory().getStationDao().searchStations(searchText.trim(), headendId, excludedStationIds);

	}

	@Override
	public int searchStationsCountForRMConfig(String searchText, String headendId, List<String> excludedStationIds) throws RCSException
	{
		return getDaoFactory().getStationDao().searchStationsCountForRMConfig(searchText.trim(), headendId, excludedStationIds);
	}

}
