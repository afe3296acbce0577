package com.sysavio.tstv.rcs;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.naming.NamingException;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.hibernate.Session;

import com.sysavio.neptune.authorization.service.AuthorizationService;
import com.sysavio.tstv.rcs.listener.RCSContextListener;
import com.sysavio.tstv.rcs.util.HibernateSessionFactory;

import stubs.naming.TransactionManagerBinder;

/**
 * Starts RCS once per test JVM as the web application's start does (RCSContextListener on a
 * fresh database directory), and gives each test a session bound to its thread as
 * OpenHibernateSessionInViewFilter does for a request.
 */
public final class RcsTestSupport {

	/**
	 * Filled once by start() and kept for the whole JVM, so every test shares one started
	 * application and one database.
	 */
	private static ServletContext context;

	private RcsTestSupport() {
	}

	/**
	 * Runs the web application's start code once, on an empty database under target/.
	 *
	 * @return the servlet context the start code filled
	 */
	public static synchronized ServletContext start() {
		// Only the first caller runs the start code; the method is synchronized, so two tests
		// starting together cannot run it twice.
		if (context == null) {
			// A directory already set as the property is kept. Otherwise each run gets a new
			// directory under target/, so the database always starts empty.
			if (System.getProperty(HibernateSessionFactory.DB_DIR_PROPERTY) == null) {
				System.setProperty(HibernateSessionFactory.DB_DIR_PROPERTY,
						new File("target/test-db-" + System.currentTimeMillis()).getAbsolutePath());
			}
			File dir = new File(System.getProperty(HibernateSessionFactory.DB_DIR_PROPERTY));
			try {
				// Bound before the listener runs, and only on the first start; a NamingException
				// stops the start.
				TransactionManagerBinder.bind();
			} catch (NamingException e) {
				throw new IllegalStateException(e);
			}
			// Attributes may be read and written from more than one thread, hence the synchronized
			// map. The init parameters are only read once filled.
			final Map<String, Object> attributes = Collections.synchronizedMap(new HashMap<String, Object>());
			final Map<String, String> params = new HashMap<String, String>();
			params.put("Log_Path", new File(dir, "logs").getAbsolutePath());
			params.put("Log_Level", "3");
			context = (ServletContext) Proxy.newProxyInstance(RcsTestSupport.class.getClassLoader(),
					new Class<?>[] { ServletContext.class }, new InvocationHandler() {
						// Only the methods the start code uses answer; every other call, equals,
						// hashCode and toString included, returns null. A method with a primitive
						// return type therefore throws NullPointerException.
						public Object invoke(Object proxy, Method method, Object[] args) {
							String name = method.getName();
							if (name.equals("getAttribute")) {
								return attributes.get(args[0]);
							} else if (name.equals("setAttribute")) {
								attributes.put((String) args[0], args[1]);
							} else if (name.equals("removeAttribute")) {
								attributes.remove(args[0]);
							} else if (name.equals("getInitParameter")) {
								return params.get(args[0]);
							} else if (name.equals("getContextPath")) {
								return "/RCS";
							}
							return null;
						}
					});
			new RCSContextListener().contextInitialized(new ServletContextEvent(context));
		}
		return context;
	}

	/**
	 * Starts RCS if needed and opens a session for the given user, bound to this thread with its
	 * transaction begun, as a request is served.
	 *
	 * @param user the user the audit columns and the authorization checks see
	 * @return the session
	 */
	public static Session openSession(String user) {
		start();
		// The user stays set until closeSession clears it.
		AuthorizationService.setCurrentUser(user);
		Session session = HibernateSessionFactory.openNewSession(user);
		session.beginTransaction();
		return session;
	}

	/**
	 * Commits (or rolls back) and closes the session opened by openSession.
	 *
	 * @param session the session
	 * @param commit true to commit the work
	 */
	public static void closeSession(Session session, boolean commit) {
		// Only an active transaction is ended, so a test that already committed or rolled back can
		// still call this.
		if (session.getTransaction().isActive()) {
			if (commit) {
				session.getTransaction().commit();
			} else {
				session.getTransaction().rollback();
			}
		}
		session.close();
		AuthorizationService.setCurrentUser(null);
	}
}
