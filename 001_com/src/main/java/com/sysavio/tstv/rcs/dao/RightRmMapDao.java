package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.RightRmMap;
import com.sysavio.tstv.rcs.model.RightRmMapId;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.criterion.Example;

/**
 * A data access object (DAO) providing persistence and search support for
 * RightRmMap objects.
 * 
 */
public class RightRmMapDao extends BaseDao {

	private static final Log log = LogFactory.getLog(RightRmMapDao.class);

	public void persist(RightRmMap transientInstance) {
		log.debug("persisting RightRmMap instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	public void attachDirty(RightRmMap instance) {
		log.debug("attaching dirty RightRmMap instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(RightRmMap instance) {
		log.debug("attaching clean RightRmMap instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(RightRmMap persistentInstance) {
		log.debug("deleting RightRmMap instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public RightRmMap merge(RightRmMap detachedInstance) {
		log.debug("merging RightRmMap instance");
		try {
			RightRmMap result = (RightRmMap) getSession().merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	public RightRmMap findById(RightRmMapId id) {
		log.debug("getting RightRmMap instance with id: " + id);
		try {
			RightRmMap instance = (RightRmMap) getSession().get(
					RightRmMap.class.getName(), id);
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
	public List<RightRmMap> findByExample(RightRmMap instance) {
		log.debug("finding RightRmMap instance by example");
		try {
			List<RightRmMap> results = getSession()
					.createCriteria(RightRmMap.class.getName()).add(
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
	 * Checks whether any right (not deleted) is mapped to the RM.
	 * 
	 * @param rmId id of the RM
	 * @return true if a right exists for the RM
	 */
	public boolean isRightExistsForRm(Long rmId) {
		log.debug("checking if a right exists for rm: " + rmId);
		try {
			StringBuilder queryBuilder =
				new StringBuilder("select count(m.right.rightId) from RightRmMap m where m.right.state != ").append(2).
				append(" and m.rm.rmId = ").append(rmId);
			int count = ((Long)getSession().createQuery(queryBuilder.toString()).iterate().next()).intValue();
			return count > 0;
		} catch (RuntimeException re) {
			log.error("isRightExistsForRm failed", re);
			throw re;
		}
	}

}
