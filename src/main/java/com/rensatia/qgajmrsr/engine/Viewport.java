/*
 * Keeps the surface size in pixels, which starts at the scene size until setSize is called, and
 * converts between pixels and scene units. apply fixes the projection so that the whole scene
 * always covers the whole surface, and the two touch conversions do the reverse mapping.
 */
package com.rensatia.qgajmrsr.engine;

import com.rensatia.qgajmrsr.engine.scene.Scene;

import javax.microedition.khronos.opengles.GL10;

/** The surface's size in pixels and the projection that stretches scene units over it. */
public final class Viewport {
	public static final Viewport instance = new Viewport();
	public int width = (int) Scene.WIDTH;
	public int height = (int) Scene.HEIGHT;

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	void apply(GL10 gl) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The scene always spans the surface, so a surface of another shape stretches it; the
		// aspect ratio is not kept.
		gl.glOrthof(0f, Scene.WIDTH, 0f, Scene.HEIGHT, -1f, 1f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	/** A touch in surface pixels (y down) in scene units (y up). */
	public float toSceneX(float x) {
		return x * Scene.WIDTH / width;
	}

	public float toSceneY(float y) {
		// Pixel rows count down from the top: y = 0 maps to Scene.HEIGHT and y = height maps to 0.
		return (height - y) * Scene.HEIGHT / height;
	}
}
