/*
 * Screen that wraps a BoardScene and forwards update, draw and touch to it. open picks a stage
 * from the saved locks, loads its tiles and sets state 2. onBack hands over to the gate screen at
 * index 9.
 */
package com.rensatia.qgajmrsr.game;

import android.view.MotionEvent;

import com.rensatia.qgajmrsr.enemy.BoardScene;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.util.GameStats;

import javax.microedition.khronos.opengles.GL10;

/** Screen 2, the level map: BoardScene with one stage's 15 tiles. */
public final class BonusBoard extends GameActivity {
	private final BoardScene board;

	public BonusBoard(Scene scene) {
		super(scene);
		board = new BoardScene(this, scene);
		board.reset();
	}

	/** Opens the map at the furthest stage played to; it slides in from below and ends in state 2. */
	public void open() {
		int stage = 0;
		// Advances while the first level of the next stage, (stage + 1) * 15, is not locked, up to
		// stage 7. Example: 15 open and 30 locked stop at stage 1.
		while (stage < 7 && !GameStats.isLocked(scene, (stage + 1) * 15)) {
			stage++;
		}
		board.setStage(stage);
		board.loadTiles(scene);
		scene.setState(2);
	}

	/** Back from the loadout: the map slides in from the left and ends in state 2. */
	public void start() {
		board.startSlide(false, false, false, true);
	}

	/** After a round: the board stands still and shows the saved locks and ranks again. */
	public void reset() {
		board.reset();
		board.loadTiles(scene);
	}

	@Override
	public void update(long deltaMs) {
		super.update(deltaMs);
		// super.update runs first, then the board's own step.
		board.update();
	}

	@Override
	public void draw(GL10 gl) {
		board.draw(gl);
	}

	@Override
	public boolean onTouch(float x, float y, MotionEvent event) {
		board.onTouch(x, y, event);
		// Always true, so every touch counts as taken.
		return true;
	}

	/** Back to the gate that opened the map: it slides in from the left. */
	public void onBack() {
		// Screen 9 must be a Game, or this cast fails.
		Game gate = (Game) scene.getScene(9);
		gate.reset();
		gate.setActive(true);
		scene.setState(9);
	}
}
