package com.sysavio.tstv.rcs.recqueue;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class RecRequestQueueMessages  {
	private static final String BUNDLE_NAME = "RecReqQueueSystem";
	/**
	 * The bundle is loaded once when the class is initialised. If it is missing, class
	 * initialisation fails with ExceptionInInitializerError.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
	/**
	 * Extract String property from the recording request queue resource bundle 
	 * @param property
	 * @return
	 */
	public static String getProperty(String property) {
		return RESOURCE_BUNDLE.getString(property);
	}
	/**
	 * Extract Integer property from the recording request queue resource bundle 
	 * @param property
	 * @return
	 */
	public static int getPropertyAsInt(String property) {
		// A value that is not an integer throws NumberFormatException.
		return Integer.parseInt(RESOURCE_BUNDLE.getString(property));
	}
	public static String getMessage(String key, String... tokens) {
		String msg = RESOURCE_BUNDLE.getString(key);
		// Tokens fill the {0}, {1} placeholders in order, for example "RM {0} ({1})" with "5" and
		// "a" gives "RM 5 (a)".
		return MessageFormat.format(msg, (Object[])tokens);
	}
}
