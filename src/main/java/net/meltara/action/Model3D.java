package net.meltara.action;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured triangle list placed at _pos and turned by _rotate (degrees). Subclasses give the
 * shape with setModel, counter-clockwise seen from the front.
 */
public class Model3D {
	public Vector3D _pos = new Vector3D(0, 0, 0);
	public Vector3D _rotate = new Vector3D(0, 0, 0);
	private FloatBuffer vertices;
	private FloatBuffer texcoords;
	private int count;
	private int _textureNo;

	// 頂点(x,y,z)とテクスチャ座標(u,v)の組
	protected void setModel(float[] vertex, float[] tex) {
		vertices = buffer(vertex);
		texcoords = buffer(tex);
		// There are three floats per vertex, so tex must hold two per vertex.
		count = vertex.length / 3;
	}

	private static FloatBuffer buffer(float[] values) {
		// GL reads these floats outside the Java heap, so the buffer is direct, in native order,
		// at 4 bytes per float.
		FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Rewinding lets GL read from the first value.
		fb.put(values).position(0);
		return fb;
	}

	public void setTexture(GL10 gl, Resources res, int id) {
		Bitmap bitmap = BitmapFactory.decodeResource(res, id);
		_textureNo = Sprite2D.loadTexture(gl, bitmap);
		// The bitmap is recycled once its pixels have gone to the texture.
		bitmap.recycle();
	}

	public void draw(GL10 gl) {
		// The push and pop keep this model's moves and turns from reaching what is drawn after it.
		gl.glPushMatrix();
		gl.glTranslatef(_pos._x, _pos._y, _pos._z);
		gl.glRotatef(_rotate._x, 1, 0, 0);
		gl.glRotatef(_rotate._y, 0, 1, 0);
		// Later GL calls apply first, so vertices turn about z, then y, then x, and are then moved
		// to _pos.
		gl.glRotatef(_rotate._z, 0, 0, 1);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, _textureNo);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texcoords);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, count);
		gl.glPopMatrix();
	}

	/**
	 * An upright rectangle facing +z, w wide and h tall, standing on y=0.
	 */
	protected void setBoard(float w, float h) {
		// There are two triangles. v is 1 at y=0 and 0 at the top because bitmap rows run
		// top-down.
		setModel(new float[] {-w / 2, 0, 0, w / 2, 0, 0, w / 2, h, 0, -w / 2, 0, 0, w / 2, h, 0, -w / 2, h, 0},
				new float[] {0, 1, 1, 1, 1, 0, 0, 1, 1, 0, 0, 0});
	}

	/**
	 * A flat rectangle on y=0 facing up, w along x and d along z.
	 */
	protected void setFloor(float w, float d) {
		// The +z edge takes v 1 and the -z edge takes v 0.
		setModel(new float[] {-w / 2, 0, d / 2, w / 2, 0, d / 2, w / 2, 0, -d / 2, -w / 2, 0, d / 2, w / 2, 0, -d / 2, -w / 2, 0, -d / 2},
				new float[] {0, 1, 1, 1, 1, 0, 0, 1, 1, 0, 0, 0});
	}
}
