package com.weldator.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

/**
 * A lens flare that flies from a newly installed app's icon on a curve toward the page centre:
 * position + velocityA * t + velocityB * t * t for t in 0..1, cycling the five lens frames and
 * fading out.
 */
public class NewInstallAnimation {
	static final long DURATION = 800;

	public final Bitmap[] lensBitmaps = new Bitmap[5];
	public final Context context;
	public long startTime;
	public boolean running;
	public final Vec2 position = new Vec2();
	public final Vec2 target = new Vec2();
	public final Vec2 velocityA = new Vec2();
	public final Vec2 velocityB = new Vec2();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public NewInstallAnimation(Context context) {
		this.context = context;
	}

	public void draw(Canvas canvas) {
		// startTime must be set before the first draw. running is cleared only here, once t
		// reaches 1.
		float t = (SystemClock.uptimeMillis() - startTime) / (float) DURATION;
		if (t >= 1f) {
			running = false;
			return;
		}
		// The frame changes every 1/20 of the duration, which is 40 ms, and the five frames cycle
		// four times. At t = 0.5, 10 % 5 gives frame 0.
		Bitmap lens = lensBitmaps[(int) (t * 20) % lensBitmaps.length];
		// Until the frames are loaded nothing is drawn, but the animation keeps running.
		if (lens == null) return;
		float x = position.x + velocityA.x * t + velocityB.x * t * t;
		float y = position.y + velocityA.y * t + velocityB.y * t * t;
		// Alpha fades linearly: 255 at t = 0 and 127 at t = 0.5.
		paint.setAlpha((int) (255 * (1 - t)));
		// The lens is centred on the path point.
		canvas.drawBitmap(lens, x - lens.getWidth() / 2f, y - lens.getHeight() / 2f, paint);
	}
}
