/*
 * Hosts the store panel as a screen of its own: open resets the panel and slides it in, update and
 * draw hand each frame to it, and back sets scene state 15 while it slides away.
 */
package com.rensatia.qgajmrsr.game;

import android.view.MotionEvent;

import com.rensatia.qgajmrsr.enemy.SlidingMenu;
import com.rensatia.qgajmrsr.engine.scene.Scene;

import javax.microedition.khronos.opengles.GL10;

/** Screen 8, the store: the SlidingMenu panel of 24 markers over the title menu. */
public final class Store extends GameActivity {
	private final SlidingMenu panel;

	public Store(Scene scene, GameContext context) {
		super(scene);
		panel = new SlidingMenu(this, context, scene);
		// Starts one full screen height below so that open has a distance to slide it up.
		panel.offsetY = -scene.getHeight();
	}

	/** The panel slides up from below; the title menu moves out of its way. */
	public void open() {
		panel.reset();
		panel.slideIn(true, false);
	}

	@Override
	public void update(long deltaMs) {
		super.update(deltaMs);
		panel.update();
	}

	@Override
	public void draw(GL10 gl) {
		panel.draw(gl);
	}

	@Override
	public boolean onTouch(float x, float y, MotionEvent event) {
		// Touches are shifted by the panel's current offset so the panel sees its own coordinates
		// while it moves.
		panel.onTouch(x, y - panel.offsetY, event);
		return true;
	}

	/** Back: the panel slides down while the title menu returns (state 15 until it is back). */
	public void onBack() {
		scene.setState(15);
		panel.slideOut();
	}
}
