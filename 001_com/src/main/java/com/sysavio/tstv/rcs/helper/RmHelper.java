package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.dao.RmDao;
import com.sysavio.tstv.rcs.dto.MaintenanceWindowDto;
import com.sysavio.tstv.rcs.dto.RmSummary;
import com.sysavio.tstv.rcs.dto.StationSummary;
import com.sysavio.tstv.rcs.exceptions.LicenseException;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.exceptions.RMForceOfflineException;
import com.sysavio.tstv.rcs.form.RMConfigForm;
import com.sysavio.tstv.rcs.form.RmOptionItemVO;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.AdiXmlSite;
import com.sysavio.tstv.rcs.model.MaintenanceWindow;
import com.sysavio.tstv.rcs.model.Recording;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.model.RmLineup;
import com.sysavio.tstv.rcs.model.Rtc;
import com.sysavio.tstv.rcs.model.RtcPool;
import com.sysavio.tstv.rcs.model.UserExt;
import com.sysavio.tstv.rcs.user.UserArmPlugIn;
import com.sysavio.tstv.rcs.util.ConfigSettingCache;
import com.sysavio.tstv.rcs.util.RCSRMCommunicationManager;
import com.sysavio.tstv.rcsrminterface.message.config.Config;
import com.sysavio.tstv.rcsrminterface.message.config.ConfigDelete;
import com.sysavio.tstv.rcsrminterface.message.config.ConfigUpdate;
import com.sysavio.tstv.rcsrminterface.message.config.Configuration;
import com.sysavio.tstv.rcsrminterface.message.config.helper.RMConfigHelper;
import com.sysavio.tstv.rcsrminterface.model.Channel;
import com.sysavio.tstv.rcsrminterface.model.Pool;
import com.sysavio.tstv.rcsrminterface.model.RM;
import com.sysavio.tstv.rcsrminterface.model.RTC;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletContext;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public class RmHelper extends BaseHelper
{
	private static final Log Log = LogFactory.getLog(RmHelper.class);

	/**
	 * Returns a List of RmSummary objects
	 * @return List of RmSummary objects
	 * @throws RCSException An Exception occurred in the RCS
	 */
	public List<RmSummary> getRmSummaryList() throws RCSException
	{
		return RCSDaoFactory.getDaoFactory().getRmDao().getRmSummaryList();
	}

	/**
	 * Returns a List of RmSummary objects by a list of Rm ids
	 * @param rmIdList List of RM Ids
	 * @return List of RmSummary objects
	 * @throws RCSException An Exception occurred in the RCS
	 */
	public List<RmSummary> getRmSummaryList(List<Long> rmIdList) throws RCSException
	{
		return RCSDaoFactory.getDaoFactory().getRmDao().getRmSummaryList(rmIdList);
	}

	/**
	 * Returns a list of rm summary
	 * @param stationIds String Array of station Ids
	 * @param rmIds List of Rm Ids
	 * @return List of RmSummary objects
	 * @throws RCSException An Exception occurred in the RCS
	 */
	public List<RmSummary> getRmSummaryList(String[] stationIds, List<Long> rmIds) throws RCSException
	{
		return RCSDaoFactory.getDaoFactory().getRmDao().getRmSummaryList(stationIds, rmIds);
	}

	/**
	 * @param rm the Rm object to save or update
	 * @throws RCSException An Exception occurred in the RCS
	 */
	public void saveOrUpdateRm(Rm rm) throws RCSException
	{
		RCSDaoFactory.getDaoFactory().getRmDao().saveOrUpdate(rm);
	}

	/**
	 * Returns list of Rm Objects by Rm Ids
	 * @param rmIds Array of rm ids
	 * @return list of Rm objects
	 * @throws RCSException An Exception occurred in the RCS
	 */
	public List<Rm> getRmsListByIds(Long[] rmIds) throws RCSException
	{
		return RCSDaoFactory.getDaoFactory().getRmDao().getRmsListByIds(rmIds);
	}

	/**
	 * Return list of stations not covered by Rms
	 * @param stationIdsList list of station ids
	 * @param RmIdsList list of rm ids
	 * @return list of stations not covered by Rms
	 * @throws RCSException An Exception occurred in the RCS
	 */
	public List<StationSummary> getStationsNotInRmLineup(List<String> stationIdsList, List<Long> RmIdsList) throws RCSException
	{
		return RCSDaoFactory.getDaoFactory().getRmDao().getStationsNotInRmLineup(stationIdsList, RmIdsList);
	}

	/**
	 * Return list of rms not covered by stations
	 * @param RmIdsList list of rm ids
	 * @param stationIdsList list of station ids
	 * @return list of Rms not covered by station
	 * @throws RCSException An Exception occurred in the RCS
	 */
	public List<RmSummary> getRmsNotCoveredByStations(List<Long> RmIdsList, List<String> stationIdsList) throws RCSException
	{
		return RCSDaoFactory.getDaoFactory().getRmDao().getRmsNotCoveredByStations(RmIdsList, stationIdsList);
	}

	/**
	 * @param rmId the id of the Rm to retrieve
	 * @return the Rm object with the specified rmId
	 */
	public Rm getRm(final Long rmId) throws RCSException
	{
		// Uses the session's load, which may hand back an uninitialised proxy. A missing id may
		// then show up only when the Rm is first accessed.
		return (Rm) RCSDaoFactory.getDaoFactory().getRmDao().getSession().load(Rm.class.getName(), rmId);
	}
	
	/**
	 * Retrieves the list of all the active Rm
	 * @return List
	 * @throws RCSException the RCSException
	 */
	public List<Rm> getAllRm() throws RCSException
	{
		RmDao rmDAO = (RmDao) getDao(RmDao.class);
		return rmDAO.getAllRm();
	}

	/**
	 * Retrieves a Rm instance with the given id
	 * @param id the id to search for
	 * @return Rm an instance of Rm
	 */
	public Rm findById(final Long id)
	{
		RmDao rmDAO = (RmDao) getDao(RmDao.class);
		return rmDAO.findById(id);
	}

	/**
	 * check if an rm exists or not
	 * @param long rmId and String name
	 * @throws an Exception occurred in the RCS
	 */
	public boolean isRmExists(long rmId, String name) throws RCSException
	{
		return RCSDaoFactory.getDaoFactory().getRmDao().isRmExists(rmId, name);
	}

	/**
	 * @Param userId the id of the user to create the list for
	 * Returns the list of RmOptionItemVO objects the user can access
	 */
	public List<RmOptionItemVO> getRmOptionItemsList(Long userId) throws RCSException
	{
		RmDao rmDAO = (RmDao) getDao(RmDao.class);
		return rmDAO.getRmOptionItemsList(userId);

	}

	/**
	 * Returns RmSummary object list which are active/online
	 * @return RmSummary class type containing onlineState data and list of station name
	 */

	public List<RmSummary> getActiveRmSummaryList()  throws RCSException
	{
		RmDao rmDAO = (RmDao) getDao(RmDao.class);
		return rmDAO.getActiveRmSummaryList();
	}


	/**
	 * Deletes the specified Rm
	 * @param rm the Rm to delete
	 * @throws RCSException An Exception occurred in the RCS
	 */
	public void deleteRm(final Rm rm) throws RCSException, Exception
	{		
		
		//first delete from rcs
		deleteRmLocally(rm);
		// Flushed so the soft delete is written before contacting the remote RM. A downstream
		// failure is rethrown after this point, not swallowed.
		getHibernateHelper().getSession().flush();

		//then delete rm downstream, throw exception if exception while deleting downstream
		try
		{
			// An Rm that was never sent to the remote side has nothing to delete there.
			if(rm.isSentToRm())
			{
				deleteRmDownstream(rm);
			}
		} catch (Exception e)
		{
			Log.debug("Got exception while deleting rm downstream.",e);
			Log.debug(e.getLocalizedMessage());
			throw e;
		}
	}
	
	/**
	 * Deletes the specified Rm
	 * @param rm the Rm to delete
	 * @throws RCSException An Exception occurred in the RCS
	 */
	public void forceDeleteRm(final Rm rm) throws RCSException, Exception
	{		
		//just delete from rcs
		deleteRmLocally(rm);
		
	}
	
	/**
	 * Clears the exclusion entries for this rmId from rights, recording rules and still images
	 * first. The Rm row is then only marked deleted, not removed.
	 */
	private void deleteRmLocally(final Rm rm) throws RCSException, Exception
	{
		RCSHelperFactory.getHelperFactory().getRightsHelper().deleteExcludedRM(rm.getRmId());
		RCSHelperFactory.getHelperFactory().getRecordingRulesHelper().deleteExcludedRM(rm.getRmId());
		RCSHelperFactory.getHelperFactory().getStillImageRepositoryHelper().deleteExcludedRM(rm.getRmId());		
		RmDao rmDAO = (RmDao) getDao(RmDao.class);
		rm.setIsDeleted(Boolean.TRUE);
		rmDAO.saveRm(rm);
		
	}

	/**
	 * Saves locally first, then sends downstream only when the requested state is online,
	 * propagation is asked for, or a reset is forced. If the send throws an RCSException, the Rm
	 * is stored offline and the original exception is rethrown. Any other failure stores it
	 * offline and surfaces as RMForceOfflineException.
	 */
	public void updateRm(Rm rm, RMConfigForm rmConfigForm,boolean propagateToDownstream) throws RCSException, Exception
	{
		RmDao rmDAO = getDaoFactory().getRmDao();
		
		//save on RCS
		rmDAO.update(rm);			
		// Flushed before the send because saveRmDownstream reloads the Rm by name and must see the
		// updated values.
		getHibernateHelper().getSession().flush();
		
		//send rm to rm only if the requested state is Online, propagation is requested or a reset is forced

			if(rm.isRequestedStateOnline() || propagateToDownstream ||rm.getForceReset())
			{
				try
				{
					saveRmDownstream(rm);
				}catch(RCSException rcsEx)
				{
					updateRmLocally(rm, rmConfigForm);//save rm on RCS
					// display original error message for non comm error
					Log.error("Got exception while updating rm downstream.",rcsEx);
					throw rcsEx;
				}catch(Exception e)
				{
					updateRmLocally(rm, rmConfigForm, e);//save rm on RCS					
				}
			}			
		getHibernateHelper().getSession().flush();//commit changes to database
	}

	/**
	* Save Rm locally with requested state offline
	* @param e Exception
	* @throws RMForceOfflineException
	* @throws RCSException
	*/
   private void updateRmLocally(Rm rm, RMConfigForm rmConfigForm, Exception e) throws RMForceOfflineException, RCSException
   {
	   // Always throws. The exception's message, or an empty string when it has none, is joined
	   // directly to the resource text with no separator, unlike the messages built in saveRm.
	   updateRmLocally(rm, rmConfigForm);//save rm on RCS

		StringBuffer msgBuffer = new StringBuffer(StringUtils.defaultString(e.getLocalizedMessage()));
		Log.error("Got exception while updating rm downstream.",e);

		//throw exception with comm error
		msgBuffer.append(ConfigReader.getResourceProperty("rmConfiguration.error.rmCommunicationFailed.savingOnRCSWithForceReqState"));
		throw new RMForceOfflineException(msgBuffer.toString());
   }

	/**
	 * Save Rm locally with requested state offline
	 * @throws RCSException
	 */
	private void updateRmLocally(Rm rm, RMConfigForm rmConfigForm) throws RCSException 
	{
		// The requested state is forced to 0 (offline), then flushed and committed here. The
		// offline state therefore persists even though every caller goes on to throw.
		RmDao rmDAO = getDaoFactory().getRmDao();
		//as comm on rm and if req. state is online then we need to save rm on RCS but with state as offline
		rm.setRequestedState(0);
		rmDAO.update(rm);			
		getHibernateHelper().getSession().flush();
		getHibernateHelper().commit();
		// Keeps the form's requested state in line with the stored Rm, so the page shows offline
		// after the failure.
		rmConfigForm.setReqState(0);
		rmConfigForm.setReqState(0);
	}

	/**
	 * Every new Rm gets exactly one default pool, replacing any pools already set. For example,
	 * name "RM1" gives the pool "RM1_RTC_POOL".
	 */
	public void saveRm(Long userId,String userName, final Rm rm, RMConfigForm rmConfigForm) throws RCSException, Exception
	{
		
		RmDao rmDAO = (RmDao) getDao(RmDao.class);
		//create a default pool for the rm
		RtcPool pool = new RtcPool();
		pool.setName(rm.getName() + "_RTC_POOL");
					
		//add the pool
		pool.setRm(rm);
		Set<RtcPool> poolSet= new HashSet<RtcPool>();
		poolSet.add(pool);
		rm.setRtcPools(poolSet);

		//save rm in rcs
		rmDAO.saveRm(rm);

		updateUsersWithAllRMAccess(userId, rm);

		addRmToExclusionList(userName,rm);
		
		// Flushed so the reload by name in saveRmDownstream finds the new Rm and its id.
		getHibernateHelper().getSession().flush();//commit changes to database
		
		//send rm to rm only if the requested state is Online or a reset is forced
		if(rm.isRequestedStateOnline() || rm.getForceReset())
		{			
				try
				{
					saveRmDownstream(rm);
				}catch(IOException e)
				{
					StringBuffer msgBuffer = new StringBuffer(StringUtils.defaultString(e.getLocalizedMessage()));
					Log.error("Got exception while saving rm downstream.",e);
					// This branch is reached only through a forced reset, since the send is
					// skipped when requested offline without a reset. In that case the plain
					// communication message is used. Otherwise the message says the Rm was saved
					// with a forced requested state.
					if(!rm.isOperationalStateOnline() && !rm.isRequestedStateOnline())
					{
						Log.error("Unable to reach the remote RM");
						msgBuffer.append("\n").append(ConfigReader.getResourceProperty("rmConfiguration.error.rmCommunicationFailed.savingOnRCS"));
					}
					else
					{
						msgBuffer.append("\n").append(ConfigReader.getResourceProperty("rmConfiguration.error.rmCommunicationFailed.savingOnRCSWithForceReqState"));
					}

					updateRmLocally(rm, rmConfigForm);
					throw new RCSException(msgBuffer.toString());//throw exception with comm error
				}catch(RCSException e)
				{
					throw e;//display original error message for non comm error
				}catch(Exception e)
				{
					StringBuffer msgBuffer = new StringBuffer(StringUtils.defaultString(e.getLocalizedMessage()));
					msgBuffer.append("\n").append(ConfigReader.getResourceProperty("rmConfiguration.error.rmCommunicationFailed.savingOnRCSWithForceReqState"));
					Log.error("Got exception while saving rm downstream.",e);
					
					updateRmLocally(rm, rmConfigForm);
					throw new RCSException(msgBuffer.toString());//throw exception with comm error
				}
		}

		}

	/**
	 *Update users profile to support all rm access for the user
	 * we need to create rights for adding new rm for the user with all rm access
	 * @param userId
	 * @param rm
	 * @throws RCSException
	 */
	public void updateUsersWithAllRMAccess(Long userId, Rm rm) throws RCSException
	{
		//make sure the user rm map entries exist for all rms
		UserRmMapHelper urh = RCSHelperFactory.getHelperFactory().getUserRmMapHelper();
		// Makes sure user-to-Rm map rows exist for all Rms before the user's access is checked.
		urh.insertAllRmMaps();

		//if logged in user has all access to the rm then he will have all access for the rm that he created
		UserExtHelper ueh = RCSHelperFactory.getHelperFactory().getUserExtHelper();
		UserExt ue = ueh.getUserExt(userId);
		// Only users with access to all Rms get the new Rm added to their cached list.
		if(ue.isAllRmAccess())
		{
			UserArmPlugIn.AddRmToUsersCache(userId, new RmSummary(rm.getRmId(), rm.getName()));		
		}
	}

	public int getRmCount()
	{
		RmDao rmDAO = (RmDao) getDao(RmDao.class);
		return rmDAO.getRmCount();
	}
	
	public Rm findByName(final String name)
	{
		RmDao rmDAO = (RmDao) getDao(RmDao.class);
		return rmDAO.findByName(name);
	}	


	private void deleteRmDownstream(Rm rm) throws RCSException, MarshalException, ValidationException, IOException
	{
		// create RM object
		RM remoteRm = new RM();
		remoteRm.setId(rm.getRmId());
		remoteRm.setRmType(rm.getRmType());

		Config config = new ConfigDelete();
		Configuration configuration = new Configuration();
		StringWriter sw = new StringWriter();

		config.setRm(remoteRm);
		configuration.setConfigDelete(config);
		RMConfigHelper.getInstance().marshal(sw, configuration);

		StringBuffer xml = new StringBuffer();
		xml.append(sw.toString());
		Log.debug("XML CONFIG OBJECT: " + xml.toString());
		// Same endpoint as the update message; the message kind is set by ConfigDelete.
		String relativeURL="/RMWeb/RMConfig";
		RCSRMCommunicationManager.getInstance().sendDeleteMessageDownstream(rm,relativeURL,xml);
		
	}

	private void saveRmDownstream(Rm rm)throws RCSException, MarshalException,
			ValidationException, IOException
	{
		Log.debug("RM NAME BEFORE: " + rm.getName());

		//reload the Rm by its name to get the stored rm and its rmId
		Rm rm1 = RCSHelperFactory.getHelperFactory().getRmHelper().findByName(rm.getName());
		// Channels and the single remote pool come from this one pool. RTCs are collected from
		// every pool of the Rm.
		RtcPool rtcPool = RCSHelperFactory.getHelperFactory().getRtcPoolHelper().getRtcPoolByRmId(rm1.getRmId());

		Set<RmLineup> rmlineupSet = rm1.getRmLineups();
		Set<RtcPool>  rtcPoolSet =  rm1.getRtcPools();
		Set<AdiXmlSite> adiXmlSiteSet = rm1.getAdiXmlSites();
		Set<MaintenanceWindow> maintenanceWindowSet = rm1.getMaintenanceWindowSet();

		Set<Channel>  remoteChannelSet = setChannelsForDownstreamRm(rmlineupSet, rtcPool);
		Set<RTC> remoteRtcSet = setRtcPoolForDownstreamRm(rtcPoolSet);
		Set<Pool> remotePoolSet = setPoolForDownstreamRm(rtcPool, remoteChannelSet,	remoteRtcSet);
		Set<com.sysavio.tstv.rcsrminterface.model.AdiXmlSite> remoteAdiXmlSite = getRemoteAdiXmlSite(adiXmlSiteSet);
		Set<com.sysavio.tstv.rcsrminterface.model.MaintenanceWindow> remoteMaintenanceWindow = getRemoteMaintenanceWindow(maintenanceWindowSet);

		RM remoteRm = setDownstreamRm(rm1, remotePoolSet, remoteAdiXmlSite, remoteMaintenanceWindow);

		Config config = new ConfigUpdate();// Config data structure
		Configuration configuration = new Configuration();
		StringWriter sw = new StringWriter();

		config.setRm(remoteRm);
		configuration.setConfigUpdate(config);

		RMConfigHelper.getInstance().marshal(sw, configuration);

		StringBuffer xml = new StringBuffer();
		xml.append(sw.toString());
		Log.debug("XML CONFIG OBJECT: " + xml.toString());
		String relativeURL="/RMWeb/RMConfig";
		RCSRMCommunicationManager.getInstance().sendMessageDownstream(rm,relativeURL,xml);
	}

	/**
	 * get Remote Maintenance Window object
	 * @param rm
	 * @return Remote Maintenance Window object
	 */
	public com.sysavio.tstv.rcsrminterface.model.MaintenanceWindow getRemoteMaintenanceWindow(Rm rm)
	{
		Set<MaintenanceWindow> maintenanceWindowSet = rm.getMaintenanceWindowSet();
		Set<com.sysavio.tstv.rcsrminterface.model.MaintenanceWindow> remoteMaintenanceWindow = getRemoteMaintenanceWindow(maintenanceWindowSet);
		Iterator<com.sysavio.tstv.rcsrminterface.model.MaintenanceWindow> itr = remoteMaintenanceWindow.iterator();
		com.sysavio.tstv.rcsrminterface.model.MaintenanceWindow rw = null;
		if(itr.hasNext())
		{
			rw = (com.sysavio.tstv.rcsrminterface.model.MaintenanceWindow)itr.next();
		}
		return rw;

	}

	private Set<com.sysavio.tstv.rcsrminterface.model.MaintenanceWindow> getRemoteMaintenanceWindow(
			Set<MaintenanceWindow> maintenanceWindowSet)
	{
		Set<com.sysavio.tstv.rcsrminterface.model.MaintenanceWindow> remoteMaintenanceWindowSet = new HashSet<com.sysavio.tstv.rcsrminterface.model.MaintenanceWindow>();
		com.sysavio.tstv.rcsrminterface.model.MaintenanceWindow remoteMaintenanceWindow;
		// A null set yields an empty set rather than null.
		if(maintenanceWindowSet!=null)
		{
			Iterator<MaintenanceWindow> iter = maintenanceWindowSet.iterator();

			while(iter.hasNext())
			{
				MaintenanceWindow maintenanceWindow = iter.next();
				remoteMaintenanceWindow = new com.sysavio.tstv.rcsrminterface.model.MaintenanceWindow(maintenanceWindow.getMaintenanceWindowId(), maintenanceWindow.getStartTime(), maintenanceWindow.getDuration());
				remoteMaintenanceWindowSet.add(remoteMaintenanceWindow);
			}

		}
		return remoteMaintenanceWindowSet;

	}

	private Set<com.sysavio.tstv.rcsrminterface.model.AdiXmlSite> getRemoteAdiXmlSite(
			Set<AdiXmlSite> adiXmlSiteSet)
	{
		Set<com.sysavio.tstv.rcsrminterface.model.AdiXmlSite> remoteAdiXmlSiteSet = new HashSet<com.sysavio.tstv.rcsrminterface.model.AdiXmlSite>();
		com.sysavio.tstv.rcsrminterface.model.AdiXmlSite remoteAdiXmlSite;
		// A null set yields an empty set. Each site must have an Rm, since its rmId is read.
		if(adiXmlSiteSet!=null)
		{
			Iterator<AdiXmlSite> iter = adiXmlSiteSet.iterator();

			while(iter.hasNext())
			{
				AdiXmlSite adiXmlSite = iter.next();
				remoteAdiXmlSite = new com.sysavio.tstv.rcsrminterface.model.AdiXmlSite(adiXmlSite.getAdiXmlSiteId(), adiXmlSite.getRm().getRmId(), adiXmlSite.getName(), adiXmlSite.getUrl());
				remoteAdiXmlSiteSet.add(remoteAdiXmlSite);
			}

		}
		return remoteAdiXmlSiteSet;

	}


	private RM setDownstreamRm(Rm rm,Set<Pool> remotePoolSet,Set<com.sysavio.tstv.rcsrminterface.model.AdiXmlSite> remoteAdiXmlSite,Set<com.sysavio.tstv.rcsrminterface.model.MaintenanceWindow> remoteMaintenanceWindow)
	{
		RM remoteRm = new RM();
		
		String hostname = ConfigSettingCache.getConfigSettingCache().getValue("hostname");
		String port = ConfigSettingCache.getConfigSettingCache().getValue("port");
		String rcsURL = ConfigReader.getConfigProperty("COMMUNICATION_PROTOCOL") + "://" + hostname + ":" + port + "/RCS/Status";
		
		remoteRm.setIpAddress(rm.getIpAddress());
		remoteRm.setId(rm.getRmId());
		remoteRm.setName(rm.getName());
		remoteRm.setIpAddress(rm.getIpAddress());
		remoteRm.setPort(rm.getPort().intValue());
		remoteRm.setBfsIpAddress(rm.getBackOfficeIpAddress());
		remoteRm.setBfsPort(rm.getBackOfficePort());
		remoteRm.setAdiExportAttempts(rm.getExportAttempts().intValue());
		remoteRm.setAdiExportAttemptInterval(rm.getExportAttemptsInterval().intValue());
		remoteRm.setRcsUrl(rcsURL);
		// The remote side keeps running only when the requested state is online.
		remoteRm.setKeepRunning(rm.isRequestedStateOnline());
		remoteRm.setPackagerUrl(rm.getPackagerUrl().toString());
		remoteRm.setRmType(rm.getRmType());
		remoteRm.setForceReset(rm.getForceReset());		
		remoteRm.setPreProvisioningInterval(rm.getPreProvisioningInterval());		
		remoteRm.setStartBlackout(rm.getStartBlackout());
		remoteRm.setStopBlackout(rm.getStopBlackout());	
		remoteRm.setStopSupported(rm.getStopSupported());		
		remoteRm.setPoolSet(remotePoolSet);
		remoteRm.setAdiXmlSites(remoteAdiXmlSite);

		// Only one maintenance window is sent, and null when there is none. The source is a
		// HashSet, so with several windows any one of them may be picked.
		Iterator<com.sysavio.tstv.rcsrminterface.model.MaintenanceWindow> itr = remoteMaintenanceWindow.iterator();

		com.sysavio.tstv.rcsrminterface.model.MaintenanceWindow rw = null;
		if(itr.hasNext())
		{
			rw = (com.sysavio.tstv.rcsrminterface.model.MaintenanceWindow)itr.next();
		}
		remoteRm.setMaintenanceWindow(rw);
		return remoteRm;

	}

	/**
	 * @param rtcPool
	 * @param remoteChannelSet
	 * @param remoteRtcSet
	 * @return set holding the single remote pool
	 */
	private Set<Pool> setPoolForDownstreamRm(RtcPool rtcPool,Set<Channel> remoteChannelSet,Set<RTC> remoteRtcSet)
	{
		// The result always holds exactly one pool.
		Set<Pool> remotePoolSet = new HashSet<Pool>();
		Pool remotePool = new Pool();
		remotePool.setName(rtcPool.getName());
		remotePool.setId(rtcPool.getPoolId());
		remotePool.setRmId(rtcPool.getRm().getRmId());
		remotePool.setChannelSet(remoteChannelSet);
		remotePool.setRtcSet(remoteRtcSet);
		remotePoolSet.add(remotePool);
		return remotePoolSet;
	}

	private Set<RTC> setRtcPoolForDownstreamRm(final Set<RtcPool> rtcPoolSet)
	{
		Set<RTC> remoteRtcSet = new HashSet<RTC>();
		for(RtcPool rtcs : rtcPoolSet)
		{
			Set<Rtc> rtcSet = rtcs.getRtcs();
			for(Rtc rtc : rtcSet)
			{
				RTC remoteRtc = new RTC();
				remoteRtc.setId(rtc.getRtcId());
				remoteRtc.setName(rtc.getName());
				remoteRtc.setIpAddress(rtc.getIpAddress());
				remoteRtc.setPort(new Long(rtc.getPort()).intValue());
				remoteRtc.setServiceName(rtc.getServiceName());
				remoteRtc.setCapacity(rtc.getCapacity().intValue());
				// Only requested state 1 keeps the RTC running. Any other value, including 0,
				// stops it.
				if (rtc.getRequestedState() == 1)
				{
					remoteRtc.setKeepRunning(true);
				}
				else 
				{
					remoteRtc.setKeepRunning(false);
				}
				remoteRtc.setPoolId(rtc.getRtcPool().getPoolId());
				remoteRtc.setRmId(rtc.getRtcPool().getRm().getRmId());
				remoteRtc.setDomain(rtc.getDomain());
				remoteRtc.setUserId(rtc.getUserId());
				// The encrypted form of the password is what goes downstream.
				remoteRtc.setPassword(rtc.getEncryptedPassword());
				remoteRtcSet.add(remoteRtc);
			}
		}
		return remoteRtcSet;

	}

	
	/**
	 * @param rmlineupSet
	 * @param rtcPool
	 * @return set of remote channels
	 */
	private Set<Channel> setChannelsForDownstreamRm(final Set<RmLineup> rmlineupSet,final RtcPool rtcPool)
	{
		Set<Channel> channelSet = new HashSet<Channel>();
		for(RmLineup rmlineup : rmlineupSet)
		{
			Channel channel = new Channel();
			channel.setId(rmlineup.getLineup().getStation().getStationId());
			channel.setName(rmlineup.getLineup().getStation().getStationName());
			channel.setMulticastIpAddress(rmlineup.getMulticastIpAddress());
			channel.setMulticastPort(rmlineup.getMulticastPort());
			channel.setHdMaxBitrate(rmlineup.getHdMaxBitrate().intValue());
			channel.setHdMinBitrate(rmlineup.getHdMinBitrate().intValue());
			channel.setSdMaxBitrate(rmlineup.getSdMaxBitrate().intValue());
			channel.setSdMinBitrate(rmlineup.getSdMinBitrate().intValue());
			channel.setRmId(rmlineup.getRm().getRmId());
			// Every channel is tied to the one given pool, regardless of how many pools the Rm
			// has.
			channel.setPoolId(rtcPool.getPoolId());
			channel.setCallSign(rmlineup.getLineup().getStation().getCallSign());
			// A missing location is sent as "Local".
			channel.setLocation(rmlineup.getLocation() == null ? "Local" : rmlineup.getLocation());
			channelSet.add(channel);
		}
		return channelSet;
	}


	/**
	 * @param rmId
	 * @param rmIP
	 * @param rmPort
	 * @return true or false
	 */
	public boolean isIPPortExists(Long rmId,String rmIP, Long rmPort) {
		RmDao rmDAO = (RmDao) getDao(RmDao.class);
		return rmDAO.isIPPortExists(rmId,rmIP, rmPort);
	}


	/**
	 * An rmId of 0 is treated as a new Rm, so any type is allowed. An unchanged type is also
	 * allowed; that equality test is case-sensitive.
	 */
	public boolean canChangeRMType(long rmId, String type) {
		boolean retVal = true;
		if (rmId != 0)
		{
			try
			{
				Rm dbRm = RCSHelperFactory.getHelperFactory().getRmHelper().getRm(rmId);
				if (!StringUtils.equals(type, dbRm.getRmType()))
				{
					// A change to or from L2V, CMI or CMI-ABR, compared case-insensitively, is
					// refused as soon as any pool holds at least one RTC.
					if (
						("L2V".equalsIgnoreCase(type) || "L2V".equalsIgnoreCase(dbRm.getRmType())) ||	// either new or existing rmType are of L2V type
						("CMI".equalsIgnoreCase(type) || "CMI".equalsIgnoreCase(dbRm.getRmType())) ||	// or either new or existing rmType are of CMI type.
						("CMI-ABR".equalsIgnoreCase(type) || "CMI-ABR".equalsIgnoreCase(dbRm.getRmType()))	// or either new or existing rmType are of CMI-ABR type.
					)	
					{
						// check for the usage of the rtcPool for recording allocation. If any(one) RTC is in use, return false
						Set<RtcPool> pools = dbRm.getRtcPools();
						for (Iterator poolIterator = pools.iterator(); poolIterator.hasNext();)
						{
							RtcPool pool = (RtcPool)poolIterator.next();
							if (pool.getRtcs().size() > 0)
							{
								retVal = false;
								break;
							}
						}
					}
				}
			}
			catch (RCSException e)
			{
				Log.error("Encountered error while retrieving RM", e);
				retVal = false;
			}
		}		
		return retVal;
	}

	/**
	 * Checks if RM count is less than rm license imposed limit
	 * @param ctx
	 * @return boolean
	 * @throws LicenseException
	 */
	public boolean isRmLicenseLimitReached(ServletContext ctx) throws LicenseException
	{
		// True once the count reaches the licensed maximum. For example, with a maximum of 5 and 5
		// Rms it returns true, so no sixth can be added. A maximum of 0 is always reached.
		int maxRmCount =  getHelperFactory().getLicenseHelper().getMaxRMCountLicense(ctx);
		int rmCount = getRmCount();
		return rmCount>= maxRmCount;
	}

	/**
	 * @param poolId
	 * @return rm associated with the pool
	 */
	public Rm getRmByPoolId(Long poolId) {
		return getDaoFactory().getRmDao().getRmByPoolId(poolId);
	}
	
	/**
	 * 
	 * @param rm
	 * @param windowDto
	 */
	public void updateMaintenaceWindow(Rm rm, MaintenanceWindowDto windowDto)
	{	
		getHelperFactory().getMaintenanceWindowHelper();
		MaintenanceWindow rmWindow = null;
		// A blank start date means no window. With no window stored and a blank date, nothing
		// changes. A non-blank date adds a window, which needs a non-null window set on the Rm. A
		// blank date with a stored window detaches and removes it. Otherwise the first stored
		// window is updated in place.
		Set<MaintenanceWindow> rmWindowSet = rm.getMaintenanceWindowSet();
		//maybe needs validation that only single item is in the set
		if(rmWindowSet != null && rmWindowSet.size() > 0)
		{
			// Only the first element is used. The set is a plain Set, so which element is first is
			// not fixed when there are several.
			rmWindow = (MaintenanceWindow)rmWindowSet.toArray()[0];
		}
		
		if((rmWindow == null)&& StringUtils.isBlank(windowDto.getStartDate()))
		{
			return;
		}
		else if((rmWindow == null)&& StringUtils.isNotBlank(windowDto.getStartDate()))
		{
			//add new Window
			rmWindow = new MaintenanceWindow();
			windowDto.updateMaintenanceWindow(rmWindow);
			rmWindow.setRm(rm);
			rmWindowSet.add(rmWindow);
		}
		else if((rmWindow != null)&& StringUtils.isBlank(windowDto.getStartDate()))
		{
			//delete Window
			rmWindow.setRm(null);
			rmWindow = null;
			rmWindowSet.clear();
		}
		else
		{
			//update
			if(rmWindow == null)
			{
				rmWindow = new MaintenanceWindow();
			}
			windowDto.updateMaintenanceWindow(rmWindow);
		}
		
	}

	/**
	 * @param recording
	 * @return true if the rm of the recording is offline
	 */
	public boolean isRmOffline(Recording recording)
	{
		return isRmOffline(recording.getRtcPool().getRm());
	}

	/**
	 * @param rtcPoolId
	 * @return true if the rm of the pool is offline
	 */
	public boolean isRmOffline(long rtcPoolId)
	{
		return isRmOffline(getHelperFactory().getRmHelper().getRmByPoolId(rtcPoolId));
	}

	/**
	 * @param rm
	 * @return true if the operational or requested state is offline
	 */
	public boolean isRmOffline(Rm rm)
	{
		// Offline if either state is 0. For example, operational 1 with requested 0 counts as
		// offline. Both states must be non-null.
		return (rm.getOperationalState().intValue()==0 ||
			    rm.getRequestedState().intValue()==0);
	}	
	
	/**
	 * Each exclusion insert is tried on its own. A failure is logged and not rethrown, so the
	 * second insert runs even if the first fails and saving the Rm goes on.
	 */
	public void addRmToExclusionList(String userName, Rm rm)
	{
		//if the user has limited scope access, we should add this RM to their exclusion list 
		try
		{
			RCSDaoFactory.getDaoFactory().getRightDao().addExcludedRM(userName, rm.getRmId());
		}
		catch (Exception e)
		{
			Log.error("User (" + userName + ") unable to add rm (" + rm.getName() + ") to rights exclusion list.", e);
		}
		try
		{
			RCSDaoFactory.getDaoFactory().getRecordingRulesDao().addExcludedRM(userName, rm.getRmId());
		}
		catch (Exception e)
		{
			Log.error("User (" + userName + ") unable to add rm (" + rm.getName() + ") to rules exclusion list.", e);
		}		
	}
}
