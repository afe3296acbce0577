package com.ireasoning.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in for iReasoning's com.ireasoning.util.Logger (the iReasoning SNMP
 * toolkit is not served): the toolkit's logger, here written to commons-logging.
 */
public class Logger {
	private static final Log log = LogFactory.getLog(Logger.class);

	/** Logs an error with its stack trace. */
	public static void error(Throwable t) {
		log.error(t.getMessage(), t);
	}
}
