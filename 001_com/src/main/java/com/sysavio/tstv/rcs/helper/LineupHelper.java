/*
 * Looks up Lineup records by station id, or by station and headend id together, by passing
 * straight through to the lineup DAO without extra checks.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.Lineup;

public class LineupHelper extends BaseHelper implements ILineupHelper{

	public LineupHelper(){
		super();
	}
	
	
	public Lineup findLineupByStationId(String stationId) throws RCSException {
		return this.getDaoFactory().getLineupDao().findLineupByStationId(stationId);
	}


	public Lineup findLineupByStationIdHeadendId(String stationId,
			String headendId) throws RCSException {
		return this.getDaoFactory().getLineupDao().findLineupByStationIdHeadendId(stationId, headendId);
	}
	
	
	
}
