/*
 * Hibernate data access for ErrorCode entities, keyed by a String id, through the session that
 * BaseDao provides. Besides the standard persist, attach, delete, merge, get and query-by-example
 * operations, it lists all codes and builds ordered option items for a selection list. Each method
 * logs at debug level, and on a RuntimeException it logs at error level and rethrows. Flushing and
 * committing are left to whoever manages the session.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.form.ErrorCodeOptionItemVO;
import com.sysavio.tstv.rcs.model.ErrorCode;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Example;

public class ErrorCodeDao extends BaseDao {

	private static final Log log = LogFactory.getLog(ErrorCodeDao.class);

	/**
	 * The INSERT is deferred until the session flushes.
	 */
	public void persist(ErrorCode transientInstance) {
		log.debug("persisting ErrorCode instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	/**
	 * Inserts or updates according to whether Hibernate considers the instance new.
	 */
	public void attachDirty(ErrorCode instance) {
		log.debug("attaching dirty ErrorCode instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	/**
	 * Reattaches a detached instance with LockMode.NONE, without a version check or a row lock.
	 */
	public void attachClean(ErrorCode instance) {
		log.debug("attaching clean ErrorCode instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(ErrorCode persistentInstance) {
		log.debug("deleting ErrorCode instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	/**
	 * Callers must use the returned managed instance; the argument itself stays detached.
	 */
	public ErrorCode merge(ErrorCode detachedInstance) {
		log.debug("merging ErrorCode instance");
		try {
			ErrorCode result = (ErrorCode) getSession().merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	/**
	 * Looks up by the String key; returns null when no row matches.
	 */
	public ErrorCode findById(java.lang.String id) {
		log.debug("getting ErrorCode instance with id: " + id);
		try {
			ErrorCode instance = (ErrorCode) getSession().get(
					ErrorCode.class.getName(), id);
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

	/**
	 * Only non-null, non-identifier properties of the sample take part in the match.
	 */
	public List<ErrorCode> findByExample(ErrorCode instance) {
		log.debug("finding ErrorCode instance by example");
		try {
			List<ErrorCode> results = getSession().createCriteria(
					ErrorCode.class.getName()).add(Example.create(instance))
					.list();
			log.debug("find by example successful, result size: "
					+ results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("find by example failed", re);
			throw re;
		}
	}

	/**
	 * This method provides to get all ErrorCode's from the database.
	 * 
	 * @return the list of ErrorCode object.
	 */
	public List<ErrorCode> getAllErrorCode() {
		log.debug("getting all Error Code's");
		try {
			StringBuilder queryBuilder = new StringBuilder();
			// The alias ec is unused; the query returns every ErrorCode in no defined order.
			queryBuilder.append("from ErrorCode ec ");
			Query queryObject = getSession().createQuery(
					queryBuilder.toString());

			List<ErrorCode> results = queryObject.list();
			log.debug("getAllErrorCode successful, result size: "
					+ results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("getAllErrorCode failed", re);
			throw re;
		}
	}

	public List<ErrorCodeOptionItemVO> getErrorCodeOptionItemsList() {
		log.debug("getting all Error Code's getErrorCodeOptionItemsList");
		try {
			StringBuilder queryBuilder = new StringBuilder();
			// The HQL constructor expression passes errorCode as both arguments of
			// ErrorCodeOptionItemVO, and the ORDER BY sorts the items by code.
			queryBuilder.append("select new com.sysavio.tstv.rcs.form.ErrorCodeOptionItemVO(ec.errorCode, ec.errorCode) from ErrorCode ec order by ec.errorCode");
			Query query = getSession().createQuery(queryBuilder.toString());

			List<ErrorCodeOptionItemVO> results = query.list();
			log.debug("getErrorCodeOptionItemsList results: " + results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("getErrorCodeOptionItemsList failed", re);
			throw re;
		}
	}

}
