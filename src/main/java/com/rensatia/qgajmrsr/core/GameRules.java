/*
 * Static tables for the game's numbers. Each method turns a weapon, item, animal kind, level or
 * mode into a number by a switch or a short formula; several parameters are accepted but not read.
 */
package com.rensatia.qgajmrsr.core;

import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.util.AnimalKind;
import com.rensatia.qgajmrsr.util.GameStats;
import com.rensatia.qgajmrsr.util.ItemType;
import com.rensatia.qgajmrsr.util.type.GameMode;

/** The game's numbers: plain tables by weapon, item, enemy kind, level and mode. */
public final class GameRules {
	/** Attack of the six weapons at level 0; each level adds half of it. */
	private static final int[] ATTACK = { 100, 120, 80, 300, 200, 400 };

	public static int getAttack(int weapon, int level) {
		// Integer arithmetic: weapon 3 at level 3 gives 300 + 900 / 2 = 750, and weapon 0 at level
		// 1 gives 100 + 50 = 150. The weapon index must be 0 to 5, or the array access throws.
		return ATTACK[weapon] + ATTACK[weapon] * level / 2;
	}

	/** The weapon index that GameStats keeps for a placed weapon type. */
	public static int weaponIndex(ItemType weapon) {
		// Every type other than MachineGun and Cannon shares index 0.
		switch (weapon) {
		case MachineGun:
			return 2;
		case Cannon:
			return 3;
		default:
			return 0;
		}
	}

	public static int getIceDuration(boolean hard) {
		return hard ? 2000 : 4000;
	}

	/** Shots of a placed weapon; five more for each of its levels. */
	public static int shotsFor(Scene scene, boolean hard, ItemType weapon) {
		int shots = weapon == ItemType.Cannon ? 10 : weapon == ItemType.MachineGun ? 60 : 30;
		// A Cannon whose stored level is 2 gets 10 + 5 * 2 = 20 shots.
		return shots + 5 * GameStats.getLevel(scene, weaponIndex(weapon));
	}

	/** Uses of a ShouJia piece. */
	public static int getItemCount(ItemType type, boolean hard, Scene scene) {
		// Every type other than ShouJia is used once.
		return type == ItemType.ShouJia ? (hard ? 2 : 3) : 1;
	}

	public static int getReward(GameMode mode, int stage) {
		return mode == GameMode.Level ? 5 : 10;
	}

	public static int getEndlessReward(int level, int stage) {
		// Level 3 pays 5 + 3 = 8.
		return 5 + level;
	}

	/** Damage of an explosive or trap. */
	public static float getDamage(ItemType type) {
		switch (type) {
		case LandMine:
			return 150;
		case ShouJia:
			return 60;
		case Bomb:
		case ZhaYaoTong:
			return 200;
		case InvincibleBomb:
			return 1000;
		default:
			// Types that are not listed do no damage.
			return 0;
		}
	}

	public static float getHealth(AnimalKind kind, int level) {
		float health;
		switch (kind) {
		case Bear:
		case Gorilla:
			health = 500;
			break;
		case Wolf:
		case Pig:
			health = 300;
			break;
		default:
			health = 150;
			break;
		}
		// Ten percent more per level: a Wolf at level 5 has 300 * 1.5 = 450.
		return health * (1 + level * 0.1F);
	}

	/** Speed, in cells per 1.5 seconds. */
	public static float getSpeed(AnimalKind kind) {
		switch (kind) {
		case Mouse:
		case ShrewMouse:
		case Fox:
			return 2.0F;
		case Bear:
		case Gorilla:
			return 1.0F;
		default:
			return 1.5F;
		}
	}

	/** How many enemies may escape before a round is lost. */
	public static int escapeLimit(GameMode mode) {
		// Only SpecialHard allows a single escape; every other mode allows three.
		return mode == GameMode.SpecialHard ? 1 : 3;
	}

	/** The wait between a placed weapon's ticks. */
	public static int timeoutFor(ItemType weapon) {
		// MachineGun waits 100, Cannon 800, and every other weapon 300.
		return weapon == ItemType.MachineGun ? 100 : weapon == ItemType.Cannon ? 800 : 300;
	}
}
