package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.MaintenanceWindow;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Example;

/**
 * A data access object (DAO) providing persistence and search support for
 * MaintenanceWindow objects.
 * 
 */
public class MaintenanceWindowDao extends BaseDao {

	private static final Log log = LogFactory.getLog(MaintenanceWindowDao.class);

	public void persist(MaintenanceWindow transientInstance) {
		log.debug("persisting MaintenanceWindow instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	public void attachDirty(MaintenanceWindow instance) {
		log.debug("attaching dirty MaintenanceWindow instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(MaintenanceWindow instance) {
		log.debug("attaching clean MaintenanceWindow instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(MaintenanceWindow persistentInstance) {
		log.debug("deleting MaintenanceWindow instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public MaintenanceWindow merge(MaintenanceWindow detachedInstance) {
		log.debug("merging MaintenanceWindow instance");
		try {
			MaintenanceWindow result = (MaintenanceWindow) getSession().merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	public MaintenanceWindow findById(Long id) {
		log.debug("getting MaintenanceWindow instance with id: " + id);
		try {
			MaintenanceWindow instance = (MaintenanceWindow) getSession().get(
					MaintenanceWindow.class.getName(), id);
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
	public List<MaintenanceWindow> findByExample(MaintenanceWindow instance) {
		log.debug("finding MaintenanceWindow instance by example");
		try {
			List<MaintenanceWindow> results = getSession()
					.createCriteria(MaintenanceWindow.class.getName()).add(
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
	 * Returns the maintenance window of the RM.
	 * 
	 * @param rmId id of the RM
	 * @return MaintenanceWindow of the RM, or null
	 */
	@SuppressWarnings("unchecked")
	public MaintenanceWindow getMaintenanceWindow(Long rmId) {
		log.debug("finding MaintenanceWindow instance for rm: " + rmId);
		try {
			Query query = getSession().createQuery("from MaintenanceWindow mw where mw.rm.rmId = :rmId");
			query.setParameter("rmId", rmId);
			List<MaintenanceWindow> windows = query.list();
			if (windows == null || windows.size() == 0) {
				return null;
			}
			return windows.get(0);
		} catch (RuntimeException re) {
			log.error("getMaintenanceWindow failed", re);
			throw re;
		}
	}

	/**
	 * Returns the maintenance window of RCS itself (the window not bound to an RM).
	 * 
	 * @return MaintenanceWindow of RCS, or null
	 */
	@SuppressWarnings("unchecked")
	public MaintenanceWindow getRCSMaintenanceWindow() {
		log.debug("finding the RCS MaintenanceWindow instance");
		try {
			Query query = getSession().createQuery("from MaintenanceWindow mw where mw.rm is null");
			List<MaintenanceWindow> windows = query.list();
			if (windows == null || windows.size() == 0) {
				return null;
			}
			return windows.get(0);
		} catch (RuntimeException re) {
			log.error("getRCSMaintenanceWindow failed", re);
			throw re;
		}
	}

}
