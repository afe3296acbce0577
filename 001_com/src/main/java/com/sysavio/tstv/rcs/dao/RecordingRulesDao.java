/*
 * Reads and writes recording rules through a Hibernate session that comes from BaseDao. Rules with
 * state 2 count as deleted, because delete() writes that value instead of removing rows, and most
 * queries leave them out. Rule listings and counts use HQL, while the recording-approval search,
 * its counts, the rules-processing stored procedure and the excluded-RM insert run as native SQL
 * on the session's JDBC connection through doWork. The paged search methods and getRecordingCount
 * build their filters the same way, so a page and its total stay consistent. No instance fields
 * are shared; each call builds its own query text.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.properties.SortOrderEnum;
import com.sysavio.tstv.rcs.dto.RulesRecordingSummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.ApproveRecordingForm;
import com.sysavio.tstv.rcs.model.RecordingRules;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.DBUtils;
import com.sysavio.tstv.rcs.util.OptionItem;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Example;
import org.hibernate.jdbc.Work;

/**
 * DAO for the model class RecordingRules.
 */
// TODO Add JavaDoc to all public methods.
public class RecordingRulesDao extends BaseDao {
    /**
     * The class logger; most catch blocks log the exception here and then rethrow the same
     * exception.
     */
    private static final Log log = LogFactory.getLog(RecordingRulesDao.class);

    /**
     * This method is used to return a page of recording rules. It returns the non-deleted recording rules mapped to the given RMs.
     * 
     * @param paginationInfo PaginationInfo
     * @param rmIds user's managed rms
     * @return List<RecordingRules>
     */
    public List<RecordingRules> getAllRecordingRules(final PaginationInfo paginationInfo, List<Long> rmIds) {
        // Joins each rule to its RM mappings and keeps rules with state other than 2 that are
        // mapped to at least one of the given RMs. Distinct stops a rule mapped to several of
        // those RMs from showing up more than once. Sort and page bounds come from paginationInfo.
        List<RecordingRules> recordingRules = new ArrayList<RecordingRules>();
        // A null or empty RM list returns the empty list without querying, because an empty IN
        // list could not be built.
        if (rmIds != null && !rmIds.isEmpty()) {
            try {
                StringBuilder queryBuilder = new StringBuilder(
                    "select distinct rules from RecordingRules rules, RecRulesRmMap rulesrmMap " + "where " + "rules.state !=").append(
                    2);
                queryBuilder.append(" and "); // Rule query condition with user's rmId
                queryBuilder.append(" rules = rulesrmMap.rule and rulesrmMap.rm.rmId in ( ");
                StringBuilder rmIdsList = new StringBuilder();
                // Each RM id is quoted and followed by a comma, so [3, 7] gives '3','7', with one
                // trailing comma.
                for (Long rmId : rmIds) {
                    rmIdsList.append("'").append(rmId).append("',");
                }
                // lastIndexOf(",") cuts off the trailing comma, so '3','7', becomes '3','7' inside
                // the IN list.
                queryBuilder.append(rmIdsList.substring(0, rmIdsList.lastIndexOf(","))).append(" ) ");

                // The sort criterion is appended only if it looks like a dotted identifier, such
                // as rules.name. Any other value, or null, falls back to ordering by rule name.
                if ((paginationInfo.getSortCriterion() != null) && paginationInfo.getSortCriterion().matches("[A-Za-z_][\\w.]*")) {
                    queryBuilder.append(" order by ").append(paginationInfo.getSortCriterion()).append(" ").append(
                        getSortDirectionString(paginationInfo.getSortDirection()));
                } else {
                    queryBuilder.append(" order by rules.name");
                }
                Query query = this.getSession().createQuery(queryBuilder.toString());
                // Hibernate turns these into database paging. For example, a starting index of 20
                // with 10 results per page returns rows 21 to 30 of the ordered result.
                query.setFirstResult(paginationInfo.getResultStartingIndex());
                query.setMaxResults(paginationInfo.getResultsPerPage());
                recordingRules = query.list();
            } catch (RuntimeException ex) {
                // Runtime exceptions are logged and then rethrown unchanged, so the caller's
                // transaction handling still sees them.
                log.error(ex);
                throw ex;
            }
        }
        return recordingRules;
    }

    /**
     * This method is used to return the count of the non-deleted recording rules mapped to the given RMs.
     * 
     * @param rmIds user's managed rms
     * @return int
     */
    public int getAllRecordingRulesCount(List<Long> rmIds) {
        // Uses the same join and filters as the paged getAllRecordingRules, without ordering, so
        // its count matches the rows that method pages through. Counting distinct rule ids means a
        // rule mapped to several of the given RMs counts once.
        if (rmIds != null && !rmIds.isEmpty()) {
            try {
                StringBuilder queryBuilder =
                    new StringBuilder(
                        " select count(distinct rules.ruleId) from RecordingRules rules, RecRulesRmMap rulesrmMap where rules.state !=").append(
                        2);
                queryBuilder.append(" and "); // Rule query condition with user's rmId
                queryBuilder.append(" rules = rulesrmMap.rule and rulesrmMap.rm.rmId in ( ");
                StringBuilder rmIdsList = new StringBuilder();
                for (Long rmId : rmIds) {
                    rmIdsList.append("'").append(rmId).append("',");
                }
                queryBuilder.append(rmIdsList.substring(0, rmIdsList.lastIndexOf(","))).append(" ) ");

                // The count query always returns exactly one row, so iterate().next() reads a Long
                // and narrows it to int.
                return ((Long) this.getSession().createQuery(queryBuilder.toString()).iterate().next()).intValue();
            } catch (RuntimeException ex) {
                log.error(ex);
                throw ex;
            }
        }
        return 0;
    }

    /**
     * return matched rules count by poster image name.
     * 
     * @param imageName
     * @return int
     */
    public int getRecordingRulesCountByImageName(String imageName) {
        // A null or empty image name returns 0 without running a query.
        if (StringUtils.isEmpty(imageName)) {
            return 0;
        }
        try {
            StringBuilder hql = new StringBuilder();
            hql.append("select count(distinct rules.ruleId) from RecordingRules rules ");
            hql.append("where rules.state != ").append(2);
            // escapeSql doubles any single quote in the name, so the value stays inside the quoted
            // HQL literal.
            hql.append(" and rules.posterImageName = '").append(StringEscapeUtils.escapeSql(imageName)).append("'");
            return ((Long) this.getSession().createQuery(hql.toString()).iterate().next()).intValue();
        } catch (RuntimeException ex) {
            log.error(ex);
            throw ex;
        }
    }

    /**
     * This method is used to return the status of an existing recording rule. It checks if there is any recording rule matching the given
     * name.
     * 
     * @param ruleId Recording Rule Id, 0 means it is a new Recording Rule.
     * @param name String, Recording Rule name
     * @return boolean, return {@code true}, if there is a recording rule with the given name already exists else return {@code false}.
     */
    public boolean isRuleExists(final long ruleId, final String name) {
        try {
            String queryString = "";
            // When ruleId is positive, the rule itself is left out of the match. Saving an
            // existing rule under its current name therefore does not count as a duplicate, while
            // ruleId 0 checks against every non-deleted rule.
            if (ruleId > 0)
                queryString =
                    new StringBuilder("select count(ruleId) from RecordingRules where ").append("name='").append(
                        StringEscapeUtils.escapeSql(name)).append("' and state !=").append(2).append(
                        " and ruleId !=").append(ruleId).toString();
            else
                queryString =
                    new StringBuilder("select count(ruleId) from RecordingRules where ").append("name='").append(
                        StringEscapeUtils.escapeSql(name)).append("' and state !=").append(2).toString();
            // The count is non-negative, so the rule exists exactly when at least one other
            // non-deleted rule has the same name.
            long count = (Long) this.getSession().createQuery(queryString).iterate().next();
            if (count > 0)
                return true;
            else
                return false;
        } catch (RuntimeException re) {
            RecordingRulesDao.log.error("failed to get isRuleExists--", re);
            throw re;
        }
    }

    /**
     * This method is used to return the list of Recording Rules which are need to approve recordings. It returns all the recording rules
     * which are Active but not configured to auto approve.
     * 
     * @return List<RecordingRules>
     */
    public List<RecordingRules> getNonAutoApproveRecordingRules() {

        List<RecordingRules> recordingRules = null;
        try {
            // Selects every rule whose autoApprove is false and whose state is 1, ordered by name
            // without regard to case. No RM restriction applies here.
            StringBuilder queryBuilder =
                new StringBuilder(" from RecordingRules rules ").append(" where rules.autoApprove=").append(Boolean.FALSE).append(
                    " and rules.state =").append(1).append(" order by lower(name)");
            Query query = this.getSession().createQuery(queryBuilder.toString());
            recordingRules = (List<RecordingRules>) query.list();
        } catch (RuntimeException ex) {
            log.error(ex);
            throw ex;
        }
        return recordingRules;
    }

    /**
     * This method is used to return the list of recording rules. It returns all the active recording rules mapped to given list of RMIds.
     * 
     * @param rmIds List<Long> RMIds
     * @return List<RecordingRules>
     */
    public List<RecordingRules> getAllRecordingRules(List<Long> rmIds) {

        List<RecordingRules> recordingRules = null;
        try {
            // Rules with state 1 that are mapped to any of the given RMs, ordered by name without
            // regard to case.
            StringBuilder queryBuilder =
                new StringBuilder("select distinct rules from RecordingRules rules, RecRulesRmMap rulesrmMap ") //
                .append(" where rules.state =").append(1);
            queryBuilder.append(" and "); // Rule query condition with user's rmIds
            queryBuilder.append(" rules = rulesrmMap.rule");

            StringBuilder rmIdsList = new StringBuilder();
            // rmIds must not be null, because it is iterated directly with no null check.
            for (Long rmId : rmIds) {
                rmIdsList.append("'").append(rmId).append("',");
            }

            // The RM condition is added only when ids were given. An empty list leaves just the
            // join, so every state 1 rule that has any RM mapping is returned.
            if (rmIdsList.length() > 0) {
                queryBuilder.append(" and rulesrmMap.rm.rmId in ( ");
                queryBuilder.append(rmIdsList.substring(0, rmIdsList.lastIndexOf(","))).append(" ) ");
            }

            queryBuilder.append(" ORDER BY lower(rules.name)");
            Query query = this.getSession().createQuery(queryBuilder.toString());

            recordingRules = (List<RecordingRules>) query.list();
        } catch (RuntimeException ex) {
            log.error("Error while fetching recording rules", ex);
            throw ex;
        }
        return recordingRules;
    }

    // TODO Refer Java Docs Best Practices
    public void persist(final RecordingRules transientInstance) {
        RecordingRulesDao.log.debug("persisting RecordingRules instance");
        try {
            // persist makes the transient instance managed. The insert is written when the session
            // flushes, not necessarily here.
            this.getSession().persist(transientInstance);
            RecordingRulesDao.log.debug("persist successful");
        } catch (RuntimeException re) {
            RecordingRulesDao.log.error("persist failed", re);
            throw re;
        }
    }

    public void attachDirty(final RecordingRules instance) {
        RecordingRulesDao.log.debug("attaching dirty RecordingRules instance");
        try {
            // saveOrUpdate inserts or updates depending on whether Hibernate sees the instance as
            // new, and re-attaches it to the session.
            this.getSession().saveOrUpdate(instance);
            RecordingRulesDao.log.debug("attach successful");
        } catch (RuntimeException re) {
            RecordingRulesDao.log.error("attach failed", re);
            throw re;
        }
    }

    public void attachClean(final RecordingRules instance) {
        RecordingRulesDao.log.debug("attaching clean RecordingRules instance");
        try {
            // Locking with LockMode.NONE re-attaches a detached instance to the session without a
            // version check and without reading the database.
            this.getSession().lock(instance, LockMode.NONE);
            RecordingRulesDao.log.debug("attach successful");
        } catch (RuntimeException re) {
            RecordingRulesDao.log.error("attach failed", re);
            throw re;
        }
    }

    /**
     * <b>delete</b> This API is used to mark the Rule as Deleted in the system. It won't delete the entry in DB.
     * 
     * @param persistentInstance Recording Rule persisted instance
     */
    public void delete(final RecordingRules persistentInstance) {
        RecordingRulesDao.log.debug("deleting RecordingRules instance");
        try {
            // Just mark Recording Rule as deleted in state column instead of
            // deleting the row
            String query = "update RecordingRules set state=:newState where ruleId= :oldRuleId";
            // A bulk HQL update sets the state to 2 for this rule id and leaves the row in place.
            // Bulk updates go around the session, so the passed instance and any cached copy keep
            // their old state value in memory.
            this.getSession().createQuery(query) //
                .setInteger("newState", 2) //
                .setLong("oldRuleId", persistentInstance.getRuleId()) //
                .executeUpdate();
            RecordingRulesDao.log.debug("delete successful");
        } catch (RuntimeException re) {
            RecordingRulesDao.log.error("delete failed", re);
            throw re;
        }
    }

    public RecordingRules merge(final RecordingRules detachedInstance) {
        RecordingRulesDao.log.debug("merging RecordingRules instance");
        try {
            // merge copies the detached state onto a managed instance and returns that instance.
            // Callers must keep working with the return value, not the argument.
            RecordingRules result = (RecordingRules) this.getSession().merge(detachedInstance);
            RecordingRulesDao.log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            RecordingRulesDao.log.error("merge failed", re);
            throw re;
        }
    }

    /**
     * Given a recording rule Id this method is used to return the rule details.
     * 
     * @param id Recording Rule Id
     * @return {@link RecordingRules} object.
     */
    public RecordingRules findById(final java.lang.Long id) {
        RecordingRulesDao.log.debug("getting RecordingRules instance with id: " + id);
        try {
            // Session.get returns null when no row has this id, and the null is passed back to the
            // caller.
            RecordingRules instance =
                (RecordingRules) this.getSession().get(RecordingRules.class.getName(), id);
            if (instance == null) {
                RecordingRulesDao.log.debug("get successful, no instance found");
            } else {
                RecordingRulesDao.log.debug("get successful, instance found");
            }
            return instance;
        } catch (RuntimeException re) {
            RecordingRulesDao.log.error("get failed", re);
            throw re;
        }
    }

    public List<RecordingRules> findByExample(final RecordingRules instance) {
        RecordingRulesDao.log.debug("finding RecordingRules instance by example");
        try {
            // Hibernate's Example leaves out null-valued properties and the identifier, so only
            // the properties set on the probe instance act as equality filters.
            List<RecordingRules> results =
                this.getSession().createCriteria(RecordingRules.class.getName()).add(Example.create(
                    instance)).list();
            RecordingRulesDao.log.debug("find by example successful, result size: " + results.size());
            return results;
        } catch (RuntimeException re) {
            RecordingRulesDao.log.error("find by example failed", re);
            throw re;
        }
    }

    /**
     * This method is used to list all the non-auto approve recording rules for the given managed rms.
     * 
     * @param rmIds List<Long> managed rms.
     * @return List<{@link OptionItem}>, RecordingRules Id and Rule names which are non auto approve.
     */
    public List<OptionItem> listNonAutoApproveRecRulesSummary(List<Long> rmIds) {
        List<OptionItem> rulesOptions = new ArrayList<OptionItem>();
        // A null or empty RM list returns an empty list without querying.
        if (rmIds != null && !rmIds.isEmpty()) {

            StringBuilder queryBuilder = new StringBuilder();
            // The HQL constructor expression creates one OptionItem(ruleId, name) per row.
            // Distinct removes repeats that come from a rule being mapped to several of the given
            // RMs.
            queryBuilder.append("select distinct").append(" new ").append(OptionItem.class.getName()) //
                .append("(r.ruleId, r.name) from RecordingRules as r, RecRulesRmMap rulesrmMap where r.autoApprove is ").append(Boolean.FALSE) //
                .append(" and r.state=").append(1); // Only active   
            queryBuilder.append(" and "); // Rule query condition with user's rmId   
            queryBuilder.append(" r = rulesrmMap.rule and rulesrmMap.rm.rmId in ( ");
            StringBuilder rmIdsList = new StringBuilder();
            for (Long rmId : rmIds) {
                rmIdsList.append("'").append(rmId).append("',");
            }
            queryBuilder.append(rmIdsList.substring(0, rmIdsList.lastIndexOf(","))).append(" ) ");

            queryBuilder.append(" ORDER BY lower(r.name)");

            Query listRecRulesSummaryQuery = this.getSession().createQuery(queryBuilder.toString());

            rulesOptions = listRecRulesSummaryQuery.list();
        }
        return rulesOptions;
    }

    /**
     * Returns the list of rule's that corresponds to search criteria.
     * 
     * @param form approve recording form.
     * @param userRmIds user's Rm id.
     * @param paginationInfo sort criteria.
     * @return list of {@link RulesRecordingSummary}
     */
    public List<RulesRecordingSummary> searchRecording(final ApproveRecordingForm form, final List<Long> userRmIds,
        final PaginationInfo paginationInfo) {
        // Pulls the page size, starting index and sort settings out of paginationInfo and hands
        // them to one of two JDBC searches.
        final int resultPerPage = paginationInfo.getResultsPerPage();
        final int resultStartIndex = paginationInfo.getResultStartingIndex();
        final String sortCriteria = paginationInfo.getSortCriterion();
        final SortOrderEnum sortDirection = paginationInfo.getSortDirection();

        List<RulesRecordingSummary> rulesRecSummaryList = null;
        final String searchType = form.getSearchType();

        // A search type of ruleSearch goes to the rule or equipment quick search, and any other
        // value goes to the detailed filter search. The form's search type must not be null.
        if (searchType.equals("ruleSearch")) {
            rulesRecSummaryList =
                this.searchRecordingRuleSearch(form, userRmIds, resultPerPage, resultStartIndex, sortCriteria, sortDirection);
        } else {
            rulesRecSummaryList =
                this.searchRecordingDetailSearch(form, userRmIds, resultPerPage, resultStartIndex, sortCriteria, sortDirection);
        }
        return rulesRecSummaryList;
    }

    private List<RulesRecordingSummary> searchRecordingRuleSearch(final ApproveRecordingForm form, final List<Long> userRmIds,
        final int resultPerPage, final int resultStartIndex, final String sortCriteria, final SortOrderEnum sortDirection) {

        final List<RulesRecordingSummary> rulesRecSummaryList = new ArrayList<RulesRecordingSummary>();

        // doWork gives the callback the session's JDBC connection. The results are copied into a
        // final list, because the anonymous class cannot assign to the outer local variable.
        this.getSession().doWork(new Work() {
            public void execute(Connection conn) throws SQLException {
                try {
                    List<RulesRecordingSummary> resultList =
                        RecordingRulesDao.this.searchRecordingRuleSearchInternal(conn, form, userRmIds, resultPerPage, resultStartIndex,
                            sortCriteria, sortDirection);
                    rulesRecSummaryList.addAll(resultList);
                } catch (SQLException sqlEx) {
                    // SQL failures are logged as fatal and rethrown. The caller gets Hibernate's
                    // wrapping of the SQLException, not the original checked exception.
                    RecordingRulesDao.log.fatal("Error while retrieving rules recording summary", sqlEx);
                    throw sqlEx;
                }
            }
        });
        return rulesRecSummaryList;
    }

    private List<RulesRecordingSummary> searchRecordingRuleSearchInternal(final Connection conn, final ApproveRecordingForm form, //
        final List<Long> userRmIds, final int resultPerPage, final int resultStartIndex, //
        final String sortCriteria, final SortOrderEnum sortDirection) throws SQLException {
        StringBuilder queryBuilder = new StringBuilder();
        // qsRules selects the branch that uses rec_rules_view and the chosen rule ids. Any other
        // quick-search selection uses the equipment branch with the selected right ids.
        if ("qsRules".equals(form.getQuickSearchSelection()))// This means the screen is came from rules search to find recordings
        {
            /* SELECT  *
             FROM ( SELECT a.*, ROWNUM rnum FROM ( th query with order by ) a 
             WHERE ROWNUM <= MAX_ROW )
             WHERE rnum  >= MIN_ROW  order by schedule_start_time start_time;*/
            String[] ruleSelected = form.getRecordingRuleList();
            // If no rules are selected or the user has no RMs, an empty list is returned before
            // any SQL is built.
            if ((ruleSelected.length == 0) || (userRmIds.isEmpty())) {
                return new ArrayList<RulesRecordingSummary>();
            }
            // Oracle ROWNUM paging: the inner query sorts, the middle level numbers the sorted
            // rows as rownum_ and keeps those up to the upper bound, and the outer level drops
            // those at or below the starting index.
            queryBuilder.append("SELECT b.* FROM (select a.*, rownum rownum_ from (");
            queryBuilder.append("select distinct rrv.schedule_id, rrv.schedule_start_time start_time,");
            queryBuilder.append(" rrv.schedule_end_time end_time, rrv.program_title prg_title, rrv.contract_title ctr_title,");
            queryBuilder.append(" rrv.station_call_sign call_sign, pool.pool_id, he.headend_location, he.time_zone, rm.name rm_name from ");
            queryBuilder.append("rec_rules_view rrv, headend he, rm rm, rtc_pool pool where rm.rm_id in (");
            // skipComma puts a comma before every id except the first, so [3, 7] becomes 3,7. The
            // ids are Long values and are appended without quotes.
            boolean skipComma = true;
            for (Long userRmId : userRmIds) {
                if (skipComma) {
                    skipComma = false;
                } else {
                    queryBuilder.append(",");
                }
                queryBuilder.append(userRmId);
            }
            // Restricts the rows to RMs that are not flagged as deleted, and joins headend, RM,
            // view rows and pool on their shared ids.
            queryBuilder.append(") and rm.is_Deleted=0 and he.headend_id = rm.headend_id and ");
            queryBuilder.append("he.headend_id = rrv.headend_id and rrv.rm_id = rm.rm_id and pool.rm_id = rm.rm_id and rrv.rule_id in (");

            for (int i = 0; i < ruleSelected.length; i++) {
                if (i != 0) {
                    queryBuilder.append(",");
                }
                String ruleId = ruleSelected[i];
                // Each selected rule id is parsed with Long.parseLong before it is appended, so a
                // non-numeric entry throws NumberFormatException instead of reaching the SQL.
                queryBuilder.append(Long.parseLong(ruleId));
            }
            queryBuilder.append(") ");

            // The lower start-time bound comes from CommonUtils.getDefaultCaledar and is skipped
            // when that returns null. The text is the formatted date-time, a space and the zone
            // id, read back by to_timestamp_tz with a region format mask.
            Calendar startDate = CommonUtils.getDefaultCaledar();
            if (null != startDate) {
                queryBuilder.append(" and rrv.schedule_start_time >=  to_timestamp_tz('").append(CommonUtils.formatCalendarDateTime(startDate)).append(
                    " ").append(startDate.getTimeZone().getID()).append("'").append(", ").append(" 'mm-dd-yyyy hh24:mi:ss tzr') ");
            }
            // The ORDER BY goes on the innermost query, so ROWNUM numbers rows in sorted order. It
            // is repeated on the outer query, because the outer selection does not carry that
            // order forward on its own.
            String sortOption = getSortOptionSQL(sortCriteria, sortDirection);
            queryBuilder.append(sortOption); //oder by the sort option.  

            // The first placeholder is the upper row bound, bound later as starting index plus
            // page size.
            queryBuilder.append(") a where rownum <= ?) b "); //Max Boudry
            // The second placeholder is the starting index. The strict greater-than keeps rows
            // after it, so an index of 0 starts at the first row.
            queryBuilder.append(" where rownum_ > ?"); // Min Boundary
            queryBuilder.append(sortOption);
        } else
        //THis means the request comes from equipment search screen to find recordings for
        //the selected equipments.           
        {
            // Finds recordable schedules under the selected rights, in active contracts, on
            // stations in the RM lineup, and on RMs that are not deleted and belong to the user.
            long[] rightsSelected = form.getSelectedRights();

            /*SELECT  *
             FROM ( SELECT a.*, ROWNUM rnum FROM ( your query goes here, * with order by ) a 
             WHERE ROWNUM <= MAX_ROW )
             WHERE rnum  >= MIN_ROW;*/
            queryBuilder
                .append("SELECT b.* FROM (select a.*, rownum rownum_ from (select distinct s.schedule_id, s.start_time, s.end_time,");
            queryBuilder
                .append(" p.title prg_title, st.call_sign, he.headend_id, he.headend_location, he.time_zone, rm.name rm_name, ");
            queryBuilder.append("c.title ctr_title, pool.pool_id ");
            queryBuilder.append("from recordable_rights_map rrm, right r, rtc_pool pool, contract c, schedule s, ");
            queryBuilder.append("program p, station st, headend he, rm_lineup rml, rm rm where rm.rm_id in (");
            boolean skipComma = true;
            for (Long userRmId : userRmIds) {
                if (skipComma) {
                    skipComma = false;
                } else {
                    queryBuilder.append(",");
                }
                queryBuilder.append(userRmId);
            }
            // The right state and the contract status must both be 1. Right, pool and RM are tied
            // together through recordable_rights_map.
            queryBuilder.append(") and r.right_id = rrm.right_id AND pool.rm_id = rrm.rm_id AND rrm.rm_id = rm.rm_id AND r.state = ").append(
                1);
            queryBuilder.append(" AND c.status = ").append(1);
            queryBuilder.append(" AND r.contract_id = c.contract_id AND rm.is_deleted = 0 ");
            queryBuilder.append("AND p.program_id = s.program_id AND st.station_id = s.station_id AND he.headend_id = rm.headend_id ");
            queryBuilder.append("AND s.recordable = 1 AND s.schedule_id = rrm.schedule_id AND rml.rm_id = rm.rm_id ");
            // NOT EXISTS leaves out any schedule that already has a recording in the same pool
            // with a status other than 1.
            queryBuilder.append("AND rml.station_id = s.station_id AND NOT EXISTS (SELECT 1 FROM recording rec WHERE ");
            queryBuilder.append("rec.schedule_id = s.schedule_id AND rec.pool_id = pool.pool_id AND rec.status <> 1 ");
            queryBuilder.append(") ");

            // The selected right ids are long primitives and are appended as numbers, separated by
            // commas.
            queryBuilder.append(" AND r.right_id in ( ");
            for (int i = 0; i < rightsSelected.length; i++) {
                if (i != 0) {
                    queryBuilder.append(",");
                }
                long rightId = rightsSelected[i];
                queryBuilder.append(rightId);
            }
            queryBuilder.append(") ");
            Calendar startDate = CommonUtils.getDefaultCaledar();
            if (null != startDate) {
                queryBuilder.append(" and s.start_time >=  to_timestamp_tz('").append(CommonUtils.formatCalendarDateTime(startDate)).append(
                    " ").append(startDate.getTimeZone().getID()).append("'").append(", ").append(" 'mm-dd-yyyy hh24:mi:ss tzr') ");
            }
            String sortOption = getSortOptionSQL(sortCriteria, sortDirection);
            queryBuilder.append(sortOption); //oder by the sort option.     

            queryBuilder.append(") a where rownum <= ?) b "); //Max Boudry
            queryBuilder.append(" where rownum_ > ?"); // Min Boundary
            queryBuilder.append(sortOption);
        }

        PreparedStatement ruleRecordingPstmt = null;
        ResultSet ruleRecResultSet = null;
        try {
            ruleRecordingPstmt = conn.prepareStatement(queryBuilder.toString());

            // Binds the two page bounds. For example, a starting index of 20 and a page size of 10
            // bind 30 and 20, which returns rownum_ 21 to 30.
            ruleRecordingPstmt.setInt(1, (resultStartIndex + resultPerPage)); //Max boundry
            ruleRecordingPstmt.setInt(2, resultStartIndex);
            ruleRecResultSet = ruleRecordingPstmt.executeQuery();
            // The rows are turned into summaries. Rows for the same schedule and pool are merged
            // into one summary, so the page's rows and its summaries need not match one to one.
            List<RulesRecordingSummary> ruleRecSummaryList = this.createRulesRecordingSummaryList(ruleRecResultSet);
            return ruleRecSummaryList;
        } catch (SQLException sqlEx) {
            throw sqlEx;
        } finally {
            // The result set and the statement are closed whether the query succeeds or fails. The
            // connection belongs to the session and stays open.
            DBUtils.close(ruleRecResultSet, ruleRecordingPstmt);
        }
    }

    private List<RulesRecordingSummary> searchRecordingDetailSearch(final ApproveRecordingForm form, final List<Long> userRmIds,
        final int resultPerPage, final int resultStartIndex, final String sortCriteria, final SortOrderEnum sortDirection) {
        final List<RulesRecordingSummary> rulesRecSummaryList = new ArrayList<RulesRecordingSummary>();

        this.getSession().doWork(new Work() {
            public void execute(Connection conn) throws SQLException {
                try {
                    List<RulesRecordingSummary> resultList =
                        RecordingRulesDao.this.searchRecordingDetailSearchInternal(conn, form, userRmIds, resultPerPage, resultStartIndex,
                            sortCriteria, sortDirection);
                    rulesRecSummaryList.addAll(resultList);
                } catch (SQLException sqlEx) {
                    RecordingRulesDao.log.fatal("Error while retrieving rules recording summary", sqlEx);
                    throw sqlEx;
                }
            }
        });
        return rulesRecSummaryList;
    }

    private List<RulesRecordingSummary> searchRecordingDetailSearchInternal(final Connection conn, final ApproveRecordingForm form, //
        final List<Long> userRmIds, final int resultPerPage, final int resultStartIndex, //
        final String sortCriteria, final SortOrderEnum sortDirection) throws SQLException {
        StringBuilder queryBuilder = new StringBuilder();
        // SELECT  * FROM ( SELECT a.*, ROWNUM rnum FROM ( th query with order by ) a WHERE ROWNUM <= MAX_ROW ) WHERE rnum  >= MIN_ROW; 

        //THis means the request comes from equipment search screen to find recordings for
        //the selected equipments.         
        if (userRmIds.isEmpty()) {
            return new ArrayList<RulesRecordingSummary>();
        }
        // Uses the same base query as the equipment quick search, but without a right-id list. The
        // form's filters from applyRecordingSearchCondition narrow it instead.
        queryBuilder.append("SELECT b.* FROM (select a.*, rownum rownum_ from (select distinct s.schedule_id, ");
        queryBuilder
            .append("s.start_time, s.end_time, p.title prg_title, st.call_sign, he.headend_id, he.headend_location, he.time_zone, ");
        queryBuilder.append("rm.name rm_name, c.title ctr_title, pool.pool_id ");
        queryBuilder.append("from recordable_rights_map rrm, right r, rtc_pool pool, contract c, schedule s, program p, ");
        queryBuilder.append("station st, headend he, rm_lineup rml, rm rm where rm.rm_id in (");
        boolean skipComma = true;
        for (Long userRmId : userRmIds) {
            if (skipComma) {
                skipComma = false;
            } else {
                queryBuilder.append(",");
            }
            queryBuilder.append(userRmId);
        }
        queryBuilder.append(") and r.right_id = rrm.right_id AND pool.rm_id = rrm.rm_id AND rrm.rm_id = rm.rm_id AND r.state = ").append(
            1);
        queryBuilder.append(" AND c.status = ").append(1);
        queryBuilder.append(" AND r.contract_id = c.contract_id AND rm.is_deleted = 0 ");
        queryBuilder.append("AND p.program_id = s.program_id AND st.station_id = s.station_id AND he.headend_id = rm.headend_id ");
        queryBuilder.append("AND s.recordable = 1 AND s.schedule_id = rrm.schedule_id AND rml.rm_id = rm.rm_id ");
        queryBuilder.append("AND rml.station_id = s.station_id AND NOT EXISTS (SELECT 1 FROM recording rec WHERE ");
        queryBuilder.append("rec.schedule_id = s.schedule_id AND rec.pool_id = pool.pool_id AND rec.status <> 1 ");
        queryBuilder.append(") ");
        // Appends channel, program, series, HD, repeat, live, weekday, date-range and time-of-day
        // conditions, each beginning with " and ".
        String searchCondition = applyRecordingSearchCondition(form);
        queryBuilder.append(searchCondition);

        String sortOption = getSortOptionSQL(sortCriteria, sortDirection);
        queryBuilder.append(sortOption); //oder by the sort option.     

        queryBuilder.append(") a where rownum <= ?) b "); //Max Boudry
        queryBuilder.append(" where rownum_ > ?"); // Min Boundary
        // The sort is repeated on the outer query for the same reason as in the rule search: the
        // inner ORDER BY only fixes which rows are in the page.
        queryBuilder.append(sortOption);

        PreparedStatement ruleRecordingPstmt = null;
        ResultSet ruleRecResultSet = null;
        try {
            ruleRecordingPstmt = conn.prepareStatement(queryBuilder.toString());

            ruleRecordingPstmt.setInt(1, (resultStartIndex + resultPerPage)); //Max boundry
            ruleRecordingPstmt.setInt(2, resultStartIndex);
            ruleRecResultSet = ruleRecordingPstmt.executeQuery();
            List<RulesRecordingSummary> ruleRecSummaryList = this.createRulesRecordingSummaryList(ruleRecResultSet);
            return ruleRecSummaryList;
        } catch (SQLException sqlEx) {
            throw sqlEx;
        } finally {
            DBUtils.close(ruleRecResultSet, ruleRecordingPstmt);
        }
    }

    private String getSortOptionSQL(String sortCriteria, SortOrderEnum sortDirection) {
        // Maps the sort names used by the UI to column aliases in the paged queries. A null
        // criterion gives start_time ascending, and an unrecognised one also gives start_time.
        String sortOption = " order by start_time "; //by default
        if (null != sortCriteria) {
            if (sortCriteria.equals("title")) {
                sortOption = " order by prg_title ";
            } else if (sortCriteria.equals("channel")) {
                sortOption = " order by call_sign ";
            } else if (sortCriteria.equals("guideRegion")) {
                sortOption = " order by headend_location ";
            } else if (sortCriteria.equals("startTime")) {
                sortOption = " order by start_time ";
            } else if (sortCriteria.equals("endTime")) {
                sortOption = " order by end_time ";
            } else if (sortCriteria.equals("headend_location")) {
                sortOption = " order by headend_location ";
            }
            // Descending order is added only when a criterion is present. For example, channel
            // with DESCENDING gives " order by call_sign  desc ", while a null criterion stays
            // ascending whatever the direction.
            if (sortDirection == SortOrderEnum.DESCENDING) {
                sortOption = sortOption + " desc ";
            }
        }
        return sortOption;
    }

    /**
     * Get recording count for the selected rules/equipment.
     * 
     * @param form strut form.
     * @param userRmIds user's rm id's.
     * @return count of the records.
     */
    public int getRecordingCount(final ApproveRecordingForm form, List<Long> userRmIds) {
        // Builds a count query that mirrors one of the three searches. Each count wraps SELECT
        // DISTINCT schedule_id, pool_id, the same key that createRulesRecordingSummaryList merges
        // rows on, so the total matches the number of summaries and not raw rows.
        StringBuilder queryBuilder = new StringBuilder();
        String searchType = form.getSearchType();
        // A user with no RMs returns 0 before any SQL is built.
        if (userRmIds.isEmpty()) {
            return 0;
        }
        // The branches follow searchRecording: ruleSearch with qsRules counts view rows for the
        // selected rules, ruleSearch otherwise counts the equipment search, and any other type
        // counts the detailed search.
        if (searchType.equals("ruleSearch")) {
            if ("qsRules".equals(form.getQuickSearchSelection()))//Quick Search - Selected RR 
            {
                String[] ruleSelected = form.getRecordingRuleList();
                if (ruleSelected.length == 0) {
                    return 0;
                }

                // The rule count joins only the view and RM. The headend and pool joins of the
                // paged rule query are not part of it.
                queryBuilder
                    .append("select count(1) from (select distinct rrv.schedule_id, rrv.pool_id from rec_rules_view rrv, rm rm ");
                queryBuilder.append(" where rm.rm_id in (");
                boolean skipComma = true;
                for (Long userRmId : userRmIds) {
                    if (skipComma) {
                        skipComma = false;
                    } else {
                        queryBuilder.append(",");
                    }
                    queryBuilder.append(userRmId);
                }
                queryBuilder.append(") and rm.rm_id = rrv.rm_id and rm.is_Deleted=0 and rrv.rule_id in (");
                for (int i = 0; i < ruleSelected.length; i++) {
                    if (i != 0) {
                        queryBuilder.append(",");
                    }
                    String ruleId = ruleSelected[i];
                    queryBuilder.append(Long.parseLong(ruleId));
                }

                Calendar startDate = CommonUtils.getDefaultCaledar();
                // This branch always adds the start-time bound from the default calendar. The
                // paged rule query adds that bound only when the calendar is not null.
                queryBuilder.append(") and rrv.schedule_start_time >= to_timestamp_tz('").append(
                    CommonUtils.formatCalendarDateTime(startDate)) //
                    .append(" ").append(startDate.getTimeZone().getID()).append("' , ").append(" 'mm-dd-yyyy hh24:mi:ss tzr') ") //
                    .append(") rrv_count");
            } else // Quick Search - Selected Equipment  
            {
                long[] rightSelected = form.getSelectedRights();
                if (rightSelected.length == 0) {
                    return 0;
                }

                // Repeats the joins, status filters and NOT EXISTS of the equipment quick search,
                // but selects only the distinct schedule and pool pair for counting.
                queryBuilder
                    .append("select count(1) from (select distinct s.schedule_id, pool.pool_id from recordable_rights_map rrm, right r, rtc_pool pool, ");
                queryBuilder
                    .append("contract c, schedule s, program p, station st, headend he, rm_lineup rml, rm rm where rm.rm_id in (");
                boolean skipComma = true;
                for (Long userRmId : userRmIds) {
                    if (skipComma) {
                        skipComma = false;
                    } else {
                        queryBuilder.append(",");
                    }
                    queryBuilder.append(userRmId);
                }
                queryBuilder.append(") and r.right_id = rrm.right_id AND pool.rm_id = rrm.rm_id AND rrm.rm_id = rm.rm_id AND r.state = ")
                    .append(1).append(" AND c.status = ").append(1);
                queryBuilder.append(" AND r.contract_id = c.contract_id AND rm.is_deleted = 0 ");
                queryBuilder.append("AND p.program_id = s.program_id AND st.station_id = s.station_id ");
                queryBuilder.append("AND he.headend_id = rm.headend_id AND s.recordable = 1 AND s.schedule_id = rrm.schedule_id AND rml.rm_id = rm.rm_id ");
                queryBuilder
                    .append("AND rml.station_id = s.station_id AND NOT EXISTS (SELECT 1 FROM recording rec WHERE ");
                queryBuilder
                    .append("rec.schedule_id = s.schedule_id AND rec.pool_id = pool.pool_id AND rec.status <> 1 ) ");
                queryBuilder.append(" AND r.right_id in ( ");
                for (int i = 0; i < rightSelected.length; i++) {
                    if (i != 0) {
                        queryBuilder.append(",");
                    }
                    long rightId = rightSelected[i];
                    queryBuilder.append(rightId);
                }
                queryBuilder.append(") ");
                Calendar startDate = CommonUtils.getDefaultCaledar();
                if (null != startDate) {
                    queryBuilder.append(" and s.start_time >=  ");
                    queryBuilder.append("  to_timestamp_tz('").append(CommonUtils.formatCalendarDateTime(startDate)).append(" ").append(
                        startDate.getTimeZone().getID()).append("'").append(", ").append(" 'mm-dd-yyyy hh24:mi:ss tzr') ");
                }

                queryBuilder.append(") rrv_count");
            }
        } else {

            //select count (1) from (your query goes here) approve_recording; 
            queryBuilder
                .append("SELECT COUNT(1) from (select distinct s.schedule_id, pool.pool_id from recordable_rights_map rrm, right r, rtc_pool pool, ");
            queryBuilder
                .append("contract c, schedule s, program p, station st, headend he, rm_lineup rml, rm rm where rm.rm_id in (");
            boolean skipComma = true;
            for (Long userRmId : userRmIds) {
                if (skipComma) {
                    skipComma = false;
                } else {
                    queryBuilder.append(",");
                }
                queryBuilder.append(userRmId);
            }
            queryBuilder.append(") and r.right_id = rrm.right_id AND pool.rm_id = rrm.rm_id AND rrm.rm_id = rm.rm_id AND r.state = ")
                .append(1).append(" AND c.status = ").append(1);
            queryBuilder.append(" AND r.contract_id = c.contract_id AND rm.is_deleted = 0 ");
            queryBuilder.append("AND p.program_id = s.program_id AND st.station_id = s.station_id ");
            queryBuilder.append("AND he.headend_id = rm.headend_id AND s.recordable = 1 AND s.schedule_id = rrm.schedule_id AND rml.rm_id = rm.rm_id ");
            queryBuilder.append("AND rml.station_id = s.station_id AND NOT EXISTS (SELECT 1 FROM recording rec WHERE ");
            queryBuilder.append("rec.schedule_id = s.schedule_id AND rec.pool_id = pool.pool_id AND rec.status <> 1 ) ");
            // Uses the same filter builder as searchRecordingDetailSearchInternal, so the detailed
            // count and the detailed page apply the same conditions.
            String searchCondition = applyRecordingSearchCondition(form);
            queryBuilder.append(searchCondition);
            queryBuilder.append(" ) approve_recording ");
        }

        // The StringBuilder carries the count out of the anonymous Work class, which cannot assign
        // to an outer local. It is parsed back to int after doWork returns.
        final StringBuilder countValue = new StringBuilder();
        this.getSession().doWork(new Work() {
            public void execute(Connection conn) throws SQLException {
                countValue.append(RecordingRulesDao.this.getRecordingCount(conn, form, queryBuilder.toString()));
            }
        });
        return Integer.parseInt(countValue.toString());
    }

    private int getRecordingCount(Connection conn, final ApproveRecordingForm form, String queryString) throws SQLException {
        PreparedStatement scheduleCountPstmt = null;
        ResultSet rs = null;
        try {
            scheduleCountPstmt = conn.prepareStatement(queryString);
            rs = scheduleCountPstmt.executeQuery();
            // An empty result gives 0. A COUNT query normally returns one row, so in practice the
            // first column is read.
            if (!rs.next()) {
                return 0;
            }
            return rs.getInt(1);
        } catch (SQLException sqlEx) {
            log.fatal("Error while retrieving rules recording summary count", sqlEx);
            throw sqlEx;
        } finally {
            DBUtils.close(rs, scheduleCountPstmt);
        }
    }

    /**
     * Build the search filter conditions of the approve recording form for the recordings select.
     * 
     * @param form Approve recording form .
     * @return sql condition string
     */
    private String applyRecordingSearchCondition(ApproveRecordingForm form) {
        // Returns a string of SQL conditions over the schedule alias s and the headend alias he,
        // each starting with " and ". It is empty only if no optional filter applies, but a
        // start-time bound is always added further down.
        StringBuilder queryBuilder = new StringBuilder();
        //apply chennel filter.
        String channelIdCommsSeparated = form.getChannelIdsCommaSeparated(); //'EPIXHITS','HBOEAST'
        if (StringUtils.isNotEmpty(channelIdCommsSeparated)) {
            queryBuilder.append(" and s.station_id in (");
            // The channel ids are split on commas, and each piece is passed through escapeSql and
            // wrapped in single quotes. For example, A,B becomes 'A','B'.
            String[] channelIdArray = channelIdCommsSeparated.split(",");
            for (int i = 0; i < channelIdArray.length; i++) {
                String channelId = channelIdArray[i];
                queryBuilder.append("'").append(StringEscapeUtils.escapeSql(channelId)).append("'");
                if (i != channelIdArray.length - 1) {
                    queryBuilder.append(",");
                }
            }
            queryBuilder.append(") ");
        }

        queryBuilder.append(getProgramAndSeriesCondition(form));

        String hdOption = form.getHd();
        // An empty HD option adds no filter, Y filters on 'Y', and any other non-empty value
        // filters on 'N'. getHd must not return null. The repeat option below works the same way.
        if (!hdOption.equals("")) {
            if (hdOption.equals("Y")) {
                queryBuilder.append(" and upper(s.hd_tv) = 'Y' ");
            } else {
                queryBuilder.append(" and upper(s.hd_tv) = 'N' ");
            }
        }

        String repeatOption = form.getRepeat();
        if (!repeatOption.equals("")) {
            if (repeatOption.equals("Y")) {
                queryBuilder.append(" and upper(s.repeat) = 'Y' ");
            } else {
                queryBuilder.append(" and upper(s.repeat) = 'N' ");
            }
        }

        String liveOption = form.getLive();
        if (!liveOption.equals("")) {
            // Live keeps schedules whose live_tape_delay is LIVE, ignoring case. Any other
            // non-empty value keeps schedules whose value is not LIVE.
            if (liveOption.equals("Live")) {
                queryBuilder.append(" and upper(s.live_tape_delay) = 'LIVE' ");
            } else {
                queryBuilder.append(" and upper(s.live_tape_delay) <> 'LIVE' ");
            }
        }

        String[] dayOfWeekArray = form.getDayOfWeek(); //SUNDAY,MONDAY,TUESDAY,SATURDAY
        //select * from schedule s where TRIM(to_char(s.start_time at time zone '(GMT-06:00) Illinois/Chicago','DAY')) in ('SUNDAY')
        if ((dayOfWeekArray != null) && !(dayOfWeekArray.length == 0) && !ArrayUtils.contains(dayOfWeekArray, "SUNDAY,MONDAY,TUESDAY,WEDNESDAY,THURSDAY,FRIDAY,SATURDAY")) {
            // Each schedule's start is converted to its headend's time zone, and the day name is
            // compared with the chosen days. The filter is skipped when no days are chosen or when
            // the array holds the single entry listing all seven days.
            queryBuilder.append(" and TRIM(to_char(CAST(s.start_time AS TIMESTAMP WITH TIME ZONE) at time zone to_char(he.time_zone),'DAY')) in (");
            for (int i = 0; i < dayOfWeekArray.length; i++) {
                String programId = dayOfWeekArray[i];
                queryBuilder.append("'").append(StringEscapeUtils.escapeSql(programId)).append("'");
                if (i != dayOfWeekArray.length - 1) {
                    queryBuilder.append(",");
                }
            }
            queryBuilder.append(") ");
        }

        Calendar startDate = form.getDateTimeRangeModel().getStartDateTime();
        Calendar endDate = form.getDateTimeRangeModel().getEndDateTime();

        // The form's start date is used only when it is later than now. A null or past start falls
        // back to the default calendar, so the search never goes back before that bound.
        if ((startDate != null) && startDate.after(Calendar.getInstance())) {
            queryBuilder.append(" and s.start_time >=  to_timestamp_tz('").append(CommonUtils.formatCalendarDateTime(startDate)).append(" ").append(
                startDate.getTimeZone().getID()).append("'").append(", ").append(" 'mm-dd-yyyy hh24:mi:ss tzr') ");
        } else {
            queryBuilder.append(" and s.start_time >=  to_timestamp_tz('").append(
                CommonUtils.formatCalendarDateTime(CommonUtils.getDefaultCaledar())).append(" ").append(
                CommonUtils.getDefaultCaledar().getTimeZone().getID()).append("'").append(
                ", 'mm-dd-yyyy hh24:mi:ss tzr') ");
        }
        // The end bound applies to the schedule's end time, not its start, and is left out when no
        // end date is given.
        if (endDate != null) {
            queryBuilder.append(" and s.end_time <=  ");
            queryBuilder.append("  to_timestamp_tz('").append(CommonUtils.formatCalendarDateTime(endDate)).append(" ").append(
                endDate.getTimeZone().getID()).append("'").append(", ").append(" 'mm-dd-yyyy hh24:mi:ss tzr') ");

        }

        // The time-of-day conditions are written straight into the same builder and are added
        // last.
        applyTimeOfDaySearchCondition(form, queryBuilder);
        return queryBuilder.toString();
    }

    private void applyTimeOfDaySearchCondition(ApproveRecordingForm form, StringBuilder queryBuilder) {
        // Each of the four form fields is trimmed, so the getters must not return null.
        String startTimeOfDayHours = form.getStartTimeOfDayHours().trim();
        String endTimeOfDayHours = form.getEndTimeOfDayHours().trim();
        String startTimeOfDayMinutes = form.getStartTimeOfDayMinutes().trim();
        String endTimeOfDayMinutes = form.getEndTimeOfDayMinutes().trim();

        // add a 0 for single digit hour and minute values
        if (StringUtils.isNotBlank(startTimeOfDayHours) && (startTimeOfDayHours.length() == 1)) {
            // Single-digit values get a leading zero, so hour 9 and minute 5 become 09 and 05,
            // which join to 0905 and parse as the number 905.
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

        //select * from recording r where to_char(r.actual_start_time at time zone (he.time_zone,'hh24mi:ss') >= 1528
        //and to_char(r.actual_start_time at time zone (he.time_zone,'hh24mi:ss') <= 1900 
        if (StringUtils.isNotBlank(startTimeOfDayHours)) {
            // The start time, shifted to the headend zone and formatted as hh24mi, is compared
            // against the parsed number. For example, 905 keeps schedules starting at 09:05 or
            // later.
            queryBuilder.append(" and to_char(CAST(s.start_time AS TIMESTAMP WITH TIME ZONE) at time zone to_char(he.time_zone),'hh24mi') >= ").append(
                Integer.parseInt(startTimeOfDayHours + startTimeOfDayMinutes)).append(" ");
        }
        if (StringUtils.isNotBlank(endTimeOfDayHours)) {
            queryBuilder.append(" and to_char(CAST(s.end_time AS TIMESTAMP WITH TIME ZONE) at time zone to_char(he.time_zone),'hh24mi')  <=  ").append(
                Integer.parseInt(endTimeOfDayHours + endTimeOfDayMinutes)).append(" ");
            // When an end time of day is given, the start and end must also fall on the same
            // weekday in the headend zone. Schedules that cross midnight are therefore excluded.
            queryBuilder
                .append("  and to_char(CAST(s.start_time AS TIMESTAMP WITH TIME ZONE) at time zone to_char(he.time_zone),'DAY') = to_char(CAST(s.end_time AS TIMESTAMP WITH TIME ZONE) at time zone to_char(he.time_zone),'DAY') ");
        }
    }

    private List<RulesRecordingSummary> createRulesRecordingSummaryList(ResultSet ruleRecResultSet) throws SQLException {
        // Builds one summary per distinct schedule and pool pair, in result-set order, so the SQL
        // sort order is kept.
        ArrayList<RulesRecordingSummary> rulesRecordingSummaryList = new ArrayList<RulesRecordingSummary>();
        while (ruleRecResultSet.next()) {
            long scheduleId = ruleRecResultSet.getLong("schedule_id");
            String poolId = ruleRecResultSet.getString("pool_id");

            // If a summary for this schedule and pool already exists, only this row's contract
            // title and RM name are added to it, and the row's other columns are ignored.
            RulesRecordingSummary rulesRecSummary = getRulesRecordingSummary(rulesRecordingSummaryList, scheduleId, poolId);
            if (rulesRecSummary != null) {
                rulesRecSummary.appendContractName(ruleRecResultSet.getString("ctr_title"));
                rulesRecSummary.appendRmName(ruleRecResultSet.getString("rm_name"));
                continue;
            }
            try {
                // The first row for a pair sets every field. Both the timestamp and the string
                // form of the start and end columns are passed to
                // CommonUtils.getCalendarWithTimezone, which builds the zoned calendar.
                rulesRecSummary = new RulesRecordingSummary();
                rulesRecSummary.setScheduleId(scheduleId);
                rulesRecSummary.setPoolId(poolId);
                rulesRecSummary.setHeadendTimezone(ruleRecResultSet.getString("time_zone"));
                rulesRecSummary.setGuideRegion(ruleRecResultSet.getString("headend_location"));
                rulesRecSummary.appendRmName(ruleRecResultSet.getString("rm_name"));
                rulesRecSummary.appendContractName(ruleRecResultSet.getString("ctr_title"));
                Timestamp startTimestamp = ruleRecResultSet.getTimestamp("start_time");
                String strStartTime = ruleRecResultSet.getString("start_time");
                rulesRecSummary.setStartDateAndTime(CommonUtils.getCalendarWithTimezone(startTimestamp, strStartTime));
                Timestamp endTimestamp = ruleRecResultSet.getTimestamp("end_time");
                String strEndTime = ruleRecResultSet.getString("end_time");
                rulesRecSummary.setEndDateAndTime(CommonUtils.getCalendarWithTimezone(endTimestamp, strEndTime));
                rulesRecSummary.setChannel(ruleRecResultSet.getString("call_sign"));
                rulesRecSummary.setTitle(ruleRecResultSet.getString("prg_title"));
                rulesRecSummary.setTypeKey("common.Program");
                rulesRecordingSummaryList.add(rulesRecSummary);
            } catch (RCSException e) {
                // If the calendar conversion throws RCSException, the row is logged and skipped,
                // and the summary is not added. A later row for the same pair can then create it.
                log.error("Error while retrive the schedule start and end timings", e);
            }
        }
        return rulesRecordingSummaryList;
    }

    private RulesRecordingSummary getRulesRecordingSummary(ArrayList<RulesRecordingSummary> rulesRecordingSummaryList, long scheduleId,
        String poolId) {
        // A linear search by pool id and schedule id. The list's own poolId must be non-null,
        // because equals is called on it.
        Iterator<RulesRecordingSummary> rulesRecSummaryIterator = rulesRecordingSummaryList.iterator();
        while (rulesRecSummaryIterator.hasNext()) {
            RulesRecordingSummary rulesRecordingSummary = rulesRecSummaryIterator.next();
            String recRulesPoolId = rulesRecordingSummary.getPoolId();
            long rulesRecScheduleId = rulesRecordingSummary.getScheduleId();
            if (recRulesPoolId.equals(poolId) && (rulesRecScheduleId == scheduleId)) {

                return rulesRecordingSummary;
            }
        }
        return null;
    }

    /**
     * return SQL subquery to filter the program and series.
     * @param form approve recording form.
     */
    private String getProgramAndSeriesCondition(ApproveRecordingForm form) {
        // Returns an empty string when neither list is set. With programs only it adds a program
        // IN condition, and with series only it adds an EXISTS against series_program_map.
        StringBuilder queryBuilder = new StringBuilder();
        String programIdCommaSeparated = form.getProgramIdsCommaSeparated(); //'E57343284735','E2092358','E2829343'             
        String seriesIdCommaSeparated = form.getSeriesIdsCommaSeparated(); //'EP00000031'

        if (StringUtils.isNotEmpty(programIdCommaSeparated)) {
            queryBuilder.append(" and "); //(p.program_id in ('E57343284735','E2092358','E2829343')
            if (StringUtils.isNotEmpty(seriesIdCommaSeparated)) {
                // When both lists are set, a parenthesis opens before the program condition and
                // closes after the series condition. This gives " and ( s.program_id in (...)  and
                // exists (...)) )", with both conditions joined by AND.
                queryBuilder.append("(");
            }
            queryBuilder.append(" s.program_id in (");
            String[] programIdArray = programIdCommaSeparated.split(",");
            for (int i = 0; i < programIdArray.length; i++) {
                String programId = programIdArray[i];
                queryBuilder.append("'").append(StringEscapeUtils.escapeSql(programId)).append("'");
                if (i != programIdArray.length - 1) {
                    queryBuilder.append(",");
                }
            }
            queryBuilder.append(") ");
        }

        if (StringUtils.isNotEmpty(seriesIdCommaSeparated)) {
            //select * from schedule s where exists(select 1 from series_program_map spmap where spmap.program_id = s.program_id and 
            //spmap.series_id in ('EP00000031'))
            queryBuilder
                .append(" and exists (select 1 from series_program_map spmap where spmap.program_id = s.program_id and spmap.series_id in (");
            // Series ids are split, escaped and quoted the same way as program ids. For example,
            // S1,S2 becomes 'S1','S2'.
            String[] seriesIdArray = seriesIdCommaSeparated.split(",");
            for (int i = 0; i < seriesIdArray.length; i++) {
                String seriesId = seriesIdArray[i];
                queryBuilder.append("'").append(StringEscapeUtils.escapeSql(seriesId)).append("'");
                if (i != seriesIdArray.length - 1) {
                    queryBuilder.append(",");
                }
            }
            queryBuilder.append(")) ");

            if (StringUtils.isNotEmpty(programIdCommaSeparated)) {
                queryBuilder.append(")");
            }
        }
        return queryBuilder.toString();
    }

    /**
     * This method is used to process the Active rules through the PROCESSTSTV.rulesprocess stored procedure.
     */
    public void processRules() {

        // Runs the stored procedure on the session's JDBC connection. SQL failures are logged as
        // fatal and rethrown from the callback.
        this.getSession().doWork(new Work() {
            public void execute(Connection connection) throws SQLException {
                try {
                    RecordingRulesDao.this.processRulesInternal(connection);
                } catch (SQLException sqlEx) {
                    RecordingRulesDao.log.fatal("Error while executing processRules", sqlEx);
                    throw sqlEx;
                }
            }
        });
    }

    private void processRulesInternal(Connection connection) throws SQLException {
        CallableStatement cstmt = null;
        try {
            // Call the rules processing procedure for the Active rules
            cstmt = connection.prepareCall("call PROCESSTSTV.rulesprocess(?)");
            // The procedure's single IN parameter is the literal RULES.
            cstmt.setString(1, "RULES");
            cstmt.execute();
            DBUtils.close(cstmt);
        } finally {
            // The finally block closes the statement on every path and ignores any SQLException
            // thrown while closing, so a close failure cannot hide an exception from execute.
            try {
                if (cstmt != null)
                    cstmt.close();
            } catch (SQLException sqlException) {
                // this ex can be quitly ignored
            }
        }
    }

    /**
     * This method is used to get the count of Active recording rules which are having auto approve set to true.
     * 
     * @return int
     */
    public int getAutoApproveRuleCount() {
        // Counts the rules with state 1 whose autoApprove is true. HQL count returns a Long, which
        // is narrowed to int.
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder
            .append("select count(r.ruleId) from RecordingRules r where r.autoApprove is true and r.state=")
            .append(1);
        return (int) ((Long) getSession().createQuery(queryBuilder.toString()).iterate().next()).longValue();
    }

    /**
     * This method is used to get the count of Active recording rules.
     * 
     * @return int
     */
    public int getRuleCount() {
        StringBuilder queryBuilder = new StringBuilder();
        // Counts every rule with state 1, whatever its auto-approve setting.
        queryBuilder.append("select count(r.ruleId) from RecordingRules r where r.state=").append(1);
        return (int) ((Long) getSession().createQuery(queryBuilder.toString()).iterate().next()).longValue();
    }
    
    /**
     * This method is used to delete the rule excluded rm map records of the given RM through hibernate.
     * 
     * @param rmId, Id of the RM whose excluded map records are deleted.
     */
    public void deleteExcludedRM(Long rmId) throws Exception
    {
    	try {
    		// A bulk HQL delete that removes every excluded-RM mapping for this RM. The id is
    		// joined into the query text.
    		String query = "delete from RecRulesExcludedRmMap rrmap where rrmap.rm.id = " + rmId;
    
	    	// executeUpdate returns the number of rows affected, which is logged at info level.
	    	// Like all bulk operations, it goes around entities already loaded in the session.
	    	int deletedRows = this.getSession().createQuery(query).executeUpdate();     	
	    		    		   	
	    	log.info("RecRulesExcludedRmMap: Deleted " + deletedRows + " rows.");
		} catch (Exception e) {
			log.fatal("Error deleting ExcludedRmMap for RmId = " + rmId, e);
			// Any exception is logged as fatal and rethrown unchanged. That is why the method
			// declares throws Exception.
			throw e;
		}    	
    }

    /**
     * This method is used to check whether any non-deleted recording rule is associated to the given RM.
     * 
     * @param rmId id of RM which we need to check whether it is associated to the any of the rule or not.
     * @return boolean, return {@code true}, if there is a any rule which is associated to a RM with the given rmId 
     * already exists else return {@code false}.
     */
    public boolean isRuleExistsForRm(final Long rmId) 
    {
        try {
            String queryString = "";
            // Counts the RM mappings whose rule is not in state 2. Any such mapping means the RM
            // is in use by a live rule.
            if (rmId != null)
                queryString =
                    new StringBuilder("select count(map.rule.ruleId) from RecRulesRmMap map where map.rule.state !=").append(2).
                    append(" and map.rm.rmId =").append(rmId).toString();
            // The count is logged at debug level, and any value above zero returns true.
            long count = (Long) this.getSession().createQuery(queryString).iterate().next();
            RecordingRulesDao.log.debug("Rules Count: " + count);
            if (count > 0)
                return true;
            else
                return false;
        } catch (RuntimeException re) {
            RecordingRulesDao.log.error("failed to get isRightExistsForRm--", re);
            throw re;
        }
    }    

	public void addExcludedRM(final String userName, final long rmId) 
	{
    	// Inserts one excluded-RM row for every recording rule with STATE 1. It runs on the
    	// session's connection, so it shares the caller's transaction.
    	getSession().doWork(
			new Work() 
			{
				public void execute(final Connection connection) throws SQLException 
				{
					try {
						PreparedStatement pstmt = null;
			
						try 
						{
							// INSERT ... SELECT fills the columns in table order. RULE_ID comes
							// from each selected rule, followed by the bound RM id, userName twice
							// and sysdate twice.
							String sqlStmt = "insert into REC_RULES_EXCLUDED_RM_MAP select RULE_ID, ?, ?, ?, sysdate, sysdate from RECORDING_RULES where STATE = 1";
							pstmt = connection.prepareStatement(sqlStmt);
							pstmt.setLong(1, rmId);
							pstmt.setString(2, userName);
							pstmt.setString(3, userName); 
							pstmt.executeUpdate();
						} 
						finally 
						{
							// The statement is closed in the inner finally. The outer catch then
							// logs any SQLException as fatal and rethrows it.
							DBUtils.close(pstmt);
						}
						
					} catch (SQLException sqlEx) 
					{
						RecordingRulesDao.log.fatal("Error addExcludedRM", sqlEx);
						throw sqlEx;
					}
				}
			}
		);
	}

}
