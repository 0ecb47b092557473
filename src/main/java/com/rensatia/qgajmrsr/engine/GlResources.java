/*
 * Holds the two vertex buffers that every textured or filled rectangle is drawn from, and sets the
 * projection when a surface is ready. init must run on the GL thread before any quad or fill, and
 * clear drops the buffers. Both buffers are static, so one set serves every instance, and uvs is
 * rewritten on each quad.
 */
package com.rensatia.qgajmrsr.engine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * What the GL side shares, rebuilt for each surface: the projection of scene units onto it and
 * the buffers every rectangle is drawn from.
 */
public final class GlResources {
	private static FloatBuffer vertices;
	private static FloatBuffer uvs;

	public void clear() {
		vertices = null;
		uvs = null;
	}

	/** Builds the buffers and sets the projection for the surface's size. */
	public void init(GL10 gl) {
		// A unit square as a triangle strip, with corners (0,0), (1,0), (0,1) and (1,1); rect
		// scales it to the rectangle's size.
		vertices = buffer(new float[] { 0, 0, 1, 0, 0, 1, 1, 1 });
		// All zeros here; quad writes the texture coordinates before each draw.
		uvs = buffer(new float[8]);
		Viewport.instance.apply(gl);
	}

	private static FloatBuffer buffer(float[] values) {
		// GL reads vertex arrays from direct buffers in the device's byte order, so both are made
		// that way.
		FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		// Rewinding to 0 makes GL read from the first value.
		b.put(values).position(0);
		return b;
	}

	/**
	 * Draws a rectangle at (x, y) of size w x h showing the texture's columns u0..u1; alpha fades
	 * it (premultiplied). A texture not uploaded yet draws nothing.
	 */
	public static void quad(GL10 gl, int texture, float x, float y, float w, float h, float u0,
			float u1, float alpha) {
		if (texture != 0) {
			// The same factor on all four channels fades colour and alpha together, which is what
			// premultiplied blending needs.
			gl.glColor4f(alpha, alpha, alpha, alpha);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
			// u0..u1 runs left to right, and v = 1 goes with the bottom corners and v = 0 with the
			// top ones, matching the square's corner order.
			uvs.put(0, u0).put(1, 1f).put(2, u1).put(3, 1f).put(4, u0).put(5, 0f).put(6, u1).put(7, 0f);
			rect(gl, x, y, w, h);
		}
	}

	/** A rectangle in the current colour, untextured. */
	public static void fill(GL10 gl, float w, float h) {
		// Texturing is switched off so the current colour alone fills the shape, then back on
		// because quad expects it on.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		rect(gl, 0f, 0f, w, h);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}

	private static void rect(GL10 gl, float x, float y, float w, float h) {
		// Push and pop keep the position and size from reaching later draws.
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0f);
		gl.glScalef(w, h, 1f);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, uvs);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
	}
}
