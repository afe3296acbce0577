package com.sysavio.tstv.rcs.dao;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A data access object (DAO) providing persistence and search support for
 * RightRmMap objects.
 * 
 */
public class RightRmMapDao extends BaseDao {

	private static final Log log = LogFactory.getLog(RightRmMapDao.class);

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
