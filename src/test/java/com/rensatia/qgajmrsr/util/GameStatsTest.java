/*
 * Checks that progress kept by GameStats, such as level ranks, stars, unlocks, gold, weapons, best
 * endless levels and the ad setting, is still there in a second activity built on its own scene.
 * It also checks tileOf, which maps a mode and its index to a tile on the map's stages of 15
 * tiles.
 */
package com.rensatia.qgajmrsr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rensatia.qgajmrsr.FunnyFarmActivity;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.util.type.GameMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameStatsTest {

	@Before
	public void knowTheMusic() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private static Scene newActivityScene() {
		// Each call builds a new activity and returns its scene, so anything read back must come
		// from stored stats.
		return Robolectric.buildActivity(FunnyFarmActivity.class).setup().get().getScene();
	}

	@Test
	public void progressOutlivesTheActivity() {
		Scene scene = newActivityScene();
		assertTrue(GameStats.isLocked(scene, 1));
		assertFalse(GameStats.isLocked(scene, 0));
		GameStats.setLevelResult(scene, 0, 2);
		GameStats.setLevelResult(scene, 0, 1); // a worse result keeps the best
		// 120 is added to the currency and read back later through loadGold.
		GameStats.setCurrency(scene, GameStats.getCurrency(scene) + 120);
		// Weapon 3 is unlocked, raised to level 1 and equipped.
		GameStats.unlock(scene, 3);
		GameStats.upgrade(scene, 3);
		GameStats.equip(scene, 3);
		// The rush best keeps 7 after a later, lower 4; the defense best is never set and reads 0.
		GameStats.reportResult(scene, GameMode.RushEndLess, 900, 7);
		GameStats.reportResult(scene, GameMode.RushEndLess, 100, 4);
		GameStats.setAdEnabled(scene, false);

		scene = newActivityScene();
		assertEquals(2, GameStats.getRank(scene, 0));
		// Rank 2 on level 0 gives 2 stars in total, opens level 1 and leaves level 2 locked.
		assertEquals(2, GameStats.getTotalStars(scene));
		assertFalse(GameStats.isLocked(scene, 1));
		assertTrue(GameStats.isLocked(scene, 2));
		assertEquals(120, GameStats.loadGold(scene));
		assertTrue(GameStats.isOwned(scene, 3));
		assertEquals(1, GameStats.getLevel(scene, 3));
		assertEquals(3, GameStats.loadEquipped(scene));
		assertEquals(7, GameStats.getRushBestLevel(scene));
		assertEquals(0, GameStats.getDefenseBestLevel(scene));
		assertFalse(GameStats.isAdEnabled(scene));
	}

	@Test
	public void roundsCountByTheBoardsTiles() {
		// BoardScene: stage 1, tile 7 plays level 18; its special tiles 4, 9, 14 play the stage
		assertEquals(15 + 7, GameStats.tileOf(GameMode.Level, 18));
		// Level 23 is the twelfth level of stage 1: tiles 0 to 3, 5 to 8 and 10 to 13 take levels
		// 0 to 11, so it lands on tile 13.
		assertEquals(15 + 13, GameStats.tileOf(GameMode.Level, 23));
		assertEquals(0, GameStats.tileOf(GameMode.Level, 0));
		// SpecialDefenseMap 1 is stage 1's tile 9, and SpecialHard 0 is stage 0's tile 14.
		assertEquals(15 + 9, GameStats.tileOf(GameMode.SpecialDefenseMap, 1));
		assertEquals(14, GameStats.tileOf(GameMode.SpecialHard, 0));
	}
}
