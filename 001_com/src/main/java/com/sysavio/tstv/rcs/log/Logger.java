package com.sysavio.tstv.rcs.log;

import com.sysavio.tstv.rcs.model.Log;

/**
 * The interface Logger is used to log database entries into the ALARM_ACTIVITYLOG table, including
 * using the alarm and activity logging methods.
 * 
 */
public interface Logger {
	/**
	 * Low-level logging method to enqueue the appropriate data fields for writing an
	 * ALARM_ACTIVITYLOG entry to the database. Use only for simple logging.
	 * 
	 * @param severity
	 *            The severity level of the log entry. One of {@link Log#SEVERITY_TRACE
	 *            SEVERITY_TRACE}, {@link Log#SEVERITY_DEBUG SEVERITY_DEBUG}, {@link Log#SEVERITY_INFO SEVERITY_INFO},
	 *            {@link Log#SEVERITY_WARNING SEVERITY_WARNING}, {@link Log#SEVERITY_ERROR SEVERITY_ERROR} or {@link Log#SEVERITY_FATAL SEVERITY_FATAL}.
	 * @param component
	 *            The component CMPT such as "RM".
	 * @param description
	 *            The configurable log description, which varies by log level.
	 * @param referenceId
	 *            Reference Id such as Recording ID. Must be non-zero.
	 * @param eventName
	 *            Event name. Use {@link Log#EventNameKey} for common event name
	 * @param createBy
	 *            The value for CREATE_BY, computer name.
	 */
	public void log(int severity, String component, String description, int referenceId,
			String eventName, String createBy);

	/**
	 * Trace logging method to enqueue the appropriate data fields for writing a
	 * ALARM_ACTIVITYLOG entry to the database using the trace severity.
	 * 
	 * @param component
	 *            The component CMPT such as "RM".
	 * @param description
	 *            The configurable log description, which varies by log level.
	 * @param referenceId
	 *            Reference Id such as Recording ID. Must be non-zero.
	 * @param eventName
	 *            Event name. Use {@link Log#EventNameKey} for common event name
	 * @param createBy
	 *            The value for CREATE_BY, computer name.
	 */
	public void trace(String component, String description, int referenceId, String eventName,
			String createBy);

	/**
	 * Debug logging method to enqueue the appropriate data fields for writing a
	 * ALARM_ACTIVITYLOG entry to the database using the debug severity.
	 * 
	 * @param component
	 *            The component CMPT such as "RM".
	 * @param description
	 *            The configurable log description, which varies by log level.
	 * @param referenceId
	 *            Reference Id such as Recording ID. Must be non-zero.
	 * @param createBy
	 *            The value for CREATE_BY, computer name.
	 * @param eventName
	 *            Event name. Use {@link Log#EventNameKey} for common event name
	 */
	public void debug(String component, String description, int referenceId, String eventName,
			String createBy);

	/**
	 * Warning logging method to enqueue the appropriate data fields for writing a
	 * ALARM_ACTIVITYLOG entry to the database using the warning severity.
	 * 
	 * @param component
	 *            The component CMPT such as "RM".
	 * @param description
	 *            The configurable log description, which varies by log level.
	 * @param referenceId
	 *            Reference Id such as Recording ID. Must be non-zero.
	 * @param eventName
	 *            Event name. Use {@link Log#EventNameKey} for common event name
	 * @param createBy
	 *            The value for CREATE_BY, computer name.
	 */
	public void warn(String component, String description, int referenceId, String eventName,
			String createBy);

	/**
	 * Error logging method to enqueue the appropriate data fields for writing a
	 * ALARM_ACTIVITYLOG entry to the database using the error severity.
	 * 
	 * @param component
	 *            The component CMPT such as "RM".
	 * @param description
	 *            The configurable log description, which varies by log level.
	 * @param referenceId
	 *            Reference Id such as Recording ID. Must be non-zero.
	 * @param errorCodeValue
	 *            ERROR_CODE value for the error code entry in the ERROR_CODE table.
	 * @param eventName
	 *            Event name. Use {@link Log#EventNameKey} for common event name
	 * @param createBy
	 *            The value for CREATE_BY, computer name.
	 */
	public void error(String component, String description, int referenceId, int errorCodeValue,
			String eventName, String createBy);

	/**
	 * Fatal logging method to enqueue the appropriate data fields for writing a
	 * ALARM_ACTIVITYLOG entry to the database using the fatal severity.
	 * 
	 * @param component
	 *            The component CMPT such as "RM".
	 * @param description
	 *            The configurable log description, which varies by log level.
	 * @param referenceId
	 *            Reference Id such as Recording ID. Must be non-zero.
	 * @param errorCodeValue
	 *            Value for the error code entry in the ERROR_CODE table.
	 * @param eventName
	 *            Event name. Use {@link Log#EventNameKey} for common event name
	 * @param createBy
	 *            The value for CREATE_BY, computer name.
	 */
	public void fatal(String component, String description, int referenceId, int errorCodeValue,
			String eventName, String createBy);

	/**
	 * Low-level logging method to enqueue the appropriate data fields for writing an
	 * ALARM_ACTIVITYLOG entry to the database.
	 * 
	 * @param log Log to write to database.
	 * */
	public void log(Log log);
	
	/**
	 * Get the current log level. Logs with lower severity than this will be ignored
	 * @return log level
	 */
	public int getLogLevel();
	
	/**
	 * Set the current log level. Logs with lower severity than this will be ignored
	 * @param newLevel new log level
	 */
	public void setLogLevel(int newLevel);
}
