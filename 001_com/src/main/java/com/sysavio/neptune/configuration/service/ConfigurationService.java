package com.sysavio.neptune.configuration.service;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Files of the configuration area: the directory named by the system property
 * <code>rcs.config.dir</code>, else the class path directory holding the file
 * (target/classes when run from Maven).
 */
public class ConfigurationService implements IConfigurationService {

	private static final Log log = LogFactory.getLog(ConfigurationService.class);

	/** System property naming the configuration directory */
	private static final String CONFIG_DIR_PROPERTY = "rcs.config.dir";

	public File getFile(String dir, String name) {
		String path = dir + "/" + name;
		String configDir = System.getProperty(CONFIG_DIR_PROPERTY);
		if (configDir != null && configDir.length() > 0) {
			return new File(configDir, path);
		}
		URL url = ConfigurationService.class.getResource("/" + path);
		if (url != null && "file".equals(url.getProtocol())) {
			try {
				return new File(url.toURI());
			} catch (URISyntaxException e) {
				log.warn("Cannot read location of " + path + ": " + url);
			}
		}
		return new File(path);
	}
}
