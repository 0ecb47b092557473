/*
 * Draws a ModeSlot frame with an item icon and dims it to half alpha in the two endless modes.
 */
package com.rensatia.qgajmrsr.result;

import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.game.ModeScene;
import com.rensatia.qgajmrsr.util.type.GameMode;

/** One of the loadout's five item slots (the second tab's row); dimmed in rounds that take no items. */
public final class ItemSlot extends ModeSlot {

	public ItemSlot(Scene scene, ModeScene clock, int index) {
		// Indices 0 to 4 use the ids just below ModeSlot's own run at 2949145.
		super(scene, 2949140 + index);
	}

	/** Items go into the level rounds only. */
	public void setMode(GameMode mode) {
		icon.alpha = mode == GameMode.RushEndLess || mode == GameMode.DefenseEndLess ? 0.5f : 1f;
	}
}
