package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.dao.RtcPoolDao;
import com.sysavio.tstv.rcs.model.RtcPool;

/**
 * Thin lookups over RtcPoolDao. RtcHelper treats each RM as having exactly one RTC pool.
 */
public class RtcPoolHelper extends BaseHelper
{
	/**
	 * Retrieves the rtc pool.
	 * 
	 * @param rmId
	 *            :long
	 * @return rtcPool :RtcPool
	 */
	
	public RtcPool getRtcPoolByRmId(long rmId)
	{
		RtcPoolDao rtcPoolDAO = (RtcPoolDao) getDao(RtcPoolDao.class);
		return rtcPoolDAO.getRtcPoolByRmId(rmId);
	}
	
	/**
	 * Retrieves the RCS RM id corresponding with the rtcPoolId
	 * 
	 * @param poolId
	 *            :long
	 * @return rmId :long
	 */
	public long getRmIdByPoolId(long poolId)
	{
		RtcPoolDao rtcPoolDAO = (RtcPoolDao) getDao(RtcPoolDao.class);
		RtcPool pool = rtcPoolDAO.findById(poolId);
		// Assumes the pool exists and has an RM. A null at either step fails with
		// NullPointerException.
		return pool.getRm().getRmId();
	}
		
	/**
	 * This method Is used to retrieve the RtcPool from DB using a Id
	 * 
	 * @param poolId
	 * @return Returns the RtcPool with id poolId
	 */
	public RtcPool getRtcPool(long poolId)
	{
		RtcPoolDao rtcPoolDAO = (RtcPoolDao) getDao(RtcPoolDao.class);
		return rtcPoolDAO.findById(poolId);
	}
}
