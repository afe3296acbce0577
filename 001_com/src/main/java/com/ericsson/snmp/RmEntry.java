/*
 * Holds one row of the RM table. The row has an integer index that forms its OID suffix, the RM's
 * name, address and status, its type and redundancy details, and per-RM recording counters. The
 * fields are protected so that RmTable's accessors in the same package can read and write them
 * directly. A row is filled either through one of the constructors or column by column through
 * set, which reaches only the first four columns.
 */
package com.ericsson.snmp;

import com.ireasoning.protocol.snmp.SnmpDataType;
import com.ireasoning.protocol.snmp.SnmpInt;
import com.ireasoning.protocol.snmp.SnmpIpAddress;
import com.ireasoning.protocol.snmp.SnmpTable;
import com.ireasoning.protocol.snmp.SnmpTableEntry;

public class RmEntry extends SnmpTableEntry
{
    // Member variables
    protected int _rmIndex = 0;
    protected String _rmName = "";
    /**
     * A fresh SnmpIpAddress, so a row built with the one-argument constructor starts with a
     * non-null address.
     */
    protected SnmpIpAddress _rmAddress = new SnmpIpAddress();
    protected int _rmStatus = 0;
    protected int _rmType = 0;
    protected int _rmRedundancyStatus = 0;
    protected String _rmRedundancyPartner = "";
    protected int _pendingRecordingsRM = 0;
    protected int _capturingRecordingsRM = 0;
    protected int _provisioningRecordingsRM = 0;
    protected int _completedRecordingsRM = 0;
    protected int _failedRecordingsRM = 0;
    protected int _deletedRecordingsRM = 0;
    protected int _partialRecordingsRM = 0;

    public RmEntry(SnmpTable table)
    {
        // Leaves every column at its default; RmTable.newEntryInstance creates rows this way.
        super(table);
    }

    public RmEntry(SnmpTable table, int rmIndex, String rmName, SnmpIpAddress rmAddress, int rmStatus)
    {
        super(table);
        _rmIndex = rmIndex;
        _rmName = rmName;
        _rmAddress = rmAddress;
        _rmStatus = rmStatus;
    }

    public String getIndexSuffix()
    {
        // The suffix is built once and kept in the inherited _suffix, so a later change to
        // _rmIndex does not change it. For _rmIndex 7, the string "7" goes to
        // SnmpTableEntry.getIndexString with false, and the result is prefixed with a dot.
        if(_suffix.length() == 0)
        {
            _suffix = "." + SnmpTableEntry.getIndexString("" + _rmIndex, false);
        }
        return _suffix;
    }

    public void set(int index, SnmpDataType value)
    {
        // Index selects the column by position: 0 is the index, 1 the name, 2 the address and 3
        // the status. Any other index is ignored, so type, redundancy and counter columns cannot
        // be set here, and a value of the wrong type throws ClassCastException.
        switch(index)
        {
        case 0:
            _rmIndex = ( (SnmpInt)value).getValue();
            break;
        case 1:
            // Uses toString rather than a cast, so any SnmpDataType is accepted as the name.
            _rmName = value.toString();
            break;
        case 2:
            _rmAddress = (SnmpIpAddress)value;
            break;
        case 3:
            _rmStatus = ( (SnmpInt)value).getValue();
        }
    }

    public RmEntry(SnmpTable table, int rmIndex, String rmName, SnmpIpAddress rmAddress, int rmStatus, int rmType, int rmRedundancyStatus, String rmRedundancyPartner,
            int pendingRecordingsRM, int capturingRecordingsRM, int provisioningRecordingsRM, int completedRecordingsRM, int failedRecordingsRM, int deletedRecordingsRM,
            int partialRecordingsRM)
    {
        super(table);
        _rmIndex = rmIndex;
        _rmName = rmName;
        _rmAddress = rmAddress;
        _rmStatus = rmStatus;
        _rmType = rmType;
        _rmRedundancyStatus = rmRedundancyStatus;
        _rmRedundancyPartner = rmRedundancyPartner;
        _pendingRecordingsRM = pendingRecordingsRM;
        _capturingRecordingsRM = capturingRecordingsRM;
        _provisioningRecordingsRM = provisioningRecordingsRM;
        _completedRecordingsRM = completedRecordingsRM;
        _failedRecordingsRM = failedRecordingsRM;
        _deletedRecordingsRM = deletedRecordingsRM;
        _partialRecordingsRM = partialRecordingsRM;
    }
}
