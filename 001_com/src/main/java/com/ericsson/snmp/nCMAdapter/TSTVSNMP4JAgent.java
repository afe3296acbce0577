/*
 * Runs a single process-wide SNMP agent on the snmp4j-agent BaseAgent and serves the TTVGeneralMIB
 * objects through it. getInstance builds the agent once and drives it through init, finishInit and
 * run. While those steps run, BaseAgent calls the protected hooks below. They open the UDP mapping
 * from agentURL, register the MIB, and fill the community and VACM tables. The community value
 * read in the constructor is shared by addCommunities and addViews.
 */
package com.ericsson.snmp.nCMAdapter;

import com.ericsson.snmputils.Messages;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.snmp4j.TransportMapping;
import org.snmp4j.agent.BaseAgent;
import org.snmp4j.agent.CommandProcessor;
import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.mo.snmp.RowStatus;
import org.snmp4j.agent.mo.snmp.SnmpCommunityMIB;
import org.snmp4j.agent.mo.snmp.SnmpNotificationMIB;
import org.snmp4j.agent.mo.snmp.SnmpTargetMIB;
import org.snmp4j.agent.mo.snmp.StorageType;
import org.snmp4j.agent.mo.snmp.VacmMIB;
import org.snmp4j.agent.security.MutableVACM;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.USM;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.ThreadPool;

/**
 * SNMP agent of the nCM adapter (snmp4j-agent): serves the TTV-GENERAL alarm
 * tables of TTVGeneralMIB to the nCompass NMS, SNMP v1/v2c read-only with the
 * community agent_context, on the address agent_URL (SnmpSubAgent). Started on
 * first use.
 */
public class TSTVSNMP4JAgent extends BaseAgent {

	private static final Logger logger = Logger.getLogger(TSTVSNMP4JAgent.class);

	/**
	 * Stays null until a start succeeds, so a failed start is tried again on the next getInstance
	 * call.
	 */
	private static TSTVSNMP4JAgent tstvAgent = null;

	/**
	 * Set by registerManagedObjects during startup and null before it.
	 */
	private TTVGeneralMIB ttvGeneralMIB = null;

	private final String agentURL;

	private final OctetString community;

	/**
	 * @return the started agent
	 * @throws SNMPException if the agent can't be started
	 */
	public static synchronized TSTVSNMP4JAgent getInstance() throws SNMPException {
		// The check and the creation share one lock, so concurrent first callers start only one
		// agent on the UDP address.
		if (tstvAgent == null) {
			TSTVSNMP4JAgent agent = new TSTVSNMP4JAgent();
			try {
				// Order matters: init builds transports and MIBs, finishInit completes the
				// BaseAgent setup, and run starts listening.
				agent.init();
				agent.finishInit();
				agent.run();
			} catch (IOException e) {
				logger.error("Unable to start the SNMP agent on " + agent.agentURL, e);
				throw new SNMPException("Unable to start the SNMP agent on " + agent.agentURL, e);
			}
			logger.info("SNMP agent listening on " + agent.agentURL);
			// Published only after run returned without an IOException, so callers never get a
			// half-started agent.
			tstvAgent = agent;
		}
		return tstvAgent;
	}

	private TSTVSNMP4JAgent() {
		super(null, null, new CommandProcessor(new OctetString(MPv3.createLocalEngineID())));
		agentURL = Messages.getProperty(SNMPConstants.AGENT_URL);
		// One OctetString serves as community name, community security name and VACM group member,
		// so one property drives all three.
		community = new OctetString(Messages.getProperty(SNMPConstants.AGENT_CONTEXT));
		int threadCount = SNMPConstants.DEFAULT_AGENT_THREADPOOL_COUNT;
		// A missing or non-numeric property makes parseInt throw, and the empty catch keeps the
		// default pool size.
		try {
			threadCount = Integer.parseInt(Messages.getProperty(SNMPConstants.AGENT_THREADPOOL_COUNT));
		} catch (Exception e) {
		}
		agent.setWorkerPool(ThreadPool.create("TSTVSNMP4JAgent", threadCount));
	}

	public TTVGeneralMIB getTTVGeneralMIB() {
		return ttvGeneralMIB;
	}

	protected void registerManagedObjects() {
		ttvGeneralMIB = new TTVGeneralMIB();
		try {
			// A duplicate registration is only logged, so getInstance still returns a running
			// agent.
			ttvGeneralMIB.registerMOs(server, null);
		} catch (DuplicateRegistrationException e) {
			logger.error("Unable to register TTVGeneralMIB", e);
		}
	}

	protected void unregisterManagedObjects() {
		ttvGeneralMIB.unregisterMOs(server, null);
	}

	protected void initTransportMappings() throws IOException {
		transportMappings = new TransportMapping[] {
				new DefaultUdpTransportMapping((UdpAddress) GenericAddress.parse(agentURL)) };
	}

	/**
	 * Engine boots are not kept (no SNMPv3 users).
	 */
	protected int updateEngineBoots() {
		return 0;
	}

	protected int getEngineBoots() {
		return 0;
	}

	/**
	 * No USM users are added, so only v1/v2c community access is possible.
	 */
	protected void addUsmUser(USM usm) {
	}

	/**
	 * No trap or inform targets are configured by this agent.
	 */
	protected void addNotificationTargets(SnmpTargetMIB targetMIB, SnmpNotificationMIB notificationMIB) {
	}

	/**
	 * Community agent_context reads the default context.
	 */
	protected void addCommunities(SnmpCommunityMIB communityMIB) {
		Variable[] com2sec = new Variable[] { community, // community name
				community, // security name
				getAgent().getContextEngineID(), // local engine ID
				new OctetString(), // default context name
				new OctetString(), // transport tag
				new Integer32(StorageType.nonVolatile), // storage type
				new Integer32(RowStatus.active) // row status
		};
		// toSubIndex(true) indexes the row by the community bytes without a length prefix, e.g.
		// "public" gives 112.117.98.108.105.99.
		SnmpCommunityMIB.SnmpCommunityEntryRow row = communityMIB.getSnmpCommunityEntry().createRow(community.toSubIndex(true), com2sec);
		communityMIB.getSnmpCommunityEntry().addRow(row);
	}

	/**
	 * Read access to everything for the community, v1 and v2c.
	 */
	protected void addViews(VacmMIB vacm) {
		OctetString group = new OctetString("v1v2group");
		OctetString view = new OctetString("fullReadView");
		vacm.addGroup(SecurityModel.SECURITY_MODEL_SNMPv1, community, group, StorageType.nonVolatile);
		vacm.addGroup(SecurityModel.SECURITY_MODEL_SNMPv2c, community, group, StorageType.nonVolatile);
		// Any security model at noAuthNoPriv, with an exact empty context: reads use fullReadView,
		// and the empty write and notify views deny sets.
		vacm.addAccess(group, new OctetString(), SecurityModel.SECURITY_MODEL_ANY, SecurityLevel.NOAUTH_NOPRIV,
				MutableVACM.VACM_MATCH_EXACT, view, new OctetString(), new OctetString(), StorageType.nonVolatile);
		// An empty mask includes every OID starting with 1.3.
		vacm.addViewTreeFamily(view, new OID("1.3"), new OctetString(), VacmMIB.vacmViewIncluded,
				StorageType.nonVolatile);
	}
}
