/*
 * JobsTestSupport starts the session factory, settings and factories once per class without the
 * listener's threads; each test inserts its own RM row, calls RMStatusWorker.run directly on the
 * test thread, then reads back the RM and that RM's ALARM_ACTIVITYLOG rows. A reachable RM is
 * served by RmStub on a port chosen first; an unreachable one points at a free port nothing
 * listens on.
 */
package com.sysavio.tstv.rcs.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.AlarmActivityLog;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;
import com.sysavio.tstv.rcs.util.HibernateSessionFactory;

import java.util.List;

import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.rm.RmStub;

/**
 * RM status rules of RMStatusWorker: the RM state follows the RM's status
 * answer; an RM that can't be reached goes offline with its alarms.
 */
public class RMStatusWorkerTest {

	/**
	 * Started only by rmAnsweringUpGoesOnline and stopped once after all tests.
	 */
	private static RmStub rmStub;

	@BeforeClass
	public static void startRcs() throws Exception {
		JobsTestSupport.start("rm-status");
	}

	@AfterClass
	public static void stopRm() {
		if (rmStub != null) {
			rmStub.stop();
		}
	}

	/** Adds an RM row (adding RMs through RCS needs a licence). */
	private static Long addRm(String name, int port, int operationalState) {
		// The row is committed in its own transaction before the worker runs, so the worker's
		// session sees it.
		Session session = HibernateSessionFactory.openNewSession("test");
		try {
			session.beginTransaction();
			Rm rm = new Rm();
			rm.setName(name);
			rm.setIpAddress("127.0.0.1");
			rm.setPort(Long.valueOf(port));
			// The assertions read operational state 1 as online and 0 as offline; requested state
			// is always 1.
			rm.setOperationalState(operationalState);
			rm.setRequestedState(1);
			session.save(rm);
			session.getTransaction().commit();
			return rm.getRmId();
		} finally {
			HibernateSessionFactory.closeSession();
		}
	}

	private static Rm findRm(Long rmId) {
		HibernateSessionFactory.openNewSession();
		try {
			return RCSDaoFactory.getDaoFactory().getRmDao().findById(rmId);
		} finally {
			HibernateSessionFactory.closeSession();
		}
	}

	@Test
	public void rmAnsweringUpGoesOnline() throws Exception {
		int port = JobsTestSupport.freePort();
		Long rmId = addRm("RM up", port, 0);
		// The property is set only around RmStub.start and cleared in finally, so it can't reach
		// stubs started later in this JVM.
		System.setProperty("rm.stub.rmId", rmId.toString());
		try {
			rmStub = RmStub.start(port);
		} finally {
			System.clearProperty("rm.stub.rmId");
		}

		// run is called on this thread, so the worker has finished before the asserts read the RM.
		new RMStatusWorker(rmId, ConfigReader.getConfigProperty("RM_STATUS_SERVLET_PATH")).run();

		Rm rm = findRm(rmId);
		assertEquals(1, rm.getOperationalState().intValue());
		assertEquals("RM stand-in 1.0", rm.getVersion());
		List<AlarmActivityLog> activities = JobsTestSupport.logs(RCSConstants.TYPE_ACTIVITY, rmId.toString());
		// Exactly one activity entry, the change to online, and no alarm.
		assertEquals(1, activities.size());
		assertEquals(CommonUtils.getMessage("RM_Status_Changed_To_Online", rmId.toString(), "RM up"),
				activities.get(0).getDescription());
		assertTrue(JobsTestSupport.logs(RCSConstants.TYPE_ALARM, rmId.toString()).isEmpty());
	}

	@Test
	public void unreachableRmGoesOfflineWithItsAlarms() throws Exception {
		// The RM starts online and requested online, but nothing listens on its port.
		Long rmId = addRm("RM gone", JobsTestSupport.freePort(), 1);

		new RMStatusWorker(rmId, ConfigReader.getConfigProperty("RM_STATUS_SERVLET_PATH")).run();

		assertEquals(0, findRm(rmId).getOperationalState().intValue());
		List<AlarmActivityLog> alarms = JobsTestSupport.logs(RCSConstants.TYPE_ALARM, rmId.toString());
		// Rows come ordered by id, so the request failure precedes the offline alarm.
		assertEquals(2, alarms.size());
		// 1504: the status request failed
		assertTrue(alarms.get(0).getDescription().startsWith(
				CommonUtils.getMessage("RM_Status_Servlet_Request_Failed", rmId.toString(), "RM gone")));
		// 1501: offline although requested online
		assertEquals(CommonUtils.getMessage("RM_Status_Changed_To_Offline_When_Req_Online", rmId.toString(), "RM gone"),
				alarms.get(1).getDescription());
	}

	/** A deleted RM is not polled for its status, even when requested online. */
	@Test
	public void deletedRmIsNotPolled() throws Exception {
		Long rmId = addRm("RM deleted", JobsTestSupport.freePort(), 0);
		Session session = HibernateSessionFactory.openNewSession("test");
		try {
			session.beginTransaction();
			((Rm) session.get(Rm.class, rmId)).setIsDeleted(Boolean.TRUE);
			// The deleted flag is committed in its own transaction before the DAO lists the RMs to
			// poll.
			session.getTransaction().commit();
		} finally {
			HibernateSessionFactory.closeSession();
		}

		HibernateSessionFactory.openNewSession();
		try {
			for (Rm rm : RCSDaoFactory.getDaoFactory().getRmDao().getRmListForStatusRequest()) {
				// Each listed RM is checked; an empty list passes too.
				assertFalse("deleted RM " + rmId + " polled", rmId.equals(rm.getRmId()));
			}
		} finally {
			HibernateSessionFactory.closeSession();
		}
	}
}
