package com.sysavio.tstv.rcs.recqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sysavio.tstv.rcs.RcsTestSupport;
import com.sysavio.tstv.rcs.model.RecordingQueue;
import com.sysavio.tstv.rcs.util.ConnectionPool;
import com.sysavio.tstv.rcs.util.HibernateSessionFactory;
import com.sysavio.tstv.rcs.util.RCSConstants;
import com.sysavio.tstv.rcsrminterface.model.RecordingInstance;

import stubs.rm.RmStub;

/**
 * The recording request queue program as its main wires and starts it: the recordings RCS put into
 * RECORDING_QUEUE are sent to the RM (the stand-in) and the RM's answer is recorded.
 */
public class RecRequestQueueSystemTest {

	/** seconds to wait for the program to handle a queued recording */
	private static final int WAIT = 30;

	private static RmStub rm;
	private static RecRequestQueueSystem system;
	/**
	 * Every new RM, pool and recording id is ++id from this start, so the rows of one run get
	 * distinct ids, and a start taken from nanoTime keeps them apart from earlier runs' rows.
	 */
	private static long id = System.nanoTime() % 1000000000L;
	private static long rmId;
	private static String rmName;
	private static long poolId;

	@BeforeClass
	public static void startQueueSystem() throws Exception {
		RcsTestSupport.start();
		// RecReqQueueSystem.properties names ./data/SYS: give the program's pool the database of RCS
		String url = RecRequestQueueConstants.DB_NAME.replace("./data",
				new File(System.getProperty(HibernateSessionFactory.DB_DIR_PROPERTY)).getAbsolutePath());
		// Replaced before the first update below and before the program is made, because both take
		// connections from this pool; its size is 5.
		Field pool = RecReqQueueSystemUtils.class.getDeclaredField("CONNECTION_POOL");
		pool.setAccessible(true);
		pool.set(null, new ConnectionPool(RecRequestQueueConstants.DRIVER_NAME, RecRequestQueueConstants.SERVER_NAME,
				RecRequestQueueConstants.PORT_NUMBER, url, RecRequestQueueConstants.USER_NAME,
				RecRequestQueueConstants.PASSWORD, 5));

		// Consecutive ids from the counter: the RM takes the first and its pool the next.
		rmId = ++id;
		rmName = "RM-" + rmId;
		poolId = ++id;
		// the RM status thread of RCS finds the stand-in up with this RM id
		System.setProperty("rm.stub.rmId", Long.toString(rmId));
		// Started after the property is set.
		rm = RmStub.start(0);
		update("INSERT INTO HEADEND (HEADEND_ID, HEADEND_NAME, HEADEND_LOCATION, TIME_ZONE) VALUES (?, 'Headend', 'Region', 'America/Chicago')", "HE" + rmId);
		update("INSERT INTO RM (RM_ID, NAME, IP_ADDRESS, PORT, HEADEND_ID, OPERATIONAL_STATE, REQUESTED_STATE, IS_DELETED) VALUES (?, ?, '127.0.0.1', ?, ?, 1, 1, 0)",
				rmId, rmName, rm.getPort(), "HE" + rmId);
		update("INSERT INTO RTC_POOL (POOL_ID, RM_ID, NAME) VALUES (?, ?, 'Pool')", poolId, rmId);

		system = new RecRequestQueueSystem();
		// initializeSystem runs before startSystem.
		system.initializeSystem();
		system.startSystem();
	}

	@AfterClass
	public static void stopQueueSystem() throws Exception {
		// as stopSystem, without its System.exit
		if (system != null) {
			// Each part is read from its private field, and its public no-argument stop is called
			// by reflection, in this order.
			for (String name : new String[] { "producer", "retryProcess", "manager", "somdProcessor", "cleanerManager",
					"unprocessedRecQueueCleaner" }) {
				Field field = RecRequestQueueSystem.class.getDeclaredField(name);
				field.setAccessible(true);
				Object part = field.get(system);
				part.getClass().getMethod("stop").invoke(part);
			}
		}
		if (rm != null) {
			rm.stop();
		}
		// Cleared so the RM id does not remain set for other tests.
		System.clearProperty("rm.stub.rmId");
	}

	@Test
	public void scheduleAcceptedByRmIsLoggedAndLeavesTheQueue() throws Exception {
		// the program started a while ago: its log rows must be dated when written, not when it started
		Thread.sleep(2000);
		// Taken before the rows are inserted, so every log row of this recording should be dated
		// at or after it.
		long queued = System.currentTimeMillis();
		long recordingId = queueRecording(RCSConstants.RecordingRequestType.UPDATE_REQUEST);
		String assetId = "PKG" + recordingId;

		waitUntilDequeued(recordingId);
		RecordingInstance received = rm.getRecordingRequest(assetId);
		assertNotNull("the RM got the request", received);
		assertEquals(Long.valueOf(poolId), received.getPoolId());
		assertEquals(Long.valueOf(rmId), received.getRmId());
		List<String> log = recordingLog(recordingId);
		assertTrue(log.toString(), log.contains(MessageFormat.format(RecRequestQueueConstants.REC_SENT_TO_RM, rmName)));
		// DATEDIFF from the epoch gives CREATE_DATE in milliseconds, comparable with
		// currentTimeMillis. One second of slack is allowed, e.g. queued at 10,000 ms accepts rows
		// from 9,000 ms.
		for (String created : query("SELECT DATEDIFF('MILLISECOND', TIMESTAMP WITH TIME ZONE '1970-01-01 00:00:00+00', "
				+ "CAST(CREATE_DATE AS TIMESTAMP WITH TIME ZONE)) FROM RECORDING_LOG WHERE RECORDING_ID = ?", recordingId)) {
			assertTrue("log row dated " + new Date(Long.parseLong(created)) + ", recording queued at " + new Date(queued),
					Long.parseLong(created) >= queued - 1000);
		}
	}

	@Test
	public void errorCodeFromRmIsLoggedAsFailure() throws Exception {
		long recordingId = ++id;
		String assetId = "PKG" + recordingId;
		rm.failAsset(assetId, 1001, "Asset unknown");
		queueRecording(recordingId, RCSConstants.RecordingRequestType.DELETE_REQUEST);

		waitUntilDequeued(recordingId);
		List<String> log = recordingLog(recordingId);
		assertTrue(log.toString(), log.contains(MessageFormat.format(RecRequestQueueConstants.REC_SENDING_TO_RM_FAILED,
				rmName, 1001, "Asset unknown")));
		// A failed send must log only the failure, not the sent message as well.
		assertFalse(log.toString(), log.contains(MessageFormat.format(RecRequestQueueConstants.REC_SENT_TO_RM, rmName)));
	}

	/** A recording handed to a stopped cleaner or processor stays queued; the caller is not held. */
	@Test
	public void stoppedPoolsLetTheCallerGo() throws Exception {
		// Queues of capacity 1; both pools are stopped before anything is handed to them.
		final RecordingQueueCleaner cleaner = new RecordingQueueCleaner(new RecordingQueueCleanerManager(system),
				new ArrayBlockingQueue<Runnable>(1), system);
		final RecRequestProcessor processor = new RecRequestProcessor(system, new ArrayBlockingQueue<Runnable>(1));
		cleaner.stop();
		processor.stop();
		Thread caller = new Thread() {
			public void run() {
				cleaner.clearRecordingQueueFromDB(new RecordingQueue());
				processor.sendSoMD(new RecordingQueue());
			}
		};
		// A daemon thread, so a caller still stuck after the join does not keep the JVM running.
		caller.setDaemon(true);
		caller.start();
		// Waits at most 5 s; a caller still alive after that means the hand-over did not return.
		caller.join(5000);
		assertFalse("still retrying", caller.isAlive());
	}

	/**
	 * Draws the next id from the counter and returns it, so callers can find the rows.
	 */
	private static long queueRecording(Byte requestType) throws Exception {
		long recordingId = ++id;
		queueRecording(recordingId, requestType);
		return recordingId;
	}

	/** A recording and its queue row as ApproveProgramHelper.updateRecrodingAndDispatchToQueue writes it. */
	private static void queueRecording(long recordingId, Byte requestType) throws Exception {
		// Status 1, with package, title and movie asset ids "PKG", "TTL" and "MOV" plus the
		// recording id, as the queue row repeats them.
		update("INSERT INTO RECORDING (RECORDING_ID, STATUS, POOL_ID, ASSET_ID, TITLE_ASSET_ID, MOVIE_ASSET_ID) VALUES (?, 1, ?, ?, ?, ?)",
				recordingId, poolId, "PKG" + recordingId, "TTL" + recordingId, "MOV" + recordingId);
		update("INSERT INTO RECORDING_QUEUE (RECORDING_QUEUE_ID, RECORDING_ID, SCHEDULE_ID, POOL_ID, RM_ID, RM_NAME, RM_IP_ADDRESS, RM_PORT, "
				+ "ASSET_ID, TITLE_ASSET_ID, MOVIE_ASSET_ID, OFFSET_START_TIME, OFFSET_END_TIME, RECORDING_MODE, PRIORITY, PROGRAM_TITLE, "
				+ "PROGRAM_DESCRIPTION, PROVIDER_QA_CONTACT, CATALOG_ENTRY, BILLING_ID, MPAA_RATING, TV_RATING, PROVIDER_ID, PROVIDER_NAME, "
				+ "PRODUCT, CATEGORY, AUDIO_TYPE, MAX_COPIES, PREVIEW_PERIOD, REDUNDANCY_COUNT, LICENCE_START_DATE, LICENSE_END_DATE, "
				+ "REQUEST_TYPE, STATE, SCHEDULE_START_TIME, SCHEDULE_END_TIME, SCHEDULE_DURATION, STATION_ID, PROGRAM_ID, HD_TV, CC, "
				+ "REPEAT, STATION_OFFSET, HEADEND_NAME, CONTRACT_ID, VOD_START_TIME, VOD_DURATION) "
				+ "VALUES (RECORDING_QUEUE_SEQ.NEXTVAL, ?, ?, ?, ?, ?, '127.0.0.1', ?, ?, ?, ?, 0, 0, 'VOD', 1, 'Evening News', "
				+ "'The news', 'qa@example.com', 1, 'B1', 'G', 'TV-G', 'prov.example.com', 'Provider', "
				+ "'MOD', 'News', 'Stereo', 1, 0, 1, '2030-01-10 20:00:00 America/Chicago', '2030-01-11 20:00:00 America/Chicago', "
				+ "?, ?, '2030-01-10 20:00:00 America/Chicago', '2030-01-10 21:00:00 America/Chicago', 3600, 'ST1', 'PR1', 'N', 'Y', "
				+ "'N', 0, 'Region', 1, 0, 86400)",
				recordingId, recordingId, poolId, rmId, rmName, rm.getPort(), "PKG" + recordingId, "TTL" + recordingId,
				"MOV" + recordingId, requestType, RCSConstants.RecordingQueueState.INITIAL_STATE);
	}

	/** Waits until the program removed the recording's queue row (sent and cleaned). */
	private static void waitUntilDequeued(long recordingId) throws Exception {
		// WAIT * 10 polls 100 ms apart: 30 * 10 = 300 polls, about 30 s plus query time.
		for (int i = 0; i < WAIT * 10; i++) {
			if (query("SELECT RECORDING_QUEUE_ID FROM RECORDING_QUEUE WHERE RECORDING_ID = ?", recordingId).isEmpty()) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("recording " + recordingId + " still queued after " + WAIT + " s");
	}

	private static List<String> recordingLog(long recordingId) throws Exception {
		// Ordered by log id, so the messages come in the order their rows were numbered.
		return query("SELECT LOG_MESSAGE FROM RECORDING_LOG WHERE RECORDING_ID = ? ORDER BY RECORDING_LOG_ID", recordingId);
	}

	private static void update(String sql, Object... params) throws Exception {
		Connection conn = RecReqQueueSystemUtils.getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			// JDBC parameters are 1-based, so params[0] binds the first placeholder.
			for (int i = 0; i < params.length; i++) {
				stmt.setObject(i + 1, params[i]);
			}
			stmt.executeUpdate();
			// Committed before close, so the program's own connections see the rows.
			conn.commit();
		} finally {
			conn.close();
		}
	}

	/**
	 * Binds a single parameter and returns the first column of each row as text. No rows gives an
	 * empty list, which waitUntilDequeued takes to mean the queue row has left.
	 */
	private static List<String> query(String sql, Object param) throws Exception {
		Connection conn = RecReqQueueSystemUtils.getConnection();
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setObject(1, param);
			ResultSet rs = stmt.executeQuery();
			List<String> values = new ArrayList<String>();
			while (rs.next()) {
				values.add(rs.getString(1));
			}
			return values;
		} finally {
			conn.close();
		}
	}
}
