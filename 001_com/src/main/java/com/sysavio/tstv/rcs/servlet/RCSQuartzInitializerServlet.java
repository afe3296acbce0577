package com.sysavio.tstv.rcs.servlet;

import com.sysavio.tstv.rcs.quartzjob.AbstractRCSJob;
import com.sysavio.tstv.rcs.quartzjob.AutoApproveExecutionManager;
import com.sysavio.tstv.rcs.quartzjob.EpgDataDownloadManager;
import com.sysavio.tstv.rcs.quartzjob.StillImageRMSyncManager;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.ee.servlet.QuartzInitializerServlet;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Initializes the Quartz scheduler and the RCS job managers on startup and
 * shuts the schedulers down on destroy.
 */
public class RCSQuartzInitializerServlet extends QuartzInitializerServlet {
	private static final Log LOG = LogFactory
			.getLog(RCSQuartzInitializerServlet.class);

	public void init(ServletConfig config) throws ServletException {
		// super.init must run first: it creates the scheduler factory and stores it in the servlet
		// context read below.
		super.init(config);

		ServletContext context = this.getServletContext();

		// Initialize the QuartzScheduler
		initializeQuartzScheduler(context);

		// schedule the EPG download, auto approve and still image sync jobs
		EpgDataDownloadManager.getInstance().init();
		AutoApproveExecutionManager.getInstance().init();
		StillImageRMSyncManager.getInstance().init();
	}

	/**
	 * add quartz schedular factory to the RCSJob
	 * 
	 * @param context
	 */
	private void initializeQuartzScheduler(ServletContext context) {
		// Stored on AbstractRCSJob before the job managers are initialized in init.
		StdSchedulerFactory factory = (StdSchedulerFactory) context
				.getAttribute(QuartzInitializerServlet.QUARTZ_FACTORY_KEY);
		AbstractRCSJob.setSchedulerFactory(factory);
	}

	/**
	 * Schedulers are shut down before super.destroy. A SchedulerException stops the loop and is
	 * only logged, so undeploy continues.
	 */
	public void destroy() {
		ServletContext context = this.getServletContext();
		// Shutdown the QuartzScheduler
		shutDownAllSchedulers(context);
		super.destroy();
	}

	/**
	 * Shutdown all active schedulers
	 * 
	 * @param context
	 */
	private void shutDownAllSchedulers(ServletContext context) {
		try {
			StdSchedulerFactory factory = (StdSchedulerFactory) context
					.getAttribute(QuartzInitializerServlet.QUARTZ_FACTORY_KEY);
			Collection schedulerList = factory.getAllSchedulers();
			Iterator schedulerIterator = schedulerList.iterator();
			while (schedulerIterator.hasNext()) {
				Scheduler scheduler = (Scheduler) schedulerIterator.next();
				// shutdown() does not wait for running jobs to finish.
				scheduler.shutdown();
			}
		} catch (SchedulerException ex) {
			LOG.fatal("Error while shutting down the schedulers.", ex);
		}
	}
}
