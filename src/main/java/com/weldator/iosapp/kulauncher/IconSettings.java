package com.weldator.iosapp.kulauncher;

/**
 * Whether recommended and shuffle entries are shown as icons (set by AppEventReceiver).
 */
public class IconSettings {
	final Home home;

	public IconSettings(Home home) {
		this.home = home;
	}

	public boolean isEnabled() {
		// True until the key has been stored.
		return Prefs.getBoolean(home, "show_recommend_and_shuffle", true);
	}
}
