/*
 * Declares the read side of the RTC table for the SNMP agent: a row's name, address and status.
 */
package com.ericsson.snmp;

import com.ireasoning.protocol.snmp.SnmpIpAddress;
import com.ireasoning.protocol.snmp.SnmpPdu;
import com.ireasoning.protocol.snmp.SnmpTableEntry;
import com.ireasoning.protocol.snmp.SnmpTableMBean;

public interface RtcTableMBean extends SnmpTableMBean {
    public String getRtcName(SnmpTableEntry rowDO, SnmpPdu pdu);
    public SnmpIpAddress getRtcAddress(SnmpTableEntry rowDO, SnmpPdu pdu);
    public int getRtcStatus(SnmpTableEntry rowDO, SnmpPdu pdu);
}
