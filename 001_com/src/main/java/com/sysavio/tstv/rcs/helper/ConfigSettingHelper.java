/*
 * Reads and writes configuration settings through the config setting DAO and reads the
 * "rcsOperationalState" setting as a number: 0 is offline, 1 is online and 2 is maintenance. Every
 * state check fetches the setting again, so callers always see the stored value and nothing is
 * cached here. It also sends the RCS status URL to each RM whose requested state is online, as a
 * marshalled XML config update posted downstream one RM at a time.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.dao.ConfigSettingDao;
import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.ConfigSetting;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.util.OptionItem;
import com.sysavio.tstv.rcs.util.RCSRMCommunicationManager;
import com.sysavio.tstv.rcsrminterface.message.config.Config;
import com.sysavio.tstv.rcsrminterface.message.config.ConfigUpdate;
import com.sysavio.tstv.rcsrminterface.message.config.Configuration;
import com.sysavio.tstv.rcsrminterface.message.config.helper.RMConfigHelper;
import com.sysavio.tstv.rcsrminterface.model.RM;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public class ConfigSettingHelper extends BaseHelper implements IConfigSettingHelper
{
	private static final Log Log = LogFactory.getLog(ConfigSettingHelper.class);

	/**
	 * Saves or updates config setting options.
	 * 
	 * @param setting : instance of ConfigSetting containing required config options to be saved in db.
	 * @throws RCSException
	 */
	@Override
	public void saveOrUpdateConfigSetting(ConfigSetting setting) throws RCSException
	{
		ConfigSettingDao configDAO = (ConfigSettingDao) getDao(ConfigSettingDao.class);
		configDAO.saveOrUpdateConfigSetting(setting);
	}

	/**
	 * Provides config setting options.
	 * 
	 * @return List : list of config options/settings retrieved from RCS db
	 * @throws RCSException
	 */
	@Override
	public List<ConfigSetting> getAllConfigSetting() throws RCSException
	{
		ConfigSettingDao configDAO = (ConfigSettingDao) getDao(ConfigSettingDao.class);
		return configDAO.getAllConfigSetting();
	}
	
	/**
	 * Notify RMs with RCS downstream to be used by RM.
	 * @param hostname - Host name
	 * @param port - Port number
	 * @throws RCSException 
	 * @throws IOException 
	 * @throws ValidationException 
	 * @throws MarshalException 
	 */
	public void saveRCSDownstream(String hostname, String port) throws RCSException, MarshalException, ValidationException, IOException 
	{
		String rcsUrl = ConfigReader.getConfigProperty("COMMUNICATION_PROTOCOL")
				+ "://" + hostname + ":" + port
				+ "/RCS/Status";
		
		// Get all the rm information from database and set rcsdownstream
		List<Rm> rmList = RCSHelperFactory.getHelperFactory().getRmHelper().getAllRm();
								
		// One timestamp is taken before the loop, so every RM in this pass gets the same update
		// date.
		Calendar cal = Calendar.getInstance();
		
		// The config, configuration and writer are made once and reused on every pass; each online
		// RM replaces the one set on the shared config object.
		Config config = new ConfigUpdate();
		Configuration configuration = new Configuration();
		StringWriter sw = new StringWriter();
		
		Iterator<Rm> iter = rmList.iterator();
		while(iter.hasNext()) {
			RM remoteRm = new RM();
			
			Rm rm = iter.next();
			remoteRm.setId(rm.getRmId());
			remoteRm.setRmType(rm.getRmType());
			remoteRm.setRcsUrl(rcsUrl);
			remoteRm.setUpdateDate(cal);
			remoteRm.setPreProvisioningInterval(rm.getPreProvisioningInterval());
			remoteRm.setMaintenanceWindow(getHelperFactory().getRmHelper().getRemoteMaintenanceWindow(rm));
			
			Log.debug("RM Name: " + rm.getName());
			Log.debug("RM Requested State: " + rm.getRequestedState());
			
			// RMs whose requested state is not online are skipped and get no message.
			if(rm.isRequestedStateOnline()) {
				config.setRm(remoteRm);

				configuration.setConfigUpdate(config);

				// clear the XML of the previous RM
				sw.getBuffer().setLength(0);
				// The writer's buffer is cleared just before this call, so the marshalled XML
				// holds only the current RM and not text left over from the one before.
				RMConfigHelper.getInstance().marshal(sw, configuration);

				StringBuffer xml = new StringBuffer();
				xml.append(sw.toString());
				Log.debug("XML CONFIG OBJECT: " + xml.toString());

				String relativeURL = "/RMWeb/RMConfig";

				// A failed send is printed and the loop moves on to the next RM, so a send error
				// never leaves this method as an exception.
				try {
					RCSRMCommunicationManager.getInstance().sendMessageDownstream(rm, relativeURL, xml);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
		}
	}

	/**
	 * Lists timezones
	 * 
	 * @return TimeZones properties list
	 */
	public List<OptionItem> getTimeZonesList()
	{
		ConfigSettingDao configSettingDao = RCSDaoFactory.getDaoFactory().getConfigSettingDao();
		return configSettingDao.getTimeZonesList();
	}

	public boolean isRCSOnline()
	{
		ConfigSetting setting = getConfigSetting("rcsOperationalState");
		// If the DAO returns null for the key, getValue throws a NullPointerException; a value
		// that is not numeric makes parseInt throw NumberFormatException. The same holds for each
		// state check below.
		int operationalState = Integer.parseInt(setting.getValue());
		
		if(operationalState == 1) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isRCSOffline()
	{
		ConfigSetting setting = getConfigSetting("rcsOperationalState");
		int operationalState = Integer.parseInt(setting.getValue());
		
		if(operationalState == 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isRCSInMaintenance()
	{
		ConfigSetting setting = getConfigSetting("rcsOperationalState");
		int operationalState = Integer.parseInt(setting.getValue());
		
		if(operationalState == 2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Maps the numeric state to a message key; any value other than 0, 1 or 2 gives null.
	 */
	public String getCurrentStateKey()
	{
		ConfigSetting setting = getConfigSetting("rcsOperationalState");
		int operationalState = Integer.parseInt(setting.getValue());
		
		if(operationalState == 2) {
			return "operationalState.downForMaintenance";
		} else if(operationalState == 1) {
			return "operationalState.online";
		} else if(operationalState == 0) {
			return "operationalState.offline";
		} else {
			// Default
			return null;
		}
	}
	
	/**
	 * Returns the raw numeric state with no mapping or range check.
	 */
	public int getCurrentState()
	{
		ConfigSetting setting = getConfigSetting("rcsOperationalState");
		return Integer.parseInt(setting.getValue());
	}

	public ConfigSetting getConfigSetting(String key)
	{
		return getDaoFactory().getConfigSettingDao().getConfigSetting(key);
	}
}
