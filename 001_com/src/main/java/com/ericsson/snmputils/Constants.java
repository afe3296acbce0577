/*
 * Holds database pool and NMS settings, read once from the SnmpSubAgent bundle through Messages
 * when the class is first loaded. A missing key throws MissingResourceException, and a non-numeric
 * port or pool size throws NumberFormatException.
 */
package com.ericsson.snmputils;

import com.ericsson.resource.security.SecurityAgent;

/**
 * Constants class containing various constants used in RCS
 * 
 */
public class Constants {

    /* Database connection properties */
    public static final String DRIVER_NAME = Messages
            .getProperty("RcsSystem.ConnectionPool.driverName");

    public static final String SERVER_NAME = Messages
            .getProperty("RcsSystem.ConnectionPool.serverName");

    public static final String DB_NAME = Messages
            .getProperty("RcsSystem.ConnectionPool.dbName");

    public static final int PORT_NUMBER = Messages
            .getPropertyAsInt("RcsSystem.ConnectionPool.portNumber");

    /* Security agent */
    /* Encoded strings */
    public static String USER_NAME;

    public static String PASSWORD;

    public static final int POOL_SIZE = Messages
            .getPropertyAsInt("RcsSystem.ConnectionPool.poolSize");

    public static final boolean nCompass = Messages
            .getPropertyAsBoolean("NMS_NCOMPASS");

    public static final String NMS_IP = Messages
            .getProperty("NMS_IP");

    static {
        try {
            // The stored user name and password are passed through SecurityAgent.decode. Any
            // failure is rethrown unchecked, so class initialization fails and later uses of
            // Constants, such as RcsDbUtils building its pool, cannot proceed.
            USER_NAME = new String(SecurityAgent
                    .decode(Messages.getProperty("RcsSystem.ConnectionPool.userName")));
            PASSWORD = new String(SecurityAgent
                    .decode(Messages.getProperty("RcsSystem.ConnectionPool.password")));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
