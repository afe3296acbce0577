/*
 * Queues an XMLTV export by inserting a row into EXPORT_GATEWAY and then recording an activity-log
 * event. The row's id and timestamp each come from a separate small query, a sequence read and a
 * formatted current time, and each of those runs its own doWork on the same session. getEnabled
 * calls a database function and turns its integer result into a boolean, which it also keeps in
 * the enabled field.
 */
package com.sysavio.tstv.rcs.dao;

import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.DBUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.jdbc.Work;

/*
 * This class will be used for handling export xmltv functionalities
*/

public class ExportXMLTVDao extends BaseDao {
	private static final Log log = LogFactory.getLog(ExportXMLTVDao.class);
	/**
	 * Holds the result of the most recent getEnabled call on this instance; it starts false.
	 */
	boolean enabled = false;

	/**
	 * The export id and timestamp are fetched while the insert statement is being bound, each
	 * through a nested doWork on the same session. The data and status columns are always "data"
	 * and "P".
	 */
	public void addExport(final String destination) {
		getSession().doWork(new Work() {
			public void execute(Connection connection) throws SQLException {
				try {
					PreparedStatement pstmt = null;
					try {
						String sqlStmt = "insert into EXPORT_GATEWAY(unique_id,data_column,status_col,timestamp_col,dir) values(?,?,?,?,?)";
						pstmt = connection.prepareStatement(sqlStmt);
						// Each export consumes one sequence value, even if the insert later fails.
						pstmt.setLong(1, getNewExportId());
						pstmt.setString(2, "data");
						pstmt.setString(3, "P");
						pstmt.setString(4, getCurrentJavaSqlTimestamp());
						pstmt.setString(5, destination);
						pstmt.executeUpdate();
						//Log the event
						RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(CommonUtils.getMessage("esb_xmltv_export_flag"), RCSConstants.EventNameKey.EPG_DOWNLOAD);
					} finally {
						DBUtils.close(pstmt);
					}
				} catch (SQLException sqlEx) {
					log.fatal("Error addExcludedRM", sqlEx);
					throw sqlEx;
				}
			}
		});

	}

	/**
	 * Returns the database's current timestamp formatted with the pattern in the query, or "" if
	 * the query returns no row.
	 */
	public String getCurrentJavaSqlTimestamp() {
		final StringBuffer buffer = new StringBuffer();
		getSession().doWork(new Work() {
			public void execute(Connection conn) throws SQLException {
				Statement stmt = conn.createStatement();
				ResultSet rs = null;
				try {
					rs = stmt.executeQuery("select TO_char(current_timestamp,'Dy Mon DD HH24:MI:SS TZD YYYY') expId from dual");

					if (rs.next()) {
						String expTime = rs.getString("expId");
						buffer.append(expTime);
					}
				} finally {
					DBUtils.close(rs, stmt);
				}
			}
		});
		return buffer.toString();
	}

	/**
	 * Reads the next value of export_gateway_seq as an int, appends it to a buffer, and parses it
	 * back into a long; if no row came back, the empty buffer makes parseLong throw
	 * NumberFormatException.
	 */
	public long getNewExportId() {
		final StringBuffer buffer = new StringBuffer();
		getSession().doWork(new Work() {
			public void execute(Connection conn) throws SQLException {
				Statement stmt = conn.createStatement();
				ResultSet rs = null;
				try {
					rs = stmt.executeQuery("select export_gateway_seq.nextval expId from dual");

					if (rs.next()) {
						int recordingId = rs.getInt("expId");
						buffer.append(recordingId);
					}
				} finally {
					DBUtils.close(rs, stmt);
				}
			}
		});
		return Long.parseLong(buffer.toString());
	}

	/**
	 * Calls getdelayvalue with the fixed argument "a string"; a result above 0 means enabled, and
	 * zero or a negative value means disabled. The answer is stored in the field and returned.
	 */
	public boolean getEnabled() {
		getSession().doWork(new Work() {
			public void execute(Connection connection) throws SQLException {
				try {
					CallableStatement cstmt = null;
					try {
						cstmt = connection.prepareCall("{? = call PROCESSXMLTV.getdelayvalue(?)}");
						cstmt.registerOutParameter(1, Types.INTEGER);
						cstmt.setString(2, "a string");
						cstmt.executeUpdate();
						if (cstmt.getInt(1) > 0)
							enabled = true;
						else
							enabled = false;
					} finally {
						DBUtils.close(cstmt);
					}
				} catch (SQLException sqlEx) {
					log.fatal("Error addExcludedRM", sqlEx);
					throw sqlEx;
				}
			}
		});

		return enabled;
	}
}
