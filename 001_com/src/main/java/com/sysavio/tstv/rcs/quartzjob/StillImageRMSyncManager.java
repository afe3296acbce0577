package com.sysavio.tstv.rcs.quartzjob;

import com.sysavio.tstv.rcs.listener.ConfigReader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;

/**
 * Schedules the Still Image RM Sync job.
 */
public class StillImageRMSyncManager {

	/**
	 * The Log class for this application.
	 */
	private static final Log logger = LogFactory.getLog(StillImageRMSyncManager.class);
	
	/**
	 * The Job Name.
	 */
	private static final String JOB_NAME = "StillImageRmSyncManager";
	
	/**
	 * The Quartz Scheduler. 
	 */
	private Scheduler sched;
	
	/**
	 * Scheduled Job detail.
	 */
	private JobDetail jobDetail;
	
	/**
	 * Value of whether job detail scheduled.
	 */
	private boolean jobDetailScheduled = false;

	/**
	 * Value of whether Still Image RM Sync job running.
	 */
	private boolean jobRunning = false;
	
	/**
	 * The instance of this singleton class.
	 */
	private static StillImageRMSyncManager instance = new StillImageRMSyncManager();

	/**
	 * The StillImageRMSyncManager constructor.
	 */
	private StillImageRMSyncManager() {
		// JOB_NAME names both this JobDetail and its trigger.
		this.jobDetail = new JobDetail(JOB_NAME, null, StillImageRmSyncJob.class);
	}

	/**
	 * Returns the instance of the singleton class.
	 * @return instance of StillImageRMSyncManager
	 */
	public static StillImageRMSyncManager getInstance() {
		return instance;
	}

	/**
	 * @return jobRunning
	 */
	public boolean isJobRunning() {
		return jobRunning;
	}

	/**
	 * @param jobRunning running of job
	 */
	public void setJobRunning(final boolean jobRunning) {
		this.jobRunning = jobRunning;
	}

	/**
	 * Creates the scheduler, schedules the job and starts the scheduler.
	 */
	public void init() {

		//Create an instance of the scheduler
		try {
			// A failure leaves sched null, and init() then schedules nothing.
			this.sched = AbstractRCSJob.getSchedulerFactory().getScheduler();
		} catch (SchedulerException e) {
			logger.fatal("Quartz Scheduler could not be created", e);
		}
		
		if (null != this.sched) {
			
			final String cronExpression = ConfigReader.getConfigProperty("STILL_IMAGE_RM_SYNC_CRON_EXPRESSION");
			
			// Trimmed and parsed as integers; a missing or non-numeric value throws out of init(),
			// since only SchedulerException is caught.
			final int sleepTime = Integer.parseInt(
					ConfigReader.getConfigProperty("STILL_IMAGE_RM_SYNC_JOB_SLEEP_TIME_IN_MINUTES").trim());
			
			final int thresholdTime = Integer.parseInt(
					ConfigReader.getConfigProperty("STILL_IMAGE_RM_SYNC_THRESHOLD_TIME").trim());
			

			// run always is not configurable for this job, so default the value to false
			final boolean runAlways = false;
			
			final StillImageRMSyncConfig conf = new StillImageRMSyncConfig();
			
			conf.setSleepTime(sleepTime);
			conf.setThresholdTime(thresholdTime);
			conf.setRunAlways(runAlways);

			try {
				// A false result from add is not checked; the scheduler still starts.
				add(cronExpression, conf);
				this.sched.start();
			} catch (SchedulerException e) {
				logger.fatal("EPG Quartz scheduler could not be started", e);
			}
		}
	}

	/**
	 * Schedules a job for the passed in StillImageRMSyncConfig data.
	 * @param cronExpression The cron expression
	 * @param config The Still image rm sync configuration
	 * @return true if a job was successfully scheduled
	 */
	public synchronized boolean add(final String cronExpression, final StillImageRMSyncConfig config) {
		if (null != this.sched) {
			try {
				final Trigger trigger = createTrigger(cronExpression, config);
				
				if (null == trigger) {
					return false;
				}
				
				// The first trigger stores the JobDetail; later ones only point at it by name. The
				// trigger name is fixed to JOB_NAME, so another add() fails and returns false.
				if (!this.jobDetailScheduled) {
					this.sched.scheduleJob(this.jobDetail, trigger);
					this.jobDetailScheduled = true;
				} else {
					trigger.setJobName(this.jobDetail.getName());
					this.sched.scheduleJob(trigger);
				}
				
				return	true;
			} catch (SchedulerException e) {
				logger.error("Cannot schedule the job for Still Image RM Sync execution", e);
				return	false;
			}
		}
		
		logger.error("Scheduler is not created. "
				+ "Cannot schedule the job for Still Image RM Sync execution.");

		return false;
	}


	/**
	 * Method to create the trigger for the job.
	 * @param cronExpression The cron expression
	 * @param config The Still image rm sync configuration
	 * @return Trigger
	 */
	private Trigger createTrigger(final String cronExpression, final StillImageRMSyncConfig config) {
		Trigger	trigger = null;

		try {
			// An invalid cron expression throws here; the null trigger makes add() return false.
			trigger	= new CronTrigger(JOB_NAME, Scheduler.DEFAULT_GROUP, cronExpression);
			// The config travels with the trigger under this key.
			trigger.getJobDataMap().put("StillImageRmSyncExecutor", config);
		} catch (Exception ex) {
			logger.error("Could not create trigger for Still Image RM Sync execution", ex);
		}

		return trigger;
	}
}
