/*
 * Reads licence limits from two sources. One is the licence reader held as a servlet-context
 * attribute; the other is an HTTP POST to an RM's licence servlet whose answer is unmarshalled
 * into RMLicenses. The channel, RTC and publish-XML getters each make a fresh request through
 * requestRmLicense and pick one limit from the answer. Every public getter turns any failure into
 * a LicenseException carrying a message key and the cause's message.
 */
package com.sysavio.tstv.rcs.helper;

import com.sysavio.tstv.rcs.exceptions.LicenseException;
import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.Rm;
import com.sysavio.tstv.rcs.util.CommonUtils;
import com.sysavio.tstv.rcsrminterface.message.license.ILicenseReader;
import com.sysavio.tstv.rcsrminterface.message.license.RMLicenses;
import com.sysavio.tstv.rcsrminterface.message.license.helper.RMLicenseHelper;
import com.sysavio.tstv.rcsrminterface.model.util.TSTVSSLSocketFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LicenseHelper extends BaseHelper {
	private static final Log log = LogFactory.getLog(LicenseHelper.class);
	
	/**
	 * Servlet path read from configuration on the first request and then reused by later calls,
	 * since it is only reloaded while still null.
	 */
	private static String RM_LICENSE_SERVLET_PATH;
	
	/**
	 * Fetches the raw licence value for a key from the 'licenseReader' context attribute; a
	 * missing attribute, a wrong type or a reader error all surface as LicenseException with key
	 * error.unableToReadLicense.
	 */
	public Object getLicenseProperty(ServletContext context, String licenseKey) throws LicenseException {
		try {
			ILicenseReader licenseReader = (ILicenseReader) context
					.getAttribute("licenseReader");
			return licenseReader.getLicense(licenseKey);
		} catch (Exception e) {
			String errorMessage = CommonUtils.getMessage(
					"error.unableToReadLicense", e.getMessage());
			throw new LicenseException(errorMessage,
					"error.unableToReadLicense", new Object[] { e.getMessage() });
		}
	}
	
	/**
	 * Expects the licence value to be a String holding a decimal integer: "50" yields 50, while
	 * "abc" or a non-String value fails and is wrapped again as LicenseException, as is a
	 * LicenseException thrown by getLicenseProperty.
	 */
	public Integer getLicenseCount(ServletContext context, String licenseKey) throws LicenseException {
		try {
			return Integer.parseInt((String) getLicenseProperty(context, licenseKey));
		} catch (Exception e) {
			String errorMessage = CommonUtils.getMessage(
					"error.unableToReadLicense", e.getMessage());
			throw new LicenseException(errorMessage,
					"error.unableToReadLicense", new Object[] { e.getMessage() });
		}
	}
	
	/**
	 * Same parsing and error handling as getLicenseCount, fixed to the RCS.MaxRms key.
	 */
	public Integer getMaxRMCountLicense(ServletContext context) throws LicenseException {
		try {
			return Integer.parseInt((String) getLicenseProperty(context, "RCS.MaxRms"));
		} catch (Exception e) {
			String errorMessage = CommonUtils.getMessage(
					"error.unableToReadLicense", e.getMessage());
			throw new LicenseException(errorMessage,
					"error.unableToReadLicense", new Object[] { e.getMessage() });
		}
	}	
	
	/**
	 * Each call makes its own round trip to the RM; a missing channel licence in the answer also
	 * ends up as LicenseException with key error.unableToGetRMLicense.
	 */
	public Integer getMaxChannelCountLicense(Rm rm) throws LicenseException {
		try {
			RMLicenses licenses = requestRmLicense (rm);
			return licenses.getChannelLicense().getMaxCount();
		} catch (Exception e) {
			String errorMessage = CommonUtils.getMessage(
					"error.unableToGetRMLicense", e.getMessage());
			throw new LicenseException(errorMessage, "error.unableToGetRMLicense",
					new Object[] { e.getMessage() });
		}
	}
		
	
	public Integer getMaxRtcCountLicense(Rm rm) throws LicenseException {
		try {
			RMLicenses licenses = requestRmLicense (rm);
			return licenses.getRtcLicense().getMaxCount();
		} catch (Exception e) {
			String errorMessage = CommonUtils.getMessage(
					"error.unableToGetRMLicense", e.getMessage());
			throw new LicenseException(errorMessage, "error.unableToGetRMLicense",
					new Object[] { e.getMessage() });
		}
	}		

	public Integer getMaxADIXmlSiteCountLicense(Rm rm) throws LicenseException {
		try {
			RMLicenses licenses = requestRmLicense (rm);
			return licenses.getPublishXmlLicense().getMaxCount();
		} catch (Exception e) {
			String errorMessage = CommonUtils.getMessage(
					"error.unableToGetRMLicense", e.getMessage());
			throw new LicenseException(errorMessage, "error.unableToGetRMLicense",
					new Object[] { e.getMessage() });
		}
	}	

	
	/**
	 * Posts to the RM's licence servlet and returns the unmarshalled RMLicenses, or throws; a
	 * non-200 status becomes an Exception whose message is the response body text.
	 */
	public RMLicenses requestRmLicense(Rm rm) throws Exception {
		HttpClient client = new HttpClient();
		// Connection attempts give up after 15000 ms, that is 15 seconds.
		client.getHttpConnectionManager().getParams().setConnectionTimeout(15000);
		// by default read timeout is infinite
		RMLicenses responseInstance = null;
		int returnCode = HttpServletResponse.SC_SERVICE_UNAVAILABLE;
		BufferedReader br = null;
		PostMethod method = null;
		try {
			String protocol = ConfigReader
				.getConfigProperty("COMMUNICATION_PROTOCOL");
			// Only when the protocol setting is https is a protocol built on the configured
			// keystore set on the host configuration, with the RM's address and port; otherwise
			// the absolute URL built below alone decides the target.
			if ("https".equalsIgnoreCase(protocol)) {
				Protocol https = new Protocol(protocol,
					new TSTVSSLSocketFactory(ConfigReader
						.getConfigProperty("KEYSTORE_PATH"),
						ConfigReader
							.getConfigProperty("KEYSTORE_PASS")),
					rm.getPort().intValue());
				client.getHostConfiguration().setHost(rm.getIpAddress(),
					rm.getPort().intValue(), https);
			}
			if (RM_LICENSE_SERVLET_PATH == null) {
				RM_LICENSE_SERVLET_PATH = ConfigReader
						.getConfigProperty("RM_LICENSE_SERVLET_PATH");			
			}
			method = new PostMethod(rm.getAbsoluteURL(RM_LICENSE_SERVLET_PATH));
			
			returnCode = client.executeMethod(method);
			// The error body is read completely before throwing, so the RM's own description
			// becomes the exception message.
			if (returnCode != HttpServletResponse.SC_OK) {
				br = new BufferedReader(new InputStreamReader(method
						.getResponseBodyAsStream()));
				String readLine;
				StringBuilder desc = new StringBuilder();
				while (((readLine = br.readLine()) != null)) {
					desc.append(readLine);
				}
				throw new Exception(desc.toString());
			}

			// Unmarshalling has to finish inside the try, because the finally block releases the
			// connection and with it the response stream.
			responseInstance = RMLicenseHelper.getInstance().unMarshallResponse(
				new BufferedReader(new InputStreamReader(method
					.getResponseBodyAsStream())));
		} catch (Exception e) {
			// Failures are logged at debug level only and rethrown unchanged, leaving the public
			// getters to wrap them.
			log.debug("Error while getting RM license message from RM", e);
			returnCode = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
			throw e;
		} finally {
			// Runs on success and failure alike, so the connection is released even when the
			// status check or unmarshalling throws.
			if (method != null)
				method.releaseConnection();
			if (br != null) {
				try {
					br.close();
				} catch (Exception fe) {
					//ignore
				}
			}
		}
		return responseInstance;
	}

}
