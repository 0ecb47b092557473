/*
 * Screen that wraps a StarGateScene and adds one button below it. Every touch goes to the button's
 * TouchHandler and then to the gate. A click opens the map, the BonusBoard stored at index 2.
 * reset recounts the stars, and setActive starts the gate's slide.
 */
package com.rensatia.qgajmrsr.game;

import android.view.MotionEvent;

import com.rensatia.qgajmrsr.enemy.StarGateScene;
import com.rensatia.qgajmrsr.engine.graphics.Anchor;
import com.rensatia.qgajmrsr.engine.input.Listener;
import com.rensatia.qgajmrsr.engine.input.TouchHandler;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.engine.ui.Button;
import com.rensatia.qgajmrsr.engine.ui.ButtonEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * Screen 9, the endless gate: StarGateScene, centred on the scene, with the way into the level
 * map (BonusBoard) below its three modes.
 */
public final class Game extends GameActivity implements Listener {
	private final StarGateScene gate;
	private final Button levels;
	private final TouchHandler touchHandler;

	public Game(Scene scene) {
		super(scene);
		gate = new StarGateScene(this, scene);
		// Placed at half the scene's size, which is 400 by 240.
		gate.setAnchoredPosition(0.5f, 0.5f, scene.getWidth() * 0.5f, scene.getHeight() * 0.5f);
		// Both frames come through the scene's cache. The button is the only one with id 1, so
		// onButtonClick needs no id check.
		levels = new Button(scene.getSprite(3276807), scene.getSprite(3276808), 1);
		Anchor.align(levels, 0.5f, 0.5f, scene, 0.5f, 0.1f);
		touchHandler = new TouchHandler(new Button[] { levels }, this);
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

	/**
	 * Any click comes from the levels button. The map must be the BonusBoard at index 2, or the
	 * cast fails.
	 */
	@Override
	public void onButtonClick(ButtonEvent event) {
		((BonusBoard) scene.getScene(2)).open();
	}

	@Override
	public void update(long deltaMs) {
		super.update(deltaMs);
		gate.update();
	}

	@Override
	public void draw(GL10 gl) {
		gate.draw(gl);
		gl.glPushMatrix();
		// Shifts the button by gate.x minus 400, so it moves with the gate as its x changes. At
		// gate.x 400 the button stays put.
		gl.glTranslatef(gate.x - scene.getWidth() * 0.5f, 0f, 0f);
		levels.draw(gl);
		gl.glPopMatrix();
	}

	@Override
	public boolean onTouch(float x, float y, MotionEvent event) {
		touchHandler.handleTouch(x, y, event);
		// The gate also gets every touch, after the button has seen it.
		gate.onTouch(x, y, event);
		return true;
	}

	public void onBack() {
		gate.onBack();
	}
}
