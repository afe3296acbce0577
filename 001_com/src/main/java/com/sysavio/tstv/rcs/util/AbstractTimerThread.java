package com.sysavio.tstv.rcs.util;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;

/**
 * Abstract base class for all timer threads. It provides control method that
 * can be invoked to start timer thread or that can be invoked to stop the timer
 * thread.
 * 
 */

public abstract class AbstractTimerThread implements Runnable {

    // The logger
	private static final Log LOG = LogFactory.getLog(AbstractTimerThread.class);

	// True while this thread is running, false otherwise
	private boolean run;

	// The timeout in milliseconds
	private long timeout;

	/**
	 * Sets the timeout, in milliseconds.
	 * 
	 * @param timeout
	 *            the timeout to set, in milliseconds
	 */
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	/**
	 * Returns the timeout, in milliseconds.
	 * 
	 * @return the timeout
	 */
	public long getTimeout() {
		return this.timeout;
	}

	/**
	 * Clears the run flag so that this thread stops after the current cycle.
	 */
	public void stop() {
		this.run = false;
	}

	/**
	 * Called once per cycle by run(); anything it throws ends the loop after the next sleep.
	 */
	public abstract void timeout();

	/**
	 * The run method implementation: calls timeout() and then sleeps for the
	 * configured timeout until stopped or until timeout() fails.
	 * 
	 * @see java.lang.Runnable#run()
	 */
    @Override
    public void run() {

        // The flag is set here, so a stop() that comes before run() starts has no effect.
        run = true;

        while(run) {
            
            try {
                timeout();
			} catch (Throwable t) {
			    // The flag is only tested at the top of the loop, so after a failure the thread
			    // still sleeps once before it exits.
			    LOG.error(
	                    "Error occurred while timeout. Stopping the timer thread.", t);
			    run = false;
			}

            try {
				// Negative timeouts make sleep throw IllegalArgumentException, which is not caught
				// here. An interrupt is only logged and the loop goes on, so only stop() ends it.
				Thread.sleep(this.timeout);
			} catch (InterruptedException e) {
				LOG.error(e);
			}
        }
    }

	/**
	 * Gets the state of the rcs. If rcs is either being shutdown or suspended
	 * the method returns false; else returns true.
	 * 
	 * @param hibernateSession
	 *            the session used to get the rcs state.
	 * @return the rcs state: true if rcs is not suspended, false otherwise.
     * 
     * @throws Exception exception
	 */
	public boolean isRCSOnline(Session hibernateSession) throws Exception {
		try {
			return getHelperFactory().getConfigSettingHelper().isRCSOnline();

		} catch (Exception ex) {
			LOG.error("Error while finding whether RCS is online", ex);
			throw ex;
		}
	}

	/**
	 * Gets a new database session.
	 * 
	 * @param userName
	 *            the user associated with the session.
	 * 
	 * @return the new database session.
	 */
	public Session getNewSession(String userName) {
		return getHelperFactory().getHibernateHelper().openNewSession(userName);
	}

	/**
	 * Closes the new database session.
	 * 
	 * @param session
	 *            the database session to close.
	 */
	public void closeSession(Session session) {
		// Errors are logged and swallowed, so callers get no signal that the close failed.
		try {
			getHelperFactory().getHibernateHelper().closeSession();
		} catch (Throwable t) {
			LOG.fatal("Error while closing session", t);
		}
	}

	/**
	 * Rolls back the db transaction.
	 */
	public void rollback() {
		// Errors are logged and swallowed; callers cannot tell whether the rollback happened.
		try {
			getHelperFactory().getHibernateHelper().rollback();
		} catch (Throwable t) {
			LOG.fatal("Error while rollback", t);
		}
	}

	/**
	 * Commits the db transaction.
	 */
	public void commit() {
		// Errors are logged and swallowed; a failed commit is not reported to the caller.
		try {
			getHelperFactory().getHibernateHelper().commit();
		} catch (Throwable t) {
			LOG.fatal("Error while commit", t);
		}
	}

	/**
	 * Provides the helper factory.
	 * 
	 * @return the helper factory.
	 */
	public RCSHelperFactory getHelperFactory() {
		return RCSHelperFactory.getHelperFactory();
	}

	

	/**
	 * Provides the DAO factory.
	 * 
	 * @return the DAO factory.
	 */
	public RCSDaoFactory getDaoFactory() {
		return RCSDaoFactory.getDaoFactory();
	}
	
	
	
}
