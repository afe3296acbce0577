package com.sysavio.tstv.rcs.dao;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.model.RecordingLog;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;

/**
 * A data access object (DAO) providing persistence and search support for
 * RecordingLog objects.
 * 
 */
public class RecordingLogDao extends BaseDao {

	private static final Log log = LogFactory.getLog(RecordingLogDao.class);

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
