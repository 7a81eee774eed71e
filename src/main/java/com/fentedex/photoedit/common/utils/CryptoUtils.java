package com.fentedex.photoedit.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way scrambling of device ids before they leave the device.
 */
public class CryptoUtils {

	/**
	 * The SHA-256 digest of the text's UTF-8 bytes as 64 lowercase hex digits, so the id itself is
	 * never sent. The same text always gives the same string.
	 */
	public static String encrypt(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder builder = new StringBuilder();
			for (byte b : bytes) {
				builder.append(String.format("%02x", b & 0xFF));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
}
