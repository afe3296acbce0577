package com.ericsson.snmp;

import com.ireasoning.protocol.snmp.SnmpBaseGroupMBean;
import com.ireasoning.protocol.snmp.SnmpPdu;

/**
 * Declares only the version and the recording counters. The event and error getters of
 * RcsObjectsGroup are not part of this MBean interface, and no setters are declared.
 */
public interface RcsObjectsGroupMBean extends SnmpBaseGroupMBean
{ 
   /**
    * Version of the RCS.
    */
    public String getTstvVersion(final SnmpPdu pdu);
    /**
     * Number of pending recordings
     */
    public int getPendingRecordings(final SnmpPdu pdu);
    /**
     * Number of capturing recordings
     */
    public int getCapturingRecordings(final SnmpPdu pdu);
    /**
     * Number of provisioning recordings
     */
    public int getProvisioningRecordings(final SnmpPdu pdu);
    /**
     * Number of completed recordings
     */
    public int getCompletedRecordings(final SnmpPdu pdu);
    /**
     * Number of failed recordings
     */
    public int getFailedRecordings(final SnmpPdu pdu);
    /**
     * Number of deleted recordings
     */
    public int getDeletedRecordings(final SnmpPdu pdu);
    /**
     * Number of partial recordings
     */
    public int getPartialRecordings(final SnmpPdu pdu);
    /**
     * Number of auto-approved recordings
     */
    public int getAutoApprovedRecordings(final SnmpPdu pdu);
    /**
     * Number of manual recordings
     */
    public int getManualRecordings(final SnmpPdu pdu);   
   
    
   
}
