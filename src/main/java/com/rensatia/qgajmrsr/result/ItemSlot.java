package com.rensatia.qgajmrsr.result;

import android.view.MotionEvent;

import com.rensatia.qgajmrsr.engine.graphics.base.Drawable2;
import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.game.ModeScene;
import com.rensatia.qgajmrsr.util.type.GameMode;

import javax.microedition.khronos.opengles.GL10;

/** One of the loadout's five item slots (the second tab's row); dimmed in rounds that take no items. */
public final class ItemSlot extends Drawable2 {
	private final Sprite frame, icon;
	private boolean active;

	public ItemSlot(Scene scene, ModeScene clock, int index) {
		frame = scene.getSprite(2949139);
		icon = scene.getSprite(2949140 + index);
		width = frame.getWidth();
		height = frame.getHeight();
		icon.setAnchoredPosition(0.5f, 0.5f, width * 0.5f, height * 0.5f);
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** Items go into the level rounds only. */
	public void setMode(GameMode mode) {
		icon.alpha = mode == GameMode.RushEndLess || mode == GameMode.DefenseEndLess ? 0.5f : 1f;
	}

	public boolean onTouch(float x, float y, MotionEvent event) {
		return active && contains(x, y);
	}

	@Override
	protected void onDraw(GL10 gl) {
		frame.draw(gl);
		icon.draw(gl);
	}
}
