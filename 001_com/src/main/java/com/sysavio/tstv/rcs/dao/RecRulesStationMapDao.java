/*
 * Performs Hibernate session operations on RecRulesStationMap objects through BaseDao's
 * getSession: saving, reattaching, deleting, merging, reading by RecRulesStationMapId and querying
 * by example. Each method logs at debug level on entry. A RuntimeException from the session is
 * logged at error level and rethrown as the same object, so callers receive the original exception
 * type.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.RecRulesStationMap;
import com.sysavio.tstv.rcs.model.RecRulesStationMapId;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.criterion.Example;

public class RecRulesStationMapDao extends BaseDao {
    private static final Log log = LogFactory.getLog(RecRulesStationMapDao.class);

	public void persist(RecRulesStationMap transientInstance) {
		log.debug("persisting RecRulesStationMap instance");
		try {
			// persist attaches the new object to the session; Hibernate may delay the SQL insert
			// until flush.
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	public void attachDirty(RecRulesStationMap instance) {
		log.debug("attaching dirty RecRulesStationMap instance");
		try {
			// saveOrUpdate decides between insert and update from the object's identifier state
			// and leaves the object attached to the session.
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(RecRulesStationMap instance) {
		log.debug("attaching clean RecRulesStationMap instance");
		try {
			// LockMode.NONE only reassociates the detached object with the session; no version
			// check or row lock is taken, and nothing is written.
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(RecRulesStationMap persistentInstance) {
		log.debug("deleting RecRulesStationMap instance");
		try {
			// The row removal runs when the session flushes, so constraint errors can be raised
			// after this method returns.
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public RecRulesStationMap merge(RecRulesStationMap detachedInstance) {
		log.debug("merging RecRulesStationMap instance");
		try {
			// Callers must use the returned managed instance; the detached argument is not
			// attached by merge.
			RecRulesStationMap result = (RecRulesStationMap) getSession()
					.merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	public RecRulesStationMap findById(RecRulesStationMapId id) {
		log.debug("getting RecRulesStationMap instance with id: " + id);
		try {
			// A missing row yields null, which is logged and returned to the caller unchanged.
			RecRulesStationMap instance = (RecRulesStationMap) getSession()
					.get(RecRulesStationMap.class.getName(), id);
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

	public List<RecRulesStationMap> findByExample(RecRulesStationMap instance) {
		log.debug("finding RecRulesStationMap instance by example");
		try {
			// Matching uses only the probe's non-null simple properties; identifier and
			// association properties are ignored by Example. The raw list from Criteria is cast
			// without a check.
			List<RecRulesStationMap> results = (List<RecRulesStationMap>) getSession()
					.createCriteria(RecRulesStationMap.class.getName())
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
