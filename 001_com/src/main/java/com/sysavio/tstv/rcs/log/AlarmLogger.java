package com.sysavio.tstv.rcs.log;

import com.sysavio.tstv.rcs.model.Alarm;

/**
 * The interface AlarmLogger is used to log alarm into the database ALARM_ACTIVITYLOG table.
 * 
 */
public interface AlarmLogger {
	/**
	 * Log an alarm.
	 * 
	 * @param severity
	 *            The severity level of the alarm. One of {@link RCSConstants.Severity#SEVERITY_LOW
	 *            SEVERITY_LOW}, {@link RCSConstants.Severity#SEVERITY_MEDIUM SEVERITY_MEDIUM},
	 *            {@link RCSConstants.Severity#SEVERITY_HIGH SEVERITY_HIGH}, {@link RCSConstants.Severity#SEVERITY_CRITICAL SEVERITY_CRITICAL},
	 * @param component
	 *            CMPT: Component such as "RM"
	 * @param description
	 *            The alarm description. The implementation varies by log level, which is configured
	 *            for debugging. Function decleration:
	 *            &lt; name_of_service /&gt;:method:( arg1 ) arg1: Method argument(s)
	 * @param referenceId
	 *            REF_ID: Reference ID such as Recording ID. Must be non-zero.
	 * @param errorCodeValue
	 *            The value used to lookup the ERROR_CODE table for the error code entry.
	 * @param eventName
	 *            Event name. Use {@link Alarm#EventNameKey} for common event names.
	 * @param createBy
	 *            CREATE_BY: Computer name.
	 */
	public void alarm(int severity, String component, String description, int referenceId,
			int errorCodeValue, String eventName, String createBy);

	/**
	 * Log an alarm.
	 * 
	 * @param alarm the alarm
	 */
	public void alarm(Alarm alarm);
}
