/*
 * Declares the RM table's read accessors that RmTable implements, one for each column except the
 * index. Each accessor takes the row entry and the request PDU.
 */
package com.ericsson.snmp;

import com.ireasoning.protocol.snmp.SnmpIpAddress;
import com.ireasoning.protocol.snmp.SnmpPdu;
import com.ireasoning.protocol.snmp.SnmpTableEntry;
import com.ireasoning.protocol.snmp.SnmpTableMBean;

/**
 * Only getters are declared here; RmTable's getRmIndex and its set...Value methods are not part of
 * this interface.
 */
public interface RmTableMBean extends SnmpTableMBean
{

    public String getRmName(SnmpTableEntry rmEntry, SnmpPdu pdu);

    public SnmpIpAddress getRmAddress(SnmpTableEntry rmEntry, SnmpPdu pdu);

    public int getRmStatus(SnmpTableEntry rmEntry, SnmpPdu pdu);

    public int getRmType(SnmpTableEntry rmEntry, SnmpPdu pdu);

    public int getRmRedundancyStatus(SnmpTableEntry rmEntry, SnmpPdu pdu);

    public String getRmRedundancyPartner(SnmpTableEntry rmEntry, SnmpPdu pdu);
    
    /**
     * Per-RM recording counters, read from the RmEntry fields of the same names.
     */
    public int getPendingRecordingsRM(SnmpTableEntry rmEntry, SnmpPdu pdu);

    public int getCapturingRecordingsRM(SnmpTableEntry rmEntry, SnmpPdu pdu);

    public int getProvisioningRecordingsRM(SnmpTableEntry rmEntry, SnmpPdu pdu);
    
    public int getCompletedRecordingsRM(SnmpTableEntry rmEntry, SnmpPdu pdu);
    
    public int getFailedRecordingsRM(SnmpTableEntry rmEntry, SnmpPdu pdu);
    
    public int getDeletedRecordingsRM(SnmpTableEntry rmEntry, SnmpPdu pdu);
    
    public int getPartialRecordingsRM(SnmpTableEntry rmEntry, SnmpPdu pdu);  
    
}
