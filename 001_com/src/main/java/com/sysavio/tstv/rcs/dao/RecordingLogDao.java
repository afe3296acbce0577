package com.sysavio.tstv.rcs.dao;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.model.RecordingLog;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Example;

/**
 * A data access object (DAO) providing persistence and search support for
 * RecordingLog objects.
 * 
 */
public class RecordingLogDao extends BaseDao {

	private static final Log log = LogFactory.getLog(RecordingLogDao.class);

	public void persist(RecordingLog transientInstance) {
		log.debug("persisting RecordingLog instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	public void attachDirty(RecordingLog instance) {
		log.debug("attaching dirty RecordingLog instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void attachClean(RecordingLog instance) {
		log.debug("attaching clean RecordingLog instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(RecordingLog persistentInstance) {
		log.debug("deleting RecordingLog instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	public RecordingLog merge(RecordingLog detachedInstance) {
		log.debug("merging RecordingLog instance");
		try {
			RecordingLog result = (RecordingLog) getSession().merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	public RecordingLog findById(Long id) {
		log.debug("getting RecordingLog instance with id: " + id);
		try {
			RecordingLog instance = (RecordingLog) getSession().get(
					RecordingLog.class.getName(), id);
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
	public List<RecordingLog> findByExample(RecordingLog instance) {
		log.debug("finding RecordingLog instance by example");
		try {
			List<RecordingLog> results = getSession()
					.createCriteria(RecordingLog.class.getName()).add(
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
	 * Returns the number of log entries of the recording.
	 * 
	 * @param recordingId id of the recording
	 * @return int count of the log entries
	 */
	public int getTotalRecordCountByRecIdPoolId(long recordingId) {
		StringBuilder queryBuilder = new StringBuilder("select count(*) from RecordingLog where recordingId = ").append(recordingId);
		int count = ((Long)getSession().createQuery(queryBuilder.toString()).iterate().next()).intValue();
		return count;
	}

	/**
	 * Returns one page of the log entries of the recording, newest first by default.
	 * 
	 * @param recordingId id of the recording
	 * @param paginationInfo sorting and paging settings
	 * @return List of the log entries
	 */
	@SuppressWarnings("unchecked")
	public List<RecordingLog> findByRecIdPoolId(long recordingId, PaginationInfo paginationInfo) {
		log.debug("finding RecordingLog instances for recording id: " + recordingId);
		try {
			StringBuilder queryBuilder = new StringBuilder("from RecordingLog where recordingId = ").append(recordingId);

			String sortCriterion = paginationInfo.getSortCriterion();
			if (!StringUtils.isBlank(sortCriterion)) {
				queryBuilder.append(" order by ").append(sortCriterion).append(" ").append(
						getSortDirectionString(paginationInfo.getSortDirection()));
			} else queryBuilder.append(" order by createDate desc, recordingLogId desc");

			Query query = getSession().createQuery(queryBuilder.toString());
			query.setFirstResult(paginationInfo.getResultStartingIndex());
			query.setMaxResults(paginationInfo.getResultsPerPage());
			return query.list();
		} catch (RuntimeException re) {
			log.error("findByRecIdPoolId failed", re);
			throw re;
		}
	}

}
