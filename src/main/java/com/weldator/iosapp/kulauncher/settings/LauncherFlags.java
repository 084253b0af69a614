package com.weldator.iosapp.kulauncher.settings;

/**
 * Drawing switches read by the pages.
 */
public final class LauncherFlags {
	/** Uses the second entry animation on return to Home instead of the pop-up one. */
	public static boolean alternateResume = false;
}
