package com.ireasoning.protocol.snmp;

import org.snmp4j.PDU;

/**
 * Stand-in for iReasoning's SnmpPdu (the iReasoning SNMP toolkit is not
 * served): the request PDU handed to the MBean getters; wraps the snmp4j PDU.
 */
public class SnmpPdu {
	private final PDU _pdu;

	SnmpPdu(PDU pdu) {
		_pdu = pdu;
	}

	PDU getPdu() {
		return _pdu;
	}
}
