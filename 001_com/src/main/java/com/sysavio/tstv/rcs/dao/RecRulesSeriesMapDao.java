/*
 * Wraps single Hibernate session calls, obtained through BaseDao's getSession, for
 * RecRulesSeriesMap objects: insert, insert-or-update, reattach, delete, merge, lookup by
 * RecRulesSeriesMapId and query by example. Every method logs its start at debug level. On a
 * RuntimeException it logs an error and rethrows the same exception unchanged, so the caller
 * decides whether to roll back. The factory registers one shared instance of this class under its
 * class name.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.RecRulesSeriesMap;
import com.sysavio.tstv.rcs.model.RecRulesSeriesMapId;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.criterion.Example;

/**
 * set/get of the Recording Rules to Series mapping data
 */
public class RecRulesSeriesMapDao extends BaseDao {
    private static final Log log = LogFactory.getLog(RecRulesSeriesMapDao.class);

	public void persist(RecRulesSeriesMap transientInstance) {
		log.debug("persisting RecRulesSeriesMap instance");
		try {
			// The object becomes managed by the session; the insert itself can be deferred until
			// the session flushes.
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	public void attachDirty(RecRulesSeriesMap instance) {
		log.debug("attaching dirty RecRulesSeriesMap instance");
		try {
			// Chooses between insert and update from the object's identifier state, then keeps the
			// object attached so later edits are flushed.
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(RecRulesSeriesMap instance) {
		log.debug("attaching clean RecRulesSeriesMap instance");
		try {
			// Reattaches without locking or checking the version, so any edits made while the
			// object was detached are not written by this call.
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(RecRulesSeriesMap persistentInstance) {
		log.debug("deleting RecRulesSeriesMap instance");
		try {
			// Hibernate issues the delete at flush, so failures such as constraint violations may
			// appear later than this call.
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public RecRulesSeriesMap merge(RecRulesSeriesMap detachedInstance) {
		log.debug("merging RecRulesSeriesMap instance");
		try {
			// The returned object is the session-managed copy; the argument is left detached, and
			// further edits to it are not tracked.
			RecRulesSeriesMap result = (RecRulesSeriesMap) getSession()
					.merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	public RecRulesSeriesMap findById(RecRulesSeriesMapId id) {
		log.debug("getting RecRulesSeriesMap instance with id: " + id);
		try {
			// Returns null when no row has this id, instead of throwing.
			RecRulesSeriesMap instance = (RecRulesSeriesMap) getSession().get(
					RecRulesSeriesMap.class.getName(), id);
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

	public List<RecRulesSeriesMap> findByExample(RecRulesSeriesMap instance) {
		log.debug("finding RecRulesSeriesMap instance by example");
		try {
			// Example matches on the non-null simple properties of the probe and ignores
			// identifier and association properties. An all-null probe therefore matches every
			// row.
			List<RecRulesSeriesMap> results = (List<RecRulesSeriesMap>) getSession()
					.createCriteria(RecRulesSeriesMap.class.getName())
					.add(Example.create(instance)).list();
			log.debug("find by example successful, result size: "
					+ results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("find by example failed", re);
			throw re;
		}
	}
}
