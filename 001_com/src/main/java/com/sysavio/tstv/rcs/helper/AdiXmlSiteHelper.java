package com.sysavio.tstv.rcs.helper;

import com.sysavio.displaytag.pagination.PaginationInfo;
import com.sysavio.tstv.rcs.dao.AdiXmlSiteDao;
import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.exceptions.LicenseException;
import com.sysavio.tstv.rcs.exceptions.RCSException;
import com.sysavio.tstv.rcs.model.AdiXmlSite;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.util.RCSRMCommunicationManager;
import com.sysavio.tstv.rcsrminterface.message.config.Config;
import com.sysavio.tstv.rcsrminterface.message.config.ConfigDelete;
import com.sysavio.tstv.rcsrminterface.message.config.ConfigUpdate;
import com.sysavio.tstv.rcsrminterface.message.config.Configuration;
import com.sysavio.tstv.rcsrminterface.message.config.helper.RMConfigHelper;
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

/**
 * Keeps ADI XML sites in the database and mirrors updates and deletes to the owning RM as
 * marshalled configuration XML.
 */
public class AdiXmlSiteHelper extends BaseHelper implements IAdiXmlSiteHelper {

	private static final Log Log = LogFactory.getLog(AdiXmlSiteHelper.class);

	/** This method saves the ADI XML site of the remote site.
	 * 
	 * @param adiXmlSiteSet the adiXmlSiteSet Set.
	 * @throws RCSException if any error occurs.
	 */
	@Override
	public void addAdiXmlSite(Set<AdiXmlSite> adiXmlSiteSet) throws RCSException {
		// Saves each site without flushing and without sending anything to the RM.
		Iterator<AdiXmlSite> adiXmlSiteIterator = adiXmlSiteSet.iterator();
		while (adiXmlSiteIterator.hasNext()) {
			AdiXmlSite adiXmlSite = adiXmlSiteIterator.next();
			RCSDaoFactory.getDaoFactory().getAdiXmlSiteDao().save(adiXmlSite);
		}
	}

	/** This method returns all ADI sites in the database.
	 * 
	 * @return List<AdiXmlSite> all ADI XML sites.
	 * @throws RCSException if any error occurs.
	 */
	@Override
	public List<AdiXmlSite> getAllAdiXmlSite() throws RCSException {
		return RCSDaoFactory.getDaoFactory().getAdiXmlSiteDao().getAllAdiXmlSite();
	}

	/**
	 * This method retrieves ADI Site associated with the RMID .
	 * 
	 * @param rmId the RM Id.
	 * @return adiXmlSite List<AdiXmlSite>.
	 */
	public List<AdiXmlSite> getAllAdiForRm(long rmId) throws RCSException {
		return RCSDaoFactory.getDaoFactory().getAdiXmlSiteDao().getAllAdiForRm(rmId);
	}

	/**
	 * Retrieves all associated ADI for an RM.
	 * 
	 * @param rmId the RM Id.
	 * @param paginationInfo  pagination info for ADI XML site.
	 * @return List<AdiXmlSite> adi xml site list.
	 * @throws RCSException if any error occurs.
	 */
	public List<AdiXmlSite> getAllAdiForRm(long rmId, PaginationInfo paginationInfo) throws RCSException {
		return RCSDaoFactory.getDaoFactory().getAdiXmlSiteDao().getAllAdiForRm(rmId, paginationInfo);
	}

	/**
	 * Retrieves the count of all ADI associated with given RM. 
	 * @param rmId the RM Id
	 * @return int count of ADI.
	 */
	public int getAllAdiCountForRm(long rmId) throws RCSException {
		return RCSDaoFactory.getDaoFactory().getAdiXmlSiteDao().getAllAdiCountForRm(rmId);
	}

	/** This method deletes the given ADI sites of a particular RM
	 * 
	 * @param adiXmlSiteSet the ADI sites to delete.
	 * @param rmId the RMID.
	 * @throws RCSException up on errors.
	 */

	public void delete(Set<AdiXmlSite> adiXmlSiteSet, Long rmId) throws RCSException {
		AdiXmlSiteDao adiDAO = (AdiXmlSiteDao) getDao(AdiXmlSiteDao.class);

		//deleting ADI Site locally.
		Iterator<AdiXmlSite> iter = adiXmlSiteSet.iterator();
		while (iter.hasNext()) {
			AdiXmlSite adiXmlSite = iter.next();
			adiDAO.deleteById(adiXmlSite.getAdiXmlSiteId());
		}
		// Flush before contacting the RM so the local deletes reach the database first and can be
		// rolled back in the same transaction if the downstream delete fails.
		getHibernateHelper().getSession().flush();
		try {
			//deleting ADI sites downstream at RM.
			
			//if ADI sites to be deleted were not available at RM, then delete them from the set.
			//to avoid calling delete operation for the ADI sites not present at RMs.
			Iterator<AdiXmlSite> adiXmlSiteIterator = adiXmlSiteSet.iterator();
			// This removes entries from the caller's set, so on return the set holds only the
			// sites that had been sent to the RM.
			while (adiXmlSiteIterator.hasNext()) {
				AdiXmlSite adiXmlSite = adiXmlSiteIterator.next();
				if (!adiXmlSite.isSentToRm()) {
					adiXmlSiteIterator.remove();
				}
			}
			// If no deleted site was ever sent to the RM, no delete message is sent.
			if (adiXmlSiteSet.size() > 0) {
				deleteAdiXmlSitesDownstream(rmId, adiXmlSiteSet);
			}
		} catch (RCSException rcse) {
			//Deleted ADI sites from DB but Got error from RM, so rolling back the DB.
			getSession().getTransaction().rollback();
			Log.debug(
				"Got exception while deleting AdiXmlSites downstrem. Rolling back the transaction.");
			throw new RCSException();
		} catch (Exception e) {
			Log.debug("Exception occured while deleting AdiXmlSites");
			getSession().getTransaction().rollback();
			// Only failures after the flush reach these catches; errors in the local delete loop
			// or the flush above propagate without this rollback.
			throw new RCSException("adi.delete.failed", new Object[0]);
		}
	}

	/**
	 * This method retrieves an AdiXml Site based on the id
	 * @param id the site id.
	 * @return adiXmlSite the AdiXml site.
	 */
	public AdiXmlSite findById(long id) {
		return RCSDaoFactory.getDaoFactory().getAdiXmlSiteDao().findById(id);
	}

	/**
	 * Checks whether the given ADI Site exists and the RM specified by the RM ID is associated with the same.
	 * @param rmId the RM id.
	 * @param siteName the ADI Site name
	 * @return boolean
	 */
	public boolean isAdiExists(Long rmId, String siteName) {
		return RCSDaoFactory.getDaoFactory().getAdiXmlSiteDao().isAdiExists(rmId, siteName);
	}

	/**
	 * This method update the ADI XML site information in the site.
	 * 
	 * @param adiXmlSiteSet the adiXmlSiteSet Set.
	 * @throws RCSException on errors.
	 */
	public void updateAdiXmlSites(Set<AdiXmlSite> adiXmlSiteSet, Long rmId) throws RCSException {
		try {

			// A missing RM fails here only once the set is non-null, through the generic catch,
			// after the saves have been rolled back.
			Rm rm = RCSHelperFactory.getHelperFactory().getRmHelper().findById(rmId);
			AdiXmlSiteDao adiXmlSiteDAO = RCSDaoFactory.getDaoFactory().getAdiXmlSiteDao();

			if (adiXmlSiteSet != null) {
				//saving ADI sites to DB
				Iterator<AdiXmlSite> iterAdiXmlSite = adiXmlSiteSet.iterator();
				while (iterAdiXmlSite.hasNext()) {
					adiXmlSiteDAO.saveOrUpdate(iterAdiXmlSite.next());
				}
				// Flush before sending so database errors surface here, before the RM receives the
				// new configuration.
				getHibernateHelper().getSession().flush();

				// Sites are always saved locally, but they are pushed to the RM only when its
				// requested state is online.
				if (rm.isRequestedStateOnline()) {
					//Sending saved ADI sites to downstream RM.
					updateAdiXmlSitesDownstream(rmId, adiXmlSiteSet);
				}
			}
		} catch (RCSException rcse) {
			getSession().getTransaction().rollback();
			Log.debug("Exception occured while updating AdiXmlSites", rcse);
			// A downstream RCSException maps to the remote-failure key and carries its message;
			// any other exception maps to the generic update failure.
			throw new RCSException("adi.update.failed.remote", new Object[] { rcse.getMessage()});
		} catch (Exception rcse) {
			Log.debug("Exception occured while saving AdiXmlSites", rcse);
			getSession().getTransaction().rollback();
			throw new RCSException("adi.update.failed", new Object[0]);
		}
	}

	/**
	 * This method sends ADI sites present in adiXmlSiteSet to downstream RMs.
	 * @param rmId the rmId.
	 * @param adiXmlSiteSet the adiXmlSiteSet Set.
	 * @throws RCSException, Exception, MarshalException, ValidationException, IOException.
	 */
	private Integer updateAdiXmlSitesDownstream(Long rmId, Set<AdiXmlSite> adiXmlSiteSet)
		throws RCSException, Exception, MarshalException, ValidationException, IOException {
		Integer response = 0;
		Rm rm = RCSHelperFactory.getHelperFactory().getRmHelper().findById(rmId);
		RM remoteRm = new RM();
		remoteRm.setId(rm.getRmId());
		remoteRm.setRmType(rm.getRmType());
		remoteRm.setMaintenanceWindow(getHelperFactory().getRmHelper().getRemoteMaintenanceWindow(rm));
		Config config = new ConfigUpdate();
		Set<com.sysavio.tstv.rcsrminterface.model.AdiXmlSite> remoteAdiXmlSiteSet = new HashSet<com.sysavio.tstv.rcsrminterface.model.AdiXmlSite>();
		if (adiXmlSiteSet != null) {
			Iterator<AdiXmlSite> iter = adiXmlSiteSet.iterator();
			while (iter.hasNext()) {
				AdiXmlSite adiXmlSite = iter.next();
				// Each remote entry takes its RM id from the site's own Rm, not from rmId, so the
				// payload reflects what each site is linked to.
				com.sysavio.tstv.rcsrminterface.model.AdiXmlSite remoteAdiXmlSite = new com.sysavio.tstv.rcsrminterface.model.AdiXmlSite(adiXmlSite.getAdiXmlSiteId(), 
					adiXmlSite.getRm().getRmId(), adiXmlSite.getName(), adiXmlSite.getUrl());
				remoteAdiXmlSiteSet.add(remoteAdiXmlSite);
			}
			
			config.setRm(remoteRm);
			// The sites go onto remoteRm, because getRm returns the object set just above.
			config.getRm().setAdiXmlSites(remoteAdiXmlSiteSet);
			Configuration configuration = new Configuration();
			// Only the update section is filled, so the RM reads this message as an update.
			configuration.setConfigUpdate(config);
			StringWriter sw = new StringWriter();
			RMConfigHelper.getInstance().marshal(sw, configuration);
			StringBuffer xml = new StringBuffer();
			xml.append(sw.toString());
			Log.debug("XML CONFIG OBJECT: " + xml.toString());
			String relativeURL = "/RMWeb/RMConfig";
			//Sending ADI Sites present in the set to Rm, irrespective of Up or down state of the RM.
			RCSRMCommunicationManager.getInstance().sendMessageDownstream(rm, relativeURL, xml);
		}
		return response;
	}
	
	/**
	 * This method deletes ADI sites present in adiXmlSiteSet.
	 * @param rmId the rmId.
	 * @param adiXmlSiteSet the adiXmlSiteSet Set.
	 * @throws RCSException, Exception, MarshalException, ValidationException, IOException.
	 */
	private Integer deleteAdiXmlSitesDownstream(Long rmId, Set<AdiXmlSite> adiXmlSiteSet)
		throws RCSException, Exception, MarshalException, ValidationException, IOException {
		Integer response = 0;
		Rm rm = RCSHelperFactory.getHelperFactory().getRmHelper().findById(rmId);
		RM remoteRm = new RM();
		remoteRm.setId(rm.getRmId());
		remoteRm.setRmType(rm.getRmType());
		remoteRm.setMaintenanceWindow(getHelperFactory().getRmHelper().getRemoteMaintenanceWindow(rm));
		// Same payload as the update path; only the ConfigDelete wrapper and the configDelete
		// section differ.
		Config config = new ConfigDelete();
		Set<com.sysavio.tstv.rcsrminterface.model.AdiXmlSite> remoteAdiXmlSiteSet = new HashSet<com.sysavio.tstv.rcsrminterface.model.AdiXmlSite>();
		if (adiXmlSiteSet != null) {
			Iterator<AdiXmlSite> iter = adiXmlSiteSet.iterator();
			while (iter.hasNext()) {
				AdiXmlSite adiXmlSite = iter.next();
				com.sysavio.tstv.rcsrminterface.model.AdiXmlSite remoteAdiXmlSite = new com.sysavio.tstv.rcsrminterface.model.AdiXmlSite(adiXmlSite.getAdiXmlSiteId(), 
					adiXmlSite.getRm().getRmId(), adiXmlSite.getName(), adiXmlSite.getUrl());
				remoteAdiXmlSiteSet.add(remoteAdiXmlSite);
			}
			
			config.setRm(remoteRm);
			config.getRm().setAdiXmlSites(remoteAdiXmlSiteSet);
			Configuration configuration = new Configuration();
			configuration.setConfigDelete(config);
			StringWriter sw = new StringWriter();
			RMConfigHelper.getInstance().marshal(sw, configuration);
			StringBuffer xml = new StringBuffer();
			xml.append(sw.toString());
			Log.debug("XML CONFIG OBJECT: " + xml.toString());
			String relativeURL = "/RMWeb/RMConfig";
			//Sending ADI Sites present in the set to Rm, irrespective of Up or down state of the RM.
			RCSRMCommunicationManager.getInstance().sendDeleteMessageDownstream(rm, relativeURL, xml);
		}
		return response;
	}

	
	/**
	 * Checks for the ADI Xml limit specified in the license file
	 * @param rm The rm object
	 * @return true, if the limit is reached, false otherwise
	 * @throws LicenseException
	 * @throws RCSException
	 */
	public boolean isADIXmlSiteLicenseLimitReached(Rm rm) throws LicenseException, RCSException {
		int maxADIXmlSiteCount = getHelperFactory().getLicenseHelper()
				.getMaxADIXmlSiteCountLicense(rm);
		int adiXmlSiteCount = getAllAdiCountForRm(rm.getRmId());
		// The limit is reached when the count equals or exceeds the licensed maximum. With a
		// maximum of 5 and 5 sites this returns true, and with a maximum of 0 it is always true.
		return (adiXmlSiteCount >= maxADIXmlSiteCount);
	}
}
