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
 * Schedules the Auto Approve Execution job.
 */
public class AutoApproveExecutionManager {

	/**
	 * The Log class for this application.
	 */
	private static final Log logger = LogFactory.getLog(AutoApproveExecutionManager.class);
	
	/**
	 * The Job Name.
	 */
	private static final String JOB_NAME = "AutoApproveManager";
	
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
	 * Value of whether auto approve execution job running.
	 */
	private boolean jobRunning = false;
	
	/**
	 * The instance of this singleton class.
	 */
	private static AutoApproveExecutionManager instance = new AutoApproveExecutionManager();

	/**
	 * The AutoApproveExecutionManager constructor.
	 */
	private AutoApproveExecutionManager() {
		// One JobDetail per manager; a null group puts it in Quartz's default group.
		this.jobDetail = new JobDetail(JOB_NAME, null, AutoApproveExecutionJob.class);
	}

	/**
	 * Returns the instance of the singleton class.
	 * @return instance of AutoApproveExecutionManager
	 */
	public static AutoApproveExecutionManager getInstance() {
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
			// If this fails, sched stays null and init() schedules nothing.
			this.sched = AbstractRCSJob.getSchedulerFactory().getScheduler();
		} catch (SchedulerException e) {
			logger.fatal("Quartz Scheduler could not be created", e);
		}
		
		if (null != this.sched) {
			
			final String cronExpression = ConfigReader.getConfigProperty("AUTO_APPROVE_CRON_EXPRESSION");
			
			// Each property is trimmed and parsed. A missing or non-numeric value throws out of
			// init() before anything is scheduled, since only SchedulerException is caught.
			final int sleepTime = Integer.parseInt(
					ConfigReader.getConfigProperty("AUTO_APPROVE_JOB_SLEEP_TIME_IN_MINUTES").trim());
			
			final int thresholdTime = Integer.parseInt(
					ConfigReader.getConfigProperty("AUTO_APPROVE_THRESHOLD_TIME").trim());
			
			// Anything other than "true", ignoring case, yields false.
			final boolean runAlways = Boolean.parseBoolean(
					ConfigReader.getConfigProperty("AUTO_APPROVE_RUN_ALWAYS").trim());

			final AutoApproveExecutionConfig dataMap = new AutoApproveExecutionConfig();
			dataMap.setSleepTime(sleepTime);
			dataMap.setRunAlways(runAlways);
			dataMap.setThresholdTime(thresholdTime);

			try {
				// A false result from add is not checked; the scheduler still starts.
				add(cronExpression, dataMap);
				
				this.sched.start();
			} catch (SchedulerException e) {
				logger.fatal("EPG Quartz scheduler could not be started", e);
			}
		}
	}

	/**
	 * Method to create the trigger for the job.
	 * @param cronExpression The cron expression
	 * @param dataMap The auto approve execution configuration
	 * @return Trigger
	 */
	private	Trigger	createTrigger(final String cronExpression, final AutoApproveExecutionConfig dataMap) {
		Trigger	trigger = null;

		try {
			// An invalid cron expression makes this throw; the null trigger then makes add()
			// return false.
			trigger	= new CronTrigger(JOB_NAME, Scheduler.DEFAULT_GROUP, cronExpression);
			// The job reads its config back under this same key.
			trigger.getJobDataMap().put("AutoApproveExecutor", dataMap);
		} catch (Exception ex) {
			logger.error("Could not create trigger for auto-approve right / rule execution", ex);
		}

		return trigger;
	}

	/**
	 * Schedules a job for the passed in AutoApproveExecutionConfig data.
	 * @param cronExpression The cron expression
	 * @param dataMap The auto approve execution configuration
	 * @return true if a job was successfully scheduled
	 */
	public	synchronized boolean add(final String cronExpression, final AutoApproveExecutionConfig dataMap) {
		
		if (null != this.sched) {

			try {

				final Trigger trigger = createTrigger(cronExpression, dataMap);

				if (null == trigger) {
					return false;
				}

				// The first trigger stores the JobDetail with it; later triggers only point at the
				// stored job by name. The trigger name is always JOB_NAME, so a second add() fails
				// with a SchedulerException and returns false.
				if (!this.jobDetailScheduled) {
					this.sched.scheduleJob(this.jobDetail, trigger);
					this.jobDetailScheduled = true;
				} else {
					trigger.setJobName(this.jobDetail.getName());
					this.sched.scheduleJob(trigger);
				}
				return	true;
			} catch (SchedulerException e) {
				logger.error("Cannot schedule the job for auto-approve right / rule execution", e);
				return	false;
			}
		}

		logger.error("Scheduler is not created. Cannot schedule the job for auto-approve right / rule execution.");

		return false;
	}

}
