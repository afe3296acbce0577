/*
 * Publishes failed-capture recordings as an SNMP table with three columns: an index, an asset name
 * and an RTC name. Rows are loaded through RTCCaptureFailedRecordingsTableUtils in the constructor
 * and again in update, which deletes every row before reloading, so values written through the
 * set...Value accessors survive only until the next update. Each accessor casts the row to
 * RTCCaptureFailedRecordingsEntry and reads or writes its field while holding that row's lock.
 */
package com.ericsson.snmp;

import com.ericsson.snmputils.RTCCaptureFailedRecordingsTableUtils;
import com.ireasoning.protocol.snmp.OIDTreeNode;
import com.ireasoning.protocol.snmp.SnmpPdu;
import com.ireasoning.protocol.snmp.SnmpTable;
import com.ireasoning.protocol.snmp.SnmpTableEntry;

public class RtcCaptureFailedRecordingsTable extends SnmpTable implements RtcCaptureFailedRecordingsTableMBean {

    public RtcCaptureFailedRecordingsTable(OIDTreeNode root, String oid, Object[] args) {
        // The base constructor runs first so that the table is set up before the utility is handed
        // this instance to fill.
        super(root, oid);
        RTCCaptureFailedRecordingsTableUtils.updateRTCCaptureFailedRecordings(this);
        // Passes 1000 to the SnmpTable base as the update interval, after the first load.
        setUpdateInterval(1000);
    }

    public SnmpTableEntry newEntryInstance() {
        // New rows are RTCCaptureFailedRecordingsEntry instances, which is the type every accessor
        // below casts to.
        return new RTCCaptureFailedRecordingsEntry(this);
    }

    public int getRtcCaptureFailedRecordingsIndex(SnmpTableEntry rtcEntry, SnmpPdu pdu) {
        // The lock is per row, so accessors on different rows do not block each other.
        synchronized (rtcEntry) {
            RTCCaptureFailedRecordingsEntry entry = (RTCCaptureFailedRecordingsEntry) rtcEntry;
            return entry._rtcCaptureFailedRecordingsIndex;
        }
    }

    public void setRtcCaptureFailedRecordingsIndexValue(SnmpTableEntry rtcEntry, Object newValue, SnmpPdu pdu) {
        synchronized (rtcEntry) {
            RTCCaptureFailedRecordingsEntry entry = (RTCCaptureFailedRecordingsEntry) rtcEntry;
            // This unboxing cast throws NullPointerException for null and ClassCastException for a
            // non-Integer.
            entry._rtcCaptureFailedRecordingsIndex = ((Integer) newValue).intValue();
        }
    }

    public String getRtcCaptureFailedRecordingsAssetName(SnmpTableEntry rtcEntry, SnmpPdu pdu) {
        synchronized (rtcEntry) {
            RTCCaptureFailedRecordingsEntry entry = (RTCCaptureFailedRecordingsEntry) rtcEntry;
            return entry._rtcCaptureFailedRecordingsAssetName;
        }
    }

    public void setRtcCaptureFailedRecordingsAssetNameValue(SnmpTableEntry rtcEntry, Object newValue, SnmpPdu pdu) {
        synchronized (rtcEntry) {
            RTCCaptureFailedRecordingsEntry entry = (RTCCaptureFailedRecordingsEntry) rtcEntry;
            // Both name setters cast to String, so a value of another type throws
            // ClassCastException.
            entry._rtcCaptureFailedRecordingsAssetName = (String) newValue;
        }
    }

    public String getRtcCaptureFailedRecordingsRtcName(SnmpTableEntry rtcEntry, SnmpPdu pdu) {
        synchronized (rtcEntry) {
            RTCCaptureFailedRecordingsEntry entry = (RTCCaptureFailedRecordingsEntry) rtcEntry;
            return entry._rtcCaptureFailedRecordingsRtcName;
        }
    }

    public void setRtcCaptureFailedRecordingsRtcNameValue(SnmpTableEntry rtcEntry, Object newValue, SnmpPdu pdu) {
        synchronized (rtcEntry) {
            RTCCaptureFailedRecordingsEntry entry = (RTCCaptureFailedRecordingsEntry) rtcEntry;
            entry._rtcCaptureFailedRecordingsRtcName = (String) newValue;
        }
    }

    public void update() {
        // Rows are deleted before reloading, so the table ends up holding only the rows added by
        // this reload.
        deleteAllRows();
        RTCCaptureFailedRecordingsTableUtils.updateRTCCaptureFailedRecordings(this);
    }
}
