package com.sysavio.tstv.rcs.helper;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.dao.MetadataConfigDao;
import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.dao.RtcPoolDao;
import com.sysavio.tstv.rcs.dao.ScheduleDao;
import com.sysavio.tstv.rcs.dto.RulesRecordingSummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.ApproveRecordingForm;
import com.sysavio.tstv.rcs.model.MetadataConfig;
import com.sysavio.tstv.rcs.model.PlaybackWindowRestrictions;
import com.sysavio.tstv.rcs.model.Program;
import com.sysavio.tstv.rcs.model.Recording;
import com.sysavio.tstv.rcs.model.RecordingTrialUseFields;
import com.sysavio.tstv.rcs.model.Right;
import com.sysavio.tstv.rcs.model.RightTrialUseFields;
import com.sysavio.tstv.rcs.model.RtcPool;
import com.sysavio.tstv.rcs.model.Schedule;
import com.sysavio.tstv.rcs.user.UserArmPlugIn;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.OptionItem;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Manual approval helper
 * 
 */
public class ApproveRecordingHelper extends BaseHelper
{
	public ApproveRecordingHelper()
	{
		super();
	}

	/**
	 * Gets the RTC Pool object
	 * 
	 * @param poolId - poolId
	 * @return RtcPool
	 */
	public RtcPool getPool(Long poolId)
	{
		RtcPoolDao rtcPoolDao = (RtcPoolDao) getDao(RtcPoolDao.class);
		return rtcPoolDao.findById(poolId);
	}

	/**
	 * Lists all the non-auto-approve recording rules' summary for given rm ids list  
	 * 
	 * @param rmIds - rm ids
	 * @return List<OptionItem>
	 */
	public List<OptionItem> listNonAutoApproveRecRulesSummary(List<Long> rmIds)
	{
		return getDaoFactory().getRecordingRulesDao().listNonAutoApproveRecRulesSummary(rmIds);
	}

	/**
	 * Runs a database query for the search criteria from search screen.
	 * 
	 * @param searchForm : Approve Recording Form Bean - Search fields
	 * @param userRmIds : rm ids of users
	 * @param paginationInfo : contains the sort column, sort order, currentPage number, page size and selection criteria
	 * @return List<RulesRecordingSummary> list of objects which is used to populate the value in Schedule grid of search  screen
	 */
	public List<RulesRecordingSummary> searchRecording(ApproveRecordingForm searchForm, List<Long> userRmIds,
			PaginationInfo paginationInfo)
	{
		return getDaoFactory().getRecordingRulesDao().searchRecording(searchForm, userRmIds, paginationInfo);
	}

	/**
	 * Run a database query to get total number of records which matches search criteria
	 * 
	 * @param searchForm : Approve Recording Form Bean - Search fields
	 * @param userRmIds : rm ids of users
	 * @return total number of matching records
	 */
	public int getRecordingCount(ApproveRecordingForm searchForm, List<Long> userRmIds)
	{
		return getDaoFactory().getRecordingRulesDao().getRecordingCount(searchForm, userRmIds);
	}

	/**
	 * Gets schedule using Schedule Id
	 * 
	 * @param scheduleId - schedule id
	 * @return Schedule object
	 */
	public Schedule getSchedule(long scheduleId)
	{
		ScheduleDao scheduleDao = (ScheduleDao) getDao(ScheduleDao.class);
		return scheduleDao.findById(scheduleId);
	}

	/**
	 * Quick approves recording
	 * 
	 * @param schedule - schedule
	 * @param poolId - pool id
	 * @param userId - user id
	 * @return List of messages if there are errors, else null
	 * @throws RCSException
	 */
	public List<String> quickApproveRecording(Schedule schedule, Long poolId, Long userId) throws RCSException
	{
		// Returns null on success, or a list of message keys when the user lacks access to the
		// pool's RM or validation fails. Only RCSException triggers the rollback below. Other
		// runtime exceptions pass through without it.
		try
		{
			// error message list
			List<String> errorMessageList = new ArrayList<String>();

			// Get the rm id of the pool
			long rmId = getHelperFactory().getRtcPoolHelper().getRmIdByPoolId(poolId);

			// if user doesn't have rm access
			if (!UserArmPlugIn.rmAccessible(userId, rmId))
			{
				errorMessageList.add("error.approveRecording.noRMAccessForUser");
				return errorMessageList;
			}

			// find the rights for schedule
			Right right = getHelperFactory().getRightsHelper().getOldestRight(schedule, poolId);

			ApproveProgramHelper helper = getHelperFactory().getApproveProgramHelper();

			// create new recording
			final Recording recording = createRecording(schedule, poolId, right, true);
			if (recording == null)
				return null;

			// Validation runs on the recording with its trial use fields removed. They are copied
			// back from the same right just before saving.
			helper.removeTrialUseFields(recording); 

			// check if recording fields has valid values
			errorMessageList.addAll(helper.validateRecording(recording));

			// if no errors, save the recording
			if (errorMessageList != null && errorMessageList.size() > 0)
				return errorMessageList;
			else
			{
				recording.setStatus(RCSConstants.RecordingStatus.Scheduled.getIntValue());
				
				// Re-add the trial use fields from the right before saving the recording.
				initTrialUseFields(recording, right);

				// Offset-adjusted times are checked before the save so that a failure throws
				// before anything is written.
				helper.validateOffsetAdjustedTime(recording, null, null, false);
				helper.saveRecording(recording, false, null, null);

				//Add to the activity log
				RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(
						CommonUtils.getMessage("Recording_QuickApproveSucceeded", new String[] {
								schedule.getProgram().getTitle(),
								CommonUtils.formatCalendarDateTimeWithTimeZone(schedule.getStartTime(),
										schedule.getStartTime().getTimeZone()), 
										schedule.getStation().getCallSign(),
										recording.getRtcPool().getRm().getName() }), RCSConstants.EventNameKey.RECORDINGS);
			}
			// Null signals success to the caller, unlike the non-empty error lists above.
			return null;
		}
		catch (final RCSException rcsEx)
		{
			// roll back the current transaction
			getHelperFactory().getHibernateHelper().rollback();
			throw rcsEx;
		}
	}

	/**
	 * This method builds the Recording Object for the schedule and pool. The oldest matching right is used to
	 * initialize the recording.
	 * 
	 * @param schedule - schedule
	 * @param poolId - pool id
	 * @param quickApprove
	 * @return new created recording
	 */
	public Recording createRecording(Schedule schedule, Long poolId, boolean quickApprove) throws RCSException
	{
		// Uses the oldest right matching the schedule and pool, the same lookup quick approve
		// uses.
		Right right = getHelperFactory().getRightsHelper().getOldestRight(schedule, poolId);
		return createRecording(schedule, poolId, right, quickApprove);
	}

		/**
		 * Checks run in this order: station lock, pool existence, recordability, start time (quick
		 * approve only), then an existing recording. Each failure throws RCSException with its own
		 * message key. A null station lock flag would throw before any of these.
		 */
		public Recording createRecording(Schedule schedule, Long poolId, Right right, boolean quickApprove) throws RCSException
		{
		if (schedule.getStation().getStationLocked().equalsIgnoreCase("Y"))
	                throw new RCSException("Station is currently locked.",
	                        "errors.approveRecording.stationLocked");
		
		Long scheduleId = schedule.getScheduleId();

		RtcPool rtcPool = getPool(poolId);

		if (rtcPool == null)
		{
			throw new RCSException("Invalid pool id.", "errors.approveRecording.invalidHeadend", new Object[] { poolId });
		}

		String programTitle = schedule.getProgram().getTitle();
		if (!schedule.getRecordable())
		{
			String errorMessage = "Schedule [id:" + scheduleId + ", Title:" + programTitle
					+ "] is not having enough rights to scheule recording.";
			throw new RCSException(errorMessage, "errors.approveRecording.noRights", new Object[] {
					scheduleId, programTitle });
		}
		
		// if quick approve and the start time is in past, then throw exception
		if (quickApprove)
		{
			// The start must fall at or after now plus the RM's pre-provisioning interval in
			// seconds. With an interval of 300 and a current time of 10:00:00, a start of 10:04:59
			// is rejected and 10:05:00 passes, because before() is strict.
			Calendar currentTime = Calendar.getInstance();
			currentTime.add(Calendar.SECOND, rtcPool.getRm().getPreProvisioningInterval());
	
			if (schedule.getStartTime().before(currentTime))
			{
				throw new RCSException("Cannot create recording. Schedule start time is in past / "
						+ "with-in pre-provision interval for schedule [id:" + scheduleId + "].",
						"errors.approveRecording.pastSchedule", new Object[] { scheduleId, programTitle });
			}
		}
		
		// Check if recording already exists for this schedule : pool
		boolean recordingExists = false;
		Recording recording = getDaoFactory().getRecordingDao().findRecording(scheduleId, poolId);

		if (recording != null)
		{
			// Only a recording in Deleted status may be replaced. Any other status counts as a
			// duplicate for this schedule and pool.
			if (recording.getStatus().intValue() != RCSConstants.RecordingStatus.Deleted.getIntValue())
			{
				throw new RCSException("Recording already exists for schedule [id:" + scheduleId
						+ "], rtc pool [id:" + poolId + "] combination.",
						"errors.approveRecording.recordingAlreadyExists", new Object[] { scheduleId,
								programTitle, poolId });
			}
			recordingExists = true;
		}

		// If recording found, delete the previous recording
		if (recordingExists)
		{
			Recording newRecording = null;

			// Delete the existing recording
			RCSDaoFactory.getDaoFactory().getRecordingDao().deleteExistingRecording(recording.getRecordingId());

			newRecording = createRecording(schedule, right, rtcPool, quickApprove);
			return newRecording;
		}
		else
		// else create recording
		{
			recording = createRecording(schedule, right, rtcPool, quickApprove);
			return recording;
		}
	}

	/**
	 * Builds an unsaved recording in Scheduled status. Persisting it is left to the caller.
	 */
	private Recording createRecording(Schedule schedule, Right right, RtcPool rtcPool, boolean quickApprove) 
			throws RCSException
	{
		Recording recording = new Recording();

		initRecording(recording, schedule, right, rtcPool, quickApprove);

		recording.setStatus(RCSConstants.RecordingStatus.Scheduled.getIntValue());

		return recording;
	}

	private void initRecording(Recording recording, Schedule schedule, Right right, RtcPool rtcPool, boolean quickApprove)
			throws RCSException
	{
		try
		{
			recording.setSchedule(schedule);
			recording.setRtcPool(rtcPool);
			// The recording gets its own clone of the right's metadata model. The rating steps
			// below modify that clone.
			recording.setMetadataModel(right.getMetadataModel().clone());

			initPlaybackWindowRestriction(recording, right);

			// Metadata
			MetadataConfigDao metadataConfigDao = getDaoFactory().getMetadataConfigDao();
			String tvRating = recording.getSchedule().getTvRating();

			// A rating is copied only when a metadata config entry exists for that value.
			// Otherwise the cloned model keeps its previous value.
			if (tvRating != null)
			{
				MetadataConfig tvRatingConfig = metadataConfigDao.getMetadataConfig(tvRating, "TVRating");
				if (tvRatingConfig != null)
					recording.getMetadataModel().setTvRating(tvRating);
			}

			String mpaaRating = recording.getSchedule().getProgram().getMpaaRating();
			if (mpaaRating != null)
			{
				MetadataConfig mpaaRatingConfig = metadataConfigDao.getMetadataConfig(mpaaRating, "MPAARating");
				if (mpaaRatingConfig != null)
					recording.getMetadataModel().setMpaaRating(mpaaRating);
			}

			// Missing offsets count as zero for the date math, but the raw, possibly null, values
			// are what gets stored on the recording below.
			int offsetStartTime = 0, offsetEndTime = 0;
			if (right.getOffsetStartTime() != null)
				offsetStartTime = right.getOffsetStartTime().intValue();
			if (right.getOffsetEndTime() != null)
				offsetEndTime = right.getOffsetEndTime().intValue();

			// Calculate licence start date
			int licenseStart = schedule.getLicenseWindowStart(right) + offsetStartTime;
			// The start Calendar is cloned so that add() does not shift the schedule's own start
			// time.
			Calendar licenseStartCalendar = (Calendar) schedule.getStartTime().clone();
			licenseStartCalendar.add(Calendar.SECOND, licenseStart);
			recording.setLicenceStartDate(licenseStartCalendar);

			// Calculate the license end date
			int duration = schedule.getLicenseWindowDuration(right) + offsetEndTime;
			Calendar licenseEndCalendar = (Calendar) schedule.getStartTime().clone();
			licenseEndCalendar.add(Calendar.SECOND, duration);
			recording.setLicenseEndDate(licenseEndCalendar);

			recording.setOffsetStartTime(right.getOffsetStartTime());
			recording.setOffsetEndTime(right.getOffsetEndTime());

			recording.setPriority(right.getPriority());
			// Get the program information from the schedule
			Program program = schedule.getProgram();
			recording.setProgramDescription(program.getDescription());
			recording.setProgramTitle(program.getTitle());

			recording.setApprovalType("MANUAL");

			recording.setStatusCode(200);

			// Calculate the offset adjusted times
			recording.calculateOffsetAdjustedTime();

			// The channel offset is applied on top of the adjusted times, so it must come after
			// calculateOffsetAdjustedTime.
			recording.addChannelOffsetToAdjustedTime();
			
			// Copy the trial use fields from the right
			initTrialUseFields(recording, right);
		}
		catch (Exception e)
		{
			throw new RCSException(e);
		}
	}

	/**
	 * init trial use fields
	 * 
	 * @param recording - recording
	 * @param right - right
	 */
	private void initTrialUseFields(Recording recording, Right right)
	{
		Set<RecordingTrialUseFields> trialUseFieldSet = recording.getTrialUseFields();
		
		Iterator<RightTrialUseFields> rightTrialUseIterator = right.getTrialUseFields().iterator();
		
		while (rightTrialUseIterator.hasNext()) {
			// copy data from rightTrialUseFields to recordingTrialUseFields
			RightTrialUseFields rightTrialUseFields = rightTrialUseIterator.next();
			RecordingTrialUseFields recTrialUseField = new RecordingTrialUseFields(rightTrialUseFields, recording);
			trialUseFieldSet.add(recTrialUseField);
		}
	}

	/**
	 * The mode string is matched exactly and is case-sensitive, and it must not be null. An
	 * unrecognised mode sets no mode and copies no restrictions. "RTI & VOD" copies both windows.
	 */
	private void initPlaybackWindowRestriction(Recording recording, Right right)
	{
		// Set playbackWindowRestrictions
		String recordingMode = right.getRecordingMode();
		if (recordingMode.equals("VOD"))
		{
			recording.setVODRecordingMode();
			PlaybackWindowRestrictions rtVODPbRestriction = right.getVODPlaybackWindowRestriction();
			PlaybackWindowRestrictions recVODPbRestriction = recording.getVODPlaybackWindowRestriction();

			recVODPbRestriction.setStartTime(rtVODPbRestriction.getStartTime());
			recVODPbRestriction.setDuration(rtVODPbRestriction.getDuration());
			recVODPbRestriction.setType(rtVODPbRestriction.getType());
			recVODPbRestriction.setRestrictions(rtVODPbRestriction.getRestrictions());
		}
		else if (recordingMode.equals("RTI"))
		{
			recording.setRTIRecordingMode();
			PlaybackWindowRestrictions rtRTIPbRestriction = right.getRTIPlaybackWindowRestriction();
			PlaybackWindowRestrictions recRTIPbRestriction = recording.getRTIPlaybackWindowRestriction();

			recRTIPbRestriction.setStartTime(rtRTIPbRestriction.getStartTime());
			recRTIPbRestriction.setDuration(rtRTIPbRestriction.getDuration());
			recRTIPbRestriction.setType(rtRTIPbRestriction.getType());
			recRTIPbRestriction.setRestrictions(rtRTIPbRestriction.getRestrictions());
		}
		else if (recordingMode.equals("QC"))
		{
			recording.setQCRecordingMode();
			PlaybackWindowRestrictions rtPbRestriction = right.getQCPlaybackWindowRestriction();
			PlaybackWindowRestrictions recPbRestriction = recording.getQCPlaybackWindowRestriction();

			recPbRestriction.setStartTime(rtPbRestriction.getStartTime());
			recPbRestriction.setDuration(rtPbRestriction.getDuration());
			recPbRestriction.setType(rtPbRestriction.getType());
			recPbRestriction.setRestrictions(rtPbRestriction.getRestrictions());
		}
		else if (recordingMode.equals("RTI & VOD"))
		{
			recording.setRTIAndVODRecordingMode();
			PlaybackWindowRestrictions rtRTIPbRestriction = right.getRTIPlaybackWindowRestriction();
			PlaybackWindowRestrictions recRTIPbRestriction = recording.getRTIPlaybackWindowRestriction();
			recRTIPbRestriction.setStartTime(rtRTIPbRestriction.getStartTime());
			recRTIPbRestriction.setDuration(rtRTIPbRestriction.getDuration());
			recRTIPbRestriction.setType(rtRTIPbRestriction.getType());
			recRTIPbRestriction.setRestrictions(rtRTIPbRestriction.getRestrictions());

			PlaybackWindowRestrictions rtVODPbRestriction = right.getVODPlaybackWindowRestriction();
			PlaybackWindowRestrictions recVODPbRestriction = recording.getVODPlaybackWindowRestriction();
			recVODPbRestriction.setStartTime(rtVODPbRestriction.getStartTime());
			recVODPbRestriction.setDuration(rtVODPbRestriction.getDuration());
			recVODPbRestriction.setType(rtVODPbRestriction.getType());
			recVODPbRestriction.setRestrictions(rtVODPbRestriction.getRestrictions());
		}
	}
}
