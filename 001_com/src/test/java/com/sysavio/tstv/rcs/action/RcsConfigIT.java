package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.hibernate.Session;
import org.junit.Test;

import com.sysavio.neptune.authorization.service.AuthorizationService;
import com.sysavio.tstv.rcs.RcsWebClient;
import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.model.ConfigSetting;
import com.sysavio.tstv.rcs.util.HibernateSessionFactory;

/**
 * RCS configuration (RcsConfigAction through Struts). Showing or editing the page asks the RCS
 * licence first, and no licence is installed: the page ends on its licence error. The operational
 * state behind it is set as saveConfig sets it while RCS is offline (ConfigSettingHelper on the
 * running application's database): offline, a user without configuration rights is refused at
 * login; back online, he logs in.
 */
public class RcsConfigIT {

	@Test
	public void configurationPageEndsOnTheLicenceError() throws Exception {
		RcsWebClient admin = new RcsWebClient();
		admin.login("admin", "admin");
		String page = admin.get("/showRcsConfig.do");
		assertTrue(page, page.contains("Unable to read the licence"));
		assertFalse(page, page.contains("editRcs.do"));
		page = admin.get("/editRcs.do");
		assertTrue(page, page.contains("Unable to read the licence"));
		assertFalse(page, page.contains("rcsConfig.do"));
	}

	@Test
	public void offlineRcsRefusesUsersWithoutConfigurationRights() throws Exception {
		RcsWebClient admin = new RcsWebClient();
		admin.login("admin", "admin");
		// The nanoTime suffix keeps role and user names unique across runs against the same
		// database.
		String roleId = RoleIT.createRole(admin, "Offliners" + System.nanoTime(), "Reporting", "View");
		String user = "offliner" + System.nanoTime();
		UserIT.createUser(admin, user, "Offline123", roleId);

		// The state is set before the try, and the finally puts RCS back online even when an
		// assertion fails. Otherwise later tests would find RCS offline.
		setOperationalState("0");
		String page;
		try {
			page = new RcsWebClient().login(user, "Offline123");
			assertTrue(page, page.contains("RCS is offline."));
			assertFalse(page, page.contains("logout.do"));
			// An administrator still gets in while RCS is offline.
			page = new RcsWebClient().login("admin", "admin");
			assertTrue(page, page.contains("logout.do"));
		} finally {
			setOperationalState("1");
		}
		// With state "1" restored, the same user is let in.
		page = new RcsWebClient().login(user, "Offline123");
		assertTrue(page, page.contains("logout.do"));
	}

	/** Saves the operational state as RcsConfigAction.saveConfig does while RCS is offline. */
	private static void setOperationalState(String state) throws Exception {
		// Hibernate must be pointed at the running application's database before any session
		// opens.
		System.setProperty(HibernateSessionFactory.DB_DIR_PROPERTY, ConfigFixtures.DB_DIR);
		// The current user is set for the helper's save and cleared in the finally, so it does not
		// stay on this thread.
		AuthorizationService.setCurrentUser("admin");
		// A null helper means the factories were never initialized in this JVM. The DAO factory
		// must be initialized before the helper factory.
		if (RCSHelperFactory.getHelperFactory().getConfigSettingHelper() == null) {
			// as the application's start does
			RCSDaoFactory.getDaoFactory().initialize();
			RCSHelperFactory.getHelperFactory().initialize();
		}
		Session session = HibernateSessionFactory.openNewSession("admin");
		try {
			session.beginTransaction();
			ConfigSetting setting = new ConfigSetting("rcsOperationalState", state, "System", "System", new Date(),
					new Date());
			RCSHelperFactory.getHelperFactory().getConfigSettingHelper().saveOrUpdateConfigSetting(setting);
			session.getTransaction().commit();
		} finally {
			session.close();
			AuthorizationService.setCurrentUser(null);
		}
	}
}
