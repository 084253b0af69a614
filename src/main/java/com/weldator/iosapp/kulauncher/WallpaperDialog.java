package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.weldator.iosapp.kulauncher.utilities.WallpaperHelper;

/**
 * Full-screen wallpaper preview: shows the image of an image-loader URI ("drawable://id",
 * "content://...") and sets it as the wallpaper when the user taps set.
 */
public class WallpaperDialog extends BaseMenuDialog implements View.OnClickListener,
		ImageLoadingListener {
	/** Index of the built-in wallpaper shown, when it comes from the built-in grid. */
	public int position;
	private final ImageView preview;
	/**
	 * Stays null until loading completes.
	 */
	private Bitmap bitmap;

	public WallpaperDialog(Context context, byte b) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setContentView(R.layout.wallpaper_dialog);
		preview = (ImageView) findViewById(R.id.wallpaper_preview);
		findViewById(R.id.wallpaper_set).setOnClickListener(this);
		findViewById(R.id.wallpaper_cancel).setOnClickListener(this);
	}

	/** Loads the image; cacheOnDisk keeps a copy in the loader's disk cache (gallery images). */
	public void loadWallpaper(String uri, boolean cacheOnDisk) {
		// Memory caching is always on; only the disk cache depends on the caller.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(cacheOnDisk).build();
		// This dialog is the listener, so the loaded bitmap is kept for the set button.
		ImageLoader.getInstance().displayImage(uri, preview, options, this);
	}

	@Override
	public void onClick(View v) {
		// A tap on set before the image has loaded only closes the dialog.
		if (v.getId() == R.id.wallpaper_set && bitmap != null) {
			WallpaperHelper.setWallpaper(getContext(), bitmap);
		}
		// Both buttons close the dialog; set closes it after the wallpaper call returns.
		dismiss();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		bitmap = loadedImage;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
