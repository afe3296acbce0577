/*
 * Runs EPG processing procedures in the database and reads two staging tables that those
 * procedures fill. Every method hands its JDBC work to Session.doWork, so it uses the connection,
 * and therefore the transaction, that the current Hibernate session holds. Statements and result
 * sets are closed in finally blocks. Most methods log a SQLException at fatal level and rethrow it
 * so the caller still sees the failure; downloadEPGData does not log. The two read methods fill a
 * final local array or list from inside the anonymous Work, because the inner class cannot assign
 * to an outer local.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.dto.RecordingScheduleSummary;
import com.sysavio.tstv.rcs.util.ConfigSettingCache;
import com.sysavio.tstv.rcs.util.DBUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.jdbc.Work;

/**
 * Runs the EPG processing procedures in the RCS database and reads the
 * staging data they produce.
 */
public class EpgDataDownloadDao extends BaseDao {

	/**
	 * JDBC escape syntax with a single IN parameter, which downloadEPGData binds to the file name.
	 */
	private static final String CALL_PROCESS_EPG_SP = "{call ProcessTSTV.PROCESSEPGDATA (?)}";

	private static final Log log = LogFactory.getLog(EpgDataDownloadDao.class);

	/**
	 * Passes fileName straight to the procedure; it has no catch, so a SQLException leaves execute
	 * unlogged and is handled by whatever doWork does with it.
	 */
	public void downloadEPGData(final String fileName) {
		Session session = getSession();
		session.doWork(new Work() {
			@Override
			public void execute(Connection con) throws SQLException {
				// The call is prepared before the try, so the finally only runs once a statement
				// exists to close.
				CallableStatement cstmt = con.prepareCall(CALL_PROCESS_EPG_SP);
				try {
					cstmt.setString(1, fileName);
					cstmt.execute();
				} finally {
					DBUtils.close(cstmt);
				}
			}
		});

	}

	/**
	 * Performs RIGHTSPROCESS(pfilename) call from database
	 * 
	 * @param fileName
	 */
	public void runRightsProcess(final String fileName) {
		getSession().doWork(new Work() {
			public void execute(Connection connection) throws SQLException {
				try {
					// Declared outside the inner try so the finally can reach it even when
					// prepareCall throws and it is still null.
					CallableStatement cstmt = null;
					try {
						cstmt = connection.prepareCall("call PROCESSTSTV.rightsprocess(?)");
						cstmt.setString(1, fileName);
						cstmt.execute();
					} finally {
						DBUtils.close(cstmt);
					}
				} catch (SQLException sqlEx) {
					// Logged and then rethrown, so the caller's transaction handling still sees
					// the error.
					log.fatal("Error runRightsProcess", sqlEx);
					throw sqlEx;
				}
			}
		});

	}

	/**
	 * Performs RULESPROCESS('RIGHTS', pfileName) call from the database
	 * 
	 * @param fileName
	 */
	public void runAutoApproveRightsProcess(final String fileName) {
		// Calls the same rulesprocess procedure as runAutoApproveRulesProcess, with "RIGHTS" as
		// the first argument.
		getSession().doWork(new Work() {
			public void execute(Connection connection) throws SQLException {
				try {
					CallableStatement cstmt = null;
					try {
						cstmt = connection.prepareCall(" call PROCESSTSTV.rulesprocess(?, ?) ");
						cstmt.setString(1, "RIGHTS");
						cstmt.setString(2, fileName);
						cstmt.execute();
					} finally {
						DBUtils.close(cstmt);
					}
		
				} catch (SQLException sqlEx) {
					log.fatal("Error runAutoApproveRightsProcess", sqlEx);
					throw sqlEx;
				}
			}
		});
	}

	/**
	 * Performs RULESPROCESS('RULES', pfileName)
	 * 
	 * @param fileName
	 */
	public void runAutoApproveRulesProcess(final String fileName) {
		// Identical to runAutoApproveRightsProcess except that the first argument is "RULES".
		getSession().doWork(new Work() {
			public void execute(Connection connection) throws SQLException {
				try {
					CallableStatement cstmt = null;
					try {
						cstmt = connection.prepareCall(" call PROCESSTSTV.rulesprocess(?, ?) ");
						cstmt.setString(1, "RULES");
						cstmt.setString(2, fileName);
						cstmt.execute();
					} finally {
						DBUtils.close(cstmt);
					}
				} catch (SQLException sqlEx) {
					log.fatal("Error runAutoApproveRulesProcess", sqlEx);
					throw sqlEx;
				}
			}
		});
	}

	/**
	 * Performs RUNSCHEMASTATISTICS() call from database
	 * 
	 */
	public void runSchemaStatistics() {
		// Takes no parameters; the only outcome is success or a rethrown SQLException.
		getSession().doWork(new Work() {
			public void execute(Connection connection) throws SQLException {
				try {
					CallableStatement cstmt = null;
					try {
						cstmt = connection.prepareCall(" call procesststv.runschemastatistics()");
						cstmt.execute();
					} finally {
						DBUtils.close(cstmt);
					}
				} catch (SQLException sqlEx) {
					log.fatal("Error in runSchemaStatistics", sqlEx);
					throw sqlEx;
				}

			}
		});
	}

	/**
	 * Performs EPGEXPORT call from database
	 * 
	 */
	public void setEpgExportFlag() {
		// Calls epgexport with no arguments; the method sets nothing in Java despite its name.
		getSession().doWork(new Work() {
			public void execute(Connection connection) throws SQLException {
				try {
					CallableStatement cstmt = null;
					try {
						cstmt = connection.prepareCall(" call procesststv.epgexport()");
						cstmt.execute();
					} finally {
						DBUtils.close(cstmt);
					}
				} catch (SQLException sqlEx) {
					log.fatal("Error in setEpgExportFlag", sqlEx);
					throw sqlEx;
				}

			}
		});

	}

	/**
	 * Get the first and last schedule times from the staged schedule data
	 * 
	 * @return String[] - array of two strings, first and last schedule times in
	 *         mm-dd-yyyy hh24:mi:ss TZR format
	 */
	public String[] getFirstAndLastScheduleTimes() {
		// Slot 0 holds the earliest start and slot 1 the latest end. An aggregate query without
		// GROUP BY returns one row even when stg_schedule is empty, so on an empty table both
		// slots become "".
		final String[] scheduleTimes = new String[2];
		getSession().doWork(new Work() {
			public void execute(Connection connection) throws SQLException {
				Statement stmt = null;
				ResultSet rs = null;
				try {
					StringBuilder sbQuery = new StringBuilder();
					// The configured time zone id is concatenated into the SQL as a literal, and
					// both times are converted to that zone before formatting.
					String timezoneId = ConfigSettingCache.getConfigSettingCache().getValue("APPLICATION_DB_SERVER_TIMEZONE_KEY");
					sbQuery.append("select to_char(min(START_TIME AT TIME ZONE '").append(timezoneId).append("'),'mm-dd-yyyy hh24:mi:ss TZR') as schedule_start_time ");
					// The end of each schedule is its start plus duration seconds, and the maximum
					// of those ends is taken; for example, a start of 10:00:00 with a duration of
					// 1800 gives an end of 10:30:00.
					sbQuery.append(" ,to_char(max ((START_TIME + numtodsinterval(duration, 'SECOND')) at time zone '").append(timezoneId).append("'),'mm-dd-yyyy hh24:mi:ss TZR') " + "as schedule_end_time from stg_schedule ");

					stmt = connection.createStatement();
					rs = stmt.executeQuery(sbQuery.toString());
					if (rs.next()) {
						// A NULL aggregate, as on an empty table, is mapped to "" so callers never
						// receive null for a returned row.
						scheduleTimes[0] = rs.getString("schedule_start_time") == null ? "" : rs.getString("schedule_start_time");
						scheduleTimes[1] = rs.getString("schedule_end_time") == null ? "" : rs.getString("schedule_end_time");
					}
				} catch (SQLException sqlEx) {
					log.fatal("Error getFirstAndLastScheduleTimes", sqlEx);
					throw sqlEx;
				} finally {
					DBUtils.close(rs, stmt);
				}

			}
		});
		return scheduleTimes;

	}

	/**
	 * Get the list of deleted recordings from the temp table filled during the
	 * EPG schedule merge
	 * 
	 * @return List<RecordingScheduleSummary> - List of deleted recordings
	 */
	public List<RecordingScheduleSummary> getDeletedRecordingsFromEPGScheduleMerge() {
		// Capacity 10 is only the starting size; the list grows as rows are added.
		final List<RecordingScheduleSummary> deletedRecordings = new ArrayList<RecordingScheduleSummary>(10);
		getSession().doWork(new Work() {
			@Override
			public void execute(Connection connection) throws SQLException {
				Statement stmt = null;
				ResultSet rs = null;
				try {
					StringBuilder sbQuery = new StringBuilder();
					// DISTINCT collapses rows in the temp table that are identical in all five
					// columns.
					sbQuery.append("select distinct rm_name, rm_id, program_title, station_call_sign, schedule_start_time from temp_deleted_recordings ");
					stmt = connection.createStatement();
					rs = stmt.executeQuery(sbQuery.toString());
					while (rs.next()) {
						// The constructor receives station_call_sign before program_title, which
						// is the reverse of their order in the SELECT.
						deletedRecordings.add(new RecordingScheduleSummary(rs.getString("rm_name"), rs.getString("rm_id"), rs.getString("station_call_sign"), rs.getString("program_title"), rs.getString("schedule_start_time")));
					}
				} catch (SQLException sqlEx) {
					log.fatal("Error getDeletedRecordingsFromEPGScheduleMerge", sqlEx);
					throw sqlEx;
				} finally {
					DBUtils.close(rs, stmt);
				}

			}
		});

		// Returns an empty list when the temp table has no rows.
		return deletedRecordings;
	}

}
