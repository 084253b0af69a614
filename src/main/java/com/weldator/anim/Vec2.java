package com.weldator.anim;

/**
 * A 2D vector of the new-install animation's path.
 */
public final class Vec2 {
	public float x, y;

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void set(Vec2 v) {
		set(v.x, v.y);
	}

	/** Makes the length 1; a zero vector stays zero. */
	public void normalize() {
		float len = (float) Math.sqrt(x * x + y * y);
		// The zero check avoids dividing by zero, which would give NaN.
		if (len > 0) {
			x /= len;
			y /= len;
		}
	}

	public void scale(float f) {
		x *= f;
		y *= f;
	}
}
