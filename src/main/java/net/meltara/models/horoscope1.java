/*
 * Builds a flat disc on y=0 from twelve triangles that share the centre, each spanning the next 30
 * degrees.
 */
package net.meltara.models;

import net.meltara.action.Model3D;

/**
 * The horoscope wheel: a flat disc of twelve 30-degree sectors, one per result.
 */
public class horoscope1 extends Model3D {
	private static final float radius = 200.0f;

	public horoscope1() {
		float[] vertex = new float[12 * 9];
		float[] tex = new float[12 * 6];
		for (int i = 0; i < 12; i++) {
			double a1 = Math.toRadians(i * 30), a2 = Math.toRadians(i * 30 + 30);
			// z is negated so that each triangle winds counter-clockwise seen from +y.
			float[] v = {0, 0, 0, (float) Math.cos(a1), 0, (float) -Math.sin(a1), (float) Math.cos(a2), 0, (float) -Math.sin(a2)};
			for (int k = 0; k < 3; k++) {
				vertex[i * 9 + k * 3] = v[k * 3] * radius;
				vertex[i * 9 + k * 3 + 2] = v[k * 3 + 2] * radius;
				// Maps the unit circle into the 0..1 texture square, so the rim point at angle 0
				// takes u=1, v=0.5.
				tex[i * 6 + k * 2] = 0.5f + v[k * 3] / 2;
				tex[i * 6 + k * 2 + 1] = 0.5f + v[k * 3 + 2] / 2;
			}
		}
		setModel(vertex, tex);
	}
}
