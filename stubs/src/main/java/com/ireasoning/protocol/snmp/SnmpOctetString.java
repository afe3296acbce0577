package com.ireasoning.protocol.snmp;

import org.snmp4j.smi.OctetString;

/**
 * Stand-in for iReasoning's SnmpOctetString (the iReasoning SNMP toolkit is not
 * served): OCTET STRING value (snmp4j OctetString); null is taken as empty.
 */
public class SnmpOctetString extends SnmpDataType {

	public SnmpOctetString(String value) {
		super(new OctetString(value == null ? "" : value));
	}

	/** The plain text of the value. */
	public String toString2() {
		return new String(((OctetString) getVariable()).getValue());
	}
}
