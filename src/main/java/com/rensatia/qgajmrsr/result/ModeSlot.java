/*
 * Draws a frame sprite with an icon centred in it, and reports a touch as a hit only while the
 * slot is active and the point lies inside its bounds.
 */
package com.rensatia.qgajmrsr.result;

import android.view.MotionEvent;

import com.rensatia.qgajmrsr.engine.graphics.base.Drawable2;
import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.game.ModeScene;

import javax.microedition.khronos.opengles.GL10;

/** One of the loadout's four mode slots (the third tab's row). */
public class ModeSlot extends Drawable2 {
	private final Sprite frame;
	/**
	 * Package-visible so ItemSlot can change the icon's alpha.
	 */
	final Sprite icon;
	private boolean active;

	public ModeSlot(ModeScene clock, Scene scene, int index) {
		this(scene, 2949145 + index);
	}

	/** A slot's frame with the icon of that id in its middle. */
	ModeSlot(Scene scene, int iconId) {
		frame = scene.getSprite(2949139);
		icon = scene.getSprite(iconId);
		width = frame.getWidth();
		height = frame.getHeight();
		icon.setAnchoredPosition(0.5f, 0.5f, width * 0.5f, height * 0.5f);
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean onTouch(float x, float y, MotionEvent event) {
		// An inactive slot never claims a touch, wherever it lands.
		return active && contains(x, y);
	}

	@Override
	protected void onDraw(GL10 gl) {
		frame.draw(gl);
		icon.draw(gl);
	}
}
