/*
 * Holds the fields of the form for adding, updating or deleting an RM, and converts them between a
 * persisted Rm and the Rm it builds. Each String setter trims its input, so that later parsing and
 * the empty checks see no surrounding whitespace. validate picks its checks from the mapping
 * parameter: delete guards look at the stored RM's state, rights and recording rules, while save
 * and update run validateCommonFields, which covers fields, ranges, duplicates, RM type and the
 * maintenance window. setFormFromModel fills the form from rmModel. setModelFromForm and
 * loadValuesIntoRm write the form back into rmModel, and both expect numeric text that validation
 * has already accepted.
 */
package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.dto.MaintenanceWindowDto;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.model.Headend;
import com.sysavio.tstv.rcs.model.MaintenanceWindow;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.model.RmLineup;
import com.sysavio.tstv.rcs.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * This class represents the update RM configuration form and add RM configuration form.
 * 
 */
public class RMConfigForm extends BaseForm {
	/**
	 * Starts as an empty Rm, so setFormFromModel can be called before any model is assigned and
	 * then copies from a blank entity.
	 */
	private Rm rmModel = new Rm();
	private Long rmId = null;
	private String rmName = "";
	private String rmIP = "";
	private String rmPort = "";
	private Headend headend;
	private String backOfficeIP = "";
	private String backOfficePort = "";
	private String headendId = "";
	private String rmType = "";
	/**
	 * The default is the localized "unknown" text, and setFormFromModel falls back to the same
	 * text when the stored version is blank.
	 */
	private String version = CommonUtils.getMessage("version.unknown");
	private boolean forceDelete = false;
	private boolean forceReset = false;
	/**
	 * The DTO that the maintenance-window fields bind to. validateMaintenanceWindow stamps a
	 * timezone on it before it is validated.
	 */
	private MaintenanceWindowDto maintenanceWindow = new MaintenanceWindowDto();

	/**
	 * These three limits are kept as text and only parsed in validateRMTimelimits and in the model
	 * copy methods.
	 */
	private String preprovisioningInterval = "";
	private String startBlackout = "";
	private String stopBlackout = "";

	public String getStartBlackout() {
		return startBlackout;
	}

	public void setStartBlackout(String startBlackout) {
		this.startBlackout = startBlackout;
		// A null value is kept as null rather than turned into an empty string, and
		// validateRMTimelimits reports null as an error.
		if (this.startBlackout !=null) {
			this.startBlackout = this.startBlackout.trim();
		}
	}

	public String getStopBlackout() {
		return stopBlackout;
	}

	public void setStopBlackout(String stopBlackout) {
		this.stopBlackout = stopBlackout;
		if (this.stopBlackout !=null) {
			this.stopBlackout = this.stopBlackout.trim();
		}
	}

	private boolean stopSupported = false;

	public boolean isStopSupported() {
		return stopSupported;
	}

	public void setStopSupported(boolean stopSupported) {
		this.stopSupported = stopSupported;
	}


	public MaintenanceWindowDto getMaintenanceWindow() {
		return maintenanceWindow;
	}

	public void setMaintenanceWindow(MaintenanceWindowDto maintenanceWindow) {
		this.maintenanceWindow = maintenanceWindow;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * @return the rmType
	 */
	public String getRmType() {
		return rmType;
	}

	/**
	 * @param rmType the rmType to set
	 */
	public void setRmType(String rmType) {
		this.rmType = rmType;
		if(this.rmType !=null) {
			this.rmType = this.rmType.trim();
		}
		
	}

	public boolean getForceDelete() {
		return forceDelete;
	}

	public void setForceDelete(boolean forceDelete) {
		this.forceDelete = forceDelete;
	}

	public boolean getForceReset() {
		return forceReset;
	}

	public void setForceReset(boolean forceReset) {
		this.forceReset = forceReset;
	}

	private String exportAttempts = "";
	private String exportAttemptsInterval = "";
	private String packageUrl = "";
	/**
	 * The requested and operational states are plain ints. validate sets reqState to 0 when
	 * validation fails on save or update.
	 */
	private int reqState = 0;
	private int operState = 0;

	public int getReqState() {
		return reqState;
	}

	public void setReqState(int reqState) {
		this.reqState = reqState;
	}

	public int getOperState() {
		return operState;
	}

	public void setOperState(int operState) {
		this.operState = operState;
	}

	/**
	 * @return the headendId
	 */
	public String getHeadendId() {
		return headendId;
	}

	/**
	 * @param headendId the headendId to set
	 */
	public void setHeadendId(String headendId) {
		this.headendId = headendId;
		if(this.headendId !=null) {
			this.headendId = this.headendId.trim();
		}
	}

	/**
	 * @return the rmid
	 */
	public Long getRmId() {
		return rmId;
	}

	/**
	 * @param rmid
	 *            the rmid to set
	 */
	public void setRmId(Long rmid) {
		this.rmId = rmid;
	}

	/**
	 * @return the name
	 */
	public String getRmName() {
		return rmName;
	}

	/**
	 * @param rmName
	 *            the name to set
	 */
	public void setRmName(String rmName) {
		this.rmName = rmName;
		if (this.rmName != null) {
			this.rmName = this.rmName.trim();
		}
	}

	/**
	 * @return the iP
	 */
	public String getRmIP() {
		return rmIP;
	}

	/**
	 * @param ip
	 *            the iP to set
	 */
	public void setRmIP(String ip) {
		// Trims the argument before storing it, which gives the same result as the
		// trim-after-assign pattern in the other setters.
		if (ip != null) {
			ip = ip.trim();
		}
		this.rmIP = ip;
	}

	/**
	 * @return the port
	 */
	public String getRmPort() {
		return rmPort;
	}

	/**
	 * @param port
	 *            the port to set
	 */
	public void setRmPort(String port) {
		this.rmPort = port;
		if (this.rmPort != null) {
			this.rmPort = this.rmPort.trim();
		}
	}

	/**
	 * @return the headend
	 */
	public Headend getHeadend() {
		return headend;
	}

	/**
	 * @return the backOfficeIP
	 */
	public String getBackOfficeIP() {
		return backOfficeIP;
	}

	/**
	 * @param backOfficeIP
	 *            the backOfficeIP to set
	 */
	public void setBackOfficeIP(String backOfficeIP) {
		if (backOfficeIP != null) {
			backOfficeIP = backOfficeIP.trim();
		}
		this.backOfficeIP = backOfficeIP;
	}

	/**
	 * @return the backOfficePort
	 */
	public String getBackOfficePort() {
		return backOfficePort;
	}

	/**
	 * @param backOfficePort
	 *            the backOfficePort to set
	 */
	public void setBackOfficePort(String backOfficePort) {
		this.backOfficePort = backOfficePort;
		if (this.backOfficePort != null) {
			this.backOfficePort = this.backOfficePort.trim();
		}
	}

	/**
	 * @return the exportAttempts
	 */
	public String getExportAttempts() {
		return exportAttempts;
	}

	/**
	 * @param exportAttempts
	 *            the exportAttempts to set
	 */
	public void setExportAttempts(String exportAttempts) {
		this.exportAttempts = exportAttempts;
		if (this.exportAttempts != null) {
			this.exportAttempts = this.exportAttempts.trim();
		}
	}

	/**
	 * @return the exportAttemptsInterval
	 */
	public String getExportAttemptsInterval() {
		return exportAttemptsInterval;
	}

	/**
	 * @param exportAttemptsInterval
	 *            the exportAttemptsInterval to set
	 */
	public void setExportAttemptsInterval(String exportAttemptsInterval) {
		this.exportAttemptsInterval = exportAttemptsInterval;
		if (this.exportAttemptsInterval != null) {
			this.exportAttemptsInterval = this.exportAttemptsInterval.trim();
		}
	}

	/**
	 * @return the packageUrl
	 */
	public String getPackageUrl() {
		return packageUrl;
	}

	/**
	 * @param packageUrl
	 *            the packageUrl to set
	 */
	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
		if (this.packageUrl != null) {
			this.packageUrl = this.packageUrl.trim();
		}
	}

	/**
	 * @return the rmModel
	 */
	public Rm getRmModel() {
		return rmModel;
	}

	/**
	 * @param rmModel
	 *            the rmModel to set
	 */
	public void setRmModel(Rm rmModel) {
		this.rmModel = rmModel;
	}

	/**
	 * Validates all properties. Any property that is not valid adds an error message.
	 * 
	 * @return actionErrors updated ActionErrors object.
	 */
	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		// Log is the static field declared below. It hides the commons-logging Log type inside
		// this class, so these calls go to that logger.
		Log.debug("Validating the data.......");
		// Errors from the superclass are kept in this collection, so they also count toward the
		// size checks that reset reqState further down.
		ActionErrors actionErrors = super.validate(mapping, request);
		ActionMessage message;

		Log.debug("Parameter:" + mapping.getParameter());
		try {
			// The stored RM is looked up by the form's id for every operation. It is null when
			// nothing matches, for example when a new RM is being saved.
			Rm rm = RCSHelperFactory.getHelperFactory().getRmHelper().findById(rmId);

			if (mapping.getParameter().equalsIgnoreCase("deleteRM")) {

				// The delete checks run only when the RM exists. Each check adds its own message,
				// so one request can report being online, holding rights and having rules all at
				// once.
				if (rm != null) {
					if (rm.isOperationalStateOnline() || rm.isRequestedStateOnline()) {
						message = new ActionMessage("rm.delete.fail.online");
						actionErrors.add(ActionMessages.GLOBAL_MESSAGE, message);
					}

					if (isRightExistsForRm(rm.getRmId())) {
						message = new ActionMessage("rm.delete.fail.right.exists");
						actionErrors.add(ActionMessages.GLOBAL_MESSAGE, message);
					}

					if (isRuleExistsForRm(rm.getRmId())) {
						message = new ActionMessage("rm.delete.fail.rule.exists");
						actionErrors.add(ActionMessages.GLOBAL_MESSAGE, message);
					}
				}

			} else if (mapping.getParameter().equalsIgnoreCase("updateRM")) {
				
				// The nested ActionErrors from validateCommonFields are merged into this
				// collection.
				actionErrors.add(validateCommonFields(rm));
				
				// Moving an RM to another headend is refused while rights or channel lineups still
				// refer to it. The check compares headend ids without regard to case.
				if(!rm.getHeadend().getHeadendId().equalsIgnoreCase(this.getHeadendId().trim())){
					if (isRightExistsForRm(rm.getRmId())) {
						message = new ActionMessage("rm.guideregion.change.fail.right.exists");
						actionErrors.add(ActionMessages.GLOBAL_MESSAGE, message);
					}
					// The lineups are looked up by the form's rmId, not by the id of the fetched
					// rm. Both come from the same value here.
					List<RmLineup> rmLineupList = RCSHelperFactory.getHelperFactory().getRmLineupHelper().findByRmId(this.getRmId());
					if(rmLineupList != null && rmLineupList.size() > 0) {
						message = new ActionMessage("rm.guideregion.change.fail.channel.exists");
						actionErrors.add(ActionMessages.GLOBAL_MESSAGE, message);
					}
				}
				
				// Counts every error gathered so far, including those from the superclass. When
				// any exist, the requested state is forced to 0 so the redisplayed form no longer
				// asks for a non-zero state, and a message explains the change.
				if (actionErrors.size() > 0 && this.reqState != 0) { // 0-Offline
					this.setReqState(0);
					message = new ActionMessage("rm.requestedState.changedToOffline");
					actionErrors.add(ActionMessages.GLOBAL_MESSAGE, message);
				}

			} else if (mapping.getParameter().equalsIgnoreCase("saveRM")) {

				actionErrors.add(validateCommonFields(rm));
				
				if (actionErrors.size() > 0 && this.reqState != 0) { // 0-Offline
					this.setReqState(0);
					message = new ActionMessage("rm.requestedState.changedToOffline");
					actionErrors.add(ActionMessages.GLOBAL_MESSAGE, message);
				}
			}

		} catch (Exception rex) {
			Log.fatal("Error while validating", rex);
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("Error while validating", false));
		}
		return actionErrors;
	}

	private boolean isRightExistsForRm(Long rmId) {
		return RCSHelperFactory.getHelperFactory().getRightRmMapHelper().isRightExistsForRm(rmId);
	}

	private boolean isRuleExistsForRm(Long rmId) {
		return RCSHelperFactory.getHelperFactory().getRecordingRulesHelper().isRuleExistsForRm(rmId);
	}

	/**
	 * Returns its own ActionErrors so the caller can merge them. It checks each field separately,
	 * so a single submit can report several problems.
	 */
	private ActionErrors validateCommonFields(Rm rm) throws RCSException {
		ActionErrors actionErrors = new ActionErrors();
		ActionMessage message;
		
		// The duplicate-name lookup runs only for a non-empty name, and an empty name is reported
		// by the next check instead. The current rmId is passed along, presumably so the RM being
		// edited is not counted against itself.
		if (getRmName() != null && !getRmName().isEmpty() && RCSHelperFactory.getHelperFactory().getRmHelper().isRmExists(getRmId(), getRmName())) {
			message = new ActionMessage("rm.duplicateRmTitle");
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, message);
		}
		
		if (getRmName() == null || getRmName().isEmpty()) {
			message = new ActionMessage("rm.error.emptyname");
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, message);
		}

		// Both validators run before the combined check, so port and IP errors are each reported
		// even when the other one is also wrong.
		boolean isValidPort = validatePort(getRmPort(), actionErrors, "rm.error.port", "rm.error.port.range");
		boolean isValidIp = validateIpAddress(getRmIP(), actionErrors, "rm.error.ip", "rm.error.ip.format");
		
		// Long.parseLong is safe here because it only runs once validatePort has parsed this same
		// string. The ip and port pair must be unique among RMs other than rmId.
		if (isValidIp && isValidPort && RCSHelperFactory.getHelperFactory().getRmHelper().isIPPortExists(getRmId(), getRmIP(), Long.parseLong(getRmPort()))) {
			message = new ActionMessage("rm.error.ip.port.duplicate");
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, message);
		}
		
		validateIpAddress(getBackOfficeIP(), actionErrors, "rm.error.backofficeip", "rm.error.backofficeip.format");
		validatePort(getBackOfficePort(), actionErrors, "rm.error.backofficeport", "rm.error.backofficeport.range");

		try {
			// The upper bound of 127 matches Byte.parseByte in the model copy methods, so any
			// value accepted here fits a byte. For example, "200" is rejected here and would
			// otherwise overflow that parse.
			int exportAttemptValue = Integer.parseInt(getExportAttempts());
			if (exportAttemptValue < 0 || exportAttemptValue > 127) {
				message = new ActionMessage("rm.error.exportattempts.range");
				actionErrors.add(ActionMessages.GLOBAL_MESSAGE, message);
			}
		} catch (Exception e) {
			message = new ActionMessage("rm.error.exportattempts");
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, message);
		}

		try {
			int exportAttemptIntervalValue = Integer.parseInt(getExportAttemptsInterval());
			// Accepts 0 to 65535. A value such as "70000" parses as an int but gets the range
			// message.
			if (exportAttemptIntervalValue < 0 || exportAttemptIntervalValue > 65535) {
				message = new ActionMessage("rm.error.exportinterval.range");
				actionErrors.add(ActionMessages.GLOBAL_MESSAGE, message);
			}
		} catch (Exception e) {
			message = new ActionMessage("rm.error.exportinterval");
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, message);
		}
		
		validateRMTimelimits(actionErrors);

		if (getHeadendId() == null || getHeadendId().isEmpty()) {
			message = new ActionMessage("rm.error.headend");
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, message);
		}

		// The helper decides whether the RM identified by rmId may take the submitted type, and a
		// refusal gets one fixed message key.
		if ( !RCSHelperFactory.getHelperFactory().getRmHelper().canChangeRMType(getRmId(), getRmType())) {
			message = new ActionMessage("rm.error.rmTypeChange.l2v");
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, message);
		}

		// The maintenance window is checked only when a headend id is present, because that check
		// loads the headend to get its timezone.
		if(StringUtils.isNotBlank(getHeadendId())) {
			validateMaintenanceWindow(rm, actionErrors);
		}
		return actionErrors;
	}

	/**
	 * Returns true only for a non-empty string that CommonUtils accepts as an IP address. It adds
	 * the first key when the value is missing and the second when its format is wrong.
	 */
	private boolean validateIpAddress(String ipAddressString, ActionErrors actionErrors, String ipErrorMessage, String ipFormatErrorMessage) {
		ActionMessage message;
		if (ipAddressString == null || ipAddressString.isEmpty()) {
			message = new ActionMessage(ipErrorMessage);
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, message);
			return false;
		} else {
			if(!CommonUtils.isValidIPAddress(ipAddressString)) {
				message = new ActionMessage(ipFormatErrorMessage);
				actionErrors.add(ActionMessages.GLOBAL_MESSAGE, message);
				return false;
			}
		}
		return true;
	}

	/**
	 * Accepts ports from 1024 to 65535. An out-of-range value such as "80" adds the first key and
	 * a parse failure adds the second, and both cases return false so the caller can skip the
	 * duplicate lookup.
	 */
	private boolean validatePort(String portString, ActionErrors actionErrors, String portErrorMessage, String portValidateErrorMessage) {
		ActionMessage message;
		try {
			int portValue = Integer.parseInt(portString);
			if (portValue < 1024 || portValue > 65535) {
				message = new ActionMessage(portErrorMessage);
				actionErrors.add(ActionMessages.GLOBAL_MESSAGE, message);
				return false;
			}
		} catch (Exception e) {
			message = new ActionMessage(portValidateErrorMessage);
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, message);
			return false;
		}
		return true;
	}

  /**
   * Null and non-numeric text, including "", get the same message as a bad value. The
   * pre-provisioning interval must be at least 1, while the blackout values may be 0.
   */
  private void validateRMTimelimits(ActionErrors actionErrors) {
	  if(preprovisioningInterval == null) {
		  actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rm.error.preprovisioningInterval"));
	  } else {
		  try{
			  int value = Integer.parseInt(preprovisioningInterval);
			  if (value <= 0) {
				  actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rm.error.preprovisioningInterval"));
			  }
		  } catch (Exception e) {
			  actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rm.error.preprovisioningInterval"));
		  }
	  }
	  
	  if(startBlackout == null) {
		  actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rm.error.startBlackoutInterval"));
	  } else {
		  try{
			  int value = Integer.parseInt(startBlackout);
			  if (value < 0) {
				  actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rm.error.startBlackoutInterval"));
			  }
		  } catch (Exception e) {
			  actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rm.error.startBlackoutInterval"));
		  }
	  }
	  
	  if(stopBlackout == null) {
		  actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rm.error.stopBlackoutInterval"));
	  } else {
		  try{
			  int value = Integer.parseInt(stopBlackout);
			  if (value < 0) {
				  actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rm.error.stopBlackoutInterval"));
			  }
		  } catch (Exception e) {
			  actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rm.error.stopBlackoutInterval"));
		  }
	  }
  }

  private void validateMaintenanceWindow(Rm rm, ActionErrors actionErrors) {
		// The headend is loaded only on the first call and then kept in the field, so a later call
		// reuses it even if headendId has changed since.
		if (headend == null) {
			headend = getHelperFactory().getHeadendHelper().findById(getHeadendId());
		}
		String timezone = headend.getTimeZone();
		// When the headend has no recognized timezone, the DTO is given "UTC" so that its time
		// checks still have a zone.
		if (!CommonUtils.isValidTimeZone(timezone)) {
			timezone = "UTC";
		}
		maintenanceWindow.setTimezoneId(timezone);
		// A missing RM, as when a new one is being saved, counts as state 1 and so gets the full
		// window validation.
		int operationalState = 1;
		if(rm != null) {
			operationalState = rm.getOperationalState();
		}

		ArrayList<String> validationErrMsgList = null;
		// State 1 validates the whole window. State 2 only validates a change of duration against
		// the stored window. Any other state adds no window errors.
		if (operationalState == 1) {
			validationErrMsgList = maintenanceWindow.validateMaintenanceWindow();
		} else if (operationalState == 2){
			Set<MaintenanceWindow> maintenanceWindowSet = rm.getMaintenanceWindowSet();
			if(maintenanceWindowSet != null && maintenanceWindowSet.size() > 0){
				MaintenanceWindow windowFromDb = maintenanceWindowSet.iterator().next();
				// A stored null duration counts as 0. For example, stored null and submitted 30
				// differ, so validateDurationChange runs, while stored 30 and submitted 30 add
				// nothing.
				long originalDuration = windowFromDb.getDuration() == null ? 0 : windowFromDb.getDuration();
				if (originalDuration != maintenanceWindow.getDuration()) {
					validationErrMsgList = maintenanceWindow.validateDurationChange();
				}
			}
		}
		if(validationErrMsgList != null){
			Iterator<String> errorMessageIterator = validationErrMsgList.iterator();
			while (errorMessageIterator.hasNext()) {
				String errorMessageKey = (String) errorMessageIterator.next();
				ActionMessage errMsg = new ActionMessage(errorMessageKey);
				actionErrors.add(ActionMessages.GLOBAL_MESSAGE, errMsg);
			}
		}
		// Detaches the headend from the Hibernate session, so changes to it are no longer tracked
		// by that session.
		getHelperFactory().getHibernateHelper().getSession().evict(headend);
	}

	/**
	 * Sets all properties from model class into form.
	 * 
	 */
	@Override
	public void setFormFromModel() {
		// Copies from whatever rmModel currently holds. The trim and toString calls expect the IP
		// addresses and the numeric properties to be non-null on the model.
		Rm rm = getRmModel();
		Log.debug("Validating form...");
		if (rm != null) {
			Log.debug("RmID in form: " + rm.getRmId());
			this.rmId = rm.getRmId();
			this.rmName = rm.getName();
			this.rmIP = rm.getIpAddress().trim();
			this.headendId = rm.getHeadend().getHeadendId();
			this.backOfficeIP = rm.getBackOfficeIpAddress().trim();
			this.rmPort = rm.getPort().toString();
			this.backOfficePort = rm.getBackOfficePort().toString();
			this.exportAttempts = rm.getExportAttempts().toString();
			this.exportAttemptsInterval = rm.getExportAttemptsInterval().toString();
			this.packageUrl = (String) rm.getPackagerUrl();
			this.rmType = rm.getRmType();
			this.version = rm.getVersion();
			this.preprovisioningInterval = rm.getPreProvisioningInterval().toString();
			this.reqState = rm.getRequestedState();
			this.operState = rm.getOperationalState();

			// Checks the value just copied from the model, so a blank stored version is shown as
			// the localized "unknown" text.
			if(StringUtils.isBlank(version)){
				version = CommonUtils.getMessage("version.unknown");
			}

			this.startBlackout = rm.getStartBlackout().toString();
			this.stopBlackout = rm.getStopBlackout().toString();
			this.stopSupported = rm.getStopSupported();
			setMaintenanceWindowFromModel(rm);
		}
	}

	/**
	 * Only the first element from the set's iterator is used. When the set is empty, the DTO gets
	 * a null window, and without a headend its timezone is "UTC".
	 */
	private void setMaintenanceWindowFromModel(Rm rm) {
		Set<MaintenanceWindow> rmWindowSet = rm.getMaintenanceWindowSet();
		MaintenanceWindow rmWindow = null;
		// Only the first maintenance window is used
		if(rmWindowSet != null && rmWindowSet.size() > 0) {
			rmWindow = (MaintenanceWindow) rmWindowSet.toArray()[0];
		}
		if(rm.getHeadend() != null) {
			maintenanceWindow = new MaintenanceWindowDto(rmWindow, rm.getHeadend().getTimeZone());
		} else {
			maintenanceWindow = new MaintenanceWindowDto(rmWindow, "UTC");

		}
	}

	/**
	 * Writes onto an existing Rm, such as one loaded for update. Nothing happens when it is null,
	 * and afterwards rmModel points to that same object.
	 */
	public void loadValuesIntoRm(Rm rm) {
		if (rm != null) {
			rm.setRmId(this.getRmId());
			this.loadValuesIntoModel(rm);
		}
	}

	/**
	 * Unlike setModelFromForm, this looks up the real Headend entity and leaves forceReset alone.
	 * Every parse here throws NumberFormatException on text that validateCommonFields would have
	 * rejected.
	 */
	private void loadValuesIntoModel(Rm rm) {
		rm.setName(this.rmName);
		rm.setIpAddress(rmIP.trim());
		rm.setPort(Long.parseLong(this.rmPort));
		rm.setOperationalState(this.operState);
		Headend he = getHelperFactory().getHeadendHelper().findById(this.headendId);
		rm.setHeadend(he);
		rm.setRequestedState(this.reqState);
		rm.setBackOfficeIpAddress(this.backOfficeIP.trim());
		rm.setBackOfficePort(Integer.parseInt(this.backOfficePort));
		// Byte.parseByte accepts at most 127, the same bound that validateCommonFields enforces.
		rm.setExportAttempts(Byte.parseByte(this.exportAttempts));
		rm.setExportAttemptsInterval(Integer.parseInt(this.exportAttemptsInterval));
		rm.setPackagerUrl(this.packageUrl);
		rm.setRmType(this.rmType);

		rm.setPreProvisioningInterval(Integer.parseInt(preprovisioningInterval));

		rm.setStartBlackout(Integer.parseInt(this.startBlackout));
		rm.setStopBlackout(Integer.parseInt(this.stopBlackout));
		rm.setStopSupported(stopSupported);
		rmModel = rm;
	}

	/**
	 * Sets all properties from form into model class.
	 * 
	 */
	@Override
	public void setModelFromForm() {
		// Always builds a new Rm. The headend is a Headend made from the id alone rather than a
		// loaded entity, and unlike loadValuesIntoModel this copies forceReset.
		Rm rm = new Rm();
		Log.debug("RmID in form model: " + this.rmId);
		Log.debug("this.requestedState" + this.reqState);
		rm.setRmId(this.rmId);
		rm.setName(this.rmName);
		rm.setIpAddress(rmIP.trim());
		rm.setPort(Long.parseLong(this.rmPort));
		rm.setOperationalState(this.operState);
		rm.setHeadend(new Headend(this.headendId));
		rm.setRequestedState(this.reqState);
		rm.setBackOfficeIpAddress(this.backOfficeIP.trim());
		rm.setBackOfficePort(Integer.parseInt(this.backOfficePort));
		rm.setExportAttempts(Byte.parseByte(this.exportAttempts));
		rm.setExportAttemptsInterval(Integer.parseInt(this.exportAttemptsInterval));
		rm.setPackagerUrl(this.packageUrl);
		rm.setRmType(this.rmType);
		rm.setForceReset(forceReset);

		rm.setPreProvisioningInterval(Integer.parseInt(this.preprovisioningInterval));
		rm.setStartBlackout(Integer.parseInt(this.startBlackout));
		rm.setStopBlackout(Integer.parseInt(this.stopBlackout));
		rm.setStopSupported(stopSupported);

		rmModel = rm;
	}

	private static final long serialVersionUID = 1L;
	private static final Log Log = LogFactory.getLog(RMConfigForm.class);

	public String getPreprovisioningInterval() {
		return preprovisioningInterval;
	}

	/**
	 * Stores null as it is, and validateRMTimelimits treats null as an invalid interval.
	 */
	public void setPreprovisioningInterval(String preprovisioningInterval) {
		this.preprovisioningInterval = preprovisioningInterval;
		if(this.preprovisioningInterval != null) {
			this.preprovisioningInterval = this.preprovisioningInterval.trim();
		}
	}
}
