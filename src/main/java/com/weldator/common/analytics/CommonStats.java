/*
 * Builds a new map for each analytics event, holding the app's version name and whether Wi-Fi is
 * switched on.
 */
package com.weldator.common.analytics;

import android.content.Context;
import android.content.pm.PackageManager;

import com.weldator.common.network.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Values every analytics event carries.
 */
public final class CommonStats {
	public static Map<String, String> newEventMap(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		String version = "";
		try {
			// If the lookup fails, version stays ""; a null versionName becomes the text "null"
			// through String.valueOf.
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		map.put("key_version", String.valueOf(version));
		// This reports whether the Wi-Fi radio is enabled, not whether a Wi-Fi network is
		// connected.
		map.put("key_wifi_enable", String.valueOf(NetworkUtils.isWifiEnabled(context)));
		return map;
	}
}
