/*
 * Reads the app's own version code from the package manager on the first call to getVersionCode
 * and caches it, along with the package name, in static fields for later calls.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;

/**
 * App版本号通用类
 * 用来获取和存储AndroidManifest.xml中所定义的版本号
 */
public final class AppVersionHelper {
	private static String packageName = null;

	private static int versionCode = 0;
	private static String channelCode = null;
	private static String countryCode = null;
	private static int screenWidth = 0;
	private static int sdkVersion = 0;
	private static int locationAccuracy = -100;
	private static String[] ipAddresses = new String[2];
	private static String[] dnsServers = new String[2];
	private static String carrierName = null;
	private static String networkType = null;
	private static String deviceModel = null;
	private static Location lastLocation = null;
	private static double latitude = -10000d;
	private static double longitude = -10000d;
	private static double altitude = -10000d;
	private static String cityName = null;
	private static String regionName = null;

	public static int getVersionCode(Context context) {
		// Zero means "not read yet", so a failed lookup leaves it at 0 and the next call tries
		// again; a real version code of 0 would also be read again on every call.
		if (versionCode == 0) {
			try {
				PackageManager packageManager = context
						.getPackageManager();
				if (packageName == null) {
					packageName = context.getPackageName();
				}
				PackageInfo packageInfo = packageManager
						.getPackageInfo(packageName, 0);
				versionCode = packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return versionCode;
	}
	
}
