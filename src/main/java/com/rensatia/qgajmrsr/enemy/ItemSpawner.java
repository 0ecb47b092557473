/*
 * Represents a fixed spawner actor on a board cell, which it marks as blocked when built. Each
 * update asks the game context whether the spawner's own position can be moved to and sets hidden
 * from that answer. remaining starts at the travel limit fetched for the spawner's animal kind,
 * and resetState restores it along with clearing the flags. cleanup drives the child particles
 * each call and hands finished ones back to the shared pool.
 */
package com.rensatia.qgajmrsr.enemy;

import com.rensatia.qgajmrsr.core.Actor;
import com.rensatia.qgajmrsr.core.Board;
import com.rensatia.qgajmrsr.game.GameContext;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.util.AnimalKind;
import com.rensatia.qgajmrsr.util.Bounds;
import com.rensatia.qgajmrsr.util.CellState;
import com.rensatia.qgajmrsr.util.ItemType;
import com.rensatia.qgajmrsr.util.type.Layout;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class ItemSpawner extends Actor {
	public boolean hidden;
	public boolean stopped;
	public boolean primed;
	public ArrayList children = new ArrayList();
	public Layout pool;
	public int maxCount;
	public boolean expired;
	public int spawnRate;
	public boolean paused;
	public boolean dirty;
	public int spawnX, spawnY;
	public GameContext parent;
	public Random random = new Random();
	public Scene world;
	public Board board;
	public int index;
	public int[] ids;
	public float travelLimit;
	public float remaining;

	public ItemSpawner(GameContext hub, Board board, Scene world, int cell, AnimalKind kind, Layout pool, int maxCount,
			int spawnRate, int spawnX, int spawnY) {
		this.board = board;
		this.world = world;
		this.parent = hub;
		bounds = new Bounds(kind);
		this.index = cell;
		posX = cellX(cell);
		posY = cellY(cell);
		cellIndex = cell;
		// the spawner's own cell is blocked
		board.getCells()[cell].state = CellState.NO_WAY;
		// Fetched once at construction; resetState copies this value back into remaining rather
		// than asking the context again.
		travelLimit = parent.travelLimitFor(kind, false);
		remaining = travelLimit;
		this.pool = pool;
		animalKind = kind;
		this.maxCount = maxCount;
		this.spawnRate = spawnRate;
		this.spawnX = spawnX;
		this.spawnY = spawnY;
	}

	@Override
	public final boolean isActive() {
		return false;
	}

	@Override
	protected void onDraw(GL10 gl) {

	}

	public void onHit(ItemType itemType, float x, float y) {

	}

	public boolean canRemove() {
		return false;
	}

	public void resetState() {
		hidden = false;
		remaining = travelLimit;
		expired = false;
		stopped = false;
		primed = false;
	}

	@Override
	public void update() {
		// hidden is true exactly when canMoveTo reports true for the spawner's own position, and
		// it is recomputed on every update.
		if (parent.canMoveTo(this, posX, posY)) {
			hidden = true;
		} else {
			hidden = false;
		}
		if (remaining <= 0f) {
			remaining = 0.0f;
		}
	}

	public final void cleanup() {
		// Walks backwards so removing a finished particle does not shift the entries still to be
		// visited; every entry must be a Particle or the cast fails.
		for (int i = children.size() - 1; i >= 0; i--) {
			Particle particle = (Particle) children.get(i);
			particle.update();
			if (particle.isDone()) {
				children.remove(particle);
				pool.release(particle);
			}
		}
	}

}
