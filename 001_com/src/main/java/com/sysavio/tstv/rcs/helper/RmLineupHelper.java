/*
 * Manages the lineup rows that tie stations to an RM and pushes those changes down to the RM
 * itself as XML configuration messages. Write methods first persist through RmLineupDao and flush
 * the Hibernate session so the SQL has run. They then build a Config (a ConfigUpdate or a
 * ConfigDelete) that holds the RM, one pool and its channels. This is marshalled with
 * RMConfigHelper and sent to the "/RMWeb/RMConfig" path through RCSRMCommunicationManager. If
 * building or sending fails, the current session's transaction is rolled back and the error is
 * rethrown as an RCSException. Read methods pass straight through to the DAO.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.dao.RmLineupDao;
import com.sysavio.tstv.rcs.dao.RtcPoolDao;
import com.sysavio.tstv.rcs.dto.RMLineupSummary;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.model.RmLineup;
import com.sysavio.tstv.rcs.model.RmLineupId;
import com.sysavio.tstv.rcs.model.RtcPool;
import com.sysavio.tstv.rcs.util.RCSRMCommunicationManager;
import com.sysavio.tstv.rcsrminterface.message.config.Config;
import com.sysavio.tstv.rcsrminterface.message.config.ConfigDelete;
import com.sysavio.tstv.rcsrminterface.message.config.ConfigUpdate;
import com.sysavio.tstv.rcsrminterface.message.config.Configuration;
import com.sysavio.tstv.rcsrminterface.message.config.helper.RMConfigHelper;
import com.sysavio.tstv.rcsrminterface.model.Channel;
import com.sysavio.tstv.rcsrminterface.model.Pool;
import com.sysavio.tstv.rcsrminterface.model.RM;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public class RmLineupHelper extends BaseHelper {
	
	private static final Log Log = LogFactory.getLog(RmLineupHelper.class);

	public List<RmLineup> findByRmId(Long rmId) {
		return RCSDaoFactory.getDaoFactory().getRmLineupDao().findByRmId(rmId);
	}

	public RmLineup findById(RmLineupId id) {
		return RCSDaoFactory.getDaoFactory().getRmLineupDao().findById(id);
	}

	public List<RmLineup> findByRmId(Long rmId, PaginationInfo paginationInfo) {
		return RCSDaoFactory.getDaoFactory().getRmLineupDao().findByRmId(rmId, paginationInfo);
	}

	public int getRmLineupCountByRmId(final Long rmId) {
		return RCSDaoFactory.getDaoFactory().getRmLineupDao().getRmLineupCountByRmId(rmId);
	}

	public int getRmLineupCount() {
		return RCSDaoFactory.getDaoFactory().getRmLineupDao().getRmLineupCount();
	}
	
	public boolean isRMLineupExistsForPort(final Long multicastPort,
			final Long rmId, final String stationIdComaSeparated) {
		return RCSDaoFactory.getDaoFactory().getRmLineupDao().isRMLineupExistsForPort(multicastPort, rmId, stationIdComaSeparated);
	}

	/**
	 * Saves every lineup, then sends them downstream only if the RM's requested state is online;
	 * for an offline RM the rows are just stored. On a send failure the rollback undoes the saves,
	 * and the new RCSException carries only the original message text.
	 */
	public void saveRmLineup(final Rm rm, final List<RmLineup> rmLineupList) throws Exception, RCSException {
		final RmLineupDao lineupDao = RCSDaoFactory.getDaoFactory().getRmLineupDao();
		for (final Iterator<RmLineup> lineupIterator = rmLineupList.iterator(); lineupIterator.hasNext();) {
			RmLineup rmLineup = lineupIterator.next();
			lineupDao.save(rmLineup);
		}
		// The flush runs the inserts before any message is sent, so they belong to the transaction
		// that a failed send rolls back.
		getHibernateHelper().getSession().flush();

		if (rm.isRequestedStateOnline()) {
			try {
				saveRmLineupDownstream(rmLineupList);
			} catch (Exception e) {
				Log.debug("Got exception while saving Channels downstream. Rolling back the transaction.");
				getSession().getTransaction().rollback();
				throw new RCSException(e.getLocalizedMessage());
			}
		}
	}
	
	/**
	 * Same flow as saveRmLineup(Rm, List), but each lineup goes through update instead of save.
	 */
	public void updateRmLineup(final Rm rm, final List<RmLineup> rmLineupList) throws Exception, RCSException {
		final RmLineupDao lineupDao = RCSDaoFactory.getDaoFactory().getRmLineupDao();
		for (final Iterator<RmLineup> lineupIterator = rmLineupList.iterator(); lineupIterator.hasNext();) {
			RmLineup rmLineup = lineupIterator.next();
			lineupDao.update(rmLineup);
		}
		getHibernateHelper().getSession().flush();

		if (rm.isRequestedStateOnline()) {
			try {
				saveRmLineupDownstream(rmLineupList);
			} catch (Exception e) {
				Log.debug("Got exception while updating Channels downstream. Rolling back the transaction.");
				getSession().getTransaction().rollback();
				throw new RCSException(e.getLocalizedMessage());
			}
		}
	}

	
	/**
	 * An empty set does nothing. Otherwise the lineups are removed from the RM's collection and
	 * their rows are removed by RM id and station id. The RM is then saved and the session
	 * flushed. Only lineups already marked as sent to the RM get a delete message, one message per
	 * lineup. The first failure stops the loop and rolls back the transaction, but messages sent
	 * for earlier lineups are not recalled.
	 */
	public void deleteRmLineup(final Rm rm, final Set<RmLineup> rmLineupSet) throws RCSException {
		if (rmLineupSet.size() > 0) {
			rm.getRmLineups().removeAll(rmLineupSet);
			for (final RmLineup rmLineup : rmLineupSet) {
				removeRmLine(rm.getRmId(), rmLineup.getLineup().getStation().getStationId());
			}
			RCSHelperFactory.getHelperFactory().getRmHelper().saveOrUpdateRm(rm);
			getHibernateHelper().getSession().flush();
			for (final RmLineup rmLineup : rmLineupSet) {
				 try {
					 if (rmLineup.isSentToRm()) {
					 	deleteRmLineupDownstream(rmLineup.getId());
					 }
				 } catch (Exception e) {
					Log.debug("Got exception while deleting Channels downstream. Rolling back the transaction.");
					getSession().getTransaction().rollback();
					throw new RCSException(e.getLocalizedMessage());
				 }
			}
		}
	}

	
	/**
	 * Unlike the overload that takes an Rm, this one sends downstream whatever the RM's state, and
	 * the RCSException wraps the original exception itself rather than only its message. An empty
	 * list skips both the save and the send.
	 */
	public void saveRmLineup(final List<RmLineup> rmLineupList) throws RCSException {
		if (rmLineupList.size() > 0) { 
			final Iterator<RmLineup> iter = rmLineupList.iterator();
			while (iter.hasNext()) {
				RmLineup rmlineup = iter.next();
				RCSDaoFactory.getDaoFactory().getRmLineupDao().saveRmLineup(rmlineup);
			}
			getHibernateHelper().getSession().flush();
			try {
				saveRmLineupDownstream(rmLineupList);
			} catch (Exception e) {
				Log.debug("Got exception while saving Channels downstrem. Rolling back the transaction.", e);
				getSession().getTransaction().rollback();
				throw new RCSException(e);
			}
		}
	}



	// Sets up and sends a downstream delete configuration message to a given RM.
	private void deleteRmLineupDownstream(final RmLineupId id) throws RCSException, MarshalException, ValidationException, IOException {
		final Long rmId = id.getRmId();
		final Rm rm = RCSHelperFactory.getHelperFactory().getRmHelper().findById(rmId);
		final Config config;
		// The target RM is loaded again by the id inside the lineup key, and its pool is looked up
		// by that RM id.
		final RM remoteRm = new RM();
		final Set<Pool> poolSet = new HashSet<Pool>();
		final Pool pool = new Pool();
		final Set<Channel> channelSet = new HashSet<Channel>();
		final RtcPoolDao rtcPoolDao = (RtcPoolDao) getDao(RtcPoolDao.class);
		final RtcPool rtcPool = rtcPoolDao.getRtcPoolByRmId(rmId);

		remoteRm.setId(rm.getRmId());
		remoteRm.setRmType(rm.getRmType());

		final Channel channel = new Channel();
		channel.setId(id.getStationId());
		
		// The delete message names the channel only by station id. The other channel fields get
		// the fixed values 1 and empty string, not the lineup's data.
		channel.setHdMaxBitrate(new Integer(1));
		channel.setHdMinBitrate(new Integer(1));
		channel.setSdMaxBitrate(new Integer(1));
		channel.setSdMinBitrate(new Integer(1));
		channel.setCallSign("");
		channel.setLocation("");

		channelSet.add(channel);
		pool.setId(rtcPool.getPoolId());
		pool.setChannelSet(channelSet);
		poolSet.add(pool);

		config = new ConfigDelete();
		config.setRm(remoteRm);
		config.getRm().setPoolSet(poolSet);

		// remoteRm is the object already placed in the config, so setting the maintenance window
		// after setRm still reaches the marshalled message.
		remoteRm.setMaintenanceWindow(getHelperFactory().getRmHelper().getRemoteMaintenanceWindow(rm));

		//Marshal into XML
		final Configuration configuration = new Configuration();
		configuration.setConfigDelete(config);
		final StringWriter sw = new StringWriter();
		// Marshals the configuration into XML text. That text is copied into a StringBuffer, the
		// type the communication manager takes.
		RMConfigHelper.getInstance().marshal(sw, configuration);

		final StringBuffer xml=new StringBuffer();
		xml.append(sw.toString());
		Log.debug("XML CONFIG OBJECT: "+xml.toString());
		final String relativeURL = "/RMWeb/RMConfig";
		// Deletes go through sendDeleteMessageDownstream, while both update paths use
		// sendMessageDownstream.
		RCSRMCommunicationManager.getInstance().sendDeleteMessageDownstream(rm, relativeURL, xml);
	}
	
	/* 
	 * Sets up and sends a downstream configuration message to a given RM.
	 */
	public void saveRmLineupDownstream(final RmLineup rmLineup) throws RCSException, MarshalException, ValidationException, IOException {
		Log.debug("Saving Downstream Channels for RMLINEUP ID : ");
		// Single-lineup update: one pool holding one channel, filled from the lineup, its station
		// and the RM's pool. All four bitrates on the lineup must be non-null, because intValue is
		// called on each of them.
		final Config config = new ConfigUpdate();
		final Set<Pool> poolSet = new HashSet<Pool>();
		final Pool pool = new Pool();
		final Set<Channel> channelSet = new HashSet<Channel>();

		Rm rm=null;

		final RtcPoolDao rtcPoolDao = (RtcPoolDao) getDao(RtcPoolDao.class);
		final RtcPool rtcPool = rtcPoolDao.getRtcPoolByRmId(rmLineup.getRm().getRmId());

		rm = rmLineup.getRm();

		final RM remoteRm = new RM();
		remoteRm.setId(rm.getRmId());
		remoteRm.setRmType(rm.getRmType());

		final Channel channel = new Channel();
		channel.setId(rmLineup.getLineup().getStation().getStationId());
		channel.setName(rmLineup.getLineup().getStation().getStationName());
		channel.setRmId(rmLineup.getRm().getRmId());
		channel.setPoolId(rtcPool.getPoolId());
		channel.setMulticastIpAddress(rmLineup.getMulticastIpAddress());
		channel.setMulticastPort(rmLineup.getMulticastPort());

		channel.setSdMinBitrate(rmLineup.getSdMinBitrate().intValue());
		channel.setSdMaxBitrate(rmLineup.getSdMaxBitrate().intValue());
		channel.setHdMinBitrate(rmLineup.getHdMinBitrate().intValue());
		channel.setHdMaxBitrate(rmLineup.getHdMaxBitrate().intValue());
		channel.setCallSign(rmLineup.getLineup().getStation().getCallSign());
		// A lineup with no location is sent as "Local".
		channel.setLocation(rmLineup.getLocation() == null ? "Local" : rmLineup.getLocation() );

		channelSet.add(channel);
		pool.setId(rtcPool.getPoolId());
		pool.setChannelSet(channelSet);
		poolSet.add(pool);
		config.setRm(remoteRm);
		remoteRm.setMaintenanceWindow(getHelperFactory().getRmHelper().getRemoteMaintenanceWindow(rm));
		config.getRm().setPoolSet(poolSet);

		//Marshal into XML
		final Configuration configuration = new Configuration();
		configuration.setConfigUpdate(config);
		final StringWriter sw = new StringWriter();
		RMConfigHelper.getInstance().marshal(sw, configuration);

		final StringBuffer xml=new StringBuffer();
		xml.append(sw.toString());
		Log.debug("XML CONFIG OBJECT: "+xml.toString());
		final String relativeURL = "/RMWeb/RMConfig";
		RCSRMCommunicationManager.getInstance().sendMessageDownstream(rm, relativeURL, xml);
	}
		
	/* 
	 * Sets up and sends a downstream configuration message to a given RM.
	 */
	public void saveRmLineupDownstream(final List<RmLineup> rmLineupList) throws RCSException, MarshalException, ValidationException, IOException {
		Log.debug("Saving Downstream Channels for RMLINEUP ID : ");
		// List update: every lineup's channel goes into one shared channel set and one shared Pool
		// object. Each pass sets the pool id again, replaces the RM in the config, and looks the
		// pool up again. So the message goes out under the RM and pool of the last lineup. For
		// example, three lineups of the same RM give one message for that RM, with one pool
		// holding their three channels.
		final Config config = new ConfigUpdate();
		final Set<Pool> poolSet = new HashSet<Pool>();
		final Pool pool = new Pool();
		final Set<Channel> channelSet = new HashSet<Channel>();

		RtcPool rtcPool = null;
		Rm rm=null;
		if (rmLineupList.size() > 0) { 
			final Iterator<RmLineup> iter = rmLineupList.iterator();
			while (iter.hasNext()) {
				RmLineup rmLineup = iter.next();
				// The DAO and pool lookup run once per lineup, even when every lineup has the same
				// RM.
				final RtcPoolDao rtcPoolDao = (RtcPoolDao) getDao(RtcPoolDao.class);
				rtcPool = rtcPoolDao.getRtcPoolByRmId(rmLineup.getRm().getRmId());

				rm = rmLineup.getRm();

				final RM remoteRm = new RM();
				remoteRm.setId(rm.getRmId());
				remoteRm.setRmType(rm.getRmType());

				final Channel channel = new Channel();
				channel.setId(rmLineup.getLineup().getStation().getStationId());
				channel.setName(rmLineup.getLineup().getStation().getStationName());
				channel.setRmId(rmLineup.getRm().getRmId());
				channel.setPoolId(rtcPool.getPoolId());
				channel.setMulticastIpAddress(rmLineup.getMulticastIpAddress());
				channel.setMulticastPort(rmLineup.getMulticastPort());

				channel.setSdMinBitrate(rmLineup.getSdMinBitrate().intValue());
				channel.setSdMaxBitrate(rmLineup.getSdMaxBitrate().intValue());
				channel.setHdMinBitrate(rmLineup.getHdMinBitrate().intValue());
				channel.setHdMaxBitrate(rmLineup.getHdMaxBitrate().intValue());
				channel.setCallSign(rmLineup.getLineup().getStation().getCallSign());
				channel.setLocation(rmLineup.getLocation() == null ? "Local" : rmLineup.getLocation() );

				channelSet.add(channel);
				pool.setId(rtcPool.getPoolId());
				pool.setChannelSet(channelSet);
				// The same Pool instance is added to the pool set on every pass.
				poolSet.add(pool);
				config.setRm(remoteRm);
			}
		}

		// The pool set and maintenance window are set once, on the last RM placed in the config.
		RM remoteRm = config.getRm();
		remoteRm.setPoolSet(poolSet);
		remoteRm.setMaintenanceWindow(getHelperFactory().getRmHelper().getRemoteMaintenanceWindow(rm));

		//Marshal into XML
		final Configuration configuration = new Configuration();
		configuration.setConfigUpdate(config);
		final StringWriter sw = new StringWriter();
		RMConfigHelper.getInstance().marshal(sw,configuration);

		final StringBuffer xml=new StringBuffer();
		xml.append(sw.toString());
		Log.debug("XML CONFIG OBJECT: "+xml.toString());
		final String relativeURL = "/RMWeb/RMConfig";

		// rm is the RM of the last lineup in the list, so the message is sent to that RM.
		RCSRMCommunicationManager.getInstance().sendMessageDownstream(rm, relativeURL, xml);
	}

	/**
	 * Deletes the lineup row that matches both the RM id and the station id.
	 */
	public void removeRmLine(long rmId, String stationId) throws RCSException {
		RCSDaoFactory.getDaoFactory().getRmLineupDao().removeRmLine(rmId, stationId);
	}
	
	/**
	 * Looks up a single lineup by RM, station and headend together.
	 */
	public RmLineup getRmLineup(Long rmId,String stationId,String headendId) {
		return RCSDaoFactory.getDaoFactory().getRmLineupDao().getRmLineup(rmId,stationId,headendId);
	}
	
	/**
	 * The RM is loaded only to get its headend id, so rmId must name an existing RM that has a
	 * headend. The duplicate check itself, and the meaning of the returned ids and the
	 * saveChannels flag, belong to the DAO.
	 */
	public List<Long> validateForChannelNumberDuplicate(Long rmId, List<RMLineupSummary> rmlineupSummary,boolean saveChannels){		
		Rm rm = RCSHelperFactory.getHelperFactory().getRmHelper().findById(rmId);
		String headendId =  rm.getHeadend().getHeadendId();

		return RCSDaoFactory.getDaoFactory().getRmLineupDao().validateForChannelNumberDuplicate(rmId,headendId, rmlineupSummary, saveChannels);
	}
}
