/*
 * Drives the started activity through its screens. Taps are dispatched as MotionEvents at scene
 * positions, and frames are rendered after Robolectric's clock moves on 20 ms. Buttons are found
 * by reading the screens' private fields through reflection. step taps one of them, checks the
 * transition state right away, then checks the settled state 100 frames later. The tests follow
 * the title menu to the gate, the store, the map, the loadout, the coin shop and the result of a
 * lost round, and check the stats and modes these set.
 */
package com.rensatia.qgajmrsr.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.vending.billing.util.IabHelper;
import com.game.paymeninapp.BillingManager;
import com.rensatia.qgajmrsr.FunnyFarmActivity;
import com.rensatia.qgajmrsr.engine.graphics.base.Drawable2;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.gl.HeadlessGL;
import com.rensatia.qgajmrsr.util.AnimalKind;
import com.rensatia.qgajmrsr.util.GameStats;
import com.rensatia.qgajmrsr.util.type.GameMode;

import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The screens' jobs, from the started activity: taps at the buttons' places (scene units) and
 * frames through GameRenderer on the GL stand-in, the app's clock run by Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.rensatia.qgajmrsr")
public class ScreensTest {
	private FunnyFarmActivity activity;
	private Scene scene;
	private final HeadlessGL gl = new HeadlessGL();

	@Before
	public void start() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(FunnyFarmActivity.class).setup().get();
		scene = activity.getScene();
		// The surface is created and sized, then 100 frames let the opening finish before any tap.
		activity.getRenderer().onSurfaceCreated(gl.gl, null);
		activity.getRenderer().onSurfaceChanged(gl.gl, 800, 480);
		frames(100);
	}

	/** Frames of 20 ms each. */
	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			// The clock moves before each frame, so the renderer sees 20 ms pass.
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			activity.getRenderer().onDrawFrame(gl.gl);
		}
	}

	private void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Scene y counts up from the bottom of the 480-high screen and touch y counts down from
		// the top, so y = 100 is sent as 380.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 480 - y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 480 - y, 0));
	}

	private static Object get(Object owner, String name) throws Exception {
		// getDeclaredField finds only fields declared on the object's own runtime class.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** Taps the middle of owner's drawable field, placed in the frame of the drawable in (or the scene). */
	private void tap(Object owner, String name, Drawable2 in) throws Exception {
		Drawable2 d = (Drawable2) get(owner, name);
		// The middle is the drawable's left and bottom plus half its width and height.
		float x = d.left() + d.getWidth() / 2, y = d.bottom() + d.getHeight() / 2;
		if (in != null) {
			// Maps from the parent drawable's frame to the scene by taking off its origin,
			// scaling, and adding its position: with origin 0.5, width 200, scale 1 and x 400, a
			// local x of 50 becomes (50 - 100) + 400 = 350.
			x = (x - in.originX * in.width) * in.scaleX + in.x;
			y = (y - in.originY * in.height) * in.scaleY + in.offsetY;
		}
		tap(x, y);
	}

	private void tap(Object d, Drawable2 in) {
		Drawable2 b = (Drawable2) d;
		tap(b.left() + b.getWidth() / 2, b.bottom() + b.getHeight() / 2);
	}

	/**
	 * Taps the middle of the i-th drawable in the array, then checks the state right away and
	 * again 100 frames later.
	 */
	private void step(Object[] row, int i, int state, int after) {
		tap(row[i], null);
		assertEquals(state, scene.getState());
		frames(100);
		assertEquals(after, scene.getState());
	}

	private void step(Object owner, String name, Drawable2 in, int state, int after) throws Exception {
		tap(owner, name, in);
		assertEquals(state, scene.getState());
		frames(100);
		assertEquals(after, scene.getState());
	}

	private Object screen(int index, String field) throws Exception {
		return get(scene.getScene(index), field);
	}

	@Test
	public void titleMenuLeadsToTheGateAndTheStore() throws Exception {
		Drawable2 sign = (Drawable2) screen(1, "menuScene");
		// The sign's middle leaf leads through 17 to the gate, 9; the gate's left panel goes back
		// through 16 to 1.
		step(sign, "leafMiddle", sign, 17, 9);
		step(screen(9, "gate"), "leftPanel", null, 16, 1);
		// The left leaf opens the store, 8, through 15, and back plays the same slide in reverse
		// to 1.
		step(sign, "leafLeft", sign, 15, 8);
		activity.onBackPressed();
		assertEquals(15, scene.getState());
		frames(100);
		assertEquals(1, scene.getState());
		// The right leaf starts an ACTION_VIEW intent, and back on the title menu shows a dialog.
		tap(sign, "leafRight", sign);
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		activity.onBackPressed();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void gateOpensItsModesByStarsAndStartsTheirRounds() throws Exception {
		// A result of 100 on level 0 gives the gate 100 stars.
		GameStats.setLevelResult(scene, 0, 100);
		step(screen(1, "menuScene"), "leafMiddle", (Drawable2) screen(1, "menuScene"), 17, 9);
		Object gate = screen(9, "gate");
		assertEquals(100, get(gate, "starCount"));
		// 100 stars open the box, but it takes 700: the coin shop, which returns to the gate
		step(gate, "rightButton", null, 14, 14);
		step(scene.getScene(14), "backButton", null, 9, 9);
		// The left button goes through 21 to 7, with screen 0 set to RushEndLess.
		step(gate, "leftButton", null, 21, 7);
		assertEquals(GameMode.RushEndLess, ((GameContext) scene.getScene(0)).getMode());
	}

	/** From the title menu through the gate's levels button to the map. */
	private Object openMap() throws Exception {
		step(screen(1, "menuScene"), "leafMiddle", (Drawable2) screen(1, "menuScene"), 17, 9);
		// The gate's levels button goes straight to the map, state 2.
		step(scene.getScene(9), "levels", null, 2, 2);
		return screen(2, "board");
	}

	@Test
	public void mapStartsAnOpenTileAndNotALockedOne() throws Exception {
		Object board = openMap();
		Object[] tiles = (Object[]) get(board, "tileSprites");
		// Tile 1 is locked, so tapping it leaves the map up.
		tap(tiles[1], null);
		assertEquals(2, scene.getState());
		// Tile 0 opens through 26 to 7 with a Level round.
		step(tiles, 0, 26, 7);
		assertEquals(GameMode.Level, ((GameContext) scene.getScene(0)).getMode());
	}

	@Test
	public void loadoutBuysUpgradesEquipsAndGoesBack() throws Exception {
		GameStats.saveGold(scene, 7200);
		step((Object[]) get(openMap(), "tileSprites"), 0, 26, 7);
		Object loadout = screen(7, "loadout");
		Object[] slots = (Object[]) get(loadout, "levelButtons");
		// Buying weapon 1 costs 6000 of the 7200 gold.
		step(slots[1], "upgradeState", (Drawable2) slots[1], 7, 7);
		assertTrue(GameStats.isOwned(scene, 1));
		assertEquals(1200, GameStats.loadGold(scene));
		// Raising weapon 0 to level 1 costs 700, leaving 500.
		tap(slots[0], "maxState", (Drawable2) slots[0]);
		assertEquals(1, GameStats.getLevel(scene, 0));
		assertEquals(500, GameStats.loadGold(scene));
		tap(slots[1], "normalState", (Drawable2) slots[1]);
		assertEquals(1, GameStats.loadEquipped(scene));
		// too little gold for weapon 2: the coin shop, and back
		step(slots[2], "upgradeState", (Drawable2) slots[2], 14, 14);
		assertTrue(!GameStats.isOwned(scene, 2));
		step(scene.getScene(14), "backButton", null, 7, 7);
		// The rush tab sets showLevels, and back leaves through 25 to the map.
		step(loadout, "rushTab", null, 7, 7);
		assertTrue((Boolean) get(loadout, "showLevels"));
		activity.onBackPressed();
		assertEquals(25, scene.getState());
		frames(100);
		assertEquals(2, scene.getState());
	}

	@Test
	public void coinShopSellsPaidPacksAndVideoCoinsAndReturns() throws Exception {
		step(screen(1, "menuScene"), "leafMiddle", (Drawable2) screen(1, "menuScene"), 17, 9);
		step(screen(9, "gate"), "rightPanel", null, 14, 14);
		Object shop = scene.getScene(14);
		// The first purchase reports RESULT_OK but is not paid, and adds no coins.
		tap(shop, "buyButton", null);
		BillingManager.handleActivityResult(IabHelper.REQUEST_CODE, Activity.RESULT_OK, null);
		assertEquals(0, GameStats.getCurrency(scene));
		tap(shop, "buyButton", null);
		Field helper = BillingManager.class.getDeclaredField("helper");
		helper.setAccessible(true);
		((IabHelper) helper.get(null)).setPaid(true);
		BillingManager.handleActivityResult(IabHelper.REQUEST_CODE, Activity.RESULT_OK, null);
		assertEquals(SoundScene.PACK_COINS, GameStats.getCurrency(scene));
		UnityAds.setReady();
		tap(shop, "videoButton", null);
		// Confirming the video dialog and idling the main looper lets the ad's reward of 200
		// arrive.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(SoundScene.PACK_COINS + 200, GameStats.getCurrency(scene));
		step(shop, "backButton", null, 9, 9);
	}

	/** A level round from the map's tile 0, lost with 30 coins taken: its result slides in. */
	private GameContext lostRound(Object board) throws Exception {
		// From tile 0 to the loadout, then its level tab into the round at 13.
		step((Object[]) get(board, "tileSprites"), 0, 26, 7);
		step(screen(7, "loadout"), "levelTab", null, 13, 13);
		GameContext round = (GameContext) scene.getScene(0);
		frames(50);
		round.addCoins(30);
		// All three hedgepigs are taken, so the round is lost after the next 100 frames.
		for (int i = 0; i < 3; i++) {
			round.hedgepigs.get(i).onEvent(AnimalKind.Wolf);
		}
		frames(100);
		assertTrue(round.isFinished());
		return round;
	}

	@Test
	public void roundEndsInTheResultWhoseButtonsToggleAdsCloseAndRetry() throws Exception {
		Object board = openMap();
		GameContext round = lostRound(board);
		// The ad button turns ads off and stays on the result.
		step(round.result, "adOnButton", null, 13, 13);
		assertTrue(!GameStats.isAdEnabled(scene));
		// The three-star button goes to the map.
		step(round.result, "threeStarButton", null, 13, 2);
		lostRound(board);
		// Home keeps the state at 13: the round restarts unfinished, with input on and 30 coins
		// banked.
		step(round.result, "homeButton", null, 13, 13);
		assertEquals(30, GameStats.getCurrency(scene));
		assertTrue(!round.isFinished());
		assertTrue((Boolean) get(activity, "inputEnabled"));
		round.addCoins(30);
		for (int i = 0; i < 3; i++) {
			round.hedgepigs.get(i).onEvent(AnimalKind.Wolf);
		}
		frames(100);
		// Retry after the next loss goes to the map, and that round's 30 coins bring the total to
		// 60.
		step(round.result, "retryButton", null, 2, 2);
		assertEquals(60, GameStats.getCurrency(scene));
		assertTrue((Boolean) get(activity, "inputEnabled"));
	}
}
