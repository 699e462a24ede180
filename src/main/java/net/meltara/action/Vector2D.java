/*
 * A mutable pair of float coordinates with public fields.
 */
package net.meltara.action;

public class Vector2D {
	public float _x, _y;

	public Vector2D(final float x, final float y) {
		_x = x;
		_y = y;
	}
}
