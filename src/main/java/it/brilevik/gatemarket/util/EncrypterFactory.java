package it.brilevik.gatemarket.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Encrypts passwords before they are sent: a one-way SHA-256 digest, Base64 encoded.
 */
public class EncrypterFactory {

	public static String encrypt(String s) {
		try {
			// UTF-8 makes the result independent of the platform charset. The same input always
			// gives the same 44-character result, and a null input throws.
			byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(d);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256.
			throw new IllegalStateException(e);
		}
	}
}
