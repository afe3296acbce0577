package com.ericsson.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import com.ericsson.snmp.nCMAdapter.NCMManager;
import com.ericsson.snmp.nCMAdapter.TSTVSNMP4JAgent;
import com.ericsson.snmputils.Constants;
import com.ericsson.snmputils.RcsDbUtils;
import com.ireasoning.protocol.snmp.SnmpAgentX;
import com.sysavio.tstv.rcs.RcsTestSupport;
import com.sysavio.tstv.rcs.log.SNMPAgentLogger;
import com.sysavio.tstv.rcs.util.ConnectionPool;
import com.sysavio.tstv.rcs.util.HibernateSessionFactory;

/**
 * The SNMP sub-agent on the test database: its tables answered over SNMP from database rows (made
 * with an EPG summary row without schedule times), and the traps the web application raises through
 * SNMPAgentLogger received with their varbinds.
 * SnmpSubAgent.properties names ./data/SYS, port 705 and trap receiver port 162, so the test points
 * the agent's connection pool at the test database, the answering session at a free port and the
 * agent's trapSink setting at its own receiver.
 */
public class AgentTest {

	private static final String RCS_OBJECTS = ".1.3.6.1.4.1.11021.87.1.1";
	private static final String RM_ENTRY = RCS_OBJECTS + ".12.1.";
	private static final String RTC_ENTRY = RCS_OBJECTS + ".13.1.";

	private static Snmp snmp;
	private static CommunityTarget agentTarget;
	private static int trapPort;
	private static final BlockingQueue<PDU> traps = new LinkedBlockingQueue<PDU>();

	@BeforeClass
	public static void startAgent() throws Exception {
		// the agent's connection pool (RcsDbUtils) on the test database instead of ./data/SYS
		RcsTestSupport.start();
		String dir = new File(System.getProperty(HibernateSessionFactory.DB_DIR_PROPERTY)).getAbsolutePath();
		Field pool = RcsDbUtils.class.getDeclaredField("CONNECTION_POOL");
		pool.setAccessible(true);
		pool.set(null, new ConnectionPool(Constants.DRIVER_NAME, Constants.SERVER_NAME, Constants.PORT_NUMBER,
				Constants.DB_NAME.replace("./data", dir.replace('\\', '/')), Constants.USER_NAME,
				Constants.PASSWORD, Constants.POOL_SIZE));

		// an EPG ingest that loaded no schedules (no first and last schedule time): the EPG table loads when the agent is made
		update("insert into alarm_activitylog (id, type, description, update_date) values (alarm_activitylog_seq.nextval, 2, "
				+ "'EPG Ingest Summary|guide.xml;Start Time|12-10-2026 10:00:00 UTC;Completion Time|12-10-2026 10:01:00 UTC;"
				+ "Status|Succeeded;First Schedule|;Last Schedule|', sysdate)");

		snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName("127.0.0.1"), 0)));
		snmp.addCommandResponder(new CommandResponder() {
			public void processPdu(CommandResponderEvent event) {
				if (event.getPDU() != null && event.getPDU().getType() == PDU.TRAP) {
					traps.add(event.getPDU());
				}
			}
		});
		snmp.listen();
		trapPort = ((UdpAddress) snmp.getMessageDispatcher().getTransportMappings().iterator().next()
				.getListenAddress()).getPort();

		// the agent's trap receiver setting (trapSink of Snmp.Config.File), read when a session is made
		Agent agent = Agent.getSubAgent();
		Field config = SnmpAgentX.class.getDeclaredField("_config");
		config.setAccessible(true);
		((Properties) config.get(agent)).setProperty("trapSink", "udp:127.0.0.1/" + trapPort);

		// as Agent.main does, on a free port instead of AgentX.port
		DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		int agentPort = socket.getLocalPort();
		socket.close();
		assertEquals(0, agent.connect("127.0.0.1", agentPort).register(RCS_OBJECTS));
		agentTarget = new CommunityTarget(GenericAddress.parse("udp:127.0.0.1/" + agentPort), new OctetString("public"));
		agentTarget.setVersion(SnmpConstants.version2c);
		agentTarget.setTimeout(5000);
	}

	@AfterClass
	public static void stop() throws Exception {
		if (snmp != null) {
			snmp.close();
		}
	}

	/** The RM and RTC tables hold the rows of the database, the RM's recordings counted by status. */
	@Test
	public void rmAndRtcTablesAreFilledFromDatabaseRows() throws Exception {
		long id = 900000 + System.nanoTime() % 90000;
		update("insert into rm (rm_id, name, ip_address, rm_type, operational_state, requested_state, is_deleted) "
				+ "values (" + id + ", 'snmp-rm', '127.0.0.2', 'L2V', 0, 0, 0)",
				"insert into rm (rm_id, name, ip_address, rm_type, operational_state, requested_state, is_deleted) "
				+ "values (" + (id + 1) + ", 'snmp-rm-deleted', '127.0.0.3', 'ETV', 0, 0, 1)",
				"insert into rtc_pool (pool_id, rm_id, name) values (" + id + ", " + id + ", 'snmp-pool')",
				"insert into rtc (rtc_id, pool_id, name, host_ip_address, operational_state) "
				+ "values (" + id + ", " + id + ", 'snmp-rtc', '127.0.0.4', 1)");
		// status, status_code: scheduled, capturing, provisioning (207), 2 completed, failed, deleted, partial
		int[][] recordings = { { 2, 0 }, { 3, 0 }, { 3, 207 }, { 4, 0 }, { 4, 0 }, { 5, 0 }, { 1, 0 }, { 6, 0 } };
		String[] inserts = new String[recordings.length];
		for (int i = 0; i < recordings.length; i++) {
			inserts[i] = "insert into recording (recording_id, pool_id, status, status_code) values ("
					+ (id * 10 + i) + ", " + id + ", " + recordings[i][0] + ", " + recordings[i][1] + ")";
		}
		update(inserts);
		Thread.sleep(1100); // the tables reload rows older than their update interval (1 s)

		PDU response = send(PDU.GET, RM_ENTRY + "2." + id, RM_ENTRY + "3." + id, RM_ENTRY + "4." + id, RM_ENTRY + "5." + id,
				RM_ENTRY + "8." + id, RM_ENTRY + "9." + id, RM_ENTRY + "10." + id, RM_ENTRY + "11." + id,
				RM_ENTRY + "12." + id, RM_ENTRY + "13." + id, RM_ENTRY + "14." + id,
				RTC_ENTRY + "2." + id, RTC_ENTRY + "3." + id, RTC_ENTRY + "4." + id);
		assertEquals("snmp-rm", response.get(0).getVariable().toString());
		assertEquals("127.0.0.2", response.get(1).getVariable().toString());
		assertEquals("operational state 0 is reported as 2", 2, response.get(2).getVariable().toInt());
		assertEquals("L2V", 3, response.get(3).getVariable().toInt());
		int[] counts = { 1, 1, 1, 2, 1, 1, 1 }; // pending, capturing, provisioning, completed, failed, deleted, partial
		for (int i = 0; i < counts.length; i++) {
			assertEquals(response.get(4 + i).getOid().toString(), counts[i], response.get(4 + i).getVariable().toInt());
		}
		assertEquals("snmp-rtc", response.get(11).getVariable().toString());
		assertEquals("127.0.0.4", response.get(12).getVariable().toString());
		assertEquals(1, response.get(13).getVariable().toInt());

		PDU next = send(PDU.GETNEXT, RM_ENTRY + "2." + id);
		assertTrue("a deleted RM is not served", next.get(0).getOid().startsWith(new OID(RM_ENTRY + "3")));
	}

	/** A captured recording of the last hour is served with its duration in minutes. */
	@Test
	public void capturedRecordingsTableHoldsTheDurationInMinutes() throws Exception {
		long id = 800000 + System.nanoTime() % 90000;
		update("insert into headend (headend_id, time_zone) values ('he" + id + "', 'UTC')",
				"insert into station (station_id, time_zone) values ('st" + id + "', 'UTC')",
				"insert into lineup (lineup_id, headend_id, station_id) values (" + id + ", 'he" + id + "', 'st" + id + "')",
				"insert into rm (rm_id, name, ip_address, rm_type, operational_state, requested_state, is_deleted) values ("
				+ id + ", 'captured-rm', '127.0.0.5', 'ETV', 1, 1, 0)",
				"insert into rtc_pool (pool_id, rm_id) values (" + id + ", " + id + ")",
				"insert into rm_lineup (rm_id, station_id, headend_id, lineup_id, sd_max_bitrate, hd_max_bitrate) values ("
				+ id + ", 'st" + id + "', 'he" + id + "', " + id + ", 3750000, 15000000)",
				"insert into program (program_id) values ('pr" + id + "')",
				"insert into schedule (schedule_id, station_id, program_id) values (" + id + ", 'st" + id + "', 'pr" + id + "')",
				"insert into recording (recording_id, pool_id, schedule_id, asset_id, status, status_code, content_url, "
				+ "adjusted_start_time, adjusted_end_time, update_date) values (" + id + ", " + id + ", " + id + ", 'asset" + id
				+ "', 4, 208, 'http://rm/content/rec" + id + ".ts', '2024-01-10 20:00:00 America/Chicago', "
				+ "'2024-01-10 21:30:00 America/Chicago', sysdate)");
		Thread.sleep(1100);

		String entry = RCS_OBJECTS + ".14.1.";
		PDU response = send(PDU.GET, entry + "2." + id, entry + "3." + id, entry + "4." + id);
		assertEquals("asset" + id, response.get(0).getVariable().toString());
		assertEquals("rec" + id + ".ts", response.get(1).getVariable().toString());
		assertEquals(90, response.get(2).getVariable().toInt());
	}

	/** An RM going offline is sent as RmOffline trap naming the RM, its address, status and severity. */
	@Test
	public void rmOfflineTrapCarriesTheRmVarbinds() throws Exception {
		String reason = "RM snmp-rm went offline " + System.nanoTime();
		SNMPAgentLogger.getInstance().logTrap(SNMPAgentLogger.RM_OFF_LINE, "snmp-rm", reason, "127.0.0.2");

		PDU trap = receive(reason);
		assertEquals("1.3.6.1.4.1.11021.87.1.0.12", trap.getVariable(SnmpConstants.snmpTrapOID).toString());
		assertEquals("snmp-rm", trap.getVariable(new OID(RM_ENTRY + "2")).toString());
		assertEquals("127.0.0.2", trap.getVariable(new OID(RM_ENTRY + "3")).toString());
		assertEquals("offline", 2, trap.getVariable(new OID(RM_ENTRY + "4")).toInt());
		assertEquals("non-redundant", 3, trap.getVariable(new OID(RM_ENTRY + "6")).toInt());
		assertEquals("major", 5, trap.getVariable(new OID(RCS_OBJECTS + ".19.0")).toInt());
	}

	/** A failure trap carries error number, description and the message on one line. */
	@Test
	public void captureFailedTrapCarriesTheErrorVarbinds() throws Exception {
		String message = "capture failed " + System.nanoTime();
		SNMPAgentLogger.getInstance().logTrap(SNMPAgentLogger.CAPTURE_FAILED, 1201, "failure", message + "\r\nat RTC");

		PDU trap = receive(message + "  at RTC");
		assertEquals("1.3.6.1.4.1.11021.87.1.0.1", trap.getVariable(SnmpConstants.snmpTrapOID).toString());
		assertEquals(1201, trap.getVariable(new OID(RCS_OBJECTS + ".17.0")).toInt());
		assertEquals("failure", trap.getVariable(new OID(RCS_OBJECTS + ".18.0")).toString());
		assertEquals(5, trap.getVariable(new OID(RCS_OBJECTS + ".19.0")).toInt());
	}

	/**
	 * An nCM alarm cleared by the online trap of the same RM leaves the nCM agent's current alarm table;
	 * a trap sent without a reference never enters it.
	 */
	@Test
	public void clearedNcmAlarmLeavesTheCurrentAlarmTable() throws Exception {
		NCMManager manager = NCMManager.getInstance();
		int rows = TSTVSNMP4JAgent.getInstance().getTTVGeneralMIB().getAlarm2CurrentEntry().getModel().getRowCount();
		manager.sendTrap("udp:127.0.0.1/" + trapPort, SNMPAgentLogger.CAPTURE_FAILED, "capture failed");
		assertEquals("not recorded", rows,
				TSTVSNMP4JAgent.getInstance().getTTVGeneralMIB().getAlarm2CurrentEntry().getModel().getRowCount());

		manager.sendTrap("udp:127.0.0.1/" + trapPort, SNMPAgentLogger.RM_OFF_LINE, "RM ncm-rm went offline", "ncm-rm");
		assertEquals("raised", rows + 1,
				TSTVSNMP4JAgent.getInstance().getTTVGeneralMIB().getAlarm2CurrentEntry().getModel().getRowCount());

		manager.sendTrap("udp:127.0.0.1/" + trapPort, SNMPAgentLogger.RM_ON_LINE, "RM ncm-rm is online", "ncm-rm");
		assertEquals("cleared", rows,
				TSTVSNMP4JAgent.getInstance().getTTVGeneralMIB().getAlarm2CurrentEntry().getModel().getRowCount());
	}

	/** Runs the statements on the agent's database connection and commits them. */
	private static void update(String... statements) throws Exception {
		Connection conn = RcsDbUtils.getConnection();
		try {
			Statement stmt = conn.createStatement();
			for (String sql : statements) {
				stmt.executeUpdate(sql);
			}
			stmt.close();
			conn.commit();
		} finally {
			conn.close();
		}
	}

	private static PDU send(int type, String... oids) throws Exception {
		PDU request = new PDU();
		request.setType(type);
		for (String oid : oids) {
			request.add(new VariableBinding(new OID(oid)));
		}
		PDU response = snmp.send(request, agentTarget).getResponse();
		assertNotNull("no answer from the agent", response);
		assertEquals(response.getErrorStatusText(), 0, response.getErrorStatus());
		return response;
	}

	/** The trap whose ReasonText is the given text (others, e.g. from RM status checks, are skipped). */
	private static PDU receive(String reasonText) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		PDU trap;
		while ((trap = traps.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
			if (reasonText.equals(String.valueOf(trap.getVariable(new OID(RCS_OBJECTS + ".11.0"))))) {
				return trap;
			}
		}
		throw new AssertionError("no trap with ReasonText " + reasonText);
	}
}
