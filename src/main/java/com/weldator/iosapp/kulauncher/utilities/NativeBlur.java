/*
 * Loads the native library once when the class initialises and records in nativeLoaded whether
 * that worked. blurBitmap runs the native blur from src into dst and returns the time taken in
 * milliseconds.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.graphics.Bitmap;

public final class NativeBlur {

	public static boolean nativeLoaded = true;
	
	static {
		try {
			System.loadLibrary("ImgFun");
			nativeLoaded = true;
		} catch (Throwable e) {
			nativeLoaded = false;
		}
	}
	
	/**
	 * Does not check nativeLoaded, and it recycles src, so callers must not use src afterwards.
	 */
	public static long blurBitmap(Bitmap src, Bitmap dst, int radius) {
		long timeTotal = System.currentTimeMillis();
		NativeMethods.fastBlur(src, dst, src.getWidth(), src.getHeight(), radius);
		src.recycle();
		timeTotal = System.currentTimeMillis() - timeTotal;
		return timeTotal;
	}
}
