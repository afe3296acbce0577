package com.ericsson.snmputils;

import com.sysavio.tstv.rcs.util.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is an util class for RCS. This class provides the common method used to
 * retrieve the connection object.
 * 
 */
public class RcsDbUtils {

	/**
	 * Instance of the logger class
	 */
	private static final Log log = LogFactory.getLog(RcsDbUtils.class);

	/** Connection pool object */
	private static ConnectionPool CONNECTION_POOL = null;

	/**
	 * Return a connection object
	 * 
	 * @return Connection object
	 * 
	 * @throws SQLException
	 * 
	 */
	public static Connection getConnection() throws SQLException {

		/* Initialize the connection pool if its not initialized already */
		if (CONNECTION_POOL == null) {
			try {
				// The pool is created on the first call. On failure the field stays null, so the
				// next call retries. Touching Constants here triggers its class load, and an
				// initialisation error there is an Error, which the catch below does not handle.
				CONNECTION_POOL = new ConnectionPool(Constants.DRIVER_NAME,
						Constants.SERVER_NAME, Constants.PORT_NUMBER,
						Constants.DB_NAME, Constants.USER_NAME,
						Constants.PASSWORD, Constants.POOL_SIZE);
			} catch (Exception ex) {
				log.fatal("Error while initializing the connection pool", ex);
				throw new SQLException(
						"Error while initializing the connection pool", ex);
			}
		}
		return CONNECTION_POOL.getConnection();
	}

	/** Close the passed database connection object */
	private static void close(Connection con) {
		if (con != null) {
			try {
				con.close();
				con = null;
			} catch (SQLException sqlEx) {
				log.error("Error while closing connection");
			}
		}
	}

	/**
	 * Closes in reverse order of opening. Each step is null-safe and only logs its failure, so
	 * later closes still run.
	 */
	public static void close(Connection con, ResultSet rs,
			PreparedStatement stmnt) {
		close(rs);
		close(stmnt);
		close(con);
	}

	/**
	 * Leaves the connection open for callers that own it.
	 */
	public static void close(ResultSet rs, PreparedStatement stmnt) {
		close(rs);
		close(stmnt);
	}

	/** Close the passed database statement object */
	private static void close(Statement stmnt) {
		if (stmnt != null) {
			try {
				stmnt.close();
			} catch (SQLException sqlEx) {
				log.error("Error while closing statement");
			}
		}
	}

	/** Close the passed database resultset object */
	private static void close(ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException sqlEx) {
				log.error("Error while closing result set");
			}
		}
	}
}
