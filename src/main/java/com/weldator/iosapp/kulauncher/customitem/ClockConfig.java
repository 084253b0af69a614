/*
 * Keeps the dial as the item's icon bitmap, rebuilt in layout. Each time draw runs, it paints the
 * current hands over that icon after the base item has drawn it, using the draw paint's alpha.
 */
package com.weldator.iosapp.kulauncher.customitem;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;

import com.weldator.iosapp.kulauncher.CustomItemBase;
import com.weldator.iosapp.kulauncher.DragState;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.LayoutMetrics;

import java.util.Calendar;

/**
 * The live clock icon: a face drawn once per layout, hands drawn on every frame; tapping it opens
 * the alarm clock.
 */
public class ClockConfig extends CustomItemBase {
	/** How often the page redraws the clock: every second with the second hand, else every minute. */
	public static int updateIntervalMs = 1000;

	/**
	 * Shared by all three hands and reconfigured for each one.
	 */
	private final Paint handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ClockConfig() {
		intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		dynamicIcon = true;
		handPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	public void layout(Home home, int numRows, boolean smallScreen) {
		LayoutMetrics m = home.metrics;
		if (m == null || m.iconSize <= 0) return;
		Bitmap face = Bitmap.createBitmap(m.iconSize, m.iconSizeBase, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(face);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		float r = Math.min(m.iconSize, m.iconSizeBase) / 2f;
		p.setColor(Color.WHITE);
		c.drawCircle(m.iconSize / 2f, m.iconSizeBase / 2f, r - 1, p);
		p.setColor(Color.DKGRAY);
		for (int i = 0; i < 12; i++) {
			// Dots step 30 degrees clockwise from 12 o'clock at 0.8 of the radius. sin gives x and
			// -cos gives y because screen y grows downwards, so i = 3 puts a dot at 3 o'clock.
			double a = Math.PI * i / 6;
			c.drawCircle(m.iconSize / 2f + (float) Math.sin(a) * r * 0.8f,
					m.iconSizeBase / 2f - (float) Math.cos(a) * r * 0.8f, Math.max(1f, r / 20), p);
		}
		icon = face;
		iconBitmap = null;
		recycle();
	}

	@Override
	public void draw(LayoutMetrics metrics, DragState state, Canvas canvas, int x, int y,
			Paint paint, Paint adjunctPaint, int radius, boolean withOverlay) {
		super.draw(metrics, state, canvas, x, y, paint, adjunctPaint, radius, withOverlay);
		// Without a paint the hands are fully opaque (255).
		drawClock(metrics, canvas, x, y, paint == null ? 255 : paint.getAlpha());
	}

	/** The hands for the current time over a face whose top left is (x, y). */
	public void drawClock(LayoutMetrics metrics, Canvas canvas, int x, int y, int alpha) {
		Calendar now = Calendar.getInstance();
		float cx = x + metrics.iconSize / 2f, cy = y + metrics.iconSizeBase / 2f;
		float r = Math.min(metrics.iconSize, metrics.iconSizeBase) / 2f;
		int minute = now.get(Calendar.MINUTE);
		// Calendar.HOUR runs from 0 to 11, and the minutes move the hour hand on: at 3:30 it is at
		// (3 + 0.5) / 12 = 0.29 of a turn, or 105 degrees.
		hand(canvas, cx, cy, (now.get(Calendar.HOUR) + minute / 60f) / 12f, r * 0.5f, r / 8, Color.BLACK, alpha);
		hand(canvas, cx, cy, (minute + now.get(Calendar.SECOND) / 60f) / 60f, r * 0.75f, r / 12, Color.BLACK, alpha);
		// The second hand is drawn while clock_draw_second is unset or true, and always when the
		// item has no context.
		if (context == null || PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("clock_draw_second", true)) {
			hand(canvas, cx, cy, now.get(Calendar.SECOND) / 60f, r * 0.85f, r / 24, Color.RED, alpha);
		}
	}

	private void hand(Canvas canvas, float cx, float cy, float turn, float length, float width, int color, int alpha) {
		double a = 2 * Math.PI * turn;
		handPaint.setColor(color);
		// setAlpha comes after setColor because setColor also replaces the alpha with the colour's
		// own.
		handPaint.setAlpha(alpha);
		handPaint.setStrokeWidth(Math.max(1f, width));
		canvas.drawLine(cx, cy, cx + (float) Math.sin(a) * length, cy - (float) Math.cos(a) * length, handPaint);
	}
}
