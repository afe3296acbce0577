/*
 * Exposes the capture-failed recordings table over SNMP. The constructor loads rows through
 * CaptureFailedRecordingsTableUtils and sets a one-second refresh, and update clears and reloads
 * all rows the same way. The per-column get and set methods read and write
 * CaptureFailedRecordingsEntry fields while holding that entry's lock.
 */
package com.ericsson.snmp;

import com.ericsson.snmputils.CaptureFailedRecordingsTableUtils;
import com.ireasoning.protocol.snmp.OIDTreeNode;
import com.ireasoning.protocol.snmp.SnmpPdu;
import com.ireasoning.protocol.snmp.SnmpTable;
import com.ireasoning.protocol.snmp.SnmpTableEntry;

public class CaptureFailedRecordingsTable extends SnmpTable implements CaptureFailedRecordingsTableMBean
{
  public CaptureFailedRecordingsTable(OIDTreeNode root, String oid, Object[] args)
  {
    super(root, oid);
    
    CaptureFailedRecordingsTableUtils.updateCaptureFailedRecordings(this);
    
    setUpdateInterval(1*1000); //-- 1 sec
  }


  public SnmpTableEntry newEntryInstance()
  {
    // A blank row with index 0 and an empty asset name.
    return new CaptureFailedRecordingsEntry(this);
  }


  //===========================================
  // Column: captureFailedRecordingsIndex
  //===========================================
  public int getCaptureFailedRecordingsIndex(SnmpTableEntry captureFailedRecordingsEntry, SnmpPdu pdu)
  {
    // Locking the entry keeps reads of its fields from interleaving with the set methods running
    // on other threads.
    synchronized(captureFailedRecordingsEntry)
    {
      CaptureFailedRecordingsEntry entry = (CaptureFailedRecordingsEntry)captureFailedRecordingsEntry;
      return entry._captureFailedRecordingsIndex;
    }
  }

  public void setCaptureFailedRecordingsIndexValue(SnmpTableEntry captureFailedRecordingsEntry, Object newValue, SnmpPdu pdu)
  {
    synchronized(captureFailedRecordingsEntry)
    {
      CaptureFailedRecordingsEntry entry = (CaptureFailedRecordingsEntry)captureFailedRecordingsEntry;
      // newValue is unboxed from Integer, so null throws NullPointerException and any other type a
      // ClassCastException; the cached index suffix is not recomputed.
      entry._captureFailedRecordingsIndex = (Integer)newValue;
    }
  }

  //===========================================
  // Column: captureFailedRecordingsAssetName
  //===========================================
  public String getCaptureFailedRecordingsAssetName(SnmpTableEntry captureFailedRecordingsEntry, SnmpPdu pdu)
  {
    synchronized(captureFailedRecordingsEntry)
    {
      CaptureFailedRecordingsEntry entry = (CaptureFailedRecordingsEntry)captureFailedRecordingsEntry;
      return entry._captureFailedRecordingsAssetName;
    }
  }

  public void setCaptureFailedRecordingsAssetNameValue(SnmpTableEntry captureFailedRecordingsEntry, Object newValue, SnmpPdu pdu)
  {
    synchronized(captureFailedRecordingsEntry)
    {
      CaptureFailedRecordingsEntry entry = (CaptureFailedRecordingsEntry)captureFailedRecordingsEntry;
      entry._captureFailedRecordingsAssetName = (String)newValue;
    }
  }


  // Rebuilds the table rows on each update interval.
  public void update()
  {
    // Clearing first means rows that vanished from the source do not linger after the reload.
    deleteAllRows();
    
    CaptureFailedRecordingsTableUtils.updateCaptureFailedRecordings(this);
  }

}
