package com.sysavio.tstv.rcs.util;

import com.sysavio.tstv.rcs.interceptor.AuditInterceptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;
import org.hibernate.jdbc.Work;
import org.hibernate.tool.hbm2ddl.SchemaExport;

/**
 * Builds the Hibernate session factory from /hibernate.cfg.xml and keeps
 * one session per thread. The audit columns are filled by an
 * AuditInterceptor holding the session's user.
 * At the first start (no CONFIG_SETTING table in the database) the schema
 * is created from the mappings, then completed by schema/rcs-schema.sql
 * and schema/neptune-seed.sql.
 */
public class HibernateSessionFactory {
	private static final Log log = LogFactory.getLog(HibernateSessionFactory.class);

	/** Location of the hibernate configuration file */
	private static final String CONFIG_FILE_LOCATION = "/hibernate.cfg.xml";

	/** System property naming the directory of the database files */
	public static final String DB_DIR_PROPERTY = "rcs.db.dir";

	/** Directory of the database files when the property is not set */
	private static final String DEFAULT_DB_DIR = "data";

	/** Scripts run after the mappings created the schema */
	private static final String[] SCHEMA_SCRIPTS = {
		"/schema/rcs-schema.sql", "/schema/neptune-seed.sql" };

	/** Start of the statements creating temporary tables */
	private static final String TEMPORARY_TABLE = "CREATE GLOBAL TEMPORARY TABLE";

	private static final ThreadLocal<Session> threadLocal = new ThreadLocal<Session>();

	private static SessionFactory sessionFactory;

	private HibernateSessionFactory() {
	}

	/**
	 * Build the session factory once; create the schema when the database is empty.
	 */
	public static synchronized void buildSessionFactory() throws HibernateException {
		if (sessionFactory != null) {
			return;
		}
		try {
			Configuration cfg = new Configuration();
			cfg.configure(CONFIG_FILE_LOCATION);
			String url = cfg.getProperty(Environment.URL);
			if (url != null) {
				String dir = new File(System.getProperty(DB_DIR_PROPERTY, DEFAULT_DB_DIR)).getAbsolutePath();
				url = url.replace("${" + DB_DIR_PROPERTY + "}", dir.replace('\\', '/'));
				cfg.setProperty(Environment.URL, url);
			}
			createSchemaIfEmpty(cfg);
			sessionFactory = cfg.buildSessionFactory();
			createTemporaryTables();
			log.info("Hibernate session factory built for " + url);
		} catch (HibernateException e) {
			log.fatal("Error creating the session factory", e);
			throw e;
		}
	}

	/**
	 * When the table CONFIG_SETTING is not there, create the tables and
	 * sequences of the mappings and run the schema scripts.
	 */
	private static void createSchemaIfEmpty(Configuration cfg) throws HibernateException {
		Connection conn = null;
		try {
			String driver = cfg.getProperty(Environment.DRIVER);
			if (driver != null) {
				Class.forName(driver);
			}
			conn = DriverManager.getConnection(cfg.getProperty(Environment.URL),
					cfg.getProperty(Environment.USER), cfg.getProperty(Environment.PASS));
			if (tableExists(conn, "CONFIG_SETTING")) {
				log.info("Database schema found, reusing its data");
				return;
			}
			log.info("Empty database: creating the schema");
			SchemaExport export = new SchemaExport(cfg, conn);
			export.execute(false, true, false, true);
			if (!export.getExceptions().isEmpty()) {
				throw new HibernateException("Schema creation failed: " + export.getExceptions().get(0),
						(Throwable) export.getExceptions().get(0));
			}
			conn.setAutoCommit(false);
			for (String script : SCHEMA_SCRIPTS) {
				runScript(conn, script, false);
			}
			conn.commit();
		} catch (ClassNotFoundException e) {
			throw new HibernateException(e);
		} catch (SQLException e) {
			throw new HibernateException("Schema creation failed", e);
		} catch (IOException e) {
			throw new HibernateException("Schema creation failed", e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					log.warn("Error closing connection", e);
				}
			}
		}
	}

	/**
	 * H2 drops temporary tables when the database closes: create them on the
	 * pooled connections' database at each start.
	 */
	private static void createTemporaryTables() throws HibernateException {
		Session session = sessionFactory.openSession();
		try {
			session.doWork(new Work() {
				public void execute(Connection conn) throws SQLException {
					try {
						runScript(conn, SCHEMA_SCRIPTS[0], true);
					} catch (IOException e) {
						throw new HibernateException(e);
					}
				}
			});
		} finally {
			session.close();
		}
	}

	private static boolean tableExists(Connection conn, String table) throws SQLException {
		DatabaseMetaData meta = conn.getMetaData();
		ResultSet rs = meta.getTables(null, null, table, new String[] { "TABLE" });
		try {
			return rs.next();
		} finally {
			rs.close();
		}
	}

	/**
	 * Run the statements of a script of the class path (absent scripts are skipped),
	 * or only its CREATE GLOBAL TEMPORARY TABLE statements.
	 * Statements end with a ';' at the end of a line; lines starting with '--' are comments.
	 */
	private static void runScript(Connection conn, String resource, boolean temporaryTablesOnly)
			throws IOException, SQLException {
		InputStream in = HibernateSessionFactory.class.getResourceAsStream(resource);
		if (in == null) {
			log.info("No script " + resource);
			return;
		}
		List<String> statements = new ArrayList<String>();
		try {
			StringBuilder stmt = new StringBuilder();
			for (String line : IOUtils.toString(in, "UTF-8").split("\r?\n")) {
				String trimmed = line.trim();
				if (stmt.length() == 0 && (trimmed.length() == 0 || trimmed.startsWith("--"))) {
					continue;
				}
				if (trimmed.endsWith(";")) {
					stmt.append(line.substring(0, line.lastIndexOf(';')));
					statements.add(stmt.toString());
					stmt.setLength(0);
				} else {
					stmt.append(line).append('\n');
				}
			}
			if (stmt.toString().trim().length() > 0) {
				statements.add(stmt.toString());
			}
		} finally {
			in.close();
		}
		Statement st = conn.createStatement();
		try {
			for (String sql : statements) {
				if (temporaryTablesOnly) {
					if (!sql.trim().toUpperCase().startsWith(TEMPORARY_TABLE)) {
						continue;
					}
					sql = TEMPORARY_TABLE + " IF NOT EXISTS" + sql.trim().substring(TEMPORARY_TABLE.length());
				}
				try {
					st.execute(sql);
				} catch (SQLException e) {
					log.fatal("Error in " + resource + ": " + sql, e);
					throw e;
				}
			}
		} finally {
			st.close();
		}
		log.info("Ran the " + (temporaryTablesOnly ? "temporary table statements" : "statements") + " of " + resource);
	}

	/**
	 * Open a new session for the system user and bind it to the thread.
	 */
	public static Session openNewSession() throws HibernateException {
		return openNewSession(RCSConstants.SYSTEM_USER);
	}

	/**
	 * Open a new session whose audit columns carry the given user and bind it to the thread.
	 */
	public static Session openNewSession(String user) throws HibernateException {
		Session session = getSessionFactory().openSession(new AuditInterceptor(user));
		threadLocal.set(session);
		return session;
	}

	/**
	 * Open a new session on the given connection for the given user and bind it to the thread.
	 */
	public static Session openNewSession(Connection conn, String user) throws HibernateException {
		Session session = getSessionFactory().openSession(conn, new AuditInterceptor(user));
		threadLocal.set(session);
		return session;
	}

	/**
	 * The session bound to the thread; one is opened for the system user
	 * when none is bound or the bound one is closed.
	 */
	public static Session getSession() throws HibernateException {
		Session session = threadLocal.get();
		if (session == null || !session.isOpen()) {
			session = openNewSession();
		}
		return session;
	}

	/**
	 * Close the session bound to the thread.
	 */
	public static void closeSession() throws HibernateException {
		Session session = threadLocal.get();
		threadLocal.set(null);
		if (session != null && session.isOpen()) {
			session.close();
		}
	}

	private static SessionFactory getSessionFactory() {
		if (sessionFactory == null) {
			buildSessionFactory();
		}
		return sessionFactory;
	}
}
