/*
 * Reads and writes Station rows through the Hibernate session from BaseDao's getSession, with
 * single-entity save, reattach, delete, merge and lookup calls wrapped in log-and-rethrow blocks.
 * Station searches are built as query strings by appending optional conditions: search text
 * matched against several columns, a headend, excluded station ids and RM ids. Flags decide where
 * "where" and "and" go. Each paged search has a count method built from the same conditions, and
 * the caller's PaginationInfo supplies paging and sort values. Two paths use plain JDBC through
 * Session.doWork: the RM station search with its rownum window, and the program guide station
 * count.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.displaytag.properties.SortOrderEnum;
import com.sysavio.tstv.rcs.dto.PGSearchCriteria;
import com.sysavio.tstv.rcs.dto.PGStation;
import com.sysavio.tstv.rcs.dto.StationSummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.Lineup;
import com.sysavio.tstv.rcs.model.Station;
import com.sysavio.tstv.rcs.util.DBUtils;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Example;
import org.hibernate.jdbc.Work;

/**
 * Persistence management of {@link Station} entity
 * 
 */
public class StationDao extends BaseDao {
	private static final Log log = LogFactory.getLog(AlarmActivityLogDao.class);

	/**
	 * HQL constructor query that builds one PGStation per distinct row of station fields and RM
	 * lineup channel number. It keeps only the RM bound to :rmId, and only when that RM is not
	 * flagged deleted; getPGStations appends the order by clause.
	 */
	private static final String PG_STATION_QUERY = "select distinct new com.sysavio.tstv.rcs.dto.PGStation(s.stationId, s.callSign, s.stationName, s.affiliation, s.fccChannelNum, s.stationLocked, rmS.channelNumber) from Station s, RmLineup rmS, Rm rm where s.stationId  = rmS.lineup.station.stationId and rmS.rm = rm and rm.isDeleted = false and  rmS.rm.rmId = :rmId";

	/**
	 * Native SQL counterpart run by getStationCount: counts joined station and rm_lineup rows for
	 * the RM bound to the single positional parameter, keeping only rows whose RM has is_deleted =
	 * 0.
	 */
	private static final String PG_STATION_COUNT_SQL_QUERY = "select count(s.station_Id) from Station s, Rm_Lineup rmS, Rm rm where s.station_Id  = rmS.station_Id and rmS.rm_id = rm.rm_id and rm.is_deleted=0 and rmS.rm_Id = ?";

	/**
	 * Save the "transient" station object
	 * 
	 * @param transientInstance
	 *            station objec to be saved
	 */
	public void persist(Station transientInstance) {
		log.debug("persisting Station instance");
		try {
			// Hibernate persist makes the transient station managed in the current session; the
			// insert may wait until the session flushes, so database errors can surface after this
			// call returns.
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	/**
	 * Attach a detached station object to hibernate session
	 * 
	 * @param instance
	 *            station object to be saved
	 */
	public void attachDirty(Station instance) {
		log.debug("attaching dirty Station instance");
		try {
			// saveOrUpdate inserts or updates depending on whether Hibernate treats the instance
			// as unsaved; it fails if a different object with the same identifier is already
			// attached to this session.
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	/**
	 * Attach a detached station object to hibernate session without making any
	 * changes to the persistent object.
	 * 
	 * @param instance
	 *            station object to be locked
	 */
	public void attachClean(Station instance) {
		log.debug("attaching clean Station instance");
		try {
			// LockMode.NONE reassociates the detached instance with the session without a version
			// check or database read, so its later changes are tracked from this point.
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	/**
	 * Delete a persistent station object
	 * 
	 * @param persistentInstance
	 *            persistent object to be deleted
	 */
	public void delete(Station persistentInstance) {
		log.debug("deleting Station instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	/**
	 * Updates a detached station object
	 * 
	 * @param detachedInstance
	 *            A detached station object
	 * @return The persistent station object
	 */
	public Station merge(Station detachedInstance) {
		log.debug("merging Station instance");
		try {
			// merge copies the detached state onto the session's persistent instance, loading it
			// if needed, and returns that instance; the argument stays detached, so callers must
			// keep using the returned object.
			Station result = (Station) getSession().merge(detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	/**
	 * Loads a station based on id
	 * 
	 * @param id
	 *            identifier of station object to be retrieved
	 * @return station object corresponding to the id
	 */
	public Station findById(java.io.Serializable id) {
		log.debug("getting Station instance with id: " + id);
		try {
			// get checks the session and then the database at once, and yields null for an unknown
			// id instead of throwing; the branch below only logs which case occurred.
			Station instance = (Station) getSession().get(
					"com.sysavio.tstv.rcs.model.Station", id);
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
	 * Loads station objects based on the sample station object passed in. The
	 * station object can have any of the attributes specified/unspecified.
	 * Nulls in this sample will be excluded. Only simple non-association
	 * properties are used in the search. session.
	 * 
	 * @param instance
	 *            sample station object to be searched for
	 * @return list of stations
	 */
	@SuppressWarnings("unchecked")
	public List<Station> findByExample(Station instance) {
		log.debug("finding Station instance by example");
		try {
			// Example.create turns the sample's non-null simple properties into equality
			// restrictions, ignoring its identifier.
			List<Station> results = (List<Station>) getSession().createCriteria(
					"com.sysavio.tstv.rcs.model.Station").add(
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
	 * Method to search the station based on the search criteria.
	 * 
	 * @param searchText
	 * 
	 * @param rmIds
	 * 
	 * @param excludedStationIds
	 * 
	 * @param paginationInfo
	 * 
	 * @return
	 * @throws RCSException 
	 */
	@SuppressWarnings("unchecked")
	public List<StationSummary> searchStations(String searchText,
			List<Long> rmIds,
			List<String> excludedStationIds,
			PaginationInfo paginationInfo) throws RCSException {

		try {
			final List<StationSummary> lsStationSummary = new ArrayList<StationSummary>();
			
			// A non-null but empty RM list returns an empty result without touching the database;
			// a null list searches across every RM that is not deleted.
			if (rmIds != null && rmIds.isEmpty()) {
				return lsStationSummary;
			}
			
			// andFlag records whether a condition has been written, so the next one gets an "and"
			// prefix. whereFlag records whether "where" was emitted, which decides how the
			// mandatory exists clause is joined further down.
			boolean searchTextFlag = false;
			boolean excludedStationIdsFlag = false;
			boolean andFlag = false;
			boolean whereFlag = false;

			if (searchText != null && !searchText.trim().isEmpty()) {
				searchTextFlag = true;
			}
			if (excludedStationIds != null && !excludedStationIds.isEmpty()) {
				excludedStationIdsFlag = true;
			}

			StringBuilder queryBuilder = new StringBuilder();
			
			// The outer select returns the page's rows plus an rm_names column computed per
			// station by procesststv.rowtocol. That call receives an SQL string with the station
			// id concatenated in through ||, and its value is stored with
			// setRmNamesCommaSeparated.
			queryBuilder.append(" select stations.*, ");
			queryBuilder.append("procesststv.rowtocol('select rm.name from rm join rm_lineup rl on (rm.rm_id = rl.rm_id and rm.is_deleted = 0) where ");
			
			if (rmIds != null && !rmIds.isEmpty()) {
				queryBuilder.append(" rl.rm_id in ( ");
				StringBuilder rmIdsList = new StringBuilder();
				for (Long rmId : rmIds) {
					rmIdsList.append(rmId).append(",");
				}
				// Trims the trailing comma: ids 3 and 7 give "3,7," and then "3,7".
				queryBuilder.append(rmIdsList.substring(0, rmIdsList.lastIndexOf(","))).append(" ) ");
			}
			
			// An empty list has already returned, so a non-null rmIds here always wrote the
			// in-list above and needs "and" before the station condition; with null rmIds the
			// station condition follows "where" directly.
			queryBuilder.append(rmIds != null ? " and " : "").append(" rl.station_id ='||stations.station_id) as rm_names ");
			// The rownum wrapper numbers the already ordered rows so the final condition on rn can
			// cut out one page.
			queryBuilder.append("   from (  select rownum as rn, ordered.* from ( select ");
			queryBuilder.append(" st.station_id , st.station_name, st.call_sign, st.affiliation ");
			queryBuilder.append(" from station st ");
			
			if (searchTextFlag || excludedStationIdsFlag) {
				queryBuilder.append(" where ");
				whereFlag = true;
			}
			if (searchTextFlag) {
				if(andFlag){
					queryBuilder.append(" and ");
				}
				queryBuilder.append(" ( ");
				// Station name
				searchText = searchText.replace("'", "''");
				// Each column is upper-cased and matched with % on both sides, giving a
				// case-insensitive substring search; a match in any one of the or-ed columns is
				// enough.
				queryBuilder.append(" upper(st.station_name) like '%")
						.append(searchText.trim().toUpperCase()).append("%' ");
				queryBuilder.append(" or ");
				// Call Sign
				queryBuilder.append(" upper(st.call_sign) like '%")
						.append(searchText.trim().toUpperCase()).append("%' ");
				queryBuilder.append(" or ");
				// Affiliation
				queryBuilder.append(" upper(st.affiliation) like '%")
						.append(searchText.trim().toUpperCase()).append("%' ");

				queryBuilder.append(" ) ");
				andFlag = true;
			}
			if (excludedStationIdsFlag) {
				if(andFlag){
					queryBuilder.append(" and ");
				}
				queryBuilder.append(" st.station_id  not in ( ");
				StringBuilder stationIds = new StringBuilder();
				for (String stationId : excludedStationIds) {
					// Each id is escaped and quoted: ids A and B build 'A','B', and the trailing
					// comma is then trimmed.
					stationIds.append("'").append(StringEscapeUtils.escapeSql(stationId)).append("',");
				}
				queryBuilder.append(stationIds.substring(0,
						stationIds.lastIndexOf(","))).append(" ) ");
				andFlag = true;
			}
			
			// If neither optional condition was written, the exists clause becomes the only where
			// condition. Otherwise at least one of them set andFlag, so the clause is joined with
			// "and".
			if (!whereFlag) {
				queryBuilder.append(" where ");
			} else if (andFlag) {
				queryBuilder.append(" and ");
			}
			
			// Every listed station must appear in some rm_lineup row of an RM with is_deleted = 0,
			// limited to the given RM ids when a list was passed.
			queryBuilder.append(" exists (select 1 from rm_lineup rl join rm on (rm.rm_id = rl.rm_id and rm.is_deleted = 0) where rl.station_id = st.station_id  ");
			if (rmIds != null && !rmIds.isEmpty()) {
				queryBuilder.append(" and ");
				queryBuilder.append(" rl.rm_id in ( ");
				StringBuilder rmIdsList = new StringBuilder();
				for (Long rmId : rmIds) {
					rmIdsList.append(rmId).append(",");
				}
				queryBuilder.append(rmIdsList.substring(0, rmIdsList.lastIndexOf(","))).append(" ) ");
			}
			queryBuilder.append(") ");
			
			// paginationInfo must not be null, since it is read here unchecked. A sort criterion
			// is used only if isColumnName accepts it, and it is appended as written, so it must
			// name something the inner select can order by. Otherwise rows are ordered by station
			// name.
			if (paginationInfo.getSortCriterion() != null
					&& !paginationInfo.getSortCriterion().isEmpty()
					&& isColumnName(paginationInfo.getSortCriterion())) {
				queryBuilder.append(" order by ").append(
						paginationInfo.getSortCriterion());
				queryBuilder.append(" ").append(
						getSortDirectionString(paginationInfo
								.getSortDirection()));
			} else {
				queryBuilder.append(" order by st.station_name ");
			}
			queryBuilder.append("  ) ordered ) stations  ");
			// rn counts from 1 while the starting index counts from 0: with starting index 20 and
			// 10 per page the window is rn >= 21 and rn < 31, which is rows 21 to 30.
			queryBuilder.append(" where rn >= ").append(
					paginationInfo.getResultStartingIndex() + 1);
			queryBuilder.append(" and rn < ").append(
					paginationInfo.getResultStartingIndex() + 1
							+ paginationInfo.getResultsPerPage());

			final String strQuery = queryBuilder.toString();
			// doWork runs the native query on the session's own JDBC connection. The result list
			// is final so the anonymous Work can fill it, and it is returned once doWork
			// completes.
			getSession().doWork(new Work() {

				@Override
				public void execute(Connection connection) throws SQLException {
					try {
					    PreparedStatement pstmt = null;
				    	ResultSet rs = null;
				        try {
							pstmt = connection
									.prepareStatement(strQuery);
							rs = pstmt.executeQuery();
						
							while (rs.next()) {
								// Columns are read by name from the outer select, so renaming a
								// column or alias in the built SQL breaks this mapping.
								StationSummary ss = new StationSummary(rs.getString("station_id"), 
						            		   					rs.getString("station_name"),
						            		   					rs.getString("call_sign"),
						            		   					rs.getString("affiliation"));
						            ss.setRmNamesCommaSeparated(rs.getString("rm_names"));
						            lsStationSummary.add(ss);
							} 
				        } finally {
				        	// The result set and statement are handed to DBUtils.close in finally,
				        	// so this runs whether the loop finishes or a read throws.
				        	DBUtils.close(rs, pstmt);
				        }
					} catch (SQLException sqlEx) {
						// SQL errors are logged at fatal level and rethrown to doWork; the outer
						// catch below only handles runtime exceptions.
						log.fatal("Error searchStations", sqlEx);
						throw sqlEx;
					}
				}
			});

			return lsStationSummary;

		} catch (RuntimeException re) {
			log.error("searchStations failed", re);
			throw re;
		}
	}
	
	/**
	 * Method to perform searchStationsForRMChannelConfig() service call.
	 * 
	 * @param searchText
	 * 
	 * @param headendId
	 * 
	 * @param excludedStationIds
	 * 
	 * @return
	 * @throws RCSException 
	 */
	@SuppressWarnings("unchecked")
	public List<StationSummary> searchStationsForRMChannelConfig(
			String searchText,
			String headendId,
			List<String> excludedStationIds,
			PaginationInfo paginationInfo) throws RCSException {

		try {
			boolean headendFlag = false;
			boolean searchTextFlag = false;
			boolean excludedStationIdsFlag = false;
			boolean andFlag = false;
			boolean whereFlag = false;

			if (headendId != null && !headendId.trim().isEmpty()) {
				headendFlag = true;
			}
			if (searchText != null && !searchText.trim().isEmpty()) {
				searchTextFlag = true;
			}
			if (excludedStationIds != null && !excludedStationIds.isEmpty()) {
				excludedStationIdsFlag = true;
			}
			

			StringBuilder queryBuilder = new StringBuilder();

			// The inner join on station.lineups is always present, so stations without a lineup
			// never appear. distinct collapses a station that matches through several lineups into
			// one row.
			queryBuilder
					.append("select distinct station from Station station inner join station.lineups lineup ");

			if (headendFlag || searchTextFlag || excludedStationIdsFlag) {
				queryBuilder.append(" where ");
				whereFlag = true;
			}
			if (headendFlag) {
				// The headend id is trimmed and escaped before quoting, so it must equal the
				// lineup's headendId exactly.
				queryBuilder.append(" lineup.headend.headendId='")
						.append(StringEscapeUtils.escapeSql(headendId.trim())).append("'");
				andFlag = true;
			}
			if (searchTextFlag) {
				if(andFlag){
					queryBuilder.append(" and ");
				}
				queryBuilder.append(" ( ");
				// Station name
				searchText=searchText.replace("'", "''");
				queryBuilder.append(" upper(station.stationName) like '%")
						.append(searchText.trim().toUpperCase()).append("%' ");
				queryBuilder.append(" or ");
				// Call Sign
				queryBuilder.append(" upper(station.callSign) like '%")
						.append(searchText.trim().toUpperCase()).append("%' ");
				queryBuilder.append(" or ");
				// Channel Number
				queryBuilder.append(" upper(lineup.tmsChannel) like '%")
						.append(searchText.trim().toUpperCase()).append("%' ");
				queryBuilder.append(" or ");
				// Affiliation
				queryBuilder.append(" upper(station.affiliation) like '%")
						.append(searchText.trim().toUpperCase()).append("%' ");
				queryBuilder.append(" ) ");
				
				andFlag = true;
			}
			if (excludedStationIdsFlag) {
				if(andFlag){
					queryBuilder.append(" and ");
				}
				queryBuilder.append(" station.stationId  not in ( ");
				StringBuilder stationIds = new StringBuilder();
				for (String stationId : excludedStationIds) {
					stationIds.append("'").append(StringEscapeUtils.escapeSql(stationId)).append("',");
				}
				queryBuilder.append(stationIds.substring(0,
						stationIds.lastIndexOf(","))).append(" ) ");
				andFlag = true;
			}
			
			if (paginationInfo.getSortCriterion() != null
					&& !paginationInfo.getSortCriterion().isEmpty()
					&& isColumnName(paginationInfo.getSortCriterion())) {
				String sortCriterion = paginationInfo.getSortCriterion();
				SortOrderEnum sortOrder =  paginationInfo.getSortDirection();
				// channelNumber is not a Station property, so it is mapped to lineup.tmsChannel.
				// Any other accepted criterion is appended after "station." and so must name a
				// Station property.
				if(sortCriterion.equals("channelNumber")) {
					// a distinct select can't be ordered by a lineup column: a station met twice is listed once below
					queryBuilder.replace(0, "select distinct".length(), "select");
					queryBuilder.append(" order by lineup.tmsChannel ");
					queryBuilder.append(getSortDirectionString(sortOrder));
				} else {
					queryBuilder.append(" order by station.")
							.append(sortCriterion);
					queryBuilder.append(" ").append(getSortDirectionString(sortOrder));
				}
			} else {
				// Without a usable sort criterion the stations come back by call sign, ascending.
				queryBuilder.append(" order by station.callSign ");
			}
			
			Query query = getSession().createQuery(queryBuilder.toString());
			// Hibernate applies the page window: the starting index is zero-based and the page
			// size caps the rows returned.
			query.setFirstResult(paginationInfo.getResultStartingIndex());
			query.setMaxResults(paginationInfo.getResultsPerPage());
			List<Station> stationList = query.list();
			List<StationSummary> stationSummaryList = new ArrayList<StationSummary>();
			
			Iterator<Station>stationIterator = stationList.iterator();
			while ((stationIterator).hasNext()) {	
				Station station = stationIterator.next();
				// The channel shown comes from whichever lineup the station's lineups set yields
				// first. It stays an empty string if the set is null or empty, or if that lineup
				// has no tmsChannel.
				String tmsChannel = "";
				Set<Lineup> lineupSet = station.getLineups();
				if(lineupSet != null) {
					Iterator<Lineup> lineupIterator = lineupSet.iterator();
					if ((lineupIterator).hasNext()) {
						Lineup lineup = lineupIterator.next();
						if(lineup.getTmsChannel() != null) {
							tmsChannel = lineup.getTmsChannel();
						}
					}		
				}
				StationSummary summary = new StationSummary(station.getStationId(),station.getStationName(), station.getCallSign(),station.getAffiliation(),tmsChannel);
				// contains relies on StationSummary's equals to skip a summary already in the
				// list, scanning the list once per station.
				if(!stationSummaryList.contains(summary)) {
					stationSummaryList.add(summary);
				}				
			}
			return stationSummaryList;
		} catch (RuntimeException re) {
			log.error("searchStations failed", re);
			throw re;
		}
	}
	
	/**
	 * Method to search the station count based on the search criteria.
	 * 
	 * @param searchText
	 * 
	 * @param rmIds
	 * 
	 * @param excludedStationIds
	 * @throws RCSException 
	 * 
	 * @return
	 */
	public int searchStationsCount(String searchText,
			List<Long> rmIds, List<String> excludedStationIds) throws RCSException {

		try {

			// A non-null empty RM list yields 0 without querying, the same case in which the paged
			// searchStations returns an empty list.
			if (rmIds != null && rmIds.isEmpty()) {
				return 0;
			}
			
			boolean searchTextFlag = false;
			boolean excludedStationIdsFlag = false;
			boolean andFlag = false;
			boolean whereFlag = false;

			if (searchText != null && !searchText.trim().isEmpty()) {
				searchTextFlag = true;
			}
			
			if (excludedStationIds != null && !excludedStationIds.isEmpty()) {
				excludedStationIdsFlag = true;
			}
			
			StringBuilder queryBuilder = new StringBuilder();
			// Applies the search-text, exclusion and RM-lineup conditions of the paged
			// searchStations, written in HQL over the Station and RmLineup entities instead of
			// native SQL.
			queryBuilder.append("select count(station.stationId) from Station station ");
			
			if (searchTextFlag || excludedStationIdsFlag) {
				queryBuilder.append(" where ");
				whereFlag = true;
			}
			if (searchTextFlag) {
				if(andFlag) {
					queryBuilder.append(" and ");
				}
				queryBuilder.append(" ( ");
				// Station Name
				searchText = StringEscapeUtils.escapeSql(searchText);
				queryBuilder.append(" upper(station.stationName) like '%")
						.append(searchText.trim().toUpperCase()).append("%' ");
				queryBuilder.append(" or ");
				// Call Sign
				queryBuilder.append(" upper(station.callSign) like '%")
						.append(searchText.trim().toUpperCase()).append("%' ");
				queryBuilder.append(" or ");
				// Affiliation
				queryBuilder.append(" upper(station.affiliation) like '%")
						.append(searchText.trim().toUpperCase()).append("%' ");
				queryBuilder.append(" ) ");
				
				andFlag = true;
			}
			if (excludedStationIdsFlag) {
				if(andFlag) {
					queryBuilder.append(" and ");
				}
				queryBuilder.append(" station.stationId  not in ( ");
				StringBuilder stationIds = new StringBuilder();
				for (String stationId : excludedStationIds) {
					stationIds.append("'").append(StringEscapeUtils.escapeSql(stationId)).append("',");
				}
				queryBuilder.append(stationIds.substring(0,
						stationIds.lastIndexOf(","))).append(" ) ");
				andFlag = true;
			}
			
			if (!whereFlag) {
				queryBuilder.append(" where ");
			} else if (andFlag) {
				queryBuilder.append(" and ");
			}
			
			// The station needs at least one RmLineup whose RM is not deleted, matching the native
			// exists clause of the paged search.
			queryBuilder.append(" exists (select rmlineup.lineup.station from RmLineup rmlineup where rmlineup.lineup.station = station ");
			queryBuilder.append(" and rmlineup.rm.isDeleted = false ");
			if (rmIds != null && !rmIds.isEmpty()) {
				queryBuilder.append(" and ");
				queryBuilder.append(" rmlineup.rm.rmId in ( ");
				StringBuilder rmIdsList = new StringBuilder();
				for (Long rmId : rmIds) {
					rmIdsList.append("'").append(rmId).append("',");
				}
				queryBuilder.append(rmIdsList.substring(0, rmIdsList.lastIndexOf(",")));
				queryBuilder.append(" ) ");
			}
			queryBuilder.append(") ");
			
			log.debug("query--->" + queryBuilder);
			// iterate().next() reads the single count row; the HQL count arrives as a Long and is
			// narrowed to int.
			int count = (int) ((Long) getSession().createQuery(
					queryBuilder.toString()).iterate().next()).longValue();
			log.debug("count--->" + count);
			return count;

		} catch (RuntimeException re) {
			log.error("searchStationsCount method failed", re);
			throw re;
		}
	}

	/**
	 * Counts distinct stations under the headend, search-text and exclusion conditions used by
	 * searchStationsForRMChannelConfig, without sort or paging.
	 */
	public int searchStationsCountForRMConfig(String searchText,
			String headendId, List<String> excludedStationIds) throws RCSException {

		try {

			boolean headendFlag = false;
			boolean searchTextFlag = false;
			boolean excludedStationIdsFlag = false;
			boolean andFlag = false;
			boolean whereFlag = false;

			if (headendId != null && !headendId.trim().isEmpty()) {
				headendFlag = true;
			}
			
			if (searchText != null && !searchText.trim().isEmpty()) {
				searchTextFlag = true;
			}
			
			if (excludedStationIds != null && !excludedStationIds.isEmpty()) {
				excludedStationIdsFlag = true;
			}
			
			StringBuilder queryBuilder = new StringBuilder();
			// count(distinct ...) keeps a station that matches through several lineups from being
			// counted more than once.
			queryBuilder
					.append("select count(distinct station.stationId) from Station station ");
			// the search text condition refers to lineup.tmsChannel, so it needs the join too
			if (headendFlag || searchTextFlag) {
				queryBuilder.append(" inner join station.lineups lineup ");
			}

			// When only exclusions are given no join is made, so stations with or without lineups
			// are counted.
			if (headendFlag || searchTextFlag || excludedStationIdsFlag) {
				queryBuilder.append(" where ");
				whereFlag = true;
			}
			if (headendFlag) {
				queryBuilder.append(" lineup.headend.headendId='")
						.append(StringEscapeUtils.escapeSql(headendId.trim())).append("'");
				andFlag = true;
			}
			if (searchTextFlag) {
				if(andFlag) {
					queryBuilder.append(" and ");
				}
				queryBuilder.append(" ( ");
				// Station Name
				searchText = StringEscapeUtils.escapeSql(searchText);
				queryBuilder.append(" upper(station.stationName) like '%")
						.append(searchText.trim().toUpperCase()).append("%' ");
				queryBuilder.append(" or ");
				// Call Sign
				queryBuilder.append(" upper(station.callSign) like '%")
						.append(searchText.trim().toUpperCase()).append("%' ");
				queryBuilder.append(" or ");
				// Channel Number
				queryBuilder.append(" upper(lineup.tmsChannel) like '%")
						.append(searchText.trim().toUpperCase()).append("%' ");
				queryBuilder.append(" or ");
				// Affiliation
				queryBuilder.append(" upper(station.affiliation) like '%")
						.append(searchText.trim().toUpperCase()).append("%' ");
				queryBuilder.append(" ) ");
				
				andFlag = true;
			}
			if (excludedStationIdsFlag) {
				if(andFlag) {
					queryBuilder.append(" and ");
				}
				queryBuilder.append(" station.stationId  not in ( ");
				StringBuilder stationIds = new StringBuilder();
				for (String stationId : excludedStationIds) {
					stationIds.append("'").append(StringEscapeUtils.escapeSql(stationId)).append("',");
				}
				queryBuilder.append(stationIds.substring(0,
						stationIds.lastIndexOf(","))).append(" ) ");
				andFlag = true;
			}
			log.debug("query--->" + queryBuilder);
			int count = (int) ((Long) getSession().createQuery(
					queryBuilder.toString()).iterate().next()).longValue();
			log.debug("count--->" + count);
			return count;

		} catch (RuntimeException re) {
			log.error("searchStationsCount method failed", re);
			throw re;
		}
	}

	/**
	 * Returns summaries for the given station ids, ordered by call sign. Null or empty input
	 * returns a new empty list without a query, an id with no station is simply absent, and a
	 * repeated id yields one summary because the select is distinct.
	 */
	@SuppressWarnings("unchecked")
	public List<StationSummary> getStationSummaryListByIds(List<String> stationIds) throws RCSException {
		if ((stationIds == null || (stationIds != null && stationIds.size() == 0))) {
			List<StationSummary> emptyList = new ArrayList<StationSummary>(0);
			return emptyList;
		}
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder
				.append("select distinct new com.sysavio.tstv.rcs.dto.StationSummary( station.stationId, station.stationName, station.callSign, station.affiliation)")
				.append(" from Station station ");
		

		// After the guard above, both checks always pass, so the where clause and in-list are
		// always written.
		if ((stationIds != null && stationIds.size() > 0) ) {
			queryBuilder.append(" where ");
		}
		if (stationIds != null && stationIds.size() > 0) {
			queryBuilder.append(" station.stationId  in ( ");
			StringBuilder stationIdsBuilder = new StringBuilder();
			for (String stationId : stationIds) {
				stationIdsBuilder.append("'").append(StringEscapeUtils.escapeSql(stationId)).append("',");
			}
			queryBuilder.append(stationIdsBuilder.substring(0, stationIdsBuilder.lastIndexOf(","))).append(" ) ");
		}
		queryBuilder.append(" order by station.callSign ");

		
		Query query = getSession().createQuery(queryBuilder.toString());
		return query.list();
	}


	/**
	 * Loads one page of program guide stations of the RM in the search criteria.
	 */
	public List<PGStation> getPGStations(final PGSearchCriteria searchCriteria, 
             int currentPage) {
		log.debug("getting all program guide stations within the search criteria provided");
		
        try {
        	StringBuilder stationQueryBuilder = new StringBuilder();
        	stationQueryBuilder.append(PG_STATION_QUERY);
        	// Ordering defaults to the RM lineup channel number. Only the exact values callSign
        	// and affiliation switch it, and any other sortBy, null included, keeps the channel.
        	String sortByCondition = " order by rmS.channelNumber";
        	String sortBySelection = searchCriteria.getSortBy();
 	        if ("callSign".equals(sortBySelection)) {
 	          sortByCondition = " order by s.callSign";
 	        } else if ("affiliation".equals(sortBySelection)) {
 	          sortByCondition = " order by s.affiliation";
 	        }
 	      stationQueryBuilder.append(sortByCondition);
 	      // Only the exact string desc reverses the order; anything else, including null or DESC,
 	      // leaves it ascending.
 	      if ("desc".equals(searchCriteria.getSortDirection())) {
 	        stationQueryBuilder.append(" desc ");
 	      }
        	Query query = getSession().createQuery(stationQueryBuilder.toString());
        	query.setLong("rmId", searchCriteria.getRMId());
            query.setMaxResults(searchCriteria.getChannelsPerPage());
            // currentPage counts from 1: page 3 with 25 channels per page starts at row 50 and
            // returns at most 25 rows.
            query.setFirstResult((currentPage-1)*searchCriteria.getChannelsPerPage());
            @SuppressWarnings("unchecked")
			List<PGStation> results = query.list();
            log.debug("get PG Stations succeeded, result size: " + results.size());
            return results;
        } catch (RuntimeException re) {
            log.error("get PG Stations failed ", re);
            throw re;
		} 
	}

	/**
	 * Method to search the station based on the search criteria.
	 * 
	 * @param searchText
	 * 
	 * @param headendId
	 * 
	 * @param excludedStationIds
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<StationSummary> searchStations(String searchText,
			String headendId, List<String> excludedStationIds) {

		try {
			boolean headendFlag = false;
			boolean searchTextFlag = false;
			boolean excludedStationIdsFlag = false;
			boolean andFlag = false;

			if (headendId != null && !headendId.trim().isEmpty()) {
				headendFlag = true;
			}
			
			if (searchText != null && !searchText.trim().isEmpty()) {
				searchTextFlag = true;
			}
			
			if (excludedStationIds != null && !excludedStationIds.isEmpty()) {
				excludedStationIdsFlag = true;
			}
			
			// Returns every match ordered by call sign, with no paging, no caller-chosen sort and
			// no RM condition. Lineups are joined only when a headend is given, so without one,
			// stations lacking lineups also qualify.
			StringBuilder queryBuilder = new StringBuilder();
			queryBuilder
					.append("select distinct new com.sysavio.tstv.rcs.dto.StationSummary( ")
					.append(" station.stationId, station.stationName, station.callSign, station.affiliation)");
			queryBuilder.append("  from Station station ");
			
			if (headendFlag) {
				queryBuilder.append(" inner join station.lineups lineup ");
			}

			if (headendFlag || searchTextFlag || excludedStationIdsFlag) {
				queryBuilder.append(" where ");
			}
			
			if (headendFlag) {
				queryBuilder.append(" lineup.headend.headendId='")
						.append(StringEscapeUtils.escapeSql(headendId.trim())).append("'");
				andFlag = true;
			}
			if (searchTextFlag) {
				if(andFlag) {
					queryBuilder.append(" and ");
				}
				queryBuilder.append(" ( ");
				// Station Name
				searchText = StringEscapeUtils.escapeSql(searchText);
				queryBuilder.append(" upper(station.stationName) like '%")
						.append(searchText.trim().toUpperCase()).append("%' ");
				queryBuilder.append(" or ");
				// Call Sign
				queryBuilder.append(" upper(station.callSign) like '%")
						.append(searchText.trim().toUpperCase()).append("%' ");
				queryBuilder.append(" or ");
				// Affiliation
				queryBuilder.append(" upper(station.affiliation) like '%")
						.append(searchText.trim().toUpperCase()).append("%' ");
				queryBuilder.append(" ) ");
				
				andFlag = true;
			}
			if (excludedStationIdsFlag) {
				if(andFlag) {
					queryBuilder.append(" and ");
				}
				queryBuilder.append(" station.stationId  not in ( ");
				StringBuilder stationIds = new StringBuilder();
				for (String stationId : excludedStationIds) {
					stationIds.append("'").append(StringEscapeUtils.escapeSql(stationId)).append("',");
				}
				queryBuilder.append(stationIds.substring(0,
						stationIds.lastIndexOf(","))).append(" ) ");
			}
			queryBuilder.append(" order by station.callSign ");

			System.out.println(queryBuilder);
			Query query = getSession().createQuery(queryBuilder.toString());
			return query.list();

		} catch (RuntimeException re) {
			log.error("searchStations failed", re);
			throw re;
		}
	}
	
	/**
	 * Counts the program guide stations of the RM in the search criteria.
	 */
	public int getPGStationsTotalCount(final PGSearchCriteria searchCriteria) {
		log.debug("getting all program guide stations within the search criteria provided");
		
		final Session session = getSession();
		
        try {
			// Work.execute returns nothing and the anonymous class can only use final locals, so
			// the count is passed out as text in this builder: a count of 42 is appended as "42"
			// and parsed back by Integer.parseInt.
			final StringBuilder countValue = new StringBuilder();
			
			session.doWork(new Work() {
				public void execute(final Connection conn) throws SQLException {
					// getStationCount runs PG_STATION_COUNT_SQL_QUERY on the session's JDBC
					// connection with the RM id from the criteria.
					countValue.append(getStationCount(conn, searchCriteria));
				}
			});
			
			return Integer.parseInt(countValue.toString());
        } catch (RuntimeException re) {
            log.error("get PG Stations total count failed ", re);
            throw re;
		} 
	}
	

	/**
	 * Accepts a letter or underscore followed by letters, digits, underscores or dots.
	 * station_name and st.call_sign pass, while "call_sign desc" or text with a quote or semicolon
	 * fails; the searches check it before appending a caller's sort criterion.
	 */
	private static boolean isColumnName(String name) {
		return name.matches("[A-Za-z_][A-Za-z0-9_.]*");
	}

	private int getStationCount(Connection conn, PGSearchCriteria searchCriteria) throws SQLException {
		PreparedStatement stationCountPstmt = null;
		ResultSet rs = null;
		try {
			stationCountPstmt = conn.prepareStatement(PG_STATION_COUNT_SQL_QUERY) ;
			
			stationCountPstmt.setLong(1, searchCriteria.getRMId());
			rs = stationCountPstmt.executeQuery();
			// A count query normally yields one row; 0 is returned if none comes back.
			if(!rs.next()) {
				return 0;
			}
			return rs.getInt(1);
			
		} catch (SQLException sqlEx) {
			// Logged at fatal and rethrown so doWork in getPGStationsTotalCount sees the failure;
			// finally hands the result set and statement to DBUtils.close in either case.
			log.fatal("Error while retrieving station count", sqlEx);
			throw sqlEx;
		} finally {
        	DBUtils.close(rs, stationCountPstmt);
        }
	}
}
