package net.meltara.models;

import net.meltara.action.Model3D;

/**
 * A long carrot: a narrow, tall upright board.
 */
public class longcarrot extends Model3D {
	public longcarrot() {
		// Width 22 and height 70, over three times taller than wide.
		setBoard(22.0f, 70.0f);
	}
}
