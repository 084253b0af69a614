package com.weldator.iosapp.kulauncher;

/**
 * The icon index a touch hit, and whether it hit the icon's delete badge.
 */
public class HitTestResult {
	/**
	 * Both fields are final: one result describes one touch.
	 */
	public final int index;
	public final boolean overlay;

	public HitTestResult(int index, boolean overlay) {
		this.index = index;
		this.overlay = overlay;
	}
}
