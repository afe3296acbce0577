package com.sysavio.neptune.configuration.service;

import java.io.File;

/**
 * The configuration area of the application.
 */
public interface IConfigurationService {

	/**
	 * @param dir directory of the file within the configuration area, e.g. rcs/properties
	 * @param name file name
	 * @return the file
	 */
	public File getFile(String dir, String name);
}
