package com.ireasoning.protocol.snmp;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.util.Properties;

import javax.management.MBeanServer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in for iReasoning's SnmpAgentX (the iReasoning SNMP toolkit, an AgentX
 * sub-agent whose MIB objects are JMX MBeans, is not served). AgentX is in
 * neither snmp4j jar, so this sub-agent speaks plain SNMP through snmp4j:
 * connect() makes a SubAgentSession for the given host and port, register()
 * on it answers SNMP v1/v2c GET/GETNEXT for the subtree on that UDP port, and
 * sendTrapToMasterAgents() sends the trap as SNMPv2c trap to the trap receiver
 * named in the agent config file.
 * <p>
 * Agent config file (java properties): <code>community</code> (answered and
 * sent with traps, default public), <code>trapSink</code> (snmp4j address of
 * the trap receiver, e.g. udp:127.0.0.1/162).
 */
public abstract class SnmpAgentX {
	private static final Log log = LogFactory.getLog(SnmpAgentX.class);

	/** root of the OID tree, set by setOIDTree() */
	protected OIDTreeNode _root;
	/** MBean server holding the MIB's MBeans */
	protected MBeanServer _mbeanServer;

	private final long _startTime = System.currentTimeMillis();
	private final Properties _config = new Properties();
	private SubAgentSession _session;

	/**
	 * Agent on the platform MBean server.
	 *
	 * @param configFile agent config file
	 * @param isSubAgent kept for the callers (always a sub-agent here)
	 */
	public SnmpAgentX(String configFile, boolean isSubAgent) throws Exception {
		this(ManagementFactory.getPlatformMBeanServer(), configFile, isSubAgent);
	}

	/**
	 * Reads the config file, builds the OID tree and registers the MBeans.
	 *
	 * @param server MBean server for the MIB's MBeans
	 * @param configFile agent config file
	 * @param isSubAgent kept for the callers (always a sub-agent here)
	 */
	public SnmpAgentX(MBeanServer server, String configFile, boolean isSubAgent) throws Exception {
		_mbeanServer = server;
		InputStream in = new FileInputStream(configFile);
		try {
			_config.load(in);
		} finally {
			in.close();
		}
		setOIDTree();
		registerMBeans();
		log.info("SNMP agent started with " + configFile);
	}

	/** Sets _root, the MIB tree served. */
	protected abstract void setOIDTree();

	/** Registers the MBeans named on the OID tree. */
	protected abstract void registerMBeans() throws SnmpException;

	/**
	 * Opens the session through which subtrees are registered (answered on
	 * host:port) and traps are sent.
	 */
	public SubAgentSession connect(String host, int port) throws IOException {
		_session = new SubAgentSession(this, host, port,
				_config.getProperty("community", "public"), _config.getProperty("trapSink"));
		return _session;
	}

	/** Time since the agent started, in hundredths of a second. */
	public long getSysUpTime() {
		return (System.currentTimeMillis() - _startTime) / 10;
	}

	/** Sends the trap to the trap receiver of the agent config file. */
	public void sendTrapToMasterAgents(SnmpTrap trap) throws IOException {
		if (_session == null) {
			throw new IOException("Not connected");
		}
		_session.sendTrap(trap);
	}

	OIDTreeNode getRoot() {
		return _root;
	}

	MBeanServer getMBeanServer() {
		return _mbeanServer;
	}
}
