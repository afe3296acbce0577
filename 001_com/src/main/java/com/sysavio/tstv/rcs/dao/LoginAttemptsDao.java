package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.LoginAttempts;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.criterion.Example;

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
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	public void attachDirty(LoginAttempts instance) {
		log.debug("attaching dirty LoginAttempts instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(LoginAttempts instance) {
		log.debug("attaching clean LoginAttempts instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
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

	public LoginAttempts merge(LoginAttempts detachedInstance) {
		log.debug("merging LoginAttempts instance");
		try {
			LoginAttempts result = (LoginAttempts) getSession().merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	public LoginAttempts findById(Long id) {
		log.debug("getting LoginAttempts instance with id: " + id);
		try {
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

	@SuppressWarnings("unchecked")
	public List<LoginAttempts> findByExample(LoginAttempts instance) {
		log.debug("finding LoginAttempts instance by example");
		try {
			List<LoginAttempts> results = getSession()
					.createCriteria(LoginAttempts.class.getName()).add(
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
