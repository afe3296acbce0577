package com.sysavio.tstv.rcs.log.async;

import com.sysavio.tstv.rcs.log.ActivityLogger;
import com.sysavio.tstv.rcs.log.AlarmLogger;
import com.sysavio.tstv.rcs.log.Logger;
import com.sysavio.tstv.rcs.model.AlarmActivityLog;

import java.io.FileInputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Queue;

/**
 * <p><b>Summary: </b>This class is a Singleton class.  From within your application you get an 
 * instance of this class, and then can start using the loggers to log data.  If you want to have 
 * something written into the database as an activity, you would use the ActivityLogger.  If you 
 * want something written into the databsae as an alarm, you would use an AlarmLogger.
 * 
 * <p><b>Don't forget to call the dispose method!</b>
 * 
 * <pre>
 * LogManager manager = null;
 * Logger logger = null;
 * ActivityLogger activityLogger = null;
 * AlarmLogger alarmLogger = null;
 * 
 * //get the Log Manager
 * manager = LogManager.getInstance();
 * 
 * //get the Logger
 * logger = manager.getLogger();
 * 
 * //use the logger:
 * logger.log(Log.SEVERITY_DEBUG, "Alarm Activity Logger Test", "This is a test message", 0, Log.EventNameKey.SYSTEM, "LogManager");
 * logger.log(Log.SEVERITY_WARNING, "Alarm Activity Logger Test", "This is a test message", 0, Log.EventNameKey.SYSTEM, "LogManager");
 * 
 * //get an activity logger
 * activityLogger = manager.getActivityLogger();
 * 
 * //use the logger (log level settings are ignored):
 * activityLogger.logActivity(Log.SEVERITY_ERROR, "Alarm Activity Logger Test", "This is a test activity", 1234, Activity.EventNameKey.RECORDING, "LogManager");
 * 
 * //get an alarm logger
 * alarmLogger = manager.getAlarmLogger();
 * 
 * //use the logger (log level settings are ignored):
 * alarmLogger.alarm(1, "Alarm Activity Logger Test", "This is a test alarm", 0, 4, Alarm.EventNameKey.SYSTEM, "LogManager");
 * 
 * //dispose the manager
 * manager.dispose();
 * 
 * //Setting manager to null, handy for debugging to be sure you can't call it after disposing.
 * manager = null;
 * </pre>
 * 
 */
public class LogManager implements LogConstants {
	//ATTRIBUTES*****************************************************************
	/**
	 * The singleton.
	 */
	private static LogManager instance = null;

	/**
	 * The static mutex.
	 */
	private static Object mutex = new Object();
	
	/**
	 * The queue of logs to write.
	 */
	private Queue<AlarmActivityLog> queue = new ArrayDeque<AlarmActivityLog>();
	
	/**
	 * The queue external mutex.
	 */
	private Object queueMutex = new Object();
	
	/**
	 * The thread to write to the database.
	 */
	private Thread writerThread = null;

	/**
	 * The object to run the writer thread.
	 */
	private LogWriter writer = null;
	
	/**
	 * The logger handed out to callers.
	 */
	private LogReader reader = null;
	
	/**
	 * The file path to log.
	 */
	private String filePath = null;
	
	/**
	 * Start in a stopped state.
	 */
	private boolean running = false;

	//METHODS********************************************************************
	/**
	 * Default Private Constructor.
	 */
	private LogManager() {
		init();
	}
	
	/**
	 * The the initialization.
	 */
	private void init() {
		Properties props = new Properties();
		// WARNING (3) is the level used when the file cannot be read or has no Log_Level entry.
		String loglevel = Integer.toString(LOG_LEVEL_WARNING);
		//try to read properties
		try {
			// The file name is relative, so it is resolved against the process working directory.
			props.load(new FileInputStream(LOG_PROPERTIES_FILE));
			filePath = props.getProperty(PROPERTY_LOG_PATH);
			loglevel = props.getProperty(PROPERTY_LOG_LEVEL, loglevel);
		} catch (Throwable e) {
			//if we were unable to get the properties, try to get the path based on the OS,
			//else, set the default log level
			loglevel = Integer.toString(LOG_LEVEL_WARNING);
			if (System.getProperty("os.name").indexOf("indows")>=0) {
				filePath = DEFAULT_WINDOWS_LOG_DIR;
			} else {
				filePath = DEFAULT_LINUXS_LOG_DIR;
			}
		}
		
		reader = new LogReader(this);
		// A non-numeric Log_Level throws NumberFormatException out of the constructor and
		// getInstance; out-of-range numbers are clamped by setLogLevel.
		reader.setLogLevel(Integer.parseInt(loglevel));
		
		writer = new LogWriter(this);
		writerThread = new Thread(writer);
		
		//attempt to start the writing thread
		writerThread.start();
		
		// running becomes true only after the writer thread has started; callers can reach the
		// manager only once the constructor returns.
		running = true;
	}
	
	/**
	 * <b>Summary: </b>Get the instance of LogManager.
	 * @return LogManager instance
	 */
	public static  LogManager getInstance() {
		// Unlocked fast path; the lock only guards first construction so that a single LogManager
		// and writer thread are created.
		if (instance != null) {
			return instance;
		}
		//prepare to set instance, we won't need this afterwards
		synchronized (mutex) {
			if (instance == null) {
				 instance = new LogManager();
			}
		}
		return instance;
	}
	
	/**
	 * <b>Summary: </b>Get the reference to the underlying logger object.
	 * 
	 * @return LogReader
	 */
	private LogReader getReader() {
		// After dispose, getLogger, getActivityLogger and getAlarmLogger throw
		// IllegalStateException instead of returning null.
		if (!running) {
			throw new IllegalStateException("The LogManager is expected to stop running now.");
		}
		return reader;
	}
	
	/**
	 * Get the logger object. It is not advised that you call this in any loop. Rather get the logger
	 * once then use it. It is OK to get the logger in the dispose routine. After the
	 * LogManager.dispose is called the loggers will stop working.
	 * 
	 * @return the logger or null if not instantiated.
	 */
	public static Logger getLogger() {
		// The static getters never create the manager; they print a message and return null until
		// getInstance has been called.
		if (instance == null) {
			displayError();
			return null;
		}
		return instance.getReader();
	}
	
	/**
	 * Get the activity logger object. It is not advised that you call this in any loop. Rather get
	 * the logger once then use it. It is OK to get the logger in the dispose routine. After the
	 * LogManager.dispose is called the loggers will stop working.
	 * 
	 * @return the activity logger or null if not instantiated.
	 */
	public static ActivityLogger getActivityLogger() {
		if (instance == null) {
			displayError();
			return null;
		}
		return instance.getReader();
	}
	
	/**
	 * Get the alarm logger object. It is not advised that you call this in any loop. Rather get
	 * the logger once then use it. It is OK to get the logger in the dispose routine. After the
	 * LogManager.dispose is called the loggers will stop working.
	 * 
	 * @return the alarm logger or null if not instantiated.
	 */
	public static AlarmLogger getAlarmLogger() {
		if (instance == null) {
			displayError();
			return null;
		}
		return instance.getReader();
	}

	/**
	 * Get the log directories. 
	 * 
	 * @return the directory
	 */
	String getLogDir() {
		return filePath;
	}
	
	/**
	 * Add a log to the queue.
	 * 
	 * @param aactivityLog
	 *            write this log.
	 */
	void add(AlarmActivityLog aactivityLog) {
		// Loggers still held by callers after dispose throw here instead of queuing.
		if (!running) {
			throw new IllegalStateException("The LogManager is expected to stop running now.");
		}
		// queueMutex guards the ArrayDeque, which is not thread-safe, between caller threads and
		// the writer thread.
		synchronized (queueMutex) {
			queue.offer(aactivityLog);
		}
	}

	/**
	 * Poll the queue.
	 * 
	 * @return the log or null if the queue is empty.
	 */
	AlarmActivityLog poll() {
		synchronized (queueMutex) {
			return queue.poll();
		}
	}

	/**
	 * Poll all entries in the queue.
	 * 
	 * @return the logs.
	 */
	List<AlarmActivityLog> pollAll() {
		List<AlarmActivityLog> aactivityLogs = new ArrayList<AlarmActivityLog>();
		// Drains under a single lock in FIFO order; entries added meanwhile wait for the next
		// poll.
		synchronized (queueMutex) {
			AlarmActivityLog aactivityLog;
			while ((aactivityLog = queue.poll())!= null) {
				aactivityLogs.add(aactivityLog);
			}
		}
		return aactivityLogs;
	}
	
	/**
	 * Display the warning if the singleton is not initialized.
	 */
	private static void displayError() {
		System.out.println("LogManager not initialized. LogManager.getInstance() must be called at least once in the JVM before using the loggers.");
	}
	
	/**
	 * Dispose the resources.
	 */
	public void dispose() {
		// Only signals the writer; the final purge runs on the writer thread, so this returns
		// before the remaining entries are written. instance is kept, so getInstance returns this
		// same disposed manager.
		running = false;
		if (writer!=null) {
			writer.stop();
		}
		reader = null;
	}
	
	/**
	 * <p>Summary: Method to respond to writer being destroyed.
	 */
	void writerStopped() {
		//a dispose method is called by the writer that will remove
		//it's own resources in the dispose event.
		writer = null;
		// Called from LogWriter.dispose after its last purge.
		writerThread = null;
	}
	
	/**
	 * Set the log directory.
	 * 
	 * @param newDir the new log directory.
	 */
	public void setLogDirectory(String newDir) {
		// Null is ignored; the directory is only read when a failed database write falls back to
		// the file.
		if (newDir!=null) {
			filePath = newDir;
		}
	}
	
	/**
	 * {@inheritDoc}
	 * <ul>
	 * <li>LogManager prohibits cloning.
	 * </ul>
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException("Singleton Object!");
	}
}
