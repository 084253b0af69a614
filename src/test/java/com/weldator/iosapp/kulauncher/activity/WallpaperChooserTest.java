/*
 * Follows a built-in wallpaper from the source chooser to being set. The first of three sources
 * opens the local wallpaper grid, tapping an item shows a preview dialog, and the dialog's set
 * button closes it and hands a bitmap to the wallpaper manager. The image loader must be
 * initialised before the preview loads, and the test waits for the drawable before pressing set.
 */
package com.weldator.iosapp.kulauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.WallpaperDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WallpaperChooserTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void builtInWallpaperIsPreviewedAndSet() throws Exception {
		if (!ImageLoader.getInstance().isInited()) { // as LauncherApplication does
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		}
		ChooserForWpActivity chooser = Robolectric.buildActivity(ChooserForWpActivity.class)
				.setup().get();
		ListView sources = (ListView) chooser.findViewById(R.id.settings_list);
		assertEquals(3, sources.getCount());
		sources.performItemClick(null, 0, 0);
		assertEquals(LocalWallpaperActivity.class.getName(),
				shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());

		LocalWallpaperActivity grid = Robolectric.buildActivity(LocalWallpaperActivity.class)
				.setup().get();
		GridView shelf = (GridView) grid.findViewById(R.id.wallpapers_shelf_view);
		// The grid holds one cell per entry of the local_wallpapers array.
		assertEquals(app.getResources().obtainTypedArray(R.array.local_wallpapers).length(),
				shelf.getCount());
		shelf.performItemClick(null, 1, 1);
		Dialog preview = ShadowDialog.getLatestDialog();
		assertTrue(preview instanceof WallpaperDialog && preview.isShowing());
		ImageView image = (ImageView) preview.findViewById(R.id.wallpaper_preview);
		// Up to 100 tries of 20 ms, about 2 seconds, draining the looper each time so the loaded
		// image can be delivered.
		for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
			SystemClock.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(image.getDrawable());
		preview.findViewById(R.id.wallpaper_set).performClick();
		assertFalse(preview.isShowing());
		// The system wallpaper slot must now hold a bitmap.
		assertNotNull(shadowOf(WallpaperManager.getInstance(app))
				.getBitmap(WallpaperManager.FLAG_SYSTEM));
	}
}
