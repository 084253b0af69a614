package com.weldator.iosapp.kulauncher;

import android.content.Context;

/**
 * Scroll and gesture settings: the page effect (conf_page_anim, 0 none, 1..18), the scroll mode
 * (conf_scene_mode), the icon effect while editing (conf_edit_status_ef), and the gesture ids and
 * keys of the gesture settings.
 */
public final class ScrollEvent {
	public static final String TYPE_DEFAULT = "default";
	public static final String EFFECT_NONE = "none";
	public static final String EFFECT_PUSH = "push";
	public static final String EFFECT_PULL = "pull";

	public static final int PUSH_LEFT = 1;
	public static final int PUSH_RIGHT = 2;
	public static final int PUSH_DOWN = 3;
	public static final int DOUBLE_TAP = 4;
	/** One finger up from the dock (KEY_APPDRAWER_UP). */
	public static final int PUSH_UP = 5;

	public static final String KEY_APPDRAWER_UP = "key_appdrawer_up";
	public static final String KEY_WORKSPACE_TWO_UP = "key_workspace_two_up";
	public static final String KEY_WORKSPACE_TWO_DOWN = "key_workspace_two_down";
	public static final String KEY_DOUBLE_CLICK = "key_double_click";

	private ScrollEvent() {
	}

	private static Object pref(String key) {
		Context c = LauncherApplication.appContext;
		// Until the application context is set there are no preferences, so every getter returns
		// its default.
		return c == null ? null : Prefs.get(c, key);
	}

	public static int getEffectId() {
		Object v = pref("conf_page_anim");
		// The preference may be stored as an Integer or as a String; both are read.
		if (v instanceof Integer) {
			return (Integer) v;
		}
		if (v instanceof String) {
			try {
				// A value that is not a number, like a missing preference, gives 0, which is no
				// effect.
				return Integer.parseInt((String) v);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	public static String getType() {
		Object v = pref("conf_scene_mode");
		return v == null ? TYPE_DEFAULT : v.toString();
	}

	public static String getCurrent() {
		Object v = pref("conf_edit_status_ef");
		return v == null ? EFFECT_NONE : v.toString();
	}
}
