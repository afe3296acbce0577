/*
 * Holds one row of an SNMP table with four columns: an integer index, a name, an IP address and an
 * integer status. The row's OID suffix is built from the index and cached, and the library writes
 * columns by position through set.
 */
package com.ericsson.snmp;

import com.ireasoning.protocol.snmp.SnmpDataType;
import com.ireasoning.protocol.snmp.SnmpInt;
import com.ireasoning.protocol.snmp.SnmpIpAddress;
import com.ireasoning.protocol.snmp.SnmpTable;
import com.ireasoning.protocol.snmp.SnmpTableEntry;

public class RtcEntry extends SnmpTableEntry{
    public RtcEntry(SnmpTable table){
        super(table);
    }

    public RtcEntry(SnmpTable table, int rtcIndex, String rtcName, //NOPMD
            SnmpIpAddress rtcAddress, int rtcStatus){
        super(table);
        _rtcIndex = rtcIndex;
        _rtcName = rtcName;
        _rtcAddress = rtcAddress;
        _rtcStatus = rtcStatus;
    }

    @Override
    public String getIndexSuffix(){
        // The suffix is built only while it is still empty, so this method does not recompute it
        // if _rtcIndex changes after the first call.
        if (_suffix.length() == 0){
            _suffix = "." + SnmpTableEntry.getIndexString("" + _rtcIndex, false);
        }
        return _suffix;
    }

    protected int _rtcIndex = 0;
    protected String _rtcName = "";
    protected SnmpIpAddress _rtcAddress = new SnmpIpAddress();
    protected int _rtcStatus = 0;

    @Override
    public void set(int i, SnmpDataType value){
        // Positions 0 to 3 map to index, name, address and status, in that order, and any other
        // position is ignored. A value of the wrong type for positions 0, 2 or 3 makes its cast
        // throw ClassCastException.
        switch (i){
            case 0:
                _rtcIndex = ((SnmpInt) value).getValue();
                break;
            case 1:
                _rtcName = value.toString();
                break;
            case 2:
                _rtcAddress = (SnmpIpAddress) value;
                break;
            case 3:
                _rtcStatus = ((SnmpInt) value).getValue();
                break;
            default:
                break;
        }
    }
}
