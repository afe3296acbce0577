package com.sysavio.tstv.rcs.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * JDBC helpers: close, commit and roll back, logging the errors of close and roll back.
 */
public class DBUtils {

	private static final Log log = LogFactory.getLog(DBUtils.class);

	private DBUtils() {
	}

	/** Close the passed database connection object */
	public static void close(Connection con) {
		if (con != null) {
			try {
				con.close();
			} catch (SQLException sqlEx) {
				log.error("Error while closing connection", sqlEx);
			}
		}
	}

	/** Close the passed database statement object */
	public static void close(Statement stmnt) {
		if (stmnt != null) {
			try {
				stmnt.close();
			} catch (SQLException sqlEx) {
				log.error("Error while closing statement", sqlEx);
			}
		}
	}

	/** Close the passed database resultset object */
	private static void close(ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException sqlEx) {
				log.error("Error while closing result set", sqlEx);
			}
		}
	}

	/** Close the passed resultset, then its statement */
	public static void close(ResultSet rs, Statement stmnt) {
		close(rs);
		close(stmnt);
	}

	/** Roll back the work of the passed connection */
	public static void rollback(Connection con) {
		if (con != null) {
			try {
				con.rollback();
			} catch (SQLException sqlEx) {
				log.error("Error while rolling back connection", sqlEx);
			}
		}
	}

	/** Commit the work of the passed connection */
	public static void commit(Connection con) throws SQLException {
		if (con != null) {
			con.commit();
		}
	}
}
