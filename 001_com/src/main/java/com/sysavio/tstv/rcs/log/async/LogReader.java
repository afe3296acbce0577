package com.sysavio.tstv.rcs.log.async;

import com.sysavio.tstv.rcs.log.ActivityLogger;
import com.sysavio.tstv.rcs.log.AlarmLogger;
import com.sysavio.tstv.rcs.log.Logger;
import com.sysavio.tstv.rcs.model.Activity;
import com.sysavio.tstv.rcs.model.Alarm;
import com.sysavio.tstv.rcs.model.AlarmActivityLog;
import com.sysavio.tstv.rcs.model.Log;

/**
 * Main class external users use to add log entries to the database.
 * 
 */
class LogReader implements Logger, ActivityLogger, AlarmLogger {

	/** The reference to the manager. */
	private LogManager manager = null;
	
	/**
	 * The level of severity. Anything lower than this level of severity is ignored.
	 */
	private int logLevel = LogConstants.LOG_LEVEL_TRACE;

	/**
	 * Constructor.
	 * 
	 * @param manager
	 *            the reference to set
	 */
	LogReader(LogManager manager) {
		// Every logger handed out shares this manager's queue.
		this.manager = manager;
	}

	/* (non-Javadoc)
	 * @see com.sysavio.tstv.rcs.log.AlarmLogger#alarm(com.sysavio.tstv.rcs.model.Alarm)
	 */
	public void alarm(Alarm alarm) {
		// Alarms and activities skip the log-level check and are always queued.
		manager.add(alarm);
	}

	/**
	 * Write the activity entry to the output.
	 * 
	 * @param activityLog
	 *            write this to the output
	 */
	private void writeActivityLog(AlarmActivityLog activityLog) {
		manager.add(activityLog);
	}
	
	/* (non-Javadoc)
	 * @see com.sysavio.tstv.rcs.log.Logger#debug(java.lang.String, java.lang.String, int, java.lang.String, java.lang.String)
	 */
	public void  debug(String component, String description, int referenceId, String eventName, String createBy) {
		// The wrappers check the level before building a Log, and log(int, ...) checks it again.
		if (logLevel <= LogConstants.LOG_LEVEL_DEBUG) {
			log(LogConstants.LOG_LEVEL_DEBUG, component, description, referenceId, eventName, createBy);
		}
	}

	/* (non-Javadoc)
	 * @see com.sysavio.tstv.rcs.log.Logger#error(java.lang.String, java.lang.String, int, int, java.lang.String, java.lang.String)
	 */
	public void error(String component, String description, int referenceId,
			int errorCodeValue, String eventName, String createBy) {
		if (logLevel <= LogConstants.LOG_LEVEL_ERROR) {
			log(LogConstants.LOG_LEVEL_ERROR, component, description, referenceId, eventName, createBy);
		}
	}

	/* (non-Javadoc)
	 * @see com.sysavio.tstv.rcs.log.Logger#fatal(java.lang.String, java.lang.String, int, int, java.lang.String, java.lang.String)
	 */
	public void  fatal(String component, String description, int referenceId,
			int errorCodeValue, String eventName, String createBy) {
		// No check is needed here: setLogLevel caps the level at FATAL (5), so a fatal entry
		// always passes the check in log.
		log(LogConstants.LOG_LEVEL_FATAL, component, description, referenceId, eventName, createBy);
	}

	/* (non-Javadoc)
	 * @see com.sysavio.tstv.rcs.log.Logger#log(int, java.lang.String, java.lang.String, int, java.lang.String, java.lang.String)
	 */
	public void  log(int severity, String component, String description, int referenceId,
			String eventName, String createBy) {
		// An entry passes when severity >= logLevel. For example, at level 3 (WARNING) severity 2
		// is dropped while 3 and 5 are queued.
		if (logLevel <= severity) {
			log(new Log(severity, component, description, referenceId, eventName, createBy));
		}
	}
	
	/* (non-Javadoc)
	 * @see com.sysavio.tstv.rcs.log.Logger#log(com.sysavio.tstv.rcs.model.Log)
	 */
	public void log(Log log) {
		if (logLevel <= log.getSeverity()) {
			writeActivityLog(log);			
		}
	}
	
	/**
	 * Helper method for the appender
	 * @param log the log to record regardless of the set log level. This method is only intended to be used
	 * by the appender, where the appender has it's own log levels.
	 */
	void forceLog(Log log) {
		// No level check; this is used by LogAppender, which applies Log4J's own levels instead.
		writeActivityLog(log);			
	}

	/* (non-Javadoc)
	 * @see com.sysavio.tstv.rcs.log.Logger#trace(java.lang.String, java.lang.String, int, java.lang.String, java.lang.String)
	 */
	public void  trace(String component, String description, int referenceId, String eventName, String createBy) {
		if (logLevel <= LogConstants.LOG_LEVEL_TRACE) {
			log(LogConstants.LOG_LEVEL_TRACE, component, description, referenceId, eventName, createBy);
		}
	}

	/* (non-Javadoc)
	 * @see com.sysavio.tstv.rcs.log.Logger#warn(java.lang.String, java.lang.String, int, java.lang.String, java.lang.String)
	 */
	public void  warn(String component, String description, int referenceId, String eventName,
			String createBy) {
		if (logLevel <= LogConstants.LOG_LEVEL_WARNING) {
			log(LogConstants.LOG_LEVEL_WARNING, component, description, referenceId, eventName, createBy);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.sysavio.tstv.rcs.log.ActivityLogger#logActivity(int, java.lang.String, java.lang.String, int, java.lang.String, java.lang.String)
	 */
	public void  logActivity(int severity, String component, String description, int referenceId,
			String eventName, String createBy) {
		logActivity(new Activity(severity, component, description, referenceId, eventName, createBy));
	}
	
	/* (non-Javadoc)
	 * @see com.sysavio.tstv.rcs.log.ActivityLogger#logActivity(com.sysavio.tstv.rcs.model.Activity)
	 */
	public void logActivity(Activity activity) {
		writeActivityLog(activity);
	}
	
	/* (non-Javadoc)
	 * @see com.sysavio.tstv.rcs.log.AlarmLogger#alarm(int, java.lang.String, java.lang.String, int, int, java.lang.String, java.lang.String)
	 */
	public void  alarm(int severity, String component, String description, int referenceId, int errorCodeValue, String eventName,
			String createBy) {
		alarm(new Alarm(severity, component, description, referenceId, errorCodeValue, eventName, createBy));
	}

	/**
	 * {@inheritDoc}
	 * <ul>
	 * <li>LogReader prohibits cloning.
	 * </ul>
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException("Singleton object!");
	}

	/* (non-Javadoc)
	 * @see com.sysavio.tstv.rcs.log.Logger#getLogLevel()
	 */
	public int getLogLevel() {
		return logLevel;
	}

	/* (non-Javadoc)
	 * @see com.sysavio.tstv.rcs.log.Logger#setLogLevel(int)
	 */
	public void setLogLevel(int newLevel) {
		//don't forget about the top and bottom ends!
		if (newLevel<0) {
			// Clamps the level to 0..5, so -1 becomes 0 and 9 becomes 5.
			newLevel = 0;
		}
		if (newLevel>LogConstants.LOG_LEVEL_FATAL) {
			newLevel = LogConstants.LOG_LEVEL_FATAL;
		}
		logLevel = newLevel;
	}
}
