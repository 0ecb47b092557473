/*
 * Wraps the loadout panel as a screen. setMode chooses the round, and show reloads the saved gold
 * and weapons and starts the slide in. Update, draw and every other method go straight to the
 * panel, so all state lives there.
 */
package com.rensatia.qgajmrsr.game;

import android.view.MotionEvent;

import com.rensatia.qgajmrsr.enemy.ModeSelectScene;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.util.type.GameMode;

import javax.microedition.khronos.opengles.GL10;

/** Screen 7, the loadout before a round: ModeSelectScene and the gold it spends. */
public final class ModeScene extends GameActivity {
	private final ModeSelectScene loadout;

	public ModeScene(Scene scene, GameContext context) {
		super(scene);
		loadout = new ModeSelectScene(this, context, scene, context);
		// Centre-anchored at 1.5 screen widths, the panel starts with its centre half a width past
		// the right edge until show slides it in.
		loadout.setAnchoredPosition(0.5f, 0.5f, scene.getWidth() * 1.5f, scene.getHeight() * 0.5f);
	}

	/** The round to load out for, and the screen (2 map, 9 gate) that back returns to. */
	public void setMode(GameMode mode, int index, int from) {
		loadout.setMode(mode, index, from);
	}

	public void configure(GameMode mode, int index, int from) {
		setMode(mode, index, from);
	}

	/** Reads the saved gold and weapons and slides the loadout in from the right (state 7 at its end). */
	public void show() {
		loadout.reloadState();
		loadout.startTransition(false, true);
	}

	public void start() {
		show();
	}

	public int currency() {
		return loadout.getGold();
	}

	public void spend(int amount) {
		loadout.deductGold(amount);
	}

	/** Shows the saved gold and equipped weapon again. */
	public void refresh() {
		loadout.reloadState();
	}

	public void select(int weapon) {
		loadout.selectLevel(weapon);
	}

	@Override
	public void update(long deltaMs) {
		super.update(deltaMs);
		loadout.update();
	}

	@Override
	public void draw(GL10 gl) {
		loadout.draw(gl);
	}

	@Override
	public boolean onTouch(float x, float y, MotionEvent event) {
		loadout.onTouch(x, y, event);
		// Always reports the touch as handled, whatever the panel did with it.
		return true;
	}

	/** Back to the screen the loadout came from. */
	public void onBack() {
		loadout.onBack();
	}
}
