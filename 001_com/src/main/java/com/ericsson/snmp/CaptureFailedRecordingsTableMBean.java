package com.ericsson.snmp;

import com.ireasoning.protocol.snmp.SnmpPdu;
import com.ireasoning.protocol.snmp.SnmpTableEntry;
import com.ireasoning.protocol.snmp.SnmpTableMBean;

/**
 *  This interface represents the SnmpTable, defined in the MIB.
 *  It has methods that return the values of columns for each row.
 *  To be MBean compliant, this interface extends from {@link com.ireasoning.protocol.snmp.SnmpTableMBean}.
 */
public interface CaptureFailedRecordingsTableMBean extends SnmpTableMBean
{
  /**
    * returns the value for captureFailedRecordingsAssetName column <BR>
    * The Asset Name of the content captured for this Recording.
    * @param captureFailedRecordingsEntry the index
    * @param pdu if this method is invoked during processing an SNMP PDU,
    *        this argument is the SnmpPdu object, otherwise
    *        it is null.
    */
  String getCaptureFailedRecordingsAssetName(SnmpTableEntry captureFailedRecordingsEntry, SnmpPdu pdu);

}
