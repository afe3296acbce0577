package com.ericsson.resource.security;

import java.security.GeneralSecurityException;
import java.util.Base64;

/**
 * Stand-in for Ericsson's security agent, which decoded the secrets (user names,
 * passwords, keystore passwords) written encoded in the properties files
 * (Config.properties, RecReqQueueSystem.properties, SnmpSubAgent.properties).
 * Here a configured value is the Base64 encoding of the secret's UTF-8 bytes:
 * <code>rcs</code> is written <code>cmNz</code> (e.g. <code>printf %s 'rcs' | base64</code>).
 */
public class SecurityAgent {

	private SecurityAgent() {
	}

	/**
	 * @param encoded Base64 text of the secret
	 * @return the bytes of the secret (UTF-8)
	 * @throws GeneralSecurityException if the value is not Base64
	 */
	public static byte[] decode(String encoded) throws GeneralSecurityException {
		if (encoded == null) {
			throw new GeneralSecurityException("No value to decode");
		}
		try {
			return Base64.getDecoder().decode(encoded.trim());
		} catch (IllegalArgumentException e) {
			throw new GeneralSecurityException("Value is not Base64: " + e.getMessage());
		}
	}
}
