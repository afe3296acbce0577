package com.sysavio.tstv.rcs.log.async;

import com.sysavio.tstv.rcs.model.AlarmActivityLog;
import com.sysavio.tstv.rcs.recqueue.RecReqQueueSystemUtils;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.DBUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Calendar;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.NoInitialContextException;
import javax.sql.DataSource;

/**
 * This class handles all the writing of the data to the database. If the
 * database connection fails, the data is written to a log file.
 * 
 */
class LogWriter implements Runnable {
	/** The reference to the manager. */
	private LogManager manager = null;
	
	/**
	 * Control whether to continue running or time to shut down.
	 */
	private boolean running = false;

	/**
	 * The data source.
	 */
	private DataSource datasource = null;
	
	/**
	 * Constructor.
	 * 
	 * @param manager
	 *            the reference to set
	 */
	LogWriter(LogManager manager) {
		this.manager = manager;
	}

	/**
	 * The main method.
	 */
	public void run() {
		// The loop runs until stop clears running; leaving it by any path still ends in dispose.
		running = true;
		Thread.yield();
		int sleepmultiplier = 1;
		//******BEGIN MAIN LOOP******
		while (running) {
			try {
				// Wakes every second because sleepmultiplier stays 1; an interrupt ends the loop
				// but still runs the final purge.
				Thread.sleep(sleepmultiplier * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
			// Repeats until a poll finds nothing, so a burst is written in several batches before
			// the next sleep.
			while (purgeDataJNDI() != 0) {
				//purge the data while the purge yielded something to purge.
			}
		}
		//If the thread is stopping/should be stopping, purge all the remaining data.
		dispose();
	}

	/**
	 * Write all queued logs to the database. If the connection fails, the data is written to a file.
	 * This is a JNDI format method.
	 * 
	 * @return the number of logs taken from the queue
	 */
	private int purgeDataJNDI() {
		//take all queued logs
		List<AlarmActivityLog> aactivityLogs = manager.pollAll();
		int retVal = aactivityLogs.size();
		
		// An empty queue returns 0 without opening a connection.
		if (retVal==0) {
			//if no further logs, go back one level!
			return retVal;
		}

		Connection conn = null;
		PreparedStatement stmtSeq = null;
		ResultSet rsSeq = null;
		PreparedStatement stmt = null;
		String sql = null;
		try {
			
			
			// Any failure from here on, including a missing connection, triggers a rollback and
			// writes the whole batch to the file.
			conn = createConnection();
			if (conn == null) {
				throw new Exception("Could not get connection!");
			}
			//******BEGIN TRANSACTION******
			conn.setAutoCommit(false);
			
			sql = "SELECT ALARM_ACTIVITYLOG_SEQ.NEXTVAL FROM DUAL";
			stmtSeq = conn.prepareStatement(sql);
			
			// Both timestamps are formatted once while building the SQL, so every row in the batch
			// gets the purge time rather than the time it was logged. The mask 'mm-dd-yyyy
			// hh24:mi:ss tzr' must match what CommonUtils produces.
			sql="INSERT INTO ALARM_ACTIVITYLOG (ID, TYPE, SEVERITY, COMPONENT, DESCRIPTION, " +
					"CREATED_BY, CREATE_DATE, UPDATED_BY, UPDATE_DATE, EVENT_NAME, ERROR_CODE) " +
					"VALUES (?, ?, ?, ?, ?, ?, to_timestamp_tz('"+CommonUtils.formatCalendarDateTimeWithTimeZone(java.util.Calendar.getInstance(), java.util.Calendar.getInstance().getTimeZone())+"' , 'mm-dd-yyyy hh24:mi:ss tzr'), " +
					"?, to_timestamp_tz('"+CommonUtils.formatCalendarDateTimeWithTimeZone(java.util.Calendar.getInstance(), java.util.Calendar.getInstance().getTimeZone())+"' , 'mm-dd-yyyy hh24:mi:ss tzr'), " +
					"?, ?)";
			stmt = conn.prepareStatement(sql);
			
			int nextId;
			int counter = 0;
		
			//******LOOP THROUGH PURGEDATA******
			for (AlarmActivityLog aactivityLog:aactivityLogs) {
				//******PROCESS DATA******
				if (aactivityLog==null) {
					// Null entries are skipped and do not count toward the commit interval.
					continue;
				}
				
				//setting up ID
				counter++;
				// Each row takes its ID from a separate sequence query.
				rsSeq = stmtSeq.executeQuery();
				rsSeq.next();
				nextId = rsSeq.getInt(1);
				rsSeq.close();
				stmt.setInt(1, nextId);	
				stmt.setInt(2, aactivityLog.getType().byteValue());
				stmt.setInt(3, aactivityLog.getSeverity().byteValue() );
				
				stmt.setString(4, aactivityLog.getComponent());
				// Descriptions of 1024 characters or more are cut to the first 1023; null passes
				// through.
				stmt.setString(5, aactivityLog.getDescription()==null || aactivityLog.getDescription().length()<1024?aactivityLog.getDescription():
						aactivityLog.getDescription().substring(0, 1023));
				stmt.setString(6, aactivityLog.getCreatedBy());
				stmt.setString(7, aactivityLog.getUpdatedBy());
				stmt.setString(8, aactivityLog.getEventName());
				if (aactivityLog.getErrorCode()!=null){
					stmt.setInt(9, aactivityLog.getErrorCode().getErrorCode());	 
				} else {
					stmt.setNull(9, Types.INTEGER);
				}
				stmt.execute();
			
				// Commits every 1000 rows to keep transactions bounded; the final commit covers
				// the remainder.
				if (counter>=1000){
					//******COMMIT TRANSACTION******
					conn.commit();
					counter = 0;
				}
			}
			conn.commit();
		} catch (Throwable e) {
			e.printStackTrace();
			//******ROLLBACK TRANSACTION******
			if (conn != null) {
				try {
					conn.rollback();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
			writeToFile(aactivityLogs);
		} finally {
			//******CLEANUP OPERATION******
			DBUtils.close(rsSeq, stmtSeq);
			DBUtils.close(stmt);
			DBUtils.close(conn);
			stmtSeq = null;
			rsSeq = null;
			stmt = null;
			conn = null;
		}
		aactivityLogs.clear();
		return retVal;
	}

	/**
	 * Create a connection, or return null.
	 * 
	 * @return a connection
	 * @throws NamingException
	 * @throws SQLException 
	 */
	private Connection createConnection()
			throws NamingException, SQLException {
		//attempt to get a connection
		try {
			if (datasource == null) {
		   		Context context = new InitialContext();
				// The looked-up DataSource is cached until dispose.
				datasource = (DataSource) context.lookup("java:comp/env/jdbc/RcsDB");
			}
			// NoInitialContextException means there is no JNDI environment, so a direct connection
			// is used instead. Other naming errors propagate and send the batch to the file.
			return datasource.getConnection();
		} catch (NoInitialContextException e) {
			//no JNDI context available, fall back to a direct connection
			return RecReqQueueSystemUtils.getConnection();
		}		
	}

	/**
	 * Append the logs to the log file, or print them to the console if that fails.
	 * 
	 * @param aactivityLogs
	 *            get the logs from here.
	 */
	private void writeToFile(List<AlarmActivityLog> aactivityLogs) {
		String dir = manager.getLogDir();
		File d = new File(dir);
		if (!d.exists()) {
			d.mkdirs();
		}
		
		if (aactivityLogs.size()>0) {
			//alarm activity logs are not empty, since they will be written to the output
			File activityFile = null;
			FileOutputStream activityFos = null;
			try {
				activityFile = new File(dir + System.getProperty("file.separator")
						+ LogConstants.LOG_FILE_NAME);
				// Opened in append mode so earlier entries are kept; each entry is its toString in
				// the platform charset, followed by the platform line separator.
				activityFos = new FileOutputStream(activityFile, true);
				
				for (AlarmActivityLog aactivityLog:aactivityLogs) {
					activityFos.write(aactivityLog.toString().getBytes());
					activityFos.write(System.getProperty("line.separator").getBytes());
				} 
			} catch (Throwable e) {
				e.printStackTrace();
				// On any file error the whole batch goes to standard output, including lines
				// already written to the file.
				for (AlarmActivityLog aactivityLog:aactivityLogs) {
					System.out.println(aactivityLog.toString());
				}
			} finally {
				if (activityFos!=null) {
					try {
						activityFos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				activityFos=null;
				activityFile = null;
			}
		} 
	}

	/**
	 * Stop the writer.
	 */
	public void stop(){
		//After shutting this down, use the the shutdown method to empty existing
		//entries.
		running = false;		
	}

	/**
	 * Stop, then remove resources.
	 */
	public void dispose() {
		// The final purge runs here, and the manager reference is cleared last because both
		// purgeDataJNDI and writerStopped need it.
		stop();
		//empty entries one last time
		purgeDataJNDI();
		//remove referenced resources
		datasource = null;
		//trigger the manager to remove referenced resources
		manager.writerStopped();
		//remove my manager reference last.
		manager = null;
	}
	
	/**
	 * {@inheritDoc}
	 * <ul>
	 * <li>LogWriter prohibits cloning.
	 * </ul>
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException("Singleton object!");
	}
}
