package com.weldator.iosapp.kulauncher.utilities;

import android.graphics.Bitmap;

/**
 * Entry points of the native ImgFun library that NativeBlur loads.
 */
final class NativeMethods {
	/**
	 * No instances; only the static native method is used.
	 */
	private NativeMethods() {
	}

	/** Blurs src into dst (both width x height) with the given radius. */
	static native void fastBlur(Bitmap src, Bitmap dst, int width, int height, int radius);
}
