package com.weldator.anim;

import android.graphics.Rect;
import android.graphics.RectF;

import com.weldator.iosapp.kulauncher.AppInfo;

/**
 * The icon drops into its cell from one icon height above, fading in.
 */
public class SlideIconAnimation extends IconAnimation {
	public SlideIconAnimation(AppInfo item, Rect bounds) {
		super(item, bounds, 300);
	}

	@Override
	int frame(float t, RectF dst) {
		float left = 1 - t;
		// The icon starts a full height above its cell, is a quarter height above it at t = 0.5,
		// and slows as it lands.
		dst.offset(0, -dst.height() * left * left);
		return (int) (255 * t);
	}
}
