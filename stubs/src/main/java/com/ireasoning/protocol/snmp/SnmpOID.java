package com.ireasoning.protocol.snmp;

import org.snmp4j.smi.OID;

/**
 * Stand-in for iReasoning's SnmpOID (the iReasoning SNMP toolkit is not
 * served): OBJECT IDENTIFIER value (snmp4j OID); a leading dot is allowed.
 */
public class SnmpOID extends SnmpDataType {

	public SnmpOID(String oid) {
		super(new OID(oid));
	}
}
