/*
 * Saves, deletes and queries UserExt records through the inherited Hibernate session, and grants
 * all-RM access to every user of a role. The simple methods log the call and rethrow any
 * RuntimeException after logging it. The role grant works in two steps. First it runs one SQL
 * MERGE over plain JDBC on the session's connection. Then it hands the RM mapping to the user-RM
 * map DAO obtained from the DAO factory.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.UserExt;
import com.sysavio.tstv.rcs.util.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.criterion.Example;
import org.hibernate.jdbc.Work;

/**
 * A data access object (DAO) providing persistence and search support for
 * UserExt objects.
 * 
 */
public class UserExtDao extends BaseDao {

	private static final Log log = LogFactory.getLog(UserExtDao.class);

	public void persist(UserExt transientInstance) {
		log.debug("persisting UserExt instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	public void delete(UserExt persistentInstance) {
		log.debug("deleting UserExt instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public UserExt findById(Long id) {
		log.debug("getting UserExt instance with id: " + id);
		try {
			UserExt instance = (UserExt) getSession().get(
					UserExt.class.getName(), id);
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
	public List<UserExt> findByExample(UserExt instance) {
		log.debug("finding UserExt instance by example");
		try {
			// Example.create matches on the example's non-null simple properties. The example's
			// identifier is not used, so a filled-in id does not narrow the search.
			List<UserExt> results = getSession()
					.createCriteria(UserExt.class.getName()).add(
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
	 * Gives every user holding the role access to all RMs: sets ALL_RM_ACCESS
	 * of the users (creating their USER_EXT row if missing) and maps them to every RM.
	 * 
	 * @param roleId id of the role
	 * @throws RCSException
	 */
	public void updateUsersToAllRmsForRole(final long roleId) throws RCSException {
		try {
			getSession().doWork(new Work() {
				@Override
				public void execute(Connection conn) throws SQLException {

					PreparedStatement pstmt = null;
					try {
						StringBuilder queryBuilder = new StringBuilder();
						// The MERGE matches on user id. Users of the role who already have a
						// USER_EXT row get all_rm_access set to 1, and users without one get a new
						// row with that flag. The distinct keeps the source down to one row per
						// user.
						queryBuilder
								.append(" merge into user_ext ue ")
								.append("    using (select distinct user_id from neptune_user_role where role_id = ?) ur on (ue.userid = ur.user_id) ")
								.append(" when matched then ")
								.append("    update set ue.all_rm_access = 1 ")
								.append(" when not matched then ")
								.append("    insert (userid, all_rm_access) values (ur.user_id, 1) ");

						pstmt = conn.prepareStatement(queryBuilder.toString());
						// The single placeholder is the role id in the using subquery.
						pstmt.setLong(1, roleId);
						pstmt.executeUpdate();

					} finally {
						// The statement is closed even when executeUpdate throws. The connection
						// belongs to the session and is not closed here.
						DBUtils.close(pstmt);
					}
				}
			});

		} catch (Exception ex) {
			// Any SQL or Hibernate failure is wrapped in RCSException, so the RM mapping step
			// below is never reached.
			throw new RCSException(ex);
		}
		// Runs only after the flag merge has succeeded, and delegates the mapping of users to
		// every RM to the user-RM map DAO.
		getDaoFactory().getUserRmMapDao().insertAllRmMaps();
	}
}
