/*
 * Accepts an XML status report for the recordings of one pool and stores it in two database
 * phases. In the first phase, each reported status is resolved against the stored recording status
 * and its warning state, and queued as a temporary value through the recording DAO. Traps are
 * raised here when a recording's mapped status changes within the request. If every entry
 * succeeds, the pool's statuses are updated and committed, and the temporary values and caches are
 * cleared in every case. In the second phase, a new transaction is started and a recording log
 * entry plus alarm or activity entries are written for each status. The reply is 200 or 500, or
 * 400 when the body cannot be unmarshalled.
 */
package com.sysavio.tstv.rcs.servlet;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.dao.RecordingDao;
import com.sysavio.tstv.rcs.dao.RecordingLogDao;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.log.SNMPAgentLogger;
import com.sysavio.tstv.rcs.model.Activity;
import com.sysavio.tstv.rcs.model.Alarm;
import com.sysavio.tstv.rcs.model.AlarmActivityLog;
import com.sysavio.tstv.rcs.model.ErrorCode;
import com.sysavio.tstv.rcs.model.RecordingLog;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;
import com.sysavio.tstv.rcsrminterface.message.recordingrequest.helper.RecordingRequestHelper;
import com.sysavio.tstv.rcsrminterface.model.RCSRMInterfaceConstants;
import com.sysavio.tstv.rcsrminterface.model.RecordingInstance;
import com.sysavio.tstv.rcsrminterface.model.RecordingRequest;
import com.sysavio.tstv.rcsrminterface.model.Status;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StatusServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private final static Log logger = LogFactory
			.getLog(StatusServlet.class);
	/**
	 * One DAO instance, created when the class loads, is shared by every request; the synchronized
	 * service method runs requests on this servlet instance one at a time.
	 */
	private static RecordingDao recordingDao = RCSDaoFactory.getDaoFactory().getRecordingDao();

	// Cache containing the Recording Id as key and Warning Status as
	// Value.
	private static Hashtable<Long, Integer> recWarnCache = new Hashtable<Long, Integer>();

	/**
	 * Receives the status updates of the recordings of a pool and stores them.
	 * 
	 */
	protected synchronized void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// These caches are made fresh for each request, so trap change detection only compares
		// entries within one report. Sub-component keys have the form
		// "recordingId_subComponentId", for example "42_7".
		Hashtable<Long, Integer> recCache = new Hashtable<Long, Integer>();
		Hashtable<String, Integer> subComponentRecCache = new Hashtable<String, Integer>();
		BufferedReader reader = request.getReader();
		RecordingRequestHelper helper = RecordingRequestHelper.getInstance();
		RecordingRequest recReq = null;
		try {
			// Any unmarshalling failure, whether bad XML or a wrong root type that fails the cast,
			// ends the request with 400 before any database work.
			recReq = (RecordingRequest) helper.unMarshallRequest(reader);

		} catch (Exception e) {
			logger.error("Failed while unmarshalling", e);
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
		List<RecordingInstance> recInstList = recReq.getRecordingInstances();
		long poolId = -1;
		// set HTTP 200 in the response in case there are no recordings
		// being reported
		if ((null == recInstList) || (0 == recInstList.size())) {
			response.setHeader("content-type", "text/xml");
			response.setStatus(HttpServletResponse.SC_OK);
			return;
		} else {
			// The whole report is treated as one pool, taken from the first entry; if that entry
			// is null, poolId stays -1. Each list element must be a Status, or the cast throws.
			Status status = (Status) recInstList.get(0);
			if (null != status) {
				poolId = status.getPoolId();
			}
		}
		boolean failure = false;
		// Process and cache the updated recording related information received
		int result = -1;
		// Phase one: every entry is processed even after a failure. The request fails when at
		// least one entry returns 101.
		for (RecordingInstance rec : recInstList) {
			result = processAndCache(rec, recCache, subComponentRecCache);
			if (result == 101) {
				failure = true;
			}
		}
		try {
			// The pool-wide status update and the commit run only when every entry was queued
			// without error; otherwise nothing from phase one is committed.
			if (!failure) {
				// Update the recording statuses of the pool
				recordingDao.updateRecordingStatus(poolId);
				// As part of updating recording status in Database and
				// inserting records in
				// AlarmActivityLog, we must commit to persist the contents.
				RCSHelperFactory.getHelperFactory().getHibernateHelper()
						.commit();
			}
		} catch (Exception ex) {
			logger.error(ex);
			failure = true;
			try {
				RCSHelperFactory.getHelperFactory().getHibernateHelper()
						.rollback();
			} catch (Exception ex1) {
				logger.error(
						"Error while rolling back the status servlet updates",
						ex1);
			}
		} finally {
			try {
				// Temporary values are cleared for the pool whether or not the update succeeded.
				// Clearing the shared warning cache makes the next request reload warning states
				// from the database.
				recordingDao.clearTempRecValues(poolId);
				if (recCache != null) {
					recCache.clear();
				}
				if (recWarnCache != null) {
					recWarnCache.clear();
				}
			} catch (Exception ex) {
				logger.error(ex);
			}
		}

		// If processing or updating the recording statuses has failed,
		// report the failure without further processing
		if (failure) {
			response.setHeader("content-type", "text/xml");
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return;
		}

		// Start a new transaction and process each of the recording
		// statuses. This will possibly result in inserting some
		// data into the database.
		RCSHelperFactory.getHelperFactory().getHibernateHelper().getSession()
				.beginTransaction();
		// Phase two reuses the same Status objects, whose status codes were already overwritten by
		// the precedence rule in storeToRecRTCCache, so logs and alarms see the resolved code
		// rather than the raw reported one.
		for (RecordingInstance rec : recInstList) {
			result = process(rec, response);
			if (result == 101) {
				failure = true;
			}
		}

		response.setHeader("content-type", "text/xml");
		if (failure) {
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} else {
			response.setStatus(HttpServletResponse.SC_OK);
		}
	}

	/**
	 * Writes the per-recording logs for one status. It returns 101 only when saving the recording
	 * log fails. An unknown recording still returns 100 after an alarm is attempted. Alarm and
	 * activity failures are only logged.
	 */
	private int process(RecordingInstance rec, HttpServletResponse resp) {
		int returnStatus = 100;
		Status status = (Status) rec;
		long recordingIdFound = 0;
		// Get the Recording Id for the given Asset and Pool Id
		try {
			// An asset and pool pair with no mapped recording stops processing here. The exception
			// text is prepended to the reported description so the alarm records why.
			recordingIdFound = getRecordingId(status);
		} catch (Exception ex) {
			logger.error(
					"Failed to get the Recording Rtc Pool Map object for the given AssetId : "
							+ rec.getAssetId() + " PoolId : " + rec.getPoolId()
							+ " RmId : " + rec.getRmId(), ex);
			// Insert AlarmActivity Log to record the failure of Updating Status
			try {
				String errorDescription = ex.getLocalizedMessage() + " "
						+ status.getErrorDescription();
				status.setErrorDescription(errorDescription);
				storeAlarmLog(status);
			} catch (Exception ex1) {
				logger.error(
						"Failed to insert Alarm Activity Log for non-existent recording with AssetId : "
								+ rec.getAssetId() + " PoolId : "
								+ rec.getPoolId() + " RmId : " + rec.getRmId(),
						ex1);
			}
			return returnStatus;
		}

		// Update the Recording Log to indicate the status of this recording
		try {
			storeRecordingLog(status, recordingIdFound);
		} catch (Exception ex) {
			logger.error(
					"Failed to update recording status for recording with AssetId : "
							+ rec.getAssetId() + " PoolId : " + rec.getPoolId()
							+ " RmId : " + rec.getRmId(), ex);
			returnStatus = 101;
			// Insert AlarmActivity Log to record the failure of Updating Status
			try {
				String errorDescription = "Failed to update recording status for recording with AssetId : "
						+ rec.getAssetId()
						+ " PoolId : "
						+ rec.getPoolId()
						+ " RmId : "
						+ rec.getRmId()
						+ " Reason is: "
						+ ex.getLocalizedMessage()
						+ " "
						+ status.getErrorDescription();
				status.setErrorDescription(errorDescription);
				storeAlarmLog(status);
			} catch (Exception ex1) {
				logger.error(
						"Failed to insert Alarm Activity Log for Update Recording Status failure with AssetId : "
								+ rec.getAssetId() + " PoolId : "
								+ rec.getPoolId() + " RmId : " + rec.getRmId(),
						ex1);
			}
		}

		// Insert an appropriate AlarmActivity Log based on the Error Code
		// received
		try {
			// A raiseEvent value of 2 suppresses all alarm and activity entries for this status,
			// although the recording log has already been written.
			if (2 != status.getRaiseEvent()) {
				String subComponentType = status.getSubComponentType();
				int subComponentStatus = status.getSubComponentStatus();
				if ((null != status.getSubComponentId())
						&& (0 != subComponentStatus)
						&& (null != subComponentType)
						&& ("RTC".equals(subComponentType))
						&& (2 != status.getRaiseEvent())) {
					// An RTC sub-component with a non-zero status gets its own alarm or activity
					// entry first. storeAlarmLog still looks up the error code by the main status
					// code.
					raiseAlarmActivityLog(subComponentStatus, status);
				}
				// For example, a main status of 204 writes an Information activity entry, 500
				// writes a Major alarm, and 202 writes nothing.
				raiseAlarmActivityLog(status.getStatus(), status);
			}
		} catch (Exception ex) {
			logger.error(
					"Failed to insert Alarm Activity Log for recording with AssetId : "
							+ rec.getAssetId() + " PoolId : " + rec.getPoolId()
							+ " RmId : " + rec.getRmId(), ex);
		}
		return returnStatus;
	}

	/**
	 * Chooses the log kind from the code: the listed failure codes and 0 produce an Alarm,
	 * 203/204/208/211/221/301 produce an Activity, and any other code, such as 599, produces
	 * nothing.
	 */
	private void raiseAlarmActivityLog(int statusCode, Status status)
			throws Exception {
		switch (statusCode) {

		case 0:
		case 205:
		case 223:
		case 225:
		case 400:
		case 401:
		case 402:
		case 500:
		case 501:
		case 502:
		case 503:
		case 504:
		case 505:
		case 506:
		case 507:
		case 508:
		case 509:
		case 510:
		case 511:
		case 600:
			storeAlarmLog(status);
			break;
		case 203:
		case 204:
		case 208:
		case 211:
		case 221:
		case 301:
			storeActivityLog(status);
			break;
		default:
			break;
		}
	}

	/**
	 * Phase one for one status: it loads or refreshes the recording's warning, then resolves and
	 * queues the status. A missing recording returns 100, so the entry is skipped without failing
	 * the batch. Any later error, including an unmapped status code, returns 101.
	 */
	private int processAndCache(RecordingInstance rec,
			Hashtable<Long, Integer> recCache,
			Hashtable<String, Integer> subComponentRecCache) {
		int returnStatus = 100;
		Status status = (Status) rec;
		long recordingIdFound = 0;
		// Get the Recording Id for the given Asset and Pool Id
		try {
			recordingIdFound = getRecordingId(status);
		} catch (Exception ex) {
			logger.error(
					"Failed to get the Recording Rtc Pool Map object for the given AssetId : "
							+ rec.getAssetId() + " PoolId : " + rec.getPoolId()
							+ " RmId : " + rec.getRmId(), ex);
			return returnStatus;
		}

		// Update the master list of Warning for Recordings
		try {
			// If the warning status is not cached previously
			if (null == recWarnCache.get(recordingIdFound)) {
				// The database warning is read once per recording per request; later entries for
				// the same recording reuse the cached value.
				int warnStatus = recordingDao
						.getRecordingWarningStatus(recordingIdFound);
				recWarnCache.put(recordingIdFound, warnStatus);
			}
			// A raised or cancelled warning received replaces the cached one
			int currWarnStatus = status.getWarning();
			// Only warnings 1 and 2 overwrite the cache; any other reported value leaves the
			// database or earlier value in place.
			if (1 == currWarnStatus || 2 == currWarnStatus) {
				recWarnCache.put(recordingIdFound, currWarnStatus);
			}
			storeToRecRTCCache(status, recordingIdFound, recCache,
					subComponentRecCache);
		} catch (Exception ex) {
			logger.error(
					"Failed to update recording status for recording with AssetId : "
							+ rec.getAssetId() + " PoolId : " + rec.getPoolId()
							+ " RmId : " + rec.getRmId(), ex);
			returnStatus = 101;
		}
		return returnStatus;
	}

	/**
	 * Saves a Major-severity Alarm whose component is the RM id as text and whose error code is
	 * found by the status's main code; exceptions propagate to the caller.
	 */
	private void storeAlarmLog(Status status) throws Exception {
		try {
			ErrorCode errorCode = (ErrorCode) RCSDaoFactory.getDaoFactory()
					.getErrorCodeDao()
					.getOne(ErrorCode.class, status.getStatus());
			AlarmActivityLog alarm = new Alarm();
			alarm.setComponent(""
					+ status.getRmId());
			alarm.setDescription(status.getErrorDescription());
			alarm.setErrorCode(errorCode);
			alarm.setSeverity(RCSConstants.AlarmSeverity.Major.getCode());
			alarm.setEventName(RCSConstants.EventNameKey.RECORDINGS);
			RCSDaoFactory.getDaoFactory().getAlarmActivityLogDao().save(alarm);
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Same as storeAlarmLog but saves an Information-severity Activity with no error code.
	 */
	private void storeActivityLog(Status status) throws Exception {
		try {
			AlarmActivityLog alarm = new Activity();
			alarm.setComponent(""
					+ status.getRmId());
			alarm.setDescription(status.getErrorDescription());
			alarm.setSeverity(RCSConstants.AlarmSeverity.Information.getCode());
			alarm.setEventName(RCSConstants.EventNameKey.RECORDINGS);
			RCSDaoFactory.getDaoFactory().getAlarmActivityLogDao().save(alarm);
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * Recording ids of zero or less count as "not found" and are turned into an RCSException
	 * carrying the configured message.
	 */
	private long getRecordingId(Status status) throws Exception {
		try {
			long recordingId = recordingDao.getRecordingId(status.getAssetId(),
					status.getPoolId());

			if (recordingId <= 0) {
				throw new RCSException(
						ConfigReader
								.getResourceProperty("recording.invalid.asset.pool.map"));
			}
			return recordingId;
		} catch (Exception e) {
			throw e;
		}
	}

	private void storeRecordingLog(Status status, long recordingId)
			throws Exception {
		try {
			RecordingLogDao recordingLogDao = RCSDaoFactory.getDaoFactory()
					.getRecordingLogDao();
			RecordingLog log = new RecordingLog();
			log.setRecordingId(recordingId);
			log.setLogMessage(status.getErrorDescription());
			log.setSubComponentId(status.getSubComponentId());
			log.setSubComponentType(status.getSubComponentType());
			log.setSubComponentStatus(status.getSubComponentStatus());
			// Both create and update dates take the reported last status update time rather than
			// the server clock.
			log.setCreateDate(status.getLastStatusUpdate());
			log.setUpdateDate(status.getLastStatusUpdate());
			recordingLogDao.save(log);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Applies status precedence against the stored status, writes the winning code back into the
	 * Status object, and queues it with its display status. The trap cache is updated afterwards.
	 */
	private void storeToRecRTCCache(Status status, long recordingId,
			Hashtable<Long, Integer> recCache,
			Hashtable<String, Integer> subComponentRecCache) throws Exception {
		try {
			// Implementation of Status Precedence
			int recStatusCode = recordingDao.getRecordingStatus(
					status.getAssetId(), status.getPoolId());
			// Arrays.binarySearch needs this array sorted in ascending order; otherwise membership
			// results are undefined.
			int[] endingStates = RCSRMInterfaceConstants.getEndingStates();
			// A non-negative index is returned only if the stored status
			// is one of the ending states
			int idx = Arrays.binarySearch(endingStates, recStatusCode);

			// A stored ending state is kept, unless the received status is
			// delete pending (300) or the stored state is delete pending
			if ((idx >= 0) && (status.getStatus() != 300)) {
				// Trace: if the stored code is an ending state other than 300 and 202 is received,
				// the stored code is kept. If the stored code is 300 and 202 is received, 202
				// wins. A received 300 always wins.
				if (recStatusCode == 300) {
					// a stored delete pending is replaced by the received status
					recStatusCode = status.getStatus();
				}
			} else {
				// otherwise no precedence is needed to store the recording
				// status
				recStatusCode = status.getStatus();
			}

			// Set the new recording status
			status.setStatus(recStatusCode);

			// convert the recording RTC status code to recording status key
			int displayStatus = getRecordingStatus(recStatusCode);

			// Add to bulk table
			addToTempRecCache(recordingId, status, displayStatus);

			// updating the cache
			updateRecordingStatusCacheIfChanged(recordingId, status, recCache,
					subComponentRecCache);

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Must run after processAndCache has cached this recording's warning; unboxing a missing entry
	 * would throw NullPointerException.
	 */
	private void addToTempRecCache(long recordingId, Status status,
			int displayStatus) throws RCSException {
		recordingDao.addTempRecValue(
				recordingId,
				status,
				displayStatus,
				recWarnCache.get(
						recordingId).intValue());
	}

	/**
	 * Raises a trap only when a recording's mapped display status differs from the one cached
	 * earlier in this request. Because the cache starts empty, the first entry for a recording
	 * always counts as changed unless its mapped value is -1. A second entry mapping to the same
	 * status raises nothing.
	 */
	private void updateRecordingStatusCacheIfChanged(long recordingId,
			Status status, Hashtable<Long, Integer> recCache,
			Hashtable<String, Integer> subComponentRecCache)
			throws RCSException {
		boolean statusChanged = false;
		int currentStatus = -1;
		Integer currentStatusObj = recCache.get(recordingId);
		if (null != currentStatusObj) {
			currentStatus = currentStatusObj.intValue();
		}
		int newStatus = getRecordingStatus(status.getStatus());
		if (newStatus != currentStatus) {
			currentStatus = newStatus;
			statusChanged = true;
		}
		if (currentStatus != -1 && statusChanged) {
			recCache.put(recordingId, currentStatus);
			// raiseTrap of 2 still updates the cache but suppresses the trap.
			if (2 != status.getRaiseTrap()) {
				raiseTrapIfApplicable(status.getStatus(), status);
			}
		}
		boolean subCompStatusChanged = false;
		int currentSubCompStatus = -1;
		if (null != status.getSubComponentId()) {
			// Sub-components are tracked separately from the recording, so an RTC status change
			// can trap even when the recording's own status is unchanged.
			String subComponentKey = Long.toString(recordingId) + "_"
					+ status.getSubComponentId().toString();
			Integer currentSubComponetStatusObj = subComponentRecCache
					.get(subComponentKey);
			if (null != currentSubComponetStatusObj) {
				currentSubCompStatus = currentSubComponetStatusObj.intValue();
			}
			int newSubCompStatus = getRecordingStatus(status
					.getSubComponentStatus());
			if (newSubCompStatus != currentSubCompStatus) {
				currentSubCompStatus = newSubCompStatus;
				subCompStatusChanged = true;
			}
			if (currentSubCompStatus != -1 && subCompStatusChanged) {
				subComponentRecCache.put(subComponentKey,
						currentSubCompStatus);
				if (2 != status.getRaiseTrap()) {
					String subComponentType = status.getSubComponentType();
					int subComponentStatus = status.getSubComponentStatus();
					if ((null != status.getSubComponentId())
							&& (0 != subComponentStatus)
							&& (null != subComponentType)
							&& ("RTC"
									.equals(subComponentType))) {
						// Only RTC sub-components with a non-zero status are trapped, using the
						// sub-component code to choose the trap.
						raiseTrapIfApplicable(subComponentStatus, status);
					}
				}
			}
		}
	}

	/**
	 * Sends an SNMP trap only for codes that getTrapId maps. The description comes from the error
	 * code of the main status, or is empty if none is stored. The message is prefixed with the RM,
	 * pool and asset ids, plus the RTC id for RTC sub-components.
	 */
	private void raiseTrapIfApplicable(int status, Status statusObj) {
		String trapId = getTrapId(status);
		if (null != trapId) {
			ErrorCode errorCode = (ErrorCode) RCSDaoFactory.getDaoFactory()
					.getErrorCodeDao()
					.getOne(ErrorCode.class, statusObj.getStatus());
			String errorDesc = null;
			if (null != errorCode) {
				errorDesc = CommonUtils.getMessage(errorCode.getDescription());
			} else {
				errorDesc = "";
			}
			String msgPrepend = "";
			if (null != statusObj.getSubComponentId()
					&& "RTC".equals(statusObj
							.getSubComponentType())) {
				msgPrepend = "[Rm Id:" + statusObj.getRmId() + ", Pool Id:"
						+ statusObj.getPoolId() + ", Asset Id:"
						+ statusObj.getAssetId() + ", RTC Id: "
						+ statusObj.getSubComponentId() + "] ";
			} else {
				msgPrepend = "[Rm Id:" + statusObj.getRmId() + ", Pool Id:"
						+ statusObj.getPoolId() + ", Asset Id:"
						+ statusObj.getAssetId() + "] ";
			}
			SNMPAgentLogger.getInstance().logTrap(trapId, status, errorDesc,
					msgPrepend + statusObj.getErrorDescription());
		}
	}

	/**
	 * Maps failure codes to trap identifiers. Codes outside these cases, such as 509 or 599,
	 * return null, so no trap is sent even though they map to Failed.
	 */
	private String getTrapId(int statusCode) {
		switch (statusCode) {
		case 205:
		case 505:
			return ".1.3.6.1.4.1.11021.87.1.0.16";
		case 223:
		case 225:
		case 506:
			return ".1.3.6.1.4.1.11021.87.1.0.1";
		case 400:
		case 401:
		case 402:
		case 500:
		case 508:
		case 510:
			return ".1.3.6.1.4.1.11021.87.1.0.4";
		case 501:
		case 503:
		case 504:
			return ".1.3.6.1.4.1.11021.87.1.0.7";
		case 502:
		case 507:
		case 511:
			return ".1.3.6.1.4.1.11021.87.1.0.2";
		case 600:
			return ".1.3.6.1.4.1.11021.87.1.0.3";
		default:
			return null;
		}
	}

	/**
	 * Converts a reported code into the recording display status. 0 and 300 both mean Deleted, and
	 * 213 alone means PartialSuccess.
	 */
	private int getRecordingStatus(int recordingRtcStatusCode)
			throws RCSException {
		switch (recordingRtcStatusCode) {

		case 0:
		case 300:
			return RCSConstants.RecordingStatus.Deleted.getIntValue();

		case 200:
		case 201:
		case 206:
			return RCSConstants.RecordingStatus.Scheduled.getIntValue();

		case 202:
		case 203:
		case 207:
		case 208:
		case 209:
		case 210:
		case 212:
		case 214:
		case 215:
		case 216:
		case 217:
		case 218:
		case 219:
		case 220:
		case 221:
		case 222:
		case 224:
			return RCSConstants.RecordingStatus.Current.getIntValue();

		case 204:
		case 211:
		case 301:
			return RCSConstants.RecordingStatus.Success.getIntValue();

		case 205:
		case 223:
		case 225:
		case 400:
		case 401:
		case 402:
		case 500:
		case 501:
		case 502:
		case 503:
		case 504:
		case 505:
		case 506:
		case 507:
		case 508:
		case 509:
		case 510:
		case 511:
		case 599:
		case 600:
			return RCSConstants.RecordingStatus.Failed.getIntValue();

		case 213:
			return RCSConstants.RecordingStatus.PartialSuccess.getIntValue();

		// An unlisted code, for example 299, throws here. In phase one that makes processAndCache
		// return 101, so the whole report gets 500 and the pool update is not committed.
		default:
			throw new RCSException(
					ConfigReader.getResourceProperty("invalid.recording.rtc.pool.statusCode"));
		}
	}

	/**
	 * Returns 1 for codes 205, 220 and 222, and 0 for every other code.
	 */
	private int getWarningStatus(int recordingRtcStatusCode)
			throws RCSException {
		switch (recordingRtcStatusCode) {
		case 205:
		case 220:
		case 222:
			return 1;
		default:
			return 0;
		}
	}
}
