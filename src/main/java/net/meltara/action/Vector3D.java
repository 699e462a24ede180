package net.meltara.action;

/**
 * Mutable 3D float triple with public fields.
 */
public class Vector3D {
	/**
	 * Holders change these fields in place, e.g. a particle's y every step.
	 */
	public float _x, _y, _z;

	public Vector3D(final float x, final float y, final float z) {
		_x = x;
		_y = y;
		_z = z;
	}
}
