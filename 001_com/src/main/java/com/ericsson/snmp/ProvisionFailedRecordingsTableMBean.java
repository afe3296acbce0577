/*
 * Exposes only the asset-name getter to the library; the index getter and the setters stay on the
 * table class.
 */
package com.ericsson.snmp;

import com.ireasoning.protocol.snmp.SnmpPdu;
import com.ireasoning.protocol.snmp.SnmpTableEntry;
import com.ireasoning.protocol.snmp.SnmpTableMBean;

public interface ProvisionFailedRecordingsTableMBean extends SnmpTableMBean
{
    String getProvisionFailedRecordingsAssetName(SnmpTableEntry entry, SnmpPdu context);
}
