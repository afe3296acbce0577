package com.sysavio.tstv.rcs.quartzjob;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.helper.HibernateHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.model.EpgProviderConfig;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;

/**
 * Schedules the EPG download jobs.
 */
public class EpgDataDownloadManager {

	/**
	 * The Log class for this application.
	 */
	private static final Log logger = LogFactory.getLog(EpgDataDownloadManager.class);

	/**
	 * The Quartz Scheduler. 
	 */
	private Scheduler sched;

	/**
	 * Scheduled Job detail.
	 */
	private JobDetail jobDetail;

	/**
	 * Value of whether it is in maintenance mode.
	 */
	private boolean maintenaceMode = false;

	/**
	 * Value of whether job detail scheduled.
	 */
	private boolean jobDetailScheduled = false;

	/**
	 * Value of whether EPG download job running.
	 */
	private boolean jobRunning = false;

	/**
	 * The instance of this singleton class.
	 */
	private static EpgDataDownloadManager instance = new EpgDataDownloadManager();

	/**
	 * The EpgDataDownloadManager constructor.
	 */
	private EpgDataDownloadManager() {
		this.jobDetail = new JobDetail("EpgDataDownload", null, EpgDataDownloadJob.class);
	}

	/**
	 * Returns the instance of the singleton class.
	 * @return instance of EpgDataDownloadManager
	 */
	public static EpgDataDownloadManager getInstance() {
		return instance;
	}

	/**
	 * @return maintenaceMode
	 */
	public boolean isMaintenaceMode() {
		return maintenaceMode;
	}

	/**
	 * @param maintenaceMode maintenanace mode
	 */
	public void setMaintenaceMode(boolean maintenaceMode) {
		this.maintenaceMode = maintenaceMode;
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
	 * Creates the scheduler, schedules a job for each EPG provider and starts the scheduler.
	 */
	public void init() {

		//Create an instance of the scheduler
		try {
			this.sched = AbstractRCSJob.getSchedulerFactory().getScheduler();
		} catch (SchedulerException e) {
			logger.fatal("Quartz Scheduler could not be created", e);
		}

		if (null != this.sched) {

			final List<EpgProviderConfig> epgConfigList = getAllEpgConfig();

			try {
				for (EpgProviderConfig epgConfig : epgConfigList) {
					add(epgConfig);
				}

				this.sched.start();
			} catch (SchedulerException e) {
				logger.fatal("EPG Quartz scheduler could not be started", e);
			}
		}
	}

	/**
	 * @return list of EpgProviderConfig
	 */
	private List<EpgProviderConfig> getAllEpgConfig() {
		final HibernateHelper helper = RCSHelperFactory.getHelperFactory().getHibernateHelper();
		Session hibernateSession = null;
		List<EpgProviderConfig> epgConfigList = new ArrayList<EpgProviderConfig>();
		try {
			hibernateSession = helper.openNewSession(RCSConstants.EPG_DOWNLOAD_USER);
			hibernateSession.beginTransaction();
			epgConfigList = RCSDaoFactory.getDaoFactory().getEpgProviderConfigDao().getAll(EpgProviderConfig.class);
			helper.commitAndCloseSession(hibernateSession);
		} catch (Throwable exp) {
			helper.rollbackAndCloseSession(hibernateSession);
			logger.fatal("Error while committing transaction", exp);
		} finally {
			helper.closeSession(hibernateSession);
		}
		return epgConfigList;
	}

	/**
	 * Method to create the trigger for the job.
	 * @param epgConfig EPG configuration
	 * @return Trigger
	 */
	private	Trigger	createTrigger(final EpgProviderConfig epgConfig) {
		Trigger	trigger = null;

		try {
			final int totalSeconds = epgConfig.getEpgReadFrequency();

			if (totalSeconds == 0) {
				throw new Exception("EPG Read Frequency as 0 is not acceptable");
			}

			// fires at each multiple of the read frequency from the epoch on: a cron step per field
			// (0/30 minutes of 0/1 hours) would fire a frequency of 1:30 every 30 minutes
			final long interval = totalSeconds * 1000L;
			trigger	= new SimpleTrigger(epgConfig.getEpgProviderId().toString(), Scheduler.DEFAULT_GROUP,
					new Date((System.currentTimeMillis() / interval + 1) * interval), null,
					SimpleTrigger.REPEAT_INDEFINITELY, interval);
			trigger.getJobDataMap().put("EpgProviderConfig", epgConfig);
		} catch (Exception ex) {
			logger.error("Could not create trigger for epg config : " + epgConfig.getName(), ex);
		}

		return trigger;
	}

	/**
	 * Schedules a job for the passed in EpgProviderConfig data.
	 * @param epgConfig EPG configuration
	 * @return true if a job was successfully scheduled
	 */
	public	synchronized boolean add(final EpgProviderConfig epgConfig) {

		if (null != this.sched) {

			try {

				final Trigger trigger = createTrigger(epgConfig);

				if (null == trigger) {
					return false;
				}

				if (!this.jobDetailScheduled) {
					this.sched.scheduleJob(this.jobDetail, trigger);
					this.jobDetailScheduled = true;
				} else {
					trigger.setJobName(this.jobDetail.getName());
					this.sched.scheduleJob(trigger);
				}
				return	true;
			} catch (SchedulerException e) {
				logger.error("Cannot schedule the job : " + epgConfig, e);
				return	false;
			}
		}

		logger.error("Scheduler is not created. Cannot schedule the job : " + epgConfig);

		return false;
	}

	/**
	 * Updates a job for the passed in EpgProviderConfig data.
	 * @param epgConfig EPG configuration
	 * @return true if a job was successfully scheduled
	 */
	public	synchronized boolean update(final EpgProviderConfig epgConfig) {

		if (null != this.sched) {

			try {

				final Trigger trigger = createTrigger(epgConfig);

				if (null == trigger) {
					return false;
				}

				this.sched.rescheduleJob(epgConfig.getEpgProviderId().toString(), null, trigger);
				return	true;
			} catch (SchedulerException e) {
				logger.error("Cannot schedule the job : " + epgConfig, e);
				return	false;
			}
		}

		logger.error("Scheduler is not created. Cannot schedule the job : " + epgConfig);

		return false;
	}

	/**
	 * Deletes the job for the passed in EpgProviderConfig data.
	 * @param epgProviderId EPG provider identity
	 * @return true if a job was successfully unscheduled
	 */
	public	synchronized boolean delete(final Long epgProviderId) {

		if (null != this.sched) {

			try {

				this.sched.unscheduleJob(epgProviderId.toString(), null);

				if (this.sched.getJobDetail(this.jobDetail.getName(), null) == null) {
					this.jobDetailScheduled = false;
				}

				return	true;
			} catch (SchedulerException e) {
				logger.error("Cannot schedule the job : " + epgProviderId, e);
				return	false;
			}
		}

		logger.error("Scheduler is not created. Cannot schedule the job : " + epgProviderId);

		return false;
	}
}
