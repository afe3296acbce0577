package com.sysavio.tstv.rcsrminterface.message.license;

/**
 * STAND-IN for the RCS licence reader of the maker's rcsrminterface library.
 * No licence is installed and none can be had: every read is refused, so each
 * licence-gated action (adding an RM, RCS.MaxRms) is refused with RCS's
 * "unable to read license" message. No licence file or key exists for it.
 */
public class LicenseReader implements ILicenseReader {

	public LicenseReader() {
	}

	/**
	 * Always refuses: no licence is installed.
	 */
	public Object getLicense(String key) throws Exception {
		throw new Exception("No RCS licence installed (licence key " + key + " not available)");
	}
}
