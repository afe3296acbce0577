package com.sysavio.tstv.rcsrminterface.model.util;

import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Checksums of content sent to the RM.
 */
public class ChecksumUtil {

	private ChecksumUtil() {
	}

	/**
	 * MD5 of the stream's bytes as lower case hex.
	 */
	public static String getMD5ChecksumForInputStream(InputStream in) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			digest.update(buffer, 0, read);
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : digest.digest()) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
