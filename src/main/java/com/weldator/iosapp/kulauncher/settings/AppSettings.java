package com.weldator.iosapp.kulauncher.settings;

/**
 * Holds the parsed settings; clearing current makes the next start parse them again.
 */
public final class AppSettings {
	/**
	 * Created eagerly, so getInstance needs no locking.
	 */
	private static final AppSettings instance = new AppSettings();

	public Object current;

	public static AppSettings getInstance() {
		return instance;
	}
}
