/*
 * Models a trap actor with a health bar, a marker sprite and three pieces whose alpha pulses.
 * trigger applies an item only while the trap is enabled, not disabled, and approved by the game
 * context. It then sets a cooldown by item type, records the kind, subtracts the item's cost from
 * damage and marks the trap exploded. reset and restart clear state for another round without
 * rebuilding sprites, and updatePieces must be called each frame to animate the pieces.
 */
package com.rensatia.qgajmrsr.enemy;

import com.rensatia.qgajmrsr.core.Actor;
import com.rensatia.qgajmrsr.core.Board;
import com.rensatia.qgajmrsr.game.GameContext;
import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.engine.ui.HealthBar;
import com.rensatia.qgajmrsr.util.AnimalKind;
import com.rensatia.qgajmrsr.util.Bounds;
import com.rensatia.qgajmrsr.util.ItemType;
import com.rensatia.qgajmrsr.util.type.GameMode;

import java.util.Random;

public class TrapItem extends Actor {
	protected GameMode mode;
	public boolean hasTarget;
	public boolean ended;
	public float radius;
	public int level;
	public float force;
	public float damage;
	public boolean triggered;

	public GameContext world;

	public Board board;
	protected Scene scene;
	protected HealthBar healthBar;

	public int count;
	public long startedAt;

	protected boolean exploded;
	protected boolean flagged;

	/**
	 * The delays are 200, 1600 and 4000; the longer two are computed from shortDelay when the
	 * class loads, so a later change to shortDelay does not move them.
	 */
	public static int shortDelay = 200;
	public static int mediumDelay = shortDelay * 8;
	public static int longDelay = shortDelay * 20;

	protected long baseTime;
	public long readyAt;
	protected boolean done;

	public Random random = new Random();
	public int cooldown = 200;
	public boolean active = true;
	public boolean enabled = true;
	public boolean disabled = false;

	protected Sprite[] pieces = new Sprite[3];
	protected boolean[] pieceDirs = new boolean[3];
	protected long lastTick;
	public ItemType kind;
	protected Sprite marker;
	public boolean wasInit;
	public boolean wasFlag;

	public void reset() {
		wasInit = true;
		wasFlag = true;

		triggered = false;
		enabled = true;
		disabled = false;
		done = false;
		// Cooldown, damage and kind keep their values; only the flags, the ready time and a full
		// health bar are restored.
		readyAt = world.now();
		ended = false;
		iced = false;
		healthBar.setFill(1.0f);
	}

	public final boolean isDone() {
		return done;
	}

	@Override
	public final boolean isActive() {
		return !disabled;
	}

	public void trigger(ItemType type, float x, float y) {
		if (enabled && !disabled) {
			// A refused trigger changes nothing, not even triggered or startedAt.
			if (world.canTrigger(this, type, x, y)) {
				triggered = true;
				startedAt = world.now();
			} else {
				return;
			}

			// an iced trap keeps its long cooldown
			if (type == ItemType.Bomb) {
				if (!iced)
					cooldown = mediumDelay;
				kind = ItemType.Bomb;
			} else if (type == ItemType.LandMine) {
				if (!iced)
					cooldown = mediumDelay;
				kind = ItemType.LandMine;
			} else if (type == ItemType.ICE) {
				cooldown = longDelay;
				kind = ItemType.ICE;
				iced = true;
				iceStart = world.now();
			} else if (type == ItemType.ZhaYaoTong || type == ItemType.InvincibleBomb) {
				if (!iced)
					cooldown = mediumDelay;
				kind = ItemType.ZhaYaoTong;
			}

			// Example: damage 10 and a cost of 15 leave damage at 0, never negative.
			damage -= world.costOf(type);
			if (damage <= 0.0f)
				damage = 0;

			exploded = true;
		}
	}

	private void setup(GameContext hub, Board board, Scene scene, AnimalKind kind, boolean flag) {
		this.world = hub;
		this.scene = scene;
		this.board = board;
		this.animalKind = kind;
		this.bounds = new Bounds(kind);
		this.stage = 2;
		this.hasTarget = true;
		this.flagged = flag;
		this.lastTick = hub.now();

		exploded = false;

		// The bar is built from two frames and takes its width from the first one.
		healthBar = new HealthBar(scene.findFrame(131100), scene.findFrame(131099), scene.findFrame(131100).width);
		marker = scene.createSprite(131083);
		marker.setAnchor(0.5f, 0.5f);

		for (int i = 0; i < pieces.length; i++) {
			pieces[i] = scene.createSprite(131084);
			pieces[i].setAnchor(0.5f, 0.5f);
			// A random start direction and alpha keep the three pieces out of step with each
			// other; the rotations below are fixed.
			pieceDirs[i] = random.nextBoolean();
			pieces[i].alpha = random.nextFloat();
		}
		pieces[0].rotation = 30f;
		pieces[1].rotation = 5f;
		pieces[2].rotation = -15f;
	}

	public TrapItem(GameContext hub, Board board, Scene scene, AnimalKind kind, float period, boolean flag) {
		setup(hub, board, scene, kind, flag);
		// baseTime holds the period truncated to a whole number.
		baseTime = (long) period;
	}

	/**
	 * Only the mode, period and flag change, and iced is cleared. Sprites and damage are left as
	 * they are.
	 */
	public void restart(GameMode mode, int[] aniActiveData, float period, boolean shouldCull, boolean flag) {
		this.mode = mode;
		this.hasTarget = true;
		baseTime = (long) period;
		this.flagged = flag;
		iced = false;
	}

	protected long iceStart;
	protected boolean iced;

	// pieces fade in and out, turning around at the alpha bounds
	public final void updatePieces() {
		long elapsedTime = world.now() - lastTick;
		for (int i = 0; i < pieces.length; i++) {
			if (pieceDirs[i]) {
				// Alpha moves 0.005 per ms, so a full sweep from 0 to 1 takes 200 ms; the
				// direction flips on the frame where alpha reaches or passes a bound.
				pieces[i].alpha += 0.005f * elapsedTime;
			} else {
				pieces[i].alpha -= 0.005f * elapsedTime;
			}
			if (pieces[i].alpha <= 0.0f) {
				pieceDirs[i] = true;
			} else if (pieces[i].alpha >= 1.0f) {
				pieceDirs[i] = false;
			}
		}
		lastTick = world.now();
	}

}
