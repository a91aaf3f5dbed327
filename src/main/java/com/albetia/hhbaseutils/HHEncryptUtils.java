/*
 * Hashes text as UTF-8 with MD5 and renders the digest as lowercase hex, plus a 16-character slice
 * of it.
 */
package com.albetia.hhbaseutils;

import java.security.MessageDigest;

/**
 * 加密工具类
 */
public class HHEncryptUtils {

	/**
	 * 32位小写MD5
	 */
	public static String encodeMD5_32(String str) {
		try {
			// String.valueOf turns null into the four letters "null", so a null argument is hashed
			// rather than rejected.
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(str).getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes positive and %02x pads each to two
				// digits, so 16 digest bytes give 32 characters.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 16位小写MD5（32位的第9到24位）
	 */
	public static String encodeMD5_16(String str) {
		return encodeMD5_32(str).substring(8, 24);
	}
}
