/*
 * Compares each online RM's current recording queue id, read over raw JDBC inside a Hibernate
 * doWork call, against the id remembered from the previous run, and logs an SNMP scheduler-down
 * trap once when an id has not moved. State lives in the caller's map, so stall detection depends
 * on the same map being passed to every run.
 */
package com.sysavio.tstv.rcs.async;

import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.log.SNMPAgentLogger;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.DBUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.jdbc.Work;

public class RCSSchedulerStatusWorker implements Runnable {
	
	/** The log. */
	private static final Log LOG = LogFactory.getLog(RCSSchedulerStatusWorker.class);
	
	/**
	 * The initial HashMap is replaced by the constructor argument; entries are read and updated in
	 * place, so the caller keeps the changes for the next run.
	 */
	private Map<Long, RCSSchedulerStatusModel> rm_lastRecordingQueueIds = new HashMap<Long, RCSSchedulerStatusModel>();
	
	public RCSSchedulerStatusWorker(Map<Long, RCSSchedulerStatusModel> rm_lastRecordingQueueIds) {
		this.rm_lastRecordingQueueIds = rm_lastRecordingQueueIds;
	}
	
	@Override
	public void run() {
		Session session = null;
		try {
			session = RCSHelperFactory.getHelperFactory().getHibernateHelper().openNewSession("RMStatusThread");
			
			session.doWork(new Work() {
				
				@Override
				public void execute(Connection conn) throws SQLException {
					createTraps(conn);
				}
			});
		}
		catch (Throwable t) {
			LOG.fatal("Error while checking RCS Scheduler status", t);
		}
		finally {
			RCSHelperFactory.getHelperFactory().getHibernateHelper().closeSession();
		}
	}
	
	private void createTraps(Connection conn) throws SQLException {
		PreparedStatement recordingQueueStmt = null;
		ResultSet rs = null;
		try {
			recordingQueueStmt = conn.prepareStatement("select rqv.rm_id, rqv.recording_queue_id, rm.name from Recording_Queue_View rqv, RM rm " +
					"where rqv.rm_id = rm.rm_id and rm.operational_state = 1");
			rs =  recordingQueueStmt.executeQuery();
			
			while (rs.next()) {
				long rmId = rs.getLong("rm_id");
				long currentId = rs.getLong("recording_queue_id");
				String rmName = rs.getString("name");
				
				// Example for one RM over successive runs with ids 7, 7, 7, 8: the first run only
				// records 7, the second raises the trap and sets the flag, the third stays silent,
				// and 8 stores the new id and clears the flag so a later stall traps again.
				if (rm_lastRecordingQueueIds.containsKey(rmId)) {
					RCSSchedulerStatusModel model = rm_lastRecordingQueueIds.get(rmId);
					if (currentId == model.getLastRecordingQueueId()) {
						if (!model.isTrapGenerated()) {
							SNMPAgentLogger.getInstance().logTrap(".1.3.6.1.4.1.11021.87.1.0.8", 99, CommonUtils.getMessage("RCS_Scheduler_Down", String.valueOf(rmId), rmName),
									CommonUtils.getMessage("RCS_Scheduler_Down", String.valueOf(rmId), rmName));
							model.setTrapGenerated(true);
						}
					}
					else {
						model.setLastRecordingQueueId(currentId);
						model.setTrapGenerated(false);
					}
				}
				else {
					RCSSchedulerStatusModel model = new RCSSchedulerStatusModel();
					model.setRmName(rmName);
					model.setLastRecordingQueueId(currentId);
					rm_lastRecordingQueueIds.put(rmId, model);
				}
			}
			
		}
		catch(SQLException sqlEx) {
			LOG.fatal("Could not process status check for RCS Scheduler for one of the RMs",sqlEx);
			// Rethrown so the failure leaves doWork and is logged by the catch in run(); the
			// statement and result set are still closed below.
			throw sqlEx;
		}
		finally {
			DBUtils.close(rs, recordingQueueStmt);
		}
	}
}
