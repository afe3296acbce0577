package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.Lineup;

/**
 * Both lookups take the station id, and the second also narrows by headend id. Both ids are
 * Strings, and both methods declare RCSException.
 */
public interface ILineupHelper
{
	/*****************************************************************************************
	 * Purpose:
	 *		Finds the Lineup associated with a given stationId
	 * Parameters:
	 * 		1. stationId - station id associated with lineup
	 * Return Value:
	 * 		Lineup
	 * Exceptions:
	 * 		1. RCSException - Exception encountered while fetching station from RCS
	 ****************************************************************************************/	
	public Lineup findLineupByStationId(String stationId) throws RCSException;

	/*****************************************************************************************
	 * Purpose:
	 *		Finds the Lineup associated with a given stationId and Headend Id
	 * Parameters:
	 * 		1. stationId - (String) station id associated with lineup
	 * 		2. headendId - (String) headend id
	 * Return Value:
	 * 		Lineup
	 * Exceptions:
	 * 		1. RCSException - Exception encountered while fetching station from RCS
	 ****************************************************************************************/	
	public Lineup findLineupByStationIdHeadendId(String stationId, String headendId) throws RCSException;

}
