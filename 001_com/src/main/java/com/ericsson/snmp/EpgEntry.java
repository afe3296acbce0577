/*
 * Holds one row of the EPG table, six columns in index order. The full constructor or the library
 * fills the columns, the library doing so by column number through set.
 */
package com.ericsson.snmp;

import com.ireasoning.protocol.snmp.SnmpDataType;
import com.ireasoning.protocol.snmp.SnmpDateAndTime;
import com.ireasoning.protocol.snmp.SnmpInt;
import com.ireasoning.protocol.snmp.SnmpTable;
import com.ireasoning.protocol.snmp.SnmpTableEntry;

import java.util.Calendar;

public class EpgEntry extends SnmpTableEntry
{
    protected int _epgIndex = 0;
    protected String _epgIngestSource = "";
    /**
     * Both date-time fields start at the time the entry object is built, so a row created empty
     * carries that time until set or the full constructor replaces it.
     */
    protected SnmpDateAndTime _lastEPGIngestDateTime = new SnmpDateAndTime(Calendar.getInstance());
    protected int _lastEPGIngestStatus = 0;
    protected int _daysEPGScheduleAvailable = 0;
    protected SnmpDateAndTime _nextEPGIngestDateTime = new SnmpDateAndTime(Calendar.getInstance());

    public EpgEntry(SnmpTable table)
    {
        super(table);
    }

    /**
     * Stores the given values as they are; the date-time references are kept, not copied.
     */
    public EpgEntry(SnmpTable table, int epgIndex, String epgIngestSource, SnmpDateAndTime lastEPGIngestDateTime, int lastEPGIngestStatus, int daysEPGScheduleAvailable, SnmpDateAndTime nextEPGIngestDateTime)
    {
        super(table);
        _epgIndex = epgIndex;
        _epgIngestSource = epgIngestSource;
        _lastEPGIngestDateTime = lastEPGIngestDateTime;
        _lastEPGIngestStatus = lastEPGIngestStatus;
        _daysEPGScheduleAvailable = daysEPGScheduleAvailable;
        _nextEPGIngestDateTime = nextEPGIngestDateTime;
    }

    // Builds the row's OID suffix from the index once and caches it
    public String getIndexSuffix()
    {
        // Because the suffix is kept once computed, changing _epgIndex afterwards leaves the row
        // at its old suffix.
        if (_suffix.length()==0)
            _suffix="."+SnmpTableEntry.getIndexString(_epgIndex+"", false);
        return _suffix;
    }

    public void set(int column, SnmpDataType value)
    {
        // Column numbers follow field declaration order, from 0 for the index to 5 for the next
        // ingest time; any other number is ignored silently.
        switch(column)
        {
        case 0:
            _epgIndex = ((SnmpInt)value).getValue();
            break;
        case 1:
            _epgIngestSource = value.toString();
            break;
        case 2:
            // Casting through Object compiles whatever the declared relation between the two types
            // is; at runtime any value that is not an SnmpDateAndTime throws ClassCastException.
            _lastEPGIngestDateTime = (SnmpDateAndTime)(Object)value;
            break;
        case 3:
            _lastEPGIngestStatus = ((SnmpInt)value).getValue();
            break;
        case 4:
            _daysEPGScheduleAvailable = ((SnmpInt)value).getValue();
            break;
        case 5:
            _nextEPGIngestDateTime = (SnmpDateAndTime)(Object)value;
            break;
        default:
            break;
        }

    }
}
