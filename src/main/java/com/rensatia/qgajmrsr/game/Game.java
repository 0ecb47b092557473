package com.rensatia.qgajmrsr.game;

import android.view.MotionEvent;

import com.rensatia.qgajmrsr.enemy.StarGateScene;
import com.rensatia.qgajmrsr.engine.scene.Scene;

import javax.microedition.khronos.opengles.GL10;

/** Screen 9, the endless gate: StarGateScene, centred on the scene. */
public final class Game extends GameActivity {
	private final StarGateScene gate;

	public Game(Scene scene) {
		super(scene);
		gate = new StarGateScene(this, scene);
		gate.setAnchoredPosition(0.5f, 0.5f, scene.getWidth() * 0.5f, scene.getHeight() * 0.5f);
	}

	/** Counts the stars again: locks and labels follow the saved progress. */
	public void reset() {
		gate.countStars();
		gate.updateStarCount();
	}

	public void begin() {
		reset();
	}

	/** Slides the gate in, from the left when true, else from the right; it ends in state 9. */
	public void setActive(boolean fromLeft) {
		gate.startSlide(fromLeft, true);
	}

	public void setReady(boolean fromLeft) {
		setActive(fromLeft);
	}

	@Override
	public void update(long deltaMs) {
		super.update(deltaMs);
		gate.update();
	}

	@Override
	public void draw(GL10 gl) {
		gate.draw(gl);
	}

	@Override
	public boolean onTouch(float x, float y, MotionEvent event) {
		gate.onTouch(x, y, event);
		return true;
	}

	public void onBack() {
		gate.onBack();
	}
}
