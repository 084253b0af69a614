/*
 * Keeps the last read temperature and state in fields and draws them onto a blue rounded icon
 * bitmap. Each layout rereads and redraws. The receivers are registered on the application context
 * once per item, guarded by widgetReceiver being null, and the update broadcast triggers the same
 * read and redraw.
 */
package com.weldator.iosapp.kulauncher.customitem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;

import com.weldator.apps.weather.WeatherContract;
import com.weldator.apps.weather.utils.WidgetReceiver;
import com.weldator.iosapp.kulauncher.CustomItemBase;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.LayoutMetrics;
import com.weldator.weatherpackage.WeatherApi;

/**
 * The weather icon: the stored weather of WeatherDataProvider (temperature and state). On its
 * first layout it registers WidgetReceiver for the screen and time-tick actions, which only a
 * receiver registered at run time gets, and redraws when new weather is stored.
 */
public class WeatherItem extends CustomItemBase {
	static final Uri WEATHER_URI = Uri.parse("content://" + WeatherContract.AUTHORITY + "/weather");

	WidgetReceiver widgetReceiver;
	LayoutMetrics metrics;
	/**
	 * These are shown until a stored row is read; a failed or empty query leaves the previous
	 * values.
	 */
	String temperature = "--", status = "";

	private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent i) {
			load(c);
			render();
		}
	};

	@Override
	public void layout(Home home, int numRows, boolean smallScreen) {
		metrics = home.metrics;
		Context app = home.getApplicationContext();
		if (widgetReceiver == null) {
			widgetReceiver = new WidgetReceiver();
			IntentFilter f = new IntentFilter(Intent.ACTION_SCREEN_ON);
			f.addAction(Intent.ACTION_SCREEN_OFF);
			f.addAction(Intent.ACTION_TIME_TICK);
			app.registerReceiver(widgetReceiver, f);
			// Both registrations sit under the same null check, so updateReceiver is also
			// registered at most once per item.
			app.registerReceiver(updateReceiver, new IntentFilter("com.weldator.apps.launcher.widgets.weather.update_weather"));
		}
		load(app);
		render();
	}

	/** Reads the current city's weather. */
	void load(Context c) {
		Cursor cur = null;
		try {
			// Selects the rows of the current city key ordered by _id and uses the first one.
			cur = c.getContentResolver().query(WEATHER_URI, new String[] { "citytemperature", "citystatus" },
					"cityid=?", new String[] { WeatherApi.getCurrentCityKey(c) }, "_id");
			if (cur != null && cur.moveToFirst()) {
				// A degree sign is appended to the stored temperature; a null column falls back to
				// "--".
				temperature = cur.getString(0) == null ? "--" : cur.getString(0) + "\u00b0";
				status = cur.getString(1) == null ? "" : cur.getString(1);
			}
		} catch (RuntimeException e) {
		} finally {
			if (cur != null) cur.close();
		}
	}

	void render() {
		if (metrics == null || metrics.iconSize <= 0) return;
		int w = metrics.iconSize, h = metrics.iconSizeBase;
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(0xFF1E88E5);
		c.drawRoundRect(new RectF(0, 0, w, h), w / 5f, w / 5f, p);
		p.setColor(Color.WHITE);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(w / 3f);
		// Both lines are centred horizontally; the temperature's baseline sits at mid-height and
		// the state's at 80 % of the height.
		c.drawText(temperature, w / 2f, h / 2f, p);
		p.setTextSize(w / 7f);
		c.drawText(status, w / 2f, h * 0.8f, p);
		icon = b;
		iconBitmap = null;
		recycle();
	}
}
