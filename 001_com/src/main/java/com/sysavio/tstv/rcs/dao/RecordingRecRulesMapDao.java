package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.RecordingRecRulesMap;
import com.sysavio.tstv.rcs.model.RecordingRecRulesMapId;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.criterion.Example;

/**
 * A data access object (DAO) providing persistence and search support for
 * RecordingRecRulesMap objects.
 * 
 */
public class RecordingRecRulesMapDao extends BaseDao {

	private static final Log log = LogFactory.getLog(RecordingRecRulesMapDao.class);

	public void persist(RecordingRecRulesMap transientInstance) {
		log.debug("persisting RecordingRecRulesMap instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	public void attachDirty(RecordingRecRulesMap instance) {
		log.debug("attaching dirty RecordingRecRulesMap instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(RecordingRecRulesMap instance) {
		log.debug("attaching clean RecordingRecRulesMap instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(RecordingRecRulesMap persistentInstance) {
		log.debug("deleting RecordingRecRulesMap instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public RecordingRecRulesMap merge(RecordingRecRulesMap detachedInstance) {
		log.debug("merging RecordingRecRulesMap instance");
		try {
			RecordingRecRulesMap result = (RecordingRecRulesMap) getSession().merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	public RecordingRecRulesMap findById(RecordingRecRulesMapId id) {
		log.debug("getting RecordingRecRulesMap instance with id: " + id);
		try {
			RecordingRecRulesMap instance = (RecordingRecRulesMap) getSession().get(
					RecordingRecRulesMap.class.getName(), id);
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
	public List<RecordingRecRulesMap> findByExample(RecordingRecRulesMap instance) {
		log.debug("finding RecordingRecRulesMap instance by example");
		try {
			List<RecordingRecRulesMap> results = getSession()
					.createCriteria(RecordingRecRulesMap.class.getName()).add(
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
