/*
 * Backs the RCS configuration page as a Struts form. setFormFromModel copies every cached config
 * setting into the form map and splits the restriction and category settings into arrays. validate
 * runs the page checks only when the mapping parameter is "saveConfig", and each failed check adds
 * its own message key as a global error. The checks cover hostname and port, metadata, the three
 * playback windows, and a maintenance window check that depends on the stored operational state.
 */
package com.sysavio.tstv.rcs.form;

import com.sysavio.tstv.rcs.dto.MaintenanceWindowDto;
import com.sysavio.tstv.rcs.model.ConfigSetting;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.ConfigSettingCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Form for RCS Configuration 
 * 
 */
public class RcsConfigForm extends BaseForm {
	private static final Log Log = LogFactory.getLog(RcsConfigForm.class);
	private static final long serialVersionUID = 1L;
	/**
	 * Each array defaults to a single empty string rather than null, so getters can be used before
	 * setFormFromModel runs; getCategoriesWithNewLines treats exactly this {""} state as "no
	 * categories loaded".
	 */
	private String[] rtiRestriction = {""};
	private String[] vodRestriction = {""};
	private String[] qcRestriction = {""};
	private String[] categories = {""};
	/**
	 * Returned by getCategoriesWithNewLines only while categories is still the default single
	 * empty element; otherwise the getter builds its text from categories instead.
	 */
	private String categoriesWithNewLines;
	private boolean disableAddRmButton = false;
	private boolean operationalStateChanged = false;
	private int currentState;
	/**
	 * Created eagerly because validateRcsSettingFields sets its timezone and then validates it;
	 * replacing it with null through the setter would make that call throw.
	 */
	private MaintenanceWindowDto maintenanceWindow = new MaintenanceWindowDto();

	/**
	 * @return the currentState
	 */
	public int getCurrentState() {
		return currentState;
	}

	/**
	 * @param currentState the currentState to set
	 */
	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}
	

	/**
	 * @return the maintenanceWindow
	 */
	public MaintenanceWindowDto getMaintenanceWindow() {
		return maintenanceWindow;
	}

	/**
	 * @param maintenanceWindow the maintenanceWindow to set
	 */
	public void setMaintenanceWindow(MaintenanceWindowDto maintenanceWindow) {
		this.maintenanceWindow = maintenanceWindow;
	}

	public boolean isDisableAddRmButton() {
		return disableAddRmButton;
	}
	
	public void setDisableAddRmButton(boolean disableAddRmButton) {
		this.disableAddRmButton = disableAddRmButton;
	}
	
	/**
	 * Get all rti restriction values
	 * 
	 * @return
	 */
	public String[] getRtiRestriction() {
		return rtiRestriction;
	}
	
	/**
	 * @return the operationalStateChanged
	 */
	public boolean isOperationalStateChanged() {
		return operationalStateChanged;
	}

	/**
	 * @param operationalStateChanged the operationalStateChanged to set
	 */
	public void setOperationalStateChanged(boolean operationalStateChanged) {
		this.operationalStateChanged = operationalStateChanged;
	}

	public void setRtiRestriction(String[] rtiRestriction) {
		this.rtiRestriction = rtiRestriction;
	}
	
	/**
	 * Get all vod restriction values
	 * 
	 * @return
	 */
	public String[] getVodRestriction() {
		return vodRestriction;
	}
	
	
	/**
	 * Set all vod restriction values
	 * 
	 * @param vodRestriction
	 */
	public void setVodRestriction(String[] vodRestriction) {
		this.vodRestriction = vodRestriction;
	}
	
	/**
	 * Used to perform validations on the Form
	 * 
	 * @param mapping
	 * @param request
	 * @return
	 */
	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		// For "saveConfig" the base class errors are replaced by the page checks, not merged with
		// them.
		ActionErrors actionErrors = super.validate(mapping, request);
		try {
			Log.debug("Parameter:" + mapping.getParameter());
			// A null mapping parameter throws here; the catch below then logs it and the base
			// class errors are returned.
			if(mapping.getParameter().equalsIgnoreCase("saveConfig")) {
				actionErrors = validateRcsSettingFields(mapping, request);
			}
		} catch (Exception rex) {
			Log.error("Error while validating RCS Config:", rex);
		}

		return actionErrors;
	}

	/**
	 * Validate RCS settings page fields
	 * 
	 * @param mapping
	 * @param request
	 * @return
	 */
	public ActionErrors validateRcsSettingFields(ActionMapping mapping, HttpServletRequest request) {
		// Every check appends to this one collection instead of returning early, so the user sees
		// all failures at once.
		ActionErrors actionErrors = new ActionErrors();
		// Request parameter names use the mapped-property syntax value(key).
		String hostname = "value(hostname)";
		String port = "value(port)";
		String displayTimezone = "value(APPLICATION_TIMEZONE_KEY)";
		if(request.getParameter(hostname) == null || request.getParameter(hostname).isEmpty()) {
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "rcs.error.hostname"));
		} else {
			// Runs only for a non-empty hostname, so a missing value yields just the
			// required-field error and not also a format error.
			if (!CommonUtils.isValidIPAddress(request.getParameter(hostname))) {
				actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "rcs.error.ip.format"));
			}
		}
		if(request.getParameter(port) == null || request.getParameter(port).isEmpty()) {
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "rcs.error.port"));
		} else {
			try {
				// Ports must lie in 1024..65535. For example, "80" parses to 80, which is below
				// 1024, so a range error is added; "abc" fails parsing and reports the same range
				// key.
				int rcsPort = Integer.parseInt(request.getParameter(port));
				if(rcsPort < 1024 || rcsPort > 65535) {
					actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "rcs.error.port.range"));
				}
			} catch (Exception e) {
				actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "rcs.error.port.range"));
			}
		}
		
		// Errors are appended in call order: connection fields, metadata, the VOD, RTI and QC
		// windows, then the maintenance window.
		validateMetadata(request, actionErrors);
		
		validatePlaybackWindowRestriction(request, actionErrors, "VOD");
		validatePlaybackWindowRestriction(request, actionErrors, "RTI");
		validatePlaybackWindowRestriction(request, actionErrors, "QC");
		
		//Always set display timezone before validating the maintenance window
		maintenanceWindow.setTimezoneId(request.getParameter(displayTimezone));
		
		validateMaintenanceWindow(actionErrors);
		
		return actionErrors;
	}
	
	private void validateMaintenanceWindow(ActionErrors actionErrors) {

		
		// The stored value must parse as an int; otherwise the NumberFormatException propagates
		// out to validate, which logs it.
		ConfigSetting setting = getHelperFactory().getConfigSettingHelper().
				getConfigSetting("rcsOperationalState");
		
		int operationalState = Integer.parseInt(setting.getValue());
		ArrayList<String> validationErrMsgList = null;
		// State 1 runs the full maintenance window check. State 2 checks only a changed duration,
		// and any other state adds no maintenance window errors.
		if(operationalState == 1) {
			validationErrMsgList = maintenanceWindow.validateMaintenanceWindow();
		} else if(operationalState == 2) {
			Long storedDuration = getHelperFactory().getMaintenanceWindowHelper().getRCSMaintenanceWindow().getDuration();
			// A missing stored duration counts as 0. So with nothing stored, a form duration of 30
			// triggers validateDurationChange, while a duration of 0 skips it.
			long originalDuration = storedDuration == null ? 0 : storedDuration;

			if(originalDuration != maintenanceWindow.getDuration()) {
				validationErrMsgList = maintenanceWindow.validateDurationChange();
			}
		}
		// The list stays null when no maintenance check ran; otherwise each returned string is
		// used directly as a message key.
		if(validationErrMsgList != null) {
			Iterator <String> errorMessageIterator = validationErrMsgList.iterator();
			while(errorMessageIterator.hasNext()) {
				String errorMessageKey = errorMessageIterator.next();
				actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage( errorMessageKey));

			}
		}
			
	}
	
	/**
	 * Validate Metadata fields
	 * 
	 * @param request
	 * @param actionErrors
	 */
	private void validateMetadata(HttpServletRequest request, ActionErrors actionErrors) {
		String billingId = "value(billingId)";
		String previewPeriod = "value(previewPeriod)";
		String qaContact = "value(providerQaContact)";
		String maxCopies = "value(maxCopies)";
		String provider = "value(provider)";
		String product = "value(product)";
		String category = "categories";
		String categoryWithNewLines = "categoriesWithNewLines";
		String audioType = "value(audioType)";
		String tvRating = "value(tvRating)";
		String mpaaRating = "value(mpaaRating)";
		
		
		if(request.getParameter(provider) == null || request.getParameter(provider).isEmpty()) {
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rcs.error.metadata.provider"));
		}
		
		if(request.getParameter(product) == null || request.getParameter(product).isEmpty()) {
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rcs.error.metadata.product"));
		}
		
		// Only the first "categories" value is tested for emptiness; when it is present, all
		// values are joined with colons and the joined length may not exceed 2000. Without it, a
		// categoriesWithNewLines parameter (even an empty one) is enough to avoid the required
		// error.
		if(request.getParameter(category) != null && !request.getParameter(category).isEmpty()) {
			String[] categories=request.getParameterValues(category);
			//categories array is joined by colon and checked that length below 2000
			if (CommonUtils.getColonSeparatedStringValues(categories).length() > 2000) {
				actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rcs.error.metadata.categoryjoinedsize"));
			}
		} else if (request.getParameter(categoryWithNewLines) == null) {
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rcs.error.metadata.category.required"));
		}
				
		if(request.getParameter(audioType) == null || request.getParameter(audioType).isEmpty()) {
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rcs.error.metadata.audioType"));
		}
		
		if(request.getParameter(tvRating) == null || request.getParameter(tvRating).isEmpty()) {
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rcs.error.metadata.tvRating"));
		}
		
		if(request.getParameter(mpaaRating) == null || request.getParameter(mpaaRating).isEmpty()) {
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("rcs.error.metadata.mpaaRating"));
		}
		
		if(request.getParameter(billingId) == null || request.getParameter(billingId).trim().isEmpty()) {
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "rcs.error.metadata.billingid"));
		} else {
			// The character class here admits letters, digits and commas. Because the pattern can
			// match empty, find always succeeds at index 0 and returns the longest leading run of
			// allowed characters, which must equal the whole trimmed value. For example, "AB-12"
			// yields "AB", so a format error is added.
			Pattern pattern = Pattern.compile("[A-Z,a-z,0-9]*");
			Matcher matcher = pattern.matcher(request.getParameter(billingId).trim());
			if (matcher.find()) {
				if(!matcher.group().equals(request.getParameter(billingId).trim())) {
					actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "rcs.error.metadata.billingid.format"));
				}
			}
			// The length check is independent of the format check. "ABCDEF" gets only the
			// maxLength error, while "AB-123" gets both errors.
			if(request.getParameter(billingId).trim().length() > 5) {
				actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "rcs.error.metadata.billingid.maxLength"));
			}
		}
		
		if(request.getParameter(previewPeriod) == null || request.getParameter(previewPeriod).trim().isEmpty()) {
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "rcs.error.metadata.previewperiod"));
		} else {
			try {
				// Preview period must lie in 1..99999. A non-numeric value reports the plain
				// previewperiod key, not the range key.
				int pp = Integer.parseInt(request.getParameter(previewPeriod).trim());
				if(pp <= 0 || pp > 99999) {
					actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "rcs.error.metadata.previewperiod.range"));
				}
			} catch (Exception e) {
				actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "rcs.error.metadata.previewperiod"));
			}
		}
		
		if(request.getParameter(qaContact) == null || request.getParameter(qaContact).trim().isEmpty()) {
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "rcs.error.metadata.qacontact"));
		} else {
			// The 128-character limit is applied after trimming, so surrounding spaces do not
			// count.
			if(request.getParameter(qaContact).trim().length() > 128) {
				actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "rcs.error.metadata.qacontact.maxLength"));
			}
		}
		
		if(request.getParameter(maxCopies) == null || request.getParameter(maxCopies).trim().isEmpty()) {
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "rcs.error.metadata.maxcopies"));
		} else {
			try {
				// Values beyond int range fail parsing and reach the catch, which reports the same
				// range key as a negative number. In effect, 0 through 2147483647 pass.
				int maxCopy = Integer.parseInt(request.getParameter(maxCopies).trim());
				if(maxCopy < 0 || maxCopy > Integer.MAX_VALUE) {
					actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "rcs.error.metadata.maxcopies.range"));
				}
			} catch (Exception e) {
				actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage( "rcs.error.metadata.maxcopies.range"));
			}
		}
		
	}
	/**
	 * Validate playback end/start date
	 * 
	 * @param request
	 * @param actionErrors
	 * @param type
	 */
	private void validatePlaybackWindowRestriction(HttpServletRequest request, ActionErrors actionErrors, String type) {
		// The type only selects parameter names and message keys. Any type other than "VOD" or
		// "RTI" falls through to the QC names.
		String startDays, durationDays, startDayMessageKey, startDayRangeMessageKey, durationMessageKey, durationRangeMessageKey;
		if("VOD".equals(type)){
			startDays = "value(vodDays)";
			durationDays = "value(vodDurationDays)";
			startDayMessageKey = "rcs.error.vod.startday";
			startDayRangeMessageKey = "rcs.error.vod.startday.range";
			durationMessageKey = "rcs.error.vod.durationday";
			durationRangeMessageKey = "rcs.error.vod.durationday.range";
		} else if("RTI".equals(type)){
			startDays = "value(rtiDays)";
			durationDays = "value(rtiDurationDays)";
			startDayMessageKey = "rcs.error.rti.startday";
			startDayRangeMessageKey = "rcs.error.rti.startday.range";
			durationMessageKey = "rcs.error.rti.durationday";
			durationRangeMessageKey = "rcs.error.rti.durationday.range";
		} else {
			startDays = "value(qcDays)";
			durationDays = "value(qcDurationDays)";
			startDayMessageKey = "rcs.error.qc.startday";
			startDayRangeMessageKey = "rcs.error.qc.startday.range";
			durationMessageKey = "rcs.error.qc.durationday";
			durationRangeMessageKey = "rcs.error.qc.durationday.range";
		}
		
		if(request.getParameter(startDays) == null	|| request.getParameter(startDays).isEmpty()) {
			// vod, rti or qc days are compulsory fields
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(startDayMessageKey));
		} else {
			try {
				// The start day must lie in 0..60 inclusive. "61" and non-numeric text both
				// produce the range key, while a missing or empty value produces the required key.
				int vodStart = Integer.parseInt(request.getParameter(startDays));
				if(vodStart < 0 || vodStart > 60) {
					actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(startDayRangeMessageKey));
				}
			} catch (Exception e) {
				actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(startDayRangeMessageKey));
			}
		}
		if(request.getParameter(durationDays) == null
				|| request.getParameter(durationDays).isEmpty()) {
			// vod, rti or qc duration days are compulsory fields
			actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(durationMessageKey));
		} else {
			try {
				// The duration uses the same 0..60 inclusive rule and the same error-key split as
				// the start day.
				int vodDuration = Integer.parseInt(request.getParameter(durationDays));
				if(vodDuration < 0 || vodDuration > 60) {
					actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(durationRangeMessageKey));
				}
			} catch (Exception e) {
				actionErrors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(durationRangeMessageKey));
			}
		}			
	}

	/**
	 * Adds the configuration data from the settings cache as key-value pairs in the 
	 * hashmap for the form
	 * 
	 */
	@Override
	public void setFormFromModel() {
		HashMap<String, Object> configFormMap  = getMap();
		
		HashMap<String, ConfigSetting> settingsMapFromCache = ConfigSettingCache.getConfigSettingCache().getSettingMap();
		ConfigSetting setting = null;

		// Copies every cached setting's value under its own key, overwriting any value already in
		// the form map with that key.
		Set keys=settingsMapFromCache.keySet();
		for(Iterator i=keys.iterator(); i.hasNext(); ) {
			String key=(String)i.next();
			setting = settingsMapFromCache.get(key);
			String value = setting.getValue();

			//Add the values to the map
			configFormMap.put(key,value);
		}
		String providerId = ConfigSettingCache.getConfigSettingCache().getValue("provider");
		String providerName = ConfigSettingCache.getConfigSettingCache().getValue("providerName");
		// Built by string concatenation, so a missing provider or provider name appears as the
		// text "null" in the combined value.
		configFormMap.put("providerIdAndName", providerId + ":" + providerName);
		//Get the RTI restriction and split it in rti,rti,rti.. etc format and set it
		setting = ConfigSettingCache.getConfigSettingCache().getSetting("rtiRestriction");
		if(setting != null) {
			String restrictionString = setting.getValue();
			if(restrictionString != null) {
				// Splits on commas, so "a,b" becomes {"a","b"}. If the stored value is null, the
				// array keeps its previous contents.
				rtiRestriction = restrictionString.split(",");
			}
			setRtiRestriction(rtiRestriction);
		}
		//Get the VOD restriction and split it in vod,vod,vod.. etc format and set it
		setting = ConfigSettingCache.getConfigSettingCache().getSetting("vodRestriction");
		if(setting != null) {
			String restrictionString = setting.getValue();
			if(restrictionString != null) {
				vodRestriction = restrictionString.split(",");
			}
			setVodRestriction(vodRestriction);
		}
		
		//Get the QC restriction and split it in qc,qc,qc.. etc format and set it
		setting = ConfigSettingCache.getConfigSettingCache().getSetting("qcRestriction");
		if(setting != null) {
			String restrictionString = setting.getValue();
			if(restrictionString != null) {
				qcRestriction = restrictionString.split(",");
			}
			setQcRestriction(qcRestriction);
		}
		//Get the Multi-Category and split it in category:category:category format and set it
		setting = ConfigSettingCache.getConfigSettingCache().getSetting("category");
		if(setting != null) {
			String multipleCategories = setting.getValue();
			if(multipleCategories != null) {
				// The category setting is stored colon separated and converted to one array
				// element per category, mirroring the colon join used when validating the posted
				// categories.
				categories = CommonUtils.getStringArrayFromColonSeparatedValues(multipleCategories);
			}
			
			setCategories(categories);
		}
		
		//Retrieve the application timezone
		setting = ConfigSettingCache.getConfigSettingCache().
				getSetting("APPLICATION_TIMEZONE_KEY");
		if(setting != null) {
			configFormMap.put("APPLICATION_TIMEZONE_KEY", setting.getValue());
		}
	}

	/**
	 * This method does nothing
	 */
	@Override
	public void setModelFromForm() {
	}

	public String[] getQcRestriction() {
		return qcRestriction;
	}

	public void setQcRestriction(String[] qcRestriction) {
		this.qcRestriction = qcRestriction;
	}

	public String[] getCategories() {
		return categories;
	}

	public void setCategories(String[] categories) {
		this.categories = categories;
	}

	public String getCategoriesWithNewLines() {
		// With categories still the default {""}, the raw posted text is returned. Otherwise the
		// elements are joined by newlines, so {"News","Sports"} becomes "News\nSports" with no
		// trailing newline.
		if (categories.length == 1 && categories[0] != null && categories[0].isEmpty()) {
			return categoriesWithNewLines;
		}
		StringBuilder multipleCategories = new StringBuilder();
		int last = categories.length;
		for (int i = 0; i < last; i ++) {
			multipleCategories.append(categories[i]);
			if (i < last - 1) {
				multipleCategories.append("\n");
			}
		}
		return multipleCategories.toString(); 
	}

	public void setCategoriesWithNewLines(String categoriesWithNewLines) {
		this.categoriesWithNewLines = categoriesWithNewLines;
	}
}
