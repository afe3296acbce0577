package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.RightSeriesMap;
import com.sysavio.tstv.rcs.model.RightSeriesMapId;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.criterion.Example;

/**
 * A data access object (DAO) providing persistence and search support for
 * RightSeriesMap objects.
 * 
 */
public class RightSeriesMapDao extends BaseDao {

	private static final Log log = LogFactory.getLog(RightSeriesMapDao.class);

	public void persist(RightSeriesMap transientInstance) {
		log.debug("persisting RightSeriesMap instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	public void attachDirty(RightSeriesMap instance) {
		log.debug("attaching dirty RightSeriesMap instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(RightSeriesMap instance) {
		log.debug("attaching clean RightSeriesMap instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(RightSeriesMap persistentInstance) {
		log.debug("deleting RightSeriesMap instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public RightSeriesMap merge(RightSeriesMap detachedInstance) {
		log.debug("merging RightSeriesMap instance");
		try {
			RightSeriesMap result = (RightSeriesMap) getSession().merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	public RightSeriesMap findById(RightSeriesMapId id) {
		log.debug("getting RightSeriesMap instance with id: " + id);
		try {
			RightSeriesMap instance = (RightSeriesMap) getSession().get(
					RightSeriesMap.class.getName(), id);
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
	public List<RightSeriesMap> findByExample(RightSeriesMap instance) {
		log.debug("finding RightSeriesMap instance by example");
		try {
			List<RightSeriesMap> results = getSession()
					.createCriteria(RightSeriesMap.class.getName()).add(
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
