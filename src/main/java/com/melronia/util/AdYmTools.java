/*
 * Helper methods for an ad SDK: converting between store market and web detail links, reading
 * application meta-data, weighted random choice, pixel conversion, and checks on installed
 * packages, manifest activities, network state and orientation. Every method is static and
 * stateless except getRandomTypeIndex, which draws from one shared Random. Package-manager lookups
 * that fail are logged through DebugLog and reported as "", false or the unchanged input, so
 * callers get no exceptions from them. The two launch methods add FLAG_ACTIVITY_NEW_TASK so they
 * also work from a non-activity context.
 */
package com.melronia.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.Random;

public class AdYmTools {
	private static final String GP_PKG = "com.android.vending";
	private static final String GP_CLASS = "com.android.vending.AssetBrowserActivity";
	private static final String GP_MARKET = "market://details?";
	private static final String GP_WEB = "https://play.google.com/store/apps/details?";
	private static final Random random = new Random();

	/** market://details?id=X... becomes https://play.google.com/store/apps/details?id=X... */
	public static String getGpMarketToWebUrl(String marketUrl) {
		if (marketUrl != null && marketUrl.startsWith(GP_MARKET)) {
			return GP_WEB + marketUrl.substring(GP_MARKET.length());
		}
		return marketUrl;
	}

	/** https://play.google.com/store/apps/details?id=X... becomes market://details?id=X... */
	public static String getGpWebToMarketUrl(String webUrl) {
		int query = webUrl == null ? -1 : webUrl.indexOf('?');
		if (query >= 0 && webUrl.contains("/details")) {
			return GP_MARKET + webUrl.substring(query + 1);
		}
		return webUrl;
	}

	/** The application's meta-data value for the key, as text; "" when there is none. */
	public static String getManifestStr(Context context, String key) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object value = meta == null ? null : meta.get(key);
			// Any meta-data type is accepted: an integer or boolean value comes back through
			// toString, for example "42" or "true".
			return value == null ? "" : value.toString();
		} catch (Exception e) {
			DebugLog.e(e);
			return "";
		}
	}

	/** Picks an index at random, each with the chance of its weight: {"70", "30"} gives 0 seven times in ten. */
	public static int getRandomTypeIndex(String[] weights) {
		int[] w = new int[weights.length];
		int total = 0;
		for (int i = 0; i < weights.length; i++) {
			// A negative weight counts as zero; text that is not an integer throws
			// NumberFormatException out of the method.
			w[i] = Math.max(0, Integer.parseInt(weights[i].trim()));
			total += w[i];
		}
		if (total == 0) {
			return 0;
		}
		// With {"70", "30"} the total is 100. A pick of 85 leaves 15 after weight 70, then -15
		// after weight 30, so index 1 is returned. A zero-weight index can never be the one that
		// makes pick negative.
		int pick = random.nextInt(total);
		for (int i = 0; i < w.length; i++) {
			pick -= w[i];
			if (pick < 0) {
				return i;
			}
		}
		return 0;
	}

	/** Rounds to the nearest pixel, like AdYeahMonMainUI.dip2px. */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the cast rounds instead of truncating: 3 dp at density 1.5 is 4.5 +
		// 0.5 = 5 px.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The text cut to 100 chars; null stays null. */
	public static String getSubMax100Str(String text) {
		return text == null || text.length() <= 100 ? text : text.substring(0, 100);
	}

	public static int[] getScreenDisplay(Context context) {
		return PhoneParams.getScreenDisplay(context);
	}

	public static String getUserAgent(Context context) {
		// The runtime's default HTTP agent is used; "Android" is only a fallback when the property
		// is unset.
		String agent = System.getProperty("http.agent");
		return agent == null ? "Android" : agent;
	}

	public static boolean isActivityInManifest(Context context, String className) {
		try {
			ActivityInfo[] activities = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES).activities;
			if (activities != null) {
				for (ActivityInfo info : activities) {
					// ActivityInfo.name holds the fully qualified class name, so className must be
					// given the same way.
					if (className.equals(info.name)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return false;
	}

	public static boolean isInstalled(Context context, String packageName) {
		if (isNull(packageName)) {
			return false;
		}
		try {
			// Only a missing package is caught; flags 0 means only existence is checked.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNull(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isScreenVertical(Context context) {
		// Any orientation other than landscape, including undefined, counts as vertical.
		return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	public static void openAppByPkgName(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** Opens the store app's home, or the store's web page when the store app is missing. */
	public static void openGpClient(Context context) {
		Intent intent;
		// The store app is opened through its explicit browser activity; without the app, the
		// store's web home opens in a browser.
		if (isInstalled(context, GP_PKG)) {
			intent = new Intent();
			intent.setClassName(GP_PKG, GP_CLASS);
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com"));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
