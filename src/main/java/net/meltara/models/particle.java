package net.meltara.models;

import net.meltara.action.Model3D;

/**
 * A small upright square drifting around the horoscope.
 */
public class particle extends Model3D {
	public particle() {
		// Width and height 10 each, the smallest board among the models.
		setBoard(10.0f, 10.0f);
	}
}
