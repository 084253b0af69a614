/*
 * Frees memory by killing other apps' background processes. It also reports available memory as a
 * percentage of total RAM, inflated for a while after a clean. killBackgroundApps records the
 * clean time, which getMemoryUsagePercent reads along with the highest available figure seen so
 * far. resetMemoryState clears both, so later reports follow raw readings.
 */
package com.weldator.iosapp.kulauncher;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public final class MemoryManager {
	/**
	 * Largest available memory seen, in MiB; -1 until the first reading.
	 */
	private static long maxAvailMem = -1;
	/**
	 * Time of the last clean in milliseconds; -1 means no clean yet.
	 */
	private static long lastCleanTime = -1;

	public static void killBackgroundApps(Context context) {
		try {
			lastCleanTime = System.currentTimeMillis();
			System.gc();
			Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.DEFAULT_INPUT_METHOD);

			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
					.getRunningAppProcesses();
			if (appProcesses != null) {
				for (int i = 0; i < appProcesses.size(); i++) {
					ActivityManager.RunningAppProcessInfo appProcess = appProcesses.get(i);

					String pkgList[] = appProcess.pkgList;
					// Skips processes named after the system or a few core packages, and the inner
					// loop also skips this app's own package.
					if (!appProcess.processName.startsWith("android")
							&& !appProcess.processName.equals("system")
							&& !appProcess.processName
									.equals("com.android.alarmclock")
							&& !appProcess.processName
									.equals("com.android.phone")
							&& !appProcess.processName
									.equals("android.process.acore")
							&& pkgList != null) {
						for (int j = 0; j < pkgList.length; j++) {
							if (!pkgList[j].equals(context.getPackageName())) {
								activityManager
										.killBackgroundProcesses(pkgList[j]);

								// Any failure here is swallowed, so the loop moves on to the next
								// package.
								try {
									activityManager
											.restartPackage(pkgList[j]); /*
																		 * 强制关闭该进程
																		 */
								} catch (Exception e) {
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
		}

	}

	/**
	 * 读取总内存容量
	 * 
	 * @return
	 */
	private static long readTotalMemory() {
		// Takes the second whitespace-separated token of the first /proc/meminfo line as kB and
		// returns whole MiB. Any error leaves the result 0.
		long total = 0;
		try {
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader reader = new BufferedReader(
					fileReader, 8192);
			total = 1024L * Long.valueOf((reader.readLine())
					.split("\\s+")[1]);
			reader.close();
		} catch (Exception e) {
		}
		return total / (1024 * 1024);
	}

	public static int getMemoryUsagePercent(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);

		// Whole MiB available now; this reading also raises the recorded maximum.
		long currAvail = memoryInfo.availMem / (1024 * 1024);
		maxAvailMem = Math.max(maxAvailMem, currAvail);

		int percent = (int) (currAvail * 100 / readTotalMemory());
		// Milliseconds since the clean, less a 30-second grace window.
		long lastCleanDelta = (System.currentTimeMillis() - lastCleanTime) - 30000;

		// Between 30 s and 830 s after a clean, up to a quarter of the remaining headroom is
		// added, fading linearly to none. At exactly 30 s, 40 percent becomes 40 + 60 / 4 = 55.
		if (lastCleanTime > 0 && lastCleanDelta < 800000 && lastCleanDelta >= 0) {
			percent = (int) ((100.0f - percent) * (800000L - lastCleanDelta)
					/ 800000.0f / 4.0f + percent);
		} else if (lastCleanTime > 0 && lastCleanDelta < 0) {
			if (maxAvailMem > 0) {
				percent = (int) (maxAvailMem * 100 / readTotalMemory());
			}
			percent = (int) ((100.0f - percent) / 3.0f + percent);
		}

		return percent;
	}

	public static void resetMemoryState() {
		lastCleanTime = -1;
		maxAvailMem = -1;
	}
}
