/*
 * Hibernate data access for Headend entities, keyed by a String id, through the session that
 * BaseDao provides. Besides the standard persist, attach, delete, merge, get and query-by-example
 * operations, it builds labelled option items for a selection list and finds the headends that
 * still have at least one non-deleted Rm. Every method logs at debug level, and on a
 * RuntimeException it logs at error level and rethrows, leaving flushing and committing to whoever
 * manages the session.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.Headend;
import com.sysavio.tstv.rcs.util.OptionItem;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Example;

/**
 * This DAO class used to execute query on Headend
 * 
 * 
 */
public class HeadendDao extends BaseDao {

	private static final Log log = LogFactory.getLog(HeadendDao.class);

	/**
	 * Makes the instance persistent; the row is inserted when the session flushes.
	 */
	public void persist(Headend transientInstance) {
		log.debug("persisting Headend instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	/**
	 * saveOrUpdate picks insert or update based on whether Hibernate sees the instance as new.
	 */
	public void attachDirty(Headend instance) {
		log.debug("attaching dirty Headend instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	/**
	 * LockMode.NONE reattaches a detached instance without a version check or a database lock, so
	 * it is suitable only for an instance that was not changed.
	 */
	public void attachClean(Headend instance) {
		log.debug("attaching clean Headend instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(Headend persistentInstance) {
		log.debug("deleting Headend instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	/**
	 * Returns the managed copy; further changes must go to that copy and not to the detached
	 * argument.
	 */
	public Headend merge(Headend detachedInstance) {
		log.debug("merging Headend instance");
		try {
			Headend result = (Headend) getSession().merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	/**
	 * Returns null when no Headend has this id.
	 */
	public Headend findById(java.lang.String id) {
		log.debug("getting Headend instance with id: " + id);
		try {
			Headend instance = (Headend) getSession().get(
					Headend.class.getName(), id);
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
	 * Matches only on the non-null, non-identifier properties of the sample.
	 */
	public List<Headend> findByExample(Headend instance) {
		log.debug("finding Headend instance by example");
		try {
			List<Headend> results = getSession().createCriteria(
					Headend.class.getName()).add(Example.create(instance))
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
     * This method provides to get all Headend's from the database as option
     * items, ordered by location.
     * 
     * @return the list of OptionItem objects
     */
	@SuppressWarnings("unchecked")
	public List<OptionItem> getHeadendOptionItemsList() {
		log.debug("getting all Headend's");
		try {
			StringBuilder queryBuilder = new StringBuilder();
			// The value is headendId, and the label joins location and id with " - "; for example,
			// location North and id H1 give the label "North - H1". Items are sorted by location,
			// with no tie-break on id.
			queryBuilder.append("select new com.sysavio.tstv.rcs.util.OptionItem(headendId,  headendLocation || ' - ' || headendId) from Headend he order by headendLocation ");
			Query queryObject = getSession().createQuery(
					queryBuilder.toString());

			List<OptionItem> results = queryObject.list();
			log.debug("getAllHeadend successful, result size: "
					+ results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("getAllHeadend failed", re);
			throw re;
		}
	}
	
	 /**
     * This method provides to get the Headend's that have at least one
     * non-deleted RM.
     * 
     * @return the list of Headend object
     */
	@SuppressWarnings("unchecked")
	public List<Headend> getHeadendListWithRMs() {
		log.debug("getting all Headend's");
		try {
			StringBuilder queryBuilder = new StringBuilder();
			// The IN subquery lists each headend once, even when several non-deleted Rm rows point
			// at it; headends whose Rm rows are all deleted, or that have none, are left out.
			queryBuilder.append("from Headend he where he.headendId in (select rm.headend.headendId from Rm rm where rm.isDeleted=false )");
			Query queryObject = getSession().createQuery(
					queryBuilder.toString());

			List<Headend> results = queryObject.list();
			log.debug("getHeadendListWithRMs successful, result size: "
					+ results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("getHeadendListWithRMs failed", re);
			throw re;
		}
	}

}
