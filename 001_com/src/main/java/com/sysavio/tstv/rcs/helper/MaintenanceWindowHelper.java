/*
 * Manages a single background RCSMaintenanceWindowProcess kept in the servlet context under
 * 'maintenanceWindow', next to DAO pass-throughs for maintenance window records. Scheduling reads
 * the RCS-wide window, stops any existing process, and starts a new one only when that window has
 * a start time. Scheduling and removal both hold one class-wide lock, so concurrent calls cannot
 * interleave starting and stopping processes.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.async.RCSMaintenanceWindowProcess;
import com.sysavio.tstv.rcs.model.MaintenanceWindow;

import java.util.concurrent.locks.ReentrantLock;

import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MaintenanceWindowHelper extends BaseHelper {
	private static final Log log = LogFactory
			.getLog(MaintenanceWindowHelper.class);
	/**
	 * Static, so it serialises callers across every helper instance, including the one obtained
	 * from the helper factory inside scheduling.
	 */
	private static final ReentrantLock lock = new ReentrantLock();

	public MaintenanceWindow getMaintenanceWindow(Long rmId) {
		MaintenanceWindow mainWindow = getDaoFactory()
				.getMaintenanceWindowDao()
				.getMaintenanceWindow(rmId);
		return mainWindow;
	}

	public MaintenanceWindow getRCSMaintenanceWindow() {
		MaintenanceWindow mainWindow = getDaoFactory()
				.getMaintenanceWindowDao()
				.getRCSMaintenanceWindow();
		return mainWindow;
	}

	public void deleteMaintenanceWindow(MaintenanceWindow mainWindow) {
		getDaoFactory().getMaintenanceWindowDao()
				.delete(mainWindow);
	}

	public void saveMaintenanceWindow(MaintenanceWindow mainWindow) {
		getDaoFactory().getMaintenanceWindowDao()
				.saveOrUpdate(mainWindow);
	}

	public void scheduleMaintenanceWindowProcess(ServletContext context,
			boolean operationalStateChange) {
		try {
			lock.lock();
			MaintenanceWindow window = getHelperFactory()
					.getMaintenanceWindowHelper()
					.getRCSMaintenanceWindow();
			RCSMaintenanceWindowProcess maintenanceProcess = (RCSMaintenanceWindowProcess) context
					.getAttribute("maintenanceWindow");

			// Any old process is stopped and removed before a new one is created, stored and
			// started.
			if (window != null && window.getStartTime() != null) {
				if (maintenanceProcess != null) {
					removeMaintenanceWindowProcess(context,
							maintenanceProcess, operationalStateChange);
				}

				maintenanceProcess = new RCSMaintenanceWindowProcess();
				context.setAttribute("maintenanceWindow",
					maintenanceProcess);
				maintenanceProcess.start();
			} else {
				if (maintenanceProcess != null) {
					removeMaintenanceWindowProcess(context,
							maintenanceProcess, operationalStateChange);
				}
			}
		} finally {
			lock.unlock();
		}
	}

	public void removeMaintenanceWindowProcess(ServletContext context,
			boolean operationalStateChange) {
		try {
			lock.lock();
			RCSMaintenanceWindowProcess maintenanceProcess = (RCSMaintenanceWindowProcess) context
					.getAttribute("maintenanceWindow");
			if (maintenanceProcess != null) {
				removeMaintenanceWindowProcess(context,
						maintenanceProcess, operationalStateChange);
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Both callers hold the lock when calling this. It asks the thread to stop, then interrupts it
	 * and polls every 200 ms until it reports it is no longer running. After that it resets the
	 * operational state, except when the call comes from an operational state change, and drops
	 * the context attribute.
	 */
	private void removeMaintenanceWindowProcess(ServletContext context,
			RCSMaintenanceWindowProcess maintenanceProcess,
			boolean operationalStateChange) {
		maintenanceProcess.stopThread();

		if (maintenanceProcess.isThreadRunning()) {
			maintenanceProcess.interrupt();
			while (maintenanceProcess.isThreadRunning()) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {}
			}
		}
		if (!operationalStateChange)
			maintenanceProcess.resetRCSOperationalState();

		context.removeAttribute("maintenanceWindow");
	}
}
