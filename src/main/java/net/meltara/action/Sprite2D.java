package net.meltara.action;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * A textured rectangle drawn in window pixels with the origin bottom-left, whatever the
 * projection. _texX, _texY, _texWidth and _texHeight crop the part of the texture shown.
 */
public class Sprite2D {
	public Vector3D _pos = new Vector3D(0, 0, 0);
	public float _width, _height;
	public int _texX, _texY, _texWidth, _texHeight;
	private int _textureNo;

	// 画像を読み込み、大きさと切り取り範囲を画像に合わせる
	public void setTexture(GL10 gl, Resources res, int id) {
		Bitmap bitmap = BitmapFactory.decodeResource(res, id);
		_textureNo = loadTexture(gl, bitmap);
		_texX = 0;
		_texY = 0;
		// The size is read before recycle, and the whole image is shown at its own pixel size.
		_texWidth = bitmap.getWidth();
		_texHeight = bitmap.getHeight();
		_width = _texWidth;
		_height = _texHeight;
		bitmap.recycle();
	}

	/**
	 * The texture is filtered linearly on scaling both ways, and its GL name is returned.
	 */
	static int loadTexture(GL10 gl, Bitmap bitmap) {
		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		return textures[0];
	}

	public void draw(GL10 gl) {
		draw(gl, _texX, _pos._x, _width, _height);
	}

	/**
	 * Draws texture columns texX to texX+_texWidth at x; the crop is flipped because bitmap rows
	 * run top-down and window rows bottom-up. Depth is off so later sprites cover earlier ones.
	 */
	protected void draw(GL10 gl, int texX, float x, float w, float h) {
		// With _texY 0 and height 64 the crop starts at row 64 and runs -64.
		int[] crop = {texX, _texY + _texHeight, _texWidth, -_texHeight};
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, _textureNo);
		((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, crop, 0);
		((GL11Ext) gl).glDrawTexfOES(x, _pos._y, _pos._z, w, h);
		gl.glDisable(GL10.GL_BLEND);
		// Depth testing is turned back on, so 3D models drawn after a sprite still use it.
		gl.glEnable(GL10.GL_DEPTH_TEST);
	}
}
