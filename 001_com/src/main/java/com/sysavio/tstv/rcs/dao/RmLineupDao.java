/*
 * Reads and writes RmLineup rows, which map a station lineup entry to an RM, through the Hibernate
 * session obtained from BaseDao. The generic methods are thin wrappers around one session call
 * each: they log the outcome and rethrow any RuntimeException unchanged. The query methods build
 * HQL filtered on the RM id to list, page, count, look up and validate lineup rows. Removal of a
 * lineup entry is done by a database stored procedure called over the session's JDBC connection
 * rather than by an entity delete.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.dto.RMLineupSummary;
import com.sysavio.tstv.rcs.model.RmLineup;
import com.sysavio.tstv.rcs.model.RmLineupId;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Example;
import org.hibernate.jdbc.Work;

/** This class is a DAO class for RM and channel mapping.
 */
public class RmLineupDao extends BaseDao {
	/**
	 * Shared by every method: debug messages trace each call, and failures are logged at error
	 * level before the same exception is rethrown to the caller.
	 */
	private static final Log log = LogFactory.getLog(RmLineupDao.class);

	/**
	 * The insert may be deferred until the session flushes, so a constraint failure can surface
	 * later than this call.
	 */
	public void persist(RmLineup transientInstance) {
		log.debug("persisting RmLineup instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	/**
	 * saveOrUpdate lets Hibernate pick between insert and update, based on whether it treats the
	 * instance as new or already stored.
	 */
	public void attachDirty(RmLineup instance) {
		log.debug("attaching dirty RmLineup instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	/**
	 * LockMode.NONE reattaches a detached, unchanged instance to the session without issuing an
	 * update or a version check.
	 */
	public void attachClean(RmLineup instance) {
		log.debug("attaching clean RmLineup instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(RmLineup persistentInstance) {
		log.debug("deleting RmLineup instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	/**
	 * The returned object is the session-managed copy; the argument stays detached, so callers
	 * must keep using the return value.
	 */
	public RmLineup merge(RmLineup detachedInstance) {
		log.debug("merging RmLineup instance");
		try {
			RmLineup result = (RmLineup) getSession().merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	/**
	 * The entity name is passed as a string and the composite key is looked up; a missing row
	 * yields null rather than an exception.
	 */
	public RmLineup findById(RmLineupId id) {
		log.debug("getting RmLineup instance with id: " + id);
		try {
			RmLineup instance = (RmLineup) getSession().get(
					"com.sysavio.tstv.rcs.model.RmLineup", id);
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
	 * Example.create matches on the sample's non-null properties and ignores its identifier, so
	 * only the filled-in fields filter the result.
	 */
	public List<RmLineup> findByExample(RmLineup instance) {
		log.debug("finding RmLineup instance by example");
		try {
			List<RmLineup> results = (List<RmLineup>) getSession()
					.createCriteria("com.sysavio.tstv.rcs.model.RmLineup")
					.add(Example.create(instance)).list();
			log.debug("find by example successful, result size: "
					+ results.size());
			return results;
		} catch (RuntimeException re) {
			log.error("find by example failed", re);
			throw re;
		}
	}

	public void saveRmLineup(RmLineup rmlineup) {
		this.save(rmlineup);
	}

	public List<RmLineup> findByRmId(Long rmId)
	{
		log.debug("getting RmLineup instance by RmId: " + rmId);
		try {
			// Filters through the rm association's id, so every lineup row of one RM is returned,
			// with no ordering applied.
			StringBuilder queryString=new StringBuilder("from RmLineup where rm.rmId=").append(rmId);
			Query query = getSession().createQuery(queryString.toString());
			List<RmLineup> rmLineup = query.list();
			return rmLineup;
		}
                catch (RuntimeException re) {
			log.error("findByRmId failed", re);
			throw re;
		}
	}
	public boolean isRMLineupExistsForPort(Long multicastPort, Long rmId, String stationIdComaSeparated)
	{
		// Checks if the specified station (stationId not in stationIdComaseparated) is using
		// the multicat port.. If the same station is using the multicast port, then that would not be listed as duplicate
		log.debug("getting RmLineup instance by MulticastPort: " + multicastPort);
		try {
			StringBuilder queryString=new StringBuilder("from RmLineup where multicastPort=").append(multicastPort)
				.append(" and rm.rmId=").append(rmId).append(" and lineup.station.stationId not in (:stationIds)");
			Query query = getSession().createQuery(queryString.toString());
			// Splits the comma list and strips each part, so " 10, 20" becomes the two ids "10"
			// and "20"; rows for those stations are left out of the match.
			query.setParameterList("stationIds", StringUtils.stripAll(StringUtils.split(stationIdComaSeparated, ",")));
			List<RmLineup> result = query.list();
			// Any single remaining row means another station on this RM already holds the port.
			if(result.size()!=0)
			{
				return true;
			}
			else
				return false ;
		}
                catch (RuntimeException re) {
			log.error("isRMLineupExistsForPort failed", re);
			throw re;
		}
	}

	public List<RmLineup> findByRmId(Long rmId, PaginationInfo paginationInfo)
	{
		StringBuilder queryBuilder=new StringBuilder("from RmLineup where rm.rmId=").append(rmId);
		// A caller-supplied sort criterion is used only if it is made of word characters and dots;
		// for example "lineup.channelNumber" passes, while "name desc" fails because of the space
		// and falls back to ordering by upper-cased call sign.
		if (paginationInfo.getSortCriterion() == null || paginationInfo.getSortCriterion().isEmpty()
				|| !paginationInfo.getSortCriterion().matches("[\\w.]+")) {
	          queryBuilder.append(" order by ");
	          queryBuilder.append("upper(lineup.station.stationName.callSign) ");
		} else {
			 queryBuilder.append(" order by ").append(paginationInfo.getSortCriterion())
					  .append(" ").append(getSortDirectionString(paginationInfo.getSortDirection()));
		}
		Query query = getSession().createQuery(queryBuilder.toString());
		// The first result and the max results together cut out one page of rows from the ordered
		// query.
		query.setFirstResult(paginationInfo.getResultStartingIndex());
		query.setMaxResults(paginationInfo.getResultsPerPage());
		List<RmLineup> rmLineup = query.list();
		return rmLineup;
	}

	public int getRmLineupCountByRmId(Long rmId){
		StringBuilder queryBuilder = new StringBuilder(
				"select count(*) from RmLineup where rm.rmId=").append(rmId);
		// HQL count(*) comes back as a Long in a single row; iterate().next() reads that row and
		// intValue narrows it to int.
		int rmLineupCount = ((Long) getSession()
				.createQuery(queryBuilder.toString()).iterate().next())
				.intValue();
		return rmLineupCount;
	}
	public int getRmLineupCount(){

		// Counts lineup rows across all RMs, joining to Rm so that rows of RMs flagged deleted are
		// left out.
		int rmLineupCount = ((Long) getSession()
				.createQuery("select count(*) from RmLineup rml , Rm rm where rml.rm = rm and rm.isDeleted = false ").iterate().next())
				.intValue();
		return rmLineupCount;
	}


	// Removes the RM lineup entry of the station through a stored procedure.
	public void removeRmLine(final long rmId, final String stationId) {

		// doWork hands over the session's own JDBC connection, so the procedure call goes through
		// the same connection the session uses.
		getSession().doWork(new Work() {
		      public void execute(Connection connection) throws SQLException {
		    	  CallableStatement cstmt = null;

		    	  try 
		    	  {
		    	  	cstmt = connection.prepareCall("call PROCESSTSTV.removermlineup(?,?)");
		    	  	cstmt.setLong(1, rmId);
		    	  	cstmt.setString(2, stationId);
		    	  	cstmt.execute();
		    	  }
		    	  catch (SQLException sqlEx) 
		    	  {
		    		log.fatal("Error while executing removeRmLine", sqlEx);
		    		// The error is logged and rethrown so the failure reaches the caller; the
		    		// finally block still runs first.
		    		throw sqlEx;
		    	  }
		    	  finally 
		    	  {
		    		  // The statement is closed whether or not the call succeeded; a failure while
		    		  // closing is ignored so it cannot replace an exception already being thrown.
		    		  try 
		    		  {
		    			  if (cstmt != null) 
		    			  {
		    				  cstmt.close();
		    			  }
		    		  } 
		    		  catch (SQLException sqlException) 
		    		  {
		    			  //do nothing
		    		  }
		    	  }
		      }
		    });
	}

	/**
	 * Method used to get the existing channel.
	 * @param rmId
	 * @param stationId
	 * @param headendId
	 * @return
	 */
	public  RmLineup getRmLineup(Long rmId, String stationId, String headendId){
		log.debug("checking if Channel exists in RM: " + rmId);
		try {
			// The three positional parameters are bound in order 0 to 2 and match the id fields
			// directly.
			StringBuilder queryBuilder = new StringBuilder("from RmLineup where id.rmId=? and id.stationId=? and id.headendId=?");
			Query query = getSession().createQuery(queryBuilder.toString());
			query.setLong(0, rmId);
			query.setString(1, stationId);
			query.setString(2, headendId);
			final List<RmLineup> rmLineupList =query.list();
			// Returns null when nothing matches; otherwise only the first row of the list is
			// returned.
			if (rmLineupList == null || rmLineupList.size() == 0) {
				return null;
			}
			return rmLineupList.get(0);
		} catch (RuntimeException re) {
			log.error("findByRmId failed", re);
			throw re;
		}
	}

	/**
	 * Method used to validate for channel number duplicates
	 * @param rmId
	 * @param headendId
	 * @param rmlineupSummary
	 * @param add_modify_lineup - flag to determine whether to validate the stationid's
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<Long> validateForChannelNumberDuplicate(Long rmId, String headendId,
			List<RMLineupSummary> rmlineupSummary, boolean add_modify_lineup){
		log.debug("Validating for channel number duplicates");
		try {
			// Every summary contributes its station id, but only non-blank channel numbers are
			// collected, trimmed and parsed; a non-numeric value throws NumberFormatException,
			// which the catch below logs and rethrows.
			List<String> stationIds = new ArrayList<String>();
			List<Long> channelNumbers = new ArrayList<Long>();
			for (Iterator<RMLineupSummary> rmlineupIterator = rmlineupSummary.iterator(); rmlineupIterator.hasNext();) {
				RMLineupSummary lineupSummary = rmlineupIterator.next();
				stationIds.add(lineupSummary.getStationId());
				if (StringUtils.isNotBlank(lineupSummary.getChannelNumber())) {
					channelNumbers.add(Long.valueOf(lineupSummary.getChannelNumber().trim()));
				}
			}

			/*
			 * Add / Modify Lineup is setting any valid Channel Number?
			 * If YES, we need to check for the station Id only if the current station is not in the existing lineup
			 * 
			 * If NO, Channel Numbers can be set for any channel anytime. So, No point in DUP checking for when only stationId is passed
			 * So, return null straight.
			 */
			if (!add_modify_lineup && channelNumbers.isEmpty()) 
			{
				return null;
			}
			
			StringBuilder queryBuilder = new StringBuilder("select distinct channelNumber from RmLineup where id.rmId=? and id.headendId=? ");
			/*
			 * Add / Modify Lineup is setting any valid Channel Number?
			 * If YES, we need to check for the station Id only if the current station is not in the existing lineup
			 */
			if (add_modify_lineup) 
			{
				// Leaving out the submitted stations keeps their own current channel numbers from
				// being reported as clashes.
				queryBuilder.append(" and id.stationId not in (:stationIds) ");
			}
			
			if(!channelNumbers.isEmpty()) {
				queryBuilder.append(" and channelNumber in (:channelNumbers) ");
			}
			
			Query query = getSession().createQuery(queryBuilder.toString());
			// The positional parameters 0 and 1 refer to the two placeholders in the base query;
			// the named lists are bound only when their clauses were appended.
			query.setLong(0, rmId);
			query.setString(1, headendId);
			if (add_modify_lineup) {
				query.setParameterList("stationIds", stationIds);
			}
			if (!channelNumbers.isEmpty()) {
				query.setParameterList("channelNumbers", channelNumbers);
			}

			// Example: rmId 5, headend "H", summaries (S1,"7") and (S2," "), flag true: the query
			// looks for RM 5 and headend H, station not in [S1,S2], channel in [7]. It returns [7]
			// if another station uses 7.
			List<Long> duplicateChannelNumberList =(List<Long>) query.list();
			// An empty result is turned into null, so callers must test for null rather than for
			// an empty list.
			if (duplicateChannelNumberList == null || duplicateChannelNumberList.size() == 0) {
				return null;
			}

			return duplicateChannelNumberList;
		} catch (RuntimeException re) {
			log.error("Validating for channel number duplicates failed", re);
			throw re;
		}
	}

}
