/*
 * Draws the whole texture of one loaded frame as a quad, with the drawable's alpha. Its size is
 * copied from the frame when it is built, so several Sprites can share a frame and each be scaled
 * on its own.
 */
package com.rensatia.qgajmrsr.engine.graphics.sprite;

import com.rensatia.qgajmrsr.engine.GlResources;
import com.rensatia.qgajmrsr.engine.graphics.base.Drawable2;
import com.rensatia.qgajmrsr.engine.scene.Callback;

import javax.microedition.khronos.opengles.GL10;

/** One frame drawn as a textured rectangle of the frame's size. */
public class Sprite extends Drawable2 {
	public final Callback.Frame frame;

	public Sprite(Callback.Frame frame) {
		this.frame = frame;
		width = frame.width;
		height = frame.height;
	}

	@Override
	protected void onDraw(GL10 gl) {
		// The 0 to 1 range spans the texture's full width.
		GlResources.quad(gl, frame.name, 0f, 0f, width, height, 0f, 1f, alpha);
	}
}
