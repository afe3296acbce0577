package com.sysavio.tstv.rcs.action;

import com.sysavio.tstv.rcs.dto.MaintenanceWindowDto;
import com.sysavio.tstv.rcs.exceptions.LicenseException;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.RcsConfigForm;
import com.sysavio.tstv.rcs.helper.RCSConfigHelper;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.helper.RmHelper;
import com.sysavio.tstv.rcs.model.ConfigSetting;
import com.sysavio.tstv.rcs.model.MaintenanceWindow;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.quartzjob.AutoApproveExecutionJob;
import com.sysavio.tstv.rcs.quartzjob.EpgDataDownloadManager;
import com.sysavio.tstv.rcs.user.UserArmPlugIn;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.ConfigSettingCache;
import com.sysavio.tstv.rcs.util.RCSConstants;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Action class for RCS configuration
 * 
 */
public class RcsConfigAction extends BaseDispatchAction {

	private static final Log Log = LogFactory.getLog(RcsConfigAction.class);
	
	/**
	 * Stores new RCS configuration
	 * @param mapping An ActionMapping used to select this instance
	 * @param form The optional ActionForm bean for this request (if any)
	 * @param request HttpServletRequest for this request
	 * @param response HttpServletResponse for this request
	 * @return ActionForward Returns the ActionForward instance describing where and how control should be forwarded
	 * @throws Exception Thrown as exception occurs while validating and saving to db
	 */
	public ActionForward saveConfig(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) 
			throws Exception {
		boolean rcsOnlineValue = true;
		boolean modifiedRcsOnlineValue = true;
		boolean mainteanceWindowupdated = false; 
		try {
		
			RcsConfigForm configForm = (RcsConfigForm) form;
			ActionErrors errors = new ActionErrors();
			
			// We must have oppState == user selection oppState
			// else user cannot save config and is sent to the cancel forward.
			if (configForm.getCurrentState() != 
				getHelperFactory().getConfigSettingHelper().getCurrentState()) {
				errors.add(ActionErrors.GLOBAL_MESSAGE,
						new ActionMessage("rcsConfiguration.operationalStateChanged"));
				saveErrors(request,errors);
				return mapping.findForward("cancel");
			}
			disableAddRmButton(configForm,request.getSession().getServletContext());
			// Get RCS current online value
			rcsOnlineValue = getHelperFactory().getConfigSettingHelper().isRCSOnline();
			// Starts equal to the stored flag, so updateRCSConfigValues gets the online state from
			// before the save.
			modifiedRcsOnlineValue = rcsOnlineValue;
			try {
				HashMap<String, Object> configFormMap = configForm.getMap();
				String operationalState = (String)configFormMap.get("rcsOperationalState");
				// If RCS is offline then we need to save new operational state
				if (!rcsOnlineValue) {
					// While offline, only the operational state and the maintenance window are
					// stored; the other form settings are ignored and no maintenance process is
					// scheduled.
					ConfigSetting setting = new ConfigSetting("rcsOperationalState", operationalState, 
						"System", "System", new Date(), new Date());
					getHelperFactory().getConfigSettingHelper().saveOrUpdateConfigSetting(setting);
					if(getHelperFactory().getConfigSettingHelper().isRCSInMaintenance()){
						getHelperFactory().getRCSConfigHelper().updateMaintenaceWindow(configForm.getMaintenanceWindow());
					}	
						
				} else {
					// update new RCS config settings if RCS is not offline
					mainteanceWindowupdated = updateRCSConfigValues(configFormMap, configForm, operationalState,
							modifiedRcsOnlineValue);
				}
				// Commit comes before the online flag is re-read and the cache is rebuilt, so both
				// see the saved values.
				getHelperFactory().getHibernateHelper().commit();
				// Compared with the value read before the save, this shows whether the save
				// switched RCS online or offline.
				modifiedRcsOnlineValue = RCSHelperFactory.getHelperFactory().getConfigSettingHelper().isRCSOnline();
				
				ConfigSettingCache.getConfigSettingCache();
				// The cache is rebuilt from the session after the commit, so it holds the newly
				// saved settings.
				ConfigSettingCache.initialize(getHibernateHelper().getSession());
				
				// Update form's oppStateChanged and also schedule maintainence window thread
				// if the maintenance window was updated
				boolean operationalStateChanged = rcsOnlineValue != modifiedRcsOnlineValue ;
				// This is only set in the online branch, so saving while offline never schedules
				// the window process.
				if(mainteanceWindowupdated){
					getHelperFactory().getMaintenanceWindowHelper().scheduleMaintenanceWindowProcess(
							request.getSession().getServletContext(),
							operationalStateChanged);
				}
				configForm.setOperationalStateChanged(operationalStateChanged);
				// If there was an transition from offline to online, we need to run autoapprove rule cycles
				// to complete any pending commands that need approval and are already beyond window
				if (operationalStateChanged && modifiedRcsOnlineValue) {
					AutoApproveExecutionJob autoApproveExecution = new AutoApproveExecutionJob();
					autoApproveExecution.runAutoApproveRightRuleDuringStartup(getHibernateHelper().getSession());
					MaintenanceWindow window = getHelperFactory().getMaintenanceWindowHelper().getRCSMaintenanceWindow();
					// The window's start has already passed: its scheduled process is removed and
					// EPG download leaves maintenance mode.
					if(window != null && window.getStartTime().before(Calendar.getInstance())){
						getHelperFactory().getMaintenanceWindowHelper().removeMaintenanceWindowProcess(request.getSession().getServletContext(),operationalStateChanged);
						EpgDataDownloadManager.getInstance().setMaintenaceMode(false);
					}
				}
		// Catch exceptions thrown during save operations
		// We catch RCSException as the message is a user friendly one. 
		// Any other exception is assumed to be raised due to system error
		} catch (RCSException e) {
			// Both catch paths roll back, add the messages and record a critical alarm.
			handleSaveConfigException(errors, e.getLocalizedMessage());
		} catch (Exception e) {
			handleSaveConfigException(errors, e.getLocalizedMessage());
		}
		//Save the errors and return with a failure forward
		if (errors.size() > 0) {
			saveErrors(request, errors);
			 return mapping.findForward("failure");
		}
		//Show a success message and save an activity log entry 
		ActionMessages messages = new ActionMessages();
		messages.add( ActionMessages.GLOBAL_MESSAGE,
				new ActionMessage("message.rcs.rcsupdated"));
		saveMessages(request, messages);
		
		RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper()
		.addActivityLog(CommonUtils.getMessage("message.rcs.rcsupdated", "RCS"), 
									RCSConstants.EventNameKey.CONFIGURATION);
		
		} catch (Exception e) {
			// If handleUnhandledConfigException returns without throwing, control still reaches
			// the success forward below.
			Log.fatal("Error while saving RCS config", e);
			handleUnhandledConfigException(e);
		}

		return mapping.findForward("success");	
	}	
	
	/**
	 * Returns whether the maintenance window was updated, which decides if its process is
	 * rescheduled; rcsOnlineValue is the online state before the save.
	 */
	private boolean updateRCSConfigValues(HashMap<String, Object> configSettingMap, RcsConfigForm configForm, 
			String operationalState, boolean rcsOnlineValue) throws Exception {
		
		RCSConfigHelper helper = getHelperFactory().getRCSConfigHelper();
		// If user opps state was other than 1 and RCS is online,
		// then validate the change to offline
		if (Integer.parseInt(operationalState)!= 1 && rcsOnlineValue ) {
			helper.validateForOfflineChange();
		}
		// Store categories in config setting model (separated by :) and save to db
		String categories = CommonUtils.getColonSeparatedStringValues(configForm.getCategories());
		// Replaces the form's category entry with a colon-joined string before the cache update
		// reads the map.
		configSettingMap.put("category", categories);
		boolean saveConfigSettingsDownstream = helper.updateConfigSettingCache(configSettingMap);
		helper.updateCatalogEntry(configSettingMap);
		helper.updatePlaybackWindowRestriction(configForm);
		String hostName = (String) configSettingMap.get("hostname");
		String port = (String) configSettingMap.get("port");
		// hostname and port must be present in the map, or trim() throws.
		configSettingMap.put("hostname", hostName.trim());
		configSettingMap.put("port", port.trim());
		// Downstream host and port are only saved when the cache update reports that it is needed.
		if(saveConfigSettingsDownstream){
			RCSHelperFactory.getHelperFactory().getConfigSettingHelper().saveRCSDownstream(hostName.trim(), port.trim());
		}
	    
		return helper.updateMaintenaceWindow(configForm.getMaintenanceWindow());
	}

	/**
	 * Rolls back the failed work, then logs the alarm in a new transaction so the alarm is
	 * committed even though the save was not.
	 */
	private void handleSaveConfigException(ActionErrors errors, String errorMessage) throws RCSException{
		getHelperFactory().getHibernateHelper().rollback();
		ActionMessage message = new ActionMessage("rcs.update.failed");
		errors.add(ActionMessages.GLOBAL_MESSAGE, message);	
		// With resource set to false, errorMessage is shown as literal text, not looked up as a
		// message key.
		ActionMessage message1 = new ActionMessage(errorMessage, false);
		errors.add(ActionMessages.GLOBAL_MESSAGE, message1);
		getHelperFactory().getHibernateHelper().getSession().beginTransaction();
		RCSHelperFactory.getHelperFactory().getAlarmActivityLogHelper()
			   .addAlarmActivityLog(101, 		RCSConstants.AlarmSeverity.Critical.getCode(),
		   			CommonUtils.getErrorMessage(errorMessage, "rcs_UpdateFailed_Params"), 		RCSConstants.EventNameKey.CONFIGURATION);

		getHelperFactory().getHibernateHelper().commit();			
	}
	
	/**
	 * Show RCS configurations
	 * @param mapping An ActionMapping used to select this instance
	 * @param form The optional ActionForm bean for this request (if any)
	 * @param request HttpServletRequest for this request
	 * @param response HttpServletResponse for this request
	 * @return ActionForward Returns the ActionForward instance describing where and how control should be forwarded
	 * @throws Exception Thrown as exception occurs while reading from db or handling one/many-many attributes
	 */
	public ActionForward showConfig( ActionMapping mapping, 
			ActionForm form, 
			HttpServletRequest request,
			HttpServletResponse response )
	throws Exception {
		RcsConfigForm configForm = (RcsConfigForm) form;
		// Re-evaluated on every request, so the button follows the current RM license limit.
		disableAddRmButton(configForm,request.getSession().getServletContext());
		// Get all general config setting model values 
		configForm.setFormFromModel();
		// Set maintainence window using DTO object
		MaintenanceWindowDto window = new MaintenanceWindowDto(getHelperFactory().getMaintenanceWindowHelper().getRCSMaintenanceWindow());
		configForm.setMaintenanceWindow(window);
        // Send rm details to the page
		List<Rm> rtms = RCSHelperFactory.getHelperFactory().getRmHelper().getAllRm();
		
		// Only RMs the session user may access are listed; parseLong throws if "userid" is missing
		// from the session.
		request.setAttribute("rms", UserArmPlugIn.filterUserARMs(Long.parseLong((String)request.getSession().getAttribute("userid")),rtms));
		
		return mapping.findForward( "success" );
	}
	
	/**
	 * Show RCS configurations in edit mode
	 * @param mapping An ActionMapping used to select this instance
	 * @param form The optional ActionForm bean for this request (if any)
	 * @param request HttpServletRequest for this request
	 * @param response HttpServletResponse for this request
	 * @return ActionForward Returns the ActionForward instance describing where and how control should be forwarded
	 * @throws Exception Thrown as exception occurs while reading from db or handling one/many-many attributes
	 */
	public ActionForward editRcs(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) 
				throws Exception {

		 try {
			RcsConfigForm configForm = (RcsConfigForm) form;
			int currentState = configForm.getCurrentState();
			int modifiedCurrentState = getHelperFactory().getConfigSettingHelper().getCurrentState();
			// Compare the oppState value we have in form with model
			// to update form value (set oppStateChanged) if the model value has changed
			if (currentState != modifiedCurrentState) {
				configForm.setOperationalStateChanged(true);
			}
			disableAddRmButton(configForm,request.getSession().getServletContext());
			// Get all general config setting model values 
			configForm.setFormFromModel();
			// Set maintainence window using DTO object
			MaintenanceWindowDto window = new MaintenanceWindowDto(getHelperFactory().getMaintenanceWindowHelper().getRCSMaintenanceWindow());
			configForm.setMaintenanceWindow(window);
			// Send rm details to the page
			List<Rm> rtms = RCSHelperFactory.getHelperFactory().getRmHelper().getAllRm();
			request.setAttribute("rms", rtms);
		} catch (Exception e) {
			Log.fatal("Error while editing RCS config", e);
			handleUnhandledConfigException(e);
		}
		return mapping.findForward( "success" );
	}
	
	/**
	 * Both branches assign the flag, so it always reflects the limit at this call.
	 */
	private void disableAddRmButton(RcsConfigForm configForm, ServletContext context) throws LicenseException{
		 RmHelper helper = RCSHelperFactory.getHelperFactory().getRmHelper();
		 if(helper.isRmLicenseLimitReached(context)){
			 configForm.setDisableAddRmButton(true);
		 } else {
			 configForm.setDisableAddRmButton(false);
		}	
	}
}
