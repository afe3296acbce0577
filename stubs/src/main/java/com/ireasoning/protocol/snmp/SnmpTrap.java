package com.ireasoning.protocol.snmp;

import org.snmp4j.PDU;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.VariableBinding;

/**
 * Stand-in for iReasoning's SnmpTrap (the iReasoning SNMP toolkit is not
 * served): SNMPv2 notification (snmp4j PDU of type TRAP) starting with
 * sysUpTime.0 and snmpTrapOID.0.
 */
public class SnmpTrap {
	private final PDU _pdu = new PDU();

	/**
	 * @param sysUpTime agent up time in hundredths of a second
	 * @param trapOid the notification's OID
	 */
	public SnmpTrap(long sysUpTime, SnmpOID trapOid) {
		_pdu.setType(PDU.TRAP);
		_pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(sysUpTime)));
		_pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, trapOid.getVariable()));
	}

	public void addVarBind(SnmpVarBind varBind) {
		_pdu.add(varBind.getVariableBinding());
	}

	PDU getPdu() {
		return _pdu;
	}

	public String toString() {
		return _pdu.toString();
	}
}
