package com.sysavio.tstv.rcsrminterface.model.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of secrets that RCS stores and sends to the RM (RTC
 * passwords): AES with the key shared by RCS and RM, Base64 text.
 */
public class StringEncryptDecryptUtil {

	private static final String ALGORITHM = "AES";
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final byte[] KEY = "TSTV-RCS-RM-2011".getBytes(StandardCharsets.UTF_8);

	private static final StringEncryptDecryptUtil instance = new StringEncryptDecryptUtil();

	private final SecretKeySpec key = new SecretKeySpec(KEY, ALGORITHM);

	private StringEncryptDecryptUtil() {
	}

	public static StringEncryptDecryptUtil getInstance() {
		return instance;
	}

	/**
	 * Encrypted text of the value; null for null.
	 */
	public String encrypt(String value) {
		if (value == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException("Unable to encrypt", e);
		}
	}

	/**
	 * Value of an encrypted text; null for null.
	 */
	public String decrypt(String value) {
		if (value == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("Unable to decrypt", e);
		}
	}
}
