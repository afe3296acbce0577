/*
 * Holds one row of the RTC capture-failed recordings table: an index, an asset name and an RTC
 * name. The row is filled by the full constructor or by column number through set.
 */
package com.ericsson.snmp;

import com.ireasoning.protocol.snmp.SnmpDataType;
import com.ireasoning.protocol.snmp.SnmpInt;
import com.ireasoning.protocol.snmp.SnmpOctetString;
import com.ireasoning.protocol.snmp.SnmpTable;
import com.ireasoning.protocol.snmp.SnmpTableEntry;

public class RTCCaptureFailedRecordingsEntry extends SnmpTableEntry
{
    protected int _rtcCaptureFailedRecordingsIndex = 0;
    protected String _rtcCaptureFailedRecordingsAssetName = "";
    protected String _rtcCaptureFailedRecordingsRtcName = "";

    public RTCCaptureFailedRecordingsEntry(SnmpTable table)
    {
        super(table);
    }

    public String getIndexSuffix()
    {
        // The suffix is built from the index only on the first call, so the index must be set
        // before anything asks for the suffix.
        if (_suffix.length()==0)
            _suffix="."+SnmpTableEntry.getIndexString(_rtcCaptureFailedRecordingsIndex+"", false);
        return _suffix;
    }

    public void set(int column, SnmpDataType value)
    {
        // Column numbers 0 to 2 follow field order; other numbers change nothing.
        switch(column)
        {
        case 0:
            _rtcCaptureFailedRecordingsIndex = ((SnmpInt)value).getValue();
            break;
        case 1:
            // Columns 1 and 2 require an SnmpOctetString, read through its toString2; any other
            // type throws ClassCastException.
            _rtcCaptureFailedRecordingsAssetName = ((SnmpOctetString)value).toString2();
            break;
        case 2:
            _rtcCaptureFailedRecordingsRtcName = ((SnmpOctetString)value).toString2();
            break;
        default:
            break;
        }

    }

    public RTCCaptureFailedRecordingsEntry(SnmpTable table, int rtcCaptureFailedRecordingsIndex, String rtcCaptureFailedRecordingsAssetName, String rtcCaptureFailedRecordingsRtcName)
    {
       super(table);
       _rtcCaptureFailedRecordingsIndex = rtcCaptureFailedRecordingsIndex;
       _rtcCaptureFailedRecordingsAssetName = rtcCaptureFailedRecordingsAssetName;
       _rtcCaptureFailedRecordingsRtcName = rtcCaptureFailedRecordingsRtcName;
    }
}
