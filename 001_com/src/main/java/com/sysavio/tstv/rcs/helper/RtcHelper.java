package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.dao.RtcDao;
import com.sysavio.tstv.rcs.dao.RtcPoolDao;
import com.sysavio.tstv.rcs.exceptions.LicenseException;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.exceptions.RMOfflineException;
import com.sysavio.tstv.rcs.form.RtcOptionItemVO;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.model.Rtc;
import com.sysavio.tstv.rcs.model.RtcPool;
import com.sysavio.tstv.rcs.util.RCSRMCommunicationManager;
import com.sysavio.tstv.rcsrminterface.message.config.Config;
import com.sysavio.tstv.rcsrminterface.message.config.ConfigDelete;
import com.sysavio.tstv.rcsrminterface.message.config.ConfigUpdate;
import com.sysavio.tstv.rcsrminterface.message.config.Configuration;
import com.sysavio.tstv.rcsrminterface.message.config.helper.RMConfigHelper;
import com.sysavio.tstv.rcsrminterface.model.Pool;
import com.sysavio.tstv.rcsrminterface.model.RM;
import com.sysavio.tstv.rcsrminterface.model.RTC;
import com.sysavio.tstv.rcsrminterface.model.RTCStatus;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * Wraps RtcDao for RTC lookups and persistence, and sends RTC changes to the remote manager as
 * marshalled XML posted to /RMWeb/RMConfig.
 */
public class RtcHelper extends BaseHelper implements IRtcHelper
{
	/**
	 * The Log.
	 */
	private static final Log Log = LogFactory.getLog(RtcHelper.class);

	/**
	 * This method fetches the rtc details for a remote manager
	 * 
	 * @param id
	 * @return List<Rtc>
	 * @throws RCSException
	 */
	@Override
	public List<Rtc> getAllRtcForRm(long id) throws RCSException
	{
		RtcDao rtcDAO = (RtcDao) getDao(RtcDao.class);
		return rtcDAO.getAllRtcForRm(id);
	}

	public List<Long> getAllRtcIdsForRm(long id) throws RCSException
	{
		RtcDao rtcDAO = (RtcDao) getDao(RtcDao.class);
		return rtcDAO.getAllRtcIdsForRm(id);
	}

	/**
	 * This method Is used to fetch the Rtc from DB using a Id
	 * 
	 * @param id
	 * @return Rtc
	 * @throws RCSException
	 */
	@Override
	public Rtc findById(Long id) throws RCSException
	{
		RtcDao rtcDAO = (RtcDao) getDao(RtcDao.class);
		return rtcDAO.findById(id);
	}

	/**
	 * This method Is used to get the list of option items
	 * 
	 * @param userId
	 *            - Logged in user id
	 * @return List<RtcOptionItemVO>
	 * @throws RCSException
	 */
	@Override
	public List<RtcOptionItemVO> getRtcOptionItemsList(Long userId) throws RCSException
	{
		RtcDao rtcDAO = (RtcDao) getDao(RtcDao.class);
		return rtcDAO.getRtcOptionItemsList(userId);
	}

	/**
	 * This method Is used to get the list of option items for a certain remote manager
	 * 
	 * @param rmId
	 *            - the remote manager identifier
	 * @return List<RtcOptionItemVO>
	 * @throws RCSException
	 */
	@Override
	public List<RtcOptionItemVO> getAllRtcOptionItemsListForRm(long rmId) throws RCSException
	{
		RtcDao rtcDAO = (RtcDao) getDao(RtcDao.class);
		return rtcDAO.getAllRtcOptionItemsListForRm(rmId);
	}

	/**
	 * This method is responsible for adding rtc.
	 * 
	 * @param rtcSet
	 * @param rmId
	 * @throws RCSException
	 * @throws RMOfflineException
	 * @throws Exception
	 */
	public void addRtc(Set<Rtc> rtcSet, Long rmId) throws RCSException, RMOfflineException, Exception
	{
		Rm rm = (Rm) RCSHelperFactory.getHelperFactory().getRmHelper().findById(rmId);
		RtcDao rtcDAO = (RtcDao) getDao(RtcDao.class);
		RtcPoolDao rtcPoolDao = (RtcPoolDao) getDao(RtcPoolDao.class);
		RtcPool rtcPool = rtcPoolDao.getRtcPoolByRmId(rmId);
		Rtc rtc = null;
		// A null set makes the method a no-op, so the RM offline check below is also skipped.
		if (rtcSet != null)
		{
			Iterator<Rtc> iterRtc = rtcSet.iterator();
			while (iterRtc.hasNext())
			{
				rtc = new Rtc();
				rtc = (Rtc) iterRtc.next();
				// Every RTC in the set goes into this RM's single pool. Its capacity is forced to
				// 500, whatever the caller set.
				rtc.setRtcPool(rtcPool);
				rtc.setCapacity((short) 500);
				rtcDAO.saveOrUpdate(rtc);
				Log.debug(rtc.getName() + " Saved Successfully");
			}

			// The inserts are flushed before the RM state check. If the RM is not requested
			// online, RMOfflineException is thrown with no rollback here, and the caller's
			// transaction decides what happens to the saved rows.
			getHibernateHelper().getSession().flush();
			if (!rm.isRequestedStateOnline())
			{
				Log.error(ConfigReader.getResourceProperty("rtcConfiguration.error.notCheckingRTC"));
				throw new RMOfflineException(ConfigReader.getResourceProperty("rtcConfiguration.error.notCheckingRTC"));
			}
			try
			{
				addRtcDownstream(rmId, rtcPool, rtcSet);
			}
			catch (Exception e)
			{
				// A failed downstream send rolls back the flushed inserts. Any cause is rewrapped
				// as RCSException, and only its message is kept.
				getHibernateHelper().rollback();
				Log.error("Got exception while adding rtc downstream.", e);
				throw new RCSException(e.getLocalizedMessage());
			}
		}
	}

	/**
	 * This method will update rtc information to rcs db
	 * 
	 * @param rtcSet
	 * @throws RCSException
	 * @throws Exception
	 */
	public void updateRtcInRCSDB(Set<Rtc> rtcSet, Long rmId) throws RCSException, Exception
	{
		Rtc rtc = null;
		if (rtcSet != null)
		{
			Iterator<Rtc> iterRtc = rtcSet.iterator();
			while (iterRtc.hasNext())
			{
				rtc = new Rtc();
				rtc = (Rtc) iterRtc.next();
				getDaoFactory().getRtcDao().saveOrUpdate(rtc);
			}
			getHibernateHelper().getSession().flush();
		}
	}

	/**
	 * This method is responsible for updating rtc.
	 * 
	 * @param rtcSet
	 * @param rmId
	 * @throws RCSException
	 * @throws Exception
	 */
	public void updateRtc(Set<Rtc> rtcSet, Long rmId) throws RCSException, Exception
	{
		// Unlike addRtc, an offline RM is not an error here. The database is updated and nothing
		// is sent downstream.
		Rm rm = (Rm) RCSHelperFactory.getHelperFactory().getRmHelper().findById(rmId);
		RtcPoolDao rtcPoolDao = (RtcPoolDao) getDao(RtcPoolDao.class);
		RtcPool rtcPool = rtcPoolDao.getRtcPoolByRmId(rmId);
		if (rtcSet != null)
		{
			updateRtcInRCSDB(rtcSet, rmId);
			getHibernateHelper().getSession().flush();
			//If remote manager is online then send the new rtc details
			if (rm.isRequestedStateOnline())
			{
				try
				{
					updateRtcDownstream(rmId, rtcPool, rtcSet);
				}
				catch (Exception e)
				{
					// A failed send undoes the database update made by updateRtcInRCSDB in this
					// transaction.
					getHibernateHelper().rollback();
					Log.error("Got exception while saving rtc downstream.", e);
					throw new RCSException(e.getLocalizedMessage());
				}
			}
		}
	}

	/**
	 * Sends a ConfigUpdate with one pool holding one RTC entry per element. Unlike
	 * addRtcDownstream, it sends no operational state and leaves the pool's keepRunning unset.
	 * Each Rtc needs a non-null capacity and a pool with an RM. A null set sends nothing.
	 */
	public void updateRtcDownstream(Long rmId, RtcPool rtcPool, Set<Rtc> rtcSet) throws RCSException, Exception, MarshalException, ValidationException, IOException
	{
		Rm rm = (Rm) RCSHelperFactory.getHelperFactory().getRmHelper().findById(rmId);
		//Build the RM objects to be sent downstream
		RM remoteRm = new RM();
		remoteRm.setId(rm.getRmId());
		remoteRm.setRmType(rm.getRmType());

		// set the RM maintenance data to the remote RM object
		remoteRm.setMaintenanceWindow(getHelperFactory().getRmHelper().getRemoteMaintenanceWindow(rm));

		Config config = new ConfigUpdate();
		Set<Pool> poolSet = new HashSet<Pool>();
		Pool pool = new Pool();
		Set<RTC> remoteRtcSet = new HashSet<RTC>();
		RTC remoteRtc = null;
		if (rtcSet != null)
		{
			Iterator<Rtc> iter = rtcSet.iterator();
			while (iter.hasNext())
			{
				Rtc rtc = (Rtc) iter.next();
				remoteRtc = new RTC();
				remoteRtc.setId(rtc.getRtcId());
				//Set requested state only for rtc
				if (rtc.getRequestedState() == 1)
				{
					remoteRtc.setKeepRunning(true);
				}
				else
				{
					remoteRtc.setKeepRunning(false);
				}
				remoteRtc.setName(rtc.getName());
				remoteRtc.setIpAddress(rtc.getIpAddress());
				remoteRtc.setPort(new Long((rtc.getPort())).intValue());
				remoteRtc.setServiceName(rtc.getServiceName());
				remoteRtc.setCapacity(rtc.getCapacity().intValue());
				remoteRtc.setPoolId((rtc.getRtcPool().getPoolId()));
				remoteRtc.setRmId((rtc.getRtcPool().getRm().getRmId()));
				remoteRtc.setUserId(rtc.getUserId());
				remoteRtc.setPassword(rtc.getEncryptedPassword());
				remoteRtc.setDomain(rtc.getDomain());

				remoteRtcSet.add(remoteRtc);
			}

			
			pool.setRtcSet(remoteRtcSet);
			pool.setName(rtcPool.getName());
			pool.setId(rtcPool.getPoolId());
			pool.setRmId((rtcPool.getRm().getRmId()));

			poolSet.add(pool);

			config.setRm(remoteRm);
			config.getRm().setPoolSet(poolSet);

			Configuration configuration = new Configuration();
			// Update the config info with configUpdate configuration for rtc
			configuration.setConfigUpdate((ConfigUpdate) config);
			StringWriter sw = new StringWriter();
			RMConfigHelper.getInstance().marshal(sw, configuration);
			StringBuffer xml = new StringBuffer();
			xml.append(sw.toString());
			Log.debug("XML CONFIG OBJECT: " + xml.toString());
			String relativeURL = "/RMWeb/RMConfig";
			RCSRMCommunicationManager.getInstance().sendMessageDownstream(rm, relativeURL, xml);
		}
	}
	
	/**
	 * Sends the same ConfigUpdate shape as updateRtcDownstream, plus each RTC's operational state,
	 * with the pool marked keepRunning.
	 */
	public void addRtcDownstream(Long rmId, RtcPool rtcPool, Set<Rtc> rtcSet) throws RCSException, Exception, MarshalException, ValidationException, IOException
	{
		Rm rm = (Rm) RCSHelperFactory.getHelperFactory().getRmHelper().findById(rmId);
		//Build the RM objects to be sent downstream
		RM remoteRm = new RM();
		remoteRm.setId(rm.getRmId());
		remoteRm.setRmType(rm.getRmType());

		// set the RM maintenance data to the remote RM object
		remoteRm.setMaintenanceWindow(getHelperFactory().getRmHelper().getRemoteMaintenanceWindow(rm));

		Config config = new ConfigUpdate();
		Set<Pool> poolSet = new HashSet<Pool>();
		Pool pool = new Pool();
		Set<RTC> remoetRtcSet = new HashSet<RTC>();
		RTC remoteRtc = null;
		if (rtcSet != null)
		{
			Iterator<Rtc> iter = rtcSet.iterator();
			while (iter.hasNext())
			{
				Rtc rtc = (Rtc) iter.next();
				remoteRtc = new RTC();
				remoteRtc.setId(rtc.getRtcId());
				remoteRtc.setName(rtc.getName());
				remoteRtc.setIpAddress(rtc.getIpAddress());
				remoteRtc.setPort(new Long((rtc.getPort())).intValue());
				remoteRtc.setServiceName(rtc.getServiceName());
				remoteRtc.setCapacity(rtc.getCapacity().intValue());
				// The stored operational state must name an RTCStatus value, otherwise the
				// conversion throws before anything is sent.
				remoteRtc.setOperationalState(RTCStatus.valueOf(rtc.getOperationalState()));
				remoteRtc.setUserId(rtc.getUserId());
				remoteRtc.setPassword(rtc.getEncryptedPassword());
				remoteRtc.setDomain(rtc.getDomain());
				//Set requested state only for rtc
				if (rtc.getRequestedState() == 1)
				{
					remoteRtc.setKeepRunning(true);
				}
				else
				{
					remoteRtc.setKeepRunning(false);
				}
				remoteRtc.setPoolId((rtc.getRtcPool().getPoolId()));
				remoteRtc.setRmId((rtc.getRtcPool().getRm().getRmId()));
				remoetRtcSet.add(remoteRtc);
			}

			pool.setRtcSet(remoetRtcSet);
			pool.setName(rtcPool.getName());
			pool.setId(rtcPool.getPoolId());
			pool.setRmId((rtcPool.getRm().getRmId()));
			pool.setKeepRunning(true);

			poolSet.add(pool);

			config.setRm(remoteRm);
			config.getRm().setPoolSet(poolSet);

			Configuration configuration = new Configuration();
			// Update the config info with configUpdate configuration for rtc
			configuration.setConfigUpdate((ConfigUpdate) config);
			StringWriter sw = new StringWriter();
			RMConfigHelper.getInstance().marshal(sw, configuration);
			StringBuffer xml = new StringBuffer();
			xml.append(sw.toString());
			Log.debug("XML CONFIG OBJECT: " + xml.toString());
			String url = "/RMWeb/RMConfig";

			RCSRMCommunicationManager.getInstance().sendMessageDownstream(rm, url, xml);
		}
	}

	/**
	 * This method is responsible for deleting rtc.
	 * 
	 * @param rmId
	 * @param rtcSet
	 * @throws RCSException
	 */
	public void delete(Long rmId, Set<Rtc> rtcSet) throws RCSException, Exception
	{

		Rm rm = (Rm) RCSHelperFactory.getHelperFactory().getRmHelper().findById(rmId);
		RtcDao rtcDAO = (RtcDao) getDao(RtcDao.class);
		Long poolId = null;
		Iterator<Rtc> iter = rtcSet.iterator();
		while (iter.hasNext())
		{
			Rtc rtc = (Rtc) iter.next();
			//Set the poolId
			poolId = rtc.getRtcPool().getPoolId();
			rtcDAO.deleteById(rtc.getRtcId());
		}
		// Deletes are flushed before the RM is contacted, so a downstream failure below can still
		// roll them back.
		getHibernateHelper().getSession().flush();
		try
		{

			// RTCs never sent to the RM are removed from the caller's set, so the set is changed
			// in place. If every one is removed, a delete message with an empty pool is still
			// sent.
			Iterator<Rtc> rtcSetIterator = rtcSet.iterator();
			while (rtcSetIterator.hasNext())
			{
				Rtc rtc = rtcSetIterator.next();
				if (!rtc.isSentToRm())
				{
					rtcSetIterator.remove();
				}
			}

			deleteRtcDownstream(rmId, poolId, rtcSet);
		}
		catch (IOException e)
		{
			// defaultString turns a null exception message into an empty prefix.
			StringBuffer msgBuffer = new StringBuffer(StringUtils.defaultString(e.getLocalizedMessage()));
			Log.error("Got exception while deleting rtc downstream.", e);
			// When the RM is neither operationally nor requested online, the deletions stay in the
			// transaction and the user is told they were saved on RCS. Otherwise they are rolled
			// back. In both cases RCSException is thrown.
			if (!rm.isOperationalStateOnline() && !rm.isRequestedStateOnline())
			{
				Log.error("Unable to reach the remote RM");
				msgBuffer.append(ConfigReader.getResourceProperty("rmConfiguration.error.rmCommunicationFailed.savingOnRCS"));
			}
			else
			{
				msgBuffer.append(ConfigReader.getResourceProperty("rmConfiguration.error.rmCommunicationFailed.undoUserChanges"));
				getSession().getTransaction().rollback();
			}
			throw new RCSException(msgBuffer.toString());
		}
		catch (Exception e)
		{
			Log.error("Got exception while deleting rtc downstream.", e);
			// Any other failure always rolls back the deletions.
			getSession().getTransaction().rollback();
			throw new RCSException(e.getLocalizedMessage());
		}
	}

	/**
	 * Sends a ConfigDelete that carries only the pool id and the RTC ids. A null set sends
	 * nothing.
	 */
	public void deleteRtcDownstream(Long rmId, Long poolId, Set<Rtc> rtcSet) throws RCSException, Exception
	{
		Rm rm = (Rm) RCSHelperFactory.getHelperFactory().getRmHelper().findById(rmId);
		//Build the RM objects to be sent downstream
		RM remoteRm = new RM();

		
		// adding poolId in the remote RM object
		Set<Pool> poolSet = new HashSet<Pool>();		
		Pool pool = new Pool();		
		pool.setId(poolId);

		Set<RTC> remoteRtcSet = new HashSet<RTC>();
		RTC remoteRtc = null;
		if (rtcSet != null)
		{
			Iterator<Rtc> iter = rtcSet.iterator();
			while (iter.hasNext())
			{
				Rtc rtc = (Rtc) iter.next();
				remoteRtc = new RTC();
				remoteRtc.setId(rtc.getRtcId());
				remoteRtcSet.add(remoteRtc);
			}
			pool.setRtcSet(remoteRtcSet);
			poolSet.add(pool);
			remoteRm.setId(rm.getRmId());
			remoteRm.setRmType(rm.getRmType());
			// set the RM maintenance data to the remote RM object
			remoteRm.setMaintenanceWindow(getHelperFactory().getRmHelper().getRemoteMaintenanceWindow(rm));
			Config config = new ConfigDelete();

			config.setRm(remoteRm);
			config.getRm().setPoolSet(poolSet);
			Configuration configuration = new Configuration();
			configuration.setConfigDelete((ConfigDelete) config);
			StringWriter sw = new StringWriter();
			RMConfigHelper.getInstance().marshal(sw, configuration);
			StringBuffer xml = new StringBuffer();
			xml.append(sw.toString());
			Log.debug("XML CONFIG OBJECT: " + xml.toString());
			String relativeURL = "/RMWeb/RMConfig";
			RCSRMCommunicationManager.getInstance().sendDeleteMessageDownstream(rm, relativeURL, xml);
		}
	}

	/**
	 * @return the rtc and rm name for the given rtc id
	 * @param rtcId
	 *            - The id of Rtc
	 */
	public String getRtcAndRmName(Long rtcId)
	{
		RtcDao rtcDAO = (RtcDao) getDao(RtcDao.class);
		return rtcDAO.getRtcAndRmName(rtcId);
	}

	/**
	 * Returns the rm id and rtc id for the given rtc id.
	 * 
	 * @param rtcId
	 *            - The id of Rtc
	 */
	public String getRtcAndRmId(Long rtcId)
	{
		RtcDao rtcDAO = (RtcDao) getDao(RtcDao.class);
		return rtcDAO.getRtcAndRmId(rtcId);
	}

	public boolean isRtcExists(long rmId, String name) throws RCSException
	{
		return RCSDaoFactory.getDaoFactory().getRtcDao().isRtcExists(rmId, name);
	}

	public boolean isDuplicateRTC(long port, String ip, String serviceName)
	{
		return RCSDaoFactory.getDaoFactory().getRtcDao().isDuplicateRTC(port, ip, serviceName);
	}

	public Rtc findByName(String name, Long rmId)
	{
		return RCSDaoFactory.getDaoFactory().getRtcDao().findByName(name, rmId);
	}

	public boolean isRtcExists(Long rmId, Long rtcId, String rtcName)
	{
		return RCSDaoFactory.getDaoFactory().getRtcDao().isRtcExists(rmId, rtcId, rtcName);
	}

	public boolean isDuplicateRTC(long port, String ipAddress, String serviceName, Long rtcId)
	{
		return RCSDaoFactory.getDaoFactory().getRtcDao().isDuplicateRTC(port, ipAddress, serviceName, rtcId);
	}

	/**
	 * Returns the count of all RTCs for given RMId
	 * 
	 * @param rmId
	 * @return
	 */
	public int getAllRTCCountForRm(long rmId)
	{
		return getDaoFactory().getRtcDao().getAllRTCCountForRm(rmId);
	}

	public boolean isRTCLicenseLimitReached(Rm rm) throws LicenseException, RCSException 
	{
		
		int maxRtcCount = getHelperFactory().getLicenseHelper().getMaxRtcCountLicense(rm);
		int rtcCount = getAllRTCCountForRm(rm.getRmId());
		
		// Returns true at the licensed maximum, not only past it. For example, a limit of 10 with
		// 10 RTCs already returns true.
		return rtcCount >= maxRtcCount;
	}
}
