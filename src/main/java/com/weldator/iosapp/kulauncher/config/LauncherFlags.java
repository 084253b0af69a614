package com.weldator.iosapp.kulauncher.config;

/**
 * Build-time switches of the launcher.
 */
public final class LauncherFlags {
	/** Picks an A/B channel for the analytics channel name on first start. */
	public static boolean abTestEnabled = false;
	/** Runs as "oneLauncher" (its own database name and theme list) instead of "aiLauncher". */
	public static boolean oneLauncherMode = false;
	/** Lets spotlight search start recommended downloads. */
	public static boolean recommendEnabled = true;
	/** Never asks the user to rate the app. */
	public static boolean noRatingPrompt = false;
	/** Hides the extra settings rows. */
	public static boolean hideExtras = false;
}
