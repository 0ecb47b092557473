/*
 * Look constants shared across screens: the scene size as whole units, the title font, and a table
 * of board cells built once when the class loads.
 */
package com.rensatia.qgajmrsr;

import android.graphics.Typeface;

import com.rensatia.qgajmrsr.core.Board;
import com.rensatia.qgajmrsr.engine.scene.Scene;

/** Shared constants of the look: the screen's size in scene units, the title font, wander cells. */
public final class Colors {
	public static final int width = (int) Scene.WIDTH;
	public static final int height = (int) Scene.HEIGHT;
	public static final Typeface font = Typeface.DEFAULT_BOLD;
	/** Board cells a wandering enemy may head for: those on screen, a cell in from its edge. */
	public static final int[] wanderCells = new int[10 * 14];

	static {
		for (int i = 0; i < wanderCells.length; i++) {
			// Ten rows of fourteen: i / 14 picks rows 5 to 14 and i % 14 picks columns 5 to 18;
			// for i = 15 that is 6 * 24 + 6 = 150.
			wanderCells[i] = (5 + i / 14) * Board.COLUMNS + 5 + i % 14;
		}
	}

	private Colors() {
	}
}
