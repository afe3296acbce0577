/*
 * Reads, writes and deletes alarm data through the Hibernate session from BaseDao's getSession,
 * with basic persistence calls for activity-log entities and HQL queries over Alarm. The listing,
 * counting and search queries share one visibility filter that limits alarms to the 'RCS'
 * component and to components tied to the user's non-deleted RMs and their RTCs, and each binds
 * :userId. getEventQuery builds the search HQL from an EventQuerySummary. searchEventLog adds
 * ordering and paging to it, while searchEventLogCount rewrites its select into a count. Every
 * public method logs runtime failures and rethrows them unchanged.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.dto.EventQuerySummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.Alarm;
import com.sysavio.tstv.rcs.model.AlarmActivityLog;
import com.sysavio.tstv.rcs.model.DateTimeRangeModel;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Example;

/**
 * Home object for domain model class AlarmActivitylog.
 */
public class AlarmActivityLogDao extends BaseDao{

	/**
	 * Class-wide logger; debug lines trace each call, and error lines record failures before they
	 * are rethrown.
	 */
	private static final Log log = LogFactory
			.getLog(AlarmActivityLogDao.class);

	/**
	 * Makes a new log entry persistent in the current session; the insert may be deferred until
	 * the session flushes.
	 */
	public void persist(AlarmActivityLog transientInstance) {
		log.debug("persisting AlarmActivitylog instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}


	/**
	 * saveOrUpdate inserts or updates depending on the entity's identifier state, so it works for
	 * both new and detached instances.
	 */
	public void attachDirty(AlarmActivityLog instance) {
		log.debug("attaching dirty AlarmActivitylog instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	/**
	 * Reassociates an unmodified detached instance with the session using LockMode.NONE, which
	 * requests no database lock.
	 */
	public void attachClean(AlarmActivityLog instance) {
		log.debug("attaching clean AlarmActivitylog instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(AlarmActivityLog persistentInstance) {
		log.debug("deleting AlarmActivitylog instance");
		try {

			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	/**
	 * Copies the detached instance's state onto a session-managed instance and returns that copy;
	 * callers should keep using the returned object, not the argument.
	 */
	public AlarmActivityLog merge(AlarmActivityLog detachedInstance) {
		log.debug("merging AlarmActivitylog instance");
		try {
			AlarmActivityLog result = (AlarmActivityLog) getSession().merge(
					detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	/**
	 * get returns null rather than throwing when no row has this id, and that null is passed back
	 * to the caller.
	 */
	public AlarmActivityLog findById(BigDecimal id) {
		log.debug("getting AlarmActivitylog instance with id: " + id);
		try {
			AlarmActivityLog instance = (AlarmActivityLog) getSession().get(
					AlarmActivityLog.class.getName(), id);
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
	 * Example.create matches only on the sample's non-null properties and ignores its identifier,
	 * so a sample with every property null returns all rows.
	 */
	public List<AlarmActivityLog> findByExample(AlarmActivityLog instance) {
		log.debug("finding AlarmActivitylog instance by example");
		try {
			List<AlarmActivityLog> results = (List<AlarmActivityLog>) getSession()
					.createCriteria(AlarmActivityLog.class.getName()).add(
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
	 * Returns one page of alarms visible to userId, ordered by the requested sort criterion or
	 * else by highest alarm id first.
	 */
	@SuppressWarnings("unchecked")
	public List<Alarm> getAllAlarms(PaginationInfo paginationInfo, Long userId) {
		log.debug("getting all AlarmActivityLog's");
		
		
		try {
			StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append(" select alarm from Alarm alarm");
			// First visibility case: an alarm whose component is exactly 'RCS' is always included.
			queryBuilder.append(" where (alarm.component = 'RCS'");
			queryBuilder.append(" or");
			// A component such as "5-12" splits at the '-' into the RM prefix "5" and the RTC
			// suffix "12". The prefix must be an RM mapped to the user and not deleted, and the
			// suffix must be an RTC in a pool of such an RM.
			queryBuilder.append(" (substr(alarm.component,1,instr(alarm.component,'-')-1) is not null"); 
			queryBuilder.append(" and substr(alarm.component,1,instr(alarm.component,'-')-1) in (select rm.rmId from Rm rm, UserRmMap urm where urm.id.rmId = rm.rmId and urm.id.userId = :userId and rm.isDeleted=false)" );
			queryBuilder.append(" and substr(alarm.component,instr(alarm.component,'-')+1) in (select rtc.rtcId from Rtc rtc,RtcPool rp, Rm rm, UserRmMap urm where urm.id.rmId = rm.rmId and urm.id.userId = :userId and rtc.rtcPool= rp and rp.rm = rm and rm.isDeleted=false))" );
			queryBuilder.append(" or");
			// A component with no '-' gets an empty prefix, which tests as null here, so this case
			// covers plain RM ids such as "5". They are compared with the string form of the
			// user's non-deleted RM ids.
			queryBuilder.append(" (substr(alarm.component,1,instr(alarm.component,'-')-1) is null"); 
			queryBuilder.append(" and alarm.component <> 'RCS' and alarm.component in (select str(rm.rmId) from Rm rm, UserRmMap urm where urm.id.rmId = rm.rmId and urm.id.userId = :userId and rm.isDeleted=false))" );
			queryBuilder.append(" )" );
		
			// Sort case-insensitively except for dates
			if (paginationInfo.getSortCriterion()!=null && !paginationInfo.getSortCriterion().isEmpty() ) {
				String sortCriterion = paginationInfo.getSortCriterion();
				queryBuilder.append(" order by ");
				// Text columns are wrapped in upper() so ordering ignores case, while createDate
				// and errorCode.errorCode sort on raw values. For example, criterion "eventName"
				// gives "order by upper( eventName )  " followed by the direction.
				if (!sortCriterion.equals("createDate") && !sortCriterion.equals("errorCode.errorCode")) {
					queryBuilder.append("upper(");
				}
				queryBuilder.append(" ").append(sortCriterion).append(" ");
				
				if (!sortCriterion.equals("createDate") && !sortCriterion.equals("errorCode.errorCode")) {
					queryBuilder.append(")  ");
				}
				queryBuilder.append(getSortDirectionString(paginationInfo.getSortDirection())); 
			} else {
				queryBuilder.append(" order by alarm.id desc");
			}
			
			log.debug("getAllAlarms query:" + queryBuilder.toString());
			Query query = getSession().createQuery(queryBuilder.toString());
			// userId must be non-null; this one binding fills every :userId in the three
			// subqueries.
			query.setLong("userId", userId.longValue());
			// Paging is applied in the database from paginationInfo's start index and page size.
			query.setFirstResult(paginationInfo.getResultStartingIndex());
			query.setMaxResults(paginationInfo.getResultsPerPage());
			List<Alarm> results = query.list();
			log.debug("getAllAlarms successful, result size: "	+ results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("getAllAlarms failed", re);
			throw re;
		}
	}
		
	
	/**
	 * Counts every alarm that passes the same visibility filter as getAllAlarms; paginationInfo's
	 * paging and sort are not applied, so the total covers all pages.
	 */
	public long searchAlarmCount(PaginationInfo paginationInfo, Long userId) {
		log.debug("getting count for searchAlarmCount");
		try {
			StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append(" select count(alarm.id) from Alarm alarm");
			queryBuilder.append(" where (alarm.component = 'RCS'");
			queryBuilder.append(" or");
			queryBuilder.append(" (substr(alarm.component,1,instr(alarm.component,'-')-1) is not null"); 
			queryBuilder.append(" and substr(alarm.component,1,instr(alarm.component,'-')-1) in (select rm.rmId from Rm rm, UserRmMap urm where urm.id.rmId = rm.rmId and urm.id.userId = :userId and rm.isDeleted=false)" );
			queryBuilder.append(" and substr(alarm.component,instr(alarm.component,'-')+1) in (select rtc.rtcId from Rtc rtc,RtcPool rp, Rm rm, UserRmMap urm where urm.id.rmId = rm.rmId and urm.id.userId = :userId and rtc.rtcPool= rp and rp.rm = rm and rm.isDeleted=false))" );
			queryBuilder.append(" or");
			queryBuilder.append(" (substr(alarm.component,1,instr(alarm.component,'-')-1) is null"); 
			queryBuilder.append(" and alarm.component <> 'RCS' and alarm.component in (select str(rm.rmId) from Rm rm, UserRmMap urm where urm.id.rmId = rm.rmId and urm.id.userId = :userId and rm.isDeleted=false))" );
			queryBuilder.append(" )" );
			Query query = getSession().createQuery(queryBuilder.toString());
			query.setLong("userId", userId.longValue());
			// count() yields a single Long row, so the iterator's first element is the total.
			return (Long) query.iterate().next();
		} catch(RuntimeException re){
			log.error("failed to get searchAlarmCount--",re);
			throw re;
		}
	}

	
	/**
	 * Builds the event-search HQL: the shared visibility filter, then conditions for component,
	 * date range, severity, error code and event taken from the summary. The result always
	 * contains :userId, which callers must bind.
	 */
	private String getEventQuery(EventQuerySummary eqSummary) throws RCSException{
		
		// Each flag starts false and is set only by a match below; "ALL" entries are matched
		// without regard to case.
		Boolean isRcsSelected = new Boolean(false);
		Boolean isAllRmSelected = new Boolean(false);
		Boolean isAllRtcSelected = new Boolean(false);
		Boolean isAllRmAllRtcSelected = new Boolean(false);
		Boolean isAllComponentSelected = new Boolean(false);
		Boolean isAllErrorCodeSelected = new Boolean(false);
		StringBuilder components = new StringBuilder();
		StringBuilder errorCodes = new StringBuilder();
		StringBuilder query = new StringBuilder();
		String[] rmNameValues = eqSummary.getRmNameValues();
		String[] rtcNameValues = eqSummary.getRtcNameValues();
		String severity=  eqSummary.getSeverity();
		String[] errorCodeValues = eqSummary.getErrorCodeValues();
		String selectedErrorCodes = "";
		String event=  eqSummary.getEvent();
		DateTimeRangeModel dateTimeRangeModel = eqSummary.getDateTimeRangeModel();
		
				
		if (eqSummary.getIsRcsSelected()){
			isRcsSelected = true;
			components.append("'RCS'");
		}
		
		// One "ALL" entry anywhere marks all RMs as selected; a null array leaves the flag false.
		if (eqSummary.getRmNameValues() != null){
			for (int index =0; index<rmNameValues.length;index++) {
				if(rmNameValues[index].equalsIgnoreCase("ALL")){
					isAllRmSelected = true;
					break;
				}
			}	
		}
			
		if (rtcNameValues != null){
			for(int index =0; index < rtcNameValues.length; index++) {
				if(rtcNameValues[index].equalsIgnoreCase("ALL")){
					isAllRtcSelected = true;
					break;
				}
			}
		}
		
		// There are three component cases. RCS plus all RMs and all RTCs needs no component
		// condition. All RMs and all RTCs without RCS excludes 'RCS'. Otherwise an explicit list
		// is built from the helper's text.
		if(isRcsSelected && isAllRmSelected && isAllRtcSelected){
			isAllComponentSelected = true;
		} else if(isAllRmSelected && isAllRtcSelected){
			isAllRmAllRtcSelected = true;
		} else {
			String rmrtc = RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().getAllSelectedComponents(rmNameValues, rtcNameValues, isAllRmSelected, 
					isAllRtcSelected);
			
			// The comma is added only when 'RCS' and non-empty helper text are both present, so
			// the joined list never starts or ends with a separator.
			if(isRcsSelected && rmrtc.length() >= 1){
				components.append(",");
			}
			components.append(rmrtc);
		}
		
		if(errorCodeValues != null){
			
			// Error codes are joined with trailing commas, so ["101","205"] gives "101,205,",
			// which is then cut at the last comma to "101,205". An "ALL" entry ends the loop and
			// removes the error-code filter.
			for(int index=0; index<errorCodeValues.length;index++) {
					
				if(errorCodeValues[index].equalsIgnoreCase("ALL")){
					isAllErrorCodeSelected = true;
					break;
				} else {
					errorCodes.append(errorCodeValues[index]+",");
				}
			}
			
			if(!isAllErrorCodeSelected){
				selectedErrorCodes = errorCodes.toString();
				selectedErrorCodes = selectedErrorCodes.substring(0, selectedErrorCodes.lastIndexOf(','));
			}
				
		}
		
		query.append(" select alarm from Alarm alarm");
		query.append(" where (alarm.component = 'RCS'");
		query.append(" or");
		query.append(" (substr(alarm.component,1,instr(alarm.component,'-')-1) is not null"); 
		query.append(" and substr(alarm.component,1,instr(alarm.component,'-')-1) in (select rm.rmId from Rm rm, UserRmMap urm where urm.id.rmId = rm.rmId and urm.id.userId = :userId and rm.isDeleted=false)" );
		query.append(" and substr(alarm.component,instr(alarm.component,'-')+1) in (select rtc.rtcId from Rtc rtc,RtcPool rp, Rm rm, UserRmMap urm where urm.id.rmId = rm.rmId and urm.id.userId = :userId and rtc.rtcPool= rp and rp.rm = rm and rm.isDeleted=false))" );
		query.append(" or");
		query.append(" (substr(alarm.component,1,instr(alarm.component,'-')-1) is null"); 
		query.append(" and alarm.component <> 'RCS' and alarm.component in (select str(rm.rmId) from Rm rm, UserRmMap urm where urm.id.rmId = rm.rmId and urm.id.userId = :userId and rm.isDeleted=false))" );
		query.append(" )" );
		
		if(!isAllComponentSelected){
			
			// This case is reached only when RCS was not selected, so components is still empty
			// and becomes 'RCS'. That gives "not in ('RCS')", which keeps every RM and RTC alarm.
			if(isAllRmAllRtcSelected){
				components.append("'");
				components.append("RCS");
				components.append("'");
				query.append(" and alarm.component not in ("+components+")");
			}else {
				query.append(" and alarm.component in ("+components+")");
			}
		}

		// The end date is checked only inside the start-date branch, so an end date with an empty
		// start date adds no bound; both bounds are inclusive. The to_timestamp_tz pattern expects
		// month-day-year, 24-hour time and a time-zone region, and the formatted text must match
		// it.
		if(!dateTimeRangeModel.getStartDate().trim().isEmpty()){
			query.append(" and alarm.createDate >= " +
					"to_timestamp_tz('" + CommonUtils.formatCalendarDateTimeWithTimeZone(dateTimeRangeModel.getStartDateTime(), 
							dateTimeRangeModel.getStartDateTime().getTimeZone().getID()) + 
					"', 'mm-dd-yyyy hh24:mi:ss tzr')");
			
			if(!dateTimeRangeModel.getEndDate().trim().isEmpty()){
				query.append(" and alarm.createDate <= " +
						"to_timestamp_tz('" + CommonUtils.formatCalendarDateTimeWithTimeZone(dateTimeRangeModel.getEndDateTime(), 
								dateTimeRangeModel.getEndDateTime().getTimeZone().getID()) + 
						"', 'mm-dd-yyyy hh24:mi:ss tzr')");
			}		
		}
	
		// An empty or "ALL" severity adds no condition; any other value is appended as written.
		if(!severity.isEmpty() &&!severity.equalsIgnoreCase("ALL")){
			query.append(" and alarm.severity = "+severity);
		}
		
		if(errorCodeValues != null && !isAllErrorCodeSelected){
			query.append(" and alarm.errorCode in (" +selectedErrorCodes+")");
		}
		
		// escapeSql doubles single quotes, so the event "it's" is written into the literal as
		// 'it''s'.
		if(!event.isEmpty() && !event.equalsIgnoreCase("ALL")){
			query.append(" and alarm.eventName = \'"+StringEscapeUtils.escapeSql(event)+"\'");
		}
			
		return query.toString();
		
	}
	
	/**
	 * Runs getEventQuery, then adds ordering and paging. Sorting by severity uses decode to map
	 * each numeric severity constant to its configured resource label, so rows are ordered by the
	 * label text rather than by numeric rank.
	 */
	@SuppressWarnings("unchecked")
	public List<Alarm> searchEventLog(EventQuerySummary eqSummary, PaginationInfo paginationInfo, Long userId)  throws RCSException {
		log.debug("getting all searched EventLog's");
		
		
		try {
			String query = getEventQuery(eqSummary);
			StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append(query);
			
			// Sort case-insensitively except for dates and error codes; severity sorts by its display label
			if (paginationInfo.getSortCriterion()!=null && !paginationInfo.getSortCriterion().isEmpty() ) {
				String sortCriterion = paginationInfo.getSortCriterion();
				queryBuilder.append(" order by ");
				
				if (sortCriterion.equals("severity")) {
					String severitySortString = " decode (severity, " +
					RCSConstants.SeverityConstant.WARNING_SEVERITY + ", '" + ConfigReader.getResourceProperty("severity.warning") + "', " +
					RCSConstants.SeverityConstant.MINOR_SEVERITY + ", '" + ConfigReader.getResourceProperty("severity.minor") + "', " +
					RCSConstants.SeverityConstant.MAJOR_SEVERITY + ", '" + ConfigReader.getResourceProperty("severity.major") + "', " +
					RCSConstants.SeverityConstant.CRITICAL_SEVERITY + ", '" + ConfigReader.getResourceProperty("severity.critical") + "', " +
					RCSConstants.SeverityConstant.INFORMATION_SEVERITY + ", '" + ConfigReader.getResourceProperty("severity.information") + "') ";
					queryBuilder.append(severitySortString);
				} else {
					if (!sortCriterion.equals("createDate") && !sortCriterion.equals("errorCode.errorCode")) {
						queryBuilder.append("upper(");
					}
					queryBuilder.append(" ").append(sortCriterion).append(" ");
					
					if (!sortCriterion.equals("createDate") && !sortCriterion.equals("errorCode.errorCode")) {
						queryBuilder.append(")  ");
					}
				}
				// The direction is appended after the sort expression in every case, including the
				// severity decode.
				queryBuilder.append(getSortDirectionString(paginationInfo.getSortDirection())); 
			} else {
				queryBuilder.append(" order by alarm.id desc");
			}
			
			log.debug("searchEventLog query: " + queryBuilder.toString());
			Query queryObject = getSession().createQuery(queryBuilder.toString());
			queryObject.setLong("userId", userId.longValue());
			queryObject.setFirstResult(paginationInfo.getResultStartingIndex());
			queryObject.setMaxResults(paginationInfo.getResultsPerPage());
			List<Alarm> results = queryObject.list();
			log.debug("searchEventLog successful, result size: "	+ results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("searchEventLog failed", re);
			throw re;
		}
	}
	
	/**
	 * Count counterpart of searchEventLog: it uses the same filters but no ordering or paging.
	 */
	public long searchEventLogCount(EventQuerySummary eqSummary, Long userId) throws RCSException {
		log.debug("getting count for searchEventLogCount");
		try {

			String query = getEventQuery(eqSummary);
			StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append(query);
			String countQuery = query.toString();
			// Only the outer select matches "select alarm from", because the subqueries start with
			// "select rm." or "select rtc.". So " select alarm from Alarm alarm ..." becomes "
			// select count(alarm.id) from  Alarm alarm ...".
			countQuery = countQuery.replaceAll("select alarm from", "select count(alarm.id) from ");
			log.debug("countQuery: " + countQuery);
			Query hqlQuery = getSession().createQuery(countQuery.toString());
			hqlQuery.setLong("userId", userId.longValue());
			return (Long) hqlQuery.iterate().next();
			
		} catch(RuntimeException re){
			log.error("failed to get searchEventLogCount--",re);
			throw re;
		}
	}
	
	/**
	 * Loads one Alarm by its Long id and returns null when no such row exists.
	 */
	public Alarm findByAlarmId(Long id) {
		log.debug("getting Alarm instance with id: " + id);
		try {
			Alarm instance = (Alarm) getSession().get(Alarm.class.getName(), id);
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
	 * Deletes alarms whose component equals the given text exactly; a null or empty component runs
	 * no statement. A bulk HQL delete does not update Alarm objects already loaded in the session.
	 */
	public void deleteRtcAlarmAndActivityLog(String component){
		try{
			String  queryString= "";
			if((component != null) && (!component.isEmpty())) {
				queryString = new StringBuilder("delete from Alarm where component='").append(StringEscapeUtils.escapeSql(component)).append("'").toString();
				getSession().createQuery(queryString).executeUpdate();
			}	
		}catch(RuntimeException re){
			log.error("failed to get deleteComponentAlarmAndActivityLog--",re);
			throw re;
		}	
	}

	/**
	 * Deletes an RM's own alarms and those of its RTCs: component "7" removes both "7" and any
	 * "7-..." such as "7-3". A null or empty component does nothing.
	 */
	public void deleteRmAlarmAndActivityLog(String component){
		try{
			String queryString= "";
			if((component != null) && (!component.isEmpty())) {
				queryString = new StringBuilder("delete from Alarm where component = '").append(StringEscapeUtils.escapeSql(component)).append("' or component like '").append(StringEscapeUtils.escapeSql(component)).append("-%").append("'").toString();
				getSession().createQuery(queryString).executeUpdate();
			}	
	
		}catch(RuntimeException re){
			log.error("failed to get deleteComponentAlarmAndActivityLog--",re);
			throw re;
		}	
	}
}
