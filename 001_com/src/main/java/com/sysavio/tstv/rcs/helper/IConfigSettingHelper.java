package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.ConfigSetting;

import java.util.List;

/**
 * Settings are written through a single save-or-update call and read back as one list.
 */
public interface IConfigSettingHelper
{
	/*************************************************************************************
	 * Purpose: This API is used to save new configuration setting
	 * 
	 * Parameters:
	 * 		1. configSetting: ConfigSetting
	 * 
	 * Return: none
	 * 
	 * Exceptions:
	 * 		1.RCSException - 	
	 *************************************************************************************/
	public void saveOrUpdateConfigSetting(ConfigSetting configSetting) throws RCSException ;
	
	public List<ConfigSetting> getAllConfigSetting() throws RCSException;
}
