/*
 * Carries out stop and delete requests for a single recording. Each path takes the recordings
 * resource lock, loads the recording or fails with an RCSException naming its id, and hands it to
 * ApproveProgramHelper with the request type for queuing. It then writes an activity log entry
 * with the program title, schedule start time and station call sign. Stop requests are first
 * checked against the RM's stop support and stop blackout.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.dao.RecordingDao;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.Recording;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.Calendar;

public class ManageRecordingHelper extends BaseHelper {
	public ManageRecordingHelper() {
		super();
	}

	/**
	 * Any operation other than the DELETE or STOP request type is rejected with
	 * errors.manageRecording.unsupportedOperation.
	 */
	public void stopOrDeleteRecording(long recordingId, Byte operation)
		throws RCSException {
		
		if (RCSConstants.RecordingRequestType.DELETE_REQUEST == operation) {
			deleteRecording(recordingId);
		} else if (RCSConstants.RecordingRequestType.STOP_REQUEST == operation) {
			stopRecording(recordingId);
		} else {
			throw new RCSException(
				CommonUtils
					.getMessage("errors.manageRecording.unsupportedOperation"));
		}
	}

	public void stopRecording(long recordingId) throws RCSException {
		// get Lock before STOP Recording action
		acquireResourceLock(RCSConstants.ResourceLockEnum.RECORDINGS_RESOURCE_LOCK);

		Recording rec = getRecording(recordingId);
		Rm rm = rec.getRtcPool().getRm();
		if(rm.getStopSupported() == false){
			throw new RCSException(CommonUtils.getMessage("errors.manageRecording.stopCommand.NotSupported", rec.getProgramTitle(), rm.getName()));
		}
		int stopBlackOut = rm.getStopBlackout();
		// A blackout of 0 seconds means the stop is refused outright, even when the RM supports
		// stopping.
		if(stopBlackOut == 0){
			throw new RCSException(CommonUtils.getMessage("errors.manageRecording.stopCommand.NotSupportedNow", rec.getProgramTitle(), rm.getName()));
		}
		// The recording must still run past now plus the blackout; with a 300 s blackout at 10:00,
		// an adjusted end of 10:04 is rejected while 10:06 passes.
		Calendar calWithBlackOut = Calendar.getInstance();
		calWithBlackOut.add(Calendar.SECOND, 1*stopBlackOut);
		if(rec.getAdjustedEndTime().before(calWithBlackOut)){
			throw new RCSException(CommonUtils.getMessage("errors.manageRecording.stopCommand.stopBlackout", rec.getProgramTitle()));
		}
		
		
		ApproveProgramHelper aph = RCSHelperFactory.getHelperFactory()
			.getApproveProgramHelper();
		// Dispatch comes before the activity log, so a failure while queuing leaves no success
		// entry.
		aph.updateRecrodingAndDispatchToQueue(rec,
			RCSConstants.RecordingRequestType.STOP_REQUEST);
		
		// The start time in the log is formatted in the time zone of the schedule's own start
		// Calendar.
		RCSHelperFactory
			.getHelperFactory()
			.getAlarmActivityLogHelper()
			.addActivityLog(
					    CommonUtils
							.getMessage(
								"Recording_StopSucceeded",
								rec.getSchedule().getProgram().getTitle(),
								CommonUtils
										.formatCalendarDateTimeWithTimeZone(
												rec.getSchedule().getStartTime(),
												rec.getSchedule().getStartTime().getTimeZone()),
												rec.getSchedule().getStation().getCallSign()),
							RCSConstants.EventNameKey.RECORDINGS);		
	}

	public void deleteRecording(long recordingId) throws RCSException {
		// get Lock before DELETE Recording action
		acquireResourceLock(RCSConstants.ResourceLockEnum.RECORDINGS_RESOURCE_LOCK);

		Recording rec = getRecording(recordingId);

		ApproveProgramHelper aph = RCSHelperFactory.getHelperFactory()
			.getApproveProgramHelper();
		aph.updateRecrodingAndDispatchToQueue(rec,
			RCSConstants.RecordingRequestType.DELETE_REQUEST);
		
		RCSHelperFactory
		.getHelperFactory()
		.getAlarmActivityLogHelper()
		.addActivityLog(
				    CommonUtils
						.getMessage(
							"Recording_DeleteSucceeded",
							rec.getSchedule().getProgram().getTitle(),
							CommonUtils
									.formatCalendarDateTimeWithTimeZone(
											rec.getSchedule().getStartTime(),
											rec.getSchedule().getStartTime().getTimeZone()),
											rec.getSchedule().getStation().getCallSign()),
						RCSConstants.EventNameKey.RECORDINGS);		
	}

	/**
	 * Never returns null; a missing id produces errors.manageRecording.recording.null with the id
	 * as text.
	 */
	public Recording getRecording(long recordingId) throws RCSException {
		RecordingDao rdao = RCSDaoFactory.getDaoFactory().getRecordingDao();
		Recording rec = rdao.findById(recordingId);
		if (rec == null) {
			throw new RCSException(CommonUtils.getMessage(
				"errors.manageRecording.recording.null", 
				String.valueOf(recordingId)));
		}

		return rec;
	}
	
	/**
	 * Passes straight through to the recording DAO with the station id and RM id.
	 */
	public boolean isRecordingExists(String stationId, long rmId) throws RCSException {
		return RCSDaoFactory.getDaoFactory().getRecordingDao().isRecordingExists(stationId, rmId);
	}
}
