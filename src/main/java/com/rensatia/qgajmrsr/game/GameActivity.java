/*
 * Gives each screen its own millisecond clock, summed only from the deltas its update receives,
 * plus empty round hooks that the round screen overrides. restartClock sets the sum back to zero.
 */
package com.rensatia.qgajmrsr.game;

import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.engine.screen.Screen;

/**
 * Common base of the game's screens: each is the clock of what it shows. Its time runs with the
 * frames it is updated for (subclasses call super.update), so it stands still while the screen
 * is paused or not shown.
 */
public class GameActivity extends Screen {
	private long time;

	public GameActivity(Scene scene) {
		// scene is inherited from Screen; subclasses read it through getScene or directly.
		this.scene = scene;
	}

	@Override
	public void update(long deltaMs) {
		time += deltaMs;
	}

	public long getTime() {
		return time;
	}

	public long now() {
		return getTime();
	}

	/** Starts the clock again from zero, as a new round does. */
	protected final void restartClock() {
		time = 0;
	}

	public final Scene getScene() {
		return scene;
	}

	/** Hooks of the round (screen 0) that FunnyFarmActivity hands on. */
	public void startGame(boolean fromMenu) {
	}

	public void prepareBoard() {
	}

	public void showBoard() {
	}
}
