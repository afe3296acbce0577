/*
 * Gives Hibernate session access to Program rows and builds hand-written SQL to page, count and
 * summarise programs scheduled on stations in the lineups of given RM ids. getProgramList and
 * getProgramCount build their filters from one ProgramsSearchCriteria (RM ids, scope, channels,
 * excluded programs, search text); the list also sorts, cuts a rownum window and adds two rowtocol
 * columns. Both run their SQL through Session.doWork on the session's JDBC connection and gather
 * rows into a final holder captured by an anonymous Work class. getProgramSummaryList uses HQL
 * instead, building summaries for a given id list.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.dto.ProgramSeriesSummary;
import com.sysavio.tstv.rcs.dto.ProgramsSearchCriteria;
import com.sysavio.tstv.rcs.model.Program;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.DBUtils;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Example;
import org.hibernate.jdbc.Work;

/**
 *	Home object for domain model class Program.
 *        @see Program
 */
public class ProgramDao extends BaseDao {

	private static final Log log = LogFactory.getLog(ProgramDao.class);

    /**
     * Schedules the new Program for insert in the current session; failures are logged and
     * rethrown unchanged.
     */
    public void persist(Program transientInstance) {
        log.debug("persisting Program instance");
        try {
            getSession().persist(transientInstance);
            log.debug("persist successful");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }

    /**
     * saveOrUpdate inserts when the instance has no identifier and updates otherwise.
     */
    public void attachDirty(Program instance) {
        log.debug("attaching dirty Program instance");
        try {
            getSession().saveOrUpdate(instance);
            log.debug("attach successful");
        } catch (RuntimeException re) {
            log.error("attach failed", re);
            throw re;
        }
    }

    /**
     * LockMode.NONE reattaches without locking or version checking and treats the instance as
     * unmodified.
     */
    public void attachClean(Program instance) {
        log.debug("attaching clean Program instance");
        try {
            getSession().lock(instance, LockMode.NONE);
            log.debug("attach successful");
        } catch (RuntimeException re) {
            log.error("attach failed", re);
            throw re;
        }
    }

    public void delete(Program persistentInstance) {
        log.debug("deleting Program instance");
        try {
            getSession().delete(persistentInstance);
            log.debug("delete successful");
        } catch (RuntimeException re) {
            log.error("delete failed", re);
            throw re;
        }
    }

    /**
     * Returns the session's managed copy; the argument itself stays detached.
     */
    public Program merge(Program detachedInstance) {
        log.debug("merging Program instance");
        try {
            Program result = (Program) getSession().merge(detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    /**
     * Returns null when no Program has this id.
     */
    public Program findById(Serializable id) {
        log.debug("getting Program instance with id: " + id);
        try {
            Program instance = (Program) getSession()
                    .get(Program.class.getName(), id);
            if (instance==null) {
            	log.debug("get successful, no instance found");
            }
            else{
            	log.debug("get successful, instance found");
            }
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    /**
     * Matches the example's non-null properties, ignoring its identifier.
     */
    @SuppressWarnings("unchecked")
	public List<Program> findByExample(Program instance) {
        log.debug("finding Program instance by example");
        try {
            List<Program> results = (List<Program>) getSession()
                    .createCriteria(Program.class.getName())
                    .add(Example.create(instance))
            .list();
            log.debug("find by example successful, result size: " + results.size());
            return results;
        } catch (RuntimeException re) {
            log.error("find by example failed", re);
            throw re;
        }
    }
    
    /**
     * Returns one page of programs that have a schedule on a station in any RM lineup listed in
     * psc, each carrying channel call signs and series titles from two rowtocol columns.
     * psc.getScope() must be non-null, and rows are numbered after sorting, so the page window
     * follows the sorted order.
     */
    public List<ProgramSeriesSummary> getProgramList(final ProgramsSearchCriteria psc) {

		String rmIdsCommaSeparated = null;
		if (psc.getRmsInApprovals() != null && !psc.getRmsInApprovals().isEmpty()) {
			rmIdsCommaSeparated = CommonUtils.getCommaSeparatedStringValues(psc
					.getRmsInApprovals().toArray());
		}

		else {
			// Both rm_id in filters need at least one id, so a null or empty list returns an empty
			// result without running a query.
			return new ArrayList<ProgramSeriesSummary>(0);
		}

		String channelIdsCommaSeparated = null;
		// This copy is built with opening and closing quote arguments because it goes inside the
		// SQL text passed to rowtocol; the outer subquery rebuilds it further down.
		if (psc.getSelectedChannels() != null && !psc.getSelectedChannels().isEmpty()) {
			channelIdsCommaSeparated = CommonUtils
					.getCommaSeparatedStringValues(
							psc.getSelectedChannels().toArray(new String[0]),
							"'", "'");
		}

		String excludedProgramIdsCommaSeparated = null;
		if (psc.getSelectedPrograms() != null && !psc.getSelectedPrograms().isEmpty()) {
			excludedProgramIdsCommaSeparated = CommonUtils.getCommaSeparatedStringValues(
							psc.getSelectedPrograms().toArray(new String[0]),
							"'");
		}

		StringBuilder queryBuilder = new StringBuilder();
		// The first rowtocol argument is itself a SQL string: the quote opened here is closed by
		// the one before as channels, so everything appended in between is part of that text.
		queryBuilder
				.append(" select programs.*, ")
				.append("procesststv.rowtocol('select distinct call_sign from station st where exists  ")
				.append(" (select 1 from schedule sc join rm_lineup rl on (sc.station_id = rl.station_id) ")
				.append("   where rl.station_id = st.station_id and rl.rm_id in (	")
				.append(rmIdsCommaSeparated).append(" )");

		// equals is called on the criteria's scope, so a null scope throws; only
		// SEARCH_SCOPE_FUTURE_ONLY limits schedules to those starting after now.
		if (psc.getScope().equals("SEARCH_SCOPE_FUTURE_ONLY")) {
			queryBuilder.append(" and sc.start_time > current_timestamp ");
		}
		if (StringUtils.isNotEmpty(channelIdsCommaSeparated)) {
			queryBuilder.append(" and sc.station_id in ( ")
					.append(channelIdsCommaSeparated).append(")");
		}
		// The tripled quotes end the literal, concatenate the current row's program_id and reopen
		// it, so for id X the text given to rowtocol reads sc.program_id = 'X').
		queryBuilder.append(" and sc.program_id = '''||programs.program_id||''') ");
		// Repeating the station filter on st keeps the gathered call signs to the selected
		// stations.
		if (StringUtils.isNotEmpty(channelIdsCommaSeparated)) {
			queryBuilder.append(" and st.station_id in ( ")
					.append(channelIdsCommaSeparated).append(")");
		}
		queryBuilder.append(" ') as channels, ");

		// series_titles uses the same literal technique; the closing '''' adds the quote after the
		// id and ends the literal in one step.
		queryBuilder.append("   "
				+ "procesststv.rowtocol('select distinct series.title from series join  series_program_map spm on (series.series_id = spm.series_id) where ")
				.append("  spm.program_id = '''||programs.program_id||'''') as series_titles ")
				.append("from ")
				.append(" (select rownum as rn , sorted.* from (select prg.program_id, prg.title, prg.description1, prg.episode_title from program prg")
				.append(" where exists ( select 1 from schedule sc join rm_lineup rl on (sc.station_id = rl.station_id) ")
				.append(" where sc.program_id = prg.program_id ")
				.append(" and rl.rm_id in ( ").append(rmIdsCommaSeparated)
				.append(" )");

		if (psc.getScope().equals("SEARCH_SCOPE_FUTURE_ONLY")) {
			queryBuilder.append(" and sc.start_time > current_timestamp ");
		}
		// Rebuilt with a single quote argument because this filter sits in plain SQL, not inside
		// the rowtocol literal; the variable is overwritten, so the earlier form is gone after
		// this point.
		if (StringUtils.isNotEmpty(channelIdsCommaSeparated)) {
			channelIdsCommaSeparated = CommonUtils
					.getCommaSeparatedStringValues(
							psc.getSelectedChannels().toArray(new String[0]),
							"'");
			queryBuilder.append(" and sc.station_id in ( ")
					.append(channelIdsCommaSeparated).append(")");
		}
		queryBuilder.append(" ) ");

		// Applied to the program rows after the exists clause closes, so excluded ids drop out
		// before rows are numbered.
		if (StringUtils.isNotEmpty(excludedProgramIdsCommaSeparated)) {
			queryBuilder.append(" and program_id not in ( ")
					.append(excludedProgramIdsCommaSeparated).append(" )");
		}
		if (StringUtils.isNotEmpty(psc.getSearchText())) {
			// Trims the text, escapes it with escapeSql, which doubles single quotes, and stores
			// it back into psc, so the caller's criteria object holds the escaped text afterwards;
			// o'neil becomes the pattern '%O''NEIL%' in each of the four like tests.
			psc.setSearchText(org.apache.commons.lang.StringEscapeUtils
					.escapeSql(psc.getSearchText().trim()));
			queryBuilder
					.append(" and (upper(prg.title) like '%")
					.append(psc.getSearchText().toUpperCase())
					.append("%' or upper(prg.description1) like '%")
					.append(psc.getSearchText().toUpperCase())
					.append("%' or upper(prg.program_id) like '%")
					.append(psc.getSearchText().toUpperCase())
					.append("%' or upper(prg.episode_title) like '%")
					.append(psc.getSearchText().toUpperCase())
					.append("%') ");
		}
		
	    String sortField = psc.getSortColumnName();
	    // Only a plain identifier (a letter or underscore, then letters, digits or underscores) is
	    // accepted as the sort column; null or anything else, such as "title desc", falls back to
	    // title.
	    if(sortField == null || !sortField.matches("[A-Za-z_][A-Za-z0-9_]*")){
	    	sortField = "title";
	    }
	    // String.valueOf turns a null order into "null", which gives ASC; " Desc " trims and
	    // matches, giving DESC.
	    String sortOrder = "desc".equalsIgnoreCase(String.valueOf(psc.getSortOrder()).trim()) ? "DESC" : "ASC";
		// Sorting happens inside the sorted subquery so that rownum, assigned by the select
		// wrapping it, follows this order.
		queryBuilder.append(" ORDER BY prg.").append(sortField).append(" ").append(sortOrder);
		queryBuilder.append(" ) sorted ");


		queryBuilder.append(" ) programs ");
		// rn is inclusive at the minimum and exclusive at the maximum: minRowNum 11 and maxRowNum
		// 21 return rows 11 to 20.
		queryBuilder.append(" where rn >= ").append(psc.getMinRowNum())
				.append(" and  rn < ").append(psc.getMaxRowNum());

		final List<ProgramSeriesSummary> results = new ArrayList<ProgramSeriesSummary>();
		final String strQuery = queryBuilder.toString();

		log.debug("Query -->" + strQuery);
		
	    // doWork runs the query on the session's own JDBC connection; the callback adds rows to
	    // the final results list, which is returned after doWork ends.
	    getSession().doWork(new Work() {
			  public void execute(Connection connection) throws SQLException {
				 	try {
				 		PreparedStatement pstmt = null;
				 		ResultSet rs = null;
				        try {
					        pstmt = connection.prepareStatement(strQuery);
			                rs = pstmt.executeQuery();
							
							while (rs.next()) {
								ProgramSeriesSummary pss = new ProgramSeriesSummary(rs.getString("program_id"),
										rs.getString("title"), 
										rs.getString("description1"),
										"Program", rs.getString("episode_title"));
								// The channels and series_titles columns are stored exactly as
								// rowtocol returned them for this program.
								pss.setChannelCallSignsCommmaSeparated(rs.getString("channels"));
								pss.setSeries(rs.getString("series_titles"));
								results.add(pss);
							}

				        } finally {
				        	// Closing in finally releases the result set and statement whether the
				        	// loop finishes or throws; the connection itself is not closed here.
				        	DBUtils.close(rs, pstmt);
				        }
				    } catch (SQLException sqlEx) {
			               	// SQL errors are logged at fatal and rethrown out of doWork.
			               	log.fatal("Error getProgramList", sqlEx);
			               	throw sqlEx;
				 	} 
				    
				  }
			  });
		
		return results;
	}

	@SuppressWarnings("unchecked")
	public List<ProgramSeriesSummary> getProgramSummaryList(List<String> programIdList){
		// Returns null, not an empty list, for a null or empty id list, so callers must check for
		// null.
		if(programIdList==null || programIdList.size()==0)
			return null;
		StringBuilder queryBuilder = new StringBuilder();
		// An HQL constructor expression builds each ProgramSeriesSummary directly, with the
		// literal type 'Program', sorted by title.
		queryBuilder.append("select new ").append(ProgramSeriesSummary.class.getName())
			.append("(prg.programId, prg.title, prg.description1, '")
			.append("Program")
			.append("', prg.episodeTitle) from Program as prg where ");
		queryBuilder.append(" prg.programId in (");
		boolean programAdded = false;
		// Joins the ids with commas, using programAdded to skip the comma before the first one;
		// ids A and B give ('A','B').
		for(Iterator<String> progIdIterator = programIdList.iterator();progIdIterator.hasNext();){
			String programID = progIdIterator.next();
			if(programAdded){
				queryBuilder.append(",");
			}
			// escapeSql doubles any single quote in an id so that it stays inside its quoted
			// literal.
			queryBuilder.append("'").append(StringEscapeUtils.escapeSql(programID)).append("'");
			programAdded = true;
		}
		queryBuilder.append(")");
		queryBuilder.append(" ORDER BY prg.title");
		Query selectProgramQuery = getSession().createQuery(queryBuilder.toString());
		return selectProgramQuery.list();
	}

	/**
	 * Counts programs matching RM, scope, channel, exclusion and search-text filters built like
	 * those of getProgramList, without sorting or paging; with no RM ids it returns 0 without
	 * querying.
	 */
	public int getProgramCount(final ProgramsSearchCriteria psc) {

		String rmIdsCommaSeparated = null;
		if (psc.getRmsInApprovals() != null && !psc.getRmsInApprovals().isEmpty()) {
			rmIdsCommaSeparated = CommonUtils.getCommaSeparatedStringValues(psc
					.getRmsInApprovals().toArray());
		}
		else{
			return 0;
		}

		String channelIdsCommaSeparated = null;
		if (psc.getSelectedChannels() != null && !psc.getSelectedChannels().isEmpty()) {
			channelIdsCommaSeparated = CommonUtils
					.getCommaSeparatedStringValues(
							psc.getSelectedChannels().toArray(new String[0]),
							"'");
		}
		String excludedProgramIdsCommaSeparated = null;
		if (psc.getSelectedPrograms() != null && !psc.getSelectedPrograms().isEmpty()) {
			excludedProgramIdsCommaSeparated = CommonUtils
					.getCommaSeparatedStringValues(
							psc.getSelectedPrograms().toArray(new String[0]),
							"'");
		}

		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder
				.append(" select count(1) as programs_count from program prg ")
				.append(" where exists ")
				.append(" ( select 1 from schedule sc join rm_lineup rl on (sc.station_id = rl.station_id) ");
		queryBuilder
				.append(" where sc.program_id = prg.program_id ")
				.append(" and  rl.rm_id in ( ").append(rmIdsCommaSeparated)
				.append(" ) ");

		if (psc.getScope().equals("SEARCH_SCOPE_FUTURE_ONLY")) {
			queryBuilder.append(" and sc.start_time > current_timestamp ");
		}

		if (channelIdsCommaSeparated != null) {
			queryBuilder.append(" and sc.station_id in ( ")
					.append(channelIdsCommaSeparated).append(" )");
		}
		queryBuilder.append(" ) ");

		if (excludedProgramIdsCommaSeparated != null) {
			queryBuilder.append(" and program_id not in ( ")
					.append(excludedProgramIdsCommaSeparated).append(" )");
		}

		// Any non-null search text adds the filter, including text that trims to empty, which
		// yields '%%' patterns.
		if (psc.getSearchText() != null) {
			psc.setSearchText(org.apache.commons.lang.StringEscapeUtils
					.escapeSql(psc.getSearchText().trim()));
			queryBuilder
					.append(" and (upper(prg.title) like '%")
					.append(psc.getSearchText().toUpperCase())
					.append("%' or upper(prg.description1) like '%")
					.append(psc.getSearchText().toUpperCase())
					.append("%' or upper(prg.program_id) like '%")
					.append(psc.getSearchText().toUpperCase())
					.append("%' or upper(prg.episode_title) like '%")
					.append(psc.getSearchText().toUpperCase())
					.append("%') ");
		}

		final String strQuery = queryBuilder.toString();
		// A StringBuilder serves as a mutable holder because the anonymous Work class can only
		// capture final locals.
		final StringBuilder resultCount = new StringBuilder("");
		log.debug("Query -->" + strQuery);
		
	    getSession().doWork(new Work() {
			  public void execute(Connection connection) throws SQLException {
			 	try {
			 		PreparedStatement pstmt = null;
			 		ResultSet rs = null;
			        try {
				        pstmt = connection.prepareStatement(strQuery);
		                rs = pstmt.executeQuery();
						
						// count(1) without a group by returns one row; its value is read as a
						// string into the holder.
						if (rs.next()) {
							resultCount.append(rs.getString("programs_count"));
						}

			        } finally {
			        	DBUtils.close(rs, pstmt);
			        }
			    } catch (SQLException sqlEx) {
		               	log.fatal("Error getProgramCount", sqlEx);
		               	throw sqlEx;
			 	} 
			  }
		});
		

		// The holder stays empty only if no row came back; otherwise its text, such as "42", is
		// parsed to 42.
		if (resultCount.length() > 0) {
			return Integer.parseInt(resultCount.toString());
		} else {
			return 0;
		}
	}

}
