/*
 * Stores every value as an int in one private preferences file named game_stats, reading through
 * get and writing through put so each setter commits at once. Keys join a prefix with a weapon
 * index, a tile, or a level and row, so the one file holds weapon levels and ownership, open flags
 * and stars per tile, broken rows, endless records and achievement flags. A key never written
 * reads as 0, except the ad switch, which reads as 1.
 */
package com.rensatia.qgajmrsr.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.util.type.GameMode;

/**
 * The player's saved progress, kept in SharedPreferences of the Scene's activity. Levels are
 * counted by board tile (stage * 15 + tile); tile 0 is always open and a win opens the next.
 * Gold and currency are one stored amount.
 */
public final class GameStats {

	private static SharedPreferences prefs(Scene scene) {
		return scene.getActivity().getSharedPreferences("game_stats", Context.MODE_PRIVATE);
	}

	private static int get(Scene scene, String key, int def) {
		return prefs(scene).getInt(key, def);
	}

	private static void put(Scene scene, String key, int value) {
		// commit writes synchronously on the calling thread, and each put opens a fresh editor, so
		// every call is one write of its own.
		prefs(scene).edit().putInt(key, value).commit();
	}

	/** The board tile of a round: the inverse of BoardScene's tile-to-level numbering. */
	public static int tileOf(GameMode mode, int level) {
		switch (mode) {
		case SpecialDefense:
			// Special rounds pass the stage as level: stage 2 of SpecialDefense is tile 2 * 15 + 4
			// = 34.
			return level * 15 + 4;
		case SpecialDefenseMap:
			return level * 15 + 9;
		case SpecialHard:
			return level * 15 + 14;
		default:
			// Other modes put 12 levels on each 15-tile stage and skip tiles 4, 9 and 14: level 17
			// gives 1 * 15 + 5 + 5 / 4 = 21.
			return level / 12 * 15 + level % 12 + level % 12 / 4;
		}
	}

	public static int loadGold(Scene scene) {
		return get(scene, "gold", 0);
	}

	public static void saveGold(Scene scene, int gold) {
		put(scene, "gold", gold);
	}

	public static int getCurrency(Scene scene) {
		return loadGold(scene);
	}

	public static void setCurrency(Scene scene, int value) {
		saveGold(scene, value);
	}

	/** The equipped weapon's index. */
	public static int loadEquipped(Scene scene) {
		return get(scene, "equip", 0);
	}

	public static void equip(Scene scene, int weapon) {
		put(scene, "equip", weapon);
	}

	public static int getLevel(Scene scene, int weapon) {
		return get(scene, "weapon_level" + weapon, 0);
	}

	public static void upgrade(Scene scene, int weapon) {
		// Each call adds one to the stored level, which starts at 0; no upper bound is applied
		// here.
		put(scene, "weapon_level" + weapon, getLevel(scene, weapon) + 1);
	}

	public static boolean isOwned(Scene scene, int weapon) {
		// Only a stored 1 counts as owned.
		return get(scene, "weapon_owned" + weapon, 0) == 1;
	}

	public static void unlock(Scene scene, int weapon) {
		put(scene, "weapon_owned" + weapon, 1);
	}

	public static boolean isLocked(Scene scene, int tile) {
		// Any tile but 0 stays locked until a win on the tile before it writes its open flag.
		return tile != 0 && get(scene, "open" + tile, 0) == 0;
	}

	public static int getRank(Scene scene, int tile) {
		return get(scene, "stars" + tile, 0);
	}

	public static int getLevelStars(Scene scene, int tile) {
		return getRank(scene, tile);
	}

	public static int getTotalStars(Scene scene) {
		int total = 0;
		// Sums tiles 0 to 119, eight stages of 15; a tile never played adds 0.
		for (int tile = 0; tile < 120; tile++) {
			total += getLevelStars(scene, tile);
		}
		return total;
	}

	/** A won round: keeps the best star count, and opens the next tile. */
	public static void setLevelResult(Scene scene, int tile, int stars) {
		// Only a better result is saved: 2 stars after a 3-star record leaves 3.
		if (stars > getRank(scene, tile)) {
			put(scene, "stars" + tile, stars);
		}
		// Opens the next tile on every call, even when the stars did not improve.
		put(scene, "open" + (tile + 1), 1);
	}

	public static boolean isBroken(Scene scene, int level, int row) {
		// One flag per level and row, e.g. the key broken3_1 for level 3, row 1.
		return get(scene, "broken" + level + "_" + row, 0) == 1;
	}

	public static void setBroken(Scene scene, int level, int row) {
		put(scene, "broken" + level + "_" + row, 1);
	}

	public static boolean isAdEnabled(Scene scene) {
		// Ads count as on when the key was never written.
		return get(scene, "ad", 1) == 1;
	}

	public static void setAdEnabled(Scene scene, boolean enabled) {
		put(scene, "ad", enabled ? 1 : 0);
	}

	public static int getRushBestLevel(Scene scene) {
		return get(scene, "rush_best", 0);
	}

	public static int getDefenseBestLevel(Scene scene) {
		return get(scene, "defense_best", 0);
	}

	/** The endless round to start from: the best wave reached. */
	public static int getRushLevelIndex(Scene scene) {
		return getRushBestLevel(scene);
	}

	public static int getDefenseLevelIndex(Scene scene) {
		return getDefenseBestLevel(scene);
	}

	/** An endless round's end: count is the wave reached, kept when it beats the record. */
	public static void reportResult(Scene scene, GameMode mode, int score, int count) {
		// Any mode other than RushEndLess, including the non-endless ones, writes the defense
		// record.
		String key = mode == GameMode.RushEndLess ? "rush_best" : "defense_best";
		if (count > get(scene, key, 0)) {
			put(scene, key, count);
		}
	}

	public static void addDefenseScore(Scene scene, int score) {
		// Keeps the higher of the new and stored score, so a lower score leaves the record as it
		// was.
		put(scene, "defense_score", Math.max(score, get(scene, "defense_score", 0)));
	}

	public static void addRushScore(Scene scene, int score) {
		put(scene, "rush_score", Math.max(score, get(scene, "rush_score", 0)));
	}

	public static void addRushTime(Scene scene, long time) {
		// put takes an int, so the larger of the two times is narrowed to int before it is saved.
		put(scene, "rush_time", (int) Math.max(time, get(scene, "rush_time", 0)));
	}

	public static void record(Scene scene, Achievement achievement) {
		// The key uses the constant's name, e.g. achievement_UsedCannon.
		put(scene, "achievement_" + achievement, 1);
	}
}
