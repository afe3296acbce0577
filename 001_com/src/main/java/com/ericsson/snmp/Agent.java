/*
 * Runs an AgentX subagent that connects to a master agent, registers one subtree and sends traps.
 * A single lazily built instance comes from getSubAgent. The static session is opened on first
 * need by connectSubAgentSession, which main and both sendTrap overloads call before using it. The
 * superclass hooks setOIDTree, registerMBeans and unregisterMBeans hand the shared OID tree to
 * AgentMib. Traps either go to NCMManager when Constants.nCompass is set, or are built here with
 * varbinds under .1.3.6.1.4.1.11021.87.1.1 and sent to the master agents.
 */
package com.ericsson.snmp;

import com.ericsson.snmp.nCMAdapter.NCMManager;
import com.ericsson.snmp.nCMAdapter.SNMPException;
import com.ericsson.snmputils.Constants;
import com.ericsson.snmputils.Messages;
import com.ireasoning.protocol.snmp.SnmpAgentX;
import com.ireasoning.protocol.snmp.SnmpException;
import com.ireasoning.protocol.snmp.SnmpInt;
import com.ireasoning.protocol.snmp.SnmpIpAddress;
import com.ireasoning.protocol.snmp.SnmpOID;
import com.ireasoning.protocol.snmp.SnmpOctetString;
import com.ireasoning.protocol.snmp.SnmpTrap;
import com.ireasoning.protocol.snmp.SnmpVarBind;
import com.ireasoning.protocol.snmp.SubAgentSession;
import com.ireasoning.util.Logger;

import java.io.IOException;

import javax.management.MBeanServer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Agent extends SnmpAgentX {
	private static final Log log = LogFactory.getLog(Agent.class);
	/**
	 * Shared across calls and null until connectSubAgentSession succeeds; main dereferences it
	 * right after that call.
	 */
	private static SubAgentSession session = null;
	private static Agent agent = null;

	private Agent(String configFileName) throws Exception {
		super(configFileName, true);
	}

	private Agent(MBeanServer server, String configFileName) throws Exception {
		super(server, configFileName, true);
	}

	/**
	 * Synchronized so that concurrent first callers build only one Agent; the config file path is
	 * read from the Snmp.Config.File property on that first call only.
	 */
	public static synchronized Agent getSubAgent() throws Exception {
		if (null == agent) {
			String configFile = Messages.getProperty("Snmp.Config.File");
			agent = new Agent(configFile);
		}
		return agent;
	}

	public static void main(String[] args) {
		try {
			getSubAgent().connectSubAgentSession();
			// A return of -1 is treated as a failed registration, and every other value counts as
			// success.
			int ret = session.register(".1.3.6.1.4.1.11021.87.1.1");
			if (ret == -1) {
				log.fatal("Subtrees were not registered successfully.");
			} else {
				log.info("Subtrees registered successfully");
			}
		} catch (Exception e) {
			log.fatal("Exception while connecting and registering", e);
			Logger.error(e);
		}

	}

	protected void setOIDTree() {
		_root = OIDTree.getTree();
	}

	protected void registerMBeans() throws SnmpException {
		// Builds the tree on demand, so AgentMib gets the shared tree even when this runs before
		// setOIDTree.
		if (_root == null) {
			setOIDTree();
		}
		AgentMib.registerMBeans(_mbeanServer, _root);
	}

	/**
	 * Removes the table MBeans before resetting the shared tree they were built on.
	 */
	protected void unregisterMBeans() {
		AgentMib.unregisterMBeans();
		OIDTree.resetTree();
	}

	private void connectSubAgentSession() throws IOException {
		// Connects once, and later calls reuse the open session. If connect throws, session stays
		// null, so the next call tries again.
		if (null == session) {
			String host = null;
			host = Messages.getProperty("AgentX.host");
			int port = Messages.getPropertyAsInt("AgentX.port");
			log.info("Connecting master agent @ " + host + ":" + port);
			session = connect(host, port);
			log.info("Connected to master agent");
		}
	}

	public void sendTrap(String OID, int errorCode, String errorDesc,
			String message) throws IOException {
		// In this mode only the trap OID and message reach NCMManager, and its SNMPException is
		// rewrapped so callers only ever see IOException.
		if (Constants.nCompass) {
			try {
				NCMManager.getInstance().sendTrap(Constants.NMS_IP, OID,
						message);
			} catch (SNMPException e) {
				log.error("Exception while sending the Trap", e);
				throw new IOException(e);
			}
		} else {
			connectSubAgentSession();

			SnmpTrap trap = new SnmpTrap(getSysUpTime(), new SnmpOID(OID));
			trap.addVarBind(new SnmpVarBind(
					".1.3.6.1.4.1.11021.87.1.1.17.0", // RcsErrorNumber
					new SnmpInt(errorCode)));
			trap.addVarBind(new SnmpVarBind(
					".1.3.6.1.4.1.11021.87.1.1.18.0", // RcsErrorDescription
					new SnmpOctetString(errorDesc)));
			trap.addVarBind(new SnmpVarBind(
					".1.3.6.1.4.1.11021.87.1.1.11.0", // ReasonText
					new SnmpOctetString(message)));
			// Severity is not a parameter: it is read from the property whose key is the trap OID
			// itself, so it is configured per trap OID.
			trap.addVarBind(new SnmpVarBind(
					".1.3.6.1.4.1.11021.87.1.1.19.0", // RcsErrorSeverity
					new SnmpInt(Messages.getPropertyAsInt(OID))));
			sendTrapToMasterAgents(trap);
			log.info("Trap sent - " + trap);
		}
	}

	/**
	 * True only for the two RM trap OIDs, .0.11 and .0.12, compared ignoring case; the RTC OIDs
	 * .0.13 and .0.14 give false.
	 */
	private boolean isRM(String OID) {
		return OID
				.equalsIgnoreCase(".1.3.6.1.4.1.11021.87.1.0.11")
				||
				OID.equalsIgnoreCase(".1.3.6.1.4.1.11021.87.1.0.12");
	}

	public void sendTrap(String OID, String name, String ipAddr,
			String reason, int redundancyStatus) throws IOException {
		// Maps the trap OID to the status varbind: .0.11 and .0.13 give 1, .0.12 and .0.14 give 2,
		// and any other OID is rejected before anything is sent. For example,
		// .1.3.6.1.4.1.11021.87.1.0.14 gives status 2 and isRM false, so the RTC varbinds are
		// used.
		int status = 1;
		if (OID.equalsIgnoreCase(".1.3.6.1.4.1.11021.87.1.0.11") ||
				OID.equalsIgnoreCase(".1.3.6.1.4.1.11021.87.1.0.13")
		) {
			status = 1;
		} else if (OID.equalsIgnoreCase(".1.3.6.1.4.1.11021.87.1.0.12") ||
				OID.equalsIgnoreCase(".1.3.6.1.4.1.11021.87.1.0.14")
		) {
			status = 2;
		} else {
			log.error("Unexpected OID[" + OID + "] for RM/RTC.");
			throw new IOException(
					"Expecting either RM online / offline OR RTC online / offline");
		}

		// Checked for RTC traps as well, although only the RM branch below puts redundancyStatus
		// into the trap.
		if (!(redundancyStatus >= 1 && redundancyStatus <= 3)) {
			log.error("Unexpected redundancyStatus[" + redundancyStatus
					+ "] for RM.");
			throw new IOException(
					(isRM(OID) ? "RM" : "RTC")
							+ "Redundancy Status incorrect. Expected values primary(1), secondary(2) or non-redundant(3)");
		}

		// Here name and reason are forwarded, but ipAddr, status and redundancyStatus are not.
		if (Constants.nCompass) {
			try {
				NCMManager.getInstance().sendTrap(Constants.NMS_IP, OID,
						reason, name);
			} catch (SNMPException e) {
				log.error("Exception while sending the Trap", e);
				throw new IOException(e);
			}
		} else {
			connectSubAgentSession();

			SnmpTrap trap = new SnmpTrap(getSysUpTime(), new SnmpOID(OID));
			if (isRM(OID)) {
				trap.addVarBind(new SnmpVarBind(
						".1.3.6.1.4.1.11021.87.1.1.12.1.2", // ProvisioningServerName
						new SnmpOctetString(name)));
				// A null ipAddr is sent as a default SnmpIpAddress instead of failing.
				trap.addVarBind(new SnmpVarBind(
						".1.3.6.1.4.1.11021.87.1.1.12.1.3", // ProvisioningServerIPaddress
						((ipAddr == null) ? new SnmpIpAddress()
								: new SnmpIpAddress(ipAddr))));
				trap.addVarBind(new SnmpVarBind(
						".1.3.6.1.4.1.11021.87.1.1.12.1.4", // ProvisioningServerStatus
						new SnmpInt(status)));
				trap.addVarBind(new SnmpVarBind(
						".1.3.6.1.4.1.11021.87.1.1.12.1.6", // ProvisioningServerRedundancyStatus
						new SnmpInt(redundancyStatus)));
			} else {
				trap.addVarBind(new SnmpVarBind(
						".1.3.6.1.4.1.11021.87.1.1.13.1.2", // RTCServerName
						new SnmpOctetString(name)));
				trap.addVarBind(new SnmpVarBind(
						".1.3.6.1.4.1.11021.87.1.1.13.1.3", // RTCServerIPaddress
						((ipAddr == null) ? new SnmpIpAddress()
								: new SnmpIpAddress(ipAddr))));
				trap.addVarBind(new SnmpVarBind(
						".1.3.6.1.4.1.11021.87.1.1.13.1.4", // RTCServerStatus
						new SnmpInt(status)));
			}
			// Reason and severity are added for both RM and RTC traps, after the type-specific
			// varbinds.
			trap.addVarBind(new SnmpVarBind(".1.3.6.1.4.1.11021.87.1.1.11.0", // ReasonText
					new SnmpOctetString(reason)));
			trap.addVarBind(new SnmpVarBind(
					".1.3.6.1.4.1.11021.87.1.1.19.0", // RcsErrorSeverity
					new SnmpInt(Messages.getPropertyAsInt(OID))));
			sendTrapToMasterAgents(trap);
			log.info("Trap sent - " + trap);
		}
	}
}
