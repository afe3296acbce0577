package com.ireasoning.protocol.snmp;

import org.snmp4j.smi.IpAddress;

/**
 * Stand-in for iReasoning's SnmpIpAddress (the iReasoning SNMP toolkit is not
 * served): IpAddress value (snmp4j IpAddress).
 */
public class SnmpIpAddress extends SnmpDataType {

	/** 0.0.0.0 */
	public SnmpIpAddress() {
		super(new IpAddress("0.0.0.0"));
	}

	/** From a dotted address (or a host name). */
	public SnmpIpAddress(String address) {
		super(new IpAddress(address));
	}
}
