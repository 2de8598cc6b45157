/*
 * Hashes a string with SHA-256 into 64 lowercase hex characters, two per digest byte.
 */
package com.telsanex.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {

	/** Lowercase hex SHA-256 of the string's UTF-8 bytes. */
	public static String sha256Encode(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps leading zeros and reads the byte unsigned: 5 gives "05" and -1 gives
				// "ff".
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
