/*
 * Gathers the alert server's shared keys and limits: configuration and XML mapping keys, MIB
 * attribute names, trap-table variable names, alarm severity codes and key-generator defaults.
 */
package com.ericsson.snmp.nCMAdapter;

public class AlertServerConstants {
    public static final String MIBXML = "mibxml";
    public static final String NMSTYPE = "NMS_Type";
    public static final String NCOMPASS = "NCOMPASS";
    public static final String NCOMPASSXML = "nCompassMappingXml";
    public static final String TTVGENERALXML = "ttvGeneralXml";
    public static final String VALUE = "Value";
    public static final String NCOMPASS_TRAP_OID = "nCompass-trap-OID";
    public static final String OID = "OID";
    public static final String NAME = "Name";
    public static final String VARIABLE = "Variable";
    /**
     * A comma separates variable names held together in one text value. For example, "a,b" splits
     * into two names.
     */
    public static final String VARIABLES_TEXT_DELIMITER = ",";
    public static final String SYNTAX = "Syntax";
    public static final String ACCESS = "Access";
    public static final String STATUS = "Status";
    public static final String DESCRIPTION = "Description";
    public static final String ENTERPRISE = "Enterprise";
    public static final String ENUMVALUES = "EnumValues";

    public static final String ISENUM = "IsEnum";

    public static final String PATH_TO_CPU_USAGE_COMMAND = "path_to_cpu_usage_command";
    /**
     * 200 * 1024 evaluates to 204800. This constant fixes no unit.
     */
    public static final int DEFAULT_PROCESS_MEMORY_USAGE =200 * 1024;

    /**
     * This is an attribute name to look up, not a value.
     */
    public static final String ATTRIBUTE_MAX_MEMORY_USAGE = "MaximumMemory";
    
    // Trap table variable names
    public static final String TRAP_TABLE_INDEX = "trapTableIndex2";
    /**
     * These are variable-name strings, so each value must match the name used where the trap table
     * is defined. The Java constant names do not always match their string values letter for
     * letter.
     */
    public static final String TRAP_SEQUENCE = "trapSequence2";
    public static final String REFERENCE_NUMBER = "referenceNumberT2";
    public static final String POSITION_NUMER = "positionNumberT2";
    public static final String PORT_NUMBER = "portNumberT2";

    public static final String ALARM_ID = "alarmIdT2";
    public static final String ALARM_TYPE = "alarmTypeT2";

    public static final String ALARM_TEXT = "alarmTextT2";
    public static final String SOURCE_TEXT = "sourceTextT2";
    public static final String SEVERITY_LEVEL = "severityLevelT2";
    public static final String MODULE_TYPE = "moduleTypeT2";

    /**
     * The trap table index has an upper bound of 20.
     */
    public static final int MAX_TRAP_TABLE_INDEX = 20;

    // Declaring alarm severity values.
    public static final int ALARM_SEVERITY_NORMAL = 1;
    /**
     * Severity codes 1 to 6 rise from normal to critical, so within that range a larger code means
     * a more severe alarm.
     */
    public static final int ALARM_SEVERITY_INDETERMINATE = 2;
    public static final int ALARM_SEVERITY_WARNING = 3;
    public static final int ALARM_SEVERITY_MINOR = 4;
    public static final int ALARM_SEVERITY_MAJOR = 5;
    public static final int ALARM_SEVERITY_CRITICAL = 6;

    /**
     * INFORMATION is 100, which sits outside the 1-to-6 scale, so comparisons across that range do
     * not place it among the others.
     */
    public static final int ALARM_SEVERITY_INFORMATION = 100;

    // for generating sequential ids through the key generator
    public static final int DEFAULT_INCREMENT_COUNT = 500;

    /**
     * The name of this key is a string used for lookup. It is separate from the numeric default of
     * 500 declared above.
     */
    public static final String CONFIGURATION_KEY_GENERATOR_INCREMENT_COUNT = "CONFIGURATION_KEY_GENERATOR_INCREMENT_COUNT";
}
