package net.meltara.models;

import net.meltara.action.Model3D;

/**
 * A mandragora: a tall upright board.
 */
public class mandragora extends Model3D {
	public mandragora() {
		// Width 38 and height 62, the tall board of the class comment.
		setBoard(38.0f, 62.0f);
	}
}
