/*
 * Scales the icon about its centre by 1 + 0.33·sin(πt) over 300 ms, peaking at 1.33 when t = 0.5
 * and ending at 1.
 */
package com.weldator.anim;

import android.graphics.Rect;
import android.graphics.RectF;

import com.weldator.iosapp.kulauncher.AppInfo;

/**
 * The icon grows by a third and settles back.
 */
public class PopIconAnimation extends IconAnimation {
	public PopIconAnimation(AppInfo item, Rect bounds) {
		super(item, bounds, 300);
	}

	@Override
	int frame(float t, RectF dst) {
		float s = 1f + 0.33f * (float) Math.sin(Math.PI * t);
		float dx = dst.width() * (s - 1) / 2, dy = dst.height() * (s - 1) / 2;
		// Negative insets grow the rect on both sides, so each edge moves by half the extra size
		// and the centre stays put.
		dst.inset(-dx, -dy);
		return 255;
	}
}
