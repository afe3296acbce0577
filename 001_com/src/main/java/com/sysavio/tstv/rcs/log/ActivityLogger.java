package com.sysavio.tstv.rcs.log;

import com.sysavio.tstv.rcs.model.Activity;

/**
 * The interface ActivityLogger is used to log activities.
 * 
 */
public interface ActivityLogger {
	/**
	 * Log an activity.
	 * 
	 * @param severity
	 *            The severity of the activity. One of {@link RCSConstants.Severity#SEVERITY_LOW
	 *            SEVERITY_LOW}, {@link RCSConstants.Severity#SEVERITY_MEDIUM SEVERITY_MEDIUM},
	 *            {@link RCSConstants.Severity#SEVERITY_HIGH SEVERITY_HIGH}, {@link RCSConstants.Severity#SEVERITY_CRITICAL SEVERITY_CRITICAL}
	 * @param component
	 *            CMPT: Component such as "RM"
	 * @param description
	 *            The implementation varies by log level,
	 *            which is configured for debugging. Function declaration:
	 *            &lt; name_of_service /&gt;:method:( arg1 ) arg1: Method argument(s)
	 * @param referenceId
	 *            REF_ID: Reference ID such as Recording ID. Must be non-zero.
	 * @param eventName
	 *            Event name. Use {#link Activity#EventNameKey} for common event name
	 * @param createBy
	 *            CREATE_BY: Computer name.
	 */
	public void logActivity(int severity, String component, String description, int referenceId,
			String eventName, String createBy);
	
	/**
	 * Log an activity.
	 * 
	 * @param activity Activity
	 */
	public void logActivity(Activity activity);
}
