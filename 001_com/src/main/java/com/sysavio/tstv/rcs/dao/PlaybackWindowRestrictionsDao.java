/*
 * Wraps a Hibernate session from the base class to store, reattach, delete, merge and look up
 * PlaybackWindowRestrictions rows. Every method follows one pattern: log at debug, make one
 * session call, log success, and on a RuntimeException log it at error and rethrow it unchanged,
 * so callers see the exception Hibernate raised. No method here begins or commits a transaction,
 * and no state is kept beyond the static logger.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.PlaybackWindowRestrictions;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.criterion.Example;

/**
 *	Home object for domain model class PlaybackWindowRestrictions.
 *        @see PlaybackWindowRestrictions
 */

public class PlaybackWindowRestrictionsDao extends BaseDao{

	private static final Log log = LogFactory.getLog(PlaybackWindowRestrictionsDao.class);

    /**
     * Makes a new instance persistent in the current session; the insert itself may wait until the
     * session flushes.
     */
    public void persist(PlaybackWindowRestrictions transientInstance) {
        log.debug("persisting PlaybackWindowRestrictions instance");
        try {
            getSession().persist(transientInstance);
            log.debug("persist successful");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }


    /**
     * saveOrUpdate saves an instance without an identifier as new and schedules one with an
     * identifier for update, even if nothing changed.
     */
    public void attachDirty(PlaybackWindowRestrictions instance) {
        log.debug("attaching dirty PlaybackWindowRestrictions instance");
        try {
            getSession().saveOrUpdate(instance);
            log.debug("attach successful");
        } catch (RuntimeException re) {
            log.error("attach failed", re);
            throw re;
        }
    }

    /**
     * LockMode.NONE reattaches a detached instance without a database lock or version check and
     * treats it as unmodified, so changes made while it was detached are not written unless it is
     * modified again in the session.
     */
    public void attachClean(PlaybackWindowRestrictions instance) {
        log.debug("attaching clean PlaybackWindowRestrictions instance");
        try {
            getSession().lock(instance, LockMode.NONE);
            log.debug("attach successful");
        } catch (RuntimeException re) {
            log.error("attach failed", re);
            throw re;
        }
    }

    /**
     * The instance must be persistent or carry an identifier; the delete runs when the session
     * flushes.
     */
    public void delete(PlaybackWindowRestrictions persistentInstance) {
        log.debug("deleting PlaybackWindowRestrictions instance");
        try {
            getSession().delete(persistentInstance);
            log.debug("delete successful");
        } catch (RuntimeException re) {
            log.error("delete failed", re);
            throw re;
        }
    }

    /**
     * Copies the detached state onto the session's managed instance and returns that instance; the
     * argument stays detached, so callers must continue with the returned object.
     */
    public PlaybackWindowRestrictions merge(PlaybackWindowRestrictions detachedInstance) {
        log.debug("merging PlaybackWindowRestrictions instance");
        try {
            PlaybackWindowRestrictions result = (PlaybackWindowRestrictions) getSession().merge(detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    /**
     * Session.get returns null rather than throwing when no row has this id, so callers must check
     * the result for null.
     */
    public PlaybackWindowRestrictions findById(BigDecimal id) {
        log.debug("getting PlaybackWindowRestrictions instance with id: " + id);
        try {
            PlaybackWindowRestrictions instance = (PlaybackWindowRestrictions) getSession()
                    .get(PlaybackWindowRestrictions.class.getName(), id);
            if (instance==null) {
            	log.debug("get successful, no instance found");
            }
            else{
            	log.debug("get successful, instance found");
            }
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    /**
     * Hibernate's Example criterion matches only the instance's non-null properties and ignores
     * the identifier, so an example with every property null matches all rows.
     */
    @SuppressWarnings("unchecked")
	public List<PlaybackWindowRestrictions> findByExample(PlaybackWindowRestrictions instance) {
        log.debug("finding PlaybackWindowRestrictions instance by example");
        try {
            List<PlaybackWindowRestrictions> results = (List<PlaybackWindowRestrictions>) getSession()
                    .createCriteria(PlaybackWindowRestrictions.class.getName())
                    .add(Example.create(instance))
            .list();
            log.debug("find by example successful, result size: " + results.size());
            return results;
        } catch (RuntimeException re) {
            log.error("find by example failed", re);
            throw re;
        }
    }
}
