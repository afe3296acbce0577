package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.Lineup;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;

/**
 * A data access object (DAO) providing persistence and search support for
 * Lineup objects.
 * 
 */
public class LineupDao extends BaseDao {

	private static final Log log = LogFactory.getLog(LineupDao.class);

	/**
	 * Returns a lineup of the station.
	 * 
	 * @param stationId id of the station
	 * @return Lineup first lineup found, or null
	 */
	@SuppressWarnings("unchecked")
	public Lineup findLineupByStationId(String stationId) {
		log.debug("finding Lineup instance for station: " + stationId);
		try {
			Query query = getSession().createQuery("from Lineup where id.stationId=?");
			query.setString(0, stationId);
			final List<Lineup> lineupList = query.list();
			if (lineupList == null || lineupList.size() == 0) {
				return null;
			}
			return lineupList.get(0);
		} catch (RuntimeException re) {
			log.error("findLineupByStationId failed", re);
			throw re;
		}
	}

	/**
	 * Returns the lineup of the station in the headend.
	 * 
	 * @param stationId id of the station
	 * @param headendId id of the headend
	 * @return Lineup first lineup found, or null
	 */
	@SuppressWarnings("unchecked")
	public Lineup findLineupByStationIdHeadendId(String stationId, String headendId) {
		log.debug("finding Lineup instance for station: " + stationId + " and headend: " + headendId);
		try {
			Query query = getSession().createQuery("from Lineup where id.stationId=? and id.headendId=?");
			query.setString(0, stationId);
			query.setString(1, headendId);
			final List<Lineup> lineupList = query.list();
			if (lineupList == null || lineupList.size() == 0) {
				return null;
			}
			return lineupList.get(0);
		} catch (RuntimeException re) {
			log.error("findLineupByStationIdHeadendId failed", re);
			throw re;
		}
	}
}
