/*
 * Draws its own icon bitmap: a dark rounded square with an arc that sweeps percent of a full turn
 * and the percent as text. The figure is measured on the first layout only. Each tap measures it
 * again after killing background apps, and shows a banner unless one is already showing.
 */
package com.weldator.iosapp.kulauncher.customitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.weldator.clearbanner.ClearBannerView;
import com.weldator.iosapp.kulauncher.CustomItemBase;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.LayoutMetrics;
import com.weldator.iosapp.kulauncher.MemoryManager;
import com.weldator.iosapp.kulauncher.R;

/**
 * The memory cleaner icon: a gauge of free memory; tapping it ends the background apps and shows
 * the result in a banner.
 */
public class CleanMemoryItem extends CustomItemBase {
	/**
	 * -1 means not measured yet, which makes layout measure it.
	 */
	int percent = -1;
	LayoutMetrics metrics;

	@Override
	public void layout(Home home, int numRows, boolean smallScreen) {
		metrics = home.metrics;
		if (percent < 0) percent = MemoryManager.getMemoryUsagePercent(home);
		render();
	}

	@Override
	public void launch(Context c) {
		MemoryManager.killBackgroundApps(c);
		percent = MemoryManager.getMemoryUsagePercent(c);
		render();
		// ClearBannerView.showing is set before the banner is added, so taps while it is up only
		// refresh the icon.
		if (ClearBannerView.showing) return;
		ClearBannerView banner = new ClearBannerView(c);
		banner.titleView.setText(R.string.clean_memory_title);
		banner.contentView.setText(c.getString(R.string.clean_memory_result, percent));
		ClearBannerView.showing = true;
		banner.windowManager.addView(banner, banner.params);
	}

	void render() {
		if (metrics == null || metrics.iconSize <= 0) return;
		int w = metrics.iconSize, h = metrics.iconSizeBase;
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(0xFF263238);
		c.drawRoundRect(new RectF(0, 0, w, h), w / 5f, w / 5f, p);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(w / 10f);
		p.setColor(percent < 20 ? Color.RED : 0xFF66BB6A);
		float inset = w / 6f;
		// The arc starts at the top (-90 degrees) and sweeps 3.6 degrees per percent, so 50 gives
		// 180 degrees; a negative value draws no arc.
		c.drawArc(new RectF(inset, inset, w - inset, h - inset), -90, 3.6f * Math.max(0, percent), false, p);
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.WHITE);
		p.setTextSize(w / 5f);
		p.setTextAlign(Paint.Align.CENTER);
		c.drawText(percent + "%", w / 2f, h / 2f - (p.ascent() + p.descent()) / 2, p);
		icon = b;
		iconBitmap = null;
		recycle();
	}
}
