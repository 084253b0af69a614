package com.weldator.iosapp.core.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldator.iosapp.kulauncher.settings.AppSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder of the application, its package and its parsed settings.
 */
public final class AppManager {
	private static final AppManager instance = new AppManager();

	public Object callback;
	public Context context;
	public String packageName;
	public Object settings;
	public Map<String, Object> parsedSettings;

	public static AppManager getInstance() {
		return instance;
	}

	/** Copies the stored values (SharedPreferences or a map) and caches them in AppSettings. */
	public Map<String, Object> parseSettings(Object settings) {
		Map<String, Object> values = new HashMap<String, Object>();
		if (settings instanceof SharedPreferences) {
			// The values are copied into a fresh map, so later preference writes do not change it.
			values.putAll(((SharedPreferences) settings).getAll());
		} else if (settings instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) settings).entrySet()) {
				// Keys become strings, so a null key becomes "null". Keys that turn into the same
				// string keep the later value.
				values.put(String.valueOf(e.getKey()), e.getValue());
			}
		}
		// Any other input, or null, caches an empty map in place of the previous one.
		AppSettings.getInstance().current = values;
		return values;
	}
}
