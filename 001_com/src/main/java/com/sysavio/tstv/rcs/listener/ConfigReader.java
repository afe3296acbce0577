/*
 * Holds application configuration in static state shared by the whole web application. The message
 * bundle is loaded once when the class is initialized. setupConfig, called at startup, publishes
 * metadata option lists to the servlet context, loads Config.properties through the configuration
 * service and decodes three of its entries in place, and saves the backend message bundle through
 * a DAO. getConfigProperty relies on setupConfig having run first, because configPropertyFile is
 * null until then.
 */
package com.sysavio.tstv.rcs.listener;

import com.ericsson.resource.security.SecurityAgent;
import com.sysavio.neptune.configuration.service.IConfigurationService;
import com.sysavio.neptune.util.InjectionUtil;
import com.sysavio.tstv.rcs.dao.RCSDaoFactory;
import com.sysavio.tstv.rcs.model.MetadataConfig;
import com.sysavio.tstv.rcs.model.MetadataConfigId;
import com.sysavio.tstv.rcs.util.OptionItem;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;

/**
 *
 * Reads configuration properties from file.
 */

public class ConfigReader {


	private static final Log logger = LogFactory.getLog(ConfigReader.class);

	private static final String APP_RESOURCE_FILE_NAME = "ApplicationResources";
	private static final String APP_RESOURCE_NAME = "properties/ApplicationResources";
	private static final String BACKEND_APP_RESOURCE_NAME = "properties/BackendApplicationResources";
	
	/**
	 * Directory and file name passed to the configuration service to locate the properties file.
	 */
	private static final String CONFIG_PROPERY_DIR_NAME = "rcs/properties";
	private static final String CONFIG_PROPERY_FILE_NAME = "Config.properties";

	/**
	 * Replaced by a new Properties object on each load; if loading fails partway, the entries read
	 * so far remain.
	 */
	private static Properties configPropertyFile;
	private static ResourceBundle appResourceBundle;

	static {
		// If the bundle under the properties/ path cannot be loaded for the default locale, the
		// plain base name is tried instead; a failure there aborts class initialization.
		try {
			appResourceBundle = ResourceBundle.getBundle(APP_RESOURCE_NAME, Locale.getDefault());
		} catch(Exception e) {
			appResourceBundle = ResourceBundle.getBundle(APP_RESOURCE_FILE_NAME);
		}
	}

	public static String getConfigProperty(String property)
	{
		// Values are trimmed; an absent key returns null unchanged.
		String value = configPropertyFile.getProperty(property);
		if(value != null) {
			return value.trim();
		}
		return value;
	}
	
	public static void setupConfig(ServletContext context, Session session) {
		// The metadata and properties steps log their own failures and let startup continue, but
		// an error from the backend bundle step is not caught here and reaches the caller.
		initMetadataConfig(context, session);
		initConfigPropertyFile();
		initBackendAppResourceBundle();
	}
	
	public static void initBackendAppResourceBundle() {
		// The backend bundle is stored under the default locale's language code, for example "en"
		// for an English default locale.
		ResourceBundle rb = ResourceBundle.getBundle(BACKEND_APP_RESOURCE_NAME, Locale.getDefault());
		RCSDaoFactory.getDaoFactory().getMetadataConfigDao().saveBackendApplicationResources(rb, Locale.getDefault().getLanguage());
	}

	private static IConfigurationService configService;

	private static void initConfigPropertyFile() {
		configPropertyFile = new Properties();
		try {
			// Looks up the configuration service under its local JNDI-style name on every load.
			configService = (IConfigurationService) InjectionUtil.injectInstance("cms/ConfigurationService/local",
					IConfigurationService.class);

			configPropertyFile.load(new FileInputStream(configService.getFile(CONFIG_PROPERY_DIR_NAME,
					CONFIG_PROPERY_FILE_NAME)));
			// Each of the three keys is decoded by SecurityAgent and written back in place; a
			// missing or blank value is left as it is. Decoded bytes become a String in the
			// platform default charset.
			String encryptedValue = configPropertyFile.getProperty("EPG_FTP_USER_ID");
			String decryptedValue = null;
			if(StringUtils.isNotBlank(encryptedValue)) {
				decryptedValue = new String(SecurityAgent.decode(encryptedValue));
				configPropertyFile.put("EPG_FTP_USER_ID", decryptedValue);
			}
			encryptedValue = configPropertyFile.getProperty("EPG_FTP_PASSWORD");
			if(StringUtils.isNotBlank(encryptedValue)) {
				decryptedValue = new String(SecurityAgent.decode(encryptedValue));
				configPropertyFile.put("EPG_FTP_PASSWORD", decryptedValue);
			}
			encryptedValue = configPropertyFile.getProperty("KEYSTORE_PASS");
			if(StringUtils.isNotBlank(encryptedValue)) {
				decryptedValue = new String(SecurityAgent.decode(encryptedValue));
				configPropertyFile.put("KEYSTORE_PASS", decryptedValue);
			}
		} catch(IOException ioException) {
			logger.fatal("Could not load the Config.properties file", ioException);
		}
		catch(Exception exp) {
			// Any other failure, including a failed lookup or decode, is also only logged, so
			// later reads see whatever was loaded before the error.
			logger.fatal("Could not load the Application Resources file", exp);
		}
	}

	private static void initMetadataConfig(ServletContext context, Session hibernateSession) {
		List<MetadataConfig> metadataList = null;
		try {
			// Throwable is caught so that a DAO failure leaves the six context attributes unset
			// rather than stopping startup.
			metadataList = RCSDaoFactory.getDaoFactory().getMetadataConfigDao().getAllMetadataConfig();
			storeMetadataConfigInfo(context, metadataList);

		}catch(Throwable exp ){
			logger.fatal("Error while setting up metadata config cache",exp);
		}
	}

	private static void storeMetadataConfigInfo(ServletContext context, List<MetadataConfig> metadataList ){
		 
		// One list per metadata type. The capacity of 5 is only the initial size.
		List<OptionItem> provider = new ArrayList<OptionItem>(5);
		List<OptionItem> product = new ArrayList<OptionItem>(5);
		List<OptionItem> category = new ArrayList<OptionItem>(5);
		List<OptionItem> tvRating = new ArrayList<OptionItem>(5);
		List<OptionItem> mpaaRating = new ArrayList<OptionItem>(5);
		List<OptionItem> audioType = new ArrayList<OptionItem>(5);

		for(Iterator<MetadataConfig> iterator = metadataList.iterator();iterator.hasNext(); ){
			MetadataConfig metadataConfig = iterator.next();
			MetadataConfigId id = metadataConfig.getId();
			// Names are HTML-escaped because the lists are stored for page rendering; entries
			// whose type is none of the six are dropped.
			OptionItem option = OptionItem.getOptionItemWithValue(id.getId(), StringEscapeUtils.escapeHtml(id.getName()));
			
			String type = id.getType();
			if ("Provider".equals(type)) {
				provider.add(option);
			} else if ("Product".equals(type)) {
				product.add(option);
			} else if ("Category".equals(type)) {
				category.add(option);
			} else if ("TVRating".equals(type)) {
				tvRating.add(option);
			} else if ("MPAARating".equals(type)) {
				mpaaRating.add(option);
			} else if ("AudioType".equals(type)) {
				audioType.add(option);
			}
		}
		// All six lists are published even when empty, under the same names as the type values.
		context.setAttribute("Provider", provider);
		context.setAttribute("Product", product);
		context.setAttribute("Category", category);
		context.setAttribute("TVRating", tvRating);
		context.setAttribute("MPAARating", mpaaRating);
		context.setAttribute("AudioType", audioType);
	}

	public static String getResourceProperty(String property) {
		// A missing key throws MissingResourceException, and a non-String value fails the cast.
		return (String) appResourceBundle.getObject(property);
	}

	public static ResourceBundle getResourceBundle() {
		// Fetched through getBundle on each call, with no fallback to the plain base name as in
		// the static initializer.
		return ResourceBundle.getBundle(APP_RESOURCE_NAME,Locale.getDefault());
	}
}
