/*
 * Moves the title sign between its rest position and off-screen spots. startSlide or hide sets a
 * goal and an entry point, and each update after that steps both coordinates toward the goal at a
 * speed that grows with elapsed time. The slide reads this screen's own clock, so it advances only
 * while the screen is updated. When both coordinates arrive, the slide stops and the scene state
 * changes according to where the sign went.
 */
package com.rensatia.qgajmrsr.game;

import android.view.MotionEvent;

import com.rensatia.qgajmrsr.FunnyFarmActivity;
import com.rensatia.qgajmrsr.enemy.MenuScene;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.solsaro.ads.AdController2;

import javax.microedition.khronos.opengles.GL10;

/**
 * Screen 1, the title menu: the swinging MenuScene sign. It slides out to the left for the
 * endless gate (state 17) and back in from there, and up under the store panel (state 15) and
 * down again; a slide that brings it back sets state 1, hiding sets state 8.
 */
public final class Menu extends GameActivity {
	private final MenuScene menuScene;
	private final float restX, restY;
	private float goalX, goalY, speed;
	private boolean sliding, comingBack;
	private long lastTime;

	public Menu(FunnyFarmActivity activity, Scene scene) {
		super(scene);
		menuScene = new MenuScene(activity, this, scene);
		// The sign's position at construction is its rest position, the goal of every return.
		restX = menuScene.x;
		restY = menuScene.offsetY;
	}

	/** The sign leaves (out) to the left, or comes back from the left or from above. */
	public void startSlide(boolean out, boolean fromLeft, boolean fromTop) {
		sliding = true;
		comingBack = !out;
		speed = 0.5f;
		lastTime = getTime();
		// Leaving aims one screen width to the left; returning aims at the rest position.
		goalX = out ? restX - scene.getWidth() : restX;
		goalY = restY;
		if (fromLeft) {
			menuScene.x = restX - scene.getWidth();
		} else if (fromTop) {
			menuScene.offsetY = restY + scene.getHeight();
		}
		if (comingBack) {
			menuScene.reset();
		}
	}

	/** Slides the sign up, out of the store panel's way. */
	public void hide() {
		startSlide(true, false, false);
		// Overrides the leftward goal set by startSlide, so the sign keeps its column and rises
		// one screen height.
		goalX = restX;
		goalY = restY + scene.getHeight();
	}

	public boolean isBusy() {
		return sliding;
	}

	/** One step of the slide, from the time of the last one. */
	public void update() {
		if (!sliding) {
			return;
		}
		long elapsed = getTime() - lastTime;
		lastTime = getTime();
		// Speed starts at 0.5 units per ms, rises 0.01 per ms elapsed and caps at 3.5: a first 20
		// ms frame gives speed 0.7 and moves 14 units.
		speed = Math.min(speed + 0.01f * elapsed, 3.5f);
		float step = speed * elapsed;
		menuScene.x = approach(menuScene.x, goalX, step);
		menuScene.offsetY = approach(menuScene.offsetY, goalY, step);
		// approach never overshoots, so exact equality is reached; leaving to the left sets no
		// state, only returns and hide do.
		if (menuScene.x == goalX && menuScene.offsetY == goalY) {
			sliding = false;
			if (comingBack) {
				scene.setState(1);
			} else if (goalY != restY) {
				scene.setState(8);
			}
		}
	}

	private static float approach(float value, float goal, float step) {
		return value < goal ? Math.min(value + step, goal) : Math.max(value - step, goal);
	}

	@Override
	public void update(long deltaMs) {
		super.update(deltaMs);
		menuScene.update();
		update();
	}

	@Override
	public void draw(GL10 gl) {
		menuScene.draw(gl);
	}

	@Override
	public boolean onTouch(float x, float y, MotionEvent event) {
		return menuScene.onTouch(x, y, event);
	}

	/** The back key at the title menu asks whether to leave. */
	public void onBack() {
		AdController2.confirmExit();
	}
}
