package com.ireasoning.protocol.snmp;

import org.snmp4j.smi.Integer32;

/**
 * Stand-in for iReasoning's SnmpInt (the iReasoning SNMP toolkit is not
 * served): INTEGER value (snmp4j Integer32).
 */
public class SnmpInt extends SnmpDataType {

	public SnmpInt(int value) {
		super(new Integer32(value));
	}

	public int getValue() {
		return getVariable().toInt();
	}
}
