package com.sysavio.tstv.rcs.log;

import com.ericsson.snmp.Agent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The SNMPAgentLogger class is used to send out trap messages.
 * 
 */
public class SNMPAgentLogger {
	/** Capture failed. */
	public static final String CAPTURE_FAILED = ".1.3.6.1.4.1.11021.87.1.0.1";	
	/** RTC Capture failed. */	
	public static final String RTC_CAPTURE_FAILED = ".1.3.6.1.4.1.11021.87.1.0.16";
	/** Upstream provision failed. */	
	public static final String PROVISION_FAILED = ".1.3.6.1.4.1.11021.87.1.0.2";
	/** Downstream provision failed. */	
	public static final String DOWNSTREAM_PROVISION_FAILED = ".1.3.6.1.4.1.11021.87.1.0.2";
	/** Recording timed out. */	
	public static final String RECORDING_TIMED_OUT = ".1.3.6.1.4.1.11021.87.1.0.3";
	/** Recording failed. */	
	public static final String RECORDING_FAILED = ".1.3.6.1.4.1.11021.87.1.0.4";
	/** Execute right failed. */	
	public static final String RIGHT_EXECUTION_FAILED = ".1.3.6.1.4.1.11021.87.1.0.5";
	/** Execute rule failed. */	
	public static final String RULES_EXECUTION_FAILED = ".1.3.6.1.4.1.11021.87.1.0.6";
	/** Schedule Recording fail. */	
	public static final String SCHEDULE_RECORDING_FAILED = ".1.3.6.1.4.1.11021.87.1.0.7";
	/** RCS Queue manager failed. */	
	public static final String RCS_QUEUE_MANAGER_FAILED = ".1.3.6.1.4.1.11021.87.1.0.8";
	/** EPG Adapter failed. */	
	public static final String EPG_ADAPTER_FAILED = ".1.3.6.1.4.1.11021.87.1.0.9";
	/** EPG Ingest failed. */	
	public static final String EPG_INGEST_FAILED = ".1.3.6.1.4.1.11021.87.1.0.10";
	/** The RM is on-line now. */	
	public static final String RM_ON_LINE = ".1.3.6.1.4.1.11021.87.1.0.11";
	/** The RM is off-line now. */	
	public static final String RM_OFF_LINE = ".1.3.6.1.4.1.11021.87.1.0.12";
	/** The RTC is on-line now. */	
	public static final String RTC_ON_LINE = ".1.3.6.1.4.1.11021.87.1.0.13";
	/** The RTC is off-line now. */	
	public static final String RTC_OFF_LINE = ".1.3.6.1.4.1.11021.87.1.0.14";
	/** A recording was deleted. */	
	public static final String RECORDINGDELETED = ".1.3.6.1.4.1.11021.87.1.0.15";
	
	/**
	 * The RCS RedundantManager is in Primary mode. In Primary mode, the RCS RedundantManager is the
	 * active server.
	 */
	private static final int PRIMARY = 1;
	/**
	 * The RCS RedundantManager is in Secondary mode. In Secondary mode, the RCS RedundantManager is
	 * the redundant server.
	 */
	private static final int SECONDARY = 2;
	/**
	 * The RCS RedundantManager is in Non Redundant mode. In the Non Redundant mode, the RCS
	 * RedundantManager has stopped its monitoring and behaved as an API library only.
	 */
	private static final int NON_REDUNDANT = 3;
	
	/** Logger. */
	private static final Log logger = LogFactory.getLog(SNMPAgentLogger.class);
	/** The instance. */
	private static final SNMPAgentLogger instance = new SNMPAgentLogger();
	
	/**
	 * Instantiates a new SNMP Agent Logger.
	 */
	private SNMPAgentLogger() {		
	}
	
	/**
	 * Gets this SNMP Agent Logger.
	 * 
	 * @return the <code>SNMPAgentLogger</code> instance
	 */
	public static SNMPAgentLogger getInstance() {
		// Created eagerly when the class loads; the private constructor keeps this the only
		// instance.
		return instance;
	}
	
	/**
	 * Log the trap message.
	 * 
	 * @param trapId
	 *            the trap id
	 * @param errorCode
	 *            the error code which is defined as a SNMP trap parameter
	 * @param errorDesc
	 *            the error description Normally, it has 'warning', 'failure' and 'error'
	 * @param message
	 *            the message
	 */
	public void logTrap(String trapId, int errorCode, String errorDesc, String message) {
		// A null message makes replace throw NullPointerException, which is caught below and
		// logged as a failed send with Message:null.
		try {
			
			//remove the special special characters in the trap message to avoid the 
			//problem when the message is sent out
			message = message.replace("\r", " ");
			message = message.replace("\n", " ");
			// Any Throwable from the agent is caught, so callers never see an exception; success
			// or failure only shows up in the commons-logging log.
			Agent.getSubAgent().sendTrap(trapId, errorCode, errorDesc,  message);
			
			logger.info("Trap[OID:"+trapId+", Error Code:"+errorCode+", "
					+"Error Description:"+errorDesc+", Message:"+message+"] sent");
		}
		catch (Throwable e) {
			logger.error("Failed to send Trap[OID:"+trapId+", Error Code:"+errorCode+", "
					+"Error Description:"+errorDesc+", Message:"+message+"]", e);
		}
	}
	
	/**
	 * Log the trap message.
	 * 
	 * @param trapId
	 *            the trap id
	 * @param name
	 *            the name of the messge
	 * @param reason
	 *            the reason
	 * @param ipAddr
	 *            the ip address
	 */
	public void logTrap(String trapId, String name, String reason, String ipAddr) {
		
		// A null reason becomes "" so the trap and the log line carry an empty string; name and
		// ipAddr are passed through unchanged.
		reason = reason==null?"":reason;
		// This overload always sends NON_REDUNDANT (3) as the redundancy status; PRIMARY and
		// SECONDARY are not used by the methods in this class.
		int redundancyStatus = NON_REDUNDANT;
		try {
			Agent.getSubAgent().sendTrap(trapId, name, ipAddr, reason, redundancyStatus);
			logger.info("Trap[OID:"+trapId+", Name:"+name+", "
					+"Reason:"+reason+", IP Address:"+ipAddr+"] sent");
		}
		catch (Throwable e) {
			logger.error("Failed to send Trap[OID:"+trapId+", Name:"+name+", "
					+"Reason:"+reason+", IP Address:"+ipAddr+"]", e);
		}
	}
}
