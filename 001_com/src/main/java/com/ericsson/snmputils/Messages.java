package com.ericsson.snmputils;

import java.util.ResourceBundle;

/**
 * Thin reader over the SnmpSubAgent bundle, loaded once for the default locale when the class
 * initialises.
 */
public class Messages {

    /*
     * The base name of all resource bundles in a family. Used for locating
     * SnmpSubAgent.properties for configuring SNMP subagent
     */
    private static final String BUNDLE_NAME = "SnmpSubAgent";

    /*
     * The ResourceBundle used to access the SnmpSubAgent.properties
     */
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
            .getBundle(BUNDLE_NAME);

    /**
     * Used for getting the property value for the given key
     * 
     * @param key -
     *            the property key
     * 
     * @return the property value as String
     */
    public static String getProperty(String key) {
        // Throws MissingResourceException when the key is absent.
        return RESOURCE_BUNDLE.getString(key);
    }

    /**
     * Used for getting the property value as integer for the given key
     * 
     * @param key -
     *            the property key
     * 
     * @return the property value as int
     */
    public static int getPropertyAsInt(String key) {
        // Throws NumberFormatException for a non-integer value, including one with surrounding
        // spaces.
        return Integer.parseInt(RESOURCE_BUNDLE.getString(key));
    }

    /**
     * Used for getting the property value as boolean for the given key
     * 
     * @param key -
     *            the property key
     * 
     * @return the property value as boolean
     */
    public static boolean getPropertyAsBoolean(String key) {
        // Any value other than "true", in any case, gives false rather than an error.
        return Boolean.parseBoolean(RESOURCE_BUNDLE.getString(key));
    }
}
