package com.sysavio.tstv.rcs.util;

import java.sql.Connection;
import java.sql.SQLException;
import java.time.Duration;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * JDBC connection pool used by the programs that run outside the
 * application server (recording request queue system, SNMP agent),
 * on commons-dbcp2.
 * <p>
 * With the Oracle driver the URL is built from server, port and SID
 * (<code>jdbc:oracle:thin:@server:port:dbName</code>); with any other driver
 * <code>dbName</code> is the full JDBC URL and server and port are unused.
 * </p>
 * <p>
 * At most <code>poolSize</code> connections are in use at a time; callers wait
 * for a free one. The connections are handed out with auto commit off, and
 * closing one rolls back its uncommitted work and returns it to the pool.
 * </p>
 */
public class ConnectionPool {

	private static final Log log = LogFactory.getLog(ConnectionPool.class);

	private static final String ORACLE_DRIVER_PREFIX = "oracle.";

	/** seconds to wait for a free connection */
	private static final int WAIT_TIMEOUT = 60;

	private final BasicDataSource dataSource = new BasicDataSource();

	/**
	 * Creates the pool and loads the driver.
	 * 
	 * @param driverClassName JDBC driver class
	 * @param serverName database server (Oracle only)
	 * @param portNumber database port (Oracle only)
	 * @param dbName Oracle SID, or the full JDBC URL for another driver
	 * @param userName database user
	 * @param password database password
	 * @param poolSize maximum number of connections
	 * @throws Exception if the driver can not be loaded
	 */
	public ConnectionPool(String driverClassName, String serverName, int portNumber,
			String dbName, String userName, String password, int poolSize) throws Exception {
		Class.forName(driverClassName);
		String url;
		if (driverClassName.startsWith(ORACLE_DRIVER_PREFIX)) {
			url = "jdbc:oracle:thin:@" + serverName + ":" + portNumber + ":" + dbName;
		} else {
			url = dbName;
		}
		dataSource.setDriverClassName(driverClassName);
		dataSource.setUrl(url);
		dataSource.setUsername(userName);
		dataSource.setPassword(password);
		dataSource.setMaxTotal(poolSize);
		dataSource.setMaxIdle(poolSize);
		dataSource.setDefaultAutoCommit(Boolean.FALSE);
		dataSource.setMaxWait(Duration.ofSeconds(WAIT_TIMEOUT));
		log.info("Connection pool of " + poolSize + " connections for " + url);
	}

	/**
	 * Returns a connection of the pool (auto commit off), waiting for one when all are in use.
	 * Closing it returns it to the pool.
	 * 
	 * @throws SQLException if no connection can be had
	 */
	public Connection getConnection() throws SQLException {
		return dataSource.getConnection();
	}
}
