/*
 * Reads and writes Recording data through the Hibernate session from BaseDao, using HQL, native
 * SQL through createSQLQuery, and plain JDBC inside doWork callbacks that run on the session's own
 * connection. Searches by right ids, by rule ids, or by a wide set of criteria build their query
 * text by joining id lists into IN clauses, and each search has a matching count query with the
 * same kind of filters so a paged list can report its total. The criteria search works in two
 * steps: buildQueryForFind assembles native SQL that selects only recording ids and joins
 * schedule, station, program, series, pool, RM and headend tables only when a filter or sort needs
 * them, then getRecordingsForIds loads the entities and restores the id order. Per-pool status
 * updates go through the TEMP_SS_REC table: addTempRecValue stages a row, updateRecordingStatus
 * copies staged rows into RECORDING, and clearTempRecValues empties the pool's rows, so staging
 * must come before the copy and the clear after it.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.Recording;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.DBUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;
import com.sysavio.tstv.rcsrminterface.model.Status;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Example;
import org.hibernate.jdbc.Work;

/**
 * Data Access Object for Recording.
 */

public class RecordingDao extends BaseDao {

    /**
     * One logger for the class; the session wrappers below log each failure and then rethrow the
     * same exception, so the caller's transaction handling still sees it.
     */
    private static final Log log = LogFactory.getLog(RecordingDao.class);

    /** Method to Persist the Recording to the database. */
    public void persist(Recording transientInstance) {
        try {
            // Makes the transient instance persistent in the current session; the insert may be
            // deferred until the session flushes.
            getSession().persist(transientInstance);
            log.debug("persist successful");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }

    /** Method to Associates a new data to the database.. */
    public void attachDirty(Recording instance) {
        log.debug("attaching dirty Recording instance");
        try {
            // saveOrUpdate inserts the instance when Hibernate treats it as new and schedules an
            // update otherwise.
            getSession().saveOrUpdate(instance);
            log.debug("attach successful");
        } catch (RuntimeException re) {
            log.error("attach failed", re);
            throw re;
        }
    }

    /** Method to Associate a new data to the database. */
    public void attachClean(Recording instance) {
        log.debug("attaching clean Recording instance");
        try {
            // Locking with LockMode.NONE reattaches a detached instance to the session without a
            // version check and without issuing SQL.
            getSession().lock(instance, LockMode.NONE);
            log.debug("attach successful");
        } catch (RuntimeException re) {
            log.error("attach failed", re);
            throw re;
        }
    }

    /** Method to remove from database. */
    public void delete(Recording persistentInstance) {
        log.debug("deleting Recording instance");
        try {
            getSession().delete(persistentInstance);
            log.debug("delete successful");
        } catch (RuntimeException re) {
            log.error("delete failed", re);
            throw re;
        }
    }

    /** Method to merge the detachedInstance with an existing persistent instance. */
    public Recording merge(Recording detachedInstance) {
        log.debug("merging Recording instance");
        try {
            // merge copies the detached state onto a persistent instance and returns that
            // instance; the argument itself stays detached, so callers must keep working with the
            // returned object.
            Recording result = (Recording) getSession().merge(
                    detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    /** Method to Get A persistent instance. */
    public Recording findById(Long id) {
        log.debug("getting Recording instance with id: " + id);
        try {
            // Session.get hits the database only when the entity is not already in the session,
            // and returns null rather than throwing when no row has this id.
            Recording instance = (Recording) getSession()
                    .get(Recording.class.getName(), id);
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

    /** Method find an recording by example. */
    public List<Recording> findByExample(Recording instance) {
        log.debug("finding Recording instance by example");
        try {
            // Example.create matches on the instance's non-null properties and, by default,
            // ignores null ones and the identifier, so an empty example matches every recording.
            List<Recording> results = getSession()
                    .createCriteria(Recording.class.getName())
                    .add(Example.create(instance)).list();
            log.debug("find by example successful, result size: "
                    + results.size());
            return results;
        } catch (RuntimeException re) {
            log.error("find by example failed", re);
            throw re;
        }
    }

    /**
     * Joins the ids with ", " for an IN clause, for example [3, 7] gives "3, 7"; null or empty
     * input returns null so the caller can leave the clause out.
     */
    private String buildINCriteriaForLong(List<Long> items) {
        if (items == null || items.size() == 0) {
            return null;
        }
        StringBuilder retVal = new StringBuilder();
        for (Long item : items) {
            if (retVal.length() > 0) {
                retVal.append(", ");
            }
            retVal.append(item);
        }

        return retVal.toString();
    }
    
    
    /**
     * Same join as above but each value is narrowed with intValue, so a fraction is dropped: [42,
     * 17] gives "42, 17"; null or empty input returns null.
     */
    private String buildINCriteriaForBigDecimal(List<BigDecimal> items) {
        if (items == null || items.size() == 0) {
            return null;
        }
        StringBuilder retVal = new StringBuilder();
        for (BigDecimal item : items) {
            if (retVal.length() > 0) {
                retVal.append(", ");
            }
            retVal.append(item.intValue());
        }

        return retVal.toString();
    }

    /**
     * Wraps each value in single quotes for a SQL string list, for example [ab, o'k] gives "'ab',
     * 'o''k'"; null or empty input returns null.
     */
    private String buildINCriteria(List<String> items) {
        if (items == null || items.size() == 0) {
            return null;
        }
        StringBuilder retVal = new StringBuilder();
        for (String item : items) {
            if (retVal.length() > 0) {
                retVal.append(", ");
            }

            // quotes inside the value are doubled so the SQL literal stays intact
            retVal.append("'").append(StringUtils.replace(item, "'", "''")).append("'");
        }

        return retVal.toString();
    }

    /** Method to get total count of Recording based on Right_Ids */
    public int getTotalRecordCountForRights(final List<Long> rightIds,final List<Long> rmIds) {
        // Counts through the JDBC path in getRecordingsCountByRights, which is also public and
        // takes an already open connection.
        log.debug("find Total count of Recording instances by Right_Ids");
        // Empty or null lists give 0 with no database call, which also keeps an empty IN list out
        // of the SQL.
        if (rightIds == null || rightIds.size() == 0 || rmIds == null || rmIds.isEmpty()) {
            return 0;
        }
        // The anonymous Work can only capture final locals, so the count is carried out of the
        // callback as text in this builder and parsed afterwards.
        final StringBuilder countBuilder = new StringBuilder();
        // doWork runs the callback on the session's JDBC connection, so the query sees the same
        // transaction as the rest of the session.
        getSession().doWork(
                new Work() {
                    public void execute(Connection conn) throws SQLException {
                        try {
                            countBuilder.append(getRecordingsCountByRights(conn, rightIds, rmIds));
                        } catch (SQLException sqlEx) {
                            log.fatal("Error while retrieving rights recording summary", sqlEx);
                            // The exception is logged at fatal level and rethrown so it propagates
                            // out of doWork to the caller.
                            throw sqlEx;
                        }
                    }
                });
        // getRecordingsCountByRights always returns an int, so the builder holds exactly one
        // number here.
        return Integer.parseInt(countBuilder.toString());
    }

    /** Method find Recording based on Right_Ids */
    @SuppressWarnings("unchecked")
    public List<Recording> findByRights(final List<Long> rightIds, final List<Long> rmIds,
            final PaginationInfo paginationInfo) {
        log.debug("find Recording instances by Right_Ids");
        // Final so the callback can add to it; an empty list is returned when either id list is
        // missing.
        final List<Recording> results = new ArrayList<Recording>();
        if (rightIds == null || rightIds.size() == 0 || rmIds == null || rmIds.isEmpty()) {
            return results;
        }
        getSession().doWork(
                new Work() {
                    public void execute(Connection conn) throws SQLException {
                        try {
                            // The connection passed in is handed on, but getRecordingsListByRights
                            // runs its query as HQL through getSession.
                            results.addAll(getRecordingsListByRights(conn, rightIds, rmIds, paginationInfo));
                        } catch (SQLException sqlEx) {
                            log.fatal("Error while retrieving recordings using rights ", sqlEx);
                            throw sqlEx;
                        }
                    }
                });
        return results;
    }

    /** Method to get a List of Recordings that match with a list of rightIds */
    private List<Recording> getRecordingsListByRights(final Connection connection, final List<Long> rightIds,
            final List<Long> rmIds, final PaginationInfo paginationInfo) throws SQLException {

        List<Recording> recordings = new ArrayList<Recording>();
        // Guards the IN lists below: with an empty list builder would hold no comma and
        // substring(0, -1) would throw.
        if (rightIds == null || rightIds.isEmpty() || rmIds == null || rmIds.isEmpty()) {
            return recordings;
        }

        StringBuilder recordngListQuery = new StringBuilder();
        // HQL joining each recording to RecordableRightsMap through its schedule id and excluding
        // recordings in the Deleted status.
        recordngListQuery
                .append(
                        "select recording from Recording recording, RecordableRightsMap recRtMap "
                                + "where recording.status <> ").append(RCSConstants.RecordingStatus.Deleted.getIntValue()).append(
                        " and recording.schedule.scheduleId = recRtMap.id.scheduleId "
                                + "and recRtMap.id.rightId in ( ");

        StringBuilder builder = new StringBuilder();
        // Each id is written with a trailing comma and the text is cut at the last comma, so [5,
        // 9] becomes "5,9".
        for (Long rightId : rightIds) {
            builder.append(rightId).append(",");
        }
        recordngListQuery.append(builder.substring(0, builder.lastIndexOf(",")));
        recordngListQuery.append(" ) ");

        // The right mapping must belong to the same RM as the recording's pool, and that RM must
        // be one of the requested ids.
        recordngListQuery.append(" and recording.rtcPool.rm.rmId = recRtMap.rm.rmId");
        recordngListQuery.append(" and recording.rtcPool.rm.id in (");
        builder = new StringBuilder();
        for (Long rmId : rmIds) {
            builder.append(rmId).append(",");
        }
        recordngListQuery.append(builder.substring(0, builder.lastIndexOf(",")));
        recordngListQuery.append(")");

        if (paginationInfo != null) {

            // The sort criterion is inserted into the HQL as given, so it must be an HQL path such
            // as recording.schedule.startTime, which is also the default; the direction text comes
            // from getSortDirectionString.
            String sortField = paginationInfo.getSortCriterion();
            if (sortField == null) {
                sortField = "recording.schedule.startTime";
            }
            recordngListQuery.append(" order by ").append(sortField).append(" ").append(
                    getSortDirectionString(paginationInfo.getSortDirection()));
        }

        Query query = getSession().createQuery(recordngListQuery.toString());
        // Paging is applied here without the null check used above, so callers must pass
        // paginationInfo; for example 20 results per page from starting index 40 returns rows 41
        // to 60.
        query.setMaxResults(paginationInfo.getResultsPerPage());
        query.setFirstResult(paginationInfo.getResultStartingIndex());

        recordings = query.list();

        return recordings;
    }

    /** Method to get Total count of Recordings that matches with a list of rightIds */
    @SuppressWarnings("unchecked")
    public int getRecordingsCountByRights(final Connection connection, final List<Long> rightIds, final List<Long> rmIds)
            throws SQLException {
        // Null lists or no RM ids give 0 without a query; rightIds must hold at least one id,
        // since the substring step below needs a comma to find.
        if (rightIds == null || rmIds == null || rmIds.isEmpty()) {
            return 0;
        }
        int count = 0;
        StringBuilder queryBuilder = new StringBuilder();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // Native SQL counting non-deleted recordings whose schedule appears in
        // RECORDABLE_RIGHTS_MAP for the given rights and whose pool belongs to one of the given
        // RMs.
        queryBuilder.append(
                "SELECT COUNT(RECORDING_ID)AS RECORDINGSCOUNT FROM RECORDING, RTC_POOL WHERE "
                        + " RECORDING.POOL_ID = RTC_POOL.POOL_ID").append(" AND STATUS <> ").append(
                RCSConstants.RecordingStatus.Deleted.getIntValue()).append(
                " AND SCHEDULE_ID IN (SELECT SCHEDULE_ID FROM RECORDABLE_RIGHTS_MAP WHERE RIGHT_ID IN ( ");
        StringBuilder builder = new StringBuilder();
        for (Long rightId : rightIds) {
            builder.append(rightId).append(",");
        }
        // Same trailing-comma trim as the list query: rights [5, 9] give "RIGHT_ID IN ( 5,9 ))".
        queryBuilder.append(builder.substring(0, builder.lastIndexOf(",")));
        queryBuilder.append(" )) ");

        queryBuilder.append(" AND RTC_POOL.RM_ID IN (");
        builder = new StringBuilder();
        for (Long rmId : rmIds) {
            builder.append(rmId).append(",");
        }
        queryBuilder.append(builder.substring(0, builder.lastIndexOf(",")));
        queryBuilder.append(")");

        try {
            pstmt = connection.prepareStatement(queryBuilder.toString());
            rs = pstmt.executeQuery();
            // COUNT yields a single row; if no row came back the count stays 0.
            if (rs.next()) {
                count = rs.getInt("RECORDINGSCOUNT");
            }
        } finally {
            // The result set is closed before its statement, and close failures are swallowed so
            // they cannot replace the query's own result or exception.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (SQLException e) {
            }
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (SQLException e) {
            }
        }
        return count;
    }

    /** Method to get total count of Recording based on Rule_Ids */
    public int getTotalRecordCountForRules(final List<Long> ruleIds,final List<Long> rmIds) {
        // Empty or null lists give 0 without touching the database.
        if (ruleIds == null || ruleIds.size() == 0 || rmIds == null || rmIds.isEmpty()) {
            return 0;
        }
        final StringBuilder countBuilder = new StringBuilder();
        // As with the rights count, the number is carried out of the callback as text and parsed
        // after doWork returns.
        getSession().doWork(
                new Work() {
                    public void execute(Connection conn) throws SQLException {
                        try {
                            // getRecordingsCountByRules builds the same joins and filters as the
                            // id query in getRecordingsListByRules.
                            countBuilder.append(getRecordingsCountByRules(conn, ruleIds, rmIds));
                        } catch (SQLException sqlEx) {
                            log.fatal("Error while retrieving rules recording summary", sqlEx);
                            throw sqlEx;
                        }
                    }
                });
        return Integer.parseInt(countBuilder.toString());
    }

    /** Method to find Recording based on Rule_Ids */
    @SuppressWarnings("unchecked")
    public List<Recording> findByRules(final List<Long> ruleIds, final List<Long> rmIds, final PaginationInfo paginationInfo) {

        // Final so the callback below can fill it; returned empty when either list is missing.
        final List<Recording> results = new ArrayList<Recording>();

        if (ruleIds == null || ruleIds.size() == 0 || rmIds == null || rmIds.isEmpty()) {
            return results;
        }
        getSession().doWork(
                new Work() {
                    public void execute(Connection conn) throws SQLException {
                        try {
                            // getRecordingsListByRules first reads matching ids over this
                            // connection, then loads the entities through the session.
                            results.addAll(getRecordingsListByRules(conn, ruleIds, rmIds, paginationInfo));
                        } catch (SQLException sqlEx) {
                            log.fatal("Error while retrieving recordings using rules ", sqlEx);
                            throw sqlEx;
                        }
                    }
                });
        return results;
    }

    /** Method to get a List of Recordings that matches with a list of rulesIds */
    private List<Recording> getRecordingsListByRules(final Connection connection, final List<Long> ruleIds,
            final List<Long> rmIds, final PaginationInfo paginationInfo) throws SQLException {

        // Two steps: a JDBC query reads matching recording ids from REC_RULES_SCHEDULECHK_VIEW,
        // then an HQL query loads those recordings with sorting and paging.
        List<Recording> recordings = new ArrayList<Recording>();
        StringBuilder queryBuilder = new StringBuilder();
        // Joins the view to RECORDING and RTC_POOL so deleted recordings are dropped and only
        // pools of the given RMs count.
        queryBuilder.append(
                "SELECT rv.RECORDING_ID FROM REC_RULES_SCHEDULECHK_VIEW rv, RECORDING r, RTC_POOL rp").append(
                " WHERE rv.RECORDING_ID = r.RECORDING_ID AND r.POOL_ID = rp.POOL_ID AND r.STATUS <> ").append(
                RCSConstants.RecordingStatus.Deleted.getIntValue()).append(" AND rv.RULE_ID IN ( ");
        StringBuilder builder = new StringBuilder();
        for (Long ruleId : ruleIds) {
            builder.append(ruleId).append(",");
        }
        // Rule ids are joined and trimmed at the last comma, so [2, 8] gives "rv.RULE_ID IN ( 2,8
        // )".
        queryBuilder.append(builder.substring(0, builder.lastIndexOf(",")));
        queryBuilder.append(" ) ");
        queryBuilder.append(" AND rp.RM_ID IN (");
        builder = new StringBuilder();
        for (Long rmId : rmIds) {
            builder.append(rmId).append(",");
        }
        queryBuilder.append(builder.substring(0, builder.lastIndexOf(",")));
        queryBuilder.append(")");

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // The initial capacity is only a sizing hint; the list grows as ids are read.
        List<Long> recordingIds = new ArrayList<Long>(5);
        try {
            pstmt = connection.prepareStatement(queryBuilder.toString());
            rs = pstmt.executeQuery();
            while (rs.next()) {
                recordingIds.add(rs.getLong("RECORDING_ID"));
            }
        } finally {
            // Result set then statement are closed, each in its own try so one failure does not
            // stop the other close; close errors are ignored.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (SQLException e) {
            }
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (SQLException e) {
            }
        }
        // When the view gives no ids the second query is skipped and an empty list is returned,
        // which also avoids an empty IN list.
        if (!recordingIds.isEmpty()) {
            StringBuilder recordngListQuery = new StringBuilder(
                    " from Recording recording where recording.recordingId in ( ");
            builder = new StringBuilder();
            for (Long recordingId : recordingIds) {
                builder.append(recordingId).append(",");
            }
            recordngListQuery.append(builder.substring(0, builder.lastIndexOf(",")));
            recordngListQuery.append(" ) ");
            // Default ordering is the schedule start time; any given criterion is inserted into
            // the HQL as written.
            if (paginationInfo != null) {
                String sortField = paginationInfo.getSortCriterion();
                if (sortField == null) {
                    sortField = "recording.schedule.startTime";
                }
                recordngListQuery.append(" order by ").append(sortField).append(" ").append(
                        getSortDirectionString(paginationInfo.getSortDirection()));
            }
            Query query = getSession().createQuery(recordngListQuery.toString());
            // Paging applies to the second query, so page boundaries follow the sort order;
            // paginationInfo must be non-null whenever ids were found.
            query.setMaxResults(paginationInfo.getResultsPerPage());
            query.setFirstResult(paginationInfo.getResultStartingIndex());
            recordings = query.list();
        }
        return recordings;
    }

    /** Method to get Total count of Recordings that matches with a list of rulesIds */
    @SuppressWarnings("unchecked")
    public int getRecordingsCountByRules(final Connection connection, final List<Long> ruleIds, final List<Long> rmIds)
            throws SQLException {
        // No null or empty checks here: both lists must hold at least one id, since each join is
        // trimmed at its last comma.
        int count = 0;
        StringBuilder queryBuilder = new StringBuilder();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // Same joins and filters as the id query in getRecordingsListByRules, with COUNT over the
        // view's recording ids.
        queryBuilder.append(
                "SELECT COUNT(rv.RECORDING_ID)AS RECORDINGSCOUNT FROM REC_RULES_SCHEDULECHK_VIEW rv, RECORDING r, RTC_POOL rp").append(
                " WHERE rv.RECORDING_ID = r.RECORDING_ID AND r.POOL_ID = rp.POOL_ID AND r.STATUS <> ").append(
                RCSConstants.RecordingStatus.Deleted.getIntValue()).append(" AND rv.RULE_ID IN ( ");
        StringBuilder builder = new StringBuilder();
        for (Long ruleId : ruleIds) {
            builder.append(ruleId).append(",");
        }
        queryBuilder.append(builder.substring(0, builder.lastIndexOf(",")));
        queryBuilder.append(" ) ");
        queryBuilder.append(" AND rp.RM_ID IN (");
        builder = new StringBuilder();
        for (Long rmId : rmIds) {
            builder.append(rmId).append(",");
        }
        queryBuilder.append(builder.substring(0, builder.lastIndexOf(",")));
        queryBuilder.append(")");

        try {
            pstmt = connection.prepareStatement(queryBuilder.toString());
            rs = pstmt.executeQuery();
            // A single COUNT row is expected; without one the result stays 0.
            if (rs.next()) {
                count = rs.getInt("RECORDINGSCOUNT");
            }
        } finally {
            // Close errors are swallowed so they do not hide the outcome of the count.
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (SQLException e) {
            }
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (SQLException e) {
            }
        }
        return count;
    }

    /** Method to get total count of Recording based on given search criteria */
    public int getTotalRecordCountForFind(List<Long> rmIds, List<String> channelIds, List<String> programIds,
            List<String> seriesIds, Calendar recordingStart, Calendar recordingEnd, String[] dayOfWeek, int status,
            int priority, String repeat, String hd, String live, String startTimeOfDayHours,
            String endTimeOfDayHours, String startTimeOfDayMinutes, String endTimeOfDayMinutes) {
        log.debug("get Total Record Count For Find by given criteria");
        // The count reruns the criteria query built by buildQueryForFind, without paging or
        // ordering.
        int count = findCount(rmIds, channelIds, programIds, seriesIds, recordingStart, recordingEnd, dayOfWeek,
                status, priority, repeat, hd, live, startTimeOfDayHours, endTimeOfDayHours, startTimeOfDayMinutes,
                endTimeOfDayMinutes);
        return count;
    }

    /**
     * Adds SCHEDULE to the FROM list and its join to wherehql at most once; Java passes the flag
     * by value, so callers must store the returned flag for the next call to see it.
     */
    private boolean includeScheduleTable(StringBuilder selecthql, StringBuilder wherehql,
            boolean scheduleTableIncluded) {
        if (!scheduleTableIncluded) {
            selecthql.append(", SCHEDULE schedule");
            // The first condition in wherehql opens with " where ", later ones are joined with "
            // and ".
            wherehql.append((wherehql.length() == 0) ? " where " : " and ");
            wherehql.append("recording.schedule_id = schedule.schedule_id");
            scheduleTableIncluded = true;
        }
        return scheduleTableIncluded;
    }

    /**
     * Joins STATION through schedule.station_id, so callers include the schedule table first.
     */
    private boolean includeStationTable(StringBuilder selecthql, StringBuilder wherehql,
            boolean stationTableIncluded) {
        if (!stationTableIncluded) {
            selecthql.append(", STATION station");
            wherehql.append((wherehql.length() == 0) ? " where " : " and ");
            wherehql.append("schedule.station_id = station.station_id");
            stationTableIncluded = true;
        }
        return stationTableIncluded;
    }

    /**
     * Adds RTC_POOL and RM to the FROM list with the pool-to-RM join, once per query, with the
     * same returned-flag rule as the schedule helper.
     */
    private boolean includeRmTable(StringBuilder selecthql, StringBuilder wherehql, boolean rmTableIndluded) {
        if (!rmTableIndluded) {
            selecthql.append(", RTC_POOL rtcPool, RM rm");
            wherehql.append((wherehql.length() == 0) ? " where " : "");
            wherehql.append("recording.pool_id = rtcPool.pool_id " + "and rtcPool.rm_id = rm.rm_id");
            rmTableIndluded = true;
        }
        return rmTableIndluded;
    }

    /**
     * Only adds the schedule-to-program join; the PROGRAM table itself is added to the FROM list
     * by the caller.
     */
    private boolean mapScheduleProgram(StringBuilder wherehql, boolean scheduleProgramMapped) {
        if (!scheduleProgramMapped) {
            wherehql.append((wherehql.length() == 0) ? " where " : " and ");
            wherehql.append("schedule.program_id = program.program_id");
            scheduleProgramMapped = true;
        }
        return scheduleProgramMapped;
    }

    /** Method used to create a query for find search criteria */
    private String buildQueryForFind(List<Long> rmIds, List<String> channelIds, List<String> programIds,
            List<String> seriesIds, Calendar recordingStart, Calendar recordingEnd, String[] dayOfWeek, int status,
            int priority, String repeat, String hd, String live, String startTimeOfDayHours,
            String endTimeOfDayHours, String startTimeOfDayMinutes, String endTimeOfDayMinutes,
            PaginationInfo paginationInfo) {
        // Three builders: selecthql holds the select and FROM list, wherehql holds join
        // conditions, hql holds filters and order by; they are put together at the end.
        StringBuilder hql = new StringBuilder();
        StringBuilder selecthql = new StringBuilder();
        StringBuilder wherehql = new StringBuilder();

        // Flags recording which tables and joins are already present, so that each table appears
        // once no matter how many filters or sort fields need it.
        boolean scheduleTableIncluded = false;
        boolean programTableIncluded = false;
        boolean scheduleProgramMapped = false;
        boolean rmTableIndluded = false;
        boolean headendTableIncluded = false;
        boolean stationTableIncluded = false;

        // The text runs through createSQLQuery, so table and column names here are SQL, and only
        // recording ids are selected.
        selecthql.append("select recording.recording_id from RECORDING recording");

        // RM filter: the RM must not be marked deleted and must be one of the given ids.
        String str = buildINCriteriaForLong(rmIds);
        if (str != null) {
            rmTableIndluded = includeRmTable(selecthql, wherehql, rmTableIndluded);
            if (hql.length() != 0) {
                hql.append(" and ");
            }
            hql.append("rm.is_Deleted=0 and  rm.rm_Id in (").append(str).append(")");
        }

        // Channel ids are matched against station ids, which requires schedule and then station to
        // be joined, in that order.
        str = buildINCriteria(channelIds);
        if (str != null) {
            scheduleTableIncluded = includeScheduleTable(selecthql, wherehql, scheduleTableIncluded);
            stationTableIncluded = includeStationTable(selecthql, wherehql, stationTableIncluded);
            if (hql.length() != 0) {
                hql.append(" and ");
            }
            hql.append("station.station_Id in (").append(str).append(")");
        }

        // PROGRAM is added once and shared with the series filter and the program title sort.
        str = buildINCriteria(programIds);
        if (str != null) {
            if (!programTableIncluded) {
                scheduleTableIncluded = includeScheduleTable(selecthql, wherehql, scheduleTableIncluded);
                selecthql.append(", PROGRAM program");
                programTableIncluded = true;
            }
            scheduleProgramMapped = mapScheduleProgram(wherehql, scheduleProgramMapped);
            if (hql.length() != 0) {
                hql.append(" and");
            }
            hql.append(" program.program_Id in (").append(str).append(")");
        }

        // Series ids reach recordings through SERIES_PROGRAM_MAP, which is joined to program and,
        // through the schedule-to-program join, to schedule.
        String seriesStr = buildINCriteria(seriesIds);
        if (seriesStr != null) {
            if (!programTableIncluded) {
                scheduleTableIncluded = includeScheduleTable(selecthql, wherehql, scheduleTableIncluded);
                selecthql.append(", PROGRAM program");
                programTableIncluded = true;
            }
            selecthql.append(", SERIES_PROGRAM_MAP spm");
            scheduleProgramMapped = mapScheduleProgram(wherehql, scheduleProgramMapped);
            wherehql.append((wherehql.length() == 0) ? " where " : " and ");
            wherehql.append("program.program_id = spm.program_id");
            if (hql.length() != 0) {
                hql.append(" and");
            }
            hql.append(" spm.series_Id in (").append(seriesStr).append(")");
        }

        // Effective start is the schedule start plus the recording's start offset in seconds, with
        // null taken as 0; for example 10:00 with an offset of -60 compares as 09:59. The literal
        // is parsed with the mask 'mm-dd-yyyy hh24:mi:ss tzr', with the calendar's time zone ID as
        // the region.
        if (recordingStart != null) {
            scheduleTableIncluded = includeScheduleTable(selecthql, wherehql, scheduleTableIncluded);
            if (hql.length() != 0) {
                hql.append(" and ");
            }
            hql.append(" (CAST(schedule.start_Time AS TIMESTAMP WITH TIME ZONE) + NUMTODSINTERVAL(nvl(recording.offset_Start_Time,0), 'SECOND')) >= to_timestamp_tz('").append(
                    CommonUtils.formatCalendarDateTime(recordingStart)).append(" ").append(
                    recordingStart.getTimeZone().getID()).append("'").append(", ").append(
                    " 'mm-dd-yyyy hh24:mi:ss tzr') ");
        }
        // Effective end is the schedule end plus the end offset in seconds, null taken as 0, and
        // must not be later than the given end.
        if (recordingEnd != null) {
            scheduleTableIncluded = includeScheduleTable(selecthql, wherehql, scheduleTableIncluded);
            if (hql.length() != 0) {
                hql.append(" and ");
            }
            hql.append("  (CAST(schedule.end_Time AS TIMESTAMP WITH TIME ZONE) + NUMTODSINTERVAL(nvl(recording.offset_End_Time,0), 'SECOND')) <= to_timestamp_tz('").append(
                    CommonUtils.formatCalendarDateTime(recordingEnd)).append(" ").append(
                    recordingEnd.getTimeZone().getID()).append("'").append(", ").append(
                    " 'mm-dd-yyyy hh24:mi:ss tzr') ");

        }

        // Skipped when the first entry is the full list of seven days, since that selects every
        // day. Otherwise the start time is turned into a day name in the headend's time zone,
        // which needs the headend table reached through RM; trim is used because the DAY format
        // pads names to a fixed width.
        if (dayOfWeek != null && dayOfWeek.length > 0
                && !"SUNDAY,MONDAY,TUESDAY,WEDNESDAY,THURSDAY,FRIDAY,SATURDAY".equalsIgnoreCase(dayOfWeek[0])) {
            scheduleTableIncluded = includeScheduleTable(selecthql, wherehql, scheduleTableIncluded);
            if (!headendTableIncluded) {
                rmTableIndluded = includeRmTable(selecthql, wherehql, rmTableIndluded);
                selecthql.append(", HEADEND headend");
                headendTableIncluded = true;
                wherehql.append((wherehql.length() == 0) ? " where " : " and ");
                wherehql.append("rm.headend_id = headend.headend_id");
            }
            if (hql.length() != 0) {
                hql.append(" and");
            }
            hql.append(
                    " trim(to_char(CAST(schedule.start_Time AS TIMESTAMP WITH TIME ZONE) at time zone to_char(headend.time_Zone), 'DAY')) in (");
            for (int i = 0; i < dayOfWeek.length; i++) {
                if (i > 0) {
                    hql.append(", ");
                }
                // Each day is upper-cased and quoted, so {"monday", "friday"} gives in ('MONDAY',
                // 'FRIDAY').
                hql.append("'").append(StringUtils.replace(dayOfWeek[i].toUpperCase(), "'", "''")).append("'");
            }
            hql.append(")");
        }

        // A positive status is matched exactly; zero or below means any status except Deleted.
        // Both branches append text, so hql is never empty after this step.
        if (status > 0) {
            if (hql.length() != 0) {
                hql.append(" and");
            }
            hql.append(" recording.status = ").append(status);
        } else {
            hql.append(" and recording.status <> ").append(RCSConstants.RecordingStatus.Deleted.getIntValue());
        }

        // A negative priority means no priority filter; 0 is a real filter value.
        if (priority >= 0) {
            if (hql.length() != 0) {
                hql.append(" and");
            }
            hql.append(" recording.priority = ").append(priority);
        }

        // Y and N are compared case-insensitively and any other value adds no filter; rows whose
        // repeat column is null match neither branch, because a comparison with null is not true
        // in SQL.
        if ("Y".equalsIgnoreCase(repeat)) {
            scheduleTableIncluded = includeScheduleTable(selecthql, wherehql, scheduleTableIncluded);
            if (hql.length() != 0) {
                hql.append(" and");
            }
            hql.append(" Upper(schedule.repeat) = 'Y'");
        } else if ("N".equalsIgnoreCase(repeat)) {
            scheduleTableIncluded = includeScheduleTable(selecthql, wherehql, scheduleTableIncluded);
            if (hql.length() != 0) {
                hql.append(" and");
            }
            hql.append(" Upper(schedule.repeat) <> 'Y'");
        }

        // Same rule as repeat, applied to the HD flag of the schedule.
        if ("Y".equalsIgnoreCase(hd)) {
            scheduleTableIncluded = includeScheduleTable(selecthql, wherehql, scheduleTableIncluded);
            if (hql.length() != 0) {
                hql.append(" and");
            }
            hql.append(" Upper(schedule.hd_Tv) = 'Y'");
        } else if ("N".equalsIgnoreCase(hd)) {
            scheduleTableIncluded = includeScheduleTable(selecthql, wherehql, scheduleTableIncluded);
            if (hql.length() != 0) {
                hql.append(" and");
            }
            hql.append(" Upper(schedule.hd_Tv) <> 'Y'");
        }

        // Live matches only LIVE, while Tape matches both TAPE and DELAY; any other value adds no
        // filter.
        if ("Live".equalsIgnoreCase(live)) {
            scheduleTableIncluded = includeScheduleTable(selecthql, wherehql, scheduleTableIncluded);
            if (hql.length() != 0) {
                hql.append(" and");
            }
            hql.append(" Upper(schedule.live_Tape_Delay) = 'LIVE'");
        } else if ("Tape".equalsIgnoreCase(live)) {
            scheduleTableIncluded = includeScheduleTable(selecthql, wherehql, scheduleTableIncluded);
            if (hql.length() != 0) {
                hql.append(" and");
            }
            hql.append(
                    " (Upper(schedule.live_Tape_Delay) = 'TAPE' or Upper(schedule.live_Tape_Delay) = 'DELAY')");
        }

        // Time-of-day conditions go into their own builder so schedule, RM and headend are joined
        // only when a condition was actually produced. Each condition starts with " and ", which
        // is valid because the status step above always leaves hql non-empty.
        StringBuilder tailhql = new StringBuilder();
        applyTimeOfDaySearchCondition(startTimeOfDayHours, endTimeOfDayHours, startTimeOfDayMinutes,
                endTimeOfDayMinutes, tailhql);
        if (tailhql.length() > 0) {
            if (!scheduleTableIncluded) {
                scheduleTableIncluded = includeScheduleTable(selecthql, wherehql, scheduleTableIncluded);
            }
            if (!headendTableIncluded) {
                rmTableIndluded = includeRmTable(selecthql, wherehql, rmTableIndluded);
                selecthql.append(", HEADEND headend");
                headendTableIncluded = true;
                wherehql.append((wherehql.length() == 0) ? " where " : " and ");
                wherehql.append("rm.headend_id = headend.headend_id");
            }
            hql.append(tailhql.toString());
        }

        // With no sort criterion the order is schedule start time and then station call sign; four
        // known entity paths are mapped to their columns and joined tables, and any other
        // criterion is inserted as written.
        if (paginationInfo != null) {

            String sortField = paginationInfo.getSortCriterion();
            if (sortField == null) {
                sortField = "schedule.start_Time, station.call_Sign";
                scheduleTableIncluded = includeScheduleTable(selecthql, wherehql, scheduleTableIncluded);
                stationTableIncluded = includeStationTable(selecthql, wherehql, stationTableIncluded);
            } else {
                // The program title sort needs PROGRAM and its join only when no program or series
                // filter already added them.
                if ("recording.schedule.program.title".equalsIgnoreCase(sortField)) {
                    sortField = "program.title";
                    if (!programTableIncluded) {
                        scheduleTableIncluded = includeScheduleTable(selecthql, wherehql,
                                scheduleTableIncluded);
                        selecthql.append(", PROGRAM program");
                        programTableIncluded = true;
                        scheduleProgramMapped = mapScheduleProgram(wherehql, scheduleProgramMapped);
                    }
                }
                if ("recording.schedule.station.callSign".equalsIgnoreCase(sortField)) {
                    sortField = "station.call_Sign";
                    scheduleTableIncluded = includeScheduleTable(selecthql, wherehql, scheduleTableIncluded);
                    stationTableIncluded = includeStationTable(selecthql, wherehql, stationTableIncluded);
                }
                if ("recording.schedule.startTime".equalsIgnoreCase(sortField)) {
                    sortField = "schedule.start_Time";
                    scheduleTableIncluded = includeScheduleTable(selecthql, wherehql, scheduleTableIncluded);
                }
                if ("recording.schedule.endTime".equalsIgnoreCase(sortField)) {
                    sortField = "schedule.end_Time";
                    scheduleTableIncluded = includeScheduleTable(selecthql, wherehql, scheduleTableIncluded);
                }
            }
            hql.append(" order by ").append(sortField).append(" ").append(
                    getSortDirectionString(paginationInfo.getSortDirection()));
        }

        // Assembly puts select, then joins, then " and ", then filters and order by. For example
        // rmIds [4] with status 2 gives "select recording.recording_id from RECORDING recording,
        // RTC_POOL rtcPool, RM rm where recording.pool_id = rtcPool.pool_id and rtcPool.rm_id =
        // rm.rm_id and rm.is_Deleted=0 and  rm.rm_Id in (4) and recording.status = 2".
        if (wherehql.length() > 0) {
            hql.insert(0, " and ");
        }
        hql.insert(0, wherehql.toString());
        hql.insert(0, selecthql.toString());

        return hql.toString();
    }

    /** Method to appends time of day search condition if present */
    private void applyTimeOfDaySearchCondition(String startTimeOfDayHours, String endTimeOfDayHours,
            String startTimeOfDayMinutes, String endTimeOfDayMinutes, StringBuilder queryBuilder) {

        // Single-digit parts are padded to two digits so hours and minutes join into an hhmm
        // value, for example hours "7" and minutes "5" give 0705.
        if (StringUtils.isNotBlank(startTimeOfDayHours) && (startTimeOfDayHours.length() == 1)) {
            startTimeOfDayHours = "0" + startTimeOfDayHours;
        }
        if (StringUtils.isNotBlank(endTimeOfDayHours) && (endTimeOfDayHours.length() == 1)) {
            endTimeOfDayHours = "0" + endTimeOfDayHours;
        }
        if (StringUtils.isNotBlank(startTimeOfDayMinutes) && (startTimeOfDayMinutes.length() == 1)) {
            startTimeOfDayMinutes = "0" + startTimeOfDayMinutes;
        }
        if (StringUtils.isNotBlank(endTimeOfDayMinutes) && (endTimeOfDayMinutes.length() == 1)) {
            endTimeOfDayMinutes = "0" + endTimeOfDayMinutes;
        }

        // The hhmm value is appended unquoted and compared with the start time formatted as
        // 'hh24mi' in the headend's time zone.
        if (StringUtils.isNotBlank(startTimeOfDayHours)) {
            queryBuilder
                    .append(" and to_char(CAST(schedule.start_Time AS TIMESTAMP WITH TIME ZONE) at time zone to_char(headend.time_zone),'hh24mi') >= ")
                    .append(startTimeOfDayHours).append(startTimeOfDayMinutes).append(" ");
        }
        // Besides the end bound, start and end must fall on the same weekday in the headend's
        // zone, so a program running past midnight does not match when an end time of day is
        // given.
        if (StringUtils.isNotBlank(endTimeOfDayHours)) {
            queryBuilder.append(
                    " and to_char(CAST(schedule.end_time AS TIMESTAMP WITH TIME ZONE) at time zone to_char(headend.time_zone),'hh24mi')  <=  ")
                    .append(endTimeOfDayHours).append(endTimeOfDayMinutes).append(" ");

            queryBuilder
                    .append("  and to_char(CAST(schedule.start_time AS TIMESTAMP WITH TIME ZONE) at time zone to_char(headend.time_zone),'DAY')"
                            + " = to_char(CAST(schedule.end_time AS TIMESTAMP WITH TIME ZONE) at time zone to_char(headend.time_zone),'DAY') ");
        }
    }

    /** Method to find Recording based on given search criteria */
    @SuppressWarnings("unchecked")
    public List<Recording> find(List<Long> rmIds, List<String> channelIds, List<String> programIds,
            List<String> seriesIds, Calendar recordingStart, Calendar recordingEnd, String[] dayOfWeek,
            int status, int priority, String repeat, String hd, String live, String startTimeOfDayHours,
            String endTimeOfDayHours, String startTimeOfDayMinutes, String endTimeOfDayMinutes,
            PaginationInfo paginationInfo) {
        // Builds the criteria query, runs it as native SQL to get one page of recording ids, and
        // loads the matching Recording entities in that order.
        log.debug("find Recording instances by given criteria");
        List<Recording> results = new ArrayList<Recording>();
        try {
            String qq = buildQueryForFind(rmIds, channelIds, programIds, seriesIds, recordingStart,
                    recordingEnd, dayOfWeek, status, priority, repeat, hd, live, startTimeOfDayHours,
                    endTimeOfDayHours, startTimeOfDayMinutes, endTimeOfDayMinutes, paginationInfo);

            // The native query returns the selected id column, which the cast below reads as a
            // list of BigDecimal values.
            Query query = getSession().createSQLQuery(qq);
            // Paging limits the id rows, so only one page of ids reaches the entity load.
            if (paginationInfo != null) {
                query.setMaxResults(paginationInfo.getResultsPerPage());
                query.setFirstResult(paginationInfo.getResultStartingIndex());
            }
            List<BigDecimal> recordingIds = (List<BigDecimal>) query.list();
            recordingIds.toArray();
            List <BigDecimal> pageList = new ArrayList<BigDecimal>();
            // collect the recording ids of the requested page when page number >= 2
            if(paginationInfo.getPageNumber() >=2){
            	query.list();
            	  BigDecimal recId = null;
            	 List<Object[]> results1 = query.list();
                  for (Object[] result : results1) {
                	  recId = (BigDecimal) result[0];
                	  pageList.add(recId);
                  }              	
            	
            }
            
            // paginationInfo is dereferenced for its page number, so callers of find must pass
            // one; the page number decides which id list is handed to getRecordingsForIds.
            if(paginationInfo.getPageNumber() >=2){
            	results = getRecordingsForIds(pageList);
            }else{
            	results = getRecordingsForIds(recordingIds);
            }
        } catch (RuntimeException re) {
            log.error("find by given criteria failed", re);
            throw re;
        }
        return results;
    }
    
    
    
   
	/**
	 * Loads recordings for the given ids and sorts them into the order of the id list, since an
	 * HQL IN query does not keep the order of its list: ids [30, 10, 20] come back as the
	 * recordings 30, 10 and 20 in that order.
	 */
	@SuppressWarnings("unchecked")
	private List<Recording> getRecordingsForIds(final List<BigDecimal> recordingIds) {
        List<Recording> results = new ArrayList<Recording>();
        // An empty or null list gives null here, so no query runs and an empty list is returned.
        String str = buildINCriteriaForBigDecimal(recordingIds);

        if (str != null) {
            String hql = "from Recording rec where rec.id in (" + str + ")";
            Query query = getSession().createQuery(hql);
            results = (List<Recording>) query.list();
        }

        // sort the result into the order of the recordingIds list
        Collections.sort(results, new Comparator<Recording>() {
            @Override
            public int compare(Recording rec1, Recording rec2) {
                // Null elements sort after all others.
                if (rec1 == null) {
                    return 1;
                }
                if (rec2 == null) {
                    return -1;
                }

                long recId1 = rec1.getRecordingId();
                long recId2 = rec2.getRecordingId();

                // BigDecimal.equals also compares scale, and new BigDecimal(long) has scale 0, so
                // a recording is found in the list only when its id arrived with scale 0;
                // otherwise indexOf gives -1 and that recording sorts first.
                int pos1 = recordingIds.indexOf(new BigDecimal(recId1));
                int pos2 = recordingIds.indexOf(new BigDecimal(recId2));
                // Both positions lie between -1 and the list size, so their difference cannot
                // overflow int.
                return (pos1 - pos2);
            }
        });

        return results;
    }

    /** Method to count the Recordings matching the given search criteria */
    @SuppressWarnings("unchecked")
    public int findCount(List<Long> rmIds, List<String> channelIds, List<String> programIds,
            List<String> seriesIds, Calendar recordingStart, Calendar recordingEnd, String[] dayOfWeek,
            int status, int priority, String repeat, String hd, String live, String startTimeOfDayHours,
            String endTimeOfDayHours, String startTimeOfDayMinutes, String endTimeOfDayMinutes) {

        // The same query as find is built with null pagination, so it has no order by and no
        // paging.
        List<Recording> results = new ArrayList<Recording>();
        int size = 0;
        try {
            String qq = buildQueryForFind(rmIds, channelIds, programIds, seriesIds, recordingStart,
                    recordingEnd, dayOfWeek, status, priority, repeat, hd, live, startTimeOfDayHours,
                    endTimeOfDayHours, startTimeOfDayMinutes, endTimeOfDayMinutes, null);

            Query query = getSession().createSQLQuery(qq);
            
            // Every matching id is loaded into memory and counted in Java; the elements are ids,
            // not Recording objects, and only the size is used.
            results = (List<Recording>) query.list();
            size = results.size();
         
        } catch (RuntimeException re) {
            log.error("find by given criteria failed", re);
            throw re;
        }
        return size;
    }

    /** Method to get Recording based on schedule id and pool id. */
    public Recording findRecording(long scheduleId, Long poolId) {
        StringBuilder queryBuilder = new StringBuilder();
        // Named parameters bind the schedule and pool ids; if several recordings match, the first
        // one in the query's result is returned.
        queryBuilder.append("from Recording where schedule.scheduleId = :scheduleId and "
                + "rtcPool.poolId = :poolId");
        Query selectRecordingQuery = getSession().createQuery(queryBuilder.toString());
        selectRecordingQuery.setLong("scheduleId", scheduleId);
        // setLong takes a primitive long, so poolId is unboxed here and must be non-null.
        selectRecordingQuery.setLong("poolId", poolId);
        @SuppressWarnings("unchecked")
        List<Recording> recordingList = selectRecordingQuery.list();
        // No match gives null.
        if (0 == recordingList.size()) {
            return null;
        }
        return recordingList.get(0);
    }

    /** Method to get the recording status */
    public int getRecordingStatus(long recordingId) {
        StringBuilder queryBuilder = new StringBuilder();
        // The numeric id is concatenated into the HQL; the status column is read here, unlike the
        // statusCode read by the overload below.
        queryBuilder.append("select status from Recording where recordingId=" + recordingId);
        Query selectRecordingQuery = getSession().createQuery(queryBuilder.toString());
        @SuppressWarnings("unchecked")
        List<Integer> recordingList = selectRecordingQuery.list();
        // Exactly one row gives its status; no row or several rows give -1.
        if (recordingList.size() == 1) {
            return recordingList.get(0);
        }
        return -1;
    }

    /** Method to get Recording status code for given assetId and pool id. */
    public int getRecordingStatus(String assetId, long poolId)  {
        StringBuilder queryBuilder = new StringBuilder();
        // Reads statusCode for the recording with this asset id in this pool, using named
        // parameters.
        queryBuilder.append("select rec.statusCode from Recording rec where rec.assetId=:assetId and "
                + "rec.rtcPool.poolId=:poolId");
        Query selectRecordingQuery = getSession().createQuery(queryBuilder.toString());
        selectRecordingQuery.setParameter("assetId", assetId);
        selectRecordingQuery.setParameter("poolId", poolId);      
        @SuppressWarnings("unchecked")
        List<Integer> recordingList = selectRecordingQuery.list();
        // Exactly one row gives its status code; otherwise -1.
        if (recordingList.size() == 1) {           
        	return recordingList.get(0);               
        }
        return -1;
   		
    }


    /** Method to Checks if a recording exists */
    public boolean isRecordingExists(final String stationId,final long rmId) {

        // The callback writes "true" or "false" here; if the query returns no row the builder
        // stays empty and Boolean.valueOf gives false.
        final StringBuilder statusBuilder = new StringBuilder();
        getSession().doWork(
                new Work() {
                    public void execute(Connection connection) throws SQLException {
                        try {
                            PreparedStatement pstmt = null;
                            ResultSet rs = null;                       
                            try{
                            // Counts recordings whose status is not 1 on this station in pools of
                            // this RM, where the station is in the RM's lineup and the adjusted
                            // end time has not passed.
                            pstmt = connection
                                    .prepareStatement("SELECT COUNT(1) FROM schedule SC, RECORDING REC, "
                                            + " rtc_pool RP, rm_lineup rl "
                                            + " WHERE rec.status !=1 "
                                            + " and sc.station_id =? and rp.rm_id=? "
                                            + " AND SC.schedule_id = REC.schedule_id "
                                            + "  and rec.pool_id= rp.pool_id and rl.station_id = sc.station_id "
                                            + "and rl.rm_id = rp.rm_id "
                                            + " and rec.adjusted_end_time >= current_timestamp ");
                            pstmt.setString(1, stationId);
                            pstmt.setLong(2, rmId);
                            rs = pstmt.executeQuery();
                            if (rs.next()) {
                                if (rs.getInt(1) > 0) {
                                    statusBuilder.append("true");
                                } else {
                                    statusBuilder.append("false");
                                }
                            }
                            }finally{
                            	// Result set and statement are closed through DBUtils even when
                            	// the query fails.
                            	DBUtils.close(rs, pstmt);
                            }
                        } catch (SQLException sqlEx) {
                            log.fatal("Error while executing isRecordingExists", sqlEx);
                            throw sqlEx;
                        }
                    }
                });

        // Boolean.valueOf returns true only for the text "true", ignoring case.
        return Boolean.valueOf(statusBuilder.toString());
    }

    /**
     * Method to get the status codes for the recording Ids. The result is map with recordingIds as key and
     * the set of status codes as the value
     **/
    public HashMap<Long, Set<Integer>> getRecordingRTC(final Set<Long> recordingIdSet) throws RCSException {
        // Empty or null input gives an empty map with no query.
        HashMap<Long, Set<Integer>> returnMap = new HashMap<Long, Set<Integer>>();
        if (recordingIdSet == null || recordingIdSet.size() == 0) {
            return returnMap;
        }

        try {
            int counter = 0;
            int size = recordingIdSet.size();
            // The IN list is closed after the last id by counting iterations, so {7, 3} gives "in
            // (7,3)", in the set's iteration order.
            StringBuilder queryString = new StringBuilder(
                    "select rec.recordingId, rec.statusCode from Recording rec where rec.recordingId in (");
            for (Long l : recordingIdSet) {
                long recordingId = l.longValue();
                queryString.append(recordingId);
                counter = counter + 1;
                if (counter == size) {
                    queryString.append(")");
                } else {
                    queryString.append(",");
                }

            }
            queryString.append(" order by rec.recordingId");
            Query query = getSession().createQuery(queryString.toString());
            @SuppressWarnings("unchecked")
            List<Object[]> results = query.list();
            // Each returned row adds its status code to the set for its recording id, creating the
            // set the first time that id is seen.
            for (Object[] result : results) {
                long recId = ((Long) result[0]).longValue();
                Set<Integer> statusSet = returnMap.get(recId);
                if (statusSet == null) {
                    statusSet = new HashSet<Integer>();
                    statusSet.add((Integer) result[1]);
                    returnMap.put(recId, statusSet);
                } else {
                    statusSet.add((Integer) result[1]);
                }

            }
        } catch (RuntimeException re) {
            // Runtime failures are logged and wrapped in RCSException, which callers must declare
            // or handle.
            log.error("get Recording RTC by RecordingIds failed", re);
            throw new RCSException(re);
        }

        return returnMap;
    }

	/** Method to retrieve Recording Id based on assetId and pool id. */
	public long getRecordingId(String assetId, long poolId) {
		try {
			Query query = getSession().createQuery(
					"select rec.recordingId from Recording rec where rec.assetId = :assetId and "
							+ "rec.rtcPool.poolId= :poolId");
			query.setParameter("assetId", assetId);
			query.setParameter("poolId", poolId);
			@SuppressWarnings("unchecked")
			List<Long> results = query.list();
			// No match or several matches give 0 rather than an exception.
			if (results.size() != 1) {
				return 0;
			} else {
				return results.get(0);
			}
		} catch (RuntimeException re) {
			log.error("find by Recording Id failed", re);
			throw re;
		}
	}

    /** Method to retrieve the warning status for a for a given Recording. */
    public int getRecordingWarningStatus(long recId) {
        try {
            Query query = getSession().createQuery(
                    "select rec.warning from Recording rec where rec.recordingId = :recordingId");
            query.setParameter("recordingId", recId);
            @SuppressWarnings("unchecked")
            List<Integer> results = query.list();
            // No row, several rows or a null warning all give 0.
            if (results.size() != 1) {
                return 0;
            } else {
                Integer val = results.get(0);
                if (val == null) {
                    return 0;
                }
                return results.get(0);
            }
        } catch (RuntimeException re) {
            log.error("find by Recording Id failed", re);
            throw re;
        }
    }

	/**
	 * Method to copy content url, status code, status and warning from the
	 * temporary table into the non deleted recordings of this pool
	 */
    public void updateRecordingStatus(final long poolId)
            throws RCSException {
        // A correlated update copies content url, status code, status and warning from this pool's
        // staged rows in TEMP_SS_REC onto the matching recordings; the exists clause limits it to
        // recordings that have a staged row, so others keep their values, and deleted recordings
        // are left unchanged.
        try {
            getSession().doWork(
                    new Work() {
                        public void execute(Connection conn) throws SQLException {

                            Statement stmt = null;
                            try {
                                StringBuilder queryBuilder = new StringBuilder();
								queryBuilder
										.append( new StringBuilder()
												.append(
					        							"update recording rrout set " +
												"(rrout.content_url  , rrout.status_code, rrout.status, rrout.warning) " +
					        							"= (select " +
					        							"rr.content_url , rr.status_code, rr.status, rr.warning " +
					        							"from TEMP_SS_REC rr " +
												"where rr.recording_id = rrout.recording_id and rr.pool_id = ").append(poolId)
																					.append(") ")
												.append(
													" where exists (select 1 from TEMP_SS_REC rr1 where " +
													"rr1.recording_id = rrout.recording_id and rr1.pool_id = ").append(poolId).append(")")
												.append(" and rrout.status !=").append(RCSConstants.RecordingStatus.Deleted.getIntValue())
												.toString());
                                           
                               
                                // A plain Statement is enough because the only values in the text
                                // are the pool id and a status constant, both numbers.
                                stmt = conn.createStatement();
                                stmt.executeUpdate(queryBuilder.toString()); 
                            } finally {
                                DBUtils.close(stmt);
                            }
                        }
                    });
        } catch (Exception ex) {
            // Any failure, including SQLException from the callback, is wrapped in RCSException.
            throw new RCSException(ex);
        }
    }

    /** Method to update recording status, content url and warning code. */
    public void addTempRecValue(final long recordingId, final Status status, final int displayStatus,
            final int warning) throws RCSException {
        // A null status is rejected before any database work, because its status code, content url
        // and pool id are all read below.
        if (status == null) {
            throw new RCSException("invalid.recording.status");
        }
        try {
            getSession().doWork(new Work() {
                public void execute(Connection conn) throws SQLException {
                    PreparedStatement pStmt = null;
                    PreparedStatement pStmt1 = null;
                    try {
                        StringBuilder queryBuilder = new StringBuilder();
                        queryBuilder
                                .append("update TEMP_SS_REC set status_code=?,status=?,content_url=?,"
                                        + "warning=? where recording_id=? and pool_id=?");

                        // Tries an update of the staged row for this recording and pool first;
                        // displayStatus goes into the status column and the Status object's code
                        // into status_code.
                        pStmt = conn.prepareStatement(queryBuilder.toString());
                        pStmt.setInt(1, status.getStatus());
                        pStmt.setInt(2, displayStatus);
                        pStmt.setString(3, status.getContentUrl());
                        pStmt.setInt(4, warning);
                        pStmt.setLong(5, recordingId);
                        pStmt.setLong(6, status.getPoolId());

                        int rowsUpdated = pStmt.executeUpdate();
                        // Exactly one updated row ends the method; any other count leads to
                        // inserting a new staged row with the same values.
                        if (rowsUpdated == 1) {							
                            return;  // the row was updated
                        } else {
                            // need to insert row.
                            queryBuilder = new StringBuilder();
                            queryBuilder
                                    .append("insert into TEMP_SS_REC(recording_id,pool_id,status_code,"
                                            + "status,content_url,warning) values(?,?,?,?,?,?)");

                            pStmt1 = conn.prepareStatement(queryBuilder.toString());
                            pStmt1.setLong(1, recordingId);
                            pStmt1.setLong(2, status.getPoolId());
                            pStmt1.setInt(3, status.getStatus());
                            pStmt1.setInt(4, displayStatus);
                            pStmt1.setString(5, status.getContentUrl());
                            pStmt1.setInt(6, warning);
                            rowsUpdated = pStmt1.executeUpdate();
                            // The insert must add exactly one row, otherwise an SQLException is
                            // raised and wrapped in RCSException below.
                            if (rowsUpdated != 1) {
                                throw new SQLException("invalid.recording");
                            }
                        }

                    } finally {
						// Both statements are closed through DBUtils; the insert statement is
						// still null when the update path returned early.
						DBUtils.close(pStmt);
						DBUtils.close(pStmt1);
                    }
                }
            });
        } catch (Exception ex) {
            throw new RCSException(ex);
        }
    }

    /** Method to clear the temporary table values for this pool */
    public void clearTempRecValues(final long poolId)
            throws RCSException {
        try {
            getSession().doWork(
                    new Work() {
                        public void execute(Connection conn) throws SQLException {

                            Statement stmt = null;
                            try {
                                StringBuilder queryBuilder = new StringBuilder();
                                // Deletes every staged row for this pool, so it belongs after
                                // updateRecordingStatus has copied them into RECORDING.
                                queryBuilder.append("delete from TEMP_SS_REC where POOL_ID =" + poolId);
                                stmt = conn.createStatement();
                                stmt.executeUpdate(queryBuilder.toString());
                            } finally {
                                DBUtils.close(stmt);
                            }
                        }
                    });
        } catch (Exception ex) {
            throw new RCSException(ex);
        }
    }

    /** 
     * This method is used to get the next value of the recording sequence through a JDBC connection.
     */
    public long getNewRecordingId()
    {
        // Carries the sequence value out of the callback as text, as the count methods do.
        final StringBuffer buffer = new StringBuffer();
        getSession().doWork(new Work() {
            
          public void execute(Connection conn) throws SQLException {
              Statement stmt  = conn.createStatement();
              // Reads the next value of recording_seq in a single row from dual.
              ResultSet rs = stmt.executeQuery("select recording_seq.nextval recId from dual");
              
                  if (rs.next()) {
                      int recordingId = rs.getInt("recId");
                     buffer.append(recordingId);                   
                   }
              
          } 
       });
      // If the query returned no row the buffer is empty and parseLong throws
      // NumberFormatException.
      return  Long.parseLong(buffer.toString());
    }
    
    /** This method calls the PROCESSTSTV.deleterecording procedure for the given recording id. */
    
    public void deleteExistingRecording(final long id){
		// Calls the PROCESSTSTV.deleterecording procedure with the recording id on the session's
		// connection, so it runs within the session's current transaction.
		getSession().doWork(new Work() {
			public void execute(Connection connection) throws SQLException {
				CallableStatement cstmt = null;
				try {
					cstmt = connection.prepareCall("call PROCESSTSTV.deleterecording(?)");
					cstmt.setLong(1, id);
					cstmt.execute();
				} finally {
					// The callable statement is closed through DBUtils whether or not the call
					// succeeds.
					DBUtils.close(cstmt);
				}
			}
		});
	}  
}
