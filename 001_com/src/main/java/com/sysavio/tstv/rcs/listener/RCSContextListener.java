/*
 * Drives web application start-up and shut-down. On start it builds the Hibernate session factory,
 * publishes LogManager and its three loggers as context attributes, and opens one Hibernate
 * session for the start-up steps. It then loads the setting cache, initializes the DAO and helper
 * factories, publishes constant lists and configuration, schedules maintenance, and starts
 * background threads, closing the session in all cases. Later steps read the setting cache and the
 * factories, so their order matters. On shut-down it removes the logger attributes and disposes of
 * the LogManager if one was stored.
 */
package com.sysavio.tstv.rcs.listener;

import com.sysavio.tstv.rcs.async.LicenseVerifier;
import com.sysavio.tstv.rcs.async.RMStatusThread;
import com.sysavio.tstv.rcs.async.RecordingCleaner;
import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.log.async.LogManager;
import com.sysavio.tstv.rcs.model.ConfigSetting;
import com.sysavio.tstv.rcs.quartzjob.EpgDataDownloadManager;
import com.sysavio.tstv.rcs.util.ConfigSettingCache;
import com.sysavio.tstv.rcs.util.HibernateSessionFactory;
import com.sysavio.tstv.rcs.util.RCSConstants.ContextConstants;
import com.sysavio.tstv.rcsrminterface.message.license.LicenseReader;

import java.sql.SQLException;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 *
 * Application Context Listener Class.
 */

public class RCSContextListener implements ServletContextListener {

	private static final Log LOG = LogFactory.getLog(RCSContextListener.class);

	public RCSContextListener(){}

	/**
	 *
	 * @see javax.servlet.ServletContextListener#contextDestroyed(javax.servlet.ServletContextEvent)
	 */
	public void contextDestroyed(ServletContextEvent ctxEvent) {
		// Logger attributes are removed before the LogManager is disposed.
		ServletContext servletContext = ctxEvent.getServletContext();
		
		servletContext.removeAttribute("ALARM_LOGGER");
		servletContext.removeAttribute("ACTIVITY_LOGGER");
		servletContext.removeAttribute("LOGGER");
		
		LogManager logManager = (LogManager) servletContext.getAttribute("LOG_MANAGER");
		// Disposal is skipped when start-up never stored a LogManager.
		if (logManager != null) {
			logManager.dispose();
		}
		
		servletContext.removeAttribute("LOG_MANAGER");
	}


	/**
	 * @see javax.servlet.ServletContextListener#contextInitialized(javax.servlet.ServletContextEvent)
	 */
	public void contextInitialized(ServletContextEvent event) {

		// Must run first, since openNewSession below needs the built factory.
		buildSessionFactory();

		ServletContext ctx = event.getServletContext();

		LogManager logManager = LogManager.getInstance();
		// Log_Path comes from the web application's init parameters and is passed on even when
		// absent.
		logManager.setLogDirectory(ctx.getInitParameter("Log_Path"));
		ctx.setAttribute("LOG_MANAGER", logManager);
		ctx.setAttribute("LOGGER", LogManager.getLogger());
		ctx.setAttribute("ACTIVITY_LOGGER", LogManager.getActivityLogger());
		ctx.setAttribute("ALARM_LOGGER", LogManager.getAlarmLogger());

		String loglevel = ctx.getInitParameter("Log_Level");
		// An absent Log_Level init parameter defaults to "3".
		loglevel = loglevel == null ? "3" : loglevel;

		// Get a session that we can use for our startup tasks
		Session session = null;
		try {
			session = HibernateSessionFactory.openNewSession();
			try {
				LogManager.getLogger().setLogLevel(Integer.parseInt(loglevel));
			} catch(NumberFormatException nfe) {
				LOG.warn("logLevel is not set to a numeric value. Setting loglevel to TRACE (0)");
				// A non-numeric value also ends up at level 3, the same as the default.
				LogManager.getLogger().setLogLevel(3);
			}
			try {
				// A failure to load the setting cache is rethrown as a RuntimeException, which
				// aborts start-up; the finally block still closes the session.
				initalizeSettings(session);
			} catch (Exception e) {
				LOG.fatal(e);
				throw new RuntimeException(e);
			}

			// Runs after the setting cache is loaded, and before any step that goes through
			// RCSDaoFactory or RCSHelperFactory.
			initalizeFactories();

			//invalidate locks that were from previous sessions
			RCSDaoFactory.getDaoFactory().getRightDao().killHangingResourceLockSession();

			addContextConstants(ctx);
			// Errors from the backend bundle step propagate here and abort start-up.
			ConfigReader.setupConfig(ctx, session);

			// Depends on the helper factory being initialized; the setting must exist and be
			// numeric, or parseInt throws and start-up stops.
			initializeMaintenanceWindowProcess(ctx);
			initalizeRecordingCleaner(ctx);
			// Each thread is stored in the context before it is started, so other code can look it
			// up by attribute name.
			initalizeRMStatusThread(ctx);
			initializeVersionInfo(ctx);
			initializeEntityMapping(ctx, session);
			initializeLicenseReader(ctx);
			// The license verifier receives the servlet context and starts last, after the license
			// reader attribute has been set.
			initializeLicenseVerifier(ctx);

		}finally {
			// The start-up session is closed even when a step throws.
			if(session != null) {
				session.close();
			}
		}
	}

	private void initializeLicenseReader(ServletContext ctx) {
		ctx.setAttribute("licenseReader", new LicenseReader());
	}

	private void initializeMaintenanceWindowProcess(ServletContext ctx) {
		//get the operation state setting and if it is maintenance, before scheduling the
		//maintenance process we need to set the EpgDataManager.isMaintenance flag to false
		ConfigSetting setting = RCSHelperFactory.getHelperFactory().getConfigSettingHelper().getConfigSetting("rcsOperationalState");
		if (Integer.parseInt(setting.getValue()) == 2) {
			EpgDataDownloadManager.getInstance().setMaintenaceMode(false);
		}
		RCSHelperFactory.getHelperFactory().getMaintenanceWindowHelper().scheduleMaintenanceWindowProcess(ctx, false);
	}

	private void initializeVersionInfo(ServletContext ctx) {
		// A missing setting, or one with a null value, is published as "Unknown"; the same rule
		// applies to tstvversion.
		ConfigSetting version = ConfigSettingCache.getConfigSettingCache().getSetting("version");
		String rcsVersion = "Unknown";

		if((version != null) && (version.getValue() != null)) {
			rcsVersion = version.getValue();
		}
		ctx.setAttribute("version", rcsVersion);

		version = ConfigSettingCache.getConfigSettingCache().getSetting("tstvversion");
		String tstvVersion = "Unknown";

		if((version != null) && (version.getValue() != null)) {
			tstvVersion = version.getValue();
		}
		ctx.setAttribute("tstvversion", tstvVersion);
	}

	
	private void initializeLicenseVerifier(ServletContext ctx) {
		LicenseVerifier licenseVerifier = new LicenseVerifier(ctx);

		Thread licenseVerifierThread = new Thread(licenseVerifier);
		ctx.setAttribute("licenseVerifier", licenseVerifierThread);
		licenseVerifierThread.start();
	}

	private void initalizeRMStatusThread(ServletContext ctx) {
		Thread rmStatusThread = new Thread (new RMStatusThread());
		ctx.setAttribute("RM_Status_Thread", rmStatusThread);
		rmStatusThread.start();
	}

	private void initalizeRecordingCleaner(ServletContext ctx) {
		Thread recordingCleanerThread = new Thread(new RecordingCleaner());
		ctx.setAttribute("Recording_Cleaner", recordingCleanerThread);
		recordingCleanerThread.start();
	}

	private void initializeEntityMapping(ServletContext ctx, Session session) {
		// The one shared start-up session is passed to the helper to build the summary.
		ctx.setAttribute("entityMappingSummary",
				RCSHelperFactory.getHelperFactory().getEntityMappingHelper().getDynamicTrialUseEntityMappingSummary(session));
	}

	private void buildSessionFactory() {
		// build static HibernateSessionFactory
		HibernateSessionFactory.buildSessionFactory();
	}

	private void initalizeSettings(Session session) throws HibernateException, SQLException {
		//load config setting cache
		ConfigSettingCache.initialize(session);
		LOG.info("Config setting values are initialized.");
	}

	private void initalizeFactories() {
		//initialize the DAO factory
		RCSDaoFactory.getDaoFactory().initialize();
		RCSHelperFactory.getHelperFactory().initialize();
	}

	private void addContextConstants(ServletContext ctx) {
		// copy all the constant list objects to application scope

		ctx.setAttribute("priorityList",ContextConstants.PRIORITY_LIST );
		ctx.setAttribute("severityList",ContextConstants.SEVERITY_LIST );
		ctx.setAttribute("ampm",ContextConstants.AM_PM_LIST );
		ctx.setAttribute("hours",ContextConstants.HOURS_LIST );
		ctx.setAttribute("hours24",ContextConstants.HOURS24_LIST );
		ctx.setAttribute("minutes",ContextConstants.MINUTES_SECONDS_LIST );
		// Minutes and seconds share one list object, as do their with-empty-option variants.
		ctx.setAttribute("seconds",ContextConstants.MINUTES_SECONDS_LIST );
		ctx.setAttribute("hours24WithEmptyOption",ContextConstants.HOURS24_WITH_EMPTY_OPTION_LIST );
		ctx.setAttribute("minutesWithEmptyOption",ContextConstants.MINUTES_SECONDS_WITH_EMPTY_OPTION_LIST );
		ctx.setAttribute("secondsWithEmptyOption",ContextConstants.MINUTES_SECONDS_WITH_EMPTY_OPTION_LIST );
		ctx.setAttribute("minutesWithEmptyNonZeroOption",ContextConstants.MINUTES_SECONDS_WITH_EMPTY_NON_ZERO_OPTION_LIST );
		ctx.setAttribute("operationalState",ContextConstants.OPERATIONAL_STATE_LIST );
		ctx.setAttribute("rcsOperationalState",ContextConstants.RCS_OPERATIONAL_STATE_LIST );
		ctx.setAttribute("playbackRestiction",ContextConstants.RESTRICTION_LIST );
		ctx.setAttribute("recordingMode",ContextConstants.RECORDING_MODE_LIST );
		ctx.setAttribute("requestedState",ContextConstants.REQUESTED_STATE_LIST );
		ctx.setAttribute("dayOfWeek",ContextConstants.DAY_OF_WEEK_LIST );
		ctx.setAttribute("status",ContextConstants.STATUS_LIST );
		ctx.setAttribute("priorityList",ContextConstants.PRIORITY_LIST );
		ctx.setAttribute("allYesNo",ContextConstants.ALL_YES_NO_LIST );
		ctx.setAttribute("live",ContextConstants.LIVE_YES_NO_LIST );
		ctx.setAttribute("autoApprove",ContextConstants.AUTO_APPROVE_LIST );
		ctx.setAttribute("stateOptionList",ContextConstants.STATE_LIST );
		ctx.setAttribute("eventList",ContextConstants.EVENT_LIST );
		ctx.setAttribute("rmType", ContextConstants.RM_TYPE_LIST);
		ctx.setAttribute("channelLocation", ContextConstants.CHANNEL_LOCATION_LIST);
		ctx.setAttribute("trialUseFieldType", ContextConstants.TRIAL_USE_FIELD_TYPE_LIST);
		ctx.setAttribute("trialUseFieldAssetType", ContextConstants.TRIAL_USE_FIELD_TYPE_ASSET_LIST);

		// Program guide, sorting and RM lists are published the same way, under their own
		// attribute names.
		ctx.setAttribute("pg12HoursKey", ContextConstants.PROGRAM_GUIDE_12HOURS_LIST);
		ctx.setAttribute("pg24HoursKey", ContextConstants.PROGRAM_GUIDE_24HOURS_LIST);
		ctx.setAttribute("pgSortBy", ContextConstants.PROGRAM_GUIDE_SORY_BY_OPTION_LIST);
		ctx.setAttribute("sortDirection", ContextConstants.SORT_DIRECTION_OPTION_LIST);
		
		ctx.setAttribute("accessibleRmOptionList", ContextConstants.ACCESSIBLE_RM_LIST);
	}
}
