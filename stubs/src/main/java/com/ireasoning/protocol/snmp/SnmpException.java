package com.ireasoning.protocol.snmp;

/**
 * Stand-in for iReasoning's SnmpException (the iReasoning SNMP toolkit is not
 * served): unchecked error of the SNMP toolkit.
 */
public class SnmpException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SnmpException(String message) {
		super(message);
	}

	public SnmpException(int errorCode) {
		super("SNMP error " + errorCode);
	}

	public SnmpException(String message, int errorCode) {
		super(message);
	}
}
