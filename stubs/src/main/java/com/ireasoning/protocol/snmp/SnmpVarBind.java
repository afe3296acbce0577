package com.ireasoning.protocol.snmp;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * Stand-in for iReasoning's SnmpVarBind (the iReasoning SNMP toolkit is not
 * served): an OID and its value (snmp4j VariableBinding).
 */
public class SnmpVarBind {
	private final VariableBinding _varBind;

	public SnmpVarBind(String oid, SnmpDataType value) {
		_varBind = new VariableBinding(new OID(oid), value.getVariable());
	}

	VariableBinding getVariableBinding() {
		return _varBind;
	}
}
