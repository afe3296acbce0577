/*
 * Exposes recording-system counters and event details as an SNMP scalar group built on the
 * iReasoning agent classes. Each value has a getter and a matching set...Value method. The version
 * and the recording counters are read again from RcsObjectsGroupUtils on every get and cached in
 * the matching field, so a value written through a setter lasts only until the next get. The event
 * message, error code, error description and severity are never loaded from elsewhere: their
 * getters return whatever the last setter stored. Every accessor is synchronized on the group
 * instance, so only one get or set runs at a time.
 */
package com.ericsson.snmp;

import com.ericsson.snmputils.RcsObjectsGroupUtils;
import com.ireasoning.protocol.snmp.OIDTreeNode;
import com.ireasoning.protocol.snmp.SnmpBaseGroup;
import com.ireasoning.protocol.snmp.SnmpPdu;

public class RcsObjectsGroup extends SnmpBaseGroup implements RcsObjectsGroupMBean       
{

    private static final long serialVersionUID = -3347903849291945283L;
    // Member variables
    protected String _tstvVersion = "3.0.0000";
    protected int _pendingRecordings = 0;
    protected int _capturingRecordings = 0;
    protected int _provisioningRecordings = 0;
    protected int _completedRecordings = 0;
    protected int _failedRecordings = 0;
    protected int _deletedRecordings = 0;
    protected int _autoApprovedRecordings = 0;
    protected int _manualRecordings = 0;
    /**
     * The four event fields from here to _eventSeverity keep these start values until their
     * setters change them, because their getters do no refresh.
     */
    protected String _eventMessage = "";
    protected int _errorCode = 0;
    protected String _errorDescription = "";
    protected int _eventSeverity = 0;
    /**
     * Private, unlike the other fields, so subclasses reach it only through getPartialRecordings
     * and setPartialRecordingsValue.
     */
    private int _partialRecordings = 0;
    
    public RcsObjectsGroup(OIDTreeNode root, String oid, Object[] args)
    {
        // Hands the tree root and OID to SnmpBaseGroup; no field is loaded here, so each counter
        // is first fetched when it is first read.
        super(root, oid);
    }

    
    public synchronized String getTstvVersion(SnmpPdu pdu)
    {   
        // The field is overwritten before it is returned, so neither the start value nor a value
        // from setTstvVersionValue is ever returned.
        _tstvVersion =  RcsObjectsGroupUtils.getRcsVersion();
        return _tstvVersion;
    }  
    
    public synchronized void setTstvVersionValue(Object newValue, SnmpPdu pdu)
    {
        // The value is cast to String, so any other type throws ClassCastException.
        _tstvVersion = (String)newValue;
    }

    public synchronized int getPendingRecordings(SnmpPdu pdu)
    {
        _pendingRecordings = RcsObjectsGroupUtils.getPendingRecordings();
        return  _pendingRecordings;
    }        
    
    public synchronized void setPendingRecordingsValue(Object newValue, SnmpPdu pdu)
    {
        // This unboxing cast throws ClassCastException for a non-Integer and NullPointerException
        // for null; every int setter in this class behaves the same way.
        _pendingRecordings =  ((Integer)newValue).intValue();
    }
    
    public synchronized int getCapturingRecordings(SnmpPdu pdu)
    { 
        _capturingRecordings = RcsObjectsGroupUtils.getCapturingRecordings();
        return _capturingRecordings;
    }        
    
    public synchronized void setCapturingRecordingsValue(Object newValue, SnmpPdu pdu)
    {
        _capturingRecordings =  ((Integer)newValue).intValue();
    }
    
    public synchronized int getProvisioningRecordings(SnmpPdu pdu)
    {
        _provisioningRecordings =  RcsObjectsGroupUtils.getProvisioningRecordings();
        return _provisioningRecordings;
    }        
    
    public synchronized void setProvisioningRecordingsValue(Object newValue, SnmpPdu pdu)
    {
        _provisioningRecordings =  ((Integer)newValue).intValue();
    }
    
    public synchronized int getCompletedRecordings(SnmpPdu pdu)
    {
        _completedRecordings =  RcsObjectsGroupUtils.getCompletedRecordings();
        return _completedRecordings;
    }        
    
    public synchronized void setCompletedRecordingsValue(Object newValue, SnmpPdu pdu)
    {
        _completedRecordings =  ((Integer)newValue).intValue();
    }
    
    public synchronized int getFailedRecordings(SnmpPdu pdu)
    {
        _failedRecordings = RcsObjectsGroupUtils.getFailedRecordings(); 
        return _failedRecordings;
    }        
    
    public synchronized void setFailedRecordingsValue(Object newValue, SnmpPdu pdu)
    {
        _failedRecordings =  ((Integer)newValue).intValue();
    }

    public synchronized int getDeletedRecordings(SnmpPdu pdu)
    {
        _deletedRecordings = RcsObjectsGroupUtils.getDeletedRecordings();
        return _deletedRecordings;
    }        
    
    public synchronized void setDeletedRecordingsValue(Object newValue, SnmpPdu pdu)
    {
        _deletedRecordings = ((Integer)newValue).intValue();
    }
    
    public synchronized int getPartialRecordings(SnmpPdu pdu)
    {
        // The partial count follows the same refresh-then-return pattern as the other counters,
        // even though its field is private.
        _partialRecordings = RcsObjectsGroupUtils.getPartialRecordings();
        return _partialRecordings;
    }        
    
    public synchronized void setPartialRecordingsValue(Object newValue, SnmpPdu pdu)
    {
        _partialRecordings = ((Integer)newValue).intValue();
    }
    
    public synchronized int getAutoApprovedRecordings(SnmpPdu pdu)
    {
        _autoApprovedRecordings = RcsObjectsGroupUtils.getAutoApprovedRecordings(); 
        return _autoApprovedRecordings;
    }        
    
    public synchronized void setAutoApprovedRecordingsValue(Object newValue, SnmpPdu pdu)
    {
        _autoApprovedRecordings = ((Integer)newValue).intValue();
    }
    
    public synchronized int getManualRecordings(SnmpPdu pdu)
    { 
        _manualRecordings = RcsObjectsGroupUtils.getManualRecordings();
        return _manualRecordings;
    }        
    
    public synchronized void setManualRecordingsValue(Object newValue, SnmpPdu pdu)
    {
        _manualRecordings = ((Integer)newValue).intValue();
    }
    
    public synchronized String getEventMessage(SnmpPdu pdu)
    {   
        // No refresh happens here: the method returns the last string passed to
        // setEventMessageValue, or the start value if that setter was never called.
        return _eventMessage;
    }  
    
    public synchronized void setEventMessageValue(Object newValue, SnmpPdu pdu)
    {
        _eventMessage = (String)newValue;
    }
    
    public synchronized int getErrorCode(SnmpPdu pdu)
    {   
       // Like the other event getters, this returns only what setErrorCodeValue last stored.
       return _errorCode;
    }  
    
    public synchronized void setErrorCodeValue(Object newValue, SnmpPdu pdu)
    {
        _errorCode = ((Integer)newValue).intValue();
    }
    
    public synchronized String getErrorDescription(SnmpPdu pdu)
    {   
        return _errorDescription;
    }  
    
    public synchronized void setErrorDescriptionValue(Object newValue, SnmpPdu pdu)
    {
        _errorDescription = (String)newValue;
    }
    
    public synchronized int getEventSeverity(SnmpPdu pdu)
    {   
        return _eventSeverity;
    }  
    
    public synchronized void setEventSeverityValue(Object newValue, SnmpPdu pdu)
    {
        _eventSeverity = ((Integer)newValue).intValue();
    }
    
}
