package net.meltara.action;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a number from a texture strip of the digits 0 to 9, each _texWidth wide.
 */
public class SpriteText extends Sprite2D {

	public void draw(GL10 gl, int value, float scale) {
		String digits = String.valueOf(value);
		float w = _width * scale;
		for (int i = 0; i < digits.length(); i++) {
			int digit = digits.charAt(i) - '0';
			// Digit d starts at d*_texWidth in the strip. 305 draws 3, 0 and 5, each scale*_width
			// apart.
			draw(gl, digit * _texWidth, _pos._x + w * i, w, _height * scale);
		}
	}
}
