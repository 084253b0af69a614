package com.weldator.iosapp.kulauncher.effect;

import android.graphics.Camera;
import android.graphics.Matrix;

import com.weldator.iosapp.kulauncher.LayoutMetrics;

/**
 * Per-icon 3D page effects: the icons of a scrolling page turn on a cylinder (reverse false) or
 * a sphere (reverse true, rows curve too) around the page's centre.
 */
public final class PageEffector {
	private final Camera camera = new Camera();

	/**
	 * Sets out to the transformation of the icon whose top left is (x, y) at page offset progress
	 * (-1..1) and returns the alpha (0..1) to draw it with.
	 */
	public float applyEffect(float progress, int width, int height, LayoutMetrics metrics, int col,
			int row, int x, int y, Matrix out, boolean reverse) {
		out.reset();
		// With no offset or no size, the matrix is identity and the alpha is full.
		if (progress == 0 || width <= 0 || height <= 0) {
			return 1f;
		}
		float p = Math.max(-1f, Math.min(1f, progress));
		float cx = x + metrics.iconSize / 2f;
		float cy = y + metrics.iconSizeBase / 2f;
		// theta runs from -π/4 at the left edge to π/4 at the right. For example, an icon centred
		// at width/4 gets -π/8.
		double theta = (cx - width / 2f) / width * Math.PI / 2;
		double phi = reverse ? (cy - height / 2f) / height * Math.PI / 2 : 0;
		camera.save();
		// Icons away from the centre are pushed back by (2 - cosθ - cosφ)·width/2; an icon at the
		// exact centre keeps depth 0.
		camera.translate(0, 0, (float) ((2 - Math.cos(theta) - Math.cos(phi)) * width / 2));
		camera.rotateY(-90f * p);
		if (reverse) {
			camera.rotateX(30f * p * (float) Math.sin(phi));
		}
		camera.getMatrix(out);
		camera.restore();
		// Together these make the page centre the pivot instead of the origin.
		out.preTranslate(-width / 2f, -height / 2f);
		out.postTranslate(width / 2f, height / 2f);
		// Alpha fades linearly, e.g. p = ±0.5 draws at 0.5.
		return Math.max(0f, 1f - Math.abs(p));
	}
}
