package com.sysavio.tstv.rcs.async;

import com.sysavio.tstv.rcs.helper.HibernateHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.ConfigSetting;
import com.sysavio.tstv.rcs.model.MaintenanceWindow;
import com.sysavio.tstv.rcs.quartzjob.AutoApproveExecutionJob;
import com.sysavio.tstv.rcs.quartzjob.EpgDataDownloadManager;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.ConfigSettingCache;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * The Class RCSMaintenanceWindowProcess.
 */
public class RCSMaintenanceWindowProcess extends Thread {
	
	/** The logger. */
	private static final Log logger = LogFactory.getLog(RCSMaintenanceWindowProcess.class);
	
	/** Flag to determine if a stop signal is received. */
	private boolean stop = false;
	
	/** Flag to determine if thread is running. */
	private boolean threadRunning = false;
		
	/**
	 * Stop thread.
	 */
	public void stopThread() {
		this.stop = true;
	}
	
	/**
	 * Checks if is thread running.
	 * 
	 * @return true if the thread is running else false.
	 */
	public boolean isThreadRunning() {
		return this.threadRunning;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		// Handles one window. If the start is still ahead, it waits through the EPG and lock
		// thresholds, switches to maintenance at the start, waits for the end, then goes back
		// online. If the start has passed, only the online path runs, and that acts only when the
		// cached state is already 2 (maintenance).
		try {
			if (this.stop) {
				return;
			}

			this.threadRunning = true;
			MaintenanceWindow window = getRCSMaintenanceWindow();
			Calendar startTime = window.getStartTime();
			boolean changedToMaintenance = false;
						
			// Set state to maintenance only if the start time of the window has not passed yet.
			Calendar currentTime = Calendar.getInstance();
			// The window's start is read once here, so later edits to it are not seen. The end
			// time is re-read while waiting.
			if (currentTime.before(startTime)) {
				
				if (this.stop) {
					return;
				}
			   // Acquire lock when start time of the window is expected to occur. Update state to maintenance.
				changedToMaintenance = updateRCSStateToMaintenance(startTime);
				
				if (this.stop) {
					return;
				}
				
				// Set state to online and write proper message to the db and log file if state was set to maintenance
				if (changedToMaintenance) {
					// Reached only when the state is 2, either set now or already set. Blocks
					// until the window's end time.
					updateRCSStateToOnline();
				}
				
				return;
			}
			else if (!this.stop) {
				// Start has passed. If RCS is still in maintenance, wait out the rest of the
				// window and go online; otherwise nothing happens.
				updateRCSStateToOnline();
			}
		}
		catch (Exception ex) {
			logger.fatal("Error in maintenace window", ex);
			// Writes the alarm in its own session and transaction. An exception thrown here leaves
			// run() after the finally block.
			handleException(ex);
		}
		finally {
			// Reset on every exit path, including the early returns on stop.
			this.threadRunning = false;
		}
	}
	
	/**
	 * Handle exception occurred in the thread.
	 * 
	 * @param ex the ex
	 */
	private void handleException(Exception ex) {
		Session hibernateSession = null;
		HibernateHelper helper = RCSHelperFactory.getHelperFactory().getHibernateHelper();
		try {
			hibernateSession = helper.openNewSession(RCSConstants.SYSTEM_USER);
			Transaction tx = hibernateSession.beginTransaction();
		
			getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(1702, RCSConstants.SeverityConstant.CRITICAL_SEVERITY.byteValue(),
					CommonUtils.getMessage("maintenanceWindow.unexpectedError", ex.getLocalizedMessage()), RCSConstants.EventNameKey.SYSTEM);
			tx.commit();
		}
		finally {
			helper.closeSession();
		}
	}
	
	/**
	 * Returns the existing Maintenance window.
	 * 
	 * @return the RCS maintenance window.
	 */
	private MaintenanceWindow getRCSMaintenanceWindow() {
		HibernateHelper helper = RCSHelperFactory.getHelperFactory().getHibernateHelper();
		MaintenanceWindow window = null;
				
		try {
		   helper.openNewSession(RCSConstants.SYSTEM_USER);
		   window = getHelperFactory().getMaintenanceWindowHelper().getRCSMaintenanceWindow();
		}
		finally {
			helper.closeSession();
		}
		
		return window; 
	}
	
	/**
	 * Resets RCS operational state to online when app is restarted.
	 */
	public void resetRCSOperationalState() {
	   // A stop during the wait leaves the stored state at 2. This puts it back to 1 and lifts EPG
	   // maintenance mode.
	   ConfigSetting setting = ConfigSettingCache.getConfigSettingCache().getSetting("rcsOperationalState");
	   if (Integer.parseInt(setting.getValue()) == 2) {
		   updateRCSStateToOnlineInDB();
		   EpgDataDownloadManager.getInstance().setMaintenaceMode(false);
	   }
	}
	
	/**
	 * Change the state of RCS to online. This method either goes to
	 * sleep until end of maintenance window or returns immediately depending upon
	 * the RCS operational state.
	 */
	private void updateRCSStateToOnline() throws InterruptedException {
		  
		  ConfigSetting setting = ConfigSettingCache.getConfigSettingCache().getSetting("rcsOperationalState");
		   // Cached value. updateRCSStateToMaintenanceInDB refreshes the cache after its commit.
		   if (Integer.parseInt(setting.getValue()) == 2) {
			   // Start or stop of the maintenance window is expected to set the state of EPG Download
			   // Note: since the ongoing job for EPG download is not interrupted then the scenario for a job running for longer than the time to
			   // go online with maintenance window is not considered.
			   EpgDataDownloadManager.getInstance().setMaintenaceMode(true);
			   while (!this.stop) {
					 // The window is re-read on each pass, so a changed end time takes effect
					 // within about 30 seconds.
					 MaintenanceWindow window = getRCSMaintenanceWindow();
					 
					 Calendar endTime = window.getEndTime();
					 Calendar currentTime = Calendar.getInstance();
					 
					 // Wait until the end time of the window is reached.
			  	     if(endTime.after(currentTime)) {
					    sleepForMilliSeconds(30000L);
					 }
					 else {
						break;
					 }
				}
				
			 // Update state to online
			if (!this.stop) {
				updateRCSStateToOnlineInDB();
				EpgDataDownloadManager.getInstance().setMaintenaceMode(false);
				// Auto-approve runs only after a completed return to online, never on stop.
				AutoApproveExecutionJob autoApproveExecution = new AutoApproveExecutionJob();
				autoApproveExecution.runAutoApproveRightRuleDuringStartup();
			}
		  }
	}
	
	/**
	 * Update the RCS state to maintenance and acquire recording related locks in order to disallow concurrent 
	 * operations on entities related to recordings or recording requests when maintenance window is in process.
	 * 
	 * @param startTime the start time
	 * 
	 * @return true, if RCS state changed to maintenance
	 */
	private boolean updateRCSStateToMaintenance(Calendar startTime) {
		// Example: start at 10:00, EPG threshold 30, right-rule threshold 10 (minutes). EPG
		// maintenance begins at 09:30, the lock is taken at 09:50, and the state becomes 2 at
		// about 09:59:59.5. Each sleep is measured from the current time, so if the EPG threshold
		// is the smaller one, the second sleep is skipped and locking follows the EPG switch at
		// once.
		Session hibernateSession = null;
		HibernateHelper helper = RCSHelperFactory.getHelperFactory().getHibernateHelper();
		long sleepTime;
		try {
		    	ConfigSetting setting = ConfigSettingCache.getConfigSettingCache().getSetting("rcsOperationalState");
			 //Do nothing in case the operational state is maintenance when the app is started.
			 if (Integer.parseInt(setting.getValue()) == 2) {
				//Set the state of Epg Download
				EpgDataDownloadManager.getInstance().setMaintenaceMode(true);
				// Already in maintenance: return true so run() goes on to wait for the window's
				// end.
				return true;
			 }
			 else if (Integer.parseInt(setting.getValue()) == 1) {
				//Set the state of Epg Download
				setEPGDownloadToMaintenance(startTime);
				// Start or stop of the maintenance window is expected to set the state of EPG Download
				// Note: since the ongoing job for EPG download is not interrupted then the scenario for a job running for longer than the time to
				// go offline with maintenance window is not considered. 
				int rightRuleThresholdTime = Integer.parseInt(ConfigReader.getConfigProperty("RIGHT_RULE_MAINTENANCE_WINDOW_THRESHOLD_TIME")); 
				sleepTime = startTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis() - (rightRuleThresholdTime * 60 * 1000);
				// If current time is less than the expected time of execution, then sleep until expected time of execution
				if (sleepTime > 0) {
					// Acquire lock when start time of the window is expected to occur.
				    if (!this.stop) {
				    	sleepForMilliSeconds(sleepTime);
				    }
				}
			   // Opened only on the state-1 path. It stays open through the last sleep so the lock
			   // and the state write share it.
			   hibernateSession = helper.openNewSession(RCSConstants.SYSTEM_USER);
			   // Acquire lock when start time of the window is expected to occur.
			   boolean lockAquired = acquireRecordingLock(startTime, hibernateSession);
			   
			   Calendar currentTime = Calendar.getInstance();
			   // If locks are acquired and current time is still less than the expected time of execution, then sleep until expected time of execution
				if (lockAquired && currentTime.before(startTime) && !this.stop) {
					// Update state to maintenance when start time of the window is expected to occur.
				    sleepTime = startTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis() - 500;
				    if (sleepTime > 0) {
		        		sleepForMilliSeconds(sleepTime);
		        	}
					boolean RCSStateChange = updateRCSStateToMaintenanceInDB(hibernateSession);
					// Switch refused, or the state was not 1: undo the EPG maintenance mode set
					// earlier.
					if (!RCSStateChange) {
						//Set the state of Epg Download
						EpgDataDownloadManager.getInstance().setMaintenaceMode(false);
					}
					return RCSStateChange;
				}
				else {
					//Set the state of Epg Download
					EpgDataDownloadManager.getInstance().setMaintenaceMode(false);
				}
			}
		}
		catch (Throwable t) {
			// If any exception occurs, set epg download state to online.
			EpgDataDownloadManager.getInstance().setMaintenaceMode(false);
		}
		finally {
		   helper.closeSession();
		}	
		// Any failure, including an unparsable threshold property, ends here with EPG mode
		// cleared. States other than 1 or 2 also return false, with EPG mode untouched.
		return false;
	}
	
	/**
	 * Set EPG Download to Maintenance.
	 * 
	 * @param startTime the start time
	 */
	private void setEPGDownloadToMaintenance(Calendar startTime) throws InterruptedException {
		// Start or stop of the maintenance window is expected to set the state of EPG Download
		// Note: since the ongoing job for EPG download is not interrupted then the scenario for a job running for longer than the time to
		// go offline with maintenance window is not considered. 
		int epgThresholdTime = Integer.parseInt(ConfigReader.getConfigProperty("EPG_MAINTENANCE_WINDOW_THRESHOLD_TIME")); 
		// Example: start in 45 minutes with threshold 30 gives a 15-minute sleep. A negative
		// result means the start is closer than the threshold, so the switch happens at once.
		long sleepTime = startTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis() - (epgThresholdTime * 60 * 1000);
		// If current time is less than the expected time of execution, then sleep until expected time of execution
		if (sleepTime > 0) {
		    if (!this.stop) {
		    	sleepForMilliSeconds(sleepTime);
		    }
		}
		//Set the state of Epg Download
		EpgDataDownloadManager.getInstance().setMaintenaceMode(true);
	}
	
	/**
	 * Acquire recording lock.
	 * 
	 * @param startTime the start time
	 * @param hibernateSession the hibernate session
	 * 
	 * @return true, if locks can be successfully acquired
	 */
	private boolean acquireRecordingLock(Calendar startTime, Session hibernateSession) throws InterruptedException {
		// Retries every 30 s until the lock is taken, the start time passes, or stop is set. A
		// start time already reached returns false without trying.
		boolean locksAquired = false; 
		while(!this.stop){
			try {
				Calendar currentTime = Calendar.getInstance();
				if (currentTime.before(startTime)) {
					getHelperFactory().getMaintenanceWindowHelper().acquireRecordablesRecordingsResourceLock();
					locksAquired = true;
				}
				break;
			}
			catch (Exception ex) {
				// Sleep for some time and then retry acquiring lock.
				logger.info("Error while updating recording lock. Retrying after 30 seconds");
				sleepForMilliSeconds(30000L);
			}
		}
		// Raise an alarm only if the lock could not be acquired and the thread was not stopped.
		if (!locksAquired) {
		   if (!this.stop){
			   // Uses the caller's session with its own transaction. No alarm when stopped.
			   Transaction tx = hibernateSession.beginTransaction();
			   getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(1701, RCSConstants.SeverityConstant.CRITICAL_SEVERITY.byteValue(),
				     CommonUtils.getMessage("maintenanceWindow.unableToAcquireRecordingLock"), RCSConstants.EventNameKey.SYSTEM);
			   tx.commit();
		    }
		}
		return locksAquired;
	}
	
	/**
	 * Sleep for milli seconds.
	 * 
	 * @param timeout the timeout
	 */
	private void sleepForMilliSeconds(long timeout) throws InterruptedException {
		// An interrupt is logged and swallowed, so the caller goes on as if the sleep had ended.
		// Thread.sleep clears the interrupt flag when it throws, so later sleeps still run.
		try {
			 if(!this.isInterrupted() && !this.stop){
				   Thread.sleep(timeout);
			 }
		}
		catch(InterruptedException e) {
			  logger.error("Thread is interrupted", e);
		}
	}
	
	/**
	 * Update RCS state to maintenance in db.
	 * 
	 * @param hibernateSession the hibernate session
	 * 
	 * @return true, if RCS state changed to maintenance
	 */
	private boolean updateRCSStateToMaintenanceInDB(Session hibernateSession) {
		String message;
		// Read through the config-setting helper rather than ConfigSettingCache.
		ConfigSetting setting = RCSHelperFactory.getHelperFactory().getConfigSettingHelper().getConfigSetting("rcsOperationalState");
		if (Integer.parseInt(setting.getValue()) == 1) {
			boolean stateChange = true;
			// A running EPG download blocks the switch: a critical alarm is logged and the state
			// stays 1.
			if (EpgDataDownloadManager.getInstance().isJobRunning()) {
				Transaction tx = hibernateSession.beginTransaction();
				message = CommonUtils.getMessage("rcs.error.operationalState.epgInProgress");
				getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(1703, RCSConstants.SeverityConstant.CRITICAL_SEVERITY.byteValue(),
						message, RCSConstants.EventNameKey.SYSTEM);
			    logger.fatal(message);
			    tx.commit();
			    stateChange = false;
			}
			else {
				Transaction tx = hibernateSession.beginTransaction();
			    setting.setValue(Integer.toString(2));
			    hibernateSession.save(setting);
			    getHelperFactory().getAlarmActivityLogHelper().addActivityLog(CommonUtils.getMessage("maintenanceWindow.started"), RCSConstants.EventNameKey.SYSTEM);
			    tx.commit();
			}
			// Reload after commit and replace the cache entry, so readers of ConfigSettingCache
			// see the new value.
			setting = RCSHelperFactory.getHelperFactory().getConfigSettingHelper().getConfigSetting("rcsOperationalState");
			ConfigSettingCache.getConfigSettingCache().getSettingMap().put("rcsOperationalState", setting);
			return stateChange;
		}
		// Not 1: true only if RCS is already in maintenance.
		return Integer.parseInt(setting.getValue()) == 2;
	}
	
	/**
	 * Update RCS state to online in db.
	 */
	private void updateRCSStateToOnlineInDB() {
		Session hibernateSession = null;
	    HibernateHelper helper = RCSHelperFactory.getHelperFactory().getHibernateHelper();
	    try {
	       hibernateSession = helper.openNewSession(RCSConstants.SYSTEM_USER);
	       ConfigSetting setting = RCSHelperFactory.getHelperFactory().getConfigSettingHelper().getConfigSetting("rcsOperationalState");
	       // Only 2 is changed to 1, so calling this while online writes nothing.
	       if (Integer.parseInt(setting.getValue()) == 2) {
		        Transaction tx = hibernateSession.beginTransaction();
		        setting.setValue(Integer.toString(1));
		        hibernateSession.save(setting);
		        getHelperFactory().getAlarmActivityLogHelper().addActivityLog(CommonUtils.getMessage("maintenanceWindow.ended"), RCSConstants.EventNameKey.SYSTEM);
		        tx.commit();
		        setting = RCSHelperFactory.getHelperFactory().getConfigSettingHelper().getConfigSetting("rcsOperationalState");
			    ConfigSettingCache.getConfigSettingCache().getSettingMap().put("rcsOperationalState", setting);
			}
	    }
	    finally {
	       helper.closeSession(hibernateSession);
	    }
	}
	
	/**
	 * Returns RCS helper factory instance.
	 * 
	 * @return the helper factory
	 */
	private RCSHelperFactory getHelperFactory() {
		return RCSHelperFactory.getHelperFactory();
	}
}
