package net.meltara.models;

import net.meltara.action.Model3D;

/**
 * The field: a flat rectangle holding the three rows of ten plots.
 */
public class farm extends Model3D {
	public farm() {
		// The floor is 560 along x and 320 along z, centred on the origin at y=0.
		setFloor(560.0f, 320.0f);
	}
}
