package com.sysavio.tstv.rcs.log.async;

/**
 * Constants for the asynchronous log manager.
 * 
 */
public interface LogConstants {
	/** Severity for TRACE.*/
	public static final int LOG_LEVEL_TRACE = 0;	
	/** Severity for DEBUG.*/
	public static final int LOG_LEVEL_DEBUG = 1;	
	/** Severity for INFO.*/
	public static final int LOG_LEVEL_INFO = 2;	
	/** Severity for WARNING.*/
	public static final int LOG_LEVEL_WARNING = 3;	
	/** Severity for ERROR.*/
	public static final int LOG_LEVEL_ERROR = 4;	
	/** Severity for FATAL.*/
	public static final int LOG_LEVEL_FATAL = 5;	

	/** Severity description for DEBUG.*/
	public static final String LOG_DESCRIPTION_DEBUG = "DEBUG";
	/** Severity description for ERROR.*/
	public static final String LOG_DESCRIPTION_ERROR = "ERROR";
	/** Severity description for FATAL.*/
	public static final String LOG_DESCRIPTION_FATAL = "FATAL";
	/** Severity description for INFO.*/
	public static final String LOG_DESCRIPTION_INFO = "INFO";
	/** Severity description for TRACE.*/
	public static final String LOG_DESCRIPTION_TRACE = "TRACE";
	/** Severity description for WARNING.*/
	public static final String LOG_DESCRIPTION_WARNING = "WARNING";
	
	/**
	 * The required property naming Log Path.
	 */
	public static final String PROPERTY_LOG_PATH = "Log_Path";
	
	/**
	 * The required property naming Default Log Level.
	 */
	public static final String PROPERTY_LOG_LEVEL = "Log_Level";
	
	/**
	 * The name of the properties file for the LogManager.
	 */
	public static final String LOG_PROPERTIES_FILE = "logmanager.properties";

	/**
	 * The default windows location.
	 */
	public static final String DEFAULT_WINDOWS_LOG_DIR = "c:/logs";
	
	/**
	 * The default linux location.
	 */
	public static final String DEFAULT_LINUXS_LOG_DIR = "~/logs";
	
	/**
	 * The file name to log.
	 */
	public static final String LOG_FILE_NAME = "alarmactivitylog.log";
}
