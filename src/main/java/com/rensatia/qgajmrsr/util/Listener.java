/*
 * Single-method callback for an enemy's death.
 */
package com.rensatia.qgajmrsr.util;

/** Told when the enemy it was handed to is killed (GameContext.onEnemyKilled). */
public interface Listener {
	void onKilled();
}
