package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.dto.ProgramsSearchCriteria;
import com.sysavio.tstv.rcs.dto.SeriesSearchCriteria;
import com.sysavio.tstv.rcs.model.Right;
import com.sysavio.tstv.rcs.model.Schedule;
import com.sysavio.tstv.rcs.util.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;
import org.hibernate.jdbc.Work;

/**
 * A data access object (DAO) providing persistence and search support for
 * Schedule objects.
 * 
 */
public class ScheduleDao extends BaseDao {

	private static final Log log = LogFactory.getLog(ScheduleDao.class);

	public Schedule findById(Long id) {
		log.debug("getting Schedule instance with id: " + id);
		try {
			Schedule instance = (Schedule) getSession().get(
					Schedule.class.getName(), id);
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
	 * Returns the active rights that make the schedule recordable, oldest first.
	 * 
	 * @param scheduleId id of the schedule
	 * @return List of rights, empty if none
	 */
	@SuppressWarnings("unchecked")
	public List<Right> getRightList(long scheduleId) {
		log.debug("finding Rights for schedule: " + scheduleId);
		try {
			String rightsForScheduleQueryString = "select distinct rt from RecordableRightsMap as recRtMap, Right as rt where recRtMap.schedule.scheduleId = :scheduleId and recRtMap.right.rightId = rt.rightId and rt.state=" + 1 + " order by rt.createDate";
			Query rightsForScheduleQuery = getSession().createQuery(rightsForScheduleQueryString);
			rightsForScheduleQuery.setParameter("scheduleId", scheduleId);
			return rightsForScheduleQuery.list();
		} catch (RuntimeException re) {
			log.error("find Rights for schedule failed", re);
			throw re;
		}
	}

	/**
	 * Returns the active rights that make the schedule recordable on the RM of the pool, oldest first.
	 * 
	 * @param scheduleId id of the schedule
	 * @param poolId id of the RTC pool
	 * @return List of rights, empty if none
	 */
	@SuppressWarnings("unchecked")
	public List<Right> getRightList(long scheduleId, String poolId) {
		log.debug("finding Rights for schedule: " + scheduleId + " and pool: " + poolId);
		try {
			String rightsForScheduleQueryString = "select distinct rt from RecordableRightsMap as recRtMap, Right as rt, RtcPool as pool where recRtMap.schedule.scheduleId = :scheduleId and recRtMap.right.rightId = rt.rightId and recRtMap.rm = pool.rm and pool.poolId = :poolId and rt.state=" + 1 + " order by rt.createDate";
			Query rightsForScheduleQuery = getSession().createQuery(rightsForScheduleQueryString);
			rightsForScheduleQuery.setParameter("scheduleId", scheduleId);
			rightsForScheduleQuery.setParameter("poolId", Long.valueOf(poolId));
			return rightsForScheduleQuery.list();
		} catch (RuntimeException re) {
			log.error("find Rights for schedule and pool failed", re);
			throw re;
		}
	}

	/**
	 * Returns the number of schedules of the selected programs or of the programs of the selected series,
	 * on the selected channels (all channels if none selected) carried by the RMs of the criteria.
	 * 
	 * @param ssc search criteria holding the rms, channels, programs and series
	 * @return int count of the schedules, 0 if no rm is given
	 */
	public int getSchedulesCount(SeriesSearchCriteria ssc) {
		final List<Long> rmIds = ssc.getRmsInApprovals();
		if (rmIds == null || rmIds.isEmpty()) {
			return 0;
		}
		final List<String> channelIds = ssc.getSelectedChannels() != null ? ssc.getSelectedChannels() : new ArrayList<String>();
		final List<String> programIds = ssc.getSelectedPrograms() != null ? ssc.getSelectedPrograms() : new ArrayList<String>();
		final List<String> seriesIds = ssc.getSelectedSeries() != null ? ssc.getSelectedSeries() : new ArrayList<String>();
		if (programIds.isEmpty() && seriesIds.isEmpty()) {
			return 0;
		}

		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append(" select count(distinct sc.schedule_id) as schedule_count from schedule sc ")
			.append(" where exists (select 1 from rm_lineup rl where rl.station_id = sc.station_id and rl.rm_id in (")
			.append(placeHolders(rmIds.size())).append(")) ");
		if (ProgramsSearchCriteria.SEARCH_SCOPE_FUTURE_ONLY.equals(ssc.getScope())) {
			queryBuilder.append(" and sc.start_time > current_timestamp ");
		}
		if (!channelIds.isEmpty()) {
			queryBuilder.append(" and sc.station_id in (").append(placeHolders(channelIds.size())).append(") ");
		}
		queryBuilder.append(" and ( ");
		if (!programIds.isEmpty()) {
			queryBuilder.append(" sc.program_id in (").append(placeHolders(programIds.size())).append(") ");
		}
		if (!seriesIds.isEmpty()) {
			if (!programIds.isEmpty()) {
				queryBuilder.append(" or ");
			}
			queryBuilder.append(" sc.program_id in (select spm.program_id from series_program_map spm where spm.series_id in (")
				.append(placeHolders(seriesIds.size())).append(")) ");
		}
		queryBuilder.append(" ) ");

		final String strQuery = queryBuilder.toString();
		final int[] resultCount = new int[1];
		log.debug("Query -->" + strQuery);

		getSession().doWork(new Work() {
			@Override
			public void execute(Connection connection) throws SQLException {
				PreparedStatement pstmt = null;
				ResultSet rs = null;
				try {
					pstmt = connection.prepareStatement(strQuery);
					int index = 1;
					for (Long rmId : rmIds) {
						pstmt.setLong(index++, rmId);
					}
					for (String channelId : channelIds) {
						pstmt.setString(index++, channelId);
					}
					for (String programId : programIds) {
						pstmt.setString(index++, programId);
					}
					for (String seriesId : seriesIds) {
						pstmt.setString(index++, seriesId);
					}
					rs = pstmt.executeQuery();
					if (rs.next()) {
						resultCount[0] = rs.getInt("schedule_count");
					}
				} catch (SQLException sqlEx) {
					log.fatal("Error getSchedulesCount", sqlEx);
					throw sqlEx;
				} finally {
					DBUtils.close(rs, pstmt);
				}
			}
		});
		return resultCount[0];
	}

	private static String placeHolders(int count) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				builder.append(",");
			}
			builder.append("?");
		}
		return builder.toString();
	}
}
