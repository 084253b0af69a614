package com.weldator.iosapp.kulauncher;

import android.os.SystemClock;
import android.view.animation.Interpolator;

/**
 * Time-based progress from 0 to 1 (eased by the interpolator) mapped onto startValue..endValue.
 * A finished scroller holds progress 1, value endValue and startTime -2.
 */
public class FlingScroller {
	public Interpolator interpolator;
	public float progress;
	public float startValue;
	public float endValue = 1f;
	public float value;
	public long startTime;
	public int delay;
	public int duration;

	/** Runs from 0 to percent/100 over durationMs, after delayMs (negative starts early). */
	public void start(int percent, int durationMs, int delayMs) {
		startValue = 0f;
		// 100 gives an end of 1, and 50 gives 0.5.
		endValue = percent / 100f;
		value = startValue;
		progress = 0f;
		duration = durationMs;
		delay = delayMs;
		// The delay counts from this moment.
		startTime = SystemClock.uptimeMillis();
	}

	/** Moves to the given time; false once the end is reached. */
	public boolean advance(long now) {
		// -2 marks a finished run. advance keeps answering false until start is called again.
		if (startTime == -2) {
			return false;
		}
		// With delay 100, the first 100 ms hold startValue and still report running.
		long elapsed = now - startTime - delay;
		if (elapsed < 0) {
			progress = 0f;
			value = startValue;
			return true;
		}
		// A duration of 0 or less ends at once, so the division below never sees 0.
		if (duration <= 0 || elapsed >= duration) {
			progress = 1f;
			value = endValue;
			startTime = -2;
			return false;
		}
		// Elapsed 50 of 200 ms gives progress 0.25 before easing.
		progress = elapsed / (float) duration;
		float t = interpolator == null ? progress : interpolator.getInterpolation(progress);
		value = startValue + (endValue - startValue) * t;
		return true;
	}

	public boolean update(long now) {
		return advance(now);
	}
}
