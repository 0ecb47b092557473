/*
 * Pools Particle objects: create reuses the last released particle or builds a new one by
 * reflection, and in both cases resets it with set before handing it out. A particle goes back
 * into the pool only when release is called for it.
 */
package com.rensatia.qgajmrsr.util.type;

import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.enemy.Particle;
import com.rensatia.qgajmrsr.game.GameContext;

import java.util.ArrayList;

/** The round's particle pool: create hands out a released particle when there is one. */
public final class Layout {
	private final GameContext game;
	private final Scene scene;
	private final ArrayList<Particle> free = new ArrayList<Particle>();

	public Layout(GameContext game, Scene scene) {
		this.game = game;
		this.scene = scene;
	}

	public Particle create(Class<? extends Particle> type, int[] frames, int frameTime, float spread) {
		Particle particle;
		if (free.isEmpty()) {
			try {
				// New particles need a no-argument constructor; a missing or failing one surfaces
				// as an IllegalArgumentException naming the class.
				particle = type.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException(type.getName(), e);
			}
		} else {
			// Takes from the end, so the most recently released particle comes back first.
			particle = free.remove(free.size() - 1);
		}
		particle.set(game, scene, frames, frameTime, spread);
		return particle;
	}

	public void release(Particle particle) {
		free.add(particle);
	}
}
