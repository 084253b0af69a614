package com.weldator.iosapp.kulauncher.customitem;

import com.weldator.iosapp.kulauncher.Home;

/**
 * The icon an app was launched from, for the zoom animation played on return to Home.
 */
public final class IconLaunchInfo {
	public final Home.DockHost host;
	public final int index;
	public final boolean inDock;

	/**
	 * The index and the dock flag are kept exactly as given; this class only carries them to
	 * IconLaunchRunnable.
	 */
	public IconLaunchInfo(Home.DockHost host, int index, boolean inDock) {
		this.host = host;
		this.index = index;
		this.inDock = inDock;
	}

	/** The zoom back to this icon (IconLaunchRunnable), to post when Home shows again. */
	public Runnable animation() {
		// Each call builds a new runnable over this same info.
		return new IconLaunchRunnable(this);
	}
}
