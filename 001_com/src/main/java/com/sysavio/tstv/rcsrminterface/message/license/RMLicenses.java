/*
 * Groups the RM's licence limits for channels, RTCs and XML publishing; each is a License with its
 * own maximum count.
 */
package com.sysavio.tstv.rcsrminterface.message.license;

/**
 * Licences of an RM.
 */
public class RMLicenses {

	private License channelLicense;
	private License rtcLicense;
	private License publishXmlLicense;

	public RMLicenses() {
	}

	public License getChannelLicense() {
		return channelLicense;
	}

	public License getRtcLicense() {
		return rtcLicense;
	}

	public License getPublishXmlLicense() {
		return publishXmlLicense;
	}
}
