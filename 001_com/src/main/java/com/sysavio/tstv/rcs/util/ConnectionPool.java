package com.sysavio.tstv.rcs.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Simple JDBC connection pool used by the programs that run outside the
 * application server (recording request queue system, SNMP agent).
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

	/** seconds allowed to check that an idle connection still works */
	private static final int VALIDATION_TIMEOUT = 5;

	private final String url;
	private final String userName;
	private final String password;

	/** idle physical connections */
	private final LinkedBlockingQueue<Connection> idleConnections = new LinkedBlockingQueue<Connection>();

	/** permits for the connections in use */
	private final Semaphore permits;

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
		if (driverClassName.startsWith(ORACLE_DRIVER_PREFIX)) {
			this.url = "jdbc:oracle:thin:@" + serverName + ":" + portNumber + ":" + dbName;
		} else {
			this.url = dbName;
		}
		this.userName = userName;
		this.password = password;
		this.permits = new Semaphore(poolSize, true);
		log.info("Connection pool of " + poolSize + " connections for " + url);
	}

	/**
	 * Returns a connection of the pool (auto commit off), waiting for one when all are in use.
	 * Closing it returns it to the pool.
	 * 
	 * @throws SQLException if no connection can be had
	 */
	public Connection getConnection() throws SQLException {
		try {
			if (!permits.tryAcquire(WAIT_TIMEOUT, TimeUnit.SECONDS)) {
				throw new SQLException("No free connection in the pool after " + WAIT_TIMEOUT + " seconds");
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new SQLException("Interrupted while waiting for a connection", e);
		}
		try {
			Connection physical = takeIdleConnection();
			if (physical == null) {
				physical = DriverManager.getConnection(url, userName, password);
			}
			physical.setAutoCommit(false);
			return (Connection) Proxy.newProxyInstance(ConnectionPool.class.getClassLoader(),
					new Class<?>[] { Connection.class }, new PooledConnectionHandler(physical));
		} catch (SQLException e) {
			permits.release();
			throw e;
		} catch (RuntimeException e) {
			permits.release();
			throw e;
		}
	}

	/** Returns a working idle connection, or null; broken ones are dropped. */
	private Connection takeIdleConnection() {
		Connection conn;
		while ((conn = idleConnections.poll()) != null) {
			try {
				if (conn.isValid(VALIDATION_TIMEOUT)) {
					return conn;
				}
			} catch (SQLException e) {
				log.debug("Idle connection failed validation", e);
			}
			closePhysical(conn);
		}
		return null;
	}

	/** Gives a connection back: rolls back its open work and keeps it for reuse. */
	private void release(Connection physical) {
		try {
			if (!physical.isClosed()) {
				if (!physical.getAutoCommit()) {
					physical.rollback();
				}
				idleConnections.offer(physical);
			}
		} catch (SQLException e) {
			log.warn("Dropping a connection that could not be returned to the pool", e);
			closePhysical(physical);
		} finally {
			permits.release();
		}
	}

	private static void closePhysical(Connection conn) {
		try {
			conn.close();
		} catch (SQLException e) {
			log.debug("Error while closing a pooled connection", e);
		}
	}

	/**
	 * Connection handed out by the pool: close() gives the connection back to the pool.
	 */
	private class PooledConnectionHandler implements InvocationHandler {

		private Connection physical;

		PooledConnectionHandler(Connection physical) {
			this.physical = physical;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			String name = method.getName();
			if ("close".equals(name) && method.getParameterTypes().length == 0) {
				synchronized (this) {
					if (physical != null) {
						Connection conn = physical;
						physical = null;
						release(conn);
					}
				}
				return null;
			}
			if ("isClosed".equals(name) && method.getParameterTypes().length == 0) {
				return Boolean.valueOf(physical == null);
			}
			if ("equals".equals(name) && method.getParameterTypes().length == 1) {
				return Boolean.valueOf(proxy == args[0]);
			}
			if ("hashCode".equals(name) && method.getParameterTypes().length == 0) {
				return Integer.valueOf(System.identityHashCode(proxy));
			}
			if ("toString".equals(name) && method.getParameterTypes().length == 0) {
				return "Pooled connection to " + url;
			}
			Connection conn = physical;
			if (conn == null) {
				throw new SQLException("Connection is closed");
			}
			try {
				return method.invoke(conn, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}
	}
}
