package net.meltara.models;

import net.meltara.action.Model3D;

/**
 * The base under the horoscope wheel: a flat square.
 */
public class horoscope2 extends Model3D {
	/**
	 * 480 by 480, more than ten times the widest board's 46.
	 */
	public horoscope2() {
		setFloor(480.0f, 480.0f);
		_pos._y = -2.0f;
	}
}
