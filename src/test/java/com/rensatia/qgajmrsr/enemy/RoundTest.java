/*
 * Plays rounds of the GameContext that the activity's Scene holds as screen 0, drawing into a
 * headless GL. Each test starts a level or mode, moves time on in 20 ms frames of update then
 * draw, and sends touches in board coordinates shifted by the context's origin. It then checks
 * enemy movement and health, board cell states, item and coin counts, and the stats saved at the
 * end of a round.
 */
package com.rensatia.qgajmrsr.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.rensatia.qgajmrsr.FunnyFarmActivity;
import com.rensatia.qgajmrsr.animal.Hedgepig;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.game.GameContext;
import com.rensatia.qgajmrsr.gl.HeadlessGL;
import com.rensatia.qgajmrsr.util.AnimalKind;
import com.rensatia.qgajmrsr.util.AnimalState;
import com.rensatia.qgajmrsr.util.CellState;
import com.rensatia.qgajmrsr.util.GameStats;
import com.rensatia.qgajmrsr.util.ItemType;
import com.rensatia.qgajmrsr.util.type.GameMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;

/** Rounds of screen 0 played through the activity's Scene, frame by frame. */
@RunWith(RobolectricTestRunner.class)
public class RoundTest {
	private Scene scene;
	private GameContext game;
	private final HeadlessGL gl = new HeadlessGL();

	@Before
	public void start() {
		// Robolectric's media player needs media info for each data source the activity opens;
		// every source gets a 1000 ms duration here.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		FunnyFarmActivity activity = Robolectric.buildActivity(FunnyFarmActivity.class).setup().get();
		activity.getRenderer().onSurfaceChanged(gl.gl, 800, 480);
		scene = activity.getScene();
		game = (GameContext) scene.getScene(0);
	}

	/**
	 * Steps in whole 20 ms frames and rounds up, so run(30) plays two frames, 40 ms in all.
	 */
	private void run(long ms) {
		for (long t = 0; t < ms; t += 20) {
			game.update(20);
			game.draw(gl.gl);
		}
	}

	private void touch(int action, float boardX, float boardY) {
		// Board coordinates become screen coordinates by adding ORIGIN_X and ORIGIN_Y; the event
		// carries only the action, since the position is passed apart from it.
		game.onTouch(boardX + GameContext.ORIGIN_X, boardY + GameContext.ORIGIN_Y,
				MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	private static int cell(int column, int row) {
		return row * 24 + column;
	}

	@Test
	public void enemyWalksItsFoundPathCellByCellToTheFood() {
		game.startLevel(0, GameMode.Level, 0);
		// Keeps only the first enemy so no other enemy changes the route or the round.
		game.enemies.subList(1, game.enemies.size()).clear();
		Enemy pig = game.enemies.get(0);
		int goal = game.getGoalCell();
		// On a 24-column board one step changes the index by 1 sideways, 24 up or down, and 23 or
		// 25 on a diagonal.
		List<Integer> steps = Arrays.asList(1, 23, 24, 25);
		int cell = pig.cellIndex, moves = 0;
		// The cap of 1500 frames, 30 s of game time, ends the loop if the pig never reaches the
		// goal.
		for (int frame = 0; frame < 1500 && pig.cellIndex != goal; frame++) {
			run(20);
			if (pig.cellIndex != cell) {
				assertTrue(steps.contains(Math.abs(pig.cellIndex - cell)));
				assertFalse(game.board.getCells()[pig.cellIndex].state == CellState.NO_WAY);
				cell = pig.cellIndex;
				moves++;
			}
		}
		assertEquals(goal, pig.cellIndex);
		assertEquals(13, moves); // columns 4 to 17: a diagonal step takes the row on the way
	}

	@Test
	public void enemiesOnAFixedRowEscapeAtItsEndAndLoseTheRound() {
		game.startLevel(0, GameMode.SpecialDefense, 0);
		Enemy pig = game.enemies.get(0);
		run(16300); // the mouse and the fox, faster, are out already
		assertTrue(pig.isAlive());
		// The pig waits in column 20 of the row it started on.
		assertEquals(cell(20, pig.cellIndex / 24), pig.cellIndex);
		assertEquals(2, game.getEscaped());
		assertFalse(game.isFinished());
		// Another 1500 ms lets the pig out too; the third escape ends the round as lost.
		run(1500);
		assertFalse(pig.isAlive());
		assertEquals(3, game.getEscaped());
		assertTrue(game.isFinished());
		assertFalse(game.isWon());
	}

	@Test
	public void movedWeaponShotDamagesAndStunsByWeaponType() {
		// Weapon 3 is equipped before the level starts, and the round then shows it as a Cannon.
		GameStats.equip(scene, 3);
		game.startLevel(2, GameMode.Level, 0);
		Enemy bear = game.enemies.get(0);
		run(1000);
		assertEquals("Cannon", game.weapon.getClass().getSimpleName());
		// its tween from the edge ends on its own cell, not a frame short of it
		assertEquals(game.weapon.cellX(game.weapon.tileIndex), game.weapon.posX, 0f);
		// A new handgun sprite touched at 0,0 does not take the ACTION_DOWN.
		assertFalse(new MovingSprite(scene, game, ItemType.HandGun, 0f, 0f, AnimalKind.Handgun)
				.onTouchEvent(0f, 0f, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
		float health = bear.health;
		// Presses one unit inside the weapon's position, then drags to a point beside the bear;
		// the shot lands on the next frame.
		touch(MotionEvent.ACTION_DOWN, game.weapon.posX + 1, game.weapon.posY + 1);
		touch(MotionEvent.ACTION_MOVE, bear.posX - 20, bear.posY + 40);
		run(20);
		assertEquals(health - game.getWeaponDamage(), bear.health, 0.01f);
		// The Cannon deals 300 and stuns for the long delay, and one shot is used.
		assertEquals(300f, game.getWeaponDamage(), 0.01f);
		assertTrue(bear.stunned);
		assertEquals(Enemy.LongDelayTime, bear.effectDuration);
		assertEquals(game.weapon.initialShots - 1, game.weapon.shotCount);
		touch(MotionEvent.ACTION_UP, 0, 0);

		// The same shot with weapon 0 on a fresh level: the bear starts at full health and loses
		// 100, with the short delay and the handgun noted as its last hit.
		GameStats.equip(scene, 0);
		game.startLevel(2, GameMode.Level, 0);
		bear = game.enemies.get(0);
		run(1000);
		touch(MotionEvent.ACTION_DOWN, game.weapon.posX + 1, game.weapon.posY + 1);
		touch(MotionEvent.ACTION_MOVE, bear.posX - 20, bear.posY + 40);
		run(20);
		assertEquals(bear.maxHealth - 100f, bear.health, 0.01f);
		assertEquals(Enemy.ShortDelayTime, bear.effectDuration);
		assertEquals(ItemType.HandGun, bear.lastHitItem);
	}

	@Test
	public void landMineAndShouJiaHurtAnEnemyOnce() {
		game.startLevel(0, GameMode.SpecialDefense, 0);
		Enemy pig = game.enemies.get(0);
		int row = pig.cellIndex / 24;
		run(1000);
		// After 1000 ms one land mine is in its slot.
		assertEquals(1, game.getItemCount(ItemType.LandMine));
		// Tapping the slot picks the mine, and the next tap places it. Board cells are 50 by 40
		// and start 4 columns and 4 rows before the origin, so x = 150 is column 7.
		touch(MotionEvent.ACTION_DOWN, game.getSlotX(ItemType.LandMine), game.getSlotY());
		touch(MotionEvent.ACTION_DOWN, 50 * (7 - 4), 40 * (row - 4));
		// The ShouJia is placed by useItem straight away, three columns further on in column 10.
		assertTrue(game.useItem(ItemType.ShouJia, 50 * (10 - 4), 40 * (row - 4)));
		assertEquals(CellState.LAND_MINE, game.board.getCells()[cell(7, row)].state);
		run(5200);
		// The mine takes 150 off once and its cell goes back to NORMAL.
		assertEquals(pig.maxHealth - 150, pig.health, 0.01f);
		assertEquals(CellState.NORMAL, game.board.getCells()[cell(7, row)].state);
		run(5000);
		// The ShouJia then adds 60 more, 210 in all.
		assertEquals(pig.maxHealth - 210, pig.health, 0.01f);
		// two more uses of the ShouJia are left for the enemies after this one
		assertEquals(CellState.SHOU_JIA, game.board.getCells()[cell(10, row)].state);
		assertEquals(0, game.getItemCount(ItemType.LandMine));
	}

	@Test
	public void usedUpShouJiaFreesItsOwnCellAfterItsReveal() {
		game.startLevel(0, GameMode.Level, 0);
		// A ShouJia piece made for cell (10, 8) that borrows the reveal animation of the level's
		// piece 1.
		Piece trap = new Piece(scene, game, game.board, ItemType.ShouJia, cell(10, 8), cell(10, 8), AnimalKind.Coin);
		trap.revealAnim = game.pieces.get(1).revealAnim;
		// Marks the cell as the ShouJia's so the test can see it freed at the end.
		game.board.getCells()[cell(10, 8)].state = CellState.SHOU_JIA;
		trap.revealing = true;
		trap.revealStartTime = game.getTime();
		// The trap is not in the round's lists, so its update is called by hand after each 20 ms
		// frame, 400 ms in all.
		for (int i = 0; i < 20; i++) {
			run(20);
			trap.update();
		}
		assertFalse(trap.alive);
		assertEquals(CellState.NORMAL, game.board.getCells()[cell(10, 8)].state);
	}

	@Test
	public void trapLaidMidRoundAndShedLeavesTimeThemselvesFromTheirStart() {
		game.startLevel(0, GameMode.Level, 0);
		// Starts 3000 ms in, so game time is well past zero when the trap and the leaf are made.
		run(3000);
		TrapItem trap = new TrapItem(game, game.board, scene, AnimalKind.BigTree, 0, false);
		FallingLeaf leaf = new FallingLeaf(game, scene, true, 0f, 0f);
		run(20);
		trap.updatePieces();
		for (int i = 0; i < trap.pieces.length; i++) {
			// The alpha of each piece stays near the range 0 to 1, with 0.2 of slack on each side.
			assertTrue(trap.pieces[i].alpha > -0.2f && trap.pieces[i].alpha < 1.2f);
		}
		// Up to 100 frames, 2 s, for the leaf to land.
		for (int i = 0; i < 100 && !leaf.isLanded(); i++) {
			run(20);
			leaf.update();
		}
		assertTrue(leaf.isLanded()); // it faded out past its fade distance
	}

	@Test
	public void killedEnemyDropsCoinsThatReachTheCounter() {
		game.startLevel(0, GameMode.Level, 0);
		Enemy pig = game.enemies.get(0);
		run(500);
		// The bomb at the pig's own position kills it on the next frame.
		game.explode(ItemType.InvincibleBomb, pig.posX, pig.posY, false);
		run(20);
		assertFalse(pig.isAlive());
		// Coins are not counted at the kill; they reach the counter within the next 2000 ms.
		assertEquals(0, game.getCoins());
		run(2000);
		assertEquals(5, game.getCoins());
		assertEquals(1, game.getSlots()[0].count);
	}

	@Test
	public void pigThrowsAHedgepigThatGlidesHome() {
		game.startLevel(0, GameMode.Level, 0);
		game.enemies.subList(1, game.enemies.size()).clear();
		Hedgepig hedgepig = game.hedgepigs.get(0);
		// Waits up to 1500 frames for the pig to take a hedgepig from its cell.
		for (int i = 0; i < 1500 && hedgepig.state == AnimalState.InCell; i++) {
			run(20);
		}
		assertEquals(AnimalState.HOG, hedgepig.state);
		boolean glided = false;
		// Up to 500 more frames for it to come home, passing through BeRelease on the way.
		for (int i = 0; i < 500 && hedgepig.state != AnimalState.InCell; i++) {
			run(20);
			glided |= hedgepig.state == AnimalState.BeRelease;
		}
		assertTrue(glided);
		assertEquals(AnimalState.InCell, hedgepig.state);
		assertEquals(hedgepig.homeX, hedgepig.posX, 0.01f);
		assertEquals(hedgepig.homeY, hedgepig.posY, 0.01f);
	}

	@Test
	public void pieceFliesToItsSlotAndIsCounted() {
		game.startLevel(0, GameMode.Level, 0);
		Piece piece = game.pieces.get(1);
		float startX = piece.posX;
		// After 500 ms the piece is in flight between its start and its slot, and not yet counted.
		run(500);
		assertEquals(0, game.getItemCount(ItemType.ShouJia));
		assertTrue(piece.posX > startX && piece.posX < game.getSlotX(ItemType.ShouJia));
		// 300 ms more brings it within 15 units of the slot, counted and finished.
		run(300);
		assertEquals(1, game.getItemCount(ItemType.ShouJia));
		assertEquals(game.getSlotX(ItemType.ShouJia), piece.posX, 15f);
		assertTrue(piece.finished);
	}

	@Test
	public void roundIsLostWhenNoHedgepigIsLeft() {
		game.startLevel(0, GameMode.Level, 0);
		// After two hedgepigs are taken the round goes on; the third ends it as lost and leaves
		// level 1 locked.
		game.hedgepigs.get(0).onEvent(AnimalKind.Wolf);
		game.hedgepigs.get(1).onEvent(AnimalKind.Fox);
		run(20);
		assertFalse(game.isFinished());
		game.hedgepigs.get(2).onEvent(AnimalKind.Bear);
		run(20);
		assertTrue(game.isFinished());
		assertFalse(game.isWon());
		assertTrue(GameStats.isLocked(scene, 1));
	}

	@Test
	public void endlessRoundSendsKilledEnemiesInAgain() {
		// The endless mode is started through startGame and not startLevel.
		game.startGame(0, GameMode.DefenseEndLess, 0);
		Enemy pig = game.enemies.get(0);
		run(2000);
		game.explode(ItemType.InvincibleBomb, pig.posX, pig.posY, false);
		run(20);
		// The killed pig is sent in again at column 4 with full health, and the round goes on.
		assertTrue(pig.isAlive());
		assertEquals(4, pig.cellIndex % 24);
		assertEquals(pig.maxHealth, pig.health, 0.01f);
		assertEquals(1, game.getSlots()[0].count);
		assertFalse(game.isFinished());
	}

	@Test
	public void roundIsWonWhenEveryEnemyIsKilled() {
		game.startLevel(0, GameMode.Level, 0);
		assertTrue(GameStats.isLocked(scene, 1));
		// Three waves: every 3000 ms each enemy then on the board is bombed.
		for (int i = 0; i < 3; i++) {
			run(3000);
			for (Enemy enemy : game.enemies) {
				game.explode(ItemType.InvincibleBomb, enemy.posX, enemy.posY, false);
			}
		}
		run(20);
		assertTrue(game.isFinished());
		assertTrue(game.isWon());
		assertTrue(game.getSlots()[2].broken);
		// Winning level 0 gives it rank 3 and unlocks level 1.
		assertEquals(3, GameStats.getRank(scene, 0));
		assertFalse(GameStats.isLocked(scene, 1));
	}
}
