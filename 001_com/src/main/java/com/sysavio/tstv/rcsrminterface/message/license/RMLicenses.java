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

	public void setChannelLicense(License channelLicense) {
		this.channelLicense = channelLicense;
	}

	public License getRtcLicense() {
		return rtcLicense;
	}

	public void setRtcLicense(License rtcLicense) {
		this.rtcLicense = rtcLicense;
	}

	public License getPublishXmlLicense() {
		return publishXmlLicense;
	}

	public void setPublishXmlLicense(License publishXmlLicense) {
		this.publishXmlLicense = publishXmlLicense;
	}
}
