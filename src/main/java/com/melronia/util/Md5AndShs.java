package com.melronia.util;

import java.security.MessageDigest;

public class Md5AndShs {
	/** The MD5 of the UTF-8 text as 32 lowercase hex digits. */
	public static String md5(String text) throws Exception {
		// A null text throws NullPointerException.
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder(32);
		for (byte b : digest) {
			// The mask gives 0..255, so every byte prints as two digits, for example (byte) -1 as
			// "ff".
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
