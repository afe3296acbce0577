/*
 * Each GET or GETNEXT rebuilds the full instance list by walking the agent's OID tree, and table
 * rows may reload through getRows() during that walk. The list is then scanned once per binding:
 * GET needs an exact OID, while GETNEXT takes the first instance in list order past the requested
 * OID, so the order of the walk decides what GETNEXT returns. Only the first call to register()
 * opens the listener; later calls just add subtrees.
 */
package com.ireasoning.protocol.snmp;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import javax.management.ObjectName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageDispatcher;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.MultiThreadedMessageDispatcher;
import org.snmp4j.util.ThreadPool;

/**
 * Stand-in for iReasoning's SubAgentSession (the iReasoning SNMP toolkit is not
 * served; AgentX is in neither snmp4j jar). A registered subtree is answered
 * with plain SNMP v1/v2c GET/GETNEXT on UDP host:port: the instances are the
 * readable scalar nodes and the readable columns of the tables (rows in index
 * order) of the agent's OID tree, their values read from the MBeans the nodes
 * name. The session's worker thread keeps the JVM alive. Traps are sent as
 * SNMPv2c traps to the trap receiver.
 */
public class SubAgentSession implements CommandResponder {
	private static final Log log = LogFactory.getLog(SubAgentSession.class);
	private static final int READ_ONLY = 2;

	private final SnmpAgentX _agent;
	private final String _host;
	private final int _port;
	private final OctetString _community;
	private final String _trapSink;
	private final Snmp _trapSession;
	private final List<OID> _subtrees = new ArrayList<OID>();
	private Snmp _session;

	SubAgentSession(SnmpAgentX agent, String host, int port, String community, String trapSink)
			throws IOException {
		_agent = agent;
		_host = host;
		_port = port;
		_community = new OctetString(community);
		_trapSink = trapSink;
		_trapSession = new Snmp(new DefaultUdpTransportMapping());
	}

	/**
	 * Answers the subtree from now on.
	 *
	 * @return 0, or -1 if the port can't be listened on
	 */
	public synchronized int register(String subtreeOid) {
		try {
			if (_session == null) {
				MessageDispatcher dispatcher = new MultiThreadedMessageDispatcher(
						ThreadPool.create("SubAgentSession", 1), new MessageDispatcherImpl());
				dispatcher.addMessageProcessingModel(new MPv1());
				dispatcher.addMessageProcessingModel(new MPv2c());
				_session = new Snmp(dispatcher, new DefaultUdpTransportMapping(
						new UdpAddress(InetAddress.getByName(_host), _port)));
				_session.addCommandResponder(this);
				_session.listen();
				log.info("Answering SNMP requests on udp " + _host + "/" + _port);
			}
			_subtrees.add(new OID(subtreeOid));
			return 0;
		} catch (IOException e) {
			log.error("Unable to listen on udp " + _host + "/" + _port, e);
			return -1;
		}
	}

	void sendTrap(SnmpTrap trap) throws IOException {
		if (_trapSink == null) {
			throw new IOException("No trapSink in the agent config file");
		}
		CommunityTarget target = new CommunityTarget(GenericAddress.parse(_trapSink), _community);
		target.setVersion(SnmpConstants.version2c);
		_trapSession.send(trap.getPdu(), target);
	}

	/** Answers a GET or GETNEXT request. */
	public void processPdu(CommandResponderEvent event) {
		PDU request = event.getPDU();
		// Other PDU types, such as SET or GETBULK, and a wrong community get no reply at all. The
		// community is checked here, whereas an AgentX subagent leaves that check to its master
		// agent.
		if (request == null || (request.getType() != PDU.GET && request.getType() != PDU.GETNEXT)
				|| !_community.equals(new OctetString(event.getSecurityName()))) {
			return;
		}
		event.setProcessed(true);
		boolean v1 = (event.getMessageProcessingModel() == MessageProcessingModel.MPv1);
		SnmpPdu pdu = new SnmpPdu(request);
		List<Instance> instances = getInstances();
		PDU response = (PDU) request.clone();
		response.setType(PDU.RESPONSE);
		for (int i = 0; i < response.size(); i++) {
			VariableBinding vb = response.get(i);
			Instance instance = null;
			for (Instance candidate : instances) {
				int cmp = candidate.oid.compareTo(vb.getOid());
				if ((request.getType() == PDU.GET) ? cmp == 0 : cmp > 0) {
					instance = candidate;
					break;
				}
			}
			try {
				if (instance != null) {
					vb.setOid(instance.oid);
					vb.setVariable(instance.getValue(pdu));
				} else if (v1) {
					// v1 has no exception values, so a missing instance ends the request with
					// noSuchName at this binding's 1-based index.
					response = errorResponse(request, PDU.noSuchName, i);
					break;
				} else {
					vb.setVariable((request.getType() == PDU.GET) ? Null.noSuchObject : Null.endOfMibView);
				}
			} catch (Exception e) {
				log.error("Unable to read " + vb.getOid(), e);
				response = errorResponse(request, PDU.genErr, i);
				break;
			}
		}
		try {
			event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(),
					event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(), response,
					event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
		} catch (Exception e) {
			log.error("Unable to answer " + event.getPeerAddress(), e);
		}
	}

	private static PDU errorResponse(PDU request, int errorStatus, int index) {
		PDU response = (PDU) request.clone();
		response.setType(PDU.RESPONSE);
		response.setErrorStatus(errorStatus);
		response.setErrorIndex(index + 1);
		return response;
	}

	/** The readable instances of the registered subtrees, in OID order. */
	private List<Instance> getInstances() {
		List<Instance> instances = new ArrayList<Instance>();
		addInstances(_agent.getRoot(), instances);
		return instances;
	}

	private void addInstances(OIDTreeNode node, List<Instance> instances) {
		if (node.isScalarNode()) {
			if (node.getAccess() >= READ_ONLY && isRegistered(node.getOID())) {
				instances.add(new Instance(node.getOID(), node, node.getObjectName(), null));
			}
		} else if (node.isTableNode()) {
			if (isRegistered(node.getOID()) && node.getTable() != null) {
				List<SnmpTableEntry> rows = node.getTable().getRows();
				for (OIDTreeNode entry : node.getChildren()) {
					for (OIDTreeNode column : entry.getChildren()) {
						if (column.isTableColumnNode() && column.getAccess() >= READ_ONLY) {
							for (SnmpTableEntry row : rows) {
								OID oid = new OID(column.getOID());
								oid.append(SnmpTable.suffixOID(row));
								instances.add(new Instance(oid, column, node.getObjectName(), row));
							}
						}
					}
				}
			}
		} else {
			for (OIDTreeNode child : node.getChildren()) {
				addInstances(child, instances);
			}
		}
	}

	private boolean isRegistered(OID oid) {
		for (OID subtree : _subtrees) {
			if (oid.startsWith(subtree)) {
				return true;
			}
		}
		return false;
	}

	/** A scalar, or a column of a row, and the MBean holding its value. */
	private class Instance {
		final OID oid;
		final OIDTreeNode node;
		final String objectName;
		final SnmpTableEntry row;

		Instance(OID oid, OIDTreeNode node, String objectName, SnmpTableEntry row) {
			this.oid = oid;
			this.node = node;
			this.objectName = objectName;
			this.row = row;
		}

		/** get&lt;MibNodeName&gt;(SnmpPdu), or (SnmpTableEntry, SnmpPdu) for a row, on the MBean */
		Variable getValue(SnmpPdu pdu) throws Exception {
			Object value;
			if (row == null) {
				value = _agent.getMBeanServer().invoke(new ObjectName(objectName), "get" + node.getMibNodeName(),
						new Object[] { pdu }, new String[] { SnmpPdu.class.getName() });
			} else {
				value = _agent.getMBeanServer().invoke(new ObjectName(objectName), "get" + node.getMibNodeName(),
						new Object[] { row, pdu },
						new String[] { SnmpTableEntry.class.getName(), SnmpPdu.class.getName() });
			}
			if (value instanceof SnmpDataType) {
				return ((SnmpDataType) value).getVariable();
			} else if (value instanceof Integer) {
				return new Integer32((Integer) value);
			}
			return new OctetString((value == null) ? "" : value.toString());
		}
	}
}
