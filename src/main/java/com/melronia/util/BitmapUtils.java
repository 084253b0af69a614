/*
 * Decodes bitmaps from assets or files, shrunk by a power-of-two sample size so large images cost
 * less memory. Each decode runs twice on the same options: first bounds-only to learn the image
 * size, then for real with inSampleSize set by sampleSize. Assets are first read fully into a byte
 * array so both passes can read the same data. Errors are logged and turned into a null result.
 */
package com.melronia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapUtils {
	/**
	 * Decodes the asset, read from the app's assets or else from "assets/" on the class path,
	 * sampled down to about reqWidth x reqHeight (0, 0: full size). Null when it is missing.
	 */
	public static Bitmap decodeSampledBitmapFromAsset(Context context, String name, int reqWidth, int reqHeight) {
		try {
			// The whole asset is buffered because an asset stream can be read only once, while two
			// decode passes are needed.
			byte[] data = readAll(openAsset(context, name));
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only pass fills outWidth and outHeight without allocating any pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			DebugLog.e(e);
			return null;
		}
	}

	/** Decodes the file sampled down to the screen size; null on failure. */
	public static Bitmap decodeSampledBitmapFromLocal(Context context, String path) {
		try {
			// The screen values are passed as the requested width and height, so the image is
			// never sampled below screen size.
			int[] wh = PhoneParams.getScreenDisplay(context);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = sampleSize(options, wh[0], wh[1]);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {
			DebugLog.e(e);
			return null;
		}
	}

	/** Decodes the file; null on failure. */
	public static Bitmap getLocalBitmap(String path) {
		try {
			return BitmapFactory.decodeFile(path);
		} catch (Exception e) {
			DebugLog.e(e);
			return null;
		}
	}

	private static InputStream openAsset(Context context, String name) throws Exception {
		try {
			return context.getAssets().open(name);
		} catch (Exception notInAssets) {
			// Assets packed in a library jar are found on the class path under "assets/".
			InputStream in = context.getClassLoader().getResourceAsStream("assets/" + name);
			if (in == null) {
				// When neither source has the asset, the original assets error is thrown, and the
				// caller logs it and returns null.
				throw notInAssets;
			}
			return in;
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int size = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			// The size doubles while both halved dimensions still reach the request: 4000x3000
			// against 1000x700 gives 2, then 4 (1000x750), and stops because 500 < 1000.
			while (options.outWidth / (size * 2) >= reqWidth && options.outHeight / (size * 2) >= reqHeight) {
				size *= 2;
			}
		}
		return size;
	}
}
