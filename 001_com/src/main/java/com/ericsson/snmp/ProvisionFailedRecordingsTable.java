/*
 * Exposes provision-failed recordings as an SNMP table with index and asset-name columns. The
 * constructor fills it once through ProvisionFailedRecordingsTableUtils and sets an update
 * interval. After that, update() wipes all rows and refills them through the same helper.
 * Accessors cast rows to ProvisionFailedRecordingsEntry, the type newEntryInstance returns, and
 * lock the row while touching it.
 */
package com.ericsson.snmp;

import com.ericsson.snmputils.ProvisionFailedRecordingsTableUtils;
import com.ireasoning.protocol.snmp.OIDTreeNode;
import com.ireasoning.protocol.snmp.SnmpPdu;
import com.ireasoning.protocol.snmp.SnmpTable;
import com.ireasoning.protocol.snmp.SnmpTableEntry;

public class ProvisionFailedRecordingsTable extends SnmpTable
    implements ProvisionFailedRecordingsTableMBean
{
    public ProvisionFailedRecordingsTable(OIDTreeNode root, String arcs, Object objCallback[])
    {
        super(root, arcs);
        ProvisionFailedRecordingsTableUtils.updateProvisionFailedRecordings(this);
        this.setUpdateInterval(1000);
    }

    public SnmpTableEntry newEntryInstance()
    {
        return new ProvisionFailedRecordingsEntry(this);
    }

    //============================================================
    //Implements the getters and setters for each column
    public int getProvisionFailedRecordingsIndex(SnmpTableEntry entry, SnmpPdu context)
    {
      synchronized(entry) {
        ProvisionFailedRecordingsEntry ent = (ProvisionFailedRecordingsEntry)entry;
        return ent._provisionFailedRecordingsIndex;
      }
    }

    public void setProvisionFailedRecordingsIndexValue(SnmpTableEntry entry, Object value, SnmpPdu context)
    {
      synchronized(entry) {
        ProvisionFailedRecordingsEntry ent = (ProvisionFailedRecordingsEntry)entry;
        // Non-Integer values throw ClassCastException, and null throws NullPointerException on
        // unboxing.
        ent._provisionFailedRecordingsIndex = (Integer)value;
      }
    }
    public String getProvisionFailedRecordingsAssetName(SnmpTableEntry entry, SnmpPdu context)
    {
      synchronized(entry) {
        ProvisionFailedRecordingsEntry ent = (ProvisionFailedRecordingsEntry)entry;
        return ent._provisionFailedRecordingsAssetName;
      }
    }

    public void setProvisionFailedRecordingsAssetNameValue(SnmpTableEntry entry, Object value, SnmpPdu context)
    {
      synchronized(entry) {
        ProvisionFailedRecordingsEntry ent = (ProvisionFailedRecordingsEntry)entry;
        ent._provisionFailedRecordingsAssetName = (String)value;
      }
    }

      public void update()
      {

          // Rows are removed before the refill, so the table holds only what the helper adds this
          // time and any setter-written values are discarded.
          deleteAllRows();
          ProvisionFailedRecordingsTableUtils.updateProvisionFailedRecordings(this);

      }
}
