package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.RecordingQueue;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.criterion.Example;

/**
 * A data access object (DAO) providing persistence and search support for
 * RecordingQueue objects.
 * 
 */
public class RecordingQueueDao extends BaseDao {

	private static final Log log = LogFactory.getLog(RecordingQueueDao.class);

	public void persist(RecordingQueue transientInstance) {
		log.debug("persisting RecordingQueue instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	public void attachDirty(RecordingQueue instance) {
		log.debug("attaching dirty RecordingQueue instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(RecordingQueue instance) {
		log.debug("attaching clean RecordingQueue instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(RecordingQueue persistentInstance) {
		log.debug("deleting RecordingQueue instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public RecordingQueue merge(RecordingQueue detachedInstance) {
		log.debug("merging RecordingQueue instance");
		try {
			RecordingQueue result = (RecordingQueue) getSession().merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	public RecordingQueue findById(Long id) {
		log.debug("getting RecordingQueue instance with id: " + id);
		try {
			RecordingQueue instance = (RecordingQueue) getSession().get(
					RecordingQueue.class.getName(), id);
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
	public List<RecordingQueue> findByExample(RecordingQueue instance) {
		log.debug("finding RecordingQueue instance by example");
		try {
			List<RecordingQueue> results = getSession()
					.createCriteria(RecordingQueue.class.getName()).add(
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
