package com.ireasoning.protocol.snmp;

import org.snmp4j.smi.Variable;

/**
 * Stand-in for iReasoning's SnmpDataType (the iReasoning SNMP toolkit is not
 * served): base of the SNMP value types, each holding its snmp4j value.
 */
public abstract class SnmpDataType {
	private final Variable _value;

	SnmpDataType(Variable value) {
		_value = value;
	}

	Variable getVariable() {
		return _value;
	}

	/** The value as text. */
	public String toString() {
		return _value.toString();
	}
}
