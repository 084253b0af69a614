package com.weldator.themestore;

import android.net.Uri;

/**
 * Settings of the theme list, set once by the application at start.
 */
public final class ThemeListHelper {
	static String channel = "";
	static boolean oneLauncherMode = false;
	static boolean initialized = false;

	public static void setChannel(String c) {
		// null becomes empty, so query always sends a value.
		channel = c == null ? "" : c;
	}

	public static void init() {
		initialized = true;
	}

	public static void enableOneLauncherMode() {
		oneLauncherMode = true;
	}

	/** The settings as parameters of the theme list request. */
	public static String query() {
		// With channel "a b" and no launcher mode this gives "&channel=a%20b&mode=aiLauncher". The
		// leading & means the base URL must already have a query part.
		return "&channel=" + Uri.encode(channel) + "&mode=" + (oneLauncherMode ? "oneLauncher" : "aiLauncher");
	}
}
