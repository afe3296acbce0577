/*
 * Hibernate data access for EpgProviderConfig entities through the session that BaseDao provides.
 * It offers the standard persist, saveOrUpdate, lock, delete, merge, get and query-by-example
 * operations, plus a query for all rows and a check for whether a name already exists. Each
 * operation logs at debug level, and on a RuntimeException it logs at error level and rethrows
 * unchanged. None of the methods flushes or commits; that is left to whoever manages the session.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.EpgProviderConfig;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Example;

public class EpgProviderConfigDao extends BaseDao {

	private static final Log log = LogFactory
			.getLog(EpgProviderConfigDao.class);

	/**
	 * Makes a new instance persistent in the session; the INSERT is issued when the session
	 * flushes.
	 */
	public void persist(EpgProviderConfig transientInstance) {
		log.debug("persisting EpgProviderConfig instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	/**
	 * saveOrUpdate inserts or updates depending on whether Hibernate treats the instance as new.
	 */
	public void attachDirty(EpgProviderConfig instance) {
		log.debug("attaching dirty EpgProviderConfig instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	/**
	 * LockMode.NONE reattaches a detached, unmodified instance without a version check or a
	 * database lock.
	 */
	public void attachClean(EpgProviderConfig instance) {
		log.debug("attaching clean EpgProviderConfig instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(EpgProviderConfig persistentInstance) {
		log.debug("deleting EpgProviderConfig instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	/**
	 * The argument stays detached; callers must continue with the returned managed copy.
	 */
	public EpgProviderConfig merge(EpgProviderConfig detachedInstance) {
		log.debug("merging EpgProviderConfig instance");
		try {
			EpgProviderConfig result = (EpgProviderConfig) getSession().merge(
					detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	/**
	 * Session.get returns null when no row has this id, and the method passes that null on.
	 */
	public EpgProviderConfig findById(java.lang.Long id) {
		log.debug("getting EpgProviderConfig instance with id: " + id);
		try {
			EpgProviderConfig instance = (EpgProviderConfig) getSession().get(
					EpgProviderConfig.class.getName(), id);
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
	 * Example.create matches only the non-null, non-identifier properties of the sample, so a
	 * sample with every property null matches all rows.
	 */
	public List<EpgProviderConfig> findByExample(EpgProviderConfig instance) {
		log.debug("finding EpgProviderConfig instance by example");
		try {
			List<EpgProviderConfig> results = getSession().createCriteria(
					EpgProviderConfig.class.getName()).add(
					Example.create(instance)).list();
			log.debug("find by example successful, result size: "
					+ results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("find by example failed", re);
			throw re;
		}
	}

	/**
	 * HQL with no WHERE or ORDER BY, so it returns every row in the order the database yields
	 * them.
	 */
	public List<EpgProviderConfig> getAllEpgProviderConfig() {
		log.debug("finding getAllEpgProviderConfig");
		try {
			StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append("from EpgProviderConfig epg ");
			Query queryObject = getSession().createQuery(
					queryBuilder.toString());
			List<EpgProviderConfig> results = queryObject.list();
			log.debug("getAllEpgProviderConfig successful, result size: "
					+ results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("getAllEpgProviderConfig failed", re);
			throw re;
		}
	}

	public void updateEpgProviderConfig(EpgProviderConfig epgConfig) {
	}

	/**
	 * This will check whether the provided EPG Name already exists or not
	 * 
	 * @param epgName
	 */
	public boolean isEpgExists(String epgName) {
		// The name is escaped with escapeSql, which doubles single quotes, and is then inlined
		// into the HQL; for example, O'Hara becomes O''Hara.
		try {
			String queryString = "";
			queryString = new StringBuilder(
					"select count(epgProviderId) from EpgProviderConfig where name='")
					.append(StringEscapeUtils.escapeSql(epgName)).append("'")
					.toString();
			// A count query always yields exactly one value, so next() has a value to read; any
			// count above 0 means the name exists.
			long count = (Long) getSession().createQuery(queryString)
					.iterate().next();
			if (count <= 0) {
				return false;
			} else {
				return true;
			}
		} catch (RuntimeException re) {
			log.error("failed to get isEpgExists--", re);
			throw re;
		}
	}

}
