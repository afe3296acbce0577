package com.ireasoning.protocol.snmp;

/**
 * Stand-in for iReasoning's SnmpTableMBean (the iReasoning SNMP toolkit is not
 * served): base of the MBean interfaces of the tables; a cell is read through
 * the operation get&lt;ColumnMibNodeName&gt;(SnmpTableEntry, SnmpPdu) of the MBean.
 */
public interface SnmpTableMBean {
}
