/*
 * Applies configuration changes submitted from a form. It checks whether the system may switch to
 * offline or maintenance mode, writes each submitted setting through the config-setting helper,
 * and creates, updates or deletes the single RCS maintenance window. updateConfigSettingCache
 * compares the hostname and port entries with ConfigSettingCache and tells the caller whether
 * either of them changed. validateForOfflineChange is meant to run before the mode change and
 * fails when EPG ingest is running or when taking the recording resource lock throws.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.dto.MaintenanceWindowDto;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.form.RcsConfigForm;
import com.sysavio.tstv.rcs.model.ConfigSetting;
import com.sysavio.tstv.rcs.model.MaintenanceWindow;
import com.sysavio.tstv.rcs.quartzjob.EpgDataDownloadManager;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcs.util.ConfigSettingCache;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RCSConfigHelper extends BaseHelper  {

	private static final Log Log = LogFactory.getLog(RCSConfigHelper.class);

	public RCSConfigHelper() {

	}
	
	/**
	 * The EPG check comes first, so the lock is never requested while an ingest job runs. Each
	 * failure carries its own message key, and an exception from the lock call is kept as the
	 * cause.
	 */
	public void validateForOfflineChange() throws RCSException {
		if ( EpgDataDownloadManager.getInstance().isJobRunning() ){
			throw new RCSException(
					"EPG ingest is in progress. RCS operational state cannot be changed to offline / maintenance mode. Please try again later.","rcs.error.operationalState.epgInProgress");
		}
		try {

			acquireRecordablesRecordingsResourceLock();
		} catch (Exception ex) {
			throw new RCSException(
					"Could not acquire recording lock. Right / Rule / Recording creation is in progress. RCS operational state cannot be changed to offline. Please try again later.",ex,"rcs.error.operationalState.rightRuleExecutionInProgress");
		}
	}

	/**
	 * Saves every map entry as a ConfigSetting for "System", except hostname or port entries whose
	 * trimmed value matches the cached one; those are skipped. Returns true if hostname or port
	 * differed from the cache or was absent from it, and other keys never set the flag. Example:
	 * the cache holds port 8080 and the map has port " 8080 " and timeout 30; port is skipped,
	 * timeout is saved, and the result is false. Each value must be a String or null because of
	 * the cast below.
	 */
	public boolean updateConfigSettingCache(HashMap<String, Object> configSettingMap) throws RCSException {
		boolean saveConfigSettingsDownstream = false;

		IConfigSettingHelper helper = this.getHelperFactory().getConfigSettingHelper();
		Iterator<String> configSettingKeyIterator = configSettingMap.keySet().iterator();
		while (configSettingKeyIterator.hasNext()) {
			String key = configSettingKeyIterator.next();
			String value = (String) configSettingMap.get(key);
			// Trimming makes both the stored value and the cache comparison ignore surrounding
			// spaces; a null value stays null.
			value = (value != null) ? value.trim() : value;
			
			// check on its host address and port number against the cached settings
			if( key.equalsIgnoreCase("hostname") ) {
				boolean hostIpModified = validateHostIpAddress(key, value );
				// An unchanged hostname is not rewritten, because continue skips the save at the
				// end of the loop.
				if( !hostIpModified ) {
					continue; // Only need to send configSetting Cache downstream once gets modified.
				} else {
					saveConfigSettingsDownstream = true; // Need to send ConfigSettingCache downstream
				}
			}
			if( key.equalsIgnoreCase("port") ) {
				boolean portNumberModified = validateHostPort(key, value );
				if( !portNumberModified ) {
					continue; // Only need to send configSetting Cache downstream once gets modified.
				} else {
					saveConfigSettingsDownstream = true; // Need to send ConfigSettingCache downstream
				}
			}
			
			// Each saved setting gets "System" in both user fields and the current time in both
			// date fields.
			ConfigSetting setting = new ConfigSetting(key, value, "System","System", new Date(), new Date());
			helper.saveOrUpdateConfigSetting(setting);
		}
		
		return saveConfigSettingsDownstream;
	}
	
	/**
	 * 
	 * @param hostPortKey - key in ConfigSetting Cache
	 * @param hostPortValue - value passed from the form, which got typed in by user on the interface.
	 */
	private boolean validateHostPort(String hostPortKey, String hostPortValue) throws RCSException {
		
		String portFromCache = ConfigSettingCache.getConfigSettingCache().getValue(hostPortKey);
		// A port missing from the cache counts as changed, so it is saved and the caller gets
		// true.
		if( portFromCache == null ) {
			return true;
		}
		
		portFromCache = portFromCache.trim();
		String portFromForm = hostPortValue.trim();
		
		Log.debug("portFromForm: " +  portFromForm);
		Log.debug("portFromCache: " +  portFromCache);
		
		// The comparison is on trimmed text, ignoring case, and not on numbers, so "080" and "80"
		// count as different.
		if( !portFromForm.equalsIgnoreCase(portFromCache) ) {
			Log.debug("Needs to send message downstream.....");
			return true;
		}
		
		return false;		
	}


	/**
	 * 
	 * @param hostIpAddressKey - key in ConfigSetting Cache
	 * Description:  
	 * Checks whether the host address value differs from the cached one.
	 * 	1). if the key is not in the cache, this returns true
	 *  2). otherwise the passed-in value is compared with the cached value (ignoring case);
	 *  true is returned only if they differ.
	 */
	private boolean validateHostIpAddress(String hostIpAddressKey, String hostIpValue) throws RCSException {
		
		String setting = ConfigSettingCache.getConfigSettingCache().getValue(hostIpAddressKey);
		if( setting == null ) { // host address not found, send key downstream
			return true;
		}

		if( setting != null ) {
			String hostNameFromForm = hostIpValue.trim();
			String hostNameFromCache = ConfigSettingCache.getConfigSettingCache().getValue(hostIpAddressKey).trim();
			
			Log.debug("hostNameFromForm: " +  hostNameFromForm);
			Log.debug("hostNameFromCache: " +  hostNameFromCache);
			
			if( !hostNameFromForm.equalsIgnoreCase(hostNameFromCache) ) {
				Log.debug("Needs to send message downstream.....");
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Writes catalogEntry as "0" only when the map has no value for it or an empty one; a
	 * non-empty value is not written here.
	 */
	public void updateCatalogEntry(HashMap<String, Object> configSettingMap) throws RCSException {

		IConfigSettingHelper helper = this.getHelperFactory().getConfigSettingHelper();
		String catalogEntryFlag = (String) configSettingMap.get("catalogEntry");
		if ( catalogEntryFlag == null || catalogEntryFlag.isEmpty() ) {
			ConfigSetting setting = new ConfigSetting("catalogEntry",
					"0",
					"System","System", new Date(), new Date());
			helper.saveOrUpdateConfigSetting(setting);
		}
	}
	
	/**
	 * Stores the three restriction arrays from the form as comma-joined strings under
	 * rtiRestriction, vodRestriction and qcRestriction. Each one goes through
	 * saveOrUpdateConfigSetting on every call, whether or not it changed.
	 */
	public void updatePlaybackWindowRestriction(RcsConfigForm  configForm) throws RCSException {
		IConfigSettingHelper helper = this.getHelperFactory().getConfigSettingHelper();
		String[] rtiRestriction = configForm.getRtiRestriction();
		String[] vodRestriction = configForm.getVodRestriction();
		String[] qcRestriction = configForm.getQcRestriction();
		
		ConfigSetting setting = new ConfigSetting("rtiRestriction", 
				CommonUtils.getCommaSeperatedString(rtiRestriction),"System","System", new Date(), new Date());
		helper.saveOrUpdateConfigSetting(setting);
		
		setting = new ConfigSetting("vodRestriction", 
				CommonUtils.getCommaSeperatedString(vodRestriction),"System","System", new Date(), new Date());
		helper.saveOrUpdateConfigSetting(setting);
		
		setting = new ConfigSetting("qcRestriction", 
				CommonUtils.getCommaSeperatedString(qcRestriction),"System","System", new Date(), new Date());
		helper.saveOrUpdateConfigSetting(setting);
	}

	
	/**
	 * Reconciles the stored RCS window with the DTO. With a blank start date and no stored window
	 * nothing happens; with a blank start date and a stored window the window is deleted. A
	 * non-blank start date fills a new or the existing window, which is saved only when the DTO
	 * reports a change. Returns true after a delete or a reported change.
	 */
	public boolean updateMaintenaceWindow(MaintenanceWindowDto windowDto){
			boolean updated = false;
			MaintenanceWindowHelper helper = this.getHelperFactory().getMaintenanceWindowHelper();
						
			MaintenanceWindow rcsWindow = getHelperFactory().getMaintenanceWindowHelper().getRCSMaintenanceWindow();
			
			if ( rcsWindow==null && StringUtils.isBlank(windowDto.getStartDate()) ){
				// dont save when there is no start time
				return updated;
				
			} else if ( rcsWindow==null && StringUtils.isNotBlank(windowDto.getStartDate()) ){
				
				rcsWindow = new MaintenanceWindow();
				updated = windowDto.updateMaintenanceWindow(rcsWindow);
				
			} else if ( rcsWindow!=null && StringUtils.isBlank(windowDto.getStartDate()) ){
				
				helper.deleteMaintenanceWindow(rcsWindow);
				// Cleared so the save step below does not run for the window that was just
				// deleted.
				rcsWindow = null;
				updated = true;
				
			} else {
				if ( rcsWindow==null )
					rcsWindow = new MaintenanceWindow();
				
				updated = windowDto.updateMaintenanceWindow(rcsWindow);
				
			}
			
			// A newly built window is saved only if updateMaintenanceWindow returned true;
			// otherwise it is discarded unsaved.
			if ( updated && rcsWindow!=null ){
				helper.saveMaintenanceWindow(rcsWindow);
			}
			
			return updated; 
			
	}

}
