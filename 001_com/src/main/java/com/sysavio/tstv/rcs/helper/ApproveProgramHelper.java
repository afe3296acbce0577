/*
 * Backs the program approval screen. It loads headends, schedules and recordings through DAOs and
 * copies the form's values onto a Recording. It detects whether anything other than the times
 * changed, and checks the adjusted times against the RM's blackout and pre-provisioning windows
 * and against the oldest right's dates and offsets. saveRecording then assigns ids and poster
 * data, stores the recording, and hands it to updateRecrodingAndDispatchToQueue, which builds a
 * RecordingQueue request from the recording, schedule, program, RM and right, saves it and writes
 * a RecordingLog entry. Trial-use fields travel between the recording's set and a
 * TrialUseSesionCache looked up with the form's cache id.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.dao.HeadendDao;
import com.sysavio.tstv.rcs.dao.RecordingDao;
import com.sysavio.tstv.rcs.dao.RecordingLogDao;
import com.sysavio.tstv.rcs.dao.RecordingQueueDao;
import com.sysavio.tstv.rcs.dao.RecordingTrialUseFieldsDao;
import com.sysavio.tstv.rcs.dao.ScheduleDao;
import com.sysavio.tstv.rcs.dto.TrialUseFieldSummary;
import com.sysavio.tstv.rcs.exceptions.BlackoutException;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.ApproveProgramForm;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.Headend;
import com.sysavio.tstv.rcs.model.MetadataModel;
import com.sysavio.tstv.rcs.model.OffsetPriorityDetails;
import com.sysavio.tstv.rcs.model.PlaybackWindowRestrictions;
import com.sysavio.tstv.rcs.model.Program;
import com.sysavio.tstv.rcs.model.Recording;
import com.sysavio.tstv.rcs.model.RecordingLog;
import com.sysavio.tstv.rcs.model.RecordingQueue;
import com.sysavio.tstv.rcs.model.RecordingTrialUseFields;
import com.sysavio.tstv.rcs.model.Right;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.model.RmLineup;
import com.sysavio.tstv.rcs.model.Schedule;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;
import com.sysavio.tstv.rcs.util.TrialUseSesionCache;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stateless apart from the logger: every DAO and helper is fetched per call through getDao,
 * getDaoFactory or getHelperFactory from BaseHelper. The ITrialUsePaginationHelper methods at the
 * end feed the paged trial-use field table.
 */
public class ApproveProgramHelper extends BaseHelper implements ITrialUsePaginationHelper {
	
    private static final Log LOG = LogFactory.getLog(ApproveProgramHelper.class);

	/**
	 * Fetches the DAO and returns whatever findById gives for the string id, with no check of its
	 * own.
	 */
	public Headend getHeadend(String headendId) {
        HeadendDao headendDao = (HeadendDao) getDao(HeadendDao.class);
        
        return headendDao.findById(headendId);
	}
	
	public Schedule getSchedule(long scheduleId) {
		ScheduleDao scheduleDao = (ScheduleDao) getDao(ScheduleDao.class);
		return scheduleDao.findById(scheduleId);
	}
	
	public Recording getRecording(long recordingId) {
		RecordingDao recordingDao = (RecordingDao) getDao(RecordingDao.class);
		// RecordingDao.findById takes a Long, so the primitive id is boxed first.
		return recordingDao.findById(new Long(recordingId));
	}
	
	/**
	 * Looks a recording up by its schedule and RTC pool pair rather than by its own id.
	 */
	public Recording getRecording(long scheduleId, Long poolId) {
		RecordingDao recordingDao = (RecordingDao) getDao(RecordingDao.class);
		return recordingDao.findRecording(scheduleId, poolId);		
	}
	
	/**
	 * Reports problems as message keys instead of throwing; an empty list means valid. Example:
	 * adjusted start 20:00 and adjusted end 20:00 give a duration of 0, so the list holds the one
	 * start-before-end key.
	 */
	public List<String> validateRecording(Recording recording) {
		List<String> errorMessageList = new ArrayList<String>();
		long recordingDuration = recording.getAdjustedDuration();

		if (recordingDuration <= 0) {
			errorMessageList.add("errors.approveProgram.startTimeBeforeEndTime");			
		}

		return errorMessageList;
	}
	
	/**
	 * Only changes the Recording in memory; nothing here persists it. The form map must hold a
	 * "recordingMode" entry, because equals is called on it directly.
	 */
	public void updateRecording(Recording recording, ApproveProgramForm approveProgramForm) {
		String recordingMode = (String) approveProgramForm.getMap().get("recordingMode");
		
		recording.setProgramDescription(approveProgramForm.getProgramDescription());
		recording.setProgramTitle(approveProgramForm.getProgramTitle());

		// A recording with no status or the Deleted status is set back to Scheduled, so approving
		// it again makes it active. Any other status is kept as it is.
		if (recording.getStatus() == null || recording.getStatus().intValue() == RCSConstants.RecordingStatus.Deleted.getIntValue()) {
			recording.setStatus(RCSConstants.RecordingStatus.Scheduled.getIntValue());
		}
		
		String [] rtiRestriction = approveProgramForm.getRtiRestriction();
		String [] vodRestriction = approveProgramForm.getVodRestriction();
		String [] qcRestriction = approveProgramForm.getQcRestriction();
		HashMap<String, Object> map = approveProgramForm.getMap();		

		// Only the restriction of the chosen mode receives the comma-joined form values, and "RTI
		// & VOD" sets both the VOD and RTI ones. A mode string matching none of the four leaves
		// both the mode and the restrictions unchanged.
		if (recordingMode.equals("VOD")) {
			recording.setVODRecordingMode();
			recording.getVODPlaybackWindowRestriction().setRestrictions(getRestrictionString(vodRestriction));			
		} else if (recordingMode.equals("RTI")) {
			recording.setRTIRecordingMode();
			recording.getRTIPlaybackWindowRestriction().setRestrictions(getRestrictionString(rtiRestriction));			
		} else if (recordingMode.equals("QC")) {
			recording.setQCRecordingMode();
			recording.getQCPlaybackWindowRestriction().setRestrictions(getRestrictionString(qcRestriction));			
		} else if (recordingMode.equals("RTI & VOD")) {
			recording.setRTIAndVODRecordingMode();
			recording.getVODPlaybackWindowRestriction().setRestrictions(getRestrictionString(vodRestriction));	
			recording.getRTIPlaybackWindowRestriction().setRestrictions(getRestrictionString(rtiRestriction));	
		}		
		// Runs after the restriction strings are set, so the rest of the playback data read from
		// the map is applied on top of them.
		recording.populatePlaybackRestriction(map);
		// The oldest right for this schedule and the recording's pool is passed to
		// populateRecording below, together with the form map.
		Right oldestRight = getHelperFactory().getRightsHelper().getOldestRight(recording.getSchedule(), recording.getRtcPool().getPoolId());
		// Categories are stored as one colon-separated string in the metadata model before
		// populateRecording reads the map.
		recording.getMetadataModel().setCategory(CommonUtils.getColonSeparatedStringValues(approveProgramForm.getCategories()));
		recording.populateRecording(map, oldestRight);

	}

	/**
	 * Empties the recording's trial-use field set. Entries with a database id are deleted through
	 * the DAO, and the session is then flushed and the recording refreshed from the database.
	 * Entries without an id were never stored, so they are only dropped from the set. Removal goes
	 * through the iterator, which avoids a ConcurrentModificationException on the set being
	 * walked.
	 */
	public void removeTrialUseFields(Recording recording) {
		Set<RecordingTrialUseFields> trialUseFieldSet = recording.getTrialUseFields();
		Iterator<RecordingTrialUseFields> trialUseIterator = trialUseFieldSet.iterator();
		
		while (trialUseIterator.hasNext()) {
			RecordingTrialUseFields trialUseField = trialUseIterator.next();
			if (trialUseField.getTrialUseFieldId() != null) {
				getDaoFactory().getRecordingTrialUseFieldsDao().delete(trialUseField);
				trialUseIterator.remove();

				getHelperFactory().getHibernateHelper().getSession().flush();
				getHelperFactory().getHibernateHelper().getSession().refresh(recording);
			} else {
				// Not persisted yet; only remove the trial use field from the in-memory set
				trialUseIterator.remove();
			}			
		}		
	}
	
	/**
	 * Merges the recording's current trial-use fields into the session cache named by the form's
	 * cache id. It then adds one new RecordingTrialUseFields, linked to the recording, for every
	 * summary in the cache list. Whether an added entry duplicates an existing one depends on the
	 * set's equality rules.
	 */
	public void updateTrialUseFieldsInRecording(HttpServletRequest request, Recording recording, ApproveProgramForm approveProgramForm) {
		TrialUseFieldHelper trialUseHelper = getHelperFactory().getTrialUseFieldHelper();
		String cacheId = approveProgramForm.getTrialUseCacheId();
		TrialUseSesionCache trialUseCache = trialUseHelper.getTrialUseSesionCache(cacheId, request);
		Set<RecordingTrialUseFields> recTrialUseFieldSet = recording.getTrialUseFields();
	
		trialUseCache.mergeTrialUseFields(recTrialUseFieldSet);
		
		List<TrialUseFieldSummary> trialUseSummaryList = trialUseCache.getTrialUseList();
		Iterator<TrialUseFieldSummary> trialUseIterator = trialUseSummaryList.iterator();

		while (trialUseIterator.hasNext()) {
			TrialUseFieldSummary trialUseFieldSummary = trialUseIterator.next();
			RecordingTrialUseFields recTrialUseField = new RecordingTrialUseFields(trialUseFieldSummary, recording);
			recTrialUseFieldSet.add(recTrialUseField);
		}
	}
	
	/**
	 * Loads the schedule and lets ApproveRecordingHelper build the recording, passing false as its
	 * third argument.
	 */
	public Recording createNewRecording(long scheduleId, Long poolId) throws RCSException {
		Schedule schedule = getSchedule(scheduleId);
		ApproveRecordingHelper recordingHelper = getHelperFactory().getApproveRecordingHelper();

		Recording recording = recordingHelper.createRecording(schedule, poolId, false);
		
		return recording;
	}
	
	public List<Right> getScheduleRightList(long scheduleId) {
		return getDaoFactory().getRightDao().getScheduleRightList(scheduleId);
	}

	/**
	 * Only delegates to the recording's own offset-adjusted time calculation.
	 */
	public void updateRTCPoolMappingAdjustedTime(Recording recording) throws RCSException {
		recording.calculateOffsetAdjustedTime();
	}

    /**
     * The blackout, stop-blackout and pre-provisioning values from the RM are treated as seconds,
     * since each is added to now with Calendar.SECOND. The order of checks is: positive duration,
     * then the time-window rules, then validateOffsetValues. The first failure throws, and later
     * checks are not run.
     */
    public void validateOffsetAdjustedTime(Recording recording, Calendar oldAdjustedStartTime, Calendar oldAdjustedEndTime, boolean recordingChangedExcludingTime) throws RCSException {
		long recordingDuration = recording.getAdjustedDuration();    	

		if (recordingDuration <= 0) {
    		throw new RCSException("Adjusted start time is equal to or before adjusted end time for the recording.", "errors.approveProgram.startTimeBeforeEndTime");    		    		
		}

		Rm rm = recording.getRtcPool().getRm();
    	int startBlackOut = rm.getStartBlackout();
    	int stopBlackOut = rm.getStopBlackout();
        int preprocessingInterval = rm.getPreProvisioningInterval();
		Calendar recStartTime = recording.getAdjustedStartTime();
		Calendar recEndTime =  recording.getAdjustedEndTime();
        
        // Both old times present means an existing recording is being edited, and the RM blackout
        // rules apply. Otherwise the else branch checks only the pre-provisioning interval.
        if (oldAdjustedStartTime != null && oldAdjustedEndTime != null) {
        
	        // When either blackout is zero, the pre-provisioning interval stands in for it. The
	        // non-zero blackout, if any, is still checked again by the blocks below.
	        if (startBlackOut == 0 || stopBlackOut == 0) {
	        	
	        	validateZeroBlackoutCondition(oldAdjustedStartTime, oldAdjustedEndTime, recStartTime, recEndTime, rm,
	        			recordingChangedExcludingTime, startBlackOut, stopBlackOut, preprocessingInterval);
		    }
	        
	        // Threshold = now + startBlackOut seconds. Example: startBlackOut 600 and now 10:00
	        // give 10:10. An old start of 10:05 falls inside, so a BlackoutException is thrown
	        // when other properties changed or the start time moved. An old start of 10:30 passes.
	        if (startBlackOut != 0) {
	    		Calendar startBlackoutThreshold = Calendar.getInstance();
	        	startBlackoutThreshold.add(Calendar.SECOND, startBlackOut);
	
	        	// Do not allow an old recording to be changed within the start blackout time; New recording can be stored without being changed.
	        	if (oldAdjustedStartTime != null && startBlackoutThreshold.after(oldAdjustedStartTime)
	        			&& (recordingChangedExcludingTime || 
	        					(oldAdjustedStartTime != null && oldAdjustedStartTime.getTimeInMillis() != recStartTime.getTimeInMillis()))) {
	    	        	throw new BlackoutException("Recording request failed. Recording cannot be changed with in start blackout time for RM:" + rm.getName(),
	    	        			"approveProgram.startTimeBlackout", new String [] {rm.getName()});	        		
	        	} else if (oldAdjustedStartTime == null && startBlackoutThreshold.after(recStartTime)) {
	    	        	throw new RCSException("Recording request failed. Recording cannot be changed with in start blackout time for RM:" + rm.getName(),
	    	        			"approveProgram.startTimeBlackout", new String [] {rm.getName()});	        		
	        	}
	        }
	        
	        // Unlike the start rule, any edit is rejected once the old end is inside now +
	        // stopBlackOut, whatever was changed. Example: stopBlackOut 300, now 10:00 and old end
	        // 10:04 give a threshold of 10:05, so it throws.
	        if (stopBlackOut != 0) {
	        	Calendar stopBlackoutThreshold = Calendar.getInstance();
	        	stopBlackoutThreshold.add(Calendar.SECOND, stopBlackOut);
	
	        	if (oldAdjustedEndTime != null && stopBlackoutThreshold.after(oldAdjustedEndTime)) {
	    	        	throw new BlackoutException("Recording request failed. End time of the recording cannot be changed with in end blackout time for RM:" + rm.getName(),
	    	        			"approveProgram.endTimeBlackout", new String [] {rm.getName()});	        		
	        	} else if (oldAdjustedEndTime == null && stopBlackoutThreshold.after(recEndTime)) {
	    	        	throw new RCSException("Recording request failed. End time of the recording cannot be changed with in end blackout time for RM:" + rm.getName(),
	    	        			"approveProgram.endTimeBlackout", new String [] {rm.getName()});	        		
	        	}	        		        
	        }
	        
        } else {
	    	// Example: pre-provisioning interval 120 and now 10:00 give 10:02. A start of 10:01
	    	// throws; a start of exactly 10:02 passes, because after is strict.
	    	Calendar currentTime = Calendar.getInstance();
        	currentTime.add(Calendar.SECOND, rm.getPreProvisioningInterval());
	
        	if (currentTime.after(recStartTime)) {
    			throw new RCSException("Recording request failed. Adjusted start time is in past / with-in pre-provision interval for RM:" + rm.getName(),
    					"approveProgram.startTimePastCurrentTime", new String [] {rm.getName()});        		
        	}
        }

		// Reached only when none of the time-window checks above threw.
		validateOffsetValues(recording);

    }
    
	/**
	 * Covers the three combinations in which at least one blackout is zero, using now +
	 * pre-provisioning interval where a blackout would otherwise apply. The callers pass non-null
	 * old start and end times, and the (0, 0) and (x, 0) branches call after on them directly.
	 */
	private void validateZeroBlackoutCondition(Calendar oldAdjustedStartTime, Calendar oldAdjustedEndTime, 
			Calendar recStartTime, Calendar recEndTime, 
			Rm rm, boolean recordingChangedExcludingTime,
			int startBlackOut, int stopBlackOut, int preprocessingInterval) throws RCSException {
		
		Calendar preProcessingThreshold = Calendar.getInstance();
		preProcessingThreshold.add(Calendar.SECOND, preprocessingInterval);

		// Both blackouts are zero, so either the old or the new start inside now + interval fails,
		// even if nothing changed.
		if (startBlackOut == 0 && stopBlackOut == 0) {
			//(0, 0) case - (Only pre-processing interval validation)
			if (preProcessingThreshold.after(oldAdjustedStartTime) || preProcessingThreshold.after(recStartTime)) {
				throw new RCSException("Recording request failed. Adjusted start time is in past / with-in pre-provision interval for RM:" + rm.getName(),
						"approveProgram.startTimePastCurrentTime", new String [] {rm.getName()});        		
			}
		} else if (startBlackOut == 0 && stopBlackOut != 0) {
			//(0, x) case
			
			Calendar stopBlackoutThreshold = Calendar.getInstance();
			// The start rule here mirrors the start blackout rule in validateOffsetAdjustedTime,
			// with the pre-processing threshold in place of the start blackout.
			stopBlackoutThreshold.add(Calendar.SECOND, stopBlackOut);
			
			// Validate endTime blackout time
			if (stopBlackoutThreshold.after(oldAdjustedEndTime) || stopBlackoutThreshold.after(recEndTime)) {
				throw new BlackoutException("Recording request failed. End time of the recording cannot be changed with in end blackout time for RM:" + rm.getName(),
						"approveProgram.endTimeBlackout", new String [] {rm.getName()});	        		
			}
	
			// Validate startTime preprocessing interval
        	if (oldAdjustedStartTime != null && preProcessingThreshold.after(oldAdjustedStartTime)
        			&& (recordingChangedExcludingTime || 
        			(oldAdjustedStartTime != null && oldAdjustedStartTime.getTimeInMillis() != recStartTime.getTimeInMillis()))) {
	        	throw new BlackoutException("Recording request failed. Recording cannot be changed with in start blackout time for RM:" + rm.getName(),
	        			"approveProgram.startTimeBlackout", new String [] {rm.getName()});	        		
        	} else if (oldAdjustedStartTime == null && preProcessingThreshold.after(recStartTime)) {
	        	throw new RCSException("Recording request failed. Recording cannot be changed with in start blackout time for RM:" + rm.getName(),
	        			"approveProgram.startTimeBlackout", new String [] {rm.getName()});	        		
        	}		

		}
		
		// First rejects a changed end time while either start is inside the pre-processing window.
		// Example: the old start is inside the window and the end moved from 11:00 to 11:30, so it
		// throws. With the same end it passes. The start blackout check that follows rejects any
		// edit once the old start is within now + startBlackOut.
		if (startBlackOut != 0 && stopBlackOut == 0) {
			//(x, 0) case

			if ((preProcessingThreshold.after(oldAdjustedStartTime) || preProcessingThreshold.after(recStartTime))
					&& (oldAdjustedEndTime.getTimeInMillis() != recEndTime.getTimeInMillis() )) {
				throw new RCSException("Recording request failed. Adjusted start time is in past / with-in pre-provision interval for RM:" + rm.getName(),
						"approveProgram.startTimePastCurrentTime", new String [] {rm.getName()});        		
			}

			Calendar startBlackoutThreshold = Calendar.getInstance();
	    	startBlackoutThreshold.add(Calendar.SECOND, startBlackOut);

        	if (oldAdjustedStartTime != null && startBlackoutThreshold.after(oldAdjustedStartTime)) {
	        	throw new BlackoutException("Recording request failed. Recording cannot be changed with in start blackout time for RM:" + rm.getName(),
	        			"approveProgram.startTimeBlackout", new String [] {rm.getName()});	        		
        	} else if (oldAdjustedStartTime == null && startBlackoutThreshold.after(recStartTime)) {
	        	throw new RCSException("Recording request failed. Recording cannot be changed with in start blackout time for RM:" + rm.getName(),
	        			"approveProgram.startTimeBlackout", new String [] {rm.getName()});	        		
        	}		


		}

	}
	
	/**
	 * Returns true at the first difference found, checking in this order: title, description,
	 * priority, metadata, mode, playback restrictions, trial-use fields. The form's title and
	 * description must be non-null, because equals is called on them.
	 */
	public boolean isRecordingPropertiesExcludingTimeChanged(Recording recording, ApproveProgramForm approveProgramForm, TrialUseSesionCache cache) {
		HashMap<String, Object> map = approveProgramForm.getMap();

        if (!approveProgramForm.getProgramTitle().equals(recording.getProgramTitle())) {
          	return true;
        }

        if (!approveProgramForm.getProgramDescription().equals(recording.getProgramDescription())) {
          	return true;
        }

        // Priority is parsed from the form map by OffsetPriorityDetails and compared with the byte
        // value of the stored priority.
        OffsetPriorityDetails offsetPriorityDetails = new OffsetPriorityDetails(map);

      	if (offsetPriorityDetails.getPriority() != recording.getPriority().byteValue()) {
          	return true;
        }
      	
      	// Writes a colon-joined "category" entry into the form's own map, so
      	// isMetadataModelChanged can compare it. The entry stays in the map for any later reader.
      	map.put("category", CommonUtils.getColonSeparatedStringValues(approveProgramForm.getCategories()));
      	if (recording.getMetadataModel().isMetadataModelChanged(map)) {
      		return true;
      	}
      	
      	String recordingMode = (String) approveProgramForm.getMap().get("recordingMode");

      	// The form mode must be present; a different mode counts as a change before the
      	// restrictions are compared.
      	if (!recordingMode.equals(recording.getRecordingMode())) {
      		return true;
      	}

      	if (isPlaybackWindowRestrictionChanged(recording, approveProgramForm, recordingMode, map)) {
      		return true;
    	}
        
        if (isTrialUseFieldsChanged(recording, cache)) {
        	return true;
        }

        return false;
    }
	
	/**
	 * Compares only the restrictions that belong to the form's mode, both VOD and RTI for "RTI &
	 * VOD". An unrecognised mode reports no change.
	 */
	private boolean isPlaybackWindowRestrictionChanged(Recording recording, ApproveProgramForm approveProgramForm, String recordingMode, HashMap<String, Object> map) {
      	if (recordingMode.equals("VOD")) {
      		if (isVODPlaybackWindowRestrictionChanged(recording, approveProgramForm, map)) {
          		return true;
      		}
      	} else if (recordingMode.equals("RTI")) {
      		if (isRTIPlaybackWindowRestrictionChanged(recording, approveProgramForm, map)) {
          		return true;
      		}  		
      	} else if (recordingMode.equals("QC")) {
      		if (isQCPlaybackWindowRestrictionChanged(recording, approveProgramForm, map)) {
      			return true;
      		}
      	} else if (recordingMode.equals("RTI & VOD")) {
      		if (isVODPlaybackWindowRestrictionChanged(recording, approveProgramForm, map)) {
          		return true;
      		}
      		if (isRTIPlaybackWindowRestrictionChanged(recording, approveProgramForm, map)) {
          		return true;
        	}      		

    		
    	}
      	
      	return false;
	}
	
	/**
	 * First lets the restriction compare its map-driven values, then compares the joined
	 * restriction strings. Both sides blank count as equal. Example: stored null and an empty form
	 * array give "", both blank, so false. Stored "a,b" and form {"a","b"} give "a,b", equal, so
	 * false.
	 */
	private boolean isVODPlaybackWindowRestrictionChanged(Recording recording, 
			ApproveProgramForm approveProgramForm, HashMap<String, Object> map) {
  		String [] vodRestriction = approveProgramForm.getVodRestriction();
  		PlaybackWindowRestrictions restriction = recording.getVODPlaybackWindowRestriction();

  		if (restriction.isVODRestrictionChanged(map)) {
	  		return true;
	  	}

  		if (StringUtils.isBlank(restriction.getRestrictions()) && StringUtils.isBlank(getRestrictionString(vodRestriction))) {
  			return false;
  		}
  		
  		if (!(getRestrictionString(vodRestriction).equals(restriction.getRestrictions()))) {
			return true;
  		}
		return false;

	}
	
	/**
	 * Same steps as the VOD comparison, using the RTI restriction and isRTIRestrictionChanged.
	 */
	private boolean isRTIPlaybackWindowRestrictionChanged(Recording recording, 
			ApproveProgramForm approveProgramForm, HashMap<String, Object> map) {
  		String [] rtiRestriction = approveProgramForm.getRtiRestriction();
  		PlaybackWindowRestrictions restriction = recording.getRTIPlaybackWindowRestriction();

  		if (restriction.isRTIRestrictionChanged(map)) {
	  		return true;
	  	}
  		
  		if (StringUtils.isBlank(restriction.getRestrictions()) && StringUtils.isBlank(getRestrictionString(rtiRestriction))) {
  			return false;
  		}

  		if (!(getRestrictionString(rtiRestriction).equals(restriction.getRestrictions()))) {
  			return true;
  		}
  		return false;
	}
	
	/**
	 * Same steps as the VOD comparison, using the QC restriction and isQCRestrictionChanged.
	 */
	private boolean isQCPlaybackWindowRestrictionChanged(Recording recording, ApproveProgramForm approveProgramForm, HashMap<String, Object> map) {
  		String [] qcRestriction = approveProgramForm.getQcRestriction();
  		PlaybackWindowRestrictions restriction = recording.getQCPlaybackWindowRestriction();

  		if (restriction.isQCRestrictionChanged(map)) {
	  		return true;
  		}
  		
  		if (StringUtils.isBlank(restriction.getRestrictions()) && StringUtils.isBlank(getRestrictionString(qcRestriction))) {
  			return false;
  		}

  		if (!(getRestrictionString(qcRestriction).equals(restriction.getRestrictions()))) {
  			return true;
  		}
  		return false;
		
	}

	/**
	 * Different sizes of the cache list and the recording's set mean a change, so entries are only
	 * compared one by one when the counts match. Each summary's DB id is parsed as a long, and a
	 * value that is not a number counts as a change.
	 */
	private boolean isTrialUseFieldsChanged(Recording recording, TrialUseSesionCache cache) {
		List<TrialUseFieldSummary> trialUseSummaryList = cache.getTrialUseList();
		Long trialUseFieldId;
		
		if (trialUseSummaryList.size() != recording.getTrialUseFields().size()) {
			return true;
		}
		
		Iterator<TrialUseFieldSummary> trialUseSummaryIterator = trialUseSummaryList.iterator();
		
		while (trialUseSummaryIterator.hasNext()) {
			TrialUseFieldSummary summary = trialUseSummaryIterator.next();
			
			try {
				trialUseFieldId = Long.parseLong(summary.getTrialUseFieldDBId());
			} catch (NumberFormatException ex) {
				return true;
			}

			// The stored field with the same id is asked whether the summary differs from it.
			RecordingTrialUseFields trialUseField = recording.getTrialUseField(trialUseFieldId);
			
			if (trialUseField.isTrialUseFieldChanged(summary)) {
				return true;
			}
		}
		
		return false;
	}

    //Validates the end blackout time (or the pre-provision interval when no end blackout is set) and the offset values
    public void validateOffsetAdjustedEndTime(Recording recording, Calendar oldAdjustedStartTime, Calendar oldAdjustedEndTime) throws RCSException {
		// Same duration rule as in validateOffsetAdjustedTime, applied before any window check.
		long recordingDuration = recording.getAdjustedDuration();

		if (recordingDuration <= 0) {
    		throw new RCSException("Adjusted start time is equal to or before adjusted end time for the recording.", "errors.approveProgram.startTimeBeforeEndTime");    		    		
		}

		Rm rm = recording.getRtcPool().getRm();
    	int stopBlackOut = rm.getStopBlackout();
        int preprocessingInterval = rm.getPreProvisioningInterval();
		Calendar recStartTime = recording.getAdjustedStartTime();
		Calendar recEndTime =  recording.getAdjustedEndTime();
        
		// With no old end, only the offset values are validated. With a stop blackout, both the
		// old and the new end must lie after now + stopBlackOut. Example: stopBlackOut 300 and now
		// 10:00 make a new end of 10:04 fail. Without one, both starts must lie after now +
		// pre-provisioning interval.
		if (oldAdjustedEndTime != null) {
		if (stopBlackOut != 0) {
        	Calendar currentTime = Calendar.getInstance();
            currentTime.add(Calendar.SECOND, stopBlackOut);

            if ((oldAdjustedEndTime != null && currentTime.after(oldAdjustedEndTime)) || currentTime.after(recEndTime)) {
        			throw new RCSException("Recording request failed. End time of the recording cannot be changed with in end blackout time for RM:" + rm.getName(),
        			"approveProgram.endTimeBlackout", new String [] {rm.getName()});        		
        	}
		} else {
        	Calendar currentTime = Calendar.getInstance();
        	currentTime.add(Calendar.SECOND, preprocessingInterval);

        	if ((oldAdjustedStartTime != null && currentTime.after(oldAdjustedStartTime))  || currentTime.after(recStartTime)) {
        			throw new RCSException("Recording request failed. Adjusted start time is in past / with-in pre-provision interval for RM:" + rm.getName(),
        					"approveProgram.startTimePastCurrentTime", new String [] {rm.getName()});        		
        	}
		}
		}

		validateOffsetValues(recording);
    }

    /**
     * The window comes from the oldest right for the schedule and pool. A missing right start or
     * end date falls back to the contract's effective or expiry date.
     */
    private void validateOffsetValues(Recording recording) throws RCSException {

		recording.getAdjustedStartTime();
		recording.getAdjustedEndTime();

		Right oldestRight = getHelperFactory().getRightsHelper().getOldestRight(recording.getSchedule(), recording.getRtcPool().getPoolId());
		String rightName = oldestRight.getName();
		Calendar rightStartDate = oldestRight.getStartDate();
    	if (rightStartDate == null) {
    		rightStartDate = oldestRight.getContract().getEffectiveDate();
    	}
    	Calendar rightEndDate = oldestRight.getEndDate();
    	if (rightEndDate == null) {
    		rightEndDate = oldestRight.getContract().getExpiryDate();
    	}

    	// The adjusted start passes if it equals the right start or lies strictly between start
    	// and end. The adjusted end passes if it equals the right end or lies strictly between.
    	// Example: right 1st to 31st; a start exactly on the 31st fails, and an end exactly on the
    	// 31st passes.
    	if ((recording.calculateAdjustedStartTime().getTimeInMillis() != rightStartDate.getTimeInMillis() && 
    			(!recording.calculateAdjustedStartTime().after(rightStartDate) || !recording.calculateAdjustedStartTime().before(rightEndDate))) ||
    			(recording.calculateAdjustedEndTime().getTimeInMillis() != rightEndDate.getTimeInMillis() && 
    	    	    			(!recording.calculateAdjustedEndTime().after(rightStartDate) || !recording.calculateAdjustedEndTime().before(rightEndDate))) ) {
    		throw new RCSException("Recording start and end time should be within right / contract start and end date.", "approveProgram.recStartEndTimeWithinRight");
    	}

		
    	// Offsets are BigDecimal values compared as longs. If either side of a pair is null, that
    	// pair is skipped. Message parameters split each bound with /60 and %60.
    	BigDecimal rightOffsetStartTime = oldestRight.getOffsetStartTime();
    	BigDecimal rightOffsetEndTime = oldestRight.getOffsetEndTime();
    	BigDecimal recOffsetStartTime = recording.getOffsetStartTime();
    	BigDecimal recOffsetEndTime = recording.getOffsetEndTime();

    	if (rightOffsetStartTime == null || recOffsetStartTime == null) {
    		; // do nothing if any of them is null
    	} else {
    		long rightOffsetStartTimeValue = rightOffsetStartTime.longValue();
    		long recOffsetStartTimeValue = recOffsetStartTime.longValue();
    		
		// A positive right start offset allows a recording start offset from 0 up to it. Example:
		// right 300 rejects 400 and -1, and accepts 0 through 300.
		if (rightOffsetStartTimeValue > 0) {
    			if (recOffsetStartTimeValue > rightOffsetStartTimeValue || recOffsetStartTimeValue < 0) {
    				throw new RCSException("Recording start time offset should be less or equal to than right start offset value and greater than zero.", 
    						"approveProgram.recStartOffsetLessThanRightOffset", new Object []{Integer.toString((int)rightOffsetStartTimeValue/60), Integer.toString((int)rightOffsetStartTimeValue%60), rightName});
    			}
    		} else if (rightOffsetStartTimeValue < 0) {
    			// Upper bound = schedule duration, plus the right end offset when that is
    			// positive. Example: right start -600, duration 1800 and right end 300 give 2100.
    			// Then -700 fails, 2100 fails, and -600 through 2099 pass.
    			long offsetMaxValue = recording.getSchedule().getDuration();
				if (rightOffsetEndTime != null && rightOffsetEndTime.longValue() > 0) { 
    				offsetMaxValue += rightOffsetEndTime.longValue();
    			}
    			if (recOffsetStartTimeValue < rightOffsetStartTimeValue || recOffsetStartTimeValue >= offsetMaxValue) {
    				throw new RCSException("Recording start time offset should be more than or equal to right start offset value and less than adjusted duration", 
    						"approveProgram.recStartOffsetMoreThanRightOffset", new Object []{Integer.toString((int)rightOffsetStartTimeValue/60), Integer.toString((int)rightOffsetStartTimeValue%60), 
    						Integer.toString((int)offsetMaxValue/60), Integer.toString((int)offsetMaxValue%60), rightName});    				
    			}
    		} else {
    			// rightOffsetStartTime = 0
    			if (recOffsetStartTimeValue != 0) {
    				// A zero right start offset allows only a zero recording start offset.
    				throw new RCSException("Start offset is not allowed by right: " + rightName, "approveProgram.startOffsetNotAllowed", new Object []{rightName});
    			}
    		}

    	}

    	if (rightOffsetEndTime == null || recOffsetEndTime == null) {
    		; // do nothing if any of them is null
    	} else {
    		long rightOffsetEndTimeValue = rightOffsetEndTime.longValue();
    		long recOffsetEndTimeValue = recOffsetEndTime.longValue();
    		
    		if (rightOffsetEndTimeValue > 0) {
    			// Lower bound = minus the schedule duration, extended further by a negative right
    			// start offset. Example: duration 1800 and right start -600 give -2400. With a
    			// right end of 300, -2400 fails, 301 fails, and -2399 through 300 pass.
    			long offsetMinValue = recording.getSchedule().getDuration() * -1L;
    			if (rightOffsetStartTime != null && rightOffsetStartTime.longValue() < 0) {
    				offsetMinValue += rightOffsetStartTime.longValue();
    			}
    			if (recOffsetEndTimeValue > rightOffsetEndTimeValue || recOffsetEndTimeValue <= offsetMinValue) {
    				throw new RCSException("Recording end time offset should be less than right end offset value and more than adjusted duration.", 
    						"approveProgram.recEndOffsetLessThanRightOffset", new Object []{Integer.toString((int)rightOffsetEndTimeValue/60), Integer.toString((int)rightOffsetEndTimeValue%60), 
    						Integer.toString((int)offsetMinValue/60), Integer.toString((int)offsetMinValue%60), rightName});    				
    			}

    		} else if (rightOffsetEndTimeValue < 0) {
    			// A negative right end offset allows values from it up to 0. Example: right -120
    			// rejects -121 and 1, and accepts -120 through 0.
    			if (recOffsetEndTimeValue < rightOffsetEndTimeValue || recOffsetEndTimeValue > 0) {
    				throw new RCSException("Recording end time offset should be more than or equal to right end offset value and less than zero.", 
    						"approveProgram.recEndOffsetMoreThanRightOffset", new Object []{Integer.toString((int)rightOffsetEndTimeValue/60), Integer.toString((int)rightOffsetEndTimeValue%60), rightName});
    			}
    		} else {
    			// rightOffsetEndTime = 0
    			if (recOffsetEndTimeValue != 0) {
    				// A zero right end offset allows only a zero recording end offset.
    				throw new RCSException("End offset is not allowed by right: " + rightName, "approveProgram.endOffsetNotAllowed", new Object []{rightName});
    			}    			
    		}
    	}

	}
    
	/**
	 * Joins the values with commas and no spaces. Example: {"a","b","c"} gives "a,b,c", and an
	 * empty array gives "", which the restriction comparisons treat as blank.
	 */
	private String getRestrictionString(String [] restriction) {
 		StringBuilder builder = new StringBuilder();
		
		for (int i = 0;i < restriction.length;i++) {
			String restr = restriction[i];
			
			builder.append(restr);
			
			if (i != restriction.length - 1) {
				builder.append(",");
			}
		}
		
		return builder.toString();
			
	}	
	
	/**
	 * Only a recording without an id gets a new id from the DAO and a generated asset id; an
	 * existing one keeps both.
	 */
	public void saveRecording(Recording recording, boolean posterAttached, String posterImageName, String posterDescription) throws RCSException {
		
		RecordingDao recordingDao = (RecordingDao) getDao(RecordingDao.class);

		if (recording.getRecordingId() == null) {
			long recordingId = recordingDao.getNewRecordingId();
			recording.setRecordingId(recordingId);
			recording.generateAssetId();
		}
		
		// Without a poster, the asset id, image name and description are all cleared.
		// createRecordingQueue then finds the asset id empty and leaves the queue's poster fields
		// unset.
		if (posterAttached) {
            recording.generatePosterAssetIdFromTitle(); 
            recording.setPosterImageName(posterImageName);
            recording.setPosterDescription(posterDescription);
		} else {
			recording.setPosterAssetId(null);
  			recording.setPosterImageName(null);
			recording.setPosterDescription(null);		
		}			
		
		// Saving from this screen is always sent as an UPDATE_REQUEST.
		updateRecrodingAndDispatchToQueue(recording, RCSConstants.RecordingRequestType.UPDATE_REQUEST);
	}
	
	/**
	 * Marks the recording as manually approved and passes it to saveOrUpdate before building the
	 * queue request. The lineup check inside createRecordingQueue therefore runs after that call.
	 */
	public void updateRecrodingAndDispatchToQueue(Recording recording, Byte requestType) throws RCSException {
		
		RecordingDao recordingDao = (RecordingDao) getDao(RecordingDao.class);
		recording.setApprovalType("MANUAL");
		recordingDao.saveOrUpdate(recording);

		RecordingQueue queue = getRecordingQueue(recording, requestType);
		// A null queue means the station is not in the RM lineup; the RM name fills the message
		// parameter.
		if (queue == null) {
			String rmName = recording.getRtcPool().getRm().getName();
			throw new RCSException(CommonUtils.getMessage("Channel_Not_In_RMLineup", rmName),
					"Channel_Not_In_RMLineup", new Object[] {rmName});
		}
		saveRecordingQueue(recording, queue);		
	}

	/**
	 * The queue row is always saved. A log entry is added for every request type except
	 * DELETE_REQUEST.
	 */
	private void saveRecordingQueue(Recording recording, RecordingQueue recordingQueue) {
	
		RecordingQueueDao queueDao = (RecordingQueueDao) getDao(RecordingQueueDao.class);
		RecordingLogDao recordingLogDao = getDaoFactory().getRecordingLogDao();
		queueDao.save(recordingQueue);
		if (recordingQueue.getRequestType() != RCSConstants.RecordingRequestType.DELETE_REQUEST) {
		RecordingLog log = createRecordingLog(recording, recordingQueue);
		recordingLogDao.save(log);
		}
	}

	/**
	 * Returns the result of createRecordingQueue unchanged, null included.
	 */
	private RecordingQueue getRecordingQueue(Recording recording, Byte requestType) throws RCSException {
			
		RecordingQueue queue = createRecordingQueue(recording, requestType); 
		
		if (queue != null) {
			return queue;
		} 
		 
		return null; 
			   					
	}

	/**
	 * Builds the queue request by copying values from the recording, schedule, program, RM,
	 * metadata model, playback restrictions and oldest right; none of it is saved here.
	 */
	private RecordingQueue createRecordingQueue(Recording recording, Byte requestType) throws RCSException {
		Schedule schedule = recording.getSchedule();
		Program program = schedule.getProgram();
		
		Rm rm = recording.getRtcPool().getRm();
		
		
    	//Raise an alarm when the recording is approved for a channel that is not in the RM lineup.
    	String stationId = schedule.getStation().getStationId();
    	// Without a lineup entry for the schedule's station, a critical alarm naming the RM,
    	// title, start time and call sign is logged, and null is returned to the caller.
    	RmLineup lineup = rm.getRmLineup(stationId);
    	if (lineup == null) {
			//Send an alarm that "title + times + channel is not in RM Lineup".			
			RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
					2083,
					RCSConstants.AlarmSeverity.Critical.getCode(), 
					CommonUtils.getErrorMessage(CommonUtils.getMessage("Channel_Not_In_RMLineup",
							rm.getName()
							), "Recording_ApproveFailed_Params",
							recording.getSchedule().getProgram().getTitle(),
							CommonUtils.formatCalendarDateTimeWithTimeZone(recording.getSchedule().getStartTime(),
									recording.getSchedule().getStartTime().getTimeZone()),
							recording.getSchedule().getStation().getCallSign()
							), RCSConstants.EventNameKey.RECORDINGS
					);			
    		return null; //stop further processing
    	}
		
		RecordingQueue queue = new RecordingQueue();
		queue.setRecordingId(recording.getRecordingId());
		queue.setScheduleId(schedule.getScheduleId());
		queue.setPoolId(recording.getRtcPool().getPoolId());
		queue.setRmId(rm.getRmId());
		queue.setRmName(rm.getName());
		queue.setRmIpAddress(rm.getIpAddress());
		queue.setRmPort(rm.getPort());
		queue.setPackageAssetId(recording.getPackageAssetId());
		queue.setTitleAssetId(recording.getTitleAssetId());
		queue.setMovieAssetId(recording.getMovieAssetId());
        queue.setOffsetStartTime(recording.getOffsetStartTime());
	       
        queue.setOffsetEndTime(recording.getOffsetEndTime());
		queue.setRecordingMode(recording.getRecordingMode());
		queue.setPriority(recording.getPriority());       
		queue.setProgramTitle(recording.getProgramTitle());
		queue.setProgramDescription(recording.getProgramDescription());
		       
		MetadataModel metadata = recording.getMetadataModel();
		queue.setProviderQaContact(metadata.getProviderQaContact());
		queue.setCatalogEntry(metadata.getCatalogEntry());
		queue.setBillingId(metadata.getBillingId());
		queue.setMpaaRating(metadata.getMpaaRating());
		queue.setTvRating(metadata.getTvRating());
		queue.setProviderId(metadata.getProviderId());
		queue.setProviderName(metadata.getProviderName());
		queue.setProduct(metadata.getProduct());
		queue.setCategory(metadata.getCategory());
		queue.setAudioType(metadata.getAudioType());
		queue.setMaxCopies(metadata.getMaxCopies());
		queue.setPreviewPeriod(metadata.getPreviewPeriod());
		queue.setRedundancyCount(metadata.getRedundancyCount());
		       
		// License start = adjusted start + licenseWindowStart seconds. License end = adjusted
		// start + end offset (0 when null) + licenseWindowDuration. Example: 20:00, 0, 120 and
		// 86400 give a start of 20:00 and an end of 20:02 the next day. The clones keep the adds
		// from changing the calendar the recording returned.
		int licenseWindowStart = recording.getLicenseWindowStart();
		Calendar licenseStartCalendar = (Calendar)recording.getAdjustedStartTime().clone();
		licenseStartCalendar.add(Calendar.SECOND, licenseWindowStart);       
		queue.setLicenceStartDate(licenseStartCalendar);
		
		int licenseWindowDuration = recording.getLicenseWindowDuration();
		Calendar licenseEndCalendar = (Calendar)recording.getAdjustedStartTime().clone();
		licenseEndCalendar.add(Calendar.SECOND, recording.getOffsetEndTime() == null ? 0 : recording.getOffsetEndTime().intValue());
		licenseEndCalendar.add(Calendar.SECOND, licenseWindowDuration);
		queue.setLicenseEndDate(licenseEndCalendar);
		       
		queue.setRequestType(requestType);
		queue.setState(RCSConstants.RecordingQueueState.INITIAL_STATE);	       
		queue.setScheduleStartTime(schedule.getStartTime());
		queue.setScheduleEndTime(schedule.getEndTime());
		queue.setScheduleDuration(schedule.getDuration());
		queue.setStationId(schedule.getStation().getStationId());
		queue.setProgramId(program.getProgramId());
		queue.setEpisodeTitle(program.getEpisodeTitle());
		queue.setHdTv(schedule.getHdTv());
		queue.setCc(schedule.getCc());
		queue.setRepeat(schedule.getRepeat());
		queue.setYearProgram(program.getYearProgram());
		// Repeats the lineup lookup that was found non-null above to get the station offset.
		queue.setStationOffset(rm.getRmLineup(schedule.getStation().getStationId()).getOffset());
		queue.setHeadendName(rm.getHeadend().getHeadendLocation());

		// The contract id comes from the oldest right for this schedule and pool, the same right
		// used in validation.
		Right right = getHelperFactory().getRightsHelper().getOldestRight(schedule, recording.getRtcPool().getPoolId());
		queue.setContractId(right.getContract().getContractId());
		
		Set<PlaybackWindowRestrictions> playbackRestrictionSet = recording.getPlaybackWindowRestrictionses();
		Iterator<PlaybackWindowRestrictions> playbackRestrIterator = playbackRestrictionSet.iterator();
		
		while (playbackRestrIterator.hasNext()) {
			PlaybackWindowRestrictions playbackRestriction = playbackRestrIterator.next();
			String type = playbackRestriction.getType();

			// A restriction whose type is "RTI & VOD" matches this first branch and fills the RTI
			// fields.
			if (type.equals("RTI") || type.equals("RTI & VOD")) {
				queue.setRtiStartTime(playbackRestriction.getStartTime());
				queue.setRtiDuration(playbackRestriction.getDuration());
				queue.setRtiRestrictions(playbackRestriction.getRestrictions());				
			} else if (type.equals("VOD") || type.equals("RTI & VOD")) {
				queue.setVodStartTime(playbackRestriction.getStartTime());
				queue.setVodDuration(playbackRestriction.getDuration());
				queue.setVodRestrictions(playbackRestriction.getRestrictions());
			} else if (type.equals("QC")) {
				queue.setQcStartTime(playbackRestriction.getStartTime());
				queue.setQcDuration(playbackRestriction.getDuration());
				queue.setQcRestrictions(playbackRestriction.getRestrictions());
			} 
		}

		// Non-null advisory descriptions are trimmed and each is prefixed with "|"; substring(1)
		// then drops the leading bar. Example: " Violence " and "Language" give
		// "Violence|Language". With none present, advisories stay unset.
		StringBuilder advisories = new StringBuilder();

		if (recording.getSchedule().getProgram().getAdvisoryDesc1() != null) {
			advisories.append("|").append(recording.getSchedule().getProgram().getAdvisoryDesc1().trim());	
		}

		if (recording.getSchedule().getProgram().getAdvisoryDesc2() != null) {
			advisories.append("|").append(recording.getSchedule().getProgram().getAdvisoryDesc2().trim());
		}

		if (recording.getSchedule().getProgram().getAdvisoryDesc3() != null) {
			advisories.append("|").append(recording.getSchedule().getProgram().getAdvisoryDesc3().trim());
		}

		if (recording.getSchedule().getProgram().getAdvisoryDesc4() != null) {
			advisories.append("|").append(recording.getSchedule().getProgram().getAdvisoryDesc4().trim());
		}

		if (recording.getSchedule().getProgram().getAdvisoryDesc5() != null) {
			advisories.append("|").append(recording.getSchedule().getProgram().getAdvisoryDesc5().trim());
		}

		if (recording.getSchedule().getProgram().getAdvisoryDesc6() != null) {
			advisories.append("|").append(recording.getSchedule().getProgram().getAdvisoryDesc6().trim());
		}

		if (advisories.length() > 0) {
			queue.setAdvisories(advisories.substring(1));
		}
		
		// Poster data reaches the queue only when a poster asset id exists, which saveRecording
		// arranges when a poster is attached.
		if (StringUtils.isNotEmpty(recording.getPosterAssetId())) {
			queue.setPosterAssetId(recording.getPosterAssetId());
			queue.setPosterDescription(recording.getPosterDescription());
			queue.setPosterImageName(recording.getPosterImageName());
		}
		
		return queue;
	}

	/**
	 * The log message is read from the resource file for UPDATE, STOP or DELETE requests, and
	 * stays null for any other type. Create and update dates share one Calendar instance.
	 */
	private RecordingLog createRecordingLog(Recording recording, 
			RecordingQueue recordingQueue) {
		RecordingLog log = new RecordingLog();
		long recordingId = recordingQueue.getRecordingId();

		log.setRecordingId(recordingId);
		
		String description = null;
		Byte requestType = recordingQueue.getRequestType();
		if (requestType.equals(RCSConstants.RecordingRequestType.UPDATE_REQUEST)) {
			description = ConfigReader.getResourceProperty("approveProgram.sentRecordingRequestToQueueManager"); 
		} else if (requestType.equals(RCSConstants.RecordingRequestType.STOP_REQUEST)) {
			description = ConfigReader.getResourceProperty("approveProgram.stopRecordingRequestToQueueManager"); 
		} else if (requestType.equals(RCSConstants.RecordingRequestType.DELETE_REQUEST)) {
			description = ConfigReader.getResourceProperty("approveProgram.deleteRecordingRequestToQueueManager"); 
		}
		
		log.setLogMessage(description);
		
		log.setRecording(recording);
		   
		Calendar currentTime = Calendar.getInstance();
		log.setCreateDate(currentTime);
		log.setUpdateDate(currentTime);
		
		return log;
	}
	
	
	/**
	 * Supplies the row total the paginated trial-use table needs, straight from the DAO.
	 */
	@Override
	public int getTrialUseFieldCount(Long recordingId) {
		RecordingTrialUseFieldsDao trialUseDefDao = getDaoFactory().getRecordingTrialUseFieldsDao();
		
		return trialUseDefDao.getTrialUseFieldCount(recordingId);
	}

	/**
	 * Turns one DAO page of trial-use fields into summaries with sort orders "0", "1" and so on.
	 * The numbering restarts at 0 on every page, so it is relative to the page.
	 */
	@Override
	public List<TrialUseFieldSummary> getTrialUseFieldSummary(PaginationInfo paginationInfo, Long recordingId) {
		RecordingTrialUseFieldsDao trialUseDefDao = getDaoFactory().getRecordingTrialUseFieldsDao();
		List<RecordingTrialUseFields> trialUseDefinitionList = trialUseDefDao.getTrialUseDefinitionList(paginationInfo, recordingId);
		Iterator<RecordingTrialUseFields> trialUseIterator = trialUseDefinitionList.iterator();
		List<TrialUseFieldSummary> trialUseFieldSummary = new ArrayList<TrialUseFieldSummary>();
		int sortOrder = 0;
		
		while (trialUseIterator.hasNext()) {
			RecordingTrialUseFields trialUseDefinition = trialUseIterator.next();
			TrialUseFieldSummary summary = new TrialUseFieldSummary(trialUseDefinition, Integer.toString(sortOrder));
			trialUseFieldSummary.add(summary);
			sortOrder++;
		}
		
		return trialUseFieldSummary;
	}
}
