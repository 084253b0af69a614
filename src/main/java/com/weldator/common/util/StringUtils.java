/*
 * True for null or a zero-length string; whitespace-only text counts as not empty.
 */
package com.weldator.common.util;

public final class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
