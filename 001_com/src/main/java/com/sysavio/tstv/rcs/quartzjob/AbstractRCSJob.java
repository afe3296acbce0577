package com.sysavio.tstv.rcs.quartzjob;

import com.sysavio.tstv.rcs.helper.RCSHelperFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.quartz.StatefulJob;
import org.quartz.impl.StdSchedulerFactory;

/**
 * The Base class for all jobs in RCS.
 */
public abstract class AbstractRCSJob implements StatefulJob {

	/**
	 * Being a StatefulJob, Quartz never runs two executions of the same JobDetail at once.
	 */
	private static final Log LOGGER = LogFactory.getLog(AbstractRCSJob.class);

	/**
	 * Must be set before any manager's init(), because each manager takes its scheduler from this
	 * factory.
	 */
	private static StdSchedulerFactory SCHEDULER_FACTORY;

	
	/**
	 * Sets StdSchedulerFactory.
	 * @param factory the scheduler factory
	 */
	public static void setSchedulerFactory(StdSchedulerFactory factory) {
		SCHEDULER_FACTORY = factory;
	}

	/**
	 * Gets StdSchedulerFactory.
	 * @return SCHEDULER_FACTORY
	 */
	public static StdSchedulerFactory getSchedulerFactory() {
		return SCHEDULER_FACTORY;
	}

	
	/**
	 * Gets helper factory.
	 * @return helper factory
	 */
	public RCSHelperFactory getHelperFactory() {
		return RCSHelperFactory.getHelperFactory();
	}
	
	/**
	 * Returns whether the RCS is online.
	 * @param hibernateSession hibernate session
	 * @return true if the RCS is online.
	 */
	public boolean isRCSOnline(final Session hibernateSession) {
		// The session argument is not consulted; the config setting helper alone decides.
		return getHelperFactory().getConfigSettingHelper().isRCSOnline();
	}

}
