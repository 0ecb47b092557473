/*
 * Draws one store item as a frame sprite with one of six pictures centred on it; the picture is
 * chosen by index modulo 6, so 24 markers show the six pictures four times over.
 */
package com.rensatia.qgajmrsr.result;

import com.rensatia.qgajmrsr.engine.graphics.base.Drawable2;
import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.engine.ui.Item;

import javax.microedition.khronos.opengles.GL10;

/** One of the store panel's 24 items: its picture in a frame. */
public final class Marker extends Drawable2 implements Item {
	private final Sprite frame, picture;

	public Marker(Scene scene, int index) {
		frame = scene.createSprite(65537);
		picture = scene.createSprite(65543 + index % 6);
		width = frame.getWidth();
		height = frame.getHeight();
		picture.setAnchoredPosition(0.5f, 0.5f, width * 0.5f, height * 0.5f);
	}

	/** Shown again: the picture fades in from half. */
	public void update() {
		picture.alpha = 0.5f;
	}

	@Override
	protected void onDraw(GL10 gl) {
		frame.draw(gl);
		if (picture.alpha < 1f) {
			// Each drawn frame raises alpha by 0.05, so from 0.5 it reaches full opacity after
			// about ten frames; min clamps the last step.
			picture.alpha = Math.min(1f, picture.alpha + 0.05f);
		}
		picture.draw(gl);
	}
}
