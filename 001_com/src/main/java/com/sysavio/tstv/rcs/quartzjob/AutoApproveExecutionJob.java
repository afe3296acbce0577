package com.sysavio.tstv.rcs.quartzjob;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.helper.ConfigSettingHelper;
import com.sysavio.tstv.rcs.helper.HibernateHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.ConfigSetting;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Run Auto Approve execution job for rights and rules.
 */
public class AutoApproveExecutionJob extends AbstractRCSJob {

	/**
	 * The Log class for this application.
	 */
	private static final Log LOGGER = LogFactory.getLog(AutoApproveExecutionJob.class);

	/**
	 * The configuration needed for job execution.
	 */
	private AutoApproveExecutionConfig configData;

	/**
	 * Quartz calls this method to run a auto approve execution job.
	 * @param context The execution context
	 * @throws JobExecutionException
	 */
	public void execute(final JobExecutionContext context) throws JobExecutionException {
		
		final HibernateHelper helper = RCSHelperFactory.getHelperFactory().getHibernateHelper();
		Session hibernateSession = null;

		try {
			hibernateSession = helper.openNewSession(RCSConstants.AUTO_APPROVE_RIGHT_EXECUTOR);
			
			if (isRightRuleCountZero()) {
				LOGGER.info("Auto-approve execution is skipped since there is no auto-approve right/rule exists.");
				return;
			}
			
			this.configData = (AutoApproveExecutionConfig) context.getTrigger().getJobDataMap().get("AutoApproveExecutor");
			
			AutoApproveExecutionManager.getInstance().setJobRunning(true);
			
			executeAutoApproveRightsAndRules(hibernateSession);
		} catch (Exception ex) {
			LOGGER.error("Error while execting auto approve execution job", ex);
		} finally {
			helper.closeSession(hibernateSession);
			AutoApproveExecutionManager.getInstance().setJobRunning(false);
		}
	}

	/**
	 * @return true if auto approve right / rule execution can be ran now
	 */
	private boolean canExecuteAutoApprove() {
		if (this.configData.isRunAlways()) {
			return true;
		}

		final ConfigSettingHelper helper = RCSHelperFactory.getHelperFactory().getConfigSettingHelper();
		try {
			final ConfigSetting setting = helper.getConfigSetting("Last_EPG_Completion_Time");
			final String value = setting.getValue();

			if (!StringUtils.isNotBlank(value)) {
				return false;
			}

			final Calendar thresholdCalendar = (Calendar) Calendar.getInstance().clone();
			// subtracting the given minutes from current time
			thresholdCalendar.add(Calendar.MINUTE, (this.configData.getThresholdTime() * (-1)));

			final Date epgCompletionDate = CommonUtils.getEPGCompletionDateTimeFormatter().parse(value);
			final Calendar epgTimeCalendar = (Calendar) Calendar.getInstance().clone();
			epgTimeCalendar.setTime(epgCompletionDate);

			// if the threshold time is after last EPG completion time, then the auto approve executor can run
			if (thresholdCalendar.after(epgTimeCalendar)) {
				return true;
			}
		} catch (Exception ex) {
			return true;
		}

		return false;
	}

	/**
	 * Executes auto approve execution rights and rules.
	 * @param hibernateSession The hibernate session
	 * @throws Exception
	 */
	private void executeAutoApproveRightsAndRules(final Session hibernateSession) throws Exception {
		final HibernateHelper helper = RCSHelperFactory.getHelperFactory().getHibernateHelper();
		try {
			hibernateSession.beginTransaction();
			if (isRCSOnline(hibernateSession)) {
				if (canExecuteAutoApprove()) {
					runAutoApproveRightsAndRules(hibernateSession);
				}
				
				helper.commit();
			} else {
				LOGGER.info("Unable to run Auto approve execution job due to RCS operational state is offline.");
			}
		} catch (Exception ex) {
			LOGGER.error("Error while execting auto approve execution job", ex);
			handleException(hibernateSession);
		}
	}

	/**
	 * Executes auto approve execution rights and rules.
	 * @param hibernateSession The hibernate session
	 * @throws Exception
	 */
	private void runAutoApproveRightsAndRules(final Session hibernateSession) throws Exception {

		RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(
				CommonUtils.getMessage("auto_approve_right_rule_started"), RCSConstants.EventNameKey.RIGHTS);

		// retry until the resource lock is acquired
		while (true) {
			
			try {
				RCSHelperFactory.getHelperFactory().getRightsHelper().acquireRecordablesRecordingsResourceLock();
			} catch (Exception ex) {
				LOGGER.error("Error while acquiring the lock", ex);
				sleep();
				continue;
			}

			// process rights
			RCSDaoFactory.getDaoFactory().getRightDao().processRights(true);
			RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper()
				.addActivityLog(CommonUtils.getMessage("auto_approve_right_rule_ended"),
					RCSConstants.EventNameKey.RIGHTS);
			return;
		}
	}


	/**
	 * Handle exception.
	 * @param hibernateSession hibernate session
	 * @throws Exception
	 */
	private void handleException(final Session hibernateSession) throws Exception {
		if (hibernateSession.getTransaction().isActive()) {
			hibernateSession.getTransaction().rollback();
		}
		final Transaction tx = hibernateSession.beginTransaction();
		RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper()
			.addAlarmActivityLog(20,
				RCSConstants.AlarmSeverity.Critical.getCode(),
				CommonUtils.getMessage("auto_approve_right_rule_failed"),
				RCSConstants.EventNameKey.RIGHTS);
		tx.commit();
	}

	/**
	 * Puts the thread to sleep for 'x' minutes, based on the interval time set for this job.
	 */
	private void sleep() {
		try {
			Thread.sleep(this.configData.getSleepTime() * 60 * 1000); // converting to milliseconds
		} catch (InterruptedException e) {
			// ignore
		}
	}

	/**
	 * @return Returns whether the right count and the rule count are both zero.
	 */
	private boolean isRightRuleCountZero() {
		final int rightCount = getHelperFactory().getRightsHelper().getRightCount();
		final int ruleCount = getHelperFactory().getRecordingRulesHelper().getRuleCount();
		return ((rightCount + ruleCount) == 0);
	}

	/**
	 * To run the auto approve rights and rules after RCS startup.
	 */
	public void runAutoApproveRightRuleDuringStartup() {
		final HibernateHelper helper = RCSHelperFactory.getHelperFactory().getHibernateHelper();
		Session hibernateSession = null;

		try {
			hibernateSession = helper.openNewSession(RCSConstants.AUTO_APPROVE_RIGHT_EXECUTOR);
			
			runAutoApproveRightRuleDuringStartup(hibernateSession);
			
		} catch (Exception ex) {
			LOGGER.error("Error while execting auto approve execution job", ex);
		} finally {
			helper.closeSession(hibernateSession);
		}
	}

	/**
	 * To run the auto approve rights and rules after RCS startup.
	 * @param hibernateSession
	 */
	public void runAutoApproveRightRuleDuringStartup(Session hibernateSession) {
		
		final HibernateHelper helper = RCSHelperFactory.getHelperFactory().getHibernateHelper();
		
		try {
		
			if (isRightRuleCountZero()) {
				LOGGER.info("Auto-approve execution is skipped since there is no auto-approve right/rule exists.");
				return;
			}
			
			// no trigger hands this run its configuration: the retry sleep reads the configured one
			this.configData = new AutoApproveExecutionConfig();
			this.configData.setSleepTime(Integer.parseInt(
					ConfigReader.getConfigProperty("AUTO_APPROVE_JOB_SLEEP_TIME_IN_MINUTES").trim()));

			try {
				hibernateSession.beginTransaction();
				if (isRCSOnline(hibernateSession)) {
					runAutoApproveRightsAndRules(hibernateSession);
					helper.commit();
				} else {
					LOGGER.info("Unable to run quto approve execution job due to RCS operational state is offline.");
				}
				
			} catch (Exception ex) {
				LOGGER.error("Error while execting auto approve execution job", ex);
				handleException(hibernateSession);
			}
		} catch (Exception ex) {
			LOGGER.error("Error while execting auto approve execution job", ex);
		}
	}

}
