package com.weldator.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;

public final class NetworkUtils {
	/** The active network, or null when there is none. */
	public static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isWifiEnabled(Context context) {
		// The application context is used so the service is not tied to a shorter-lived context.
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm != null && wm.isWifiEnabled();
	}

	/** A byte count given as text, shown as B, KB or MB; text that is no number is returned as is. */
	public static String formatSize(String bytes) {
		long n;
		try {
			// Surrounding spaces are allowed. Null text throws inside the try and comes back as
			// null.
			n = Long.parseLong(bytes.trim());
		} catch (Exception e) {
			return bytes;
		}
		// Negative counts also end here, e.g. "-5" gives "-5 B".
		if (n < 1024) return n + " B";
		// Locale.US keeps the decimal point, e.g. 1536 gives "1.5 KB" and 3145728 gives "3.0 MB".
		if (n < 1024 * 1024) return String.format(Locale.US, "%.1f KB", n / 1024f);
		return String.format(Locale.US, "%.1f MB", n / (1024f * 1024f));
	}
}
