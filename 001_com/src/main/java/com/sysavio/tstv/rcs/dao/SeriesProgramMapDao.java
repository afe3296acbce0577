/*
 * Provides Hibernate-session data access to SeriesProgramMap entities through the session from
 * BaseDao, keyed by the composite SeriesProgramMapId. Each operation logs its start and result,
 * and logs then rethrows any RuntimeException unchanged.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.SeriesProgramMap;
import com.sysavio.tstv.rcs.model.SeriesProgramMapId;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.criterion.Example;

public class SeriesProgramMapDao extends BaseDao {

	private static final Log log = LogFactory.getLog(SeriesProgramMapDao.class);

	/**
	 * Makes the new mapping persistent; Hibernate may defer the insert until flush, so key
	 * violations can surface later.
	 */
	public void persist(SeriesProgramMap transientInstance) {
		log.debug("persisting SeriesProgramMapping instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	/**
	 * saveOrUpdate chooses insert or update from whether Hibernate sees the instance as new, then
	 * binds it to the session.
	 */
	public void attachDirty(SeriesProgramMap instance) {
		log.debug("attaching dirty SeriesProgramMapping instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	/**
	 * LockMode.NONE reattaches without a version check or database lock; changes made earlier to
	 * the detached object are not scheduled for update.
	 */
	public void attachClean(SeriesProgramMap instance) {
		log.debug("attaching clean SeriesProgramMapping instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	/**
	 * Schedules the row for deletion; the delete statement runs at flush.
	 */
	public void delete(SeriesProgramMap persistentInstance) {
		log.debug("deleting SeriesProgramMapping instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	/**
	 * Returns the session-managed copy carrying the detached state; callers should continue with
	 * that copy.
	 */
	public SeriesProgramMap merge(SeriesProgramMap detachedInstance) {
		log.debug("merging SeriesProgramMapping instance");
		try {
			SeriesProgramMap result = (SeriesProgramMap) getSession().merge(
					detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	/**
	 * Looks up by the composite key; get yields null when no row matches.
	 */
	public SeriesProgramMap findById(SeriesProgramMapId id) {
		log.debug("getting SeriesProgramMapping instance with id: " + id);
		try {
			SeriesProgramMap instance = (SeriesProgramMap) getSession().get(
					SeriesProgramMap.class.getName(), id);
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
	 * Example matching ignores the identifier, so the SeriesProgramMapId fields do not narrow the
	 * result; only the other non-null properties do.
	 */
	public List<SeriesProgramMap> findByExample(SeriesProgramMap instance) {
		log.debug("finding SeriesProgramMapping instance by example");
		try {
			List<SeriesProgramMap> results = getSession()
					.createCriteria(SeriesProgramMap.class.getName())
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
