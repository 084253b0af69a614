/*
 * Lists the wallpaper sources from a string array and opens the one tapped. A gallery pick comes
 * back in onActivityResult, which previews it in a WallpaperDialog, and that dialog sets it as the
 * wallpaper.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weldator.common.activity.BaseActivity;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.WallpaperDialog;

/**
 * Wallpaper source chooser: the built-in wallpapers (LocalWallpaperActivity), an image from the
 * gallery (previewed and set in a WallpaperDialog) or the system's live wallpapers.
 */
public class ChooserForWpActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Matched in onActivityResult to recognise the gallery pick.
	 */
	private static final int REQUEST_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_list_activity);
		commonTitleBar.setTitleText(R.string.wallpapers);
		ListView list = (ListView) findViewById(R.id.settings_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.wallpaper_sources)));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Positions follow the order of R.array.wallpaper_sources: 0 is built-in, 1 is the
			// gallery, and any other position opens live wallpapers.
			if (position == 0) {
				startActivity(new Intent(this, LocalWallpaperActivity.class));
			} else if (position == 1) {
				// Any app that returns an image can answer.
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
						REQUEST_IMAGE);
			} else {
				startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
			}
		} catch (ActivityNotFoundException e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result without a URI does nothing.
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			WallpaperDialog dialog = new WallpaperDialog(this, (byte) 0);
			// true keeps the picked image in the loader's disk cache.
			dialog.loadWallpaper(data.getData().toString(), true);
			dialog.show();
		}
	}
}
