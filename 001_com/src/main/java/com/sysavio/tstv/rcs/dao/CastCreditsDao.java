/*
 * Provides Hibernate persistence operations for CastCredits entities on the session returned by
 * the inherited getSession(). Each method writes a debug log line before and after the call, and
 * logs any RuntimeException at error level before rethrowing it unchanged, so callers still see
 * the failure. Lookups use the entity name string rather than the class literal.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.CastCredits;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.criterion.Example;

/**
 * Cast credits DAO
 *
 */
public class CastCreditsDao extends BaseDao{

	private static final Log log = LogFactory.getLog(CastCreditsDao.class);

	public void persist(CastCredits transientInstance) {
		log.debug("persisting CastCredits instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	public void attachDirty(CastCredits instance) {
		log.debug("attaching dirty CastCredits instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(CastCredits instance) {
		log.debug("attaching clean CastCredits instance");
		try {
			// LockMode.NONE reattaches a detached instance to the session without a version check
			// or a database lock, so later changes to it are tracked; it suits instances that were
			// not modified while detached.
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(CastCredits persistentInstance) {
		log.debug("deleting CastCredits instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public CastCredits merge(CastCredits detachedInstance) {
		log.debug("merging CastCredits instance");
		try {
			// merge copies the detached state onto a persistent instance and returns that
			// instance; the argument itself stays detached, so callers must keep working with the
			// returned object.
			CastCredits result = (CastCredits) getSession().merge(
					detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	public CastCredits findById(BigDecimal id) {
		log.debug("getting CastCredits instance with id: " + id);
		try {
			// get returns null instead of throwing when no row has this id, which is why both
			// outcomes are logged as successful.
			CastCredits instance = (CastCredits) getSession().get(
					"com.sysavio.tstv.rcs.model.CastCredits", id);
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

	public List<CastCredits> findByExample(CastCredits instance) {
		log.debug("finding CastCredits instance by example");
		try {
			// Example.create matches on the instance's non-null properties and ignores its
			// identifier and associations, so a blank instance returns every CastCredits row.
			List<CastCredits> results = (List<CastCredits>) getSession()
					.createCriteria(
							"com.sysavio.tstv.rcs.model.CastCredits").add(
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
