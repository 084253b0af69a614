package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

/**
 * The launcher's settings, kept in the default SharedPreferences (so another package's context
 * can read them when a theme or backup is migrated).
 */
public final class Prefs {
	private Prefs() {
	}

	private static SharedPreferences sp(Context c) {
		// The default file, so every context of this package reads and writes the same settings.
		return PreferenceManager.getDefaultSharedPreferences(c);
	}

	public static boolean getBoolean(Context c, String key, boolean def) {
		return sp(c).getBoolean(key, def);
	}

	public static void putBoolean(Context c, String key, boolean value) {
		// apply updates memory at once and writes to disk in the background.
		sp(c).edit().putBoolean(key, value).apply();
	}

	public static int getInt(Context c, String key, int def) {
		return sp(c).getInt(key, def);
	}

	public static void putInt(Context c, String key, int value) {
		sp(c).edit().putInt(key, value).apply();
	}

	/** The stored value of any type, or null. */
	public static Object get(Context c, String key) {
		// Null when the key is absent; otherwise the object is of the type it was stored as.
		return sp(c).getAll().get(key);
	}

	public static void put(Context c, String key, boolean value) {
		putBoolean(c, key, value);
	}

	/** Stores a value of the type it has (as read by get); null removes the key. */
	public static void put(Context c, String key, Object value) {
		// A null value removes the key.
		SharedPreferences.Editor e = sp(c).edit();
		if (value == null) {
			e.remove(key);
		} else if (value instanceof Boolean) {
			e.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			e.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			e.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			e.putFloat(key, (Float) value);
		} else {
			// Any other type is stored as its toString(), so get returns a String for it: a Double
			// 1.5 comes back as "1.5".
			e.putString(key, value.toString());
		}
		e.apply();
	}

	/** Whether the notification service runs (started by InitAppsTask). */
	public static boolean isEnabled(Context c) {
		// Reads the same key as isNotificationEnabled.
		return isNotificationEnabled(c);
	}

	public static boolean isNotificationEnabled(Context c) {
		return getBoolean(c, "conf_notification_enable", false);
	}

	public static void setNotificationEnabled(Context c, boolean enabled) {
		putBoolean(c, "conf_notification_enable", enabled);
	}

	public static boolean isAutoRefreshEnabled(Context c) {
		return getBoolean(c, "conf_auto_refresh", true);
	}

	public static boolean isNegativeEnabled(Context c) {
		return getBoolean(c, "conf_negative_toggle", false);
	}

	public static boolean isNegativeNewsImageEnabled(Context c) {
		return getBoolean(c, "conf_negative_can_show", true);
	}

	public static boolean hasSettingsPrompt(Context c) {
		return getBoolean(c, "conf_settings_prompt", true);
	}

	public static boolean shouldShowNewTag(Context c) {
		return getBoolean(c, "conf_has_update", false);
	}

	public static boolean getApplyingNow(Context c) {
		return getBoolean(c, "applying_now", false);
	}

	public static String getCurrentTheme(Context c) {
		// "" when no theme has been stored.
		return sp(c).getString("conf_current_theme", "");
	}

	public static void setCurrentTheme(Context c, String theme) {
		sp(c).edit().putString("conf_current_theme", theme).apply();
	}

	/** Read back by UpdateChecker under the same key. */
	public static void setLastUpdateTime(SharedPreferences sp, long time) {
		// Writes to the SharedPreferences it is given, which need not be the default ones.
		sp.edit().putLong("conf_last_update_time", time).apply();
	}

	/** All settings, for AppManager. */
	public static Map<String, ?> loadSettings(Context c) {
		// The map from getAll must not be modified.
		return sp(c).getAll();
	}
}
