package com.sysavio.tstv.rcsrminterface.message.license;

/**
 * Reader of the RCS licence.
 */
public interface ILicenseReader {

	/**
	 * Returns the licensed value of the key (e.g. RCS.MaxRms).
	 */
	Object getLicense(String key) throws Exception;
}
