/*
 * Checks the product licence against the configured data and stops the application server when a
 * limit is exceeded. timeout() opens a session and transaction, checks the total RM count, then
 * asks each active RM for its licence and compares its channel, RTC and publish XML site counts
 * with the licensed maxima. A failed check shuts the server down through JMX. An RM that cannot be
 * reached is marked offline instead of failing the check.
 */
package com.sysavio.tstv.rcs.async;

import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.helper.LicenseHelper;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.util.AbstractTimerThread;
import com.sysavio.tstv.rcsrminterface.message.license.RMLicenses;

import java.util.Iterator;
import java.util.List;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class LicenseVerifier extends AbstractTimerThread {

    private static final Log LOG = LogFactory.getLog("System Process");
    private static final int DEFAULT_TIMEOUT_VALUE = 5;
    private static final String LICENSE_VERIFIER_USER = "LicenseVerifier";
    
    private ServletContext context;

    public LicenseVerifier(ServletContext context) {
        this.context = context;
        // The timeout is in milliseconds: 5 * 60 * 1000 = 300000, or five minutes. The long
        // literal keeps the product in long arithmetic.
        super.setTimeout(DEFAULT_TIMEOUT_VALUE * 60 * 1000L);       
    }

    @Override
    public void timeout() {
        Transaction tx = null;
        Session session = null;

        try {
            session = getNewSession(LICENSE_VERIFIER_USER);
            tx = session.beginTransaction();
            // Shutdown is requested before the commit, and the transaction is still committed
            // afterwards.
            if (!verifyLicense(session, tx)) {
                shutdownJboss();
            }
            tx.commit();
        }
        catch (Throwable t) {
            LOG.fatal("Error while verifying license", t);
            rollback();
        }
        finally {
            closeSession(session);
        }
    }

    private void shutdownJboss() {
		try {
			Context ctx = new InitialContext();
			// Looks up the JMX RMI adaptor through JNDI and invokes the shutdown operation, with
			// no arguments, on the server MBean.
			MBeanServerConnection mconn = (MBeanServerConnection) ctx.lookup("jmx/invoker/RMIAdaptor");

			ObjectName name = new ObjectName("jboss.system:type=Server");

			mconn.invoke(name, "shutdown", null, null);
		} catch(Exception e) {
			// Fall back to exiting the JVM if the server shutdown request fails.
			System.exit(0);
		}
    }

    /**
     * Returns false as soon as the total RM count or any single RM's limits are exceeded, and true
     * otherwise. Only RMs whose requested and operational states are both 1 are queried, and an RM
     * that cannot be queried never makes the licence invalid.
     */
    private boolean verifyLicense(Session session, Transaction tx) throws Exception {
		if(!validateRCSLicense()) return false;

		List<Rm> rmList = getHelperFactory().getRmHelper().getAllRm();
		
		LicenseHelper licenseHelper = getHelperFactory().getLicenseHelper();
		
		for (Iterator<Rm> rmIterator = rmList.iterator(); rmIterator.hasNext();) {
			Rm rm = rmIterator.next();
			
			try {
				if (rm.getRequestedState() != 1 || rm.getOperationalState() != 1) {
					continue;
				}
				
				// If the RM is unreachable, wait 5 minutes and retry once.
				RMLicenses licenseInfo = null;
				
				try {
					licenseInfo = licenseHelper.requestRmLicense(rm);
				}
				catch (Exception e) {
					Thread.sleep(300000);
					
					// The RM is reloaded after the wait so the state check sees changes made in
					// the meantime. If either state is no longer 1, no retry is made and
					// licenseInfo stays null. An exception from the retry goes to the outer catch.
					getHelperFactory().getHibernateHelper().refresh(rm);
					if (rm.getRequestedState() == 1 && rm.getOperationalState() == 1) {
						licenseInfo = licenseHelper.requestRmLicense(rm);
					}
				}
				
				// A null result, from a skipped retry or from the helper itself, skips this RM
				// instead of failing the licence.
				if (licenseInfo == null) {
					continue;
				}
				
				if (!validateRMLicense(rm, licenseInfo)) {
					return false;
				}
			}
			catch (Throwable t) {
				// Reloads the RM first, so an RM whose operational state is already 0 is skipped
				// without being saved again. Otherwise its operational state is set to 0 and
				// saved.
				LOG.error("Can not check license, encountered errors while connecting to RM " + rm.getName(), t);
				getHelperFactory().getHibernateHelper().refresh(rm);
				if (rm.getOperationalState() == 0) {
					continue;
				}
				
				rm.setOperationalState(0);
				RCSDaoFactory.getDaoFactory().getRmDao().saveOrUpdate(rm);

				LOG.error("Setting RM's operational state to OFFLINE for RM " + rm.getName());		
			}
		}

		return true;
	}

	/**
	 * Validates the RCS Rm license by comparing the configured RM count with the licensed maximum.
	 * 
	 * @return boolean validation result of RCS Rm license
	 * @throws Exception
	 */
	private boolean validateRCSLicense() throws Exception{
		int maxRmCount = getHelperFactory().getLicenseHelper().getMaxRMCountLicense(context); 
		int rmCount = getHelperFactory().getRmHelper().getRmCount();
		
		
		// Equal counts pass: with a maximum of 10, 10 configured RMs are valid and 11 are not.
		if (rmCount > maxRmCount) {
			String errorMessage = "License invalid for RM count. Max Licensed RM count="
				+ maxRmCount + ", Configured Rm Count=" + rmCount;
			LOG.fatal(errorMessage);            
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Counts are taken for this RM's id only. The three limits are checked in the order channel,
	 * RTC, publish XML site, and the first one exceeded is logged as fatal and returns false.
	 */
	private boolean validateRMLicense(Rm rm, RMLicenses licenseInfo) throws Exception{
		int maxChannelCount = licenseInfo.getChannelLicense().getMaxCount();
		int maxRtcCount = licenseInfo.getRtcLicense().getMaxCount();
		int maxPublishXmlSiteCount = licenseInfo.getPublishXmlLicense().getMaxCount();

		long rmId = rm.getRmId();
		int channelCount = getHelperFactory().getRmLineupHelper().getRmLineupCountByRmId(rmId); 
		int rtcCount = getHelperFactory().getRtcHelper().getAllRTCCountForRm(rmId); 
		int publishXmlSiteCount = getHelperFactory().getAdiXmlSiteHelper().getAllAdiCountForRm(rmId);

		if (channelCount > maxChannelCount) {
			String errorMessage = "License invalid for RM:" + rmId + ". Max Licensed Channel count="
					+ maxChannelCount + ", Configured Channel Count=" + channelCount;
			LOG.fatal(errorMessage);            
			return false;
		} 
		
		if (rtcCount > maxRtcCount) {
			String errorMessage = "License invalid for RM:" + rmId + ". Max Licensed RTC count="
					+ maxRtcCount + ", Configured Channel Count=" + rtcCount;
			LOG.fatal(errorMessage);            
			return false;
		} 

		if (publishXmlSiteCount > maxPublishXmlSiteCount) {
			String errorMessage = "License invalid for RM:" + rmId + ". Max Licensed Publish XML site count="
					+ maxPublishXmlSiteCount + ", Configured Channel Count=" + publishXmlSiteCount;
			LOG.fatal(errorMessage);            
			return false;
		}
		
		return true;
	}
}
