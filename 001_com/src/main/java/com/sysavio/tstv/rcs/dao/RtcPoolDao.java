package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.model.RtcPool;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;

/**
 * A data access object (DAO) providing persistence and search support for
 * RtcPool objects.
 * 
 */
public class RtcPoolDao extends BaseDao {

	private static final Log log = LogFactory.getLog(RtcPoolDao.class);

	public RtcPool findById(Long id) {
		log.debug("getting RtcPool instance with id: " + id);
		try {
			RtcPool instance = (RtcPool) getSession().get(
					RtcPool.class.getName(), id);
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
	 * Returns the RTC pool of the given RM.
	 * 
	 * @param rmId id of the RM
	 * @return RtcPool of the RM, or null if the RM has none
	 */
	@SuppressWarnings("unchecked")
	public RtcPool getRtcPoolByRmId(Long rmId) {
		log.debug("getting RtcPool instance for rm id: " + rmId);
		try {
			Query query = getSession().createQuery("from RtcPool pool where pool.rm.rmId = :rmId");
			query.setParameter("rmId", rmId);
			List<RtcPool> poolList = query.list();

			if (poolList != null && poolList.size() > 0)
				return poolList.get(0);
			else
				return null;
		} catch (RuntimeException re) {
			log.error("getRtcPoolByRmId failed", re);
			throw re;
		}
	}
}
