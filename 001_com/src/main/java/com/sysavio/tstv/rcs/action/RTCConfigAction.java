package com.sysavio.tstv.rcs.action;

import com.sysavio.tstv.rcs.exceptions.LicenseException;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.exceptions.RMOfflineException;
import com.sysavio.tstv.rcs.form.AlarmActivityLogForm;
import com.sysavio.tstv.rcs.form.RTCConfigForm;
import com.sysavio.tstv.rcs.form.RtcOptionItemVO;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.helper.RtcHelper;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.model.Rtc;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class RTCConfigAction extends BaseDispatchAction {

	/**
	 * The logging mechanism.
	 */
	private static final Log Log = LogFactory.getLog(RTCConfigAction.class);

	/**
	 * This method prepares the RTC page of an RM: sets the RM type and the state of the add button.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward showRtc(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		RTCConfigForm rtcConfigForm = (RTCConfigForm) form;
		// Check the request query string for the rmId parameter
		String rmId = request.getParameter("rmId");
		Log.debug("showRtc");
		// The RM type is taken from the form's rmId. The add button state is taken from the rmId
		// query parameter.
		setRMType((RTCConfigForm)form, null);
		// Look up the RM that was requested
		Rm rm = getHelperFactory().getRmHelper().findById(Long.parseLong(rmId));
		disableAddButton(rm, rtcConfigForm);
		return mapping.findForward("success");
		
	}

	/**
	 * This method allows us to add RTC to the configuration.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward addRtc(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		try {
			Log.debug("Add Rtc");
			RTCConfigForm rtcConfigForm = (RTCConfigForm) form;
			Set<Rtc> rtcSet = new HashSet<Rtc>();
			Rtc rtc = new Rtc();
			
			ActionErrors errors = new ActionErrors();
			ActionMessages messages = new ActionMessages();
			Rm rm = new Rm();
			
			try {
				rm = RCSHelperFactory.getHelperFactory().getRmHelper().findById(rtcConfigForm.getRmId());
				// The lock is held from the license count through the insert and the re-read, so
				// two concurrent adds cannot both pass the limit check. It is released in the
				// finally block on every path out.
				RCSConstants.RTCConfig.ADD_RTC_LOCK.lock();
				if (validateLicense(rm, rtcConfigForm, errors)) {
					addRtc(request, rtcSet, rtcConfigForm, rm, messages);
				}
				// The RTC is re-read by name to get its generated id for the activity log key. The
				// key has the form rmId-rtcId, for example "5-12". When the license check fails,
				// errors is not empty and this value is never used.
				rtc = RCSHelperFactory.getHelperFactory().getRtcHelper().findByName(rtcConfigForm.getName(), rtcConfigForm.getRmId());
			} catch (RCSException rcse) {
				handleRTCAddException(rm, errors, rtcConfigForm, rcse.getLocalizedMessage(), true);
			} catch (Exception ex) {
				handleRTCAddException(rm, errors, rtcConfigForm, ex.getLocalizedMessage(), false);
			} finally {
				RCSConstants.RTCConfig.ADD_RTC_LOCK.unlock();
			}
			// Messages, such as the offline notice, are saved even when the add then fails.
			if (messages.size() > 0) {
				saveMessages(request, messages);
			}
			// process the errors, save them if some were found to the request object
			if (errors.size() > 0) {
				saveErrors(request, errors);
				return mapping.findForward("failure");
			} else {
				// On success this adds the created message to the same messages object and saves
				// it again.
				logRTCAddSuccessMessages(request, rm, rtcConfigForm, rtc, messages);
			}
		} catch (Exception e) {
			// Anything that escapes the inner handling is logged as fatal and passed on. The
			// success forward is returned only if that call returns normally.
			Log.fatal("Error while adding RTC", e);
			handleUnhandledConfigException(e);
		}
		return mapping.findForward("success");
	}
	
	/**
	 * This method adds the RTC to the configuration.
	 * @param request
	 * @param rtcSet
	 * @param rtcConfigForm
	 * @param rm
	 * @param messages
	 * @throws RCSException
	 * @throws Exception
	 */
	private void addRtc(HttpServletRequest request, Set<Rtc> rtcSet,
			RTCConfigForm rtcConfigForm, Rm rm, ActionMessages messages)
			throws RCSException, Exception {
		setRMType(rtcConfigForm, rm);
		String reqState = request.getParameter("rtcAddRequestedState");	
		rtcConfigForm.setModelFromForm();
		Rtc rtcToAdd = rtcConfigForm.getRtcModel();
		// rtcAddRequestedState must be an integer request parameter. If it is missing or not a
		// number, parsing throws and the add is handled as a general failure.
		rtcToAdd.setRequestedState(Integer.parseInt(reqState));
		rtcSet.add(rtcToAdd);
		try {
			RCSHelperFactory.getHelperFactory().getRtcHelper().addRtc(rtcSet, rtcConfigForm.getRmId());	
		} catch (RMOfflineException e) {
			handleRTCAddRMOfflineException(rm, messages, rtcConfigForm, e.getLocalizedMessage());
		}
	}

	/**
	 * This method will validate RTC license.
	 * @param rm
	 * @param rtcConfigForm
	 * @param errors
	 * @return
	 * @throws LicenseException
	 */
	private boolean validateLicense(Rm rm, RTCConfigForm rtcConfigForm,
			ActionErrors errors) throws LicenseException {
		int maxRtcCount = getHelperFactory().getLicenseHelper().getMaxRtcCountLicense(rm);
		RtcHelper helper = RCSHelperFactory.getHelperFactory().getRtcHelper();
		int rtcCount = helper.getAllRTCCountForRm(rm.getRmId());
		// The limit counts as reached only when the count equals the licensed maximum exactly. In
		// that case the add button is also disabled on the form.
		if (rtcCount == maxRtcCount) {
			rtcConfigForm.setDisableAddButton(true);
			Log.info("Max RTC limit " + maxRtcCount + " is reached for RM:" + rm.getName());
			ActionMessage message = new ActionMessage("rtc.limitReached", Integer.valueOf(maxRtcCount));
			errors.add(ActionErrors.GLOBAL_MESSAGE, message);
			return false;
		}
		return true;
	}

	/**
	 * This method sets the RM type in rctConfigForm.
	 * @param rtcConfigForm
	 * @param rm
	 */
	private void setRMType(RTCConfigForm rtcConfigForm, Rm rm) {
		// With no RM given, the RM is loaded by the form's rmId. A null result throws on the next
		// line.
		if (rm == null) {
			rm = RCSHelperFactory.getHelperFactory().getRmHelper().findById(rtcConfigForm.getRmId());	
		}
		rtcConfigForm.setRmType(rm.getRmType());
	}

	/**
	 * This method logs an appropriate message when the RTC add succeeds.
	 * @param request
	 * @param rm
	 * @param rtcConfigForm
	 * @param rtc
	 * @param messages
	 * @throws RCSException
	 */
	private void logRTCAddSuccessMessages(HttpServletRequest request, Rm rm,
			RTCConfigForm rtcConfigForm, Rtc rtc, ActionMessages messages)
			throws RCSException {
		messages.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
				"message.rtc.rtcCreated"));
		saveMessages(request, messages);
		RCSHelperFactory
				.getHelperFactory()
				.getAlarmActivityLogHelper()
				.addActivityLog(
						CommonUtils.getMessage("Rtc_CreateSucceeded",
								rtcConfigForm.getName(), rm.getName()), RCSConstants.EventNameKey.CONFIGURATION,
						rm.getRmId().toString() + "-"
								+ rtc.getRtcId().toString());
	}

	/**
	 * This method handles the exception raised when the RM is offline while adding RTC.
	 * @param rm
	 * @param messages
	 * @param rtcConfigForm
	 * @param errorMessage
	 * @throws RCSException
	 */
	private void handleRTCAddRMOfflineException(Rm rm, ActionMessages messages,
			RTCConfigForm rtcConfigForm, String errorMessage)
			throws RCSException {
		// Error code 6014 marks an add while the RM is offline. This is reported in messages, not
		// errors, so addRtc still forwards to success and logs the creation.
		int errorCode = 6014;
		ActionMessage msg = new ActionMessage("rtc.create.cannotValidate");
		messages.add(ActionErrors.GLOBAL_MESSAGE, msg);
		// With false, the text is shown as given and not looked up as a resource key.
		ActionMessage msg1 = new ActionMessage(errorMessage, false);
		messages.add(ActionErrors.GLOBAL_MESSAGE, msg1);
		// There is no rollback here. The transaction is only started for the alarm record and
		// committed after it.
		getHelperFactory().getHibernateHelper().getSession().beginTransaction();
		RCSHelperFactory
				.getHelperFactory()
				.getAlarmActivityLogHelper()
				.addAlarmActivityLog(
						errorCode,
						RCSConstants.AlarmSeverity.Critical.getCode(), CommonUtils.getErrorMessage(errorMessage, "rtc_CreateFailed_Params", rtcConfigForm.getName(), 
							rm.getRmId().toString(), rm.getName()), RCSConstants.EventNameKey.CONFIGURATION,
						rm.getRmId().toString());
		getHelperFactory().getHibernateHelper().commit();
	}

	/**
	 * This method handles the general exceptions while adding RTC.
	 * @param rm
	 * @param errors
	 * @param rtcConfigForm
	 * @param errorMessage
	 * @param remoteRTCCommunicationFailure
	 * @throws RCSException
	 */
	private void handleRTCAddException(Rm rm, ActionErrors errors,
			RTCConfigForm rtcConfigForm, String errorMessage,
			boolean remoteRTCCommunicationFailure) throws RCSException {

		String errorMessageKey;
		String alarmMessageKey;
		int errorCode;

		// An RCSException is treated as a remote RTC communication failure and gets code 6008. Any
		// other exception gets 6009.
		if (remoteRTCCommunicationFailure) {
			
			errorMessageKey = "rtc.create.failed.remote";
			alarmMessageKey = "rtcRemote_CreateFailed_Params";
			errorCode = 6008;
		} else {
			errorMessageKey = "rtc.create.failed";
			alarmMessageKey = "rtc_CreateFailed_Params";
			errorCode = 6009;
		}
		ActionMessage message = new ActionMessage(errorMessageKey);
		errors.add(ActionErrors.GLOBAL_MESSAGE, message);

		ActionMessage message1 = new ActionMessage(errorMessage, false);
		errors.add(ActionErrors.GLOBAL_MESSAGE, message1);

		// The failed change is rolled back first and a new transaction is opened, so the alarm
		// record commits on its own and is not undone with the failed change.
		getHelperFactory().getHibernateHelper().rollback();

		getHelperFactory().getHibernateHelper().getSession().beginTransaction();

		RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper()
				.addAlarmActivityLog(
						errorCode,
						RCSConstants.AlarmSeverity.Critical.getCode(), CommonUtils.getErrorMessage(errorMessage, alarmMessageKey, rtcConfigForm.getName(),
								rm.getRmId().toString(), rm.getName()), RCSConstants.EventNameKey.CONFIGURATION,
						rm.getRmId().toString());
		getHelperFactory().getHibernateHelper().commit();
	}

	/**
	 * This will handle deleting an RTC.
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward deleteRtc(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		try {
			Log.debug("deleteRtc");
			ActionErrors errors = new ActionErrors();
			Rm rm = new Rm();
	
			String rmId = request.getParameter("rmId");
			String rtcIds = request.getParameter("rtcIds");
	
			List<Rtc> rtcList = RCSHelperFactory.getHelperFactory().getRtcHelper().getAllRtcForRm(Integer.parseInt(rmId));
			Set<Rtc> rtcSet = new HashSet<Rtc>();
			rtcSet.addAll(rtcList);
			Set<Rtc> rtcSetToDelete = new HashSet<Rtc>();
		
			try {
				rm = RCSHelperFactory.getHelperFactory().getRmHelper().findById(Long.parseLong(rmId));
				// rtcIds is a comma list. Each token is trimmed and its first character dropped
				// before the rest is parsed as an id. Empty tokens, and tokens of one character,
				// are skipped.
				String[] rtcIdsArr = rtcIds.split(",");
				for (int index = 0; index < rtcIdsArr.length; index++) {
					if(!rtcIdsArr[index].equalsIgnoreCase("")){
						String rtcId = rtcIdsArr[index].trim().substring(1);
						if(!rtcId.equalsIgnoreCase("")){
							Iterator<Rtc> iter = rtcSet.iterator();
							while (iter.hasNext()) {
								Rtc rtc = iter.next();
								// Only RTCs whose requested and operational state are both other
								// than 1 are deleted. Ids that match no RTC of this RM, or match
								// one in state 1, are silently ignored.
								if (rtc.getRtcId() == Long.parseLong(rtcId) && rtc.getRequestedState() != 1 && rtc.getOperationalState() != 1) {
									rtcSetToDelete.add(rtc);
								}
							}
						} 
					}
				}
				if(rtcSetToDelete.size() > 0)	RCSHelperFactory.getHelperFactory().getRtcHelper().delete(Long.parseLong(rmId), rtcSetToDelete);
				// The RTCs that remain are put back on the request so the page redisplays the list
				// without the deleted rows.
				rtcSet.removeAll(rtcSetToDelete);
				request.setAttribute("RTC_CONFIG_LIST", rtcSet);
		
			} catch (RCSException rcse) {
				handleRTCDeleteException(rm, rtcSetToDelete, errors, rcse
						.getLocalizedMessage(), true);
			} catch (Exception e) {
				handleRTCDeleteException(rm, rtcSetToDelete, errors, e
						.getLocalizedMessage(), false);
			}
	
			// process the errors, save them if some were found to the request obj
			if (errors.size() > 0) {
				saveErrors(request, errors);
				return mapping.findForward("failure");
			} 
			RTCConfigForm rtcConfigForm = (RTCConfigForm) form;
			// Entered values are kept when the request already carries action errors, so they can
			// be redisplayed.
			if (!isActionErrorPresentInRequest(request)) {
				rtcConfigForm.resetRTCValues();
			}		
			logRTCDeleteSuccessMessages(request, rm, rtcSetToDelete);
		} catch (Exception e) {
			Log.fatal("Error while deleting RTC", e);
			handleUnhandledConfigException(e);
		}
		return mapping.findForward("success");
	}

	/**
	 * This method logs appropriate messages in alarm activity log after RTC is deleted successfully.
	 * @param request
	 * @param rm
	 * @param rtcSetToDelete
	 * @throws RCSException
	 */
	private void logRTCDeleteSuccessMessages(HttpServletRequest request, Rm rm, Set<Rtc> rtcSetToDelete) throws RCSException {
		
		ActionMessages messages = new ActionMessages();
		messages.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("message.rtc.rtcDeleted"));
		saveMessages(request, messages);	
		if (rtcSetToDelete.size() >=1) {
			for(Rtc rtc : rtcSetToDelete) {	
				RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper()
				.addActivityLog(CommonUtils.getMessage("Rtc_DeleteSucceeded", rtc.getName(), rm.getName()), RCSConstants.EventNameKey.CONFIGURATION, rm.getRmId().toString() + "-" + rtc.getRtcId().toString());	
				RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper()
				.deleteRtcAlarmAndActivityLog(rm.getRmId().toString() + "-" + rtc.getRtcId().toString());			
			}
		}		
	}

	/**
	 * This method handles general exceptions while deleting any RTC.
	 * @param rm
	 * @param rtcSetToDelete
	 * @param errors
	 * @param errorMessage
	 * @param remoteRTCCommunicationFailure
	 * @throws RCSException
	 */
	private void handleRTCDeleteException(Rm rm, Set<Rtc> rtcSetToDelete, ActionErrors errors,
			String errorMessage, boolean remoteRTCCommunicationFailure)
			throws RCSException {

		String errorMessageKey;
		String alarmMessageKey;
		int errorCode;

		// Delete failures use 6010 for an RCSException and 6011 for any other exception. One alarm
		// is raised per RTC that was selected for deletion.
		if (remoteRTCCommunicationFailure) {
			errorMessageKey = "rtc.delete.failed.remote";
			alarmMessageKey = "rtcRemote_DeleteFailed_Params";
			errorCode = 6010;
		} else {
			errorMessageKey = "rtc.delete.failed";
			alarmMessageKey = "rtc_DeleteFailed_Params";
			errorCode = 6011;
		}
		ActionMessage message = new ActionMessage(errorMessageKey);
		errors.add(ActionErrors.GLOBAL_MESSAGE, message);

		ActionMessage message1 = new ActionMessage(errorMessage, false);
		errors.add(ActionErrors.GLOBAL_MESSAGE, message1);
		getHibernateHelper().rollback();
		getHibernateHelper().getSession().beginTransaction();
		if (rtcSetToDelete.size() >=1) {
			for(Rtc rtc : rtcSetToDelete) {
				RCSHelperFactory
				.getHelperFactory().getAlarmActivityLogHelper()
				.addAlarmActivityLog(
						errorCode,
						RCSConstants.AlarmSeverity.Critical.getCode(), CommonUtils.getErrorMessage(
								errorMessage, alarmMessageKey, rtc.getRtcId().toString(), rtc.getName(),
								rm.getRmId().toString(), rm.getName()), RCSConstants.EventNameKey.CONFIGURATION,
						rm.getRmId().toString() + "-" + rtc.getRtcId().toString());	
			}}
		getHelperFactory().getHibernateHelper().commit();
	}

	/**
	 * This method loads the RTCs of an RM for editing.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward editRtc(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		try {
		RTCConfigForm rtcConfigForm = (RTCConfigForm) form;

		Log.debug("editRtc");
		// Check the request query string for the rmId parameter
		String rmId = request.getParameter("rmId");
		Rm rm = getHelperFactory().getRmHelper().findById(Long.parseLong(rmId));
		disableAddButton(rm, rtcConfigForm);
		List<Rtc> rtcList = RCSHelperFactory.getHelperFactory().getRtcHelper().getAllRtcForRm(Integer.parseInt(rmId));	
		rtcConfigForm.setRtcList(rtcList);
		rtcConfigForm.setFormFromModel();
		request.setAttribute("RTC_CONFIG_LIST", rtcList);
		setRMType((RTCConfigForm)form, null);
		// The same rule applies when editing: values are cleared only if no action error is
		// present.
		if(!isActionErrorPresentInRequest(request)) {
			rtcConfigForm.resetRTCValues();
		}	
		} catch (Exception e) {
			Log.fatal("Error while editing RTC", e);
			handleUnhandledConfigException(e);
		}
		return mapping.findForward("success");
	}

	/**
	 * This method saves the edited details of the RTC.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward saveRtc(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		try {
			ActionErrors errors = new ActionErrors();
			Set<Rtc> rtcSetToUpdate = new HashSet<Rtc>();
			Rm rm = new Rm();
			RTCConfigForm rtcConfigForm = (RTCConfigForm) form;
			try {
			Long rmId = rtcConfigForm.getRmId();
			rm = RCSHelperFactory.getHelperFactory().getRmHelper().findById(rmId);
			setRMType((RTCConfigForm)form, rm);
			
			Map<String, Object> parameterMap = rtcConfigForm.getMap();
			Set<String> keys = parameterMap.keySet();
			
			List<Rtc> rtcList = getHelperFactory().getRtcHelper().getAllRtcForRm(rmId);
			// A null or empty list of RTCs leaves the update set empty, so updateRtc is not
			// called.
			if (rtcList != null && rtcList.size() >0) {	
				for (Rtc rtc : rtcList) {
					boolean updateSafe = true;
					Iterator<String> index = keys.iterator();
					while(index.hasNext()) {
						
						String rtcIdFromMap = null;
						String fieldNameFromMap = null;
						String key = index.next();
						
						String value = (String) parameterMap.get(key);
						if(value != null){
							value = value.trim();
						}
						// Form keys have the shape field_rtcId; "rtcport_12" gives field "rtcport"
						// and id "12". A key without "_" throws here. The inner catch then reports
						// it as a non-remote update failure.
						String[] keyParts = key.split("_");
						fieldNameFromMap = keyParts[0];
						rtcIdFromMap = keyParts[1];
						// This check is important as it takes care of the updating the details in the right row of the editable fields of RTC
						if(rtcIdFromMap != null && Integer.parseInt(rtcIdFromMap) == rtc.getRtcId() && fieldNameFromMap != null){
							if(fieldNameFromMap.equalsIgnoreCase("rtcname")){
								rtc.setName(value);
							} else if(fieldNameFromMap.equalsIgnoreCase("rtcipaddress")) {
								rtc.setIpAddress(value.trim());
							} else if(fieldNameFromMap.equalsIgnoreCase("rtcport")) {
								rtc.setPort(Long.parseLong(value));
							} else if(fieldNameFromMap.equalsIgnoreCase("rtcservicename")) {
								rtc.setServiceName(value);
							} 
							else if(fieldNameFromMap.equalsIgnoreCase("requestedstate")) {
								// Asking for state 1 when the RTC is already in state 1 keeps that
								// RTC out of the update set. Its other fields are still changed on
								// the loaded object.
								if (Integer.parseInt(value) == 1 && rtc.getRequestedState() == 1) {
									updateSafe = false;								
								} else {
									rtc.setRequestedState(Integer.parseInt(value));
								}
							} 
							else if(fieldNameFromMap.equalsIgnoreCase("domain")) {
								rtc.setDomain(value);
							}
							else if(fieldNameFromMap.equalsIgnoreCase("userId")) {
								rtc.setUserId(value);
							}
							else if(fieldNameFromMap.equalsIgnoreCase("password")) {
								rtc.setPassword(value);
							}
						}
					}
					if(updateSafe) {
						rtcSetToUpdate.add(rtc);
					}
				}
			}
			// updateRtc is called only when at least one RTC is safe to update.
			if(rtcSetToUpdate != null && rtcSetToUpdate.size() >0){
				RCSHelperFactory.getHelperFactory().getRtcHelper().updateRtc(rtcSetToUpdate, rmId);
			}	
			}catch (RCSException rcse) {
				handleRTCSaveException(rm, rtcConfigForm, request, rtcSetToUpdate, errors, rcse.getLocalizedMessage(), true);
			} catch (Exception ex) {
				handleRTCSaveException(rm, rtcConfigForm, request, rtcSetToUpdate, errors, ex.getLocalizedMessage(), false);
			}
			// process the errors, save them if some were found to the request object
			if (errors.size() > 0) {
				saveErrors(request, errors);
				return mapping.findForward("failure");
			} 
			logRTCSaveSuccessMessages(request, rm);
			rtcConfigForm.resetRTCValues();
		} catch (Exception e) {
			Log.fatal("Error while saving RTC", e);
			handleUnhandledConfigException(e);
		}
		return mapping.findForward("success");
	}

	/**
	 * This method logs appropriate messages in alarm activity log when the RTC details are updated successfully. 
	 * @param request
	 * @param rm
	 * @throws RCSException
	 */
	private void logRTCSaveSuccessMessages(HttpServletRequest request, Rm rm)
			throws RCSException {
		ActionMessages messages = new ActionMessages();
		messages.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("message.rtc.rtcUpdated"));
		saveMessages(request, messages);
		RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper()
		.addActivityLog(CommonUtils.getMessage("Rtc_UpdateSucceeded", rm.getName()), RCSConstants.EventNameKey.CONFIGURATION,rm.getRmId().toString());					
	}


	/**
	 * This method handles general exceptions while updating RTC details.
	 * @param rm
	 * @param rtcConfigForm
	 * @param request
	 * @param rtcSetToUpdate
	 * @param errors
	 * @param errorMessage
	 * @param remoteRTCCommunicationFailure
	 * @throws RCSException
	 */
	private void handleRTCSaveException(Rm rm, RTCConfigForm rtcConfigForm,
			HttpServletRequest request, Set<Rtc> rtcSetToUpdate, ActionErrors errors,
			String errorMessage, boolean remoteRTCCommunicationFailure)
			throws RCSException {

		String errorMessageKey;
		String alarmMessageKey;
		int errorCode;

		// Update failures use 6012 for an RCSException and 6013 for any other exception.
		if (remoteRTCCommunicationFailure) {
			errorMessageKey = "rtc.update.failed.remote";
			alarmMessageKey = "rtcRemote_UpdateFailed_Params";
			errorCode = 6012;
		} else {
			errorMessageKey = "rtc.update.failed";
			alarmMessageKey = "rtc_UpdateFailed_Params";
			errorCode = 6013;
		}
		ActionMessage message = new ActionMessage(errorMessageKey);
		errors.add(ActionErrors.GLOBAL_MESSAGE, message);

		ActionMessage message1 = new ActionMessage(errorMessage, false);
		errors.add(ActionErrors.GLOBAL_MESSAGE, message1);

		getHelperFactory().getHibernateHelper().rollback();
		getHelperFactory().getHibernateHelper().getSession().beginTransaction();

		RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper()
				.addAlarmActivityLog(
						errorCode,
						RCSConstants.AlarmSeverity.Critical.getCode(), CommonUtils.getErrorMessage(
								errorMessage, alarmMessageKey, rm.getRmId().toString(), rm.getName()), RCSConstants.EventNameKey.CONFIGURATION,
						rm.getRmId().toString());
		getHelperFactory().getHibernateHelper().commit();
		// After a failed update, each RTC's requested state goes back to its old value, in both
		// the model and the form map. The map key uses the same requestedstate_<id> shape, so the
		// page shows the state the RTC still has.
		Iterator<Rtc> rtcIterator = rtcSetToUpdate.iterator();
		while (rtcIterator.hasNext()) {
			Rtc rtcToUpdate = rtcIterator.next();
			int requestedState = rtcToUpdate.getOldRequestedState();
			rtcToUpdate.setRequestedState(requestedState);
			String key = new StringBuilder().append("requestedstate").append("_").append(rtcToUpdate.getRtcId()).toString();
			rtcConfigForm.getMap().put(key, Integer.toString(requestedState));
		}
	}
	
	/**
	 * This method writes the RTCs of the selected RMs as XML to the response, for the dropdown in the status page.
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward getRtcOptionItemsList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		AlarmActivityLogForm statusForm = (AlarmActivityLogForm) form;
		String[] rmList = {""};
		String selectedRm = statusForm.getSelectedRm();
		if(selectedRm != null) {
			// selectedRm holds RM ids separated by "###". When it is null, the single empty entry
			// fails to parse as an integer and the exception propagates.
			rmList = selectedRm.split("###");
		}
		RtcHelper rtcHelper = new RtcHelper();
		List<RtcOptionItemVO> rtcOptionList = new ArrayList<RtcOptionItemVO>();
		List<RtcOptionItemVO> tempList = null;
		boolean isAllSelected = false;
		for(String rmId: rmList) {
			// "ALL" fetches the list scoped to the current user and ends the loop. Lists already
			// added for RM ids before it stay in the result.
			if(rmId.equalsIgnoreCase("ALL")) {
				
				tempList = rtcHelper.getRtcOptionItemsList(getUserId(request));
				isAllSelected = true;
			} else {
				tempList = rtcHelper.getAllRtcOptionItemsListForRm((Integer.valueOf(rmId)).intValue());
			}
			if(isAllSelected) {
				rtcOptionList.addAll(tempList);
				break;
			} else {		
				rtcOptionList.addAll(tempList);
			}
		}

		if(rtcOptionList != null) {

			List<RtcOptionItemVO> options = rtcOptionList;

			StringBuilder optionListXML = new StringBuilder();

			optionListXML.append("<").append("rtcs").append(">");

			for (RtcOptionItemVO vo : options) {

				optionListXML.append("<").append("rtc").append(">");
				optionListXML.append("<").append("id").append(">").append(vo.getId()).append("</").append("id").append(">");
				// Names are XML-escaped because they are user data. Ids are appended as they are.
				optionListXML.append("<").append("name").append(">").append(StringEscapeUtils.escapeXml(vo.getName())).append("</").append("name").append(">");
				optionListXML.append("</").append("rtc").append(">");	
			}
			optionListXML.append("</").append("rtcs").append(">");
			response.setContentType("text/xml");
			response.getWriter().print(optionListXML.toString());
		}
		// Returning null means no forward, because the XML has already been written to the
		// response.
		return null;
	}
	
	/**
	 * This method checks if the RTC license limit is reached. If it is,
	 * the add RTC button is disabled, otherwise it is enabled.
	 * 
	 * @param rm
	 * @param rtcConfigForm
	 * @throws LicenseException
	 * @throws RCSException
	 */
	private void disableAddButton(Rm rm, RTCConfigForm rtcConfigForm) throws LicenseException, RCSException {
		// The flag is set in both branches, so it always reflects the current license count.
		if(getHelperFactory().getRtcHelper().isRTCLicenseLimitReached(rm)){
			rtcConfigForm.setDisableAddButton(true);
		} else {
			rtcConfigForm.setDisableAddButton(false);
		}		
	}

}
