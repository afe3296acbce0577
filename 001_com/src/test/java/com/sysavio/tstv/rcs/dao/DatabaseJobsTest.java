/*
 * Each test works on the shared H2 database through sessions opened as "admin" with
 * RcsTestSupport, and reaches the DAOs only through the helpers of RCSHelperFactory. The
 * maintenance-window tests save in one session and then read or delete in another, so each step
 * starts from what the database holds. The station test writes its rows with plain SQL through the
 * session's JDBC connection and then searches through the station helper. The last test also sets
 * the running flag of the EpgDataDownloadManager singleton and restores it in finally, because
 * later tests see the same instance.
 */
package com.sysavio.tstv.rcs.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.hibernate.Session;
import org.hibernate.jdbc.Work;
import org.junit.Test;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.RcsTestSupport;
import com.sysavio.tstv.rcs.async.RCSMaintenanceWindowProcess;
import com.sysavio.tstv.rcs.dto.StationSummary;
import com.sysavio.tstv.rcs.helper.MaintenanceWindowHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.model.MaintenanceWindow;
import com.sysavio.tstv.rcs.quartzjob.EpgDataDownloadManager;

/**
 * The database on H2 through the DAOs and helpers as RCSDaoFactory / RCSHelperFactory wire them:
 * a Calendar keeps its zone region through a save and a load, and a native query pages with ROWNUM.
 */
public class DatabaseJobsTest {

	@Test
	public void maintenanceWindowKeepsItsTimeAndZoneRegion() {
		// Picks a zone that differs from the JVM default (Asia/Tokyo, or America/Chicago when the
		// default is Tokyo), so a matching zone after the load cannot come from a fallback to the
		// default.
		TimeZone zone = TimeZone.getTimeZone(TimeZone.getDefault().getID().equals("Asia/Tokyo") ? "America/Chicago" : "Asia/Tokyo");
		Calendar start = Calendar.getInstance(zone);
		start.set(2024, Calendar.JANUARY, 10, 20, 30, 15);
		// set() leaves the milliseconds from getInstance() in place; clearing them fixes the
		// instant to whole seconds.
		start.set(Calendar.MILLISECOND, 0);

		Session session = RcsTestSupport.openSession("admin");
		MaintenanceWindowHelper helper = RCSHelperFactory.getHelperFactory().getMaintenanceWindowHelper();
		MaintenanceWindow window = new MaintenanceWindow(null, start, 3600L);
		helper.saveMaintenanceWindow(window);
		RcsTestSupport.closeSession(session, true);

		// A fresh session, so session.get reads the row instead of returning the object saved in
		// the first session.
		session = RcsTestSupport.openSession("admin");
		try {
			MaintenanceWindow loaded = (MaintenanceWindow) session.get(MaintenanceWindow.class, window.getMaintenanceWindowId());
			assertEquals(zone.getID(), loaded.getStartTime().getTimeZone().getID());
			assertEquals(start.getTimeInMillis(), loaded.getStartTime().getTimeInMillis());
			// Hour 20 shows that the loaded calendar reads the stored instant in the saved zone,
			// not in the default one.
			assertEquals(20, loaded.getStartTime().get(Calendar.HOUR_OF_DAY));
			// createdBy comes out as the user the saving session was opened with.
			assertEquals("admin", loaded.getCreatedBy());
			helper.deleteMaintenanceWindow(loaded);
		} finally {
			RcsTestSupport.closeSession(session, true);
		}
	}

	@Test
	public void stationSearchPagesWithRownum() throws Exception {
		// A clock-derived id keeps these rows apart from those of earlier runs; for a non-negative
		// nanoTime it lies in 1000000000..1999999999, e.g. a nanoTime of 123456789012 gives
		// 1456789012.
		final long id = 1000000000L + System.nanoTime() % 1000000000L;
		final String name = "Rownum" + id;
		Session session = RcsTestSupport.openSession("admin");
		try {
			execute(session,
					"INSERT INTO HEADEND (HEADEND_ID, HEADEND_NAME) VALUES ('H" + id + "', 'Head end')",
					"INSERT INTO RM (RM_ID, NAME, HEADEND_ID, IS_DELETED) VALUES (" + id + ", 'RM " + id + "', 'H" + id + "', 0)");
			// Station i gets the id id + i and the name suffix 4 - i, so the stations numbered 1,
			// 2 and 3 carry the names ending 3, 2 and 1.
			for (int i = 1; i <= 3; i++) {
				// TMS station ids are digits (the DAO's rowtocol query compares them unquoted); names sort the other way round
				String station = "'" + (id + i) + "'";
				execute(session,
						"INSERT INTO STATION (STATION_ID, STATION_NAME, CALL_SIGN) VALUES (" + station + ", '" + name + " " + (4 - i) + "', 'C" + i + "')",
						"INSERT INTO LINEUP (LINEUP_ID, HEADEND_ID, STATION_ID) VALUES (" + (id + i) + ", 'H" + id + "', " + station + ")",
						"INSERT INTO RM_LINEUP (RM_ID, STATION_ID, HEADEND_ID, LINEUP_ID) VALUES (" + id + ", " + station + ", 'H" + id + "', " + (id + i) + ")");
			}

			List<Long> rmIds = Arrays.asList(Long.valueOf(id));
			// The two searches differ only in the last PaginationInfo argument; with three
			// matching rows, the asserted sizes of 2 and 1 show that this argument selects the
			// page.
			List<StationSummary> first = RCSHelperFactory.getHelperFactory().getStationHelper()
					.searchStations(name, rmIds, null, new PaginationInfo("stationTable", 2, 1));
			List<StationSummary> second = RCSHelperFactory.getHelperFactory().getStationHelper()
					.searchStations(name, rmIds, null, new PaginationInfo("stationTable", 2, 2));
			assertEquals(2, first.size());
			assertEquals(1, second.size());
			List<String> names = new ArrayList<String>();
			for (StationSummary summary : first) {
				names.add(summary.getStationName());
				// Each station is linked to this run's single RM, so its RM list is just that one
				// name.
				assertEquals("RM " + id, summary.getRmNamesCommaSeparated());
			}
			names.add(second.get(0).getStationName());
			// page 1 holds the first two names in name order, page 2 the last one
			assertEquals(Arrays.asList(name + " 1", name + " 2", name + " 3"), names);
		} finally {
			RcsTestSupport.closeSession(session, false);
		}
	}

	/** A window that cannot start because an EPG download runs takes the EPG download back out of maintenance mode. */
	@Test
	public void maintenanceWindowBlockedByEpgDownloadEndsEpgMaintenanceMode() {
		Session session = RcsTestSupport.openSession("admin");
		Calendar start = Calendar.getInstance();
		start.add(Calendar.SECOND, 3);
		MaintenanceWindowHelper helper = RCSHelperFactory.getHelperFactory().getMaintenanceWindowHelper();
		MaintenanceWindow window = new MaintenanceWindow(null, start, 3600L);
		helper.saveMaintenanceWindow(window);
		RcsTestSupport.closeSession(session, true);
		EpgDataDownloadManager.getInstance().setJobRunning(true);
		try {
			// run() is called on the test thread, so its effect on the manager is visible as soon
			// as it returns.
			new RCSMaintenanceWindowProcess().run();
			assertFalse(EpgDataDownloadManager.getInstance().isMaintenaceMode());
		} finally {
			EpgDataDownloadManager.getInstance().setJobRunning(false);
			session = RcsTestSupport.openSession("admin");
			// Deletes the saved window in a new session so that it does not linger for other
			// tests.
			helper.deleteMaintenanceWindow(window);
			RcsTestSupport.closeSession(session, true);
		}
	}

	/**
	 * Runs the statements in order on the session's JDBC connection; a failing statement stops the
	 * rest, and those already run stay executed.
	 */
	private static void execute(Session session, final String... statements) {
		session.doWork(new Work() {
			public void execute(Connection connection) throws SQLException {
				for (String sql : statements) {
					PreparedStatement statement = connection.prepareStatement(sql);
					statement.executeUpdate();
					statement.close();
				}
			}
		});
	}
}
