package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.Lineup;
import com.sysavio.tstv.rcs.model.LineupId;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Example;

/**
 * A data access object (DAO) providing persistence and search support for
 * Lineup objects.
 * 
 */
public class LineupDao extends BaseDao {

	private static final Log log = LogFactory.getLog(LineupDao.class);

	public void persist(Lineup transientInstance) {
		log.debug("persisting Lineup instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	public void attachDirty(Lineup instance) {
		log.debug("attaching dirty Lineup instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(Lineup instance) {
		log.debug("attaching clean Lineup instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(Lineup persistentInstance) {
		log.debug("deleting Lineup instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public Lineup merge(Lineup detachedInstance) {
		log.debug("merging Lineup instance");
		try {
			Lineup result = (Lineup) getSession().merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	public Lineup findById(LineupId id) {
		log.debug("getting Lineup instance with id: " + id);
		try {
			Lineup instance = (Lineup) getSession().get(
					Lineup.class.getName(), id);
			if (instance == null) {
				log.debug("get successful, no instance found");
			} else {
				log.debug("get successful, instance found");
			}
			return instance;
		} catch (RuntimeException re) {
			log.error("get failed", re);
			throw re;
		}
	}

	@SuppressWarnings("unchecked")
	public List<Lineup> findByExample(Lineup instance) {
		log.debug("finding Lineup instance by example");
		try {
			List<Lineup> results = getSession()
					.createCriteria(Lineup.class.getName()).add(
							Example.create(instance)).list();
			log.debug("find by example successful, result size: "
					+ results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("find by example failed", re);
			throw re;
		}
	}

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
