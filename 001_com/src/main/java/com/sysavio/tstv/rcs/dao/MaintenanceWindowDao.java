package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.MaintenanceWindow;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;

/**
 * A data access object (DAO) providing persistence and search support for
 * MaintenanceWindow objects.
 * 
 */
public class MaintenanceWindowDao extends BaseDao {

	private static final Log log = LogFactory.getLog(MaintenanceWindowDao.class);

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
