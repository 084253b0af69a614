package com.melronia.util;

import android.util.Log;

/**
 * The SDK's log: everything goes to android.util.Log while DEBUG is on.
 */
public class DebugLog {
	/**
	 * This is public and writable, so setting it to false silences every call below.
	 */
	public static boolean DEBUG = true;
	private static final String TAG = "melronia";

	public static void e(Throwable e) {
		// String.valueOf turns a null into the text "null" before it is logged.
		if (DEBUG) Log.e(TAG, String.valueOf(e), e);
	}

	public static void e(String tag, String msg) {
		if (DEBUG) Log.e(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (DEBUG) Log.d(tag, String.valueOf(msg));
	}

	public static void print2LogDefault(String msg) {
		d(TAG, msg);
	}
}
