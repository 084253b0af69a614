/*
 * Static entry points for app update checks through UmengUpdateAgent, plus preference helpers for
 * the last check time and the has-update flag. checkUpdate runs an automatic check only when none
 * is pending and the last one is over a day old, and UpdateReturnListener clears the checking
 * flag. forceUpdate runs a manual check with the agent's own dialog, and checkSilently downloads
 * in the background. Each entry point resets the agent's static options before setting its own, so
 * settings from an earlier call do not carry over.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

public final class UpdateChecker {

	static boolean checking = false;

	public static void checkUpdate(Context context) {
		if (context == null || checking) {
			return;
		}

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		long lastTime = sp.getLong("conf_last_update_time", 0);

		long now = System.currentTimeMillis();
		// 24*60*60*1000 is 86,400,000 ms, one day; a stored 0, whether never saved or cleared,
		// always passes.
		if (now - lastTime > 24 * 60 * 60 * 1000) {
			checking = true;
			UmengUpdateAgent.setDefault();
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UpdateReturnListener(context));
			UmengUpdateAgent.update(context);
		}
	}

	/**
	 * Maps check codes to analytics labels; any code outside 0 to 3 gives "unknown".
	 */
	public static String describeCheckResult(int result) {
		String s = "unknown";
		switch (result) {
		case 0:
			s = "yes";
			break;
		case 1:
			s = "no";
			break;
		case 2:
			s = "none wifi";
			break;
		case 3:
			s = "time out";
			break;
		default:
			break;
		}
		return s;
	}
	
	/**
	 * Code 2 and every other unlisted code give "unknown".
	 */
	public static String describeDownloadResult(int result)
	{
		String s = "unknown";
		switch (result) {
		case 0:
			s = "download_fail";
			break;
		case 1:
			s = "download_success";
			break;
		case 3:
			s = "download_need_restart";
			break;
		default:
			s="unknown";
			break;
		}
		return s;
	}

	public static void checkSilently(Context context) {
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.setDownloadListener(new SilentDownloadListener(context));
		UmengUpdateAgent.silentUpdate(context);
	}

	public static void forceUpdate(Context context, UmengUpdateListener listener) {
		UmengUpdateAgent.setDefault();
		// ManualUpdateListener sets this flag and UpdateDialogButtonListener reports it; a
		// one-element array lets both share one value.
		final boolean[] downloaded = new boolean[] { false };
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(new ManualUpdateListener(listener,
				downloaded, context));
		UmengUpdateAgent.setDialogListener(new UpdateDialogButtonListener(
				downloaded, context));
		UmengUpdateAgent.forceUpdate(context);
	}

	public static boolean isDownloaded(Context c, UpdateResponse response) {

		if (c == null || response == null) {
			return false;
		}

		File file = UmengUpdateAgent.downloadedFile(c, response);
		// A file object that does not exist on disk counts as not downloaded.
		return file == null ? false : file.exists();
	}

	public static void resetDefaults() {
		UmengUpdateAgent.setDefault();
	}

	public static void saveLastUpdateTime(Context context) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		Prefs.setLastUpdateTime(sp, System.currentTimeMillis());
	}

	public static void clearLastUpdateTime(Context context) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		Prefs.setLastUpdateTime(sp, 0);
	}
	
	public static void saveHasUpdate(Context context, boolean hasUpdate) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("conf_has_update", hasUpdate);
		editor.commit();
	}
	
}
