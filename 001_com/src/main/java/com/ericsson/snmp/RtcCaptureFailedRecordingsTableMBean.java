/*
 * Declares the two string getters that an SNMP table MBean must provide. Each reads one column
 * value from a given row for a request PDU.
 */
package com.ericsson.snmp;

import com.ireasoning.protocol.snmp.SnmpPdu;
import com.ireasoning.protocol.snmp.SnmpTableEntry;
import com.ireasoning.protocol.snmp.SnmpTableMBean;

public interface RtcCaptureFailedRecordingsTableMBean extends SnmpTableMBean{
    public String getRtcCaptureFailedRecordingsAssetName(SnmpTableEntry rowDO, SnmpPdu pdu);
    public String getRtcCaptureFailedRecordingsRtcName(SnmpTableEntry rowDO, SnmpPdu pdu);
}
