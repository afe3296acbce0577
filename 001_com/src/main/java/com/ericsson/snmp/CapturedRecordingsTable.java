/*
 * Publishes captured-recording rows as an SNMP table through the iReasoning agent library. The
 * constructor fills the table once through CapturedRecordingsTableUtils and then sets an update
 * interval. After that, update() clears every row and asks the same helper to fill the table
 * again, so rows are rebuilt rather than edited in place. Rows are CapturedRecordingsEntry objects
 * made by newEntryInstance. Each column has a getter and a setter that lock the row while reading
 * or writing one of its fields.
 */
package com.ericsson.snmp;

import com.ericsson.snmputils.CapturedRecordingsTableUtils;
import com.ireasoning.protocol.snmp.OIDTreeNode;
import com.ireasoning.protocol.snmp.SnmpPdu;
import com.ireasoning.protocol.snmp.SnmpTable;
import com.ireasoning.protocol.snmp.SnmpTableEntry;

public class CapturedRecordingsTable extends SnmpTable
    implements CapturedRecordingsTableMBean
{
    public CapturedRecordingsTable(OIDTreeNode root, String arcs, Object objCallback[])
    {
        super(root, arcs);
        // The helper runs before the interval is set, so the table has been filled once before any
        // refresh.
        CapturedRecordingsTableUtils.updateCaptureRecordings(this);
        // Sets the library's update interval for this table to 1000; update() below is the refresh
        // that pairs with it.
        this.setUpdateInterval(1000);
    }

    public SnmpTableEntry newEntryInstance()
    {
        // The library calls this to obtain an empty row. Every cast in the accessors below assumes
        // rows come from here, and a row of another class throws ClassCastException.
        return new CapturedRecordingsEntry(this);
    }

    //============================================================
    //Implements the getters and setters for each column
    public int getCapturedRecordingsIndex(SnmpTableEntry entry, SnmpPdu context)
    {
      // Locking on the row object keeps a setter on the same row from interleaving with this read;
      // every accessor here takes the same lock.
      synchronized(entry) {
        CapturedRecordingsEntry ent = (CapturedRecordingsEntry)entry;
        return ent._capturedRecordingsIndex;
      }
    }

    public void setCapturedRecordingsIndexValue(SnmpTableEntry entry, Object value, SnmpPdu context)
    {
      synchronized(entry) {
        CapturedRecordingsEntry ent = (CapturedRecordingsEntry)entry;
        // The value must be an Integer. Another type throws ClassCastException, and null throws
        // NullPointerException when unboxed into the int field.
        ent._capturedRecordingsIndex = (Integer)value;
      }
    }
    public String getCapturedRecordingsAssetName(SnmpTableEntry entry, SnmpPdu context)
    {
      synchronized(entry) {
        CapturedRecordingsEntry ent = (CapturedRecordingsEntry)entry;
        return ent._capturedRecordingsAssetName;
      }
    }

    public void setCapturedRecordingsAssetNameValue(SnmpTableEntry entry, Object value, SnmpPdu context)
    {
      synchronized(entry) {
        CapturedRecordingsEntry ent = (CapturedRecordingsEntry)entry;
        // A non-String value throws ClassCastException, while null is stored as is.
        ent._capturedRecordingsAssetName = (String)value;
      }
    }
    public String getCapturedRecordingsFileName(SnmpTableEntry entry, SnmpPdu context)
    {
      synchronized(entry) {
        CapturedRecordingsEntry ent = (CapturedRecordingsEntry)entry;
        return ent._capturedRecordingsFileName;
      }
    }

    public void setCapturedRecordingsFileNameValue(SnmpTableEntry entry, Object value, SnmpPdu context)
    {
      synchronized(entry) {
        CapturedRecordingsEntry ent = (CapturedRecordingsEntry)entry;
        ent._capturedRecordingsFileName = (String)value;
      }
    }
    public int getCapturedRecordingsMinutes(SnmpTableEntry entry, SnmpPdu context)
    {
      synchronized(entry) {
        CapturedRecordingsEntry ent = (CapturedRecordingsEntry)entry;
        return ent._capturedRecordingsMinutes;
      }
    }

    public void setCapturedRecordingsMinutesValue(SnmpTableEntry entry, Object value, SnmpPdu context)
    {
      synchronized(entry) {
        CapturedRecordingsEntry ent = (CapturedRecordingsEntry)entry;
        // Same Integer requirement as the index setter.
        ent._capturedRecordingsMinutes = (Integer)value;
      }
    }
    public int getProvisioningStatus(SnmpTableEntry entry, SnmpPdu context)
    {
      synchronized(entry) {
        CapturedRecordingsEntry ent = (CapturedRecordingsEntry)entry;
        return ent._provisioningStatus;
      }
    }

    public void setProvisioningStatusValue(SnmpTableEntry entry, Object value, SnmpPdu context)
    {
      synchronized(entry) {
        CapturedRecordingsEntry ent = (CapturedRecordingsEntry)entry;
        ent._provisioningStatus = (Integer)value;
      }
    }
    public String getEncodingInformation(SnmpTableEntry entry, SnmpPdu context)
    {
      synchronized(entry) {
        CapturedRecordingsEntry ent = (CapturedRecordingsEntry)entry;
        return ent._encodingInformation;
      }
    }

    public void setEncodingInformationValue(SnmpTableEntry entry, Object value, SnmpPdu context)
    {
      synchronized(entry) {
        CapturedRecordingsEntry ent = (CapturedRecordingsEntry)entry;
        ent._encodingInformation = (String)value;
      }
    }
    public void update()
    {
        // Every row is dropped before refilling. Any value written through a setter is therefore
        // lost at the next update, and rows the helper no longer produces disappear.
        deleteAllRows();
        CapturedRecordingsTableUtils.updateCaptureRecordings(this);

    }
}
