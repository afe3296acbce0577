/*
 * On each timer tick, checks whether RCS is online and, if so, hands one RMStatusWorker per RM
 * from the DAO's status-request list to a bounded pool, then queues an RCSSchedulerStatusWorker
 * sharing this object's map of last queue ids. The interval is RM_STATUS_INTERVAL minutes, and
 * timeout() returns only when the pool is idle.
 */
package com.sysavio.tstv.rcs.async;

import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.util.AbstractTimerThread;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * The Class RMStatusThread.
 */
public class RMStatusThread extends AbstractTimerThread {
	
	/** The Constant LOG. */
	private static final Log LOG = LogFactory.getLog(RMStatusThread.class);
	
	public static final String RM_STATUS_USER = "RMStatusThread";

	/** The Constant TIMEOUT_PROPERTY. */
	private static final String TIMEOUT_PROPERTY = "RM_STATUS_INTERVAL";
	
	/** The Constant DEFAULT_TIMEOUT_VALUE. */
	private static final int DEFAULT_TIMEOUT_VALUE = 1; // minutes
	
	private static final String RM_STATUS_SERVLET_PATH_PROPERTY = "RM_STATUS_SERVLET_PATH";
	
	/** The Constant RM_STATUS_CORE_THREAD_POOL_SIZE. */
	private static final int RM_STATUS_CORE_THREAD_POOL_SIZE = 30;
	
	/** The Constant RM_STATUS_MAX_THREAD_POOL_SIZE. */
	private static final int RM_STATUS_MAX_THREAD_POOL_SIZE = 50;
	
	/** The Constant RM_STATUS_KEEP_ALIVE_TIME. */
	private static final long RM_STATUS_KEEP_ALIVE_TIME = 300L;   // 5 minutes
	
	/**
	 * Has 30 core and 50 maximum threads over a 1000-slot queue: threads beyond the core start
	 * only once the queue is full, and past that execute throws RejectedExecutionException under
	 * the default policy, which the catch blocks in timeout() log.
	 */
	private ThreadPoolExecutor rmStatusProcessor;
	
	private ArrayBlockingQueue<Runnable> rmStatusWorkerQueue;
	
	private String rmStatusServletPath;
	
	/**
	 * Kept for the life of this object and passed to each scheduler worker, so queue ids seen on
	 * one tick are compared on the next.
	 */
	private Map<Long, RCSSchedulerStatusModel> rm_lastRecordingQueueIds = new HashMap<Long, RCSSchedulerStatusModel>();

	/**
	 * Instantiates a new RM status thread.
	 */
	public RMStatusThread() {
		String timeoutProperty = ConfigReader.getConfigProperty(RMStatusThread.TIMEOUT_PROPERTY);
		int timeout = DEFAULT_TIMEOUT_VALUE;
		
		// Empty, non-numeric, zero or negative values keep the 1-minute default; for example "5"
		// gives 5 * 60 * 1000 = 300000 ms.
		if (StringUtils.isNotEmpty(timeoutProperty)) {
			try {
				int timeoutValue = Integer.parseInt(timeoutProperty);
				if (timeoutValue > 0) {
					timeout = timeoutValue;
				}
				
			}
			catch (NumberFormatException e) {
				LOG.warn("Invalid value for recording timeout interval. Expected number value. Assigning to default value of 1 minutes.");
			}
		}
		
		super.setTimeout(timeout * 60 * 1000); //convert to milli seconds
		
		this.rmStatusServletPath = ConfigReader.getConfigProperty(RMStatusThread.RM_STATUS_SERVLET_PATH_PROPERTY);
		
		this.rmStatusWorkerQueue = new ArrayBlockingQueue<Runnable>(1000);
		
		this.rmStatusProcessor = new ThreadPoolExecutor(RM_STATUS_CORE_THREAD_POOL_SIZE, RM_STATUS_MAX_THREAD_POOL_SIZE, RM_STATUS_KEEP_ALIVE_TIME,
				TimeUnit.SECONDS, rmStatusWorkerQueue);
	}
	
	/* (non-Javadoc)
	 * @see com.sysavio.tstv.rcs.util.AbstractTimerThread#timeout()
	 */
	@Override
	public void timeout() {
		Session session = null;
		Transaction tx = null;
		boolean rcsOperationalState = false;
		
		try {
			session = getNewSession(RMStatusThread.RM_STATUS_USER);
            rcsOperationalState = isRCSOnline(session);
			if (rcsOperationalState) {
				tx = session.beginTransaction();
				List<Rm> rmList = getDaoFactory().getRmDao().getRmListForStatusRequest();
				
				Iterator<Rm> rmIterator = rmList.iterator();
				while (rmIterator.hasNext()) {
					Rm rm = rmIterator.next();
					RMStatusWorker worker = new RMStatusWorker(rm.getRmId(), rmStatusServletPath); 
					// execute only queues the worker; the transaction here covers loading the RM
					// list, not the status requests themselves.
					rmStatusProcessor.execute(worker);
				}
				tx.commit();
			}
			else {
				LOG.info("RCS operational state is offline.");
			}
		}
		catch (Throwable t) {
			LOG.fatal("Error while timing out recording", t);
			rollback();
		}
		finally {
			closeSession(session);
		}
		
		// Runs after the session is closed because the scheduler worker opens its own; it still
		// runs if RM dispatch failed after the online check succeeded.
		if (rcsOperationalState) {
			try {
				RCSSchedulerStatusWorker worker = new RCSSchedulerStatusWorker(rm_lastRecordingQueueIds);
				rmStatusProcessor.execute(worker);
			}
			catch (Throwable t) {
				LOG.fatal("Error while checking RCS Scheduler status");
			}
		}
		
		// Wait until all queued and running workers are done
		do {
			try {
				Thread.sleep(30000L);
			} catch (InterruptedException ex) {
				LOG.warn("Sleep is interrupted.", ex);
			}
		}
		while(rmStatusWorkerQueue.size() != 0 || rmStatusProcessor.getActiveCount() != 0);
	}
}
