/*
 * Defines SNMP syntax name strings, a default timeout, configuration key names for the agent and
 * NMS, and the two NMS type values.
 */
package com.ericsson.snmp.nCMAdapter;

public class SNMPConstants {

	public static final String SYNTAX_INTEGER = "INTEGER";
	public static final String SYNTAX_OCTET_STRING = "OCTET STRING";
	public static final String SYNTAX_NULL = "NULL";
	public static final String SYNTAX_OBJECT_IDENTIFIER = "OBJECT IDENTIFIER";
	public static final String SYNTAX_IPADDRESS = "IpAddress";
	public static final String SYNTAX_INTEGER32 = "Integer32";
	public static final String SYNTAX_COUNTER32 = "Counter32";
	public static final String SYNTAX_GAUGE32 = "Gauge32";
	public static final String SYNTAX_UNSIGNED_INTEGER32 = "Unsigned32";
	public static final String SYNTAX_TIMETICKS = "TimeTicks";
	public static final String SYNTAX_OPAQUE = "Opaque";
	public static final String SYNTAX_COUNTER64 = "Counter64";

	/**
	 * 60 * 1000 = 60000 milliseconds, which SNMPTrapSender uses as the trap target timeout when
	 * agent_trap_timeout does not parse as an int.
	 */
	public static final int DEFAULT_TIMEOUT = 60 * 1000;

	// Agent Threadpool Count
	public static final String AGENT_THREADPOOL_COUNT = "agent_threadpool_count";
	public static final int DEFAULT_AGENT_THREADPOOL_COUNT = 10;
	/**
	 * These hold key names, not the values; SNMPTrapSender uses agent_context as the trap
	 * community and agent_trap_timeout as its timeout.
	 */
	public static String AGENT_URL = "agent_URL";
	public static final String AGENT_CONTEXT = "agent_context";
	public static final String AGENT_TRAP_TIMEOUT = "agent_trap_timeout";

	public static final String NMS_TYPE = "NMS_Type";

	public static final String NMS_TYPE_NCOMPASS = "NCOMPASS";
	public static final String NMS_TYPE_GENERIC = "GENERIC";
	

}
