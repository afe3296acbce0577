package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.RtcPool;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Example;

/**
 * A data access object (DAO) providing persistence and search support for
 * RtcPool objects.
 * 
 */
public class RtcPoolDao extends BaseDao {

	private static final Log log = LogFactory.getLog(RtcPoolDao.class);

	public void persist(RtcPool transientInstance) {
		log.debug("persisting RtcPool instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	public void attachDirty(RtcPool instance) {
		log.debug("attaching dirty RtcPool instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(RtcPool instance) {
		log.debug("attaching clean RtcPool instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(RtcPool persistentInstance) {
		log.debug("deleting RtcPool instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public RtcPool merge(RtcPool detachedInstance) {
		log.debug("merging RtcPool instance");
		try {
			RtcPool result = (RtcPool) getSession().merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	public RtcPool findById(Long id) {
		log.debug("getting RtcPool instance with id: " + id);
		try {
			RtcPool instance = (RtcPool) getSession().get(
					RtcPool.class.getName(), id);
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
	public List<RtcPool> findByExample(RtcPool instance) {
		log.debug("finding RtcPool instance by example");
		try {
			List<RtcPool> results = getSession()
					.createCriteria(RtcPool.class.getName()).add(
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
	 * Returns the RTC pool of the given RM.
	 * 
	 * @param rmId id of the RM
	 * @return RtcPool of the RM, or null if the RM has none
	 */
	@SuppressWarnings("unchecked")
	public RtcPool getRtcPoolByRmId(Long rmId) {
		log.debug("getting RtcPool instance for rm id: " + rmId);
		try {
			Query query = getSession().createQuery("from RtcPool pool where pool.rm.rmId = :rmId");
			query.setParameter("rmId", rmId);
			List<RtcPool> poolList = query.list();

			if (poolList != null && poolList.size() > 0)
				return poolList.get(0);
			else
				return null;
		} catch (RuntimeException re) {
			log.error("getRtcPoolByRmId failed", re);
			throw re;
		}
	}

}
