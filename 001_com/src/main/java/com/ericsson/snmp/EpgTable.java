/*
 * Serves EPG ingest details as an SNMP table built on the iReasoning library. Construction fills
 * the table once via EpgTableUtils and sets an update interval. After that, update() removes every
 * row and has the helper fill the table again. Rows are EpgEntry objects from newEntryInstance,
 * and each of the six columns has a getter and a setter that lock the row during access.
 */
package com.ericsson.snmp;

import com.ericsson.snmputils.EpgTableUtils;
import com.ireasoning.protocol.snmp.OIDTreeNode;
import com.ireasoning.protocol.snmp.SnmpDateAndTime;
import com.ireasoning.protocol.snmp.SnmpPdu;
import com.ireasoning.protocol.snmp.SnmpTable;
import com.ireasoning.protocol.snmp.SnmpTableEntry;

public class EpgTable extends SnmpTable
    implements EpgTableMBean
{
    public EpgTable(OIDTreeNode root, String arcs, Object objCallback[])
    {
        super(root, arcs);
        // Filled before the interval is set, so the table has been populated once before any
        // refresh.
        EpgTableUtils.updateEpgDetails(this);
        this.setUpdateInterval(1000);
    }

    public SnmpTableEntry newEntryInstance()
    {
        // The accessors below cast each row to EpgEntry; a row of another class throws
        // ClassCastException.
        return new EpgEntry(this);
    }

    //============================================================
    //Implements the getters and setters for each column
    public int getEpgIndex(SnmpTableEntry entry, SnmpPdu context)
    {
      // Synchronizing on the row makes this read wait for any setter holding the same row.
      synchronized(entry) {
        EpgEntry ent = (EpgEntry)entry;
        return ent._epgIndex;
      }
    }

    public void setEpgIndexValue(SnmpTableEntry entry, Object value, SnmpPdu context)
    {
      synchronized(entry) {
        EpgEntry ent = (EpgEntry)entry;
        // An Integer is required. Other types throw ClassCastException, and null fails unboxing
        // with NullPointerException.
        ent._epgIndex = (Integer)value;
      }
    }
    public String getEpgIngestSource(SnmpTableEntry entry, SnmpPdu context)
    {
      synchronized(entry) {
        EpgEntry ent = (EpgEntry)entry;
        return ent._epgIngestSource;
      }
    }

    public void setEpgIngestSourceValue(SnmpTableEntry entry, Object value, SnmpPdu context)
    {
      synchronized(entry) {
        EpgEntry ent = (EpgEntry)entry;
        ent._epgIngestSource = (String)value;
      }
    }
    public SnmpDateAndTime getLastEPGIngestDateTime(SnmpTableEntry entry, SnmpPdu context)
    {
      synchronized(entry) {
        EpgEntry ent = (EpgEntry)entry;
        // Returns the object the row holds, not a copy.
        return ent._lastEPGIngestDateTime;
      }
    }

    public void setLastEPGIngestDateTimeValue(SnmpTableEntry entry, Object value, SnmpPdu context)
    {
      synchronized(entry) {
        EpgEntry ent = (EpgEntry)entry;
        // A value that is not an SnmpDateAndTime throws ClassCastException; null is stored.
        ent._lastEPGIngestDateTime = (SnmpDateAndTime)value;
      }
    }
    public int getLastEPGIngestStatus(SnmpTableEntry entry, SnmpPdu context)
    {
      synchronized(entry) {
        EpgEntry ent = (EpgEntry)entry;
        return ent._lastEPGIngestStatus;
      }
    }

    public void setLastEPGIngestStatusValue(SnmpTableEntry entry, Object value, SnmpPdu context)
    {
      synchronized(entry) {
        EpgEntry ent = (EpgEntry)entry;
        ent._lastEPGIngestStatus = (Integer)value;
      }
    }
    public int getDaysEPGScheduleAvailable(SnmpTableEntry entry, SnmpPdu context)
    {
      synchronized(entry) {
        EpgEntry ent = (EpgEntry)entry;
        return ent._daysEPGScheduleAvailable;
      }
    }

    public void setDaysEPGScheduleAvailableValue(SnmpTableEntry entry, Object value, SnmpPdu context)
    {
      synchronized(entry) {
        EpgEntry ent = (EpgEntry)entry;
        ent._daysEPGScheduleAvailable = (Integer)value;
      }
    }
    public SnmpDateAndTime getNextEPGIngestDateTime(SnmpTableEntry entry, SnmpPdu context)
    {
      synchronized(entry) {
        EpgEntry ent = (EpgEntry)entry;
        return ent._nextEPGIngestDateTime;
      }
    }

    public void setNextEPGIngestDateTimeValue(SnmpTableEntry entry, Object value, SnmpPdu context)
    {
      synchronized(entry) {
        EpgEntry ent = (EpgEntry)entry;
        ent._nextEPGIngestDateTime = (SnmpDateAndTime)value;
      }
    }

    public void update()
    {
        // Clearing first means that, at each update, setter-written values and any rows the helper
        // no longer reports vanish.
        deleteAllRows();
        EpgTableUtils.updateEpgDetails(this);
    }
}
