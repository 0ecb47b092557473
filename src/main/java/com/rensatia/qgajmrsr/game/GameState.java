/*
 * A single callback, which GameContext implements by storing the achievement through GameStats.
 */
package com.rensatia.qgajmrsr.game;

import com.rensatia.qgajmrsr.util.Achievement;

/** Takes the achievements that the loadout's weapon slots earn. */
public interface GameState {
	void record(Achievement achievement);
}
