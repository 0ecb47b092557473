/*
 * Draws a scroll track with a knob that slides across it in three equal steps as the page changes.
 * Its size is the track sprite's size, so layout code can place it like any other Drawable2.
 */
package com.rensatia.qgajmrsr.enemy;

import com.rensatia.qgajmrsr.engine.graphics.base.Drawable2;
import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.scene.Scene;

import javax.microedition.khronos.opengles.GL10;

/** The store panel's scroll bar: a track with a knob one step per page scrolled. */
public final class Bar extends Drawable2 {
	private final Sprite track, knob;

	public Bar(Scene scene) {
		track = scene.createSprite(65541);
		knob = scene.createSprite(65542);
		width = track.getWidth();
		height = track.getHeight();
		// With the origin at the corner, knob.x is the knob's left edge.
		knob.setAnchor(0f, 0f);
	}

	/** Pages scrolled, 0 to 3. */
	public void setOffset(int page) {
		// The knob travels the track width minus its own: with width 100 and a knob 20 wide, page
		// 2 puts it at 2 * 80 / 3, about 53.3; pages outside 0..3 are clamped.
		knob.x = Math.max(0, Math.min(page, 3)) * (width - knob.getWidth()) / 3f;
	}

	@Override
	protected void onDraw(GL10 gl) {
		track.draw(gl);
		knob.draw(gl);
	}
}
