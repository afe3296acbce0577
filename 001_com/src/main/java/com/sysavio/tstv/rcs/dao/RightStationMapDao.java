package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.RightStationMap;
import com.sysavio.tstv.rcs.model.RightStationMapId;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.criterion.Example;

/**
 * A data access object (DAO) providing persistence and search support for
 * RightStationMap objects.
 * 
 */
public class RightStationMapDao extends BaseDao {

	private static final Log log = LogFactory.getLog(RightStationMapDao.class);

	public void persist(RightStationMap transientInstance) {
		log.debug("persisting RightStationMap instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	public void attachDirty(RightStationMap instance) {
		log.debug("attaching dirty RightStationMap instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(RightStationMap instance) {
		log.debug("attaching clean RightStationMap instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(RightStationMap persistentInstance) {
		log.debug("deleting RightStationMap instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public RightStationMap merge(RightStationMap detachedInstance) {
		log.debug("merging RightStationMap instance");
		try {
			RightStationMap result = (RightStationMap) getSession().merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	public RightStationMap findById(RightStationMapId id) {
		log.debug("getting RightStationMap instance with id: " + id);
		try {
			RightStationMap instance = (RightStationMap) getSession().get(
					RightStationMap.class.getName(), id);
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
	public List<RightStationMap> findByExample(RightStationMap instance) {
		log.debug("finding RightStationMap instance by example");
		try {
			List<RightStationMap> results = getSession()
					.createCriteria(RightStationMap.class.getName()).add(
							Example.create(instance)).list();
			log.debug("find by example successful, result size: "
					+ results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("find by example failed", re);
			throw re;
		}
	}

}
