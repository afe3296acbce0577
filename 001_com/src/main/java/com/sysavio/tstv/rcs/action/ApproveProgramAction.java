/*
 * Handles the approve page's Struts requests for a schedule's recording. create builds a new
 * unsaved recording for display, update reloads an existing one into the form, approve copies the
 * submitted form onto a new or existing recording, validates it and saves it, and extend changes
 * only the offset end time of an existing recording. create and approve first check that the
 * schedule exists, and create, approve and extend check that it has rights. Validation failures
 * roll back the Hibernate transaction and redisplay the form through handleValidationError.
 * Unexpected failures roll back and record a critical alarm. Successful saves commit, log an
 * activity, clear the trial-use session cache and forward to the cancel target or the success
 * mapping.
 */
package com.sysavio.tstv.rcs.action;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.exceptions.BlackoutException;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.ApproveProgramForm;
import com.sysavio.tstv.rcs.helper.ApproveProgramHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.helper.TrialUseFieldHelper;
import com.sysavio.tstv.rcs.model.OffsetPriorityDetails;
import com.sysavio.tstv.rcs.model.PlaybackWindowRestrictions;
import com.sysavio.tstv.rcs.model.Recording;
import com.sysavio.tstv.rcs.model.Right;
import com.sysavio.tstv.rcs.model.Schedule;
import com.sysavio.tstv.rcs.model.StillImage;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;
import com.sysavio.tstv.rcs.util.TrialUseSesionCache;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Struts action used for processing requests (to approve a schedule) coming
 * from the "Approve Program Page".
 * 
 */
public class ApproveProgramAction extends StillImageParentAction {
    /**
     * LOG variable
     */
    private static final Log LOG = LogFactory.getLog(ApproveProgramAction.class);
    
    
    /**
     * ApproveProgramAction Constructor
     * 
     */
    public ApproveProgramAction() {

    }

    /**
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return ActionForward
     */
    public ActionForward approve(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
    	
        // The approve flow runs in this order: take the resource lock, confirm the schedule
        // exists, load or create the recording and note whether it is new or changed, confirm the
        // schedule has rights, copy the form onto the recording, check the offset times against
        // global blackout periods, run the recording validations, then save, commit and forward.
        // Each validation failure rolls back and redisplays the form; any other failure rolls back
        // and raises a critical alarm.
        ApproveProgramForm approveProgramForm = (ApproveProgramForm) form;
        ApproveProgramHelper helper = getHelperFactory().getApproveProgramHelper();
        ActionErrors errors = new ActionErrors();
        // Declared outside the try blocks so the catch handlers can still report the recording. It
        // stays null if loading or creating it failed.
        Recording recording = null;
        boolean newRecording = false;
        boolean recordingChangedExcludingTime = false;
        // These hold the adjusted times as loaded, before updateRecording overwrites them from the
        // form. They stay null for a new recording and are handed to validateOffsetAdjustedTime
        // for comparison.
        Calendar oldAdjustedStartTime = null;
        Calendar oldAdjustedEndTime = null;
        try {
            // Acquired before the schedule and recording are read, so every lookup and the final
            // save happen after the lock is held.
            helper.acquireRecordablesRecordingsResourceLock();
            // Passing a null recording forces the schedule lookup. A missing schedule rolls back,
            // queues an error and yields the cancel or success forward, which is returned straight
            // away.
            ActionForward forward = handleScheduleNotExisting(mapping, request, approveProgramForm, null, errors); 
            if (forward != null) {
                return forward;
            }
			try {
				TrialUseFieldHelper trialUseHelper = getHelperFactory().getTrialUseFieldHelper();
				// Refreshes the session cache with the submitted trial-use fields before the
				// change check below reads that cache.
				trialUseHelper.updateTrialUseFieldsInCache(approveProgramForm, request);
				// Yields the stored recording for the form's id, or a freshly created one when the
				// id is absent, unparsable or unknown, or when it belongs to a recording in
				// Deleted status.
				recording = getRecording(request, approveProgramForm, helper, mapping, errors);
				// A recording counts as new when it has no id yet, meaning it was created but
				// never saved, or when its status is Deleted.
				if (recording.getRecordingId() == null
						|| recording.getStatus().equals(RCSConstants.RecordingStatus.Deleted.getIntValue()))
					newRecording = true;
				if (newRecording) {
					// Trial Use fields must be initialised to null if not already done as 
					// there is no UI element to select these fields at time of approval for a new recording
					helper.removeTrialUseFields(recording);
				} else {
					oldAdjustedStartTime = recording.getAdjustedStartTime();
					oldAdjustedEndTime = recording.getAdjustedEndTime();
					// Check if any properties of recording (apart from adjusted_start/end_time) were changed.
					String cacheId = approveProgramForm.getTrialUseCacheId();
					// The cache id posted with the form selects the session cache holding this
					// page's trial-use state.
					TrialUseSesionCache cache = trialUseHelper.getTrialUseSesionCache(cacheId, request);
					// Asks the helper whether the form or the trial-use cache changes any
					// recording property besides the adjusted start and end times. The answer is
					// passed to the blackout validation below.
					recordingChangedExcludingTime = helper.isRecordingPropertiesExcludingTimeChanged(recording, approveProgramForm, cache);
				}
			} catch (Exception ex) {
				// Because ex is declared as Exception, the Exception overload of
				// raiseAlarmAndGetCancelForward is chosen even for an RCSException, so the user
				// sees the generic internal.error message. recording may still be null here if
				// getRecording itself failed.
				getHelperFactory().getHibernateHelper().rollback();
				return raiseAlarmAndGetCancelForward(approveProgramForm, mapping, recording, ex, request, errors);
			}
			
            // The rights check uses the schedule of the loaded recording, not the form's schedule
            // id. No rights means a rollback, an error naming the schedule id and an early
            // forward.
            forward = handleRightNotExisting(mapping, request, approveProgramForm, recording.getSchedule().getScheduleId(), errors); 
            if (forward != null) {
                return forward;
            }
            
            // Runs before updateRecording, so the offset disable flags are computed from the
            // recording's adjusted times as loaded, not from the submitted values.
            approveProgramForm.calcuateOffsetDisableFlags( recording.getAdjustedStartTime(), recording.getAdjustedEndTime());          

            // Set the recording from the form
            LOG.debug("Updating recording information from map.");
            // From here on the managed recording carries the user's edits, which is why the
            // blackout path below evicts it before reloading.
            helper.updateRecording(recording, approveProgramForm);

            // Validate recording offsetted times against global blackout periods.
            try {
            	// Checks the offset-adjusted times against global blackout periods using the old
            	// times and the change flag. A blackout restores the stored recording for display,
            	// while any other RCSException keeps the edited one on the page.
            	helper.validateOffsetAdjustedTime(recording, oldAdjustedStartTime, oldAdjustedEndTime, recordingChangedExcludingTime);
            } catch (BlackoutException blackOutEx) {
                errors.add(ActionErrors.GLOBAL_MESSAGE,
                        new ActionMessage(blackOutEx.getMessageKey(), blackOutEx.getMessageArguments()));
                saveErrors(request, errors);
                // reload the recording from the DB and remove modifications to the recording
                getHibernateHelper().getSession().evict(recording);
                // Evicting first makes getRecording load a fresh copy from the database instead of
                // returning the edited instance held by the Hibernate session, so the page shows
                // the stored values again.
                recording = getRecording(request, approveProgramForm, helper, mapping, errors);
                // A validationErrorFlag of false makes handleValidationError rebuild the trial-use
                // cache from the form and this reloaded recording.
                return handleValidationError(request, recording, mapping, approveProgramForm, newRecording, false);
            } catch (RCSException rcsEx) {
                errors.add(ActionErrors.GLOBAL_MESSAGE,
                        new ActionMessage(rcsEx.getMessageKey(), rcsEx.getMessageArguments()));			
                saveErrors(request, errors);
                // Do not re-initialise the cache or reset the adjusted times with the existing values as they are not modified.
                return handleValidationError(request, recording, mapping, approveProgramForm, newRecording, true);
            }

            // The helper returns message keys, and each becomes a global ActionMessage without
            // arguments. A null or empty list means the recording passed.
            List<String> errorMessageList = helper.validateRecording(recording);
            if (errorMessageList != null && errorMessageList.size() > 0) {
                Iterator<String> errorMessageIterator = errorMessageList.iterator();
                while (errorMessageIterator.hasNext()) {
                    String errorMessage = (String) errorMessageIterator.next();
                    errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(errorMessage));
                }
                saveErrors(request, errors);
                // The flag is true here, so the trial-use cache is kept as it is and the edited
                // recording is redisplayed.
                return handleValidationError(request, recording, mapping, approveProgramForm, newRecording, true);
            }

            // Set recording offset involved adjusted start and end time.
            recording.addChannelOffsetToAdjustedTime();

			// Trial-use fields are copied onto the recording only after every validation has
			// passed, immediately before it is saved.
			helper.updateTrialUseFieldsInRecording(request, recording, approveProgramForm);

			// Saving, committing and choosing the forward all happen in
			// saveRecordingAndDispatchToQueue. A failure there lands in the catch blocks below.
			return saveRecordingAndDispatchToQueue(request, recording, helper, approveProgramForm, mapping, errors,
                    newRecording);
        } catch (RCSException ex) {
			// An RCSException here selects the RCSException overload, which shows the exception's
			// own message key and arguments. After the alarm is raised, the method continues to
			// the success forward at the end.
			getHelperFactory().getHibernateHelper().rollback();
			raiseAlarmAndGetCancelForward(approveProgramForm, mapping, recording, ex, request, errors);
        } catch (Exception ex) {
			// Any other exception uses the Exception overload and the generic internal.error
			// message.
			getHelperFactory().getHibernateHelper().rollback();
			raiseAlarmAndGetCancelForward(approveProgramForm, mapping, recording, ex, request, errors);
		}
        // Reached only after one of the outer catch blocks; every other path returns earlier.
        return mapping.findForward("success");
    }

    /**
     * @param request
     * @param approveProgramForm
     * @param helper
     * @param mapping
     * @param errors
     * @return
     * @throws Exception
     */
    private Recording getRecording(HttpServletRequest request, ApproveProgramForm approveProgramForm, ApproveProgramHelper helper, ActionMapping mapping, ActionErrors errors) throws Exception {
        // Looks the recording up by the form's id and falls back to creating a new one. A
        // recording in Deleted status is removed from the database first and then replaced.
        Recording recording = null;
        long recordingId = -1;
        try {
            // A missing or non-numeric id throws NumberFormatException, which is swallowed. The
            // recording therefore stays null and a new one is created below.
            recordingId = Long.parseLong(approveProgramForm.getRecordingId());
            LOG.debug("Getting recording for Id:" + recordingId);
            recording = helper.getRecording(recordingId);
        } catch (NumberFormatException ex) {
        }

        // Reached both when the id did not parse and when no stored recording has that id.
        if (recording == null) {
            LOG.debug("Getting new recording");
            recording = createNewRecording(request, helper, approveProgramForm);
        } else if (recording.getStatus().equals(RCSConstants.RecordingStatus.Deleted.getIntValue())) {
            // The recording in DB is in deleted state. delete the existing
            // recording
            // so we can create a new one.
            RCSDaoFactory.getDaoFactory().getRecordingDao().deleteExistingRecording(recordingId);
            recording = null;
            // In this branch recordingId is the parsed id, since the stored recording was found by
            // it. After the old row is deleted, a new recording is built from the form's schedule
            // and pool ids.
            recording = createNewRecording(request, helper, approveProgramForm);
        }
        return recording;
    }

    /**
     * Method used to save recording, populating is mode to form, and redirecting
     * user to cancel page.
     * @param request
     * @param recording
     * @param helper
     * @param approveProgramForm
     * @param mapping
     * @param errors
     * @param newRecording
     * @return
     * @throws RCSException
     */
    private ActionForward saveRecordingAndDispatchToQueue(HttpServletRequest request, Recording recording,
            ApproveProgramHelper helper, ApproveProgramForm approveProgramForm, ActionMapping mapping,
            ActionErrors errors, boolean newRecording) throws RCSException {

        // Saves the recording with the poster choices from the form, refreshes the form from the
        // saved recording, logs the approval, commits, queues the user messages and picks the
        // forward. The activity log is added before the commit.
        helper.saveRecording(recording, approveProgramForm.isPosterAttached(), approveProgramForm
                .getSelectedImage(), approveProgramForm.getPosterDescription());
        
        LOG.debug("Updating recording information to form map.");

        // newRecording is passed as false because the recording has now been saved.
        setFormParameters(request, recording, approveProgramForm, helper, false);

        // The activity message carries the program title, the schedule start formatted in the
        // start time's own zone, the station call sign and the name of the pool's RM.
        RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(
                CommonUtils.getMessage("Recording_ApproveSucceeded",
                        recording.getSchedule().getProgram().getTitle(), CommonUtils
                                .formatCalendarDateTimeWithTimeZone(recording.getSchedule().getStartTime(), recording
                                        .getSchedule().getStartTime().getTimeZone()),
                        recording.getSchedule().getStation().getCallSign(), recording.getRtcPool().getRm().getName()),
                RCSConstants.EventNameKey.RECORDINGS);

        // A failure anywhere before this commit propagates to approve's catch blocks, which roll
        // the transaction back.
        getHelperFactory().getHibernateHelper().commit();

        ActionMessages messages = new ActionMessages();
        messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("message.approveRecording.recordingCreated"));
        // An offline RM gets the warning popup instead of the created popup. The global
        // recording-created message is added in both cases.
        if (getHelperFactory().getRmHelper().isRmOffline(recording)) {
            messages.add("PopupMessages", new ActionMessage("message.approveRecording.postRecordingWarning"));
        } else {
            messages.add("PopupMessages", new ActionMessage("message.approveRecording.postRecordingCreated"));
        }
        saveMessages(request, messages);
        
		// The trial-use session cache is cleared only after a successful commit, so a failed
		// approve leaves the user's trial-use edits in place.
		getHelperFactory().getTrialUseFieldHelper().clearTrialUseSessionCache(approveProgramForm, request);
				
        // Requests whose servlet path starts with /changeRecordingImage always use the success
        // forward. Others go to the form's cancel target when one is set; for example, a cancel
        // forward of recordings.do becomes /recordings.do.
        if (!request.getServletPath().startsWith("/changeRecordingImage")) {
            String forwardUrl = approveProgramForm.getCancelForward();
            if (forwardUrl != null && forwardUrl.trim().length() > 0) {
                return new ActionForward("/" + forwardUrl);
            }
        }
        return mapping.findForward("success");

    }

    /**
     * Common handler to deal with validation / bl failures.
     * @param request
     * @param recording
     * @param mapping
     * @param approveProgramForm
     * @param newRecording
     * @param validationErrorFlag
     * @return
     */    
    private ActionForward handleValidationError(HttpServletRequest request, Recording recording,
            ActionMapping mapping, ApproveProgramForm approveProgramForm, boolean newRecording, boolean validationErrorFlag) {
        // Rolls back first so nothing from the failed attempt is committed, then redisplays the
        // form. With validationErrorFlag false, as on the blackout paths, the trial-use cache is
        // rebuilt from the form and recording; with true it is left as it is.
        getHelperFactory().getHibernateHelper().rollback();
        // Raise the validation error flag on the form.
        approveProgramForm.setValidationErrorOcurred(validationErrorFlag);            
        if (!validationErrorFlag) {
			TrialUseFieldHelper trialUseHelper = getHelperFactory().getTrialUseFieldHelper();
        	// Clear the cache (if processing has been completed by underlying layers) and load it with the form data 
        	//  so URLs which triggered the action e.g. properties button can be re-executed without loosing user state.
        	trialUseHelper.reInitializeTrialUseCache(request, approveProgramForm, recording, approveProgramForm.getTrialUseCacheId());
        } 
 		// newRecording is passed through so the form again shows a recording that was never saved
 		// as new.
 		setFormParameters(request, recording, approveProgramForm, getHelperFactory().getApproveProgramHelper(), newRecording);
        return mapping.findForward("success");
    }

    /**
     * Method to handle exception and redirect the page to cancelled page.
     * 
     * @param approveProgramForm
     * @param mapping
     * @param recording
     * @param rcsEx
     * @param request
     * @param errors
     * @return
     */
    private ActionForward raiseAlarmAndGetCancelForward(ApproveProgramForm approveProgramForm, ActionMapping mapping, Recording recording, RCSException rcsEx, HttpServletRequest request,
        ActionErrors errors) throws Exception {
        // Every caller rolls back before calling, so a new transaction is begun here before the
        // alarm log is written. If addServerBusyErrorMessage adds a message, it replaces the
        // exception's own message key.
        getHelperFactory().getHibernateHelper().getSession().beginTransaction();
        boolean errorAdded = addServerBusyErrorMessage(request, rcsEx, errors);
        if (!errorAdded) {
            errors.add(ActionErrors.GLOBAL_MESSAGE,
                    new ActionMessage(rcsEx.getMessageKey(), rcsEx.getMessageArguments()));
        }
        LOG.fatal(rcsEx.getMessage(), rcsEx);
        saveErrors(request, errors);
        // Read here but used only at the end to pick the forward.
        String cancelForward = approveProgramForm.getCancelForward();
        // log activity and alarm
        if (recording != null) {
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
                    2083, RCSConstants.AlarmSeverity.Critical.getCode(),
                    CommonUtils.getErrorMessage(rcsEx.getLocalizedMessage(), "Recording_ApproveFailed_Params",
                            recording.getSchedule().getProgram().getTitle(), CommonUtils
                                    .formatCalendarDateTimeWithTimeZone(recording.getSchedule().getStartTime(), recording
                                            .getSchedule().getStartTime().getTimeZone()),
                            recording.getSchedule().getStation().getCallSign()),
                    RCSConstants.EventNameKey.RECORDINGS);
        } else {
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
                    2083, RCSConstants.AlarmSeverity.Critical.getCode(),
                    rcsEx.getLocalizedMessage(), RCSConstants.EventNameKey.RECORDINGS);
        }
        // A non-blank cancel forward becomes a path with a leading slash. A blank or null one
        // falls back to the success mapping.
        if (cancelForward != null && cancelForward.trim().length() > 0) {
            return new ActionForward("/" + cancelForward);
        }
        return mapping.findForward("success");
    }

    /**
     * Method to handle exception and redirect the page to cancelled page.
     * 
     * @param approveProgramForm
     * @param mapping
     * @param recording
     * @param ex
     * @param request
     * @param errors
     * @return
     */
    private ActionForward raiseAlarmAndGetCancelForward(ApproveProgramForm approveProgramForm, ActionMapping mapping, Recording recording, Exception ex, HttpServletRequest request,
            ActionErrors errors) throws Exception {
        // Behaves like the RCSException overload, except that when no server-busy message is added
        // the user sees the generic internal.error key rather than the exception's own key and
        // arguments.
        getHelperFactory().getHibernateHelper().getSession().beginTransaction();
        boolean errorAdded = addServerBusyErrorMessage(request, ex, errors);
        if (!errorAdded) {
            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("internal.error"));
        }
        LOG.fatal(ex.getMessage(), ex);
        saveErrors(request, errors);
        String cancelForward = approveProgramForm.getCancelForward();
        // log activity and alarm
        if (recording != null) {
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
                    2083, RCSConstants.AlarmSeverity.Critical.getCode(),
                    CommonUtils.getErrorMessage(ex.getLocalizedMessage(), "Recording_ApproveFailed_Params",
                            recording.getSchedule().getProgram().getTitle(), CommonUtils
                                    .formatCalendarDateTimeWithTimeZone(recording.getSchedule().getStartTime(), recording
                                            .getSchedule().getStartTime().getTimeZone()),
                            recording.getSchedule().getStation().getCallSign()),
                    RCSConstants.EventNameKey.RECORDINGS);
        } else {
            RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
                    2083, RCSConstants.AlarmSeverity.Critical.getCode(),
                    ex.getLocalizedMessage(), RCSConstants.EventNameKey.RECORDINGS);
        }
        if (cancelForward != null && cancelForward.trim().length() > 0) {
            return new ActionForward("/" + cancelForward);
        }
        return mapping.findForward("success");
    }

    
    /**
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return ActionForward
     */
    public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        // Reloads an existing recording into the form without changing it. The id must parse as a
        // long, and no lock is taken and no rights check is made.
        ApproveProgramForm approveProgramForm = (ApproveProgramForm) form;
        ApproveProgramHelper helper = getHelperFactory().getApproveProgramHelper();

        long recordingId = Long.parseLong(approveProgramForm.getRecordingId());
        Recording recording = helper.getRecording(recordingId);
        ActionErrors errors = new ActionErrors();
        // The schedule is looked up only when no recording was found for the id; an existing
        // recording skips the check.
        ActionForward forward = handleScheduleNotExisting(mapping, request, approveProgramForm, recording, errors); 
        if (forward != null) {
            return forward;
        }

        LOG.debug("Updating recording information to form map.");
        // Fills the form and request from the recording as stored, with newRecording false.
        setFormParameters(request, recording, approveProgramForm, helper, false);

        return mapping.findForward("success");
    }

    /**
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return ActionForward
     */
    public ActionForward extend(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception{
        // Updates only the offset end time of an existing recording, revalidates it against
        // blackouts, then saves and commits under the same resource lock as approve. Any exception
        // rolls back, opens a new transaction, reports an error and may raise an alarm, after
        // which the method ends on the success forward.
        Recording recording = null;
        ActionErrors errors = new ActionErrors();
        try{        
	        ApproveProgramForm approveProgramForm = (ApproveProgramForm) form;
	        ApproveProgramHelper helper = getHelperFactory().getApproveProgramHelper();
	
	        // The id is parsed before the lock is acquired, so a malformed id fails without taking
	        // the lock.
	        long recordingId = Long.parseLong(approveProgramForm.getRecordingId());
            helper.acquireRecordablesRecordingsResourceLock();
	        recording = helper.getRecording(recordingId);
	        
	        // Get the adjusted start/end time of the recording from the database.
	        Calendar oldAdjustedStartTime = recording.getAdjustedStartTime();
	        // The old adjusted times are captured before the offset change, and
	        // validateOffsetAdjustedEndTime compares the recalculated times against them.
	        Calendar oldAdjustedEndTime = recording.getAdjustedEndTime();
	          
	        // recording is non-null here, since the line above would otherwise have thrown. With a
	        // non-null recording this call returns null at once, so the schedule lookup is
	        // skipped.
	        ActionForward forward = handleScheduleNotExisting(mapping, request, approveProgramForm, recording, errors); 
	        if (forward != null) {
	            return forward;
	        }

            forward = handleRightNotExisting(mapping, request, approveProgramForm, recording.getSchedule().getScheduleId(), errors); 
            if (forward != null) {
                return forward;
            }

	        // Obtain the offset end time from the form object.
	        HashMap<String,Object> map = approveProgramForm.getMap();
	        // The submitted offset end time is read from the form's map through
	        // OffsetPriorityDetails. Its int value is wrapped in a scale-zero BigDecimal and
	        // becomes the recording's offset end time.
	        OffsetPriorityDetails offsetPriorityDetails = new OffsetPriorityDetails(map);

	        // Update the offset end time on the recording.
	        recording.setOffsetEndTime(BigDecimal.valueOf(offsetPriorityDetails.getOffsetEndTime().intValue()));
	        
	        // Update the adjusted start/end time per RTC pool.
	        helper.updateRTCPoolMappingAdjustedTime(recording);
	        
            // Validate recording offsetted times against global blackout periods.
            try {
            	// Only the end time is validated here. A blackout redisplays the page with the
            	// trial-use cache rebuilt, while other RCSExceptions keep the cache as it is.
            	helper.validateOffsetAdjustedEndTime(recording, oldAdjustedStartTime, oldAdjustedEndTime);
            } catch (BlackoutException blackOutEx) {
            	errors.add(ActionErrors.GLOBAL_MESSAGE,
            			new ActionMessage(blackOutEx.getMessageKey(), blackOutEx.getMessageArguments()));
            	saveErrors(request, errors);
            	return handleValidationError(request, recording, mapping, approveProgramForm, false, false);
            } catch (RCSException rcsEx) {
            	errors.add(ActionErrors.GLOBAL_MESSAGE,
            			new ActionMessage(rcsEx.getMessageKey(), rcsEx.getMessageArguments()));			
            	saveErrors(request, errors);
                // Do not re-initialise the cache or reset the adjusted times with the existing values as they are not modified.
            	return handleValidationError(request, recording, mapping, approveProgramForm, false, true);
            }
	        
	        // Set recording offset involved adjusted start and end time.
	        recording.addChannelOffsetToAdjustedTime();
	
	        // The recording is saved with the form's poster choices, as in approve, followed by
	        // the form refresh, the activity log and the commit.
	        helper.saveRecording(recording, approveProgramForm.isPosterAttached(), approveProgramForm.getSelectedImage(),
	                approveProgramForm.getPosterDescription());
	        
	        LOG.debug("Updating recording information to form map.");
	        setFormParameters(request, recording, approveProgramForm, helper, false);
	        
	        RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addActivityLog(
	                CommonUtils.getMessage("Recording_ApproveSucceeded",
	                        recording.getSchedule().getProgram().getTitle(),
	                        CommonUtils
	                                .formatCalendarDateTimeWithTimeZone(recording.getSchedule().getStartTime(), recording
	                                        .getSchedule().getStartTime().getTimeZone()),
	                        recording.getSchedule().getStation().getCallSign(),
	                        recording.getRtcPool().getRm().getName()),
	                RCSConstants.EventNameKey.RECORDINGS);
	        
	        getHelperFactory().getHibernateHelper().commit();
	        
	        // Only popup messages are added here, with the warning chosen when the recording's RM
	        // is offline. No global message is queued.
	        ActionMessages messages = new ActionMessages();
	        if (getHelperFactory().getRmHelper().isRmOffline(recording)) {
	            messages.add("PopupMessages", new ActionMessage("message.approveRecording.postRecordingUpdaetdWarning"));
	        } else {
	            messages.add("PopupMessages", new ActionMessage("message.approveRecording.postRecordingUpdated"));
	        }

	        saveMessages(request, messages);
	        
	        getHelperFactory().getTrialUseFieldHelper().clearTrialUseSessionCache(approveProgramForm, request);

	        // Unlike approve, the cancel forward is used regardless of servlet path. A blank or
	        // null one falls through to the success forward.
	        String forwardUrl = approveProgramForm.getCancelForward();
	        if (forwardUrl != null && forwardUrl.trim().length() > 0) {
	            return new ActionForward("/" + forwardUrl);
	        }
        } catch(Exception ex) {
            // Rolls back the failed work, then begins a new transaction before the error and alarm
            // are recorded.
            getHelperFactory().getHibernateHelper().rollback();
            getHelperFactory().getHibernateHelper().getSession().beginTransaction();
            if (!addServerBusyErrorMessage(request, ex, errors)) {
                errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("internal.error"));
            }
            saveErrors(request, errors);
            LOG.error(ex);
            
            // log activity and alarm
            if (recording != null) {
                // An alarm is raised only when the recording was loaded. A failure before that,
                // such as an unparsable id, gets only the on-page error and the log entry.
                RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper().addAlarmActivityLog(
                        2083, RCSConstants.AlarmSeverity.Critical.getCode(),
                        CommonUtils.getErrorMessage(ex.getLocalizedMessage(), "Recording_ApproveFailed_Params",
                                recording.getSchedule().getProgram().getTitle(), CommonUtils
                                        .formatCalendarDateTimeWithTimeZone(recording.getSchedule().getStartTime(), recording
                                                .getSchedule().getStartTime().getTimeZone()),
                                recording.getSchedule().getStation().getCallSign()),
                        RCSConstants.EventNameKey.RECORDINGS);
            }
        }
        // Reached after a successful extend with no cancel forward, and after every exception.
        return mapping.findForward("success");
    }

    /**
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return ActionForward
     */
    public ActionForward create(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {

        ApproveProgramForm approveProgramForm = (ApproveProgramForm) form;
        ApproveProgramHelper helper = getHelperFactory().getApproveProgramHelper();

        ActionErrors errors = new ActionErrors();
        // With a null recording, the schedule is always looked up.
        ActionForward forward = handleScheduleNotExisting(mapping, request, approveProgramForm, null, errors); 
        if (forward != null) {
            return forward;
        }

        // The schedule id comes straight from the form and must parse as a long; a parse failure
        // is not caught here.
        forward = handleRightNotExisting(mapping, request, approveProgramForm, Long.parseLong(approveProgramForm.getScheduleId()), errors);
        if (forward != null) {
	        return forward;
	    }
	    
        Recording recording = null;
        // Only RCSException is handled. It rolls back, shows the exception's message key and
        // forwards to the cancel target or the success mapping, without raising an alarm.
        try {
            recording = createNewRecording(request, helper, approveProgramForm);
        } catch (RCSException rcsEx) {
            getHelperFactory().getHibernateHelper().rollback();
            errors.add(ActionErrors.GLOBAL_MESSAGE,
                    new ActionMessage(rcsEx.getMessageKey(), rcsEx.getMessageArguments()));
            LOG.fatal(rcsEx.getMessage(), rcsEx);
            saveErrors(request, errors);
            String cancelForward = approveProgramForm.getCancelForward();
            if (cancelForward != null && cancelForward.trim().length() > 0) {
                return new ActionForward("/" + cancelForward);
            }
            return mapping.findForward("success");
        }

        LOG.debug("Updating recording information to form map.");
        // A newRecording of true tells the form the recording has not been saved yet.
        setFormParameters(request, recording, approveProgramForm, helper, true);
        return mapping.findForward("success");
    }

    /**
     * @param request
     * @param helper
     * @param approveProgramForm
     * @return
     * @throws RCSException
     */
    private Recording createNewRecording(HttpServletRequest request, ApproveProgramHelper helper,
            ApproveProgramForm approveProgramForm) throws RCSException {
        // Both ids come from the form and must parse as longs. A bad value therefore throws
        // NumberFormatException rather than RCSException.
        long scheduleId = Long.parseLong(approveProgramForm.getScheduleId());
        long poolId = Long.parseLong(approveProgramForm.getPoolId());
        Recording recording = helper.createNewRecording(scheduleId, poolId);
        return recording;
    }

    /**
     * @param request
     * @param recording
     * @param approveProgramForm
     * @param helper
     * @param newRecording
     */
    private void setFormParameters(HttpServletRequest request, Recording recording,
            ApproveProgramForm approveProgramForm, ApproveProgramHelper helper, boolean newRecording) {
        // The recording is handed to the form before the trial-use cache is initialised and before
        // setFormFromModel runs.
        approveProgramForm.setRecording(recording, newRecording);
		TrialUseFieldHelper trialUseHelper = getHelperFactory().getTrialUseFieldHelper();
		// The cache is built only when the form has no cache id yet, so a redisplay that already
		// carries an id keeps its cached trial-use state.
		if(approveProgramForm.getTrialUseCacheId() == null) {
			trialUseHelper.initializeTrialUseCache(request, approveProgramForm, recording);
		}
        approveProgramForm.setFormFromModel();
		// Updating sort/page parameters in form, and populating paginated list adapter to be used by JSP.
        trialUseHelper.setTrialUsePaginatedListAdapter(approveProgramForm, request);

        // The details image is looked up only for a non-empty selected image id; otherwise the
        // form's details image is left untouched.
        if (StringUtils.isNotEmpty(approveProgramForm.getSelectedImage())) {
            StillImage detailsImage = RCSDaoFactory.getDaoFactory().getStillImageRepositoryDao().findById(
                    approveProgramForm.getSelectedImage());
            approveProgramForm.setDetailsImage(detailsImage);
        }
        // Inherited from StillImageParentAction and called last, after the form is fully
        // populated.
        addStillImageAttributesToRequestNSession(request);
    }
    
	/**
	 * @param mapping
	 * @param request
	 * @param approveProgramForm
	 * @param scheduleId
	 * @param errors
	 * @return
	 */
	private ActionForward handleRightNotExisting(ActionMapping mapping, HttpServletRequest request,
			ApproveProgramForm approveProgramForm, long scheduleId, ActionErrors errors) {
		// Returns null when the schedule has at least one right, letting the caller continue.
		// Otherwise it rolls back, queues an error whose argument is the schedule id in decimal,
		// and returns the cancel or success forward.
		List<Right> rightSummaryList = RCSDaoFactory.getDaoFactory().getScheduleDao().getRightList(
				scheduleId);
		// A null list and an empty list are treated alike.
		if (rightSummaryList == null || (rightSummaryList != null && rightSummaryList.size() == 0)) {
			// rollback the transaction as the original is begin rollbacked.
			getHelperFactory().getHibernateHelper().rollback();
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("error.approveProgram.rightNotExisting", Long.toString(scheduleId)));
			saveErrors(request, errors);
			String cancelForward = approveProgramForm.getCancelForward();
			if (cancelForward != null && cancelForward.trim().length() > 0) {
				return new ActionForward("/" + cancelForward);
			}
			return mapping.findForward("success");
		} else {
			return null;
		}
	}
    
    /**
     * @param mapping
     * @param request
     * @param approveProgramForm
     * @param recording
     * @param errors
     * @return
     */
    private ActionForward handleScheduleNotExisting(ActionMapping mapping, HttpServletRequest request,
            ApproveProgramForm approveProgramForm, Recording recording, ActionErrors errors) {
        // A non-null recording short-circuits the check; callers pass null when they need the
        // schedule lookup.
        if(recording != null ) {
            return null;
        }
        
        // Throws NumberFormatException for a missing or non-numeric schedule id, which is not
        // caught here.
        long scheduleId = Long.parseLong(approveProgramForm.getScheduleId());
        ApproveProgramHelper helper = getHelperFactory().getApproveProgramHelper();
        Schedule schedule = helper.getSchedule(scheduleId);
        // A missing schedule rolls back, queues an error and returns the cancel forward with a
        // leading slash, or the success mapping. A found schedule returns null so the caller
        // continues.
        if (schedule == null) {
            // rollback the transaction as the original is begin rollbacked.
            getHelperFactory().getHibernateHelper().rollback();
            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("error.approveProgram.scheduleNotExisting"));
            saveErrors(request, errors);
            String cancelForward = approveProgramForm.getCancelForward();
            if (cancelForward != null && cancelForward.trim().length() > 0) {
                return new ActionForward("/" + cancelForward);
            }
            return mapping.findForward("success");
        } else {
            return null;
        }
    }
    /**
     * Method used to calculate the playback window for the recording and populate 
     * the form.
     * @param recording
     * @param helper
     * @param approveProgramForm 
     */
    private void populatePlaybackWindowRestrictions(Recording recording, ApproveProgramHelper helper, ApproveProgramForm approveProgramForm){
        //Get the playback window restrictions for the schedule.
        long scheduleId = Long.parseLong(approveProgramForm.getScheduleId());
        // Collects the first RTI, VOD and QC playback window restriction found across the
        // schedule's rights. It then copies into the form and its map the restrictions of the
        // types other than the recording's mode. For example, a recording in RTI mode gets the VOD
        // and QC restrictions, one in RTI & VOD mode gets only QC, and an unrecognised mode gets
        // none.
        List<Right> rightList = helper.getScheduleRightList(scheduleId);
        PlaybackWindowRestrictions vodRestriction = null;
        PlaybackWindowRestrictions rtiRestriction = null;
        PlaybackWindowRestrictions qcRestriction = null;
        Iterator<Right> rightIterator = rightList.iterator();
        // Rights are scanned in list order. For each type the first restriction seen wins, and
        // later ones of that type are ignored.
        while(rightIterator.hasNext()){
            Right right = (Right)rightIterator.next();
            Set<PlaybackWindowRestrictions> pbRestrictionSet = right.getPlaybackWindowRestrictionses();
            Iterator<PlaybackWindowRestrictions> pbRestrictionIterator = pbRestrictionSet.iterator();
            while(pbRestrictionIterator.hasNext()){
                PlaybackWindowRestrictions pbRestriction = (PlaybackWindowRestrictions)pbRestrictionIterator.next();
                String restrictionType = pbRestriction.getType();
                if("RTI".equals(restrictionType)){
                    if(rtiRestriction == null){
                        rtiRestriction = pbRestriction;
                    }
                }
                else if("VOD".equals(restrictionType)){
                    if(vodRestriction == null){
                        vodRestriction = pbRestriction;
                    }
                }
                else if("QC".equals(restrictionType)){
                    if(qcRestriction == null){
                        qcRestriction = pbRestriction;
                    }
                }
            }
            // Stops scanning further rights once all three types are found. By then the inner loop
            // over the current right's restrictions has always finished.
            if(vodRestriction != null && rtiRestriction != null && qcRestriction != null){
                break;
            }
        }
        
        HashMap<String, Object> map = approveProgramForm.getMap();
        String recordingMode = recording.getRecordingMode();

        // Mode strings are compared exactly, so any other value, including null, populates
        // nothing.
        if ("RTI & VOD".equals(recordingMode)) {
            populateQCRestrictionToApproveProgramForm(qcRestriction, approveProgramForm, map);
        } else if ("RTI".equals(recordingMode)) {
            populateVODRestrictionToApproveProgramForm(vodRestriction, approveProgramForm, map);
            populateQCRestrictionToApproveProgramForm(qcRestriction, approveProgramForm, map);
        } else if ("VOD".equals(recordingMode)) {
            populateRTIRestrictionToApproveProgramForm(rtiRestriction, approveProgramForm, map);
            populateQCRestrictionToApproveProgramForm(qcRestriction, approveProgramForm, map);
        } else if ("QC".equals(recordingMode)) {
            populateVODRestrictionToApproveProgramForm(vodRestriction, approveProgramForm, map); 
            populateRTIRestrictionToApproveProgramForm(rtiRestriction, approveProgramForm, map);
        }
    } //END populatePlaybackWindowRestrictions
    
    
    /**
     * Method used to populate QC restriction to form and set it on the Model
     * @param qcRestriction
     * @param approveProgramForm
     * @param map
     */
    private void populateQCRestrictionToApproveProgramForm(PlaybackWindowRestrictions qcRestriction, ApproveProgramForm approveProgramForm, HashMap<String, Object> map) {
        // A missing restriction leaves both map and form untouched. A present one writes its map
        // values and, when its restrictions string is non-null, splits it on commas, so a value of
        // a,b becomes the array [a, b].
        if (qcRestriction != null) {
            qcRestriction.populateQCRestrictionToMap(map);
            String restrictionString = qcRestriction.getRestrictions();
            if (restrictionString != null) {
                approveProgramForm.setQcRestriction(restrictionString.split(","));
            }
        }
    }


    /**
     * Method used to populate VOD restriction to form and set it on the Model
     * @param vodRestriction
     * @param approveProgramForm
     * @param map
     */
    private void populateVODRestrictionToApproveProgramForm(PlaybackWindowRestrictions vodRestriction, ApproveProgramForm approveProgramForm, HashMap<String, Object> map) {
        // Follows the same pattern as the QC helper, but fills the VOD map values and the form's
        // VOD restriction array.
        if (vodRestriction != null) {
            vodRestriction.populateVODRestrictionToMap(map);
            String restrictionString = vodRestriction.getRestrictions();
            if (restrictionString != null) {
                approveProgramForm.setVodRestriction(restrictionString.split(","));
            }
        }
    }


    /**
     * Method used to populate RTI restriction to form and set it on the Model
     * @param rtiRestriction
     * @param approveProgramForm
     * @param map
     */
    private void populateRTIRestrictionToApproveProgramForm(PlaybackWindowRestrictions rtiRestriction, ApproveProgramForm approveProgramForm, HashMap<String, Object> map) {
        // Follows the same pattern as the QC helper, but fills the RTI map values and the form's
        // RTI restriction array.
        if (rtiRestriction != null) {
            rtiRestriction.populateRTIRestrictionToMap(map);
            String restrictionString = rtiRestriction.getRestrictions();
            if (restrictionString != null) {
                approveProgramForm.setRtiRestriction(restrictionString.split(","));
            }
        }
    }
}
