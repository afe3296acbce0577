/*
 * Keeps a bounded in-memory queue of pending recordings filled from the database on a background
 * thread, and hands those recordings to consumers. run() polls on a timer. When enough space is
 * free, fillQueue builds an SQL query that leaves out RMs with communication failures and
 * RM/schedule pairs with recording-lock failures. It loads each row into a RecordingQueue with its
 * schedule, program, station, headend, cast, generic values and trial use fields, filters the list
 * against the manager's failed RM schedules, marks the rows as selected in the database and only
 * then enqueues them. Consumers remove entries with take() or getNextRecordingForNonEmptySets, and
 * clearRM pulls a failed RM's entries back out and resets them. fillQueue and clearRM share the
 * fair queueLock, and fillQueue takes the failed RM schedule set's monitor before that lock.
 */
package com.sysavio.tstv.rcs.recqueue;

import com.sysavio.tstv.rcs.model.CastCredits;
import com.sysavio.tstv.rcs.model.Headend;
import com.sysavio.tstv.rcs.model.Program;
import com.sysavio.tstv.rcs.model.ProgramGeneric;
import com.sysavio.tstv.rcs.model.ProgramGenericId;
import com.sysavio.tstv.rcs.model.RecordingQueue;
import com.sysavio.tstv.rcs.model.RecordingQueueTrialUseField;
import com.sysavio.tstv.rcs.model.Schedule;
import com.sysavio.tstv.rcs.model.ScheduleGeneric;
import com.sysavio.tstv.rcs.model.ScheduleGenericId;
import com.sysavio.tstv.rcs.model.Station;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.DBUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is responsible for getting the unprocessed recording queue entires 
 * for a given rmId from database and putting them in the internal blocking queue.
 *
 */
public class RecordingQueueProducer implements Runnable {
	private static final Log LOG = LogFactory.getLog(RecordingQueueProducer.class);
	
	/**
	 * RM ids whose recordings are fetched when allRMIdOption is false. The set passed to the
	 * constructor is kept by reference, and the query builder works on a clone of it, so dropping
	 * communication-failure RMs for one query leaves this set unchanged for later cycles.
	 */
	private HashSet<Long> rmIdSet;
	
	/**
	 * Supplies the failed RM schedule set used for filtering, and is also passed as the
	 * FailedRmScheduleFeedback whose communication-failure and lock-failure sets shape the query.
	 * It must be set through setRecordingQueueManager before a fill can succeed. Until then the
	 * query builder fails inside getUnprocessedRecordingQueueList, which logs the error and
	 * returns an empty list.
	 */
	private RecordingQueueManager manager;
	
	/**
	 * Loop flag for run(). stop() clears it, and the loop ends after its current fill and sleep.
	 */
	private boolean run;
	
	/**
	 * Bounded buffer between this producer and its consumers. put blocks while it is full and take
	 * blocks while it is empty. Only putToRecordingQueue adds to it.
	 */
	private BlockingQueue<RecordingQueue> recordingQueue;
	
	/**
	 * Held while fillQueue adds entries and while clearRM removes a failed RM's entries, so the
	 * two never change the queue at the same time. It is created fair, so waiting threads get it
	 * in arrival order.
	 */
	private ReentrantLock queueLock;
	
	/**
	 * When true, the query covers every RM except those with a communication failure, and rmIdSet
	 * is ignored. When false, it is limited to rmIdSet minus those RMs.
	 */
	private boolean allRMIdOption;
	
	public RecordingQueueProducer(HashSet<Long> rmIdSet, boolean allRMIdOption) {
		this.rmIdSet = rmIdSet;
		// The capacity is fixed at RECORDING_QUEUE_SIZE. run() compares the free part of it with
		// RECORDING_QUERY_RESULT_SIZE to decide whether to fill.
		recordingQueue = new ArrayBlockingQueue<RecordingQueue>(
									RecRequestQueueConstants.RECORDING_QUEUE_SIZE);
		
		// The producer counts as running from construction, so isRunning() is true even before
		// run() is started. The manager is not set here.
		run = true;
		queueLock = new ReentrantLock(true);
		this.allRMIdOption = allRMIdOption; 
	}
	
	public boolean isRunning(){
		return run;
	}
	
	public void stop(){
		// The thread is not interrupted. A sleeping producer sees the cleared flag only when it
		// next checks the loop condition.
		run = false;
	}
	
	public void setRecordingQueueManager(RecordingQueueManager manager){
		// Must be called before the producer thread starts filling, because every fill cycle reads
		// the manager both to build the query and to get the failed RM schedule set.
		this.manager = manager;
	}
	
	@Override
	public void run() {
		String errorMessage;
		
		while(run){
			// A fill is attempted only when at least RECORDING_QUERY_RESULT_SIZE slots are free.
			// fillQueue then asks for no more rows than the free capacity, so the fetched rows fit
			// in the space that is left. For example, if capacity were 100, the result size 20 and
			// 85 entries queued, only 15 slots are free and the cycle just sleeps.
			if (recordingQueue.remainingCapacity() 
					>= RecRequestQueueConstants.RECORDING_QUERY_RESULT_SIZE)
			{
				try {
					LOG.info("Filling producer queue");
					fillQueue();
				} catch (SQLException sqlEx) {
					// Only updateRecordingQueueState can surface an SQLException here, because the
					// fetch step logs its own failures and returns an empty list. Either way the
					// loop keeps running and tries again next cycle.
					errorMessage = "Error while filling recording producer queue";
					
					LOG.fatal(errorMessage, sqlEx);	
				}	
			}
			
			try {
				// The sleep follows every cycle, whether or not a fill happened. An interrupt only
				// cuts it short, and the loop condition is checked again.
				Thread.sleep((long) RecRequestQueueConstants.PRODUCER_SLEEP_INTERVAL);
			} catch (InterruptedException e) {}
		}
	}
	
	/**
	 * Removes the head of the internal recording queue. If the queue is empty, it 
	 * waits till the queue is populated again.
	 * 
	 * @return
	 * @throws InterruptedException
	 */
	public RecordingQueue take() throws InterruptedException{
		//it is the responsibility of the caller to handle this exception properly
		return recordingQueue.take();
	}	
	
	/**
	 * Searches through the internal queue for an entry which is not blocked and 
	 * which can proceed on every failed RM schedule. If no such entry is found it 
	 * returns null. Otherwise it removes the found entry from the queue and 
	 * returns it. 
	 * 
	 * @param failedRMScheduleSet
	 * @param rmScheduleBlockerSet
	 * @return
	 */
	public RecordingQueue getNextRecordingForNonEmptySets(
										   HashSet<FailedRMSchedule> failedRMScheduleSet, 
										   HashSet<RMScheduleBlocker> rmScheduleBlockerSet)
	{
		// No lock is taken here. The scan uses the queue's weakly consistent iterator, so entries
		// added or removed by other threads during the scan may or may not be seen. Entries are
		// examined from the head, so the oldest one that qualifies is chosen.
		try{						
			
			RecordingQueue recording;		
			
			Iterator<RecordingQueue> queueIterator = recordingQueue.iterator();
			
			while(queueIterator.hasNext()){
				// Set when some failed RM schedule rejects this recording, so the outer loop skips
				// it.
				boolean moveOnToNextRecording = false;
				
				recording = queueIterator.next();				
				
				//first check the blocker set
				if(isBlockerPresentInSet(recording, rmScheduleBlockerSet)){
					continue;
				}				
				
				//now check if this specific recording can proceed on the
				//RMs containing this program invloved in failure cases
				Iterator<FailedRMSchedule> failedRMScheduleIterator = 
											failedRMScheduleSet.iterator();
				
				FailedRMSchedule failedRMSchedule;
				// A recording is taken only if every failed RM schedule accepts it. With an empty
				// failed set this loop does nothing, and any recording that is not blocked
				// qualifies.
				while(failedRMScheduleIterator.hasNext()){
					failedRMSchedule = failedRMScheduleIterator.next();
					if(failedRMSchedule.canRecordingProceed(recording) == false){
						moveOnToNextRecording = true;
						break;
					}
				}
				
				if(moveOnToNextRecording == true){
					continue;
				}
													
				//if we are here we can use this recording
				queueIterator.remove();
				// The entry was removed through the iterator just before this, so it has left the
				// shared queue and the caller now holds it. A recording with no acceptable match
				// stays queued for a later call.
				return recording;				
			}	
		}finally{
		}		
		
		//if we are here we did not succeed
		return null;
	}
	
	/**
	 * First obtains the Recording Queue's rmId, scheduleId and stationId. Then 
	 * checks if all of them together matches any item in the set. If so it returns 
	 * true else returns false.
	 */
	private boolean isBlockerPresentInSet(RecordingQueue recording, 
			HashSet<RMScheduleBlocker> rmScheduleBlockerSet)
	{
		RMScheduleBlocker scheduleBlocker;
		
		// All three keys must match the same blocker. For example, a recording with RM 4, schedule
		// 900 and station "A" is blocked by (4, 900, "A") but not by (4, 900, "B"). With an empty
		// blocker set nothing is blocked.
		long rmId = recording.getRmId();
		long scheduleId = recording.getScheduleId();
		String stationId = recording.getStationId();
		
		Iterator<RMScheduleBlocker> blockerIterator = rmScheduleBlockerSet.iterator();
		while(blockerIterator.hasNext()){
			scheduleBlocker = blockerIterator.next();
			
			if(scheduleBlocker.getRmId() == rmId 
					&& scheduleBlocker.getScheduleId() == scheduleId 
					&& scheduleBlocker.getStationId().equals(stationId))
			{
				return true;
			}
		}
		
		return false;		
	}
	
	/**
	 * Removes the recordings of the failed RM from the internal queue and resets 
	 * their state in the database. If the reset fails, the recordings are kept in 
	 * the failed RM for a later reset.
	 */
	public void clearRM(FailedRMSchedule failedRM) {
		LOG.debug("Cleaning recording queue for failed RM " + failedRM);
		RecordingQueue recording;
		
		String errorMessage;
		
		//this list will maintain the list of recording to delete 
		//and the ones which have to reset 
		ArrayList<RecordingQueue> failedRTMRecordingQueueList 
													= new ArrayList<RecordingQueue>();
		
		// Holding the lock keeps fillQueue from adding entries while this method scans, removes
		// and resets. The producer cannot change the queue until the reset below has finished.
		try{
			queueLock.lock();
			LOG.info("Acquired queue lock in clear RM");
			
			Iterator<RecordingQueue> recordingIterator = recordingQueue.iterator();
			
			while(recordingIterator.hasNext()){
				recording = recordingIterator.next();
				
				// Only this RM's entries are considered. A communication failure takes all of
				// them, and a recording-lock failure takes only those that isSameSchedule matches.
				// Any other kind of failure removes nothing.
				if(recording.getRmId().longValue() == failedRM.getRmId()){
					if(failedRM.isCommuncationFailure()){
						recordingIterator.remove();
						failedRTMRecordingQueueList.add(recording);
					}
					else if(failedRM.isRecordingLockedFailure() && 
							failedRM.isSameSchedule(recording))
					{
						recordingIterator.remove();
						failedRTMRecordingQueueList.add(recording);						
					}
				}				
			}
			
			// The database reset runs only when something was removed, and it still runs under the
			// lock.
			if(failedRTMRecordingQueueList.size() > 0){				
				RecReqQueueSystemUtils.resetRecording(failedRTMRecordingQueueList);			
			}
		}catch(SQLException sqlEx){
			// The removed recordings are not put back into the queue. The failed RM keeps the list
			// through setRecordingForReset.
			failedRM.setRecordingForReset(failedRTMRecordingQueueList);
			
			errorMessage = "Error while resetting recording " +
					"state for " + failedRM.toString();
			
			LOG.fatal(errorMessage, sqlEx);
		}
		finally{
			// Unlocking in finally means a failure in the scan or the reset cannot leave fillQueue
			// waiting on the lock.
			queueLock.unlock();
			LOG.info("Released queue lock in clear RM");
		}		
	}	
	
	/**
	 * Fetches unprocessed recordings from the database and puts the ones which 
	 * can proceed into the internal queue.
	 * 
	 * @throws SQLException 
	 */
	private void fillQueue() throws SQLException {
		// get the list of recording from database 
		ArrayList<RecordingQueue> recordingQueueList = getUnprocessedRecordingQueueList(
															rmIdSet, manager,
															recordingQueue.remainingCapacity());
		// An empty list, which is also what a failed fetch returns, skips both locks entirely.
		if(recordingQueueList.size() > 0){
			// The set object is used as the monitor here and is iterated in putToRecordingQueue.
			// Holding its monitor keeps out other code that synchronizes on the same set while the
			// recordings are filtered against it.
			HashSet<FailedRMSchedule> failedRMScheduleSet = manager.getFailedRMScheduleSet();
			
			//first lock the failed RM set and then acquire the queue lock
			synchronized (failedRMScheduleSet) {
				LOG.info("Locked Failed RM set in producer queue filling");
				try{					
					queueLock.lock();
					LOG.info("Locked queue lock in producer queue filling");
					//filter each recording against the failed RM schedules 
					//before adding it to the queue
					putToRecordingQueue(recordingQueueList, failedRMScheduleSet);
				}finally{
					queueLock.unlock();	
				}	
			}			
			LOG.info("Released all locks");
		}		
	}
	
	/**
	 * Removes the recordings which cannot proceed on the failed RM schedules, 
	 * marks the remaining ones as selected in the database and puts them into 
	 * the internal queue.
	 */
	private void putToRecordingQueue(ArrayList<RecordingQueue> recordingQueueList, 
			HashSet<FailedRMSchedule> failedRMScheduleSet) 
		throws SQLException
	{
		// Filtering removes entries from the caller's list through its iterator, so afterwards the
		// list holds only recordings that every failed RM schedule accepts. Only those are marked
		// and enqueued. For example, if one failed schedule rejects B among fetched recordings A,
		// B and C, only A and C are set to SELECTED_FOR_SOMD_MESSAGING and queued, and B's
		// database row is not touched.
		Iterator<RecordingQueue> recordingIterator = recordingQueueList.iterator();
		
		while(recordingIterator.hasNext()){
			RecordingQueue recording = recordingIterator.next();
			boolean moveOnToNextRecording = false;
			
			Iterator<FailedRMSchedule> failedRMScheduleIterator = failedRMScheduleSet.iterator();
			FailedRMSchedule failedRMSchedule;
			
			while(failedRMScheduleIterator.hasNext()){
				failedRMSchedule = failedRMScheduleIterator.next();
				if(failedRMSchedule.canRecordingProceed(recording) == false){
					recordingIterator.remove();
					moveOnToNextRecording = true;
					break;
				}
			}
			
			if(moveOnToNextRecording == true){
				continue;
			}
		}
		
		// at first update the recordingState in database and 
		//then add it in the queue
		updateRecordingQueueState(recordingQueueList);
		
		//put the list of recording obtained from database in internal queue
		boolean notAdded;
		// This point is reached only after the state update committed, because an SQLException
		// from it propagates out of this method. The queue therefore only receives recordings
		// whose state change was committed.
		Iterator<RecordingQueue> recordingIterator1 = recordingQueueList.iterator();
		
		while(recordingIterator1.hasNext()){
			notAdded = true;
			RecordingQueue recording = recordingIterator1.next();
			
			// Both the set's monitor and queueLock are still held while put runs. An interrupt is
			// ignored and the put retried, so each committed recording ends up in the queue.
			while(notAdded){
				try{
					recordingQueue.put(recording);
					notAdded = false;
				}catch(InterruptedException Iex){
				}
			}//end while
		}
	}
	
	/**
	 * After fetching recordings from database the recordingState of recording is 
	 * updated in database.
	 * @param recordingQueueList
	 * @throws SQLException
	 */
	private void updateRecordingQueueState(ArrayList<RecordingQueue> recordingQueueList)
		throws SQLException
	{
		String errorMessage;
		
		LOG.debug("Getting unprocessed recording queue");
		Connection conn = null;
		// PreparedStatement for updating state information in database 
		PreparedStatement updateStateInRecordingStmt = null;				
		
		try{
			// One prepared statement serves the whole list. Every recording gets the same state
			// value and its own id, and all updates go into a single batch.
			conn = RecReqQueueSystemUtils.getConnection();
			//create statement that updates state information in database 
			updateStateInRecordingStmt = conn.prepareStatement(
								   "UPDATE RECORDING_QUEUE SET STATE = ? WHERE RECORDING_QUEUE_ID = ?");
			
			Iterator<RecordingQueue> recordingIterator = recordingQueueList.iterator();
			RecordingQueue recording;
			//mark every recording as selected for SOMD messaging
			while (recordingIterator.hasNext()) {					
				recording = recordingIterator.next();
				updateStateInRecordingStmt.setInt(1, 
					RCSConstants.RecordingQueueState.
							SELECTED_FOR_SOMD_MESSAGING.byteValue());
				updateStateInRecordingStmt.setLong(2, recording.getRecordingQueueId());
				updateStateInRecordingStmt.addBatch();
			} 
			
			// The batch is committed only if it ran without an exception. Any SQLException leads
			// to the rollback below instead.
			updateStateInRecordingStmt.executeBatch();
			conn.commit();
		}catch(SQLException sqlEx){
			errorMessage = "Error while fetching recording queue";
					
			LOG.fatal(errorMessage, sqlEx);
			// The exception is rethrown after the rollback so that putToRecordingQueue stops
			// before enqueueing anything.
			DBUtils.rollback(conn);
			
			//re-throw exception
			throw sqlEx;
		}
		finally{
			// The statement and the connection are closed on both the success and the failure
			// path.
			DBUtils.close(updateStateInRecordingStmt);
			DBUtils.close(conn);
		}		
	}
	
	/**
	 * Selects the unprocessed recording queue entries for the given RMs and 
	 * creates an arraylist of the RecordingQueue objects.
	 * 
	 * @param rmIdSet
	 * @param feedback
	 * @param size
	 * @return
	 */
	private ArrayList<RecordingQueue> getUnprocessedRecordingQueueList(
							HashSet<Long> rmIdSet, 
							FailedRmScheduleFeedback feedback,
							int size)
	{
		String errorMessage;
		
		LOG.debug("Getting unprocessed recording queue");
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		
		// size is both the initial capacity of this list and the ROWNUM limit of the query. At
		// most size recordings come back, however many cast rows each has.
		ArrayList<RecordingQueue> recordingQueueList 
										= new ArrayList<RecordingQueue>(size);
		
		try{
			// A null query means no selected RM is left once communication-failure RMs are
			// dropped. This can happen only when allRMIdOption is false, and the database is not
			// touched in that case.
			String queryString = constructSoMDQueueQueryForAutoFill(rmIdSet, feedback, size);	
			
			/*
			 * It is possible that all the selected RMs are communication 
			 * failure RMs. 
			 */
			if(queryString == null){
				return recordingQueueList;
			}
			
			conn = RecReqQueueSystemUtils.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(queryString);
			//create RecordingQueue object for every entry selected
			RecordingQueue recording = null;
			// The cast join repeats a recording once per cast member, and the query orders rows by
			// start time and then RECORDING_QUEUE_ID, so rows of one recording arrive next to each
			// other. Starting at -1 makes the first row always create a new recording.
			long tempRecQueueId = -1;
			
			while (rs.next()) {
				long recordingQueueId = rs.getLong("RECORDING_QUEUE_ID");
				// For example, rows (7, cast X), (7, cast Y), (9, no cast) build recording 7 with
				// X and Y, then recording 9. The first row of each id goes through
				// getRecrodingQueueObject, which adds that row's cast itself.
				if(recordingQueueId == tempRecQueueId){
					addCastInfo(recording, rs);					
				}else{
					//add unprocessed recording queue entries to the list
					recording = getRecrodingQueueObject(rs);
					recordingQueueList.add(recording);
					tempRecQueueId  = recording.getRecordingQueueId();
				}	
			} 
			LOG.debug("Found " + recordingQueueList.size() + " recording queues.");
			// Program and schedule generics are loaded before the trial use fields, because
			// generic-type trial use fields read them from the loaded objects in getGenericValue.
			if(recordingQueueList.size() > 0){
				//initialize PROGRAM_GENERIC, SCHEDULE_GENERIC and trial use field information
				initializeProgramGeneric(recordingQueueList);
				initializeScheduleGeneric(recordingQueueList);
				fillTrialUseFields(recordingQueueList);
			}
		}catch(Exception sqlEx){
			errorMessage = "Error while fetching recording queue";
			LOG.fatal(errorMessage, sqlEx);
			DBUtils.rollback(conn);
			recordingQueueList.clear();
		}
		finally{
			DBUtils.close(rs, stmt);
			DBUtils.close(conn);
		}
		return recordingQueueList;
	}
	
	/**
	 * Constructs the select query based on the RMIds supplied. 
	 * 
	 * RMs with a communication failure are removed from the query. Returns null 
	 * if no active RM remains.
	 * 
	 * @param rmIdSet
	 * @param feedback
	 * @param size
	 * @return
	 */
	private String constructSoMDQueueQueryForAutoFill(
						HashSet<Long> rmIdSet, 
						FailedRmScheduleFeedback feedback, 
						int size)
	{
		Iterator<Long> failedRMIterator;		
		Long failedRMId;
		
		StringBuilder builder = new StringBuilder();
		// The base select is SELECT_UNPROCESSED_RECORDING. The RM conditions appended below begin
		// with AND, so that text must end in a WHERE clause they can extend.
		builder.append(RecRequestQueueConstants.SELECT_UNPROCESSED_RECORDING);		
		
		// Both failure sets are read from the feedback object on every call, so each fill uses the
		// failures known at that moment.
		HashSet<Long> commFailureRMIdSet = feedback.getCommunicationFailureRMIdSet();
		HashSet<FailedRMSchedule> lockedRecFailureRMSet = 
									feedback.getRecordingLockFailureRMSchedule();
		
		if(allRMIdOption){
			addFailureRMConditionForAllRMOption(commFailureRMIdSet, 
												lockedRecFailureRMSet, 
												builder);
		}else{
			// The clone lets failed RMs be removed for this query without altering rmIdSet.
			Set<Long> activeRMSet = (Set<Long>)rmIdSet.clone();
			
			//add only those systems which are not in the communication failure set
			if(commFailureRMIdSet.size() != 0){				
				HashSet<Long> clonedFailedRMSet;
				// The failure set is copied under its own monitor and the copy is iterated.
				// Threads that change the set while holding that monitor therefore cannot disturb
				// the loop.
				synchronized (commFailureRMIdSet) {
					clonedFailedRMSet = (HashSet<Long>)commFailureRMIdSet.clone();
				}
				
				failedRMIterator = clonedFailedRMSet.iterator();
				// For example, rmIdSet {1, 2, 3} with communication failures {2, 8} leaves {1, 3}.
				// RM 8 has no effect because it was not selected.
				while(failedRMIterator.hasNext()){
					failedRMId = failedRMIterator.next();
					if(activeRMSet.contains(failedRMId)){
						//this RM has to be removed
						activeRMSet.remove(failedRMId);						
					}
				}
			}
			
			// Every selected RM has a communication failure, so there is nothing to query. The
			// caller then returns an empty list.
			if(activeRMSet.size() == 0){
				return null;
			}
			
			addFailureRMConditionForSelectedRMOption(activeRMSet, 
													 lockedRecFailureRMSet, 
													 builder);
		}
		
		//now limit the number of entries to the given size
		builder.insert(0, "SELECT * FROM (");
		builder.append(" ) WHERE ROWNUM <= ").append(size);
		
		// The limited rows are left-joined to CAST_CREDITS rows of type CAST, which can repeat a
		// recording once per cast member. The final ORDER BY keeps those rows together for the
		// grouping loop in getUnprocessedRecordingQueueList.
		builder.insert(0, "SELECT  REC_QUEUE_DETAIL.*, CC.FIRST_NAME, CC.LAST_NAME FROM (");
		builder.append(") REC_QUEUE_DETAIL LEFT OUTER JOIN CAST_CREDITS CC ON REC_QUEUE_DETAIL.PROGRAM_ID = CC.PROGRAM_ID AND CC.TYPE = 'CAST' ");
		builder.append(" ORDER BY SCHEDULE_START_TIME, RECORDING_QUEUE_ID");
		
		// For example, with allRMIdOption false, active RMs {1, 3}, no lock failures and size 15,
		// the result reads SELECT REC_QUEUE_DETAIL.*, CC.FIRST_NAME, CC.LAST_NAME FROM (SELECT *
		// FROM (base AND REC.RM_ID IN ( 1,3 ) ORDER BY ...) WHERE ROWNUM <= 15) REC_QUEUE_DETAIL
		// LEFT OUTER JOIN CAST_CREDITS ... ORDER BY SCHEDULE_START_TIME, RECORDING_QUEUE_ID.
		return builder.toString();
	}
	
	/**
	 * if the all RM option is present then first of all all those RM has to
	 *  be rejected which are communication failure. 
	 *  
	 * once that is done then the condition for the locked RM recording on same 
	 * schedule has to be applied
	 */
	private void addFailureRMConditionForAllRMOption(
					HashSet<Long> commFailureRMIdSet, 
					HashSet<FailedRMSchedule> lockedRecFailureRMSet,
					StringBuilder builder)
	{
		Iterator<Long> failedRMIterator;
		Long failedRMId;
			
		// With no communication failures no RM condition is added, so every RM the base query
		// returns qualifies.
		if(commFailureRMIdSet.size() != 0){
			builder.append(" AND REC.RM_ID NOT IN ( ");
			
			// Commas go only between ids. For example, failures {2, 8} append AND REC.RM_ID NOT IN
			// ( 2,8 ).
			failedRMIterator = commFailureRMIdSet.iterator();
			while(failedRMIterator.hasNext()){
				failedRMId = failedRMIterator.next();
				builder.append(failedRMId);
				if(failedRMIterator.hasNext()){
					builder.append(",");
				}
			}
			builder.append(" ) ");
		}
		
		// Each branch ends the text with an ORDER BY, either here or inside
		// addFailureRMScheduleCondition. The ROWNUM wrapper built by the caller depends on that
		// ordering.
		if(lockedRecFailureRMSet.size() != 0){
			addFailureRMScheduleCondition(lockedRecFailureRMSet, builder);
		}
		else{
			builder.append(" ORDER BY SCHEDULE_START_TIME, RECORDING_QUEUE_ID");
		}
	}
	
	/**
	 * if selected upload option is present then the active RMs of the selected 
	 *  set will be passed to this method. 
	 *  
	 *  once that is done then the condition for the locked RM recording on same 
	 *  schedule has to be applied
	 */
	private void addFailureRMConditionForSelectedRMOption(
					Set<Long> activeRMSet,
					HashSet<FailedRMSchedule> lockedRecFailureRMSet,
					StringBuilder builder)
	{
		Iterator<Long> activeRTMIterator;
		Long activeRTMId;
		
		// The only caller has already returned null for an empty set, so this IN list holds at
		// least one id.
		if(activeRMSet.size() != 0){
			builder.append(" AND REC.RM_ID IN ( ");
			
			activeRTMIterator = activeRMSet.iterator();
			while(activeRTMIterator.hasNext()){
				activeRTMId = activeRTMIterator.next();
				builder.append(activeRTMId);
				if(activeRTMIterator.hasNext()){
					builder.append(",");
				}
			}
			builder.append(" ) ");
		}
		
		// The ending is the same as in the all-RM variant: either the schedule exclusion wrapper
		// or a plain ORDER BY.
		if(lockedRecFailureRMSet.size() != 0){
			addFailureRMScheduleCondition(lockedRecFailureRMSet, builder);
		}
		else{
			builder.append(" ORDER BY SCHEDULE_START_TIME, RECORDING_QUEUE_ID");
		}
	}
	
	/**
	 * Wraps the query so that the RM and schedule combinations of the recording 
	 * lock failures are excluded.
	 */
	private void addFailureRMScheduleCondition(HashSet<FailedRMSchedule> lockedRecFailureRMSet, StringBuilder builder){
		// Because of this check, an empty set leaves the builder unchanged.
		if(lockedRecFailureRMSet.size() != 0){
			// Everything built so far is wrapped as a derived table so the exclusion can test
			// VIRTUAL_RM_SCH_ID on its rows. The ORDER BY goes outside the wrapper so the rows
			// stay sorted for the ROWNUM limit.
			builder.insert(0, "SELECT * FROM (");
			builder.append(" ) WHERE ");
			builder.append(" VIRTUAL_RM_SCH_ID NOT IN (");

			Iterator<FailedRMSchedule> failedRMIterator;
			FailedRMSchedule failedRM;

			failedRMIterator = lockedRecFailureRMSet.iterator();

			while(failedRMIterator.hasNext()){
				failedRM = failedRMIterator.next();
				// Each key is quoted as RM:, the RM id, SCH: and the schedule id, with nothing
				// between the parts. For example, RM 5 and schedule 77 give 'RM:5SCH:77'. The
				// compared column must hold values built the same way for a pair to be excluded.
				builder.append("'")
					   .append("RM:")
					   .append(failedRM.getRmId())
					   .append("SCH:")
					   .append(failedRM.getRecording().getScheduleId())
					   .append("'");
				if(failedRMIterator.hasNext()){
					builder.append(",");
				}
			}
			builder.append(" ) ");
			builder.append(" ORDER BY SCHEDULE_START_TIME, RECORDING_QUEUE_ID");
		}
	}
	
	private void addCastInfo(RecordingQueue recording, ResultSet rs) throws SQLException {
		// The cast set is created on first use, then one CAST entry with this row's names is
		// added. This runs for the first row of a recording from getRecrodingQueueObject, and for
		// each further row of that recording from the grouping loop.
		Set<CastCredits> castCreditSet = recording.getCastCreditSet();
		if(castCreditSet == null){
			castCreditSet = new HashSet<CastCredits>();
			recording.setCastCreditSet(castCreditSet);
		}
		CastCredits cast = new CastCredits();
		cast.setType("CAST");
		cast.setFirstName(rs.getString("FIRST_NAME"));
		cast.setLastName(rs.getString("LAST_NAME"));
		castCreditSet.add(cast);
	}
		
	/**
	 * Creates and returns the RecordingQueue object for the given result set.
	 * 
	 * @param rs
	 * @return
	 * @throws Exception
	 */
	private RecordingQueue getRecrodingQueueObject(ResultSet rs) throws Exception{
		// Reads only the current row and does not move the cursor. Each start and end time column
		// is read twice, once as a string and once as a Timestamp, and both are passed to
		// CommonUtils.getCalendarWithTimezone to build the Calendar.
		RecordingQueue recordingQueue = new RecordingQueue();				
		recordingQueue.setRecordingQueueId(rs.getLong("RECORDING_QUEUE_ID"));
		recordingQueue.setRecordingId(new Long(rs.getLong("RECORDING_ID")));
		recordingQueue.setOffsetStartTime(rs.getBigDecimal("OFFSET_START_TIME"));
		recordingQueue.setOffsetEndTime(rs.getBigDecimal("OFFSET_END_TIME")); 		
		recordingQueue.setRecordingMode(rs.getString("RECORDING_MODE"));
		recordingQueue.setPriority(rs.getByte("PRIORITY"));
		recordingQueue.setProviderQaContact(rs.getString("PROVIDER_QA_CONTACT"));
		recordingQueue.setCatalogEntry(rs.getBoolean("CATALOG_ENTRY"));
		recordingQueue.setBillingId(rs.getString("BILLING_ID"));
		recordingQueue.setMpaaRating(rs.getString("MPAA_RATING"));
		recordingQueue.setTvRating(rs.getString("TV_RATING"));
		recordingQueue.setProviderId(rs.getString("PROVIDER_ID"));
		recordingQueue.setProviderName(rs.getString("PROVIDER_NAME"));
		recordingQueue.setProduct(rs.getString("PRODUCT"));
		recordingQueue.setCategory(rs.getString("CATEGORY"));
		recordingQueue.setAudioType(rs.getString("AUDIO_TYPE"));
		recordingQueue.setMaxCopies(rs.getInt("MAX_COPIES"));
		recordingQueue.setPreviewPeriod(rs.getInt("PREVIEW_PERIOD"));
		recordingQueue.setRedundancyCount(rs.getInt("REDUNDANCY_COUNT"));
		recordingQueue.setHeadendName(rs.getString("HEADEND_NAME"));
		recordingQueue.setTimezone(rs.getString("HE_TIME_ZONE"));
		
		String startDateTimeZone = rs.getString("LICENCE_START_DATE");
		Timestamp startTimestamp = rs.getTimestamp("LICENCE_START_DATE");
		Calendar startTimeCal = 
				CommonUtils.getCalendarWithTimezone(startTimestamp, startDateTimeZone);
		
		recordingQueue.setLicenceStartDate(startTimeCal);

		String endDateTimeZone = rs.getString("LICENSE_END_DATE");
		Timestamp endTimestamp = rs.getTimestamp("LICENSE_END_DATE");
		Calendar endTimeCal = CommonUtils.getCalendarWithTimezone(endTimestamp, endDateTimeZone);
		
		recordingQueue.setLicenseEndDate(endTimeCal);
	 	recordingQueue.setPoolId(rs.getLong("POOL_ID"));
		recordingQueue.setPackageAssetId(rs.getString("ASSET_ID"));
		recordingQueue.setTitleAssetId(rs.getString("TITLE_ASSET_ID"));
		recordingQueue.setMovieAssetId(rs.getString("MOVIE_ASSET_ID"));
		recordingQueue.setRmId(rs.getLong("RM_ID"));
		recordingQueue.setScheduleId(rs.getLong("SCHEDULE_ID"));
		recordingQueue.setContractId(rs.getLong("CONTRACT_ID"));
		recordingQueue.setVodStartTime(rs.getBigDecimal("VOD_START_TIME"));
		recordingQueue.setVodDuration(rs.getBigDecimal("VOD_DURATION"));
		recordingQueue.setVodRestrictions(rs.getString("VOD_RESTRICTIONS"));
		recordingQueue.setRtiStartTime(rs.getBigDecimal("RTI_START_TIME"));
		recordingQueue.setRtiDuration(rs.getBigDecimal("RTI_DURATION"));
		recordingQueue.setRtiRestrictions(rs.getString("RTI_RESTRICTIONS")); 
		recordingQueue.setQcStartTime(rs.getBigDecimal("QC_START_TIME"));
		recordingQueue.setQcDuration(rs.getBigDecimal("QC_DURATION"));
		recordingQueue.setQcRestrictions(rs.getString("QC_RESTRICTIONS"));
		recordingQueue.setRequestType(rs.getByte("REQUEST_TYPE"));

		recordingQueue.setProgramTitle(rs.getString("PROGRAM_TITLE"));
		recordingQueue.setProgramDescription(rs.getString("PROGRAM_DESCRIPTION"));
		
		String scheduleStartTimeZone = rs.getString("SCHEDULE_START_TIME");
		Timestamp scheduleStartTimestamp = rs.getTimestamp("SCHEDULE_START_TIME");
		Calendar scheduleStartTimeCal = 
			CommonUtils.getCalendarWithTimezone(scheduleStartTimestamp, scheduleStartTimeZone);
		
		recordingQueue.setScheduleStartTime(scheduleStartTimeCal);

		String scheduleEndTimeZone = rs.getString("SCHEDULE_END_TIME");
		Timestamp scheduleEndTimestamp = rs.getTimestamp("SCHEDULE_END_TIME");
		Calendar scheduleEndTimeCal = 
			CommonUtils.getCalendarWithTimezone(scheduleEndTimestamp, scheduleEndTimeZone);
		
		recordingQueue.setScheduleEndTime(scheduleEndTimeCal);
		
		recordingQueue.setScheduleDuration(rs.getLong("SCHEDULE_DURATION"));

		recordingQueue.setStationId(rs.getString("STATION_ID"));
		recordingQueue.setProgramId(rs.getString("PROGRAM_ID"));
		recordingQueue.setHdTv(rs.getString("HD_TV"));
		recordingQueue.setCc(rs.getString("CC"));
		recordingQueue.setRepeat(rs.getString("REPEAT"));
				
		recordingQueue.setRmName(rs.getString("RM_NAME"));			
		recordingQueue.setRmIpAddress(rs.getString("RM_IP_ADDRESS"));
		recordingQueue.setRmPort(rs.getLong("RM_PORT"));
		
		recordingQueue.setEpisodeTitle(rs.getString("EPISODE_TITLE"));
		recordingQueue.setStationOffset(rs.getLong("STATION_OFFSET"));
		recordingQueue.setHeadendName(rs.getString("HEADEND_NAME"));

		recordingQueue.setYearProgram(rs.getString("YEAR_PROGRAM"));
		recordingQueue.setContractId(rs.getLong("CONTRACT_ID"));
		recordingQueue.setAdvisories(rs.getString("ADVISORIES"));
		// Adds the cast member of this first row. Later rows of the same recording add theirs
		// through the grouping loop in getUnprocessedRecordingQueueList.
		addCastInfo(recordingQueue, rs);

		// The nested schedule, program, station and headend are built from the same wide row, so
		// the base query must return every column they read.
		recordingQueue.setSchedule(getSchedule(rs));
		recordingQueue.setHeadend(getHeadend(rs));
		
		recordingQueue.setPosterAssetId(rs.getString("POSTER_ASSET_ID"));
		recordingQueue.setPosterImageName(rs.getString("POSTER_IMAGE_NAME"));
		recordingQueue.setPosterDescription(rs.getString("POSTER_DESCRIPTION"));
				
		return recordingQueue;		
	}
	
	private Schedule getSchedule(ResultSet rs) throws Exception {
		Schedule schedule = new Schedule();
		
		// Values come from the schedule's own columns such as START_TIME and DURATION, not the
		// SCHEDULE_START_TIME and SCHEDULE_DURATION columns the recording reads. The user data
		// columns carry the SCH_ prefix.
		schedule.setScheduleLanguage(rs.getString("SCHEDULE_LANGUAGE"));
		
		String scheduleStartTimeZone = rs.getString("START_TIME");
		Timestamp scheduleStartTimestamp = rs.getTimestamp("START_TIME");
		Calendar scheduleStartTimeCal = 
			CommonUtils.getCalendarWithTimezone(scheduleStartTimestamp, scheduleStartTimeZone);
		
		schedule.setStartTime(scheduleStartTimeCal);

		String scheduleEndTimeZone = rs.getString("END_TIME");
		Timestamp scheduleEndTimestamp = rs.getTimestamp("END_TIME");
		Calendar scheduleEndTimeCal = 
			CommonUtils.getCalendarWithTimezone(scheduleEndTimestamp, scheduleEndTimeZone);
				
		schedule.setEndTime(scheduleEndTimeCal);
		
		schedule.setDuration(rs.getLong("DURATION"));
		schedule.setTvRating(rs.getString("TV_RATING"));
		schedule.setHdTv(rs.getString("HD_TV"));
		schedule.setPartNumber(rs.getLong("PART_NUMBER"));
		schedule.setNoOfParts(rs.getLong("NO_OF_PARTS"));
		schedule.setCc(rs.getString("CC"));
		schedule.setStereo(rs.getString("STEREO"));
		schedule.setLiveTapeDelay(rs.getString("LIVE_TAPE_DELAY"));
		schedule.setSubtitled(rs.getString("SUBTITLED"));
		schedule.setPremiereFinale(rs.getString("PREMIERE_FINALE"));
		schedule.setJoinedInProgress(rs.getString("JOINED_IN_PROGRESS"));
		schedule.setCableInClassroom(rs.getString("CABLE_IN_CLASSROOM"));
		schedule.setSap(rs.getString("SAP"));
		schedule.setSexRating(rs.getString("SEX_RATING"));
		schedule.setViolenceRating(rs.getString("VIOLENCE_RATING"));
		schedule.setLanguageRating(rs.getString("LANGUAGE_RATING"));
		schedule.setDialogRating(rs.getString("DIALOG_RATING"));
		schedule.setFvRating(rs.getString("FV_RATING"));
		schedule.setEnhanced(rs.getString("ENHANCED"));
		schedule.setThreeD(rs.getString("THREE_D"));
		schedule.setLetterbox(rs.getString("LETTERBOX"));
		schedule.setDvs(rs.getString("DVS"));
		schedule.setRepeat(rs.getString("REPEAT"));
		schedule.setBlackout(rs.getString("BLACKOUT"));
		schedule.setDolby(rs.getString("DOLBY"));
		schedule.setSeriesId(rs.getString("SERIES_ID"));
		schedule.setRequestRecord(rs.getString("REQUEST_RECORD"));
		schedule.setUserData1(rs.getString("SCH_USER_DATA1"));
		schedule.setUserData2(rs.getString("SCH_USER_DATA2"));
		schedule.setUserData3(rs.getString("SCH_USER_DATA3"));
		schedule.setUserData4(rs.getString("SCH_USER_DATA4"));
		schedule.setUserData5(rs.getString("SCH_USER_DATA5"));
		schedule.setUserData6(rs.getString("SCH_USER_DATA6"));
		schedule.setUserData7(rs.getString("SCH_USER_DATA7"));
		schedule.setUserData8(rs.getString("SCH_USER_DATA8"));
		schedule.setUserData9(rs.getString("SCH_USER_DATA9"));
		schedule.setUserData10(rs.getString("SCH_USER_DATA10"));
		schedule.setUserData11(rs.getString("SCH_USER_DATA11"));

		// Program and station are nested inside the schedule. getGenericValue, getDynamicValue and
		// addProgramGeneric reach them there.
		schedule.setProgram(getProgram(rs));
		schedule.setStation(getStation(rs));
		
		return schedule;
	}
	
	private Program getProgram(ResultSet rs) throws SQLException {
		//program
		Program program = new Program();
		// The user data columns use the PRG_ prefix. GAME_DATETIME and ORG_AIR_DATE are kept as
		// raw timestamps and are formatted only when a trial use field asks for them.
		program.setProgramId(rs.getString("PROGRAM_ID"));
		program.setLanguage(rs.getString("LANGUAGE"));
		program.setTitle(rs.getString("TITLE"));
		program.setReducedTitle1(rs.getString("REDUCED_TITLE1"));
		program.setReducedTitle2(rs.getString("REDUCED_TITLE2"));
		program.setReducedTitle3(rs.getString("REDUCED_TITLE3"));
		program.setReducedTitle4(rs.getString("REDUCED_TITLE4"));
		program.setAltTitle(rs.getString("ALT_TITLE"));
		program.setReducedDescription1(rs.getString("REDUCED_DESCRIPTION1"));
		program.setReducedDescription2(rs.getString("REDUCED_DESCRIPTION2"));
		program.setReducedDescription3(rs.getString("REDUCED_DESCRIPTION3"));
		program.setReducedDescription4(rs.getString("REDUCED_DESCRIPTION4"));
		program.setAdvisoryDesc1(rs.getString("ADVISORY_DESC1"));
		program.setAdvisoryDesc2(rs.getString("ADVISORY_DESC2"));
		program.setAdvisoryDesc3(rs.getString("ADVISORY_DESC3"));
		program.setAdvisoryDesc4(rs.getString("ADVISORY_DESC4"));
		program.setAdvisoryDesc5(rs.getString("ADVISORY_DESC5"));
		program.setAdvisoryDesc6(rs.getString("ADVISORY_DESC6"));
		program.setGenreDesc1(rs.getString("GENRE_DESC1"));
		program.setGenreDesc2(rs.getString("GENRE_DESC2"));
		program.setGenreDesc3(rs.getString("GENRE_DESC3"));
		program.setGenreDesc4(rs.getString("GENRE_DESC4"));
		program.setGenreDesc5(rs.getString("GENRE_DESC5"));
		program.setGenreDesc6(rs.getString("GENRE_DESC6"));
		program.setDescription1(rs.getString("DESCRIPTION1"));
		program.setDescription2(rs.getString("DESCRIPTION2"));
		program.setYearProgram(rs.getString("YEAR_PROGRAM"));
		program.setMpaaRating(rs.getString("MPAA_RATING"));
		program.setStarRating(rs.getString("STAR_RATING"));
		program.setRunTime(rs.getString("RUN_TIME"));
		program.setColorCode(rs.getString("COLOR_CODE"));
		program.setProgramLanguage(rs.getString("PROGRAM_LANGUAGE"));
		program.setCountryOfOrigin(rs.getString("COUNTRY_OF_ORIGIN"));
		program.setMadeForTv(rs.getString("MADE_FOR_TV"));
		program.setSourceType(rs.getString("SOURCE_TYPE"));
		program.setShowType(rs.getString("SHOW_TYPE"));
		program.setHoliday(rs.getString("HOLIDAY"));
		program.setSyndicateEpisodeNum(rs.getString("SYNDICATE_EPISODE_NUM"));
		program.setAltSyndicateEpiNum(rs.getString("ALT_SYNDICATE_EPI_NUM"));
		program.setEpisodeTitle(rs.getString("EPISODE_TITLE"));
		program.setNetSynSource(rs.getString("NET_SYN_SOURCE"));
		program.setNetSynType(rs.getString("NET_SYN_TYPE"));
		program.setOrgStudio(rs.getString("ORG_STUDIO"));
		program.setGameDatetime(rs.getTimestamp("GAME_DATETIME"));
		program.setGameTimezone(rs.getString("GAME_TIMEZONE"));
		program.setOrgAirDate(rs.getTimestamp("ORG_AIR_DATE"));
		program.setUniqueId(rs.getString("UNIQUE_ID"));
		program.setUserData1(rs.getString("PRG_USER_DATA1"));
		program.setUserData2(rs.getString("PRG_USER_DATA2"));
		program.setUserData3(rs.getString("PRG_USER_DATA3"));
		program.setUserData4(rs.getString("PRG_USER_DATA4"));
		program.setUserData5(rs.getString("PRG_USER_DATA5"));
		program.setUserData6(rs.getString("PRG_USER_DATA6"));
		program.setUserData7(rs.getString("PRG_USER_DATA7"));
		program.setUserData8(rs.getString("PRG_USER_DATA8"));
		program.setUserData9(rs.getString("PRG_USER_DATA9"));
		program.setUserData10(rs.getString("PRG_USER_DATA10"));
		program.setUserData11(rs.getString("PRG_USER_DATA11"));
		program.setUserData12(rs.getString("PRG_USER_DATA12"));
		program.setUserData13(rs.getString("PRG_USER_DATA13"));
		
		return program;
	}
		
	private Station getStation(ResultSet rs) throws SQLException {
		
		//station
		Station station = new Station();
		// The user data columns use the STAT_ prefix. Trial use lookups address them without it.
		station.setStationId(rs.getString("STATION_ID"));
		station.setStationName(rs.getString("STATION_NAME"));
		station.setTimeZone(rs.getString("TIME_ZONE"));
		station.setCallSign(rs.getString("CALL_SIGN"));
		station.setCity(rs.getString("CITY"));
		station.setState(rs.getString("STATE"));
		station.setZipcode(rs.getString("ZIPCODE"));
		station.setCountry(rs.getString("COUNTRY"));
		station.setDmaName(rs.getString("DMA_NAME"));
		station.setDmaNumber(rs.getString("DMA_NUMBER"));
		station.setFccChannelNum(rs.getString("FCC_CHANNEL_NUM"));
		station.setAffiliation(rs.getString("AFFILIATION"));
		station.setUserData1(rs.getString("STAT_USER_DATA1"));
		station.setUserData2(rs.getString("STAT_USER_DATA2"));
		station.setUserData3(rs.getString("STAT_USER_DATA3"));
		station.setUserData4(rs.getString("STAT_USER_DATA4"));
		station.setUserData5(rs.getString("STAT_USER_DATA5"));
		station.setUserData6(rs.getString("STAT_USER_DATA6"));
		station.setUserData7(rs.getString("STAT_USER_DATA7"));
		station.setUserData8(rs.getString("STAT_USER_DATA8"));
		station.setUserData9(rs.getString("STAT_USER_DATA9"));
		station.setUserData10(rs.getString("STAT_USER_DATA10"));
		
		return station;
	}
		
	private Headend getHeadend(ResultSet rs) throws SQLException {
		
		Headend headend = new Headend();
		// Every headend column carries the HE_ prefix, including HE_TIME_ZONE, which
		// getRecrodingQueueObject also reads as the recording's timezone.
		headend.setHeadendId(rs.getString("HE_HEADEND_ID"));
		headend.setCommunityName(rs.getString("HE_COMMUNITY_NAME"));
		headend.setCountyName(rs.getString("HE_COUNTY_NAME"));
		headend.setCountySize(rs.getString("HE_COUNTY_SIZE"));
		headend.setStCountyCode(rs.getString("HE_ST_COUNTY_CODE"));
		headend.setState(rs.getString("HE_STATE"));
		headend.setZipcode(rs.getString("HE_ZIPCODE"));
		headend.setDmaCode(rs.getString("HE_DMA_CODE"));
		headend.setDmaName(rs.getString("HE_DMA_NAME"));
		headend.setMsoCode(rs.getBigDecimal("HE_MSO_CODE"));
		headend.setDmaRank(rs.getString("HE_DMA_RANK"));
		headend.setHeadendName(rs.getString("HE_HEADEND_NAME"));
		headend.setHeadendLocation(rs.getString("HE_HEADEND_LOCATION"));
		headend.setMsoName(rs.getString("HE_MSO_NAME"));
		headend.setTimeZone(rs.getString("HE_TIME_ZONE"));
		
		return headend;
	}
	
	private void fillTrialUseFields(ArrayList<RecordingQueue> recordingQueueList) throws Exception{
		String errorMessage;
		
		LOG.debug("Getting trial use fields information");
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		
		try{
			// Uses its own connection for one query covering all listed recordings. Rows are
			// grouped by RECORDING_QUEUE_ID the same way as in initializeProgramGeneric.
			conn = RecReqQueueSystemUtils.getConnection();
			stmt = conn.createStatement();
			String queryString = constructTrialUseFieldsQueryString(recordingQueueList);	
			
			rs = stmt.executeQuery(queryString);
			
			RecordingQueue recordingQueue = null;
			long tempRecQueueId = 0;
			
			while (rs.next()) {
				long recordingQueueId = rs.getLong("RECORDING_QUEUE_ID");
				if(recordingQueueId == tempRecQueueId){
					addTrialUseField(recordingQueue, rs);
				}
				else{
					// A lookup runs once per group of rows, and each lookup scans the list
					// linearly.
					recordingQueue = getRecrodingQueueObject(recordingQueueList, recordingQueueId);
					tempRecQueueId = recordingQueueId;
					addTrialUseField(recordingQueue, rs);
				}
			} 
		}catch(Exception sqlEx){
			errorMessage = "Error while fetching recording queue";
			LOG.fatal(errorMessage, sqlEx);
			throw sqlEx;
		}
		finally{
			DBUtils.close(rs, stmt);
			DBUtils.close(conn);
		}
	}
	
	private String constructTrialUseFieldsQueryString(ArrayList<RecordingQueue> recordingQueueList) {
		StringBuilder queryStringBuilder = new StringBuilder();
		// Queue rows are joined to REC_TRIAL_USE_FIELDS by recording id, and ENTITY_MAPPING is
		// left-joined. Fields without a mapping therefore still come back, with TABLE_NAME,
		// COLUMN_NAME and MAPPING_ID empty.
		queryStringBuilder.append("SELECT QUEUE.RECORDING_QUEUE_ID, ")
		.append("TUF.RECORDING_ID, ")
		.append("TUF.ASSET_TYPE, ")
		.append("TUF.NAME, ")
		.append("TUF.VALUE_TYPE, ")
		.append("TUF.VALUE, ")
		.append("MAP.TABLE_NAME, ")
		.append("MAP.COLUMN_NAME, ")
		.append("MAP.MAPPING_ID ")
		.append("FROM RECORDING_QUEUE QUEUE, REC_TRIAL_USE_FIELDS TUF ")
		.append("LEFT OUTER JOIN ENTITY_MAPPING MAP ON TUF.MAPPING_ID = MAP.MAPPING_ID ")
		.append("WHERE QUEUE.RECORDING_ID = TUF.RECORDING_ID ")
		.append("AND QUEUE.RECORDING_QUEUE_ID IN (")
		.append(getCommaSeparatedRecordingQueueId(recordingQueueList))
		.append(") ORDER BY QUEUE.RECORDING_QUEUE_ID");
		
		return queryStringBuilder.toString();
	}
	
	private RecordingQueue getRecrodingQueueObject(
			ArrayList<RecordingQueue> recordingQueueList, long recordingQueueId) {
		RecordingQueue recordingQueue;
		// Returns the first entry with the given id, or null if none has it. The callers pass only
		// ids read from queries limited to this list's ids.
		Iterator<RecordingQueue> recordingIterator = recordingQueueList.iterator();
		while(recordingIterator.hasNext()){
			recordingQueue = recordingIterator.next();
			if(recordingQueue.getRecordingQueueId() == recordingQueueId){
				return recordingQueue;
			}
		}
		return null;
	}
	
	private void addTrialUseField(RecordingQueue recordingQueue, ResultSet rs) 
	throws Exception 
	{
		// The recording's trial use field set is filled in place. Where each value comes from
		// depends on VALUE_TYPE.
		Set<RecordingQueueTrialUseField> trialUseFieldSet = recordingQueue.getTrialUseFields();
		
		int assetType = rs.getInt("ASSET_TYPE");
		String name = rs.getString("NAME");
		int valueType = rs.getInt("VALUE_TYPE");
		
		if (valueType == RCSConstants.TrialUseFieldType.NAME_VALUE_FIELD_VALUE.intValue()){
			String value = rs.getString("VALUE");
			trialUseFieldSet.add(createTrialUseField(assetType, name, value)); 
		} else if(valueType == RCSConstants.TrialUseFieldType.DYNAMIC_FIELD_VALUE.intValue()){
			String tableName = rs.getString("TABLE_NAME");
			String columnName = rs.getString("COLUMN_NAME");
			 
			// A dynamic field takes TABLE_NAME and COLUMN_NAME from the mapping and reads the
			// value from the schedule, program, station or headend already built for this
			// recording. A null result adds no field.
			String value = getDynamicValue(recordingQueue, tableName, columnName);				 
			if(value == null){
				return;
			}
			trialUseFieldSet.add(createTrialUseField(assetType, name, value));
		} else {
			// Any other value type is handled as a generic mapping. Each generic value of the
			// program or schedule with this MAPPING_ID becomes a separate field under the same
			// name; for example, two program generics with mapping 12 give two fields.
			String tableName = rs.getString("TABLE_NAME");
			long mappingId = rs.getLong("MAPPING_ID");
			
			List<String> genericValueList = getGenericValue(recordingQueue, tableName, mappingId);  
			
			if (genericValueList == null || genericValueList.size() == 0){
				return;
			}
			
			for(String value: genericValueList){				
				trialUseFieldSet.add(createTrialUseField(assetType, name, value)); 
			}
		}
	}
	
	private RecordingQueueTrialUseField createTrialUseField(int assetType,
			String name, String value) {
		RecordingQueueTrialUseField trialUseField = new RecordingQueueTrialUseField();
		
		trialUseField.setAssetType(assetType);
		trialUseField.setTrialUseName(name);
		trialUseField.setTrialUseValue(value);
		
		return trialUseField;
	}
	
	private List<String> getGenericValue(RecordingQueue recordingQueue,
			String tableName, long mappingId) {
		
		ArrayList<String> trialUseFieldValue = new ArrayList<String>();
		
		// Table names are matched exactly, case included. Any other name, null included, gives an
		// empty list, which addTrialUseField treats as nothing to add.
		if("PROGRAM".equals(tableName)){
			Program program = recordingQueue.getSchedule().getProgram();

			// These generic sets were filled by initializeProgramGeneric and
			// initializeScheduleGeneric earlier in the same fetch.
			Set<ProgramGeneric> genericSet = program.getProgramGenerics();

			Iterator<ProgramGeneric> genericIterator = genericSet.iterator();

			while(genericIterator.hasNext()){
				ProgramGeneric programGeneric = genericIterator.next();
				if(programGeneric.getMappingId() == mappingId){
					trialUseFieldValue.add(programGeneric.getValue());
				}
			}
		}else if("SCHEDULE".equals(tableName)){
			Schedule schedule = recordingQueue.getSchedule();
			Set<ScheduleGeneric> genericSet = schedule.getScheduleGenerics();

			Iterator<ScheduleGeneric> genericIterator = genericSet.iterator();

			while(genericIterator.hasNext()){
				ScheduleGeneric scheduleGeneric = genericIterator.next();
				if(scheduleGeneric.getMappingId() == mappingId){
					trialUseFieldValue.add(scheduleGeneric.getValue());
				}
			}
		}
		return trialUseFieldValue;
	}
	
	private String getDynamicValue(RecordingQueue recordingQueue,
			String tableName, String columnName) {
		Schedule schedule = recordingQueue.getSchedule();
		
		// Table names here are matched ignoring case. An unknown table yields null, and each
		// helper likewise returns null for a column it does not recognise.
		if ("SCHEDULE".equalsIgnoreCase(tableName)){			
			return getScheduleTrialUseFieldValue(recordingQueue, schedule, columnName);
		}else if ("PROGRAM".equalsIgnoreCase(tableName)){
			return getProgramTrialUseFieldValue(recordingQueue, schedule.getProgram(), columnName);
		}else if ("STATION".equalsIgnoreCase(tableName)){
			return getStationTrialUseFieldValue(schedule.getStation(), columnName);
		}else if ("HEADEND".equalsIgnoreCase(tableName)){
			return getHeadendTrialUseFieldValue(recordingQueue.getHeadend(), columnName);
		}
		return null;
	}
	
	private String getHeadendTrialUseFieldValue(Headend headend,
			String columnName) {
		
		// Column names are matched ignoring case and without the HE_ prefix used in the result
		// set. MSO_CODE is the only value that is not a string, and it is converted with toString
		// when present.
		if("HEADEND_ID".equalsIgnoreCase(columnName)) 
			return headend.getHeadendId();
		else if("COMMUNITY_NAME".equalsIgnoreCase(columnName)) 
			return headend.getCommunityName();
		else if("COUNTY_NAME".equalsIgnoreCase(columnName)) 
			return headend.getCountyName();
		else if("COUNTY_SIZE".equalsIgnoreCase(columnName)) 
			return headend.getCountySize();
		else if("ST_COUNTY_CODE".equalsIgnoreCase(columnName)) 
			return headend.getStCountyCode();
		else if("STATE".equalsIgnoreCase(columnName)) 
			return headend.getState();
		else if("ZIPCODE".equalsIgnoreCase(columnName)) 
			return headend.getZipcode();
		else if("DMA_CODE".equalsIgnoreCase(columnName)) 
			return headend.getDmaCode();
		else if("DMA_NAME".equalsIgnoreCase(columnName)) 
			return headend.getDmaName();
		else if("MSO_CODE".equalsIgnoreCase(columnName)) 
			return headend.getMsoCode() != null ? headend.getMsoCode().toString() : null;
		else if("DMA_RANK".equalsIgnoreCase(columnName)) 
			return headend.getDmaRank();
		else if("HEADEND_NAME".equalsIgnoreCase(columnName)) 
			return headend.getHeadendName();
		else if("HEADEND_LOCATION".equalsIgnoreCase(columnName)) 
			return headend.getHeadendLocation();
		else if("MSO_NAME".equalsIgnoreCase(columnName)) 
			return headend.getMsoName();
		else if("TIME_ZONE".equalsIgnoreCase(columnName)) 
			return headend.getTimeZone();
		
		return null;
	}
	
	private String getScheduleTrialUseFieldValue(RecordingQueue recording, Schedule schedule,
			String columnName) {
		// Column names drop the SCH_ prefix, so USER_DATA1 means SCH_USER_DATA1, and SERIES_LINK
		// maps to the series id. START_TIME and END_TIME come from the recording's offset-adjusted
		// times rather than the schedule's, formatted with getADIFormatDateTime in the recording's
		// timezone.
		if("SCHEDULE_LANGUAGE".equalsIgnoreCase(columnName)) 
			return schedule.getScheduleLanguage();
		else if("START_TIME".equalsIgnoreCase(columnName)) 
			return RecReqQueueSystemUtils.getADIFormatDateTime(
					recording.getOffsetAdjustedStartTime().getTime(), 
					recording.getTimezone());
			else if("END_TIME".equalsIgnoreCase(columnName)) 
				return RecReqQueueSystemUtils.getADIFormatDateTime(
						recording.getOffsetAdjustedEndTime().getTime(), 
						recording.getTimezone());
			else if("DURATION".equalsIgnoreCase(columnName)) 
		{	
			// The duration is treated as seconds and written as six digits, HHMMSS, with no
			// separators. The string is built from the seconds backwards by inserting at the
			// front. For example, 3725 gives seconds 5 as 05, then 62 minutes remain: 2 as 02,
			// then 1 hour as 01, giving 010205.
			Long duration = schedule.getDuration();
			StringBuilder builder = new StringBuilder();
			
			// Each part is padded to two digits: zero becomes 00, and values below ten get a
			// leading 0.
			long seconds = duration % 60;
			if(seconds == 0)
				builder.append("00");
			else if(seconds < 10)
				builder.append("0").append(seconds);
			else
				builder.append(seconds);
			
			long value = duration / 60;
			
			long minutes = value % 60;
			if(minutes == 0)
				builder.insert(0, "00");
			else if(minutes < 10)
				builder.insert(0, "0" + minutes);
			else
				builder.insert(0, minutes);
			
			value = value / 60;
			long hours = value % 60;
			if(hours == 0)
				builder.insert(0, "00");
			else if(hours < 10)
				builder.insert(0, "0" + hours);
			else
				builder.insert(0, hours);
			
			return builder.toString();
		}
		else if("TV_RATING".equalsIgnoreCase(columnName)) 
			return schedule.getTvRating();
		else if("HD_TV".equalsIgnoreCase(columnName)) 
			return schedule.getHdTv();
		else if("PART_NUMBER".equalsIgnoreCase(columnName)) 
			return schedule.getPartNumber() == null ? null : schedule.getPartNumber().toString();
		else if("NO_OF_PARTS".equalsIgnoreCase(columnName)) 
			return schedule.getNoOfParts() == null ? null : schedule.getNoOfParts().toString();
		else if("CC".equalsIgnoreCase(columnName)) 
			return schedule.getCc();
		else if("STEREO".equalsIgnoreCase(columnName)) 
			return schedule.getStereo();
		else if("LIVE_TAPE_DELAY".equalsIgnoreCase(columnName)) 
			return schedule.getLiveTapeDelay();
		else if("SUBTITLED".equalsIgnoreCase(columnName)) 
			return schedule.getSubtitled();
		else if("PREMIERE_FINALE".equalsIgnoreCase(columnName)) 
			return schedule.getPremiereFinale();
		else if("JOINED_IN_PROGRESS".equalsIgnoreCase(columnName)) 
			return schedule.getJoinedInProgress();
		else if("CABLE_IN_CLASSROOM".equalsIgnoreCase(columnName)) 
			return schedule.getCableInClassroom();
		else if("SAP".equalsIgnoreCase(columnName)) 
			return schedule.getSap();
		else if("SEX_RATING".equalsIgnoreCase(columnName)) 
			return schedule.getSexRating();
		else if("VIOLENCE_RATING".equalsIgnoreCase(columnName)) 
			return schedule.getViolenceRating();
		else if("LANGUAGE_RATING".equalsIgnoreCase(columnName)) 
			return schedule.getLanguageRating();
		else if("DIALOG_RATING".equalsIgnoreCase(columnName)) 
			return schedule.getDialogRating();
		else if("FV_RATING".equalsIgnoreCase(columnName)) 
			return schedule.getFvRating();
		else if("ENHANCED".equalsIgnoreCase(columnName)) 
			return schedule.getEnhanced();
		else if("THREE_D".equalsIgnoreCase(columnName)) 
			return schedule.getThreeD();
		else if("LETTERBOX".equalsIgnoreCase(columnName)) 
			return schedule.getLetterbox();
		else if("DVS".equalsIgnoreCase(columnName)) 
			return schedule.getDvs();
		else if("REPEAT".equalsIgnoreCase(columnName)) 
			return schedule.getRepeat();
		else if("BLACKOUT".equalsIgnoreCase(columnName)) 
			return schedule.getBlackout();
		else if("DOLBY".equalsIgnoreCase(columnName)) 
			return schedule.getDolby();
		else if("REQUEST_RECORD".equalsIgnoreCase(columnName)) 
			return schedule.getRequestRecord();
		else if("SERIES_LINK".equalsIgnoreCase(columnName)) 
			return schedule.getSeriesId();
		else if("USER_DATA1".equalsIgnoreCase(columnName)) 
			return schedule.getUserData1();
		else if("USER_DATA2".equalsIgnoreCase(columnName)) 
			return schedule.getUserData2();
		else if("USER_DATA3".equalsIgnoreCase(columnName)) 
			return schedule.getUserData3();
		else if("USER_DATA4".equalsIgnoreCase(columnName)) 
			return schedule.getUserData4();
		else if("USER_DATA5".equalsIgnoreCase(columnName)) 
			return schedule.getUserData5();
		else if("USER_DATA6".equalsIgnoreCase(columnName)) 
			return schedule.getUserData6();
		else if("USER_DATA7".equalsIgnoreCase(columnName)) 
			return schedule.getUserData7();
		else if("USER_DATA8".equalsIgnoreCase(columnName)) 
			return schedule.getUserData8();
		else if("USER_DATA9".equalsIgnoreCase(columnName)) 
			return schedule.getUserData9();
		else if("USER_DATA10".equalsIgnoreCase(columnName)) 
			return schedule.getUserData10();
		else if("USER_DATA11".equalsIgnoreCase(columnName)) 
			return schedule.getUserData11();
		
		return null;
	}
	
	private String getProgramTrialUseFieldValue(RecordingQueue recording, Program program,
			String columnName) {
		// Column names are matched ignoring case, and the user data names drop the PRG_ prefix.
		// The two date fields are formatted only when present and return null otherwise.
		if("PROGRAM_ID".equalsIgnoreCase(columnName)) 
			return program.getProgramId();
		else if("LANGUAGE".equalsIgnoreCase(columnName)) 
			return program.getLanguage();
		else if("TITLE".equalsIgnoreCase(columnName)) 
			return program.getTitle();
		else if("REDUCED_TITLE1".equalsIgnoreCase(columnName)) 
			return program.getReducedTitle1();
		else if("REDUCED_TITLE2".equalsIgnoreCase(columnName)) 
			return program.getReducedTitle2();
		else if("REDUCED_TITLE3".equalsIgnoreCase(columnName)) 
			return program.getReducedTitle3();
		else if("REDUCED_TITLE4".equalsIgnoreCase(columnName)) 
			return program.getReducedTitle4();
		else if("ALT_TITLE".equalsIgnoreCase(columnName)) 
			return program.getAltTitle();
		else if("REDUCED_DESCRIPTION1".equalsIgnoreCase(columnName)) 
			return program.getReducedDescription1();
		else if("REDUCED_DESCRIPTION2".equalsIgnoreCase(columnName)) 
			return program.getReducedDescription2();
		else if("REDUCED_DESCRIPTION3".equalsIgnoreCase(columnName)) 
			return program.getReducedDescription3();
		else if("REDUCED_DESCRIPTION4".equalsIgnoreCase(columnName)) 
			return program.getReducedDescription4();
		else if("ADVISORY_DESC1".equalsIgnoreCase(columnName)) 
			return program.getAdvisoryDesc1();
		else if("ADVISORY_DESC2".equalsIgnoreCase(columnName)) 
			return program.getAdvisoryDesc2();
		else if("ADVISORY_DESC3".equalsIgnoreCase(columnName)) 
			return program.getAdvisoryDesc3();
		else if("ADVISORY_DESC4".equalsIgnoreCase(columnName)) 
			return program.getAdvisoryDesc4();
		else if("ADVISORY_DESC5".equalsIgnoreCase(columnName)) 
			return program.getAdvisoryDesc5();
		else if("ADVISORY_DESC6".equalsIgnoreCase(columnName)) 
			return program.getAdvisoryDesc6();
		else if("GENRE_DESC1".equalsIgnoreCase(columnName)) 
			return program.getGenreDesc1();
		else if("GENRE_DESC2".equalsIgnoreCase(columnName)) 
			return program.getGenreDesc2();
		else if("GENRE_DESC3".equalsIgnoreCase(columnName)) 
			return program.getGenreDesc3();
		else if("GENRE_DESC4".equalsIgnoreCase(columnName)) 
			return program.getGenreDesc4();
		else if("GENRE_DESC5".equalsIgnoreCase(columnName)) 
			return program.getGenreDesc5();
		else if("GENRE_DESC6".equalsIgnoreCase(columnName)) 
			return program.getGenreDesc6();
		else if("DESCRIPTION1".equalsIgnoreCase(columnName)) 
			return program.getDescription1();
		else if("DESCRIPTION2".equalsIgnoreCase(columnName)) 
			return program.getDescription2();
		else if("YEAR_PROGRAM".equalsIgnoreCase(columnName)) 
			return program.getYearProgram();
		else if("MPAA_RATING".equalsIgnoreCase(columnName)) 
			return program.getMpaaRating();
		else if("STAR_RATING".equalsIgnoreCase(columnName)) 
			return program.getStarRating();
		else if("RUN_TIME".equalsIgnoreCase(columnName)) 
			return program.getRunTime();
		else if("COLOR_CODE".equalsIgnoreCase(columnName)) 
			return program.getColorCode();
		else if("PROGRAM_LANGUAGE".equalsIgnoreCase(columnName)) 
			return program.getProgramLanguage();
		else if("COUNTRY_OF_ORIGIN".equalsIgnoreCase(columnName)) 
			return program.getCountryOfOrigin();
		else if("MADE_FOR_TV".equalsIgnoreCase(columnName)) 
			return program.getMadeForTv();
		else if("SOURCE_TYPE".equalsIgnoreCase(columnName)) 
			return program.getSourceType();
		else if("SHOW_TYPE".equalsIgnoreCase(columnName)) 
			return program.getShowType();
		else if("HOLIDAY".equalsIgnoreCase(columnName)) 
			return program.getHoliday();
		else if("SYNDICATE_EPISODE_NUM".equalsIgnoreCase(columnName)) 
			return program.getSyndicateEpisodeNum();
		else if("ALT_SYNDICATE_EPI_NUM".equalsIgnoreCase(columnName)) 
			return program.getAltSyndicateEpiNum();
		else if("EPISODE_TITLE".equalsIgnoreCase(columnName)) 
			return program.getEpisodeTitle();
		else if("NET_SYN_SOURCE".equalsIgnoreCase(columnName)) 
			return program.getNetSynSource();
		else if("NET_SYN_TYPE".equalsIgnoreCase(columnName)) 
			return program.getNetSynType();
		else if("ORG_STUDIO".equalsIgnoreCase(columnName)) 
			return program.getOrgStudio();
		else if("GAME_DATETIME".equalsIgnoreCase(columnName)) 
		{
			// The game date and the original air date are both formatted in the recording's
			// headend timezone. GAME_TIMEZONE is not used for this.
			if(program.getGameDatetime() != null)
					return RecReqQueueSystemUtils.getADIFormatDateTime(
					program.getGameDatetime(), 
					recording.getTimezone());
			else
				return null;
		}
		else if("GAME_TIMEZONE".equalsIgnoreCase(columnName)) 
			return program.getGameTimezone();
		else if("ORG_AIR_DATE".equalsIgnoreCase(columnName)) 
		{
			if(program.getOrgAirDate() != null)
				return RecReqQueueSystemUtils.getADIFormatDateTime(
				program.getOrgAirDate(), 
				recording.getTimezone());
			else
				return null;
		}
		else if("UNIQUE_ID".equalsIgnoreCase(columnName)) 
			return program.getUniqueId();
		else if("USER_DATA1".equalsIgnoreCase(columnName)) 
			return program.getUserData1();
		else if("USER_DATA2".equalsIgnoreCase(columnName)) 
			return program.getUserData2();
		else if("USER_DATA3".equalsIgnoreCase(columnName)) 
			return program.getUserData3();
		else if("USER_DATA4".equalsIgnoreCase(columnName)) 
			return program.getUserData4();
		else if("USER_DATA5".equalsIgnoreCase(columnName)) 
			return program.getUserData5();
		else if("USER_DATA6".equalsIgnoreCase(columnName)) 
			return program.getUserData6();
		else if("USER_DATA7".equalsIgnoreCase(columnName)) 
			return program.getUserData7();
		else if("USER_DATA8".equalsIgnoreCase(columnName)) 
			return program.getUserData8();
		else if("USER_DATA9".equalsIgnoreCase(columnName)) 
			return program.getUserData9();
		else if("USER_DATA10".equalsIgnoreCase(columnName)) 
			return program.getUserData10();
		else if("USER_DATA11".equalsIgnoreCase(columnName)) 
			return program.getUserData11();
		else if("USER_DATA12".equalsIgnoreCase(columnName)) 
			return program.getUserData12();
		else if("USER_DATA13".equalsIgnoreCase(columnName)) 
			return program.getUserData13();
		return null;
}
	
	private String getStationTrialUseFieldValue(Station station,
			String columnName) {
		// Column names are matched ignoring case, and the user data names drop the STAT_ prefix.
		// Unknown names return null.
		if("STATION_ID".equalsIgnoreCase(columnName)) 
			return station.getStationId();
		else if("STATION_NAME".equalsIgnoreCase(columnName)) 
			return station.getStationName();
		else if("TIME_ZONE".equalsIgnoreCase(columnName)) 
			return station.getTimeZone();
		else if("CALL_SIGN".equalsIgnoreCase(columnName)) 
			return station.getCallSign();
		else if("CITY".equalsIgnoreCase(columnName)) 
			return station.getCity();
		else if("STATE".equalsIgnoreCase(columnName)) 
			return station.getState();
		else if("ZIPCODE".equalsIgnoreCase(columnName)) 
			return station.getZipcode();
		else if("COUNTRY".equalsIgnoreCase(columnName)) 
			return station.getCountry();
		else if("DMA_NAME".equalsIgnoreCase(columnName)) 
			return station.getDmaName();
		else if("DMA_NUMBER".equalsIgnoreCase(columnName)) 
			return station.getDmaNumber();
		else if("FCC_CHANNEL_NUM".equalsIgnoreCase(columnName)) 
			return station.getFccChannelNum();
		else if("AFFILIATION".equalsIgnoreCase(columnName)) 
			return station.getAffiliation();
		else if("USER_DATA1".equalsIgnoreCase(columnName)) 
			return station.getUserData1();
		else if("USER_DATA2".equalsIgnoreCase(columnName)) 
			return station.getUserData2();
		else if("USER_DATA3".equalsIgnoreCase(columnName)) 
			return station.getUserData3();
		else if("USER_DATA4".equalsIgnoreCase(columnName)) 
			return station.getUserData4();
		else if("USER_DATA5".equalsIgnoreCase(columnName)) 
			return station.getUserData5();
		else if("USER_DATA6".equalsIgnoreCase(columnName)) 
			return station.getUserData6();
		else if("USER_DATA7".equalsIgnoreCase(columnName)) 
			return station.getUserData7();
		else if("USER_DATA8".equalsIgnoreCase(columnName)) 
			return station.getUserData8();
		else if("USER_DATA9".equalsIgnoreCase(columnName)) 
			return station.getUserData9();
		else if("USER_DATA10".equalsIgnoreCase(columnName)) 
			return station.getUserData10();
		
		return null;
	}
	
	/**
	 * Retrieves program generic information from the database for the supplied 
	 * <code>RecordingQueue</code> objects and initializes <code>Program</code> 
	 * object from <code>Schedule</code> of those recordings.
	 * 
	 * @param recordingQueueList
	 * @throws SQLException
	 */
	private void initializeProgramGeneric(ArrayList<RecordingQueue> recordingQueueList) throws SQLException {
		String errorMessage;
		
		LOG.debug("Getting program generic information");
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		
		try{
			// Opens its own connection for one query over all listed recordings, built from
			// SELECT_PROGRAM_GENERIC_PREFIX and the id list. Rows come back ordered by
			// RECORDING_QUEUE_ID.
			conn = RecReqQueueSystemUtils.getConnection();
			stmt = conn.createStatement();
			String queryString = constructProgramGenericQueryString(recordingQueueList);	
			
			rs = stmt.executeQuery(queryString);
			
			RecordingQueue recordingQueue = null;
			long tempRecQueueId = 0;
			
			while (rs.next()) {
				long recordingQueueId = rs.getLong("RECORDING_QUEUE_ID");
				// Consecutive rows with the same id reuse the recording found for the first of
				// them, so the linear lookup runs once per recording rather than once per row.
				if(recordingQueueId == tempRecQueueId){				
					addProgramGeneric(recordingQueue, rs);
				}
				else{
					recordingQueue = getRecrodingQueueObject(recordingQueueList, recordingQueueId);
					tempRecQueueId = recordingQueueId;
					addProgramGeneric(recordingQueue, rs);
				}
			} 
		}catch(SQLException sqlEx){
			errorMessage = "Error while fetching program generic information";
			LOG.fatal(errorMessage, sqlEx);
			throw sqlEx;
		}
		finally{
			DBUtils.close(rs, stmt);
			DBUtils.close(conn);
		}
	}
	
	/**
	 * Retrieves schedule generic information from the database for the supplied 
	 * <code>RecordingQueue</code> objects and initializes <code>Schedule</code> 
	 * objects of those recordings.
	 * 
	 * @param recordingQueueList
	 * @throws SQLException
	 */
	private void initializeScheduleGeneric(ArrayList<RecordingQueue> recordingQueueList) throws SQLException {
		String errorMessage;
		
		LOG.debug("Getting schedule generic information");
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		
		try{
			// Same pattern as initializeProgramGeneric, using SELECT_SCHEDULE_GENERIC_PREFIX and
			// attaching each row to the recording's schedule.
			conn = RecReqQueueSystemUtils.getConnection();
			stmt = conn.createStatement();
			String queryString = constructScheduleGenericQueryString(recordingQueueList);	
			
			rs = stmt.executeQuery(queryString);
			
			RecordingQueue recordingQueue = null;
			long tempRecQueueId = 0;
			
			while (rs.next()) {
				long recordingQueueId = rs.getLong("RECORDING_QUEUE_ID");
				
				if(recordingQueueId == tempRecQueueId){				
					addScheduleGeneric(recordingQueue, rs);
				}
				else{
					recordingQueue = getRecrodingQueueObject(recordingQueueList, recordingQueueId);
					tempRecQueueId = recordingQueueId;
					addScheduleGeneric(recordingQueue, rs);
				}
			} 
		} catch(SQLException sqlEx){
			// As with program generics, the failure propagates and the caller discards every
			// recording fetched in this cycle.
			errorMessage = "Error while fetching schedule generic";
			LOG.fatal(errorMessage, sqlEx);
			throw sqlEx;
		}
		finally{
			DBUtils.close(rs, stmt);
			DBUtils.close(conn);
		}
	}
	
	/**
	 * Creates <code>ScheduleGeneric</code> object for the row and adds it to the 
	 * schedule of the given <code>RecordingQueue</code>   
	 * 
	 * @param recordingQueue
	 * @param rs
	 * @throws SQLException
	 */
	private void addScheduleGeneric(RecordingQueue recordingQueue, ResultSet rs) throws SQLException {
		ScheduleGeneric generic = new ScheduleGeneric();
		ScheduleGenericId genericId = new ScheduleGenericId();
		// The composite id holds the mapping id, schedule id and value from the row. The generic
		// points back at its schedule and is added to the schedule's generic set, which
		// getGenericValue later searches by mapping id.
		genericId.setMappingId(rs.getLong("MAPPING_ID"));
		genericId.setScheduleId(rs.getLong("SCHEDULE_ID"));
		genericId.setValue(rs.getString("VALUE"));
		generic.setGenericId(genericId);
		
		Schedule schedule = recordingQueue.getSchedule();
		generic.setSchedule(schedule);
		schedule.getScheduleGenerics().add(generic);
	}
	
	/**
	 * Creates <code>ProgramGeneric</code> object for the row and adds it to the 
	 * program of the given <code>RecordingQueue</code>   
	 * 
	 * @param recordingQueue
	 * @param rs
	 * @throws SQLException
	 */
	private void addProgramGeneric(RecordingQueue recordingQueue, ResultSet rs) throws SQLException {
		ProgramGeneric generic = new ProgramGeneric();
		ProgramGenericId genericId = new ProgramGenericId();
		// Same as addScheduleGeneric, but keyed by program id and attached to the program that
		// getProgram nested in the recording's schedule.
		genericId.setMappingId(rs.getLong("MAPPING_ID"));
		genericId.setProgramId(rs.getString("PROGRAM_ID"));
		genericId.setValue(rs.getString("VALUE"));
		generic.setGenericId(genericId);
		
		Program program = recordingQueue.getSchedule().getProgram();
		generic.setProgram(program);
		program.getProgramGenerics().add(generic);
	}
	
	private String constructProgramGenericQueryString(ArrayList<RecordingQueue> recordingQueueList) {
		StringBuilder queryStringBuilder = new StringBuilder();
		// Only the ids, a closing parenthesis and the ORDER BY are appended, so the prefix
		// constant must end inside an open IN ( list.
		queryStringBuilder.append(RecRequestQueueConstants.SELECT_PROGRAM_GENERIC_PREFIX);
		queryStringBuilder.append(getCommaSeparatedRecordingQueueId(recordingQueueList))
						  .append(") ORDER BY QUEUE.RECORDING_QUEUE_ID");
		return queryStringBuilder.toString();
	}
	
	private String constructScheduleGenericQueryString(ArrayList<RecordingQueue> recordingQueueList) {
		StringBuilder queryStringBuilder = new StringBuilder();
		// The prefix constant must likewise end inside an open IN ( list. Ordering by
		// RECORDING_QUEUE_ID lets initializeScheduleGeneric group rows per recording.
		queryStringBuilder.append(RecRequestQueueConstants.SELECT_SCHEDULE_GENERIC_PREFIX);
		queryStringBuilder.append(getCommaSeparatedRecordingQueueId(recordingQueueList))
		.append(") ORDER BY QUEUE.RECORDING_QUEUE_ID");
		return queryStringBuilder.toString();
	}
	
	private String getCommaSeparatedRecordingQueueId(ArrayList<RecordingQueue> recordingQueueList) {
		StringBuilder queryStringBuilder = new StringBuilder();
		// A comma goes before every id except the first; for example, ids 10, 11 and 15 give
		// 10,11,15. An empty list gives an empty string, which callers avoid because they run only
		// after the fetch found at least one recording.
		boolean appendComma = false;
		Iterator<RecordingQueue> recordingIterator = recordingQueueList.iterator();
		RecordingQueue recordingQueue;
		
		while(recordingIterator.hasNext()){
			recordingQueue = recordingIterator.next();
			
			if(appendComma){
				queryStringBuilder.append(",");
			}
			queryStringBuilder.append(recordingQueue.getRecordingQueueId());
			appendComma = true;
		}
		
		return queryStringBuilder.toString();
	}
}
