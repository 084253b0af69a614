/*
 * Static helpers for the launcher: a lasting random A/B group, checks for the home role and for
 * installed packages, a Play Store link, PNG streaming, an easing curve, a daily theme check alarm
 * and a recursive directory copy.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public final class Util {

	public enum AB_CHANNEL {
		A_CHANNEL("A"), B_CHANNEL("B");

		private final String content;

		AB_CHANNEL(String content) {
			this.content = content;
		}

		public String getContent() {
			return content;
		}
	}

	/** The A/B group of this install: drawn once at random, then kept in the preferences. */
	public static AB_CHANNEL getAbChannel(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// The key holds name(), such as B_CHANNEL, not the content; a missing or unknown value
		// falls through to a fresh random draw.
		String name = sp.getString("key_ab_channel", null);
		for (AB_CHANNEL c : AB_CHANNEL.values()) {
			if (c.name().equals(name)) return c;
		}
		AB_CHANNEL c = AB_CHANNEL.values()[new Random().nextInt(AB_CHANNEL.values().length)];
		// commit writes at once, so a later call finds the group just drawn.
		sp.edit().putString("key_ab_channel", c.name()).commit();
		return c;
	}

	public static boolean isDefaultLauncher(Context context) {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		// True only when the activity the system resolves for the home intent belongs to this
		// package.
		ResolveInfo ri = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
		return ri != null && ri.activityInfo != null
				&& context.getPackageName().equals(ri.activityInfo.packageName);
	}

	public static boolean isAppInstalled(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void openInPlayStore(Context context, String pkg, String referrer) {
		// The referrer is URL-encoded so its own & and = signs stay inside one parameter; without
		// a store app the call does nothing.
		String uri = "market://details?id=" + pkg + (referrer == null ? "" : "&referrer=" + Uri.encode(referrer));
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	/** The bitmap as PNG bytes, or null for no bitmap. */
	public static InputStream bitmapToStream(Bitmap bitmap) {
		if (bitmap == null) return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	/** Decelerating curve over 0..1; -1 (finished) passes through. */
	public static float ease(float t) {
		if (t == -1.0f) return t;
		t = normalize(t);
		// Ease-out: t 0.5 gives 0.75, while t 2 is first clamped to 1 and gives 1.
		return 1 - (1 - t) * (1 - t);
	}

	/** Clamps to 0..1; -1 (finished) passes through. */
	public static float normalize(float t) {
		if (t == -1.0f) return t;
		return Math.max(0f, Math.min(1f, t));
	}

	public static void trace() {
		Log.w("Launcher", "trace", new Throwable());
	}

	/** Sends the theme check broadcast once a day from now on. */
	public static void scheduleCleanup(Context context) {
		Intent check = new Intent("checkThemeIntent").setPackage(context.getPackageName());
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, check, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake the device, and the first send comes a day from now. Request code 0
		// with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so a repeat call
		// replaces the earlier alarm instead of adding one.
		am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, pi);
	}

	/** Copies a directory tree; false when anything could not be copied. */
	public static boolean copyDirectory(File src, File dest) {
		if (src == null || !src.isDirectory()) return false;
		if (!dest.isDirectory() && !dest.mkdirs()) return false;
		File[] files = src.listFiles();
		if (files == null) return false;
		boolean ok = true;
		// A failed file or subdirectory clears ok, but the loop goes on copying the rest.
		for (File f : files) {
			File to = new File(dest, f.getName());
			if (f.isDirectory()) {
				ok &= copyDirectory(f, to);
				continue;
			}
			try {
				InputStream in = new FileInputStream(f);
				OutputStream out = new FileOutputStream(to);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
				in.close();
				out.close();
			} catch (Exception e) {
				ok = false;
			}
		}
		return ok;
	}
}
