/*
 * Declares the five column getters the library exposes for the captured-recordings table, each
 * taking the row and the request PDU; the index getter and all setters exist only on the
 * implementing class.
 */
package com.ericsson.snmp;

import com.ireasoning.protocol.snmp.SnmpPdu;
import com.ireasoning.protocol.snmp.SnmpTableEntry;
import com.ireasoning.protocol.snmp.SnmpTableMBean;

public interface CapturedRecordingsTableMBean extends SnmpTableMBean
{
    String getCapturedRecordingsAssetName(SnmpTableEntry entry, SnmpPdu context);

    String getCapturedRecordingsFileName(SnmpTableEntry entry, SnmpPdu context);

    int getCapturedRecordingsMinutes(SnmpTableEntry entry, SnmpPdu context);

    int getProvisioningStatus(SnmpTableEntry entry, SnmpPdu context);

    String getEncodingInformation(SnmpTableEntry entry, SnmpPdu context);
}
