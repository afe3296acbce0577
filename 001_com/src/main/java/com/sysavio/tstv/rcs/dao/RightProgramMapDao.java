package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.RightProgramMap;
import com.sysavio.tstv.rcs.model.RightProgramMapId;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.criterion.Example;

/**
 * A data access object (DAO) providing persistence and search support for
 * RightProgramMap objects.
 * 
 */
public class RightProgramMapDao extends BaseDao {

	private static final Log log = LogFactory.getLog(RightProgramMapDao.class);

	public void persist(RightProgramMap transientInstance) {
		log.debug("persisting RightProgramMap instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	public void attachDirty(RightProgramMap instance) {
		log.debug("attaching dirty RightProgramMap instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(RightProgramMap instance) {
		log.debug("attaching clean RightProgramMap instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(RightProgramMap persistentInstance) {
		log.debug("deleting RightProgramMap instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public RightProgramMap merge(RightProgramMap detachedInstance) {
		log.debug("merging RightProgramMap instance");
		try {
			RightProgramMap result = (RightProgramMap) getSession().merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	public RightProgramMap findById(RightProgramMapId id) {
		log.debug("getting RightProgramMap instance with id: " + id);
		try {
			RightProgramMap instance = (RightProgramMap) getSession().get(
					RightProgramMap.class.getName(), id);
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
	public List<RightProgramMap> findByExample(RightProgramMap instance) {
		log.debug("finding RightProgramMap instance by example");
		try {
			List<RightProgramMap> results = getSession()
					.createCriteria(RightProgramMap.class.getName()).add(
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
