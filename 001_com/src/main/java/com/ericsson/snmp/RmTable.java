/*
 * Publishes the RM rows as an SNMP table. The constructor loads the rows through
 * RmTableUtils.updateRmDetails and sets an update interval, and update rebuilds the table by
 * deleting every row and loading again. Each column has a get accessor and a set...Value accessor
 * that cast the generic entry to RmEntry and read or write its field while holding that entry's
 * lock. Values written through the setters last only until update next rebuilds the rows.
 */
package com.ericsson.snmp;

import com.ericsson.snmputils.RmTableUtils;
import com.ireasoning.protocol.snmp.OIDTreeNode;
import com.ireasoning.protocol.snmp.SnmpIpAddress;
import com.ireasoning.protocol.snmp.SnmpPdu;
import com.ireasoning.protocol.snmp.SnmpTable;
import com.ireasoning.protocol.snmp.SnmpTableEntry;

public class RmTable extends SnmpTable implements RmTableMBean
{
    public RmTable(OIDTreeNode root, String oid, Object[] args)
    {
        // The base constructor has to run before updateRmDetails, which is handed this table to
        // fill.
        super(root, oid);
        RmTableUtils.updateRmDetails(this);
        // Passes 1000 to the SnmpTable base as the update interval, after the first load, so rows
        // already exist from construction on.
        setUpdateInterval(1000);        
    }

    public SnmpTableEntry newEntryInstance()
    {
        // Returns a blank row whose columns hold the RmEntry defaults; the casts in every accessor
        // below rely on rows being of this type.
        return new RmEntry(this);
    }

    public int getRmIndex(SnmpTableEntry rmEntry, SnmpPdu pdu)
    {
        // Locking the entry makes each accessor exclusive with others on the same row, while
        // accessors on different rows do not block each other.
        synchronized (rmEntry)
        {
            // This cast throws ClassCastException if the table ever holds a row that is not an
            // RmEntry.
            RmEntry entry = (RmEntry)rmEntry;
            return entry._rmIndex;
        }
    }

    public void setRmIndexValue(SnmpTableEntry rmEntry, Object newValue, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            // Changing the index here does not move the row's OID once RmEntry.getIndexSuffix has
            // cached the suffix.
            entry._rmIndex = ((Integer) newValue).intValue();
        }
    }

    public String getRmName(SnmpTableEntry rmEntry, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            return entry._rmName;
        }
    }

    public void setRmNameValue(SnmpTableEntry rmEntry, Object newValue, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            // The value is cast to String, so a value of another type throws ClassCastException.
            entry._rmName = (String) newValue;
        }
    }

    public SnmpIpAddress getRmAddress(SnmpTableEntry rmEntry, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            return entry._rmAddress;
        }
    }

    public void setRmAddressValue(SnmpTableEntry rmEntry, Object newValue, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            // Stores the given SnmpIpAddress reference itself, and a value of another type throws
            // ClassCastException.
            entry._rmAddress = (SnmpIpAddress) newValue;
        }
    }

    public int getRmStatus(SnmpTableEntry rmEntry, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            return entry._rmStatus;
        }
    }

    public void setRmStatusValue(SnmpTableEntry rmEntry, Object newValue, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            // This unboxing cast throws NullPointerException for null and ClassCastException for a
            // non-Integer; every int setter below behaves the same way.
            entry._rmStatus = ((Integer) newValue).intValue();
        }
    }

    /**
     * Type, redundancy and the per-RM counters from here on are not reachable through RmEntry.set.
     * They are filled only by the full RmEntry constructor or by these setters.
     */
    public int getRmType(SnmpTableEntry rmEntry, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            return entry._rmType;
        }
    }

    public void setRmTypeValue(SnmpTableEntry rmEntry, Object newValue, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            entry._rmType = ((Integer) newValue).intValue();
        }
    }

    public int getRmRedundancyStatus(SnmpTableEntry rmEntry, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            return entry._rmRedundancyStatus;
        }
    }

    public void setRmRedundancyStatusValue(SnmpTableEntry rmEntry, Object newValue, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            entry._rmRedundancyStatus = ((Integer) newValue).intValue();
        }
    }
    
    public String getRmRedundancyPartner(SnmpTableEntry rmEntry, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            return entry._rmRedundancyPartner;
        }
    }

    public void setRmRedundancyPartnerValue(SnmpTableEntry rmEntry, Object newValue, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            entry._rmRedundancyPartner =  (String) newValue;
        }
    }
    
    public int getPendingRecordingsRM(SnmpTableEntry rmEntry, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            return entry._pendingRecordingsRM;
        }
    }

    public void setPendingRecordingsRMValue(SnmpTableEntry rmEntry, Object newValue, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            entry._pendingRecordingsRM = ((Integer) newValue).intValue();
        }
    }

    public int getCapturingRecordingsRM(SnmpTableEntry rmEntry, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            return entry._capturingRecordingsRM;
        }
    }

    public void setCapturingRecordingsRMValue(SnmpTableEntry rmEntry, Object newValue, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            entry._capturingRecordingsRM = ((Integer) newValue).intValue();
        }
    }

    public int getProvisioningRecordingsRM(SnmpTableEntry rmEntry, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            return entry._provisioningRecordingsRM;
        }
    }

    public void setProvisioningRecordingsRMValue(SnmpTableEntry rmEntry, Object newValue, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            entry._provisioningRecordingsRM = ((Integer) newValue).intValue();
        }
    }
    
    public int getCompletedRecordingsRM(SnmpTableEntry rmEntry, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            return entry._completedRecordingsRM;
        }
    }

    public void setCompletedRecordingsRMValue(SnmpTableEntry rmEntry, Object newValue, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            entry._completedRecordingsRM = ((Integer) newValue).intValue();
        }
    }
    
    public int getFailedRecordingsRM(SnmpTableEntry rmEntry, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            return entry._failedRecordingsRM;
        }
    }

    public void setFailedRecordingsRMValue(SnmpTableEntry rmEntry, Object newValue, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            entry._failedRecordingsRM = ((Integer) newValue).intValue();
        }
    }
    
    public int getDeletedRecordingsRM(SnmpTableEntry rmEntry, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            return entry._deletedRecordingsRM;
        }
    }

    public void setDeletedRecordingsRMValue(SnmpTableEntry rmEntry, Object newValue, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            entry._deletedRecordingsRM = ((Integer) newValue).intValue();
        }
    }
    
    public int getPartialRecordingsRM(SnmpTableEntry rmEntry, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            return entry._partialRecordingsRM;
        }
    }

    public void setPartialRecordingsRMValue(SnmpTableEntry rmEntry, Object newValue, SnmpPdu pdu)
    {
        synchronized (rmEntry)
        {
            RmEntry entry = (RmEntry)rmEntry;
            entry._partialRecordingsRM = ((Integer) newValue).intValue();
        }
    }

    public void update()
    {
        // Clearing first means that after this call the table holds only the rows that
        // updateRmDetails adds, and any values written through the setters are dropped.
        deleteAllRows();
        RmTableUtils.updateRmDetails(this);             
    }
}
