/*
 * Draws a solid rectangle whose size and colour can change at any time. The colour is kept as four
 * floats and scaled by the drawable's alpha when drawn.
 */
package com.rensatia.qgajmrsr.engine.graphics.sprite;

import com.rensatia.qgajmrsr.engine.GlResources;
import com.rensatia.qgajmrsr.engine.graphics.base.Drawable2;

import javax.microedition.khronos.opengles.GL10;

/** A plain coloured rectangle of any size. */
public class ResizableBackground extends Drawable2 {
	/**
	 * Only a starts at 1, so a background with no colour set draws opaque black.
	 */
	private float r, g, b, a = 1f;

	public ResizableBackground(float width, float height) {
		resize(width, height);
	}

	public ResizableBackground(float width, float height, int color) {
		this(width, height);
		setColor(color);
	}

	public void resize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	/** ARGB, as android.graphics.Color. */
	public void setColor(int argb) {
		// The shifts pull out the ARGB bytes, and >>> keeps alpha unsigned. Example: 0x80FF0000
		// gives r 1, g 0, b 0 and a 128/255.
		setColor((argb >> 16 & 0xff) / 255f, (argb >> 8 & 0xff) / 255f, (argb & 0xff) / 255f,
				(argb >>> 24) / 255f);
	}

	public void setColor(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	@Override
	protected void onDraw(GL10 gl) {
		// The colour is premultiplied by the combined alpha, matching the premultiplied textures
		// Callback uploads.
		float k = a * alpha;
		gl.glColor4f(r * k, g * k, b * k, k);
		GlResources.fill(gl, width, height);
	}
}
