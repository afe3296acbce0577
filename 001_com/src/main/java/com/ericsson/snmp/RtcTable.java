/*
 * Presents RTC rows as an SNMP table. The constructor fills the rows through
 * RtcTableUtils.updateRtcDetails and sets an update interval of 1000. The library builds each row
 * as an RtcEntry through newEntryInstance. Each column getter and setter locks the row object
 * while it reads or writes the matching RtcEntry field. update empties the table and refills it
 * from the same helper, so the rows mirror what that helper reports.
 */
package com.ericsson.snmp;

import com.ericsson.snmputils.RtcTableUtils;
import com.ireasoning.protocol.snmp.OIDTreeNode;
import com.ireasoning.protocol.snmp.SnmpIpAddress;
import com.ireasoning.protocol.snmp.SnmpPdu;
import com.ireasoning.protocol.snmp.SnmpTable;
import com.ireasoning.protocol.snmp.SnmpTableEntry;

public class RtcTable extends SnmpTable implements RtcTableMBean{

    public RtcTable(OIDTreeNode root, String oid, Object[] args){
        super(root, oid);
        // Rows are loaded before the update interval is set, so the table has data from
        // construction on.
        RtcTableUtils.updateRtcDetails(this);
        setUpdateInterval(1000);
    }

    @Override
    public SnmpTableEntry newEntryInstance(){
        // Rows created by the library must be RtcEntry, because every accessor below casts rowDO
        // to that type.
        return new RtcEntry(this);
    }

    public int getRtcIndex(SnmpTableEntry rowDO, SnmpPdu pdu) {
        // The getters and setters lock the same row object, so a read never sees a half-finished
        // write from another thread.
        synchronized (rowDO) {
            RtcEntry entry = (RtcEntry) rowDO;
            return entry._rtcIndex;
        }
    }

    public void setRtcIndexValue(SnmpTableEntry rowDO, Object value, SnmpPdu pdu) {
        synchronized (rowDO) {
            RtcEntry entry = (RtcEntry) rowDO;
            // The value is unboxed from Integer, so a null value throws NullPointerException and a
            // non-Integer value throws ClassCastException.
            entry._rtcIndex = (Integer)value;
        }
    }

    @Override
    public String getRtcName(SnmpTableEntry rowDO, SnmpPdu pdu) {
        synchronized (rowDO) {
            RtcEntry entry = (RtcEntry) rowDO;
            return entry._rtcName;
        }
    }

    public void setRtcNameValue(SnmpTableEntry rowDO, Object value, SnmpPdu pdu) {
        synchronized (rowDO) {
            RtcEntry entry = (RtcEntry) rowDO;
            entry._rtcName = (String)value;
        }
    }

    @Override
    public SnmpIpAddress getRtcAddress(SnmpTableEntry rowDO, SnmpPdu pdu) {
        synchronized (rowDO) {
            RtcEntry entry = (RtcEntry) rowDO;
            return entry._rtcAddress;
        }
    }

    public void setRtcAddressValue(SnmpTableEntry rowDO, Object value, SnmpPdu pdu) {
        synchronized (rowDO) {
            RtcEntry entry = (RtcEntry) rowDO;
            entry._rtcAddress = (SnmpIpAddress)value;
        }
    }

    @Override
    public int getRtcStatus(SnmpTableEntry rowDO, SnmpPdu pdu) {

        synchronized (rowDO) {
            RtcEntry entry = (RtcEntry) rowDO;
            return entry._rtcStatus;
        }
    }

    public void setRtcStatusValue(SnmpTableEntry rowDO, Object value, SnmpPdu pdu) {
        synchronized (rowDO) {
            RtcEntry entry = (RtcEntry) rowDO;
            entry._rtcStatus = (Integer)value;
        }
    }

    @Override
    public void update() {
       // Deleting first means that rows no longer reported by RtcTableUtils disappear instead of
       // staying beside the refreshed ones.
       deleteAllRows();
       RtcTableUtils.updateRtcDetails(this);
    }

}
