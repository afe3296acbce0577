/*
 * Provides data access to Series rows through the Hibernate session obtained from BaseDao. The
 * simple wrappers (persist, reattach, delete, merge and the lookups) each log the outcome and
 * rethrow any RuntimeException. The paging search builds raw SQL text from a SeriesSearchCriteria
 * and runs it on the session's JDBC connection. Before that, it inserts any selected program ids
 * into temp_program_ids on the same connection so the query can filter on them. getSeriesCount
 * applies the same filters with program ids written inline, and getSeriesSummaryList turns known
 * ids into summaries with an HQL constructor query.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.dto.ProgramSeriesSummary;
import com.sysavio.tstv.rcs.dto.SeriesSearchCriteria;
import com.sysavio.tstv.rcs.model.Series;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Example;
import org.hibernate.jdbc.Work;

public class SeriesDao  extends BaseDao  {

	private static final Log log = LogFactory.getLog(SeriesDao.class);
	
	/**
	 * Makes the new Series persistent in the current session; Hibernate may defer the insert until
	 * flush, so constraint errors can surface later than this call.
	 */
	public void persist(Series transientInstance) {
		log.debug("persisting Series instance");
		try {
			getSession().persist(transientInstance);
			log.debug("persist successful");
		} catch (RuntimeException re) {
			log.error("persist failed", re);
			throw re;
		}
	}

	/**
	 * saveOrUpdate inserts or updates depending on whether Hibernate sees the instance as new, and
	 * binds this object to the session.
	 */
	public void attachDirty(Series instance) {
		log.debug("attaching dirty Series instance");
		try {
			getSession().saveOrUpdate(instance);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	/**
	 * LockMode.NONE reattaches the detached instance without a version check or database lock;
	 * changes made to it before this call are not scheduled for update.
	 */
	public void attachClean(Series instance) {
		log.debug("attaching clean Series instance");
		try {
			getSession().lock(instance, LockMode.NONE);
			log.debug("attach successful");
		} catch (RuntimeException re) {
			log.error("attach failed", re);
			throw re;
		}
	}

	public void delete(Series persistentInstance) {
		log.debug("deleting Series instance");
		try {
			getSession().delete(persistentInstance);
			log.debug("delete successful");
		} catch (RuntimeException re) {
			log.error("delete failed", re);
			throw re;
		}
	}

	/**
	 * Copies the detached state onto a session-managed instance and returns that instance; callers
	 * must keep using the returned object, not the argument.
	 */
	public Series merge(Series detachedInstance) {
		log.debug("merging Series instance");
		try {
			Series result = (Series) getSession().merge(
					detachedInstance);
			log.debug("merge successful");
			return result;
		} catch (RuntimeException re) {
			log.error("merge failed", re);
			throw re;
		}
	}

	/**
	 * Uses get, so a missing row yields null rather than an exception.
	 */
	public Series findById(java.io.Serializable id) {
		log.debug("getting Series instance with id: " + id);
		try {
			Series instance = (Series) getSession().get(
					Series.class.getName(), id);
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
	 * Query by example matches on the non-null properties of the given instance; its identifier is
	 * ignored.
	 */
	public List<Series> findByExample(Series instance) {
		log.debug("finding Series instance by example");
		try {
			List<Series> results = getSession()
					.createCriteria(Series.class.getName())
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
	 * Returns one page of series summaries matching the criteria, each with the call signs of the
	 * stations airing it and the titles of its programs.
	 */
	public List<ProgramSeriesSummary> getSeriesList(SeriesSearchCriteria ssc) {
		String rmIdsCommaSeparated = null;
		
		// With no RM ids, nothing can pass the rm_lineup filter, so an empty list is returned
		// before any SQL is built or any temp row is written.
		if(ssc.getRmsInApprovals() != null && !ssc.getRmsInApprovals().isEmpty()) {
			rmIdsCommaSeparated = CommonUtils.getCommaSeparatedStringValues(ssc.getRmsInApprovals().toArray(new Object[]{}));
		}else {
			return new ArrayList<ProgramSeriesSummary>(0);
		}

		String excludedSeriesCommaSeparated = null;
		StringBuilder queryBuilder = new StringBuilder();

	
		if( ssc.getSelectedSeries() != null && !  ssc.getSelectedSeries().isEmpty() ) {
			// Series ids are quoted for the NOT IN filter on the distinct series select.
			excludedSeriesCommaSeparated = CommonUtils.getCommaSeparatedStringValues(ssc.getSelectedSeries().toArray(new String[]{}), "'");
		}

		String channelIdsCommaSeparated = null;
		
		if( ssc.getSelectedChannels() != null && !  ssc.getSelectedChannels().isEmpty() ) {
			// This three-argument form is what gets embedded in the rowtocol query texts below,
			// which are themselves quoted SQL literals.
			channelIdsCommaSeparated = CommonUtils.getCommaSeparatedStringValues(ssc.getSelectedChannels().toArray(new String[]{}), "'", "'");
		}

		
		String selectedProgramIdsCommaSeparated = null;
		if( ssc.getSelectedPrograms() != null && !  ssc.getSelectedPrograms().isEmpty() ) {
			selectedProgramIdsCommaSeparated = CommonUtils.getCommaSeparatedStringValues(ssc.getSelectedPrograms().toArray(new String[]{}),"'", "'");
			
			// stage the selected program ids in temp_program_ids so the query can filter on them
			final List<String> programIds = ssc.getSelectedPrograms();
			// Turns off auto-commit on the session connection before the batch insert, so the
			// staged ids stay inside the ongoing transaction rather than being committed on their
			// own; the query that reads them must run on this same connection afterwards.
			getSession().doWork(new Work() {
				public void execute(Connection connection) throws SQLException {
					PreparedStatement pstmt = null;
					connection.setAutoCommit(false);
					try {
						pstmt = connection.prepareStatement("INSERT INTO temp_program_ids(program_id) VALUES (?)");
						for (String programId : programIds) {
							pstmt.setString(1, programId);
							pstmt.addBatch();
						}
						pstmt.executeBatch();
					}catch(SQLException sqlEx) {
						log.fatal("Error Adding program ids into a temp_program_ids table", sqlEx);
						throw sqlEx;
					}finally {
						DBUtils.close(pstmt);
					}
				}
			});

		}
		// Each series row gets two computed columns, channels and programs, built by
		// procesststv.rowtocol from a SQL string. The series id is spliced into that string with
		// '''||series_list.series_id||''', so for id S1 the inner text reads spm.series_id = 'S1'.
		queryBuilder.append(" select series_list.*, ");
		
		//get the distinct call signs of the stations that have the series scheduled
		queryBuilder.append(" procesststv.rowtocol('select distinct call_sign from station st where exists (select 1 from schedule sc join rm_lineup rl on (sc.station_id = rl.station_id) ")
		.append("   where rl.station_id = st.station_id and rl.rm_id in (	").append(rmIdsCommaSeparated).append(" )");
		
		// A null scope throws NullPointerException here; any value other than
		// SEARCH_SCOPE_FUTURE_ONLY also counts past airings.
		if (ssc.getScope().equals("SEARCH_SCOPE_FUTURE_ONLY")) {
			queryBuilder.append(" and sc.start_time > current_timestamp ");
		}
		
		if(channelIdsCommaSeparated != null) {
			queryBuilder.append(" and sc.station_id in ( ").append(channelIdsCommaSeparated).append(")");
		}
		
		// Ties the schedule entry to the current series through series_program_map and closes the
		// exists clause of the channels query.
		queryBuilder.append(" and exists (select 1 from series_program_map spm where  spm.program_id = sc.program_id and spm.series_id =  '''||series_list.series_id||''')) ");
		
		// Restricts the station itself as well as its schedule entries, so only selected channels
		// are listed.
		if(channelIdsCommaSeparated != null) {
			queryBuilder.append(" and st.station_id in ( ").append(channelIdsCommaSeparated).append(")");
		}

		queryBuilder.append("  ') as channels,  ");

		
		// Lists the distinct titles of the series' programs that are scheduled, narrowed by the
		// same program, channel and scope filters.
		queryBuilder.append(" procesststv.rowtocol('select distinct prg.title from program prg join schedule sc on (sc.program_id = prg.program_id) join series_program_map spm on (prg.program_id = spm.program_id) where spm.series_id = '''||series_list.series_id||''' ");
		if(StringUtils.isNotEmpty(selectedProgramIdsCommaSeparated)) {
			// Reads the rows inserted into temp_program_ids earlier on this connection.
			queryBuilder.append(" and prg.program_id in ( select program_id from temp_program_ids )");
		}
		if(channelIdsCommaSeparated != null) {
			queryBuilder.append(" and sc.station_id in ( ").append(channelIdsCommaSeparated).append(")");
		}
		if ( ssc.getScope().equals("SEARCH_SCOPE_FUTURE_ONLY")  ) {
			queryBuilder.append(" and sc.start_time > current_timestamp ");
		}
		queryBuilder.append(" ') as programs ");
		
		// Three nested selects: the innermost yields distinct series, the middle one orders them,
		// and the outer one numbers them with rownum. Numbering after ordering makes the row
		// numbers follow the sort, so the page bounds cut consistent pages.
		queryBuilder.append(" from (select rownum as rn , series_id,title from (select series_id, title from (");

		// A series qualifies when one of its programs is scheduled on a station in the lineup of
		// any given RM.
		queryBuilder.append( " select distinct series.series_id, series.title from series join series_program_map spm on (series.series_id = spm.series_id) ")
		.append(" join program prg on (spm.program_id = prg.program_id)   where exists  ( select 1 from schedule sc join rm_lineup rl on (sc.station_id = rl.station_id)  where sc.program_id = prg.program_id ")
		.append("   and rl.rm_id in (	").append(rmIdsCommaSeparated).append(" )"); 
		
		if ( ssc.getScope().equals("SEARCH_SCOPE_FUTURE_ONLY") ) {
			queryBuilder.append(" and sc.start_time > current_timestamp ");
		}
		if( StringUtils.isNotEmpty(channelIdsCommaSeparated) ) {
			// Rebuilt with the two-argument form because this filter is plain SQL, not text inside
			// a rowtocol string.
			channelIdsCommaSeparated = CommonUtils.getCommaSeparatedStringValues(ssc.getSelectedChannels().toArray(new String[]{}), "'");
			queryBuilder.append(" and sc.station_id in ( ").append(channelIdsCommaSeparated).append(")");
		}
		if( StringUtils.isNotEmpty(selectedProgramIdsCommaSeparated) ) {
			selectedProgramIdsCommaSeparated = CommonUtils.getCommaSeparatedStringValues(ssc.getSelectedPrograms().toArray(new String[]{}), "'");
			queryBuilder.append(" and prg.program_id in ( select program_id from temp_program_ids )");
		}
		// Closes the exists subquery; the conditions that follow apply to the distinct series
		// select.
		queryBuilder.append(" ) ");

		if( StringUtils.isNotEmpty(selectedProgramIdsCommaSeparated) ) {
			queryBuilder.append(" and prg.program_id in ( select program_id from temp_program_ids )");
		}

		// Series already selected are left out of the results.
		if(StringUtils.isNotEmpty(excludedSeriesCommaSeparated)) {
			queryBuilder.append(" and series.series_id not in ( ").append(excludedSeriesCommaSeparated).append(" )");
		}

		// The search text is trimmed, and escapeSql doubles its single quotes; the result is
		// written back into ssc, so the caller's criteria keep the escaped form. The match is a
		// case-insensitive substring test on title or id, e.g. o'neil becomes '%O''NEIL%'.
		if(StringUtils.isNotEmpty(ssc.getSearchText())) {
			ssc.setSearchText(StringEscapeUtils.escapeSql(ssc.getSearchText().trim()));
			queryBuilder.append(" and ( ")
			.append("upper(series.title) like '%").append(ssc.getSearchText().toUpperCase()).append("%' or ")
			.append("upper(series.series_Id) like '%").append(ssc.getSearchText().toUpperCase()).append("%' ");
			queryBuilder.append(" ) ");
		}

		// Closes the innermost derived table, so the ORDER BY below applies to the middle select.
		queryBuilder.append(" ) ");
		
		String sortField = ssc.getSortColumnName();
		// The sort column must look like an identifier (letters, digits, underscores, dots, not
		// starting with a digit); otherwise, including null, title is used.
		if(sortField == null || !sortField.matches("[A-Za-z_][A-Za-z0-9_.]*")) { // Default sort column
			sortField = "title";
		}
		// String.valueOf turns null into "null", which fails both checks, so the direction is left
		// empty and the database's default ascending order applies.
		String sortOrder = String.valueOf(ssc.getSortOrder());
		if(!"ASC".equalsIgnoreCase(sortOrder) && !"DESC".equalsIgnoreCase(sortOrder)) {
			sortOrder = "";
		}
		queryBuilder.append(" ORDER BY ").append(sortField).append(" ").append(sortOrder);
		
		queryBuilder.append(" ) ) series_list");
		
		// The page is half-open: min 1 and max 11 select rn 1 to 10, ten rows.
		queryBuilder.append(" where rn >= ")
		.append(ssc.getMinRowNum()).append(" and rn < ").append(ssc.getMaxRowNum());

		final List<ProgramSeriesSummary> results = new ArrayList<ProgramSeriesSummary>();

		final String strQuery = queryBuilder.toString();
		
		log.debug("Query -->" + strQuery);
		
		// Runs the built text on the session's JDBC connection and fills results from inside the
		// Work callback, which is why the list is final.
		getSession().doWork(new Work() {
			@Override
			public void execute(Connection connection) throws SQLException {
				PreparedStatement pstmt = null;
				ResultSet rs = null;
				try {
					
					pstmt = connection.prepareStatement(strQuery);
					rs = pstmt.executeQuery();
					
					ProgramSeriesSummary pss = null;
					while (rs.next()) {
						pss = new ProgramSeriesSummary(rs.getString("series_id"), rs.getString("title"), "Series");
						pss.setChannelCallSignsCommmaSeparated(rs.getString("channels"));
						pss.setPrograms(rs.getString("programs"));
						results.add(pss);
					}
				}catch(SQLException sqlEx) {
					log.fatal("Error getSeriesList", sqlEx);
					throw sqlEx;
				}finally {
					DBUtils.close(rs, pstmt);
				}
			}
		});
		return results;
	}
	
	/**
	 * Builds ProgramSeriesSummary objects directly with an HQL constructor expression, labelled
	 * "Series" and ordered by title; a null or empty id list skips the query entirely.
	 */
	@SuppressWarnings("unchecked")
	public List<ProgramSeriesSummary> getSeriesSummaryList(List<String> seriesIdList) {
		// Ensure that the series Id list is not null and the size is > 0
		if(seriesIdList != null && seriesIdList.size() != 0) {
			StringBuilder queryBuilder = new StringBuilder();

			queryBuilder.append("select new ").append(ProgramSeriesSummary.class.getName())
			.append("(s.seriesId, s.title, '").append("Series").append("') from Series as s where ");

			queryBuilder.append(" s.seriesId in (:seriesIds)");

			queryBuilder.append(" ORDER BY s.title");

			// Convert the query string into a Hibernate Query instance
			Query selectProgramQuery = getSession().createQuery(queryBuilder.toString()); 
			// setParameterList expands the list into the IN clause as bound values rather than
			// concatenated text.
			selectProgramQuery.setParameterList("seriesIds", seriesIdList);


			// return the list of series summaries matching the given ids.
			return (List<ProgramSeriesSummary>) selectProgramQuery.list();
		}	
		// Returns null, not an empty list, for a null or empty input, so callers must check for
		// it.
		return null;
	}

	/**
	 * Counts the distinct series that pass the same RM, scope, channel, program, exclusion and
	 * search filters as getSeriesList. Program ids are written inline rather than staged in
	 * temp_program_ids, so no rows are inserted. Returns 0 when no RM ids are given.
	 */
	@SuppressWarnings("unchecked")
	public int getSeriesCount(SeriesSearchCriteria ssc) {
		String rmIdsCommaSeparated = null;
		
		if(ssc.getRmsInApprovals() != null && !ssc.getRmsInApprovals().isEmpty()) {
			rmIdsCommaSeparated = CommonUtils.getCommaSeparatedStringValues(ssc.getRmsInApprovals().toArray(new Object[]{}));
		}else {
			return 0;
		}

		String excludedSeriesCommaSeparated = null;
		StringBuilder queryBuilder = new StringBuilder();

	
		if( ssc.getSelectedSeries() != null && !  ssc.getSelectedSeries().isEmpty() ) {
			excludedSeriesCommaSeparated = CommonUtils.getCommaSeparatedStringValues(ssc.getSelectedSeries().toArray(new String[]{}), "'");
		}

		String channelIdsCommaSeparated = null;
		
		if( ssc.getSelectedChannels() != null && !  ssc.getSelectedChannels().isEmpty() ) {
			channelIdsCommaSeparated = CommonUtils.getCommaSeparatedStringValues(ssc.getSelectedChannels().toArray(new String[]{}), "'", "'");
		}

		
		String selectedProgramIdsCommaSeparated = null;
		if( ssc.getSelectedPrograms() != null && !  ssc.getSelectedPrograms().isEmpty() ) {
			// Only its emptiness is checked before it is rebuilt with the two-argument form below.
			selectedProgramIdsCommaSeparated = CommonUtils.getCommaSeparatedStringValues(ssc.getSelectedPrograms().toArray(new String[]{}),"'", "'");			
		}

		// Counts the rows of the derived table of distinct series_id and title pairs.
		queryBuilder.append(" select count(1) as series_count ");

		queryBuilder.append( " from ( select distinct series.series_id, series.title from series join series_program_map spm on (series.series_id = spm.series_id) ")
		.append(" join program prg on (spm.program_id = prg.program_id)   where exists  ( select 1 from schedule sc join rm_lineup rl on (sc.station_id = rl.station_id)  where sc.program_id = prg.program_id ")
		.append("   and rl.rm_id in (	").append(rmIdsCommaSeparated).append(" )"); 
		
		if ( ssc.getScope().equals("SEARCH_SCOPE_FUTURE_ONLY") ) {
			queryBuilder.append(" and sc.start_time > current_timestamp ");
		}
		if( StringUtils.isNotEmpty(channelIdsCommaSeparated) ) {
			channelIdsCommaSeparated = CommonUtils.getCommaSeparatedStringValues(ssc.getSelectedChannels().toArray(new String[]{}), "'");
			queryBuilder.append(" and sc.station_id in ( ").append(channelIdsCommaSeparated).append(")");
		}
		if( StringUtils.isNotEmpty(selectedProgramIdsCommaSeparated) ) {
			selectedProgramIdsCommaSeparated = CommonUtils.getCommaSeparatedStringValues(ssc.getSelectedPrograms().toArray(new String[]{}), "'");
			// Program ids are inlined here, so this count does not depend on temp_program_ids.
			queryBuilder.append(" and prg.program_id in ( ").append(selectedProgramIdsCommaSeparated).append(" )");
		}
		queryBuilder.append(" ) ");

		if( StringUtils.isNotEmpty(selectedProgramIdsCommaSeparated) ) {
			queryBuilder.append(" and prg.program_id in ( ").append(selectedProgramIdsCommaSeparated).append(" )");
		}

		if(StringUtils.isNotEmpty(excludedSeriesCommaSeparated)) {
			queryBuilder.append(" and series.series_id not in ( ").append(excludedSeriesCommaSeparated).append(" )");
		}

		if(StringUtils.isNotEmpty(ssc.getSearchText())) {
			// This escapes and trims ssc's search text again and stores it back, as getSeriesList
			// does.
			ssc.setSearchText(StringEscapeUtils.escapeSql(ssc.getSearchText().trim()));
			queryBuilder.append(" and ( ")
			.append("upper(series.title) like '%").append(ssc.getSearchText().toUpperCase()).append("%' or ")
			.append("upper(series.series_Id) like '%").append(ssc.getSearchText().toUpperCase()).append("%' ");
			queryBuilder.append(" ) ");
		}
		queryBuilder.append(" ) ");
		final String strQuery = queryBuilder.toString();
		// Holds the count as text because the anonymous Work cannot assign an outer local; it
		// stays empty when no row comes back.
		final StringBuilder resultCount = new StringBuilder("");

		log.debug("Query -->" + strQuery);

		getSession().doWork(new Work() {
			@Override
			public void execute(Connection connection) throws SQLException {

				PreparedStatement pstmt = null;
				ResultSet rs = null;
				try {
					pstmt = connection.prepareStatement(strQuery);
					rs = pstmt.executeQuery();
					if (rs.next()) {
						resultCount.append(rs.getString("series_count"));
						
					}
				}catch(SQLException sqlEx) {
					log.fatal("Error getSeriesCount", sqlEx);
					throw sqlEx;
				}finally {
					DBUtils.close(rs, pstmt);
				}
			}
		});

		// An empty builder means no row was read, so the count is 0; otherwise the text is parsed
		// as an int.
		if (resultCount.length() > 0) {
			return Integer.parseInt(resultCount.toString());
		} else {
			return 0;
		}

	}

}
