package com.ireasoning.protocol.snmp;

/**
 * Stand-in for iReasoning's SnmpBaseGroup (the iReasoning SNMP toolkit is not
 * served): base of a scalar group MBean. The scalar nodes of the OID tree name
 * the group's MBean; SubAgentSession answers a GET of a scalar with the
 * group's get&lt;MibNodeName&gt;(SnmpPdu).
 */
public class SnmpBaseGroup implements SnmpBaseGroupMBean {

	/**
	 * @param root the OID tree
	 * @param oid the group's OID
	 */
	public SnmpBaseGroup(OIDTreeNode root, String oid) {
	}
}
