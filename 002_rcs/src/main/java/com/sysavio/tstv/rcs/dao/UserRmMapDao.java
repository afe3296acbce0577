/*
 * Hibernate data access for UserRmMap rows, which pair user ids with rm ids through the
 * user_rm_map table, using the session from BaseDao's getSession(). The single-entity methods each
 * wrap one Session call, log at debug level, and on a RuntimeException log it and rethrow it
 * unchanged. The two bulk methods run SQL on the session's JDBC connection through doWork and wrap
 * any exception that escapes in RCSException. No method here begins or commits a transaction.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.UserRmMap;
import com.sysavio.tstv.rcs.model.UserRmMapId;
import com.sysavio.tstv.rcs.util.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.criterion.Example;
import org.hibernate.jdbc.Work;

/**
 * A data access object (DAO) providing persistence and search support for
 * UserRmMap entities.
 * 
 * @see com.sysavio.tstv.rcs.model.UserRmMap
 */
public class UserRmMapDao extends BaseDao {

	private static final Log log = LogFactory.getLog(UserRmMapDao.class);

	public void persist(UserRmMap transientInstance) {
		log.debug("persisting UserRmMap instance");
		try {
			// persist makes a transient instance managed; the insert itself may wait until the
			// session flushes.
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	public void attachDirty(UserRmMap instance) {
		log.debug("attaching dirty UserRmMap instance");
		try {
			// saveOrUpdate inserts or updates depending on whether Hibernate judges the instance
			// new or detached.
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(UserRmMap instance) {
		log.debug("attaching clean UserRmMap instance");
		try {
			// Locking with LockMode.NONE reattaches a detached instance without a version check or
			// database lock, treating its state as unchanged.
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(UserRmMap persistentInstance) {
		log.debug("deleting UserRmMap instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public UserRmMap merge(UserRmMap detachedInstance) {
		log.debug("merging UserRmMap instance");
		try {
			// merge copies the state onto a persistent instance and returns that one; the argument
			// stays detached, so callers must use the result.
			UserRmMap result = (UserRmMap) getSession().merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	public UserRmMap findById(UserRmMapId id) {
		log.debug("getting UserRmMap instance with id: " + id);
		try {
			// get returns null when no row matches the id instead of throwing.
			UserRmMap instance = (UserRmMap) getSession().get(
					"com.sysavio.tstv.rcs.model.UserRmMap", id);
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

	public List<UserRmMap> findByExample(UserRmMap instance) {
		log.debug("finding UserRmMap instance by example");
		try {
			// Example.create matches on the instance's non-null properties and ignores its
			// identifier.
			List<UserRmMap> results = (List<UserRmMap>) getSession()
					.createCriteria(UserRmMap.class.getName())
					.add(Example.create(instance)).list();
			log.debug("find by example successful, result size: "
					+ results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("find by example failed", re);
			throw re;
		}
	}

	/*
	 * Adds every non-deleted rm to the maps of all users that have all-rm
	 * access
	 */
	public void insertAllRmMaps() throws RCSException {
		try {
			// doWork runs on the session's own connection, so this SQL joins whatever transaction
			// that session has open.
			getSession().doWork(new Work() {
				@Override
				public void execute(Connection conn) throws SQLException {

					Statement stmt = null;
					try {

						StringBuilder queryBuilder = new StringBuilder();
						// The source joins rm and user_ext with no join condition, so every
						// non-deleted rm pairs with every user whose all_rm_access is 1. For
						// example, 3 such users and 4 rms give 12 pairs, and only pairs not
						// already in user_rm_map are inserted, so running it again adds nothing.
						queryBuilder
								.append(" merge into user_rm_map usm ")
								.append("    using (select userid , rm_id from ")
								.append("   rm, user_ext where rm.is_deleted=0 and all_rm_access=1) user_rms on (usm.userid = user_rms.userid and usm.rm_id = user_rms.rm_id) ")
								.append(" when not matched then ")
								.append("    insert (userid, rm_id) values (user_rms.userid, user_rms.rm_id) ");

						stmt = conn.createStatement();

						stmt.executeUpdate(queryBuilder.toString());

					} finally {
						// The statement is closed even when executeUpdate throws; the SQLException
						// then reaches the outer catch and becomes an RCSException.
						DBUtils.close(stmt);
					}
				}
			});

		} catch (Exception ex) {
			throw new RCSException(ex);
		}
	}

	public void removeRmFromMaps(final long rmId) throws RCSException {
		try {
			getSession().doWork(new Work() {
				@Override
				public void execute(Connection conn) throws SQLException {

					PreparedStatement pstmt = null;

					try {
						StringBuilder queryBuilder = new StringBuilder();
						// Every mapping for this rm is removed, across all users.
						queryBuilder.append("delete from user_rm_map urm ")
								.append("where urm.rm_id = ?");

						pstmt = conn.prepareStatement(queryBuilder.toString());
						pstmt.setLong(1, rmId);

						pstmt.executeUpdate();

					} catch (Exception e) {
						// A failure of the delete is only logged here and not rethrown, so callers
						// get no RCSException for it; only exceptions thrown by doWork itself are
						// wrapped.
						log.error("Unable to remove rm, id=" + rmId
								+ "' from user rm maps.", e);
					} finally {
						DBUtils.close(pstmt);
					}
				}
			});
		} catch (Exception ex) {
			throw new RCSException(ex);
		}
	}

}
