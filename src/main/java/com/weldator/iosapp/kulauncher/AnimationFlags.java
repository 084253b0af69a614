package com.weldator.iosapp.kulauncher;

/**
 * Set while a folder or the search view animates, so other transitions wait.
 */
public final class AnimationFlags {
	/**
	 * These are plain process-wide statics with no locking.
	 */
	public static boolean transitioning;
	public static boolean folderAnimating;

	private AnimationFlags() {
	}
}
