package com.ireasoning.protocol.snmp;

/**
 * Stand-in for iReasoning's SnmpBaseGroupMBean (the iReasoning SNMP toolkit is
 * not served): base of the MBean interfaces of the scalar groups; a scalar is
 * read through the operation get&lt;MibNodeName&gt;(SnmpPdu) of the MBean.
 */
public interface SnmpBaseGroupMBean {
}
