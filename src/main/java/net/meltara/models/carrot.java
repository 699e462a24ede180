package net.meltara.models;

import net.meltara.action.Model3D;

/**
 * A carrot of the first group: an upright board.
 */
public class carrot extends Model3D {
	public carrot() {
		// The board is 32 wide and 48 tall, stands on y=0 and faces +z.
		setBoard(32.0f, 48.0f);
	}
}
