/*
 * Lists the EPG column getters the library exposes, each reading one field of the given row; the
 * index getter and the setters are on EpgTable only.
 */
package com.ericsson.snmp;

import com.ireasoning.protocol.snmp.SnmpDateAndTime;
import com.ireasoning.protocol.snmp.SnmpPdu;
import com.ireasoning.protocol.snmp.SnmpTableEntry;
import com.ireasoning.protocol.snmp.SnmpTableMBean;

public interface EpgTableMBean extends SnmpTableMBean
{
    String getEpgIngestSource(SnmpTableEntry entry, SnmpPdu context);
    SnmpDateAndTime getLastEPGIngestDateTime(SnmpTableEntry entry, SnmpPdu context);
    int getLastEPGIngestStatus(SnmpTableEntry entry, SnmpPdu context);
    int getDaysEPGScheduleAvailable(SnmpTableEntry entry, SnmpPdu context);
    SnmpDateAndTime getNextEPGIngestDateTime(SnmpTableEntry entry, SnmpPdu context);
}
