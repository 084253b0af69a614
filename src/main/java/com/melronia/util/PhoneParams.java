/*
 * Reads device, SIM, screen, storage, locale and network facts as plain values. Most getters catch
 * exceptions and fall back to a fixed value ("", 0, 1, -1 or null, depending on the getter), so a
 * missing permission or service shows up as that fallback instead of a throw. getMcc and getMnc
 * build on getImsi, and getScreenSizeHW builds on getScreenDisplay. The class keeps no state.
 */
package com.melronia.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneParams {
	private static final String STRING_NET_MOBILE = "mobile";

	/**
	 * Returns Settings.Secure.ANDROID_ID, or "" if the lookup throws.
	 */
	public static String getDeviceId(Context mContext) {
		try {
			return Settings.Secure.getString(mContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return "";
	}

	/**
	 * Returns 0 when the package info can't be read.
	 */
	public static int getAppVersionCode(Context context) {
		int verCode = 0;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return verCode;
	}

	public static String getModel() {
		return AdYmTools.getSubMax100Str(Build.MODEL);
	}

	public static String getProduct() {
		return AdYmTools.getSubMax100Str(Build.PRODUCT);
	}

	public static String getDeviceManufacturer() {
		String androidManufacturer = "";
		try {
			androidManufacturer = android.os.Build.MANUFACTURER;
		} catch (Exception e) {
			e.toString();
		}
		return androidManufacturer;
	}

	/**
	 * 获取屏幕密度
	 */
	public static float getDensity(Activity act) {
		// Returns 1 when the Activity's display can't be read.
		float density = 1;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			act.getWindowManager().getDefaultDisplay().getMetrics(dm);
			density = dm.density;
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return density;
	}

	/**
	 * 获取SIM imsi
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getImsi(Context mContext) {
		String imsi;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = telephonyManager.getSubscriberId();
		} catch (Exception e) {
			DebugLog.e(e);
			// The catch covers a missing telephony service or a refused permission;
			// getSubscriberId can also return null without throwing, which getMcc and getMnc check
			// for.
			imsi = "";
		}
		return imsi;
	}

	/**
	 * 获取MCC
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getMcc(Context mContext) {
		try {
			String imsi = getImsi(mContext);
			// The IMSI is split only when it is longer than six characters; otherwise, and on
			// failure, null is returned.
			if (imsi != null && imsi.length() > 6) {
				// The first three digits of an IMSI are the mobile country code.
				return imsi.substring(0, 3);
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return null;
	}

	/**
	 * 包信息
	 */
	public static String getPackageName(Context mContext) {
		// Stays null if NameNotFoundException is thrown.
		String packageName = null;
		try {
			packageName = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageName;
	}

	/**
	 * 获取MNC
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getMnc(Context mContext) {
		try {
			String imsi = getImsi(mContext);
			if (imsi != null && imsi.length() > 6) {
				// Always takes two characters, at index 3 and 4.
				return imsi.substring(3, 5);
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return null;
	}

	/**
	 * 获取SIM卡所在国家
	 */
	public static String getSimCountry(Context mContext) {
		String countryCode;
		try {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			countryCode = tm.getSimCountryIso();
		} catch (Exception e) {
			DebugLog.e(e);
			countryCode = "";
		}
		return countryCode;
	}

	/**
	 * 获取外存总大小(单位：KB)
	 * 
	 * @return
	 */
	public static long getExternalStorageTotalSize() {
		// -1 means storage is not mounted or the query failed.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			try {
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long totalBlocks = stat.getBlockCount();
				// Block size is converted to KB first: 4096-byte blocks give 4 KB each, so
				// 1,000,000 blocks report 4,000,000 KB.
				return totalBlocks * (blockSize / 1024);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	public static long getExternalStorageAvailableSize() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			try {
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				int availableBlocks = stat.getAvailableBlocks();
				long blockSize = stat.getBlockSize();
				// The int block count is widened to long before the multiply.
				return availableBlocks * (blockSize / 1024);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * 获取系统语言
	 */
	public static String getLanguage() {
		String language = "";
		try {
			language = Locale.getDefault().getLanguage();
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return language;
	}

	/**
	 * 获取os版本
	 */
	public static String getOSVersion() {
		String strSdkVersion = "";
		try {
			strSdkVersion = Build.VERSION.RELEASE;
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return strSdkVersion;
	}

	/**
	 * 获取屏幕分辨率 格式：高*宽
	 */
	public static String getScreenSizeHW(Context mContext) {
		String strSize = "";
		try {
			int[] wh = getScreenDisplay(mContext);
			// Height comes first: a 1080x1920 portrait screen gives "1920*1080".
			strSize = Integer.toString(wh[1]) + "*" + Integer.toString(wh[0]);
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return strSize;
	}

	/**
	 * 获取屏幕分辨率
	 * 
	 * @param mContext
	 * @return 宽，高(int[] dim = { width, height })
	 */
	public static int[] getScreenDisplay(Context mContext) {
		// Index 0 holds width and index 1 holds height. Unlike most getters here, this one lets
		// exceptions reach the caller.
		int WIDTH = 0;
		int HEIGHT = 1;
		int[] result = new int[2];
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		result[WIDTH] = dm.widthPixels;
		result[HEIGHT] = dm.heightPixels;
		return result;
	}

	/**
	 * 获取屏密度(dip)
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getScreenDip(Context mContext) {
		String strSizeDip = "";
		try {
			strSizeDip = String.valueOf(mContext.getResources()
					.getDisplayMetrics().density);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strSizeDip;
	}

	/**
	 * 获取时区
	 */
	public static String getTimeZone() {
		String timezone = "";
		try {
			TimeZone tz = TimeZone.getDefault();
			// Example: a short name of GMT+08:00 matches +08:00 and becomes +0800. A name with no
			// numeric offset is returned unchanged.
			timezone = tz.getDisplayName(false, TimeZone.SHORT);
			Matcher matcher = Pattern.compile(
					"([\\+\\-]\\d{2}:{0,}\\d{2})",
					Pattern.CASE_INSENSITIVE).matcher(timezone);
			if (matcher.find()) {
				timezone = matcher.group().replace(":", "");
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return timezone;
	}

	/**
	 * 获取网络类型
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getNetType(Context mContext) {
		String netType = "";
		try {
			ConnectivityManager manager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			netType = info.getTypeName();
			// For a mobile connection the extra info string replaces the type name; any other type
			// keeps its type name.
			if (netType.equals(STRING_NET_MOBILE)) {
				netType = info.getExtraInfo();
			}
		} catch (Exception e) {
			// Also reached when there is no active network, because info is then null; the result
			// stays "".
			DebugLog.print2LogDefault("get net type err,check permission.ACCESS_NETWORK_STATE");
		}
		return netType;
	}
}
