/*
 * Saves, deletes and loads LoginAttempts records through the Hibernate session returned by the
 * inherited getSession(). Each method logs the call at debug level, and any RuntimeException is
 * logged at error level and then rethrown unchanged, so callers still see the original failure.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.LoginAttempts;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A data access object (DAO) providing persistence and search support for
 * LoginAttempts objects.
 * 
 */
public class LoginAttemptsDao extends BaseDao {

	private static final Log log = LogFactory.getLog(LoginAttemptsDao.class);

	public void persist(LoginAttempts transientInstance) {
		log.debug("persisting LoginAttempts instance");
		try {
			// persist returns nothing. The instance itself becomes managed by the session, so
			// later changes to it within the session are tracked.
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	public void delete(LoginAttempts persistentInstance) {
		log.debug("deleting LoginAttempts instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public LoginAttempts findById(Long id) {
		log.debug("getting LoginAttempts instance with id: " + id);
		try {
			// get returns null when no row has this id rather than throwing, so callers must check
			// the result.
			LoginAttempts instance = (LoginAttempts) getSession().get(
					LoginAttempts.class.getName(), id);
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
}
