package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.hibernate.Session;
import org.junit.Test;

import com.sysavio.tstv.rcs.RcsTestSupport;
import com.sysavio.tstv.rcs.form.RcsConfigForm;
import com.sysavio.tstv.rcs.helper.ConfigSettingHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.model.ConfigSetting;
import com.sysavio.tstv.rcs.model.MaintenanceWindow;

/**
 * What RcsConfigAction does behind its licence check (every method asks the RCS licence first, to
 * grey out Add RM, and no licence is installed; RcsConfigIT takes the refused page): saveConfig's
 * work, through the action's own method that saveConfig calls.
 */
public class RcsConfigBehindLicenceTest {

	/**
	 * The helper factory is shared. The assertions read through the same helpers the action writes
	 * with.
	 */
	private final RCSHelperFactory factory = RCSHelperFactory.getHelperFactory();

	@Test
	public void onlineSaveStoresSettingsAndMaintenanceWindow() throws Exception {
		RcsConfigForm form = form("1");
		form.getMap().put("billingId", "AB12");
		form.getMap().put("hostname", " 127.0.0.1 ");
		form.getMap().put("port", "8089");
		form.setCategories(new String[] { "Movies", "Sports" });
		form.setVodRestriction(new String[] { "Pause", "Rewind" });
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		form.getMaintenanceWindow().setStartDate(new SimpleDateFormat("MM-dd-yyyy").format(tomorrow.getTime()));
		form.getMaintenanceWindow().setStartHours(3);
		form.getMaintenanceWindow().setDurationHours(1);

		Session session = RcsTestSupport.openSession("admin");
		try {
			// The update runs in the session's transaction. It must be committed before the helper
			// reads below can see it.
			assertTrue(saveOnline(form));
			session.getTransaction().commit();
			ConfigSettingHelper settings = factory.getConfigSettingHelper();
			assertEquals("AB12", settings.getConfigSetting("billingId").getValue());
			assertEquals("127.0.0.1", settings.getConfigSetting("hostname").getValue());
			// Categories are stored joined with "::", VOD restrictions with ",".
			assertEquals("Movies::Sports", settings.getConfigSetting("category").getValue());
			assertEquals("Pause,Rewind", settings.getConfigSetting("vodRestriction").getValue());
			// The form sets no catalog entry, and the save stores "0" for it.
			assertEquals("0", settings.getConfigSetting("catalogEntry").getValue());
			MaintenanceWindow window = factory.getMaintenanceWindowHelper().getRCSMaintenanceWindow();
			assertNotNull(window);
			assertEquals(3, window.getStartTime().get(Calendar.HOUR_OF_DAY));
		} finally {
			RcsTestSupport.closeSession(session, false);
		}
	}

	@Test
	public void rcsGoesOfflineAndComesBack() throws Exception {
		Session session = RcsTestSupport.openSession("admin");
		ConfigSettingHelper settings = factory.getConfigSettingHelper();
		try {
			// This test needs RCS online at the start, and it leaves RCS online again at the end
			// for the other tests.
			assertTrue(settings.isRCSOnline());
			saveOnline(form("0"));
			session.getTransaction().commit();
			assertFalse(settings.isRCSOnline());
			// Once the state 0 is committed, getCurrentState reads it as 0.
			assertEquals(0, settings.getCurrentState());

			// offline, saveConfig stores the chosen state only
			session.beginTransaction();
			// State "1" is written straight through the helper, as saveConfig stores it, and this
			// is what brings RCS back online.
			settings.saveOrUpdateConfigSetting(new ConfigSetting("rcsOperationalState", "1", "System", "System",
					new java.util.Date(), new java.util.Date()));
			session.getTransaction().commit();
			assertTrue(settings.isRCSOnline());
		} finally {
			RcsTestSupport.closeSession(session, false);
		}
	}

	/** A submitted form as the edit page posts it, with the given operational state. */
	private static RcsConfigForm form(String state) {
		// Only the state, hostname and port are filled in. Every other setting keeps the form's
		// default.
		RcsConfigForm form = new RcsConfigForm();
		HashMap<String, Object> map = form.getMap();
		map.put("rcsOperationalState", state);
		map.put("hostname", "127.0.0.1");
		map.put("port", "8089");
		return form;
	}

	/**
	 * RcsConfigAction.saveConfig's work while RCS is online: the action's own updateRCSConfigValues, called as
	 * saveConfig calls it once the licence was asked (no licence is installed, so saveConfig itself stops there).
	 */
	private static boolean saveOnline(RcsConfigForm form) throws Exception {
		// The method is looked up by name and parameter types. A rename or a signature change
		// fails here at run time with NoSuchMethodException, not at compile time.
		Method update = RcsConfigAction.class.getDeclaredMethod("updateRCSConfigValues", HashMap.class, RcsConfigForm.class,
				String.class, boolean.class);
		update.setAccessible(true);
		HashMap<String, Object> map = form.getMap();
		// The state comes from the form map, as saveConfig takes it from there.
		return (Boolean) update.invoke(new RcsConfigAction(), map, form, map.get("rcsOperationalState"), true);
	}
}
