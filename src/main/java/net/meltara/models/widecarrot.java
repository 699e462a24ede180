package net.meltara.models;

import net.meltara.action.Model3D;

/**
 * A wide carrot: a broad upright board.
 */
public class widecarrot extends Model3D {
	public widecarrot() {
		// Width 46 against height 44, only just wider than tall.
		setBoard(46.0f, 44.0f);
	}
}
