package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.RecordableRightsMap;
import com.sysavio.tstv.rcs.model.RecordableRightsMapId;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.criterion.Example;

/**
 * A data access object (DAO) providing persistence and search support for
 * RecordableRightsMap objects.
 * 
 */
public class RecordableRightsMapDao extends BaseDao {

	private static final Log log = LogFactory.getLog(RecordableRightsMapDao.class);

	public void persist(RecordableRightsMap transientInstance) {
		log.debug("persisting RecordableRightsMap instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	public void attachDirty(RecordableRightsMap instance) {
		log.debug("attaching dirty RecordableRightsMap instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(RecordableRightsMap instance) {
		log.debug("attaching clean RecordableRightsMap instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(RecordableRightsMap persistentInstance) {
		log.debug("deleting RecordableRightsMap instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public RecordableRightsMap merge(RecordableRightsMap detachedInstance) {
		log.debug("merging RecordableRightsMap instance");
		try {
			RecordableRightsMap result = (RecordableRightsMap) getSession().merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	public RecordableRightsMap findById(RecordableRightsMapId id) {
		log.debug("getting RecordableRightsMap instance with id: " + id);
		try {
			RecordableRightsMap instance = (RecordableRightsMap) getSession().get(
					RecordableRightsMap.class.getName(), id);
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
	public List<RecordableRightsMap> findByExample(RecordableRightsMap instance) {
		log.debug("finding RecordableRightsMap instance by example");
		try {
			List<RecordableRightsMap> results = getSession()
					.createCriteria(RecordableRightsMap.class.getName()).add(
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
