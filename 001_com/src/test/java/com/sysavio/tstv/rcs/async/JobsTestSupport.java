package com.sysavio.tstv.rcs.async;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.AlarmActivityLog;
import com.sysavio.tstv.rcs.util.ConfigSettingCache;
import com.sysavio.tstv.rcs.util.HibernateSessionFactory;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

import org.hibernate.Session;

/**
 * Starts what the background jobs need, as RCSContextListener does, without
 * starting its threads: the session factory on a temporary database
 * directory (when not built yet in this JVM), the settings cache, the
 * factories and Config.properties.
 */
public final class JobsTestSupport {

	private JobsTestSupport() {
	}

	/**
	 * Builds the session factory on a new temporary rcs.db.dir (unless another test support
	 * chose it first) and loads the settings.
	 * 
	 * @param name prefix of the temporary directory
	 */
	public static void start(String name) throws IOException {
		if (System.getProperty(HibernateSessionFactory.DB_DIR_PROPERTY) == null) {
			File dbDir = Files.createTempDirectory("rcs-" + name + "-db").toFile();
			System.setProperty(HibernateSessionFactory.DB_DIR_PROPERTY, dbDir.getAbsolutePath());
		}
		HibernateSessionFactory.buildSessionFactory();
		Session session = HibernateSessionFactory.openNewSession();
		try {
			ConfigSettingCache.initialize(session);
			RCSDaoFactory.getDaoFactory().initialize();
			RCSHelperFactory.getHelperFactory().initialize();
			ConfigReader.setupConfig(emptyContext(), session);
		} finally {
			HibernateSessionFactory.closeSession();
		}
	}

	/** A servlet context that only takes attributes. */
	private static ServletContext emptyContext() {
		return (ServletContext) Proxy.newProxyInstance(JobsTestSupport.class.getClassLoader(),
				new Class<?>[] { ServletContext.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return null;
					}
				});
	}

	/**
	 * Returns the rows of the alarm and activity log of the given type
	 * (RCSConstants.TYPE_ALARM, TYPE_ACTIVITY) and component.
	 */
	@SuppressWarnings("unchecked")
	public static List<AlarmActivityLog> logs(Byte type, String component) {
		Session session = HibernateSessionFactory.openNewSession();
		try {
			return new ArrayList<AlarmActivityLog>(session.createQuery(
					"from Alarm where type = :type and component = :component order by id")
					.setParameter("type", type).setParameter("component", component).list());
		} finally {
			HibernateSessionFactory.closeSession();
		}
	}

	/**
	 * Returns a TCP port of this machine that nothing listens on.
	 */
	public static int freePort() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		try {
			return socket.getLocalPort();
		} finally {
			socket.close();
		}
	}
}
