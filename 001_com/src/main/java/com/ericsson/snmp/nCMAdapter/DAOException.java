/*
 * Represents data-access failures as an SnmpException, so code that handles SNMP errors catches
 * them too. Each constructor passes a message, an error code or both on to SnmpException.
 */
package com.ericsson.snmp.nCMAdapter;

import com.ireasoning.protocol.snmp.SnmpException;

public class DAOException extends SnmpException {

    private static final long serialVersionUID = 1L;
    
    public DAOException(String message) {
        super(message);
    }
    
    public DAOException(int errorCode) {
        super(errorCode);
    }
    
    public DAOException(String message, int errorCode) {
        super(message, errorCode);
    }
}
