package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.EpgProviderConfig;

import java.util.List;

/**
 * Deletion is by id. EpgProviderConfigHelper also offers isEpgExists and findById, reachable only
 * through the class type.
 */
public interface IEpgProviderConfigHelper
{
	/**
	 *  Gets all the Epg Provider Configurations
	 *   
	 *  @return avail Epg Provider Configs
	 */	
	public List<EpgProviderConfig> getAllEpgProviderConfig() throws RCSException;
	
	/**
	 *  Updates a Epg Provider Configuration's information
	 *  
	 *  @param epgConfig - Epg Provider Configuration information
	 */	
	public void updateEpgProviderConfig(EpgProviderConfig epgConfig) throws RCSException;
	
	/**
	 *  Deletes the Epg Provider Configuration
	 *  
	 *  @param epgConfigID - Epg Provider Configuration ID
	 */	
	public void deleteEpgProviderConfig(long epgConfigID) throws RCSException;
	
	/**
	 *  save a Epg Provider Configuration's information
	 *  
	 *  @param epgConfig - Epg Provider Configuration information
	 */	
	public void save(EpgProviderConfig epgConfig) throws RCSException;
}
