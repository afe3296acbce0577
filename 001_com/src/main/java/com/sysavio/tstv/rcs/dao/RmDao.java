/*
 * Reads and writes Rm entities and answers RM lookup questions for the data layer, using the
 * inherited getSession() Hibernate session. Basic entity operations log, delegate to the session
 * and rethrow failures; most queries are HQL built by string concatenation and skip RMs flagged
 * isDeleted. Several queries project rows straight into RmSummary, StationSummary or
 * RmOptionItemVO objects, while the two set-difference queries run native SQL with MINUS over the
 * station, rm and rm_lineup tables through a JDBC Work callback on the session's connection.
 * Headend lookups go through the DAO factory, and the duplicate checks count matching rows to
 * validate a name or IP and port.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.dto.RmSummary;
import com.sysavio.tstv.rcs.dto.StationSummary;
import com.sysavio.tstv.rcs.form.RmOptionItemVO;
import com.sysavio.tstv.rcs.model.Headend;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Restrictions;
import org.hibernate.jdbc.Work;

/**
 * A data access object (DAO) providing persistence and search support for Rm
 * objects.
 * 
 * 
 */
public class RmDao extends BaseDao {
    /**
     * Shared logger; each failure is logged here before the exception is rethrown to the caller.
     */
    private static final Log log = LogFactory.getLog(RmDao.class);

    public void persist(Rm transientInstance) {
        log.debug("persisting Rm instance");
        try {
            getSession().persist(transientInstance);
            log.debug("persist successful");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }

    /**
     * saveOrUpdate inserts or updates depending on the instance's identifier and version state.
     */
    public void attachDirty(Rm instance) {
        log.debug("attaching dirty Rm instance");
        try {
            getSession().saveOrUpdate(instance);
            log.debug("attach successful");
        } catch (RuntimeException re) {
            log.error("attach failed", re);
            throw re;
        }
    }

    /**
     * LockMode.NONE reattaches a detached instance without a version check or row lock, treating
     * it as unmodified.
     */
    public void attachClean(Rm instance) {
        log.debug("attaching clean Rm instance");
        try {
            getSession().lock(instance, LockMode.NONE);
            log.debug("attach successful");
        } catch (RuntimeException re) {
            log.error("attach failed", re);
            throw re;
        }
    }

    public void delete(Rm rm) {
        log.debug("deleting Rm instance");
        try {
        	Session session = getSession();
        	session.delete(rm);
        	// The flush sends the DELETE to the database now, so constraint failures surface
        	// inside this try block and are logged here rather than at commit.
        	session.flush();
            log.debug("delete successful");
        } catch (RuntimeException re) {
            log.error("delete failed", re);
            throw re;
        }
    }

    public Rm merge(Rm detachedInstance) {
        log.debug("merging Rm instance");
        try {
            // The managed copy returned by merge, not the argument, is the instance the session
            // tracks afterwards.
            Rm result = (Rm) getSession().merge(detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    public Rm findById(Long id) {
        log.debug("getting Rm instance with id: " + id);
        try {
            // Returns null when no row has this id, and does not filter on isDeleted.
            Rm instance = (Rm) getSession().get(Rm.class.getName(), id);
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

    public List<Rm> findByExample(Rm instance) {
        log.debug("finding Rm instance by example");
        try {
            // Matches on the example's non-null property values, which Hibernate's Example uses by
            // default.
            List<Rm> results = getSession().createCriteria(Rm.class.getName())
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
     * Gets the RMs belonging to the headend of the given guide region.
     * 
     * @param guideRegionId
     * @return list of Rm
     */
    public List<Rm> getRmByGuideRegion(String guideRegionId) {
        log.debug("finding Rm instance by guide region");
        try {
            String rmByHeadendQueryString = "from Rm where headend = :headend";
            // The guide region id is used as the headend id, and the loaded Headend is bound as
            // the query parameter so RMs are matched by their headend association.
            Headend headend = RCSDaoFactory.getDaoFactory().getHeadendDao().findById(guideRegionId);
            Query rmByHeadendQuery = getSession().createQuery(rmByHeadendQueryString);
            rmByHeadendQuery.setParameter("headend", headend);
            return rmByHeadendQuery.list();
        } catch (RuntimeException re) {
            log.error("find by guide region failed", re);
            throw re;
        }
    }

    /**
	 * Gets the rm Id , name for auto complete drop down box 
	 * 
	 * @return
	 */
	public List<RmSummary> getRmSummaryList() {

		try {
			StringBuilder queryBuilder = new StringBuilder();
			// Only non-deleted RMs with at least one RmLineup row qualify, projected into
			// RmSummary objects and sorted by name.
			queryBuilder
					.append("select distinct new com.sysavio.tstv.rcs.dto.RmSummary( rm.rmId, rm.name) from Rm rm ")
					.append(" where ")
					.append(" rm.isDeleted=false")
					.append(" and ")
					.append(" exists (select 1 from RmLineup rmlineup where rmlineup.rm = rm)")
					.append(" order by rm.name");

			Query query = getSession().createQuery(queryBuilder.toString());

			return query.list();
		} catch (RuntimeException rex) {
			log.error("getRmSummaryList failed", rex);
			throw rex;
		}
	}
	
	/**
	 * Gets the rm Id , name for auto complete drop down box based on input parameter
	 * 
	 * @return
	 */
	public List<RmSummary> getRmSummaryList(List<Long> rmIds) {
		// The early return is needed because, with no ids, the IN-list builder below would be
		// empty and substring(0, -1) would throw.
		if(rmIds == null || rmIds.isEmpty()) {
			return new ArrayList<RmSummary>(0);
		}
		try {
			StringBuilder queryBuilder = new StringBuilder();
			queryBuilder
					.append("select distinct new com.sysavio.tstv.rcs.dto.RmSummary( rm.rmId, rm.name) from Rm rm ")
					.append(" where ")
					.append(" rm.isDeleted=false")
					.append(" and ")
					.append(" exists (select 1 from RmLineup rmlineup where rmlineup.rm = rm) ")
					.append(" and ")
					.append(" rm.rmId in ( ");
			
			StringBuilder rmIdsList = new StringBuilder();
			// Each id is quoted and followed by a comma, e.g. ids 3 and 7 give '3','7', after
			// which substring drops the trailing comma.
			for(Long rmId : rmIds){
				rmIdsList.append("'")
				.append(rmId)
				.append("',");
			}
			queryBuilder.append(rmIdsList.substring(0, rmIdsList.lastIndexOf(",")))
			.append(" ) ");
					
			queryBuilder.append(" order by rm.name ");
			Query query = getSession().createQuery(queryBuilder.toString());

			return query.list();
		} catch (RuntimeException rex) {
			log.error("getRmSummaryList failed", rex);
			throw rex;
		}
	}
	/**
     * Gets all the RM which are covered by given station list
     * 
     *@param stationIds
     * @return
     */
    public List<RmSummary> getRmSummaryList(String[] stationIds, List<Long> rmIds) {
    	// Both a station list and an RM list are needed; if either is null or empty the result is
    	// empty without querying.
    	if(stationIds == null ||stationIds.length ==0 || rmIds == null || rmIds.isEmpty()) {
			return new ArrayList<RmSummary>(0);
		}
    	try {
            StringBuilder queryBuilder = new StringBuilder();
            // Joining each RM to its lineup rows yields one row per lineup, so distinct collapses
            // them to one summary per RM.
            queryBuilder.append("select distinct new com.sysavio.tstv.rcs.dto.RmSummary( rm.rmId, rm.name) from Rm rm, RmLineup rmlineup  ")
            .append("where rm.rmId = rmlineup.rm.rmId ")
            .append(" and rm.isDeleted=false ");
            if (stationIds != null && stationIds.length > 0) {
                queryBuilder.append(" and ");
                queryBuilder.append(" rmlineup.lineup.station.stationId ").append(" in ( ");
                StringBuilder stationIdsBuilder = new StringBuilder();
                for (String stationId : stationIds) {
                    // escapeSql doubles any single quote in a station id so each id stays inside
                    // its quoted literal.
                    stationIdsBuilder.append("'").append( StringEscapeUtils.escapeSql(stationId) ).append("',");
                }
                queryBuilder.append(stationIdsBuilder.substring(0, stationIdsBuilder.lastIndexOf(",")))
                .append(" ) ");
               }
            // Narrows the result to the requested RM ids, quoted the same way as in the
            // single-argument overload.
            queryBuilder.append(" and ");
            queryBuilder.append(" rm.rmId in ( ");
			StringBuilder rmIdsList = new StringBuilder();
			for(Long rmId : rmIds){
				rmIdsList.append("'")
				.append(rmId)
				.append("',");
			}
			queryBuilder.append(rmIdsList.substring(0, rmIdsList.lastIndexOf(",")))
			.append(" ) ");
           
            queryBuilder.append(" order by rm.name ");

            Query query = getSession().createQuery(queryBuilder.toString());

            return query.list();
        } catch (RuntimeException rex) {
            log.error("getRmSummaryList failed", rex);
            throw rex;
        }
    }

    /**
     * Returns all the RM objects.
     * 
     * @return list of all RMs
     */
    public List<Rm> getAllRm() {
        log.debug("getting all Rm's");
        try {
            StringBuilder queryBuilder = new StringBuilder();
            // Only non-deleted RMs are returned, as full entities ordered by name.
            queryBuilder.append("from Rm rm where rm.isDeleted=false  ");
            queryBuilder.append(" ORDER BY rm.name");
            Query queryObject = getSession().createQuery(
                    queryBuilder.toString());

            List<Rm> results = queryObject.list();
            log.debug("getAllRm successful, result size: " + results.size());
            return results;
        } catch (RuntimeException re) {
            log.error("getAllRm failed", re);
            throw re;
        }
    }
    /**
     * Method to fetch the stations which are not present in any of the lineups, of the RMs whose Ids are passed in the list
     * @param stationIdsList list containing Ids of stations
     * @param RmIdsList list containing Ids of RMs
     * @return list containing Stations which are not covered by RMs
     */
    public List<StationSummary> getStationsNotInRmLineup(List<String> stationIdsList, List<Long> RmIdsList){
		
    	// With no RM ids the query would have an empty IN list, so an empty result is returned at
    	// once.
    	if (RmIdsList == null || RmIdsList.isEmpty()){
    		return new ArrayList<StationSummary>(0);
    	}
    	
    	String rmIdsCommaSeparated = CommonUtils.getCommaSeparatedStringValues(RmIdsList.toArray());
  
    	String channelIdsCommaSeparated =null;
    	// When the station list is null or empty the variable stays null, and StringBuilder
    	// appends the text null, giving in ( null ), which matches no station and so returns an
    	// empty list.
    	if (stationIdsList != null && !stationIdsList.isEmpty()){
    		channelIdsCommaSeparated = CommonUtils.getCommaSeparatedStringValues(stationIdsList.toArray(new String[]{}), "'");
		}
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append(" select station_id, call_sign from station where station_id in ( ")
		.append(channelIdsCommaSeparated)
		.append(" ) ");
		
		// Native SQL MINUS keeps the requested stations that no lineup of the given RMs carries,
		// e.g. stations A, B and C with only B in those lineups returns A and C, without
		// duplicates.
		queryBuilder.append(" minus ")
		.append(" select st.station_id, st.call_sign from station st join ")
		.append(" (select station_id from rm_lineup rl where rl.rm_id in ( ")
		.append(rmIdsCommaSeparated)
		.append(" ) ) rm_lineup_st on (st.station_id = rm_lineup_st.station_id) ");
		 
        
		// The list is final so the anonymous Work can fill it; doWork runs the callback on the
		// session's connection before returning, so the list is complete when it is returned.
		final List<StationSummary> results = new ArrayList<StationSummary>(5);
		final String strQuery = queryBuilder.toString();
		log.debug("Query -->" + strQuery);
		
		     Work work = new Work() {
		     public void execute(Connection connection) throws SQLException {
		    		try {
		    			 
		    			 PreparedStatement pstmt = null;
						 ResultSet rs = null;
		    			 
		    			 try {
		        			 pstmt = connection.prepareStatement(strQuery);
		        			 rs = pstmt.executeQuery();
		        			 
		        			 while (rs.next()) {
		        				 StationSummary ss = new StationSummary(
		        						 rs.getString("station_id"),
		        						 rs.getString("call_sign"));
		        				 results.add(ss);
		        			 }
		    			 } finally {
		    				 // Result set and statement are handed to DBUtils.close in the finally
		    				 // block on both the success and failure paths.
		    				 DBUtils.close(rs,pstmt);
		    			 }
		    			 
		    		} catch (SQLException sqlEx) {
		    			// The SQLException is logged at fatal level and rethrown, so doWork still
		    			// sees the failure.
		    			log.fatal("Error in getStationsNotInRmLineup ", sqlEx);
						throw sqlEx;
		    		}
		           }
				  };
		getSession().doWork(work);
		 
		return results;
       
		
	}
    /**
     * 
     * @param RmIdsList List containing ids of Rms
     * @param stationIdsList List containing Ids of stations
     * @return List contining all the Rms whose lineups does not carry any of the stations
     */
    public List<RmSummary> getRmsNotCoveredByStations(List<Long> RmIdsList, List<String> stationIdsList){
		
    	// Both lists are required here; an empty station list gives an empty result rather than
    	// all the given RMs.
    	if (RmIdsList == null || RmIdsList.isEmpty()){
    		return new ArrayList<RmSummary>(0);
    	}
    	
    	String rmIdsCommaSeparated = CommonUtils.getCommaSeparatedStringValues(RmIdsList.toArray());
    	String channelIdsCommaSeparated = null;
    	if (stationIdsList != null && !stationIdsList.isEmpty()){
                 channelIdsCommaSeparated = CommonUtils.getCommaSeparatedStringValues(stationIdsList.toArray(new String[]{}), "'");

    	}else {
    		return new ArrayList<RmSummary>(0);
    	} 
		StringBuilder queryBuilder = new StringBuilder();
		
		// The inner MINUS takes the given RM ids minus every RM whose lineup carries any of the
		// stations, and the outer select returns id and name for the rest, e.g. RMs 1, 2 and 3
		// with only RM 2 carrying a station returns 1 and 3.
		queryBuilder.append(" select rm_id, name from rm where rm_id in ( select rm_id from rm where rm_id in ( ")
		.append(rmIdsCommaSeparated)
		.append(" ) ");
		
		queryBuilder.append(" minus ")
		.append(" select  rm_id from rm_lineup rl where rl.station_id in ( ")
		.append(channelIdsCommaSeparated)
		.append(" ) ")
		.append(" ) ");
		 
        
		// Filled by the Work callback below, which runs on the session's connection before doWork
		// returns.
		final List<RmSummary> results = new ArrayList<RmSummary>(2);
		final String strQuery = queryBuilder.toString();
		log.debug("Query -->" + strQuery);
		
		     Work work = new Work() {
		     public void execute(Connection connection) throws SQLException {
		    		try {
		    			 
		    			 PreparedStatement pstmt = null;
						 ResultSet rs = null;
		    			 
		    			 try {
		        			 pstmt = connection.prepareStatement(strQuery);
		        			 rs = pstmt.executeQuery();
		        			 
		        			 while (rs.next()) {
		        				 RmSummary ss = new RmSummary(
		        						 rs.getLong("rm_id"),
		        						 rs.getString("name"));
		        				 results.add(ss);
		        			 }
		    			 } finally {
		    				 DBUtils.close(rs,pstmt);
		    			 }
		    			 
		    		} catch (SQLException sqlEx) {
		    			log.fatal("Error in getRmsNotCoveredByStations ", sqlEx);
						throw sqlEx;
		    		}
		           }
				  };
		getSession().doWork(work);
		 
		return results;
       
		
	}
    
    @SuppressWarnings("unchecked")
	/**
	 * Get RMOption Items List for Given User Id
	 * @param userId
	 * @return RMOption Items List
	 */
	public List<RmOptionItemVO> getRmOptionItemsList(Long userId) {
		try {
			 StringBuilder queryBuilder = new StringBuilder();
			 // Joins RMs to UserRmMap on the composite id so only non-deleted RMs mapped to this
			 // user are returned, sorted by name; setLong unboxes userId, so a null id throws
			 // NullPointerException.
			 queryBuilder.append(
		                "select new com.sysavio.tstv.rcs.form.RmOptionItemVO(rm.rmId, rm.name) from ")
		                .append("Rm rm, UserRmMap urm where urm.id.rmId = rm.rmId and rm.isDeleted=false and urm.id.userId = :userId ")
		                .append("order by rm.name");
		 
		        Query query = getSession().createQuery(queryBuilder.toString());
		        query.setLong("userId", userId);
		        return query.list();
		} catch (RuntimeException re) {
			log.error("getRmOptionItemsList failed", re);
			throw re;
		}
   
	}
	
	/**
	 * Get RM Summary List
	 * 
	 * @return list of all active RM summaries
	 */
	public List<RmSummary> getActiveRmSummaryList() {
		try {
			StringBuilder queryBuilder = new StringBuilder();
			// Unlike getRmSummaryList(), no lineup is required and no distinct is applied; every
			// non-deleted RM is returned.
			queryBuilder
					.append("select new com.sysavio.tstv.rcs.dto.RmSummary(rm.rmId, rm.name) from Rm rm ")
			.append(" where ")
			.append(" rm.isDeleted=false")
			.append(" order by rm.name ");

			Query query = getSession().createQuery(queryBuilder.toString());
			return query.list();
		} catch (RuntimeException re) {
			log.error("getActiveRmSummaryList failed", re);
			throw re;
		}
	}

	
	/**
	 * get the list of Rms from array of Rm Ids
	 * @param rmIds
	 * @return List of Rm
	 */
	public List<Rm> getRmsListByIds(Long [] rmIds){
		try {
			// Returns null, not an empty list, for a null or empty array, and the matched RMs are
			// not filtered on isDeleted.
			if(rmIds == null || rmIds.length == 0)
				return null;
			
            log.debug("getRmsList started");
            return getSession().createCriteria(Rm.class)
            		.add(Restrictions.in("rmId", rmIds)).list();
        } catch (RuntimeException rex) {
            log.error("getRmsList failed", rex);
            throw rex;
        }
	}

	public List<Rm> getRmListForStatusRequest() {
		try {
			StringBuilder queryBuilder = new StringBuilder();
			// Picks non-deleted RMs whose operational or requested state is non-zero; an RM with
			// both states at 0 is left out.
			queryBuilder
					.append("from Rm where isDeleted=false and (operationalState <> 0 or requestedState <> 0)");
			Query query = getSession().createQuery(
					queryBuilder.toString());
			return query.list();
		} catch (RuntimeException re) {
			log.error("getRmOptionItemsList failed", re);
			throw re;
		}
	}
	
	public void saveRm(Rm rm) {
		try {
			log.debug("Saving RM");
			// The headend is reloaded by the id on the RM's headend so the RM references the
			// session's Headend; if none is found, getHeadendId() throws NullPointerException,
			// which the catch below wraps.
			Headend headend = getDaoFactory().getHeadendDao().findById(rm.getHeadend().getHeadendId());
			log.debug("HeadendID: " + headend.getHeadendId());
			rm.setHeadend(headend);
			// save and flush are inherited; the flush sends the insert or update now, so failures
			// are caught here.
			save(rm);
			flush();
		} catch (Exception e) {
			log.error("saveRm failed", e);
			// Every exception, checked or not, is wrapped in a new RuntimeException, so callers
			// see the original as its cause.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Gets the RM count
	 * 
	 * 
	 * @return RM count
	 */
	public int getRmCount() {
		int count = 0;	
			
		// Counts only non-deleted RMs; the HQL count arrives as a Long and is narrowed to int.
		count = ((Long) getSession().createQuery("select count(*) from Rm rm where rm.isDeleted = false ").
						iterate().next()).intValue();
		
		return count;
	}
	/**
	 * Get an RM by its name
	 * 
	 * @param name
	 *            - the name of the RM object
	 * @return rm
	 */
	public Rm findByName(String name) {
		log.debug("getting Rm instance with name: " + name);
		try {
		    // Matches the name exactly, without the upper() used by isRmExists, among non-deleted
		    // RMs; uniqueResult throws if more than one row matches.
		    Criteria criteria = getSession().createCriteria(Rm.class);
		    criteria.add(Restrictions.eq("name", name));
		    criteria.add(Restrictions.eq("isDeleted", false));
		    Rm instance = (Rm)criteria.uniqueResult();
		    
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
	
	public boolean isRmExists(long rmId,String name) {
	        try {
	            String queryString = "";
	            // A positive rmId means an existing RM is being edited, so that row is excluded
	            // from the count; otherwise any non-deleted RM with the same name counts, compared
	            // in upper case, e.g. alpha for id 5 checks upper(name)='ALPHA' and rmId != 5.
	            if (rmId > 0) {
	            	queryString =  new StringBuilder().append(
					"select count(rmId) from Rm where upper(name)='").
					append(StringEscapeUtils.escapeSql(name.toUpperCase().trim())).append("'").append(
							" and rmId !=").append(rmId).append(" and isDeleted=false ").toString();
				}else {
				
				queryString =  new StringBuilder().append(
						"select count(rmId) from Rm where upper(name)='").
						append(StringEscapeUtils.escapeSql(name.toUpperCase())).append("'").append(
								" and isDeleted=false ").toString();
				}
                // Any count above zero means another non-deleted RM already uses the name.
                long count  = (Long)getSession()
                           .createQuery(queryString).iterate().next();
                if (count <= 0) {
                    return false;
                }
                return true;
            } catch (RuntimeException re) {
                log.error("failed to get isRmExists--" , re);
                throw re;
            }
	    }
	
	public boolean isIPPortExists(Long rmId, String rmIP, Long rmPort) {
		try {
			String queryString = "";
			if (rmId > 0) {
				queryString = new StringBuilder().append(
				"select count(rmId) from Rm where ipAddress='").append(
				StringEscapeUtils.escapeSql(rmIP)).append("'")
				.append(" and port=").append(rmPort)
				.append(" and rmId !=").append(rmId)
				.append(" and isDeleted=false ").toString();
			} else {
				queryString = new StringBuilder().append(
						"select count(rmId) from Rm where ipAddress='")
						.append(StringEscapeUtils.escapeSql(rmIP)).append("'")
						.append(" and port=").append(rmPort)
						.append(" and isDeleted=false ").toString();
			}
			log.debug("queryString: " + queryString.toString());
			long count = (Long) getSession().createQuery(queryString)
					.iterate().next();
			log.debug("count: " + count);
			if (count <= 0) {
				return false;
			}
			return true;
		} catch (RuntimeException re) {
			log.error("failed to get isIPPortExists--", re);
			throw re;
		}
	}

	/**
	 * Get Rm Object by PoolId
	 * @param poolId
	 * @return Rm Object
	 */
	public Rm getRmByPoolId(Long poolId) {
		try {
			StringBuilder queryBuilder = new StringBuilder();
			// The RM is reached through the RtcPool whose rm is that RM; poolId.toString() throws
			// on a null id, and a deleted or missing RM gives null.
			queryBuilder
					.append("select rm from Rm rm, RtcPool pool ")
						.append("where rm.isDeleted=false and pool.rm = rm ")
						.append("and pool.poolId = ").append(poolId.toString());
			Query query = getSession().createQuery(queryBuilder.toString());
			List<Rm> rmList = query.list();

			// If several RMs matched, only the first in query order is returned.
			if (rmList != null && rmList.size() > 0)
				return rmList.get(0);
			else
				return null;
		} catch (RuntimeException re) {
			log.error("getRmOptionItemsList failed", re);
			throw re;
		}
	}
}
