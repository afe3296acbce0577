/*
 * Holds one row of the provision-failed recordings table, an integer index and an asset name. The
 * row is filled by the constructor or by column number through set.
 */
package com.ericsson.snmp;

import com.ireasoning.protocol.snmp.SnmpDataType;
import com.ireasoning.protocol.snmp.SnmpInt;
import com.ireasoning.protocol.snmp.SnmpTable;
import com.ireasoning.protocol.snmp.SnmpTableEntry;

public class ProvisionFailedRecordingsEntry extends SnmpTableEntry
{
    protected int _provisionFailedRecordingsIndex = 0;
    protected String _provisionFailedRecordingsAssetName = "";

    public ProvisionFailedRecordingsEntry(SnmpTable table)
    {
        super(table);
    }

    public ProvisionFailedRecordingsEntry(SnmpTable table, int provisionFailedRecordingsIndex, String provisionFailedRecordingsAssetName)
    {
        super(table);
        _provisionFailedRecordingsIndex = provisionFailedRecordingsIndex;
        _provisionFailedRecordingsAssetName = provisionFailedRecordingsAssetName;
    }

    public String getIndexSuffix()
    {
        // Computed only while the cached suffix is empty, so later index changes do not move the
        // row.
        if (_suffix.length()==0)
            _suffix="."+SnmpTableEntry.getIndexString(_provisionFailedRecordingsIndex+"", false);
        return _suffix;
    }

    public void set(int column, SnmpDataType value)
    {
        // Column 0 takes an SnmpInt, and other types throw ClassCastException. Column 1 takes any
        // value's toString, and other columns are ignored.
        switch(column)
        {
        case 0:
            _provisionFailedRecordingsIndex = ((SnmpInt)value).getValue();
            break;
        case 1:
            _provisionFailedRecordingsAssetName = value.toString();
            break;
        default:
            break;
        }

    }
}
