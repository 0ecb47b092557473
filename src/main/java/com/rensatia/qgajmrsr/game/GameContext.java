/*
 * Runs a whole round. reset builds the board, enemies, items and weapon from the level and mode;
 * update advances every actor in a fixed order each frame; checkEnd then decides the outcome.
 * Actors call back into this object for rules, cells, shots and rewards, and they share its lists,
 * its counters and the one live shot, which lasts only until the end of the next update. draw
 * renders everything inside a translation by the origin, so actor positions are board units. A
 * finished round hands touches and drawing to the result overlay, whose buttons come back through
 * sendEvent and sendModeEvent.
 */
package com.rensatia.qgajmrsr.game;

import android.view.MotionEvent;

import com.rensatia.qgajmrsr.FunnyFarmActivity;
import com.rensatia.qgajmrsr.animal.Hedgepig;
import com.rensatia.qgajmrsr.core.Actor;
import com.rensatia.qgajmrsr.core.Animation;
import com.rensatia.qgajmrsr.core.Board;
import com.rensatia.qgajmrsr.core.GameRules;
import com.rensatia.qgajmrsr.enemy.CoinSprite;
import com.rensatia.qgajmrsr.enemy.Enemy;
import com.rensatia.qgajmrsr.enemy.FallingLeaf;
import com.rensatia.qgajmrsr.enemy.ItemSpawner;
import com.rensatia.qgajmrsr.enemy.MovingSprite;
import com.rensatia.qgajmrsr.enemy.Piece;
import com.rensatia.qgajmrsr.enemy.TrapItem;
import com.rensatia.qgajmrsr.engine.graphics.base.Drawable2;
import com.rensatia.qgajmrsr.engine.graphics.label.Label;
import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.input.TouchHandler;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.engine.ui.ButtonEvent;
import com.rensatia.qgajmrsr.result.ResultListener;
import com.rensatia.qgajmrsr.result.RoundResultScreen;
import com.rensatia.qgajmrsr.tree.BigTreeCell;
import com.rensatia.qgajmrsr.util.Achievement;
import com.rensatia.qgajmrsr.util.AnimalKind;
import com.rensatia.qgajmrsr.util.AnimalState;
import com.rensatia.qgajmrsr.util.Bounds;
import com.rensatia.qgajmrsr.util.CellState;
import com.rensatia.qgajmrsr.util.GameStats;
import com.rensatia.qgajmrsr.util.ItemType;
import com.rensatia.qgajmrsr.util.Listener;
import com.rensatia.qgajmrsr.util.ScoreTable;
import com.rensatia.qgajmrsr.util.type.GameMode;
import com.rensatia.qgajmrsr.util.type.Layout;
import com.rensatia.qgajmrsr.util.type.ModeText;
import com.rensatia.qgajmrsr.util.type.SlotInfo;
import com.rensatia.qgajmrsr.util.type.TreeKind;
import com.rensatia.qgajmrsr.weapons.Cannon;
import com.rensatia.qgajmrsr.weapons.HandGun;
import com.rensatia.qgajmrsr.weapons.MachineGun;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

/**
 * Screen 0, the round: the board with its trees, hedgepigs (the food), item pieces, traps and
 * the equipped weapon, and the enemies of the level walking to the food or along fixed rows.
 * It is the clock of all of them, answers their calls, and ends the round: won when every enemy
 * of the level is killed (an OpenBox round when its minute is up), lost when no hedgepig is left
 * or too many enemies escape. Board units are scene units less ORIGIN (cell column 4, row 4).
 */
public class GameContext extends GameActivity implements GameState {
	/**
	 * Scene offset of board coordinate (0, 0); draw translates by it and onTouch subtracts it, so
	 * both work in board units.
	 */
	public static final float ORIGIN_X = 25.0F;
	public static final float ORIGIN_Y = 20.0F;
	/** The items a round hands out, in slot order. */
	private static final ItemType[] SLOT_ITEMS = { ItemType.LandMine, ItemType.ShouJia, ItemType.Bomb, ItemType.ICE };
	/** The three enemy kinds of each level, by level % 4. */
	private static final AnimalKind[][] KINDS = { { AnimalKind.Pig, AnimalKind.Mouse, AnimalKind.Fox },
			{ AnimalKind.Wolf, AnimalKind.Pig, AnimalKind.ShrewMouse }, { AnimalKind.Bear, AnimalKind.Fox, AnimalKind.Hedgepig },
			{ AnimalKind.Gorilla, AnimalKind.Wolf, AnimalKind.Mouse } };
	/**
	 * Rows of column 17 where the three hedgepigs start; cell(17, 6) sits at board (650, 80) by
	 * cellX and cellY.
	 */
	private static final int[] FOOD_ROWS = { 6, 9, 12 };
	/** Item icons: atlas 27, frame ordinal + 1; the ShouJia reveal follows them. */
	private static final int ITEM_ICONS = 27 << 16;
	private static final int REVEAL = ITEM_ICONS | 12;
	/**
	 * Length of an OpenBox round in clock milliseconds, counted from roundStart.
	 */
	private static final long OPEN_BOX_TIME = 60000L;

	public final Board board = new Board();
	private final Layout particles;
	private final ScoreTable scoreTable = new ScoreTable();
	public final ArrayList<Enemy> enemies = new ArrayList<Enemy>();
	public final ArrayList<Hedgepig> hedgepigs = new ArrayList<Hedgepig>();
	public final ArrayList<Piece> pieces = new ArrayList<Piece>();
	private final ArrayList<Actor> props = new ArrayList<Actor>();
	private final ArrayList<CoinSprite> coinSprites = new ArrayList<CoinSprite>();
	private final ArrayList<FallingLeaf> leaves = new ArrayList<FallingLeaf>();
	private final ArrayList<Sprite> enemyIcons = new ArrayList<Sprite>();
	/**
	 * Enemies the live shot has already hit, so checkWeaponHit counts each at most once per shot;
	 * emptied by launch and at the end of each frame.
	 */
	private final HashSet<Enemy> hitByShot = new HashSet<Enemy>();
	/**
	 * Item counts indexed by ItemType ordinal for every type, though only SLOT_ITEMS get an icon
	 * and a touch target.
	 */
	private final int[] items = new int[ItemType.values().length];
	/**
	 * Parallel to SLOT_ITEMS and placed once in board units, because draw paints them inside the
	 * origin translation.
	 */
	private final Sprite[] slotIcons = new Sprite[SLOT_ITEMS.length];
	/** The coin counter, top left, where the coins fly. */
	private final Label coinCounter;

	private GameMode mode = GameMode.Level;
	private int level, stage;
	private int[] startCells;
	private SlotInfo[] slots;
	public MovingSprite weapon;
	/**
	 * The weapon being dragged, set by the select overloads; touch moves go to it, and lifting the
	 * finger lets it go.
	 */
	private MovingSprite selected;
	/**
	 * Slot item picked by one touch and waiting for a second touch on the board to be used.
	 */
	private ItemType placing;
	private int coins, score, killed, escaped, wave;
	/**
	 * Clock time at reset; restartClock zeroes the clock first, so this is 0 after every reset.
	 */
	private long roundStart;
	private boolean paused, finished, won;
	private boolean shotLive;
	private float shotX, shotY, shotDamage;
	private ItemType shotType;

	/** The result overlay that the round's end hands over to (set by the result screen's code). */
	public Drawable2 result;
	private TouchHandler resultButtons;

	public GameContext(Scene scene) {
		super(scene);
		particles = new Layout(this, scene);
		coinCounter = new Label(scene.loadTexture(2883588), 0, 10);
		coinCounter.setAnchoredPosition(0.0F, 0.5F, 40.0F, scene.getHeight() * 0.925F);
		for (int i = 0; i < SLOT_ITEMS.length; i++) {
			slotIcons[i] = scene.getSprite(ITEM_ICONS | (SLOT_ITEMS[i].ordinal() + 1));
			slotIcons[i].setAnchor(0.5F, 0.5F);
			slotIcons[i].x = getSlotX(SLOT_ITEMS[i]);
			slotIcons[i].offsetY = getSlotY();
		}
	}

	/**
	 * Row-major index: cell(4, 8) is eight rows of Board.COLUMNS plus 4.
	 */
	private static int cell(int column, int row) {
		return row * Board.COLUMNS + column;
	}

	/**
	 * Board x of a cell's column, 50 per column with column 4 at 0, so column 17 gives 650.
	 */
	private static float cellX(int index) {
		return 50.0F * (index % Board.COLUMNS - 4);
	}

	/**
	 * Board y of a cell's row, 40 per row with row 4 at 0, so row 6 gives 80.
	 */
	private static float cellY(int index) {
		return 40.0F * (index / Board.COLUMNS - 4);
	}

	// ---- starting and ending a round

	public final void startLevel(int level, GameMode mode, int cost) {
		startGame(level, mode, cost);
	}

	/** Lays out a round of the given mode (the level or endless start wave) and sets it going. */
	public final void startGame(int level, GameMode mode, int cost) {
		this.level = level;
		this.mode = mode;
		// reset reads level and mode, so both must be set before it runs.
		reset();
	}

	/** FunnyFarmActivity's hooks: the round is laid out again and runs once it is shown. */
	@Override
	public void prepareBoard() {
		reset();
	}

	@Override
	public void showBoard() {
		paused = false;
	}

	@Override
	public void startGame(boolean fromMenu) {
		paused = false;
	}

	private boolean fixedPath() {
		return mode == GameMode.SpecialDefense || mode == GameMode.SpecialDefenseMap || mode == GameMode.RushEndLess;
	}

	private boolean endless() {
		return mode == GameMode.DefenseEndLess || mode == GameMode.RushEndLess;
	}

	/** Lays the current round out afresh: every actor at its start, counters at zero. */
	public final void reset() {
		// The board is cleared first so nothing of the last round survives; this also nulls
		// weapon, which keeps update idle until the new weapon is built at the end.
		clearBoard();
		paused = false;
		restartClock();
		roundStart = getTime();
		wave = level;
		// Three kinds per level, cycling every four levels: level 5 uses Wolf, Pig and ShrewMouse.
		AnimalKind[] kinds = KINDS[level % KINDS.length];
		slots = new SlotInfo[kinds.length];
		for (int i = 0; i < kinds.length; i++) {
			slots[i] = new SlotInfo(kinds[i]);
		}
		// Ten start cells down column 4, rows 5 to 14.
		startCells = new int[10];
		for (int i = 0; i < startCells.length; i++) {
			startCells[i] = cell(4, 5 + i);
		}
		// Fixed-path modes get no hedgepigs, trees or spawner; checkEnd then treats the empty
		// hedgepig list as food left.
		if (!fixedPath()) {
			for (int i = 0; i < FOOD_ROWS.length; i++) {
				int home = cell(17, FOOD_ROWS[i]);
				board.getCells()[home].state = CellState.HAS_FOOD;
				hedgepigs.add(new Hedgepig(this, scene, i, cellX(home), cellY(home), true));
			}
			TreeKind[] trees = TreeKind.values();
			// Tree cells shift with the level: level 5 puts them at columns 8, 11 and 14, rows 7,
			// 12 and 8.
			int[] treeCells = { cell(8, 5 + level % 3), cell(11, 13 - level % 4), cell(14, 8) };
			for (int i = 0; i < treeCells.length; i++) {
				props.add(new BigTreeCell(particles, trees[(level + i) % trees.length], this, board, scene, treeCells[i], mode));
			}
			props.add(new ItemSpawner(this, board, scene, cell(6, 11), AnimalKind.BigTree, particles, 3, 1, 0, 0));
		}
		// The single trap stands at cell (12, 10) in every mode, with damage 3 so that canTrigger
		// can let it fire.
		TrapItem trap = new TrapItem(this, board, scene, AnimalKind.BigTree, 0, false);
		trap.posX = cellX(cell(12, 10));
		trap.posY = cellY(cell(12, 10));
		trap.damage = 3;
		trap.reset();
		props.add(trap);
		// Enemies per kind grow with the level and cap at 4: level 0 gives 1, level 6 gives 2,
		// level 18 and above give 4.
		int perKind = Math.min(4, 1 + level / 6);
		for (int i = 0; i < perKind * kinds.length; i++) {
			final SlotInfo slot = slots[i % kinds.length];
			slot.total++;
			// Every third start cell, wrapping over the ten: enemies 0 to 4 start at rows 5, 8,
			// 11, 14 and 7.
			int start = startCells[(i * 3) % startCells.length];
			// Spawns are staggered 1500 ms apart by index; the listener credits the enemy's slot
			// and adds its table score when onEnemyKilled runs.
			Enemy enemy = new Enemy(mode, mapPath(start), this, board, scene, slot.kind, startCells, start,
					1500 * i, endless(), new Listener() {
						public void onKilled() {
							slot.count++;
							score += scoreTable.valueOf(slot.kind);
						}
					});
			enemy.resetState();
			enemies.add(enemy);
			// One icon per enemy at the same index; draw moves icon i onto enemy i, so the two
			// lists must stay in step.
			enemyIcons.add(ModeText.icon(scene, slot.kind, mode));
			enemyIcons.get(i).setAnchor(0.5F, 0.5F);
		}
		for (int i = 0; i < SLOT_ITEMS.length; i++) {
			// The four slot items stand on row 4 at columns 7, 9, 11 and 13, with cellIndex -1
			// tying them to no board cell.
			Piece piece = new Piece(scene, this, board, SLOT_ITEMS[i], cell(7 + 2 * i, 4), -1, AnimalKind.Coin);
			dress(piece);
			piece.cellIndex = -1;
			piece.reset();
			pieces.add(piece);
		}
		// The saved equipped weapon: 2 is the machine gun, 3 the cannon, and any other value the
		// hand gun.
		int equipped = GameStats.loadEquipped(scene);
		int home = cell(4, 8);
		if (equipped == 2) {
			weapon = new MachineGun(scene, this, home, 0, true, 0, false);
		} else if (equipped == 3) {
			weapon = new Cannon(scene, this, home, 0, true, 0, false);
		} else {
			weapon = new HandGun(scene, this, home, 0, true, 0, false);
		}
		weapon.reset();
		// The weapon appears at column 4 and tweens left to column 0 on the same row.
		weapon.startTween(cell(0, 8));
	}

	/** SpecialDefenseMap's fixed path: along the start row, across to the mirrored row, out right. */
	private int[] mapPath(int start) {
		// In other modes the enemy is handed no path (null).
		if (mode != GameMode.SpecialDefenseMap) {
			return null;
		}
		// The mirror row is 19 - row. Because 19 is odd, a row never mirrors onto itself, so the
		// middle leg has at least one step. Start row 5 gives 6 cells along row 5, 9 down column
		// 10 to row 14, then 11 along row 14: 26 in all.
		int row = start / Board.COLUMNS, other = 19 - row;
		ArrayList<Integer> path = new ArrayList<Integer>();
		for (int c = 5; c <= 10; c++) {
			path.add(cell(c, row));
		}
		for (int r = row; r != other; ) {
			r += other > row ? 1 : -1;
			path.add(cell(10, r));
		}
		for (int c = 11; c <= 21; c++) {
			path.add(cell(c, other));
		}
		int[] cells = new int[path.size()];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = path.get(i);
		}
		return cells;
	}

	/** Gives a piece the art Piece draws: its item icon and, for ShouJia, the reveal frames. */
	private void dress(Piece piece) {
		// The same frame id the slot icons use: atlas in the high 16 bits, ordinal + 1 below.
		piece.idleAnim = new Animation(this, scene, new int[] { ITEM_ICONS | (piece.type.ordinal() + 1) }, 100);
		piece.revealAnim = new Animation(this, scene, REVEAL, 4, 0.5F, 0.5F, 50);
	}

	/** Takes every actor off the board. */
	public final void clearBoard() {
		board.clear();
		enemies.clear();
		enemyIcons.clear();
		hedgepigs.clear();
		pieces.clear();
		props.clear();
		coinSprites.clear();
		leaves.clear();
		// Inventory counts return to zero, so items found in one round never carry into the next.
		java.util.Arrays.fill(items, 0);
		weapon = null;
		selected = null;
		placing = null;
		shotLive = false;
		coins = score = killed = escaped = 0;
		finished = won = false;
	}

	private void endRound(boolean won) {
		finished = true;
		this.won = won;
		int stars = 0;
		for (Hedgepig hedgepig : hedgepigs) {
			// One star for each hedgepig still at home or released; dead or lost ones earn none.
			stars += hedgepig.state == AnimalState.InCell || hedgepig.state == AnimalState.BeRelease ? 1 : 0;
		}
		for (int i = 0; i < slots.length; i++) {
			// A slot is broken when every enemy of its kind was killed, and it is saved only for a
			// won round.
			slots[i].broken = slots[i].count == slots[i].total;
			if (won && slots[i].broken) {
				GameStats.setBroken(scene, level, i);
			}
		}
		if (won && !endless() && mode != GameMode.OpenBox) {
			// Saved with at least one star, so a win that kept no hedgepig still records 1;
			// endless and OpenBox results are not saved here.
			GameStats.setLevelResult(scene, GameStats.tileOf(mode, level), Math.max(1, stars));
		}
		showResult(won);
	}

	/**
	 * The hand-over to the result overlay: the result screen's code sets result and starts it
	 * here; its buttons come back through sendEvent / sendModeEvent.
	 */
	protected void showResult(boolean won) {
		// The overlay and its touch handler are built at the first end and reused afterwards; each
		// end only restarts the overlay with the mode and level.
		if (result == null) {
			final RoundResultScreen screen = new RoundResultScreen(new ResultListener() {
				/** The panel is closed: a finished round is left for the map, or the gate after an endless one. */
				public void onAnimationDone() {
					((FunnyFarmActivity) scene.getActivity()).setInGame(false);
					// Endless and OpenBox rounds go to screen 9 after resetting it, the others to
					// screen 2; nothing switches while the round is unfinished.
					if (finished && (endless() || mode == GameMode.OpenBox)) {
						((Game) scene.getScene(9)).reset();
						scene.setState(9);
					} else if (finished) {
						((BonusBoard) scene.getScene(2)).reset();
						scene.setState(2);
					}
				}
			}, this, scene);
			resultButtons = new TouchHandler(screen.getButtons(), new com.rensatia.qgajmrsr.engine.input.Listener() {
				public void onButtonClick(ButtonEvent event) {
					screen.onButton(event);
				}
			});
			result = screen;
		}
		((RoundResultScreen) result).start(mode, level);
	}

	public final boolean isFinished() {
		return finished;
	}

	public final boolean isWon() {
		return won;
	}

	/** From the result screen: Normal lets the round's clock run on, Retry plays the round again. */
	public final void sendEvent(RoundEvent event, boolean flag) {
		paused = false;
		if (event == RoundEvent.Retry) {
			// Retry lays the round out again with the same level and mode, then sets the scene's
			// current state anew.
			reset();
			scene.setState(scene.getState());
		}
	}

	/** From the result screen: Pause holds the round while the result shows. */
	public final void sendModeEvent(RoundEvent event, GameMode mode) {
		// Any event other than Pause lets the round run again.
		paused = event == RoundEvent.Pause;
	}

	@Override
	public final boolean isPaused() {
		return paused;
	}

	// ---- each frame

	@Override
	public void update(long deltaMs) {
		super.update(deltaMs);
		// A finished round freezes every actor, though the clock above keeps counting; a null
		// weapon means no round is laid out.
		if (finished || weapon == null) {
			return;
		}
		// Each spawner tidies itself and the trap updates its pieces right after their own update.
		for (Actor prop : props) {
			prop.update();
			if (prop instanceof ItemSpawner) {
				((ItemSpawner) prop).cleanup();
			} else if (prop instanceof TrapItem) {
				((TrapItem) prop).updatePieces();
			}
		}
		for (Piece piece : pieces) {
			piece.update();
		}
		// The weapon updates before the enemies, so a shot launched during its update is still
		// live for their hit checks below.
		weapon.update();
		for (Enemy enemy : enemies) {
			enemy.update();
		}
		for (Hedgepig hedgepig : hedgepigs) {
			hedgepig.update();
			for (Enemy enemy : enemies) {
				// A hedgepig at home is told of every live enemy standing on its home cell, once
				// per enemy per frame.
				if (hedgepig.state == AnimalState.InCell && enemy.isAlive() && enemy.cellIndex == cellOf(hedgepig)) {
					hedgepig.onEvent(enemy.animalKind);
				}
			}
		}
		// Finished coins are removed through the iterator; removing inside a for-each would throw.
		for (Iterator<CoinSprite> it = coinSprites.iterator(); it.hasNext(); ) {
			CoinSprite coin = it.next();
			coin.update();
			if (coin.isFinished()) {
				it.remove();
			}
		}
		for (FallingLeaf leaf : leaves) {
			leaf.update();
		}
		// The shot ends here, after every enemy has had its chance to test it.
		shotLive = false;
		hitByShot.clear();
		if (endless()) {
			respawn();
		}
		// Checked after every actor has moved, so this frame's kills and escapes count.
		checkEnd();
	}

	/** Endless rounds send each killed enemy in again at a start cell; every ten kills a wave. */
	private void respawn() {
		for (Enemy enemy : enemies) {
			if (enemy.isDeathHandled()) {
				// Every enemy whose death has been handled comes back at the first start cell.
				enemy.resetAt(startCells, startCells[0]);
			}
		}
		// One wave per ten kills above the level: level 2 with 25 kills is wave 4.
		wave = level + killed / 10;
	}

	private void checkEnd() {
		// An empty list counts as food left, so fixed-path rounds are lost only through escapes.
		boolean food = hedgepigs.isEmpty();
		for (Hedgepig hedgepig : hedgepigs) {
			food |= hedgepig.state != AnimalState.Death && hedgepig.state != AnimalState.Lost;
		}
		// Loss is tested first, so a frame that meets both conditions ends as a loss.
		if (!food || escaped >= GameRules.escapeLimit(mode)) {
			endRound(false);
		} else if (mode == GameMode.OpenBox ? getTime() - roundStart >= OPEN_BOX_TIME
				: !endless() && killed + escaped >= enemies.size()) {
			endRound(true);
		}
	}

	private static int cellOf(Hedgepig hedgepig) {
		// A hedgepig's cell comes from its home position, not from where it stands now.
		return Board.indexAt(hedgepig.homeX, hedgepig.homeY);
	}

	@Override
	public void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(ORIGIN_X, ORIGIN_Y, 0.0F);
		// The drawing order sets the layering: props, pieces, hedgepigs, enemies, weapon, coins,
		// slots, then leaves on top.
		for (Actor prop : props) {
			prop.render(gl);
		}
		for (Piece piece : pieces) {
			gl.glPushMatrix();
			gl.glTranslatef(piece.posX, piece.posY, 0.0F);
			piece.render(gl);
			gl.glPopMatrix();
		}
		for (Hedgepig hedgepig : hedgepigs) {
			hedgepig.render(gl);
			hedgepig.drawSprites(gl);
		}
		for (int i = 0; i < enemies.size(); i++) {
			Enemy enemy = enemies.get(i);
			enemy.render(gl);
			if (enemy.isAlive()) {
				// Icons follow their enemy and vanish once it is no longer alive.
				enemyIcons.get(i).x = enemy.posX;
				enemyIcons.get(i).offsetY = enemy.posY;
				enemyIcons.get(i).draw(gl);
			}
		}
		if (weapon != null) {
			weapon.render(gl);
		}
		for (CoinSprite coin : coinSprites) {
			coin.render(gl);
		}
		for (int i = 0; i < SLOT_ITEMS.length; i++) {
			if (items[SLOT_ITEMS[i].ordinal()] > 0) {
				// The slot picked for placing is drawn half transparent; slots with a count of
				// zero are not drawn.
				slotIcons[i].alpha = placing == SLOT_ITEMS[i] ? 0.5F : 1.0F;
				slotIcons[i].draw(gl);
			}
		}
		for (FallingLeaf leaf : leaves) {
			leaf.render(gl);
		}
		gl.glPopMatrix();
		// The counter and the overlay are drawn after the pop, in scene units.
		coinCounter.setValue(coins);
		coinCounter.draw(gl);
		if (finished && result != null) {
			result.draw(gl);
		}
	}

	/** Touches: the weapon is grabbed and moved to fire; an item slot picks an item to place. */
	@Override
	public boolean onTouch(float x, float y, MotionEvent event) {
		// Once the round is over, the result overlay's buttons take every touch.
		if (finished && resultButtons != null) {
			resultButtons.handleTouch(x, y, event);
			return true;
		}
		if (finished || weapon == null) {
			return false;
		}
		// Converted to board units to match the weapon, slot and cell positions.
		float bx = x - ORIGIN_X, by = y - ORIGIN_Y;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The weapon sees each touch first; only a touch it does not take can pick a slot or
			// place an item.
			if (weapon.onTouchEvent(bx, by, event)) {
				return true;
			}
			for (ItemType type : SLOT_ITEMS) {
				// A slot answers a touch within 30 units of its centre on both axes, and only
				// while its count is above zero.
				if (items[type.ordinal()] > 0 && Math.abs(bx - getSlotX(type)) < 30 && Math.abs(by - getSlotY()) < 30) {
					placing = type;
					return true;
				}
			}
			// A touch elsewhere uses the picked item there; with nothing picked, the touch is not
			// consumed.
			return placing != null && useItem(placing, bx, by);
		case MotionEvent.ACTION_MOVE:
			if (selected != null) {
				selected.onMove(bx, by);
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
			if (selected != null) {
				selected.grabbed = false;
				selected = null;
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	/** Uses an item of the inventory at a point: mines and ShouJia are laid, the rest go off. */
	public final boolean useItem(ItemType type, float x, float y) {
		int index = Board.indexAt(x, y);
		// Refused when out of stock or at a negative index, which the code treats as off the
		// board.
		if (items[type.ordinal()] <= 0 || index < 0) {
			return false;
		}
		if (type == ItemType.LandMine || type == ItemType.ShouJia) {
			// Laid items need a NORMAL cell; the new state marks the cell until clearCell sets it
			// back.
			if (board.getCells()[index].state != CellState.NORMAL) {
				return false;
			}
			board.getCells()[index].state = type == ItemType.LandMine ? CellState.LAND_MINE : CellState.SHOU_JIA;
			Piece piece = new Piece(scene, this, board, type, index, index, AnimalKind.Coin);
			dress(piece);
			piece.cellIndex = index;
			// Uses of the laid item come from GameRules, asked separately for SpecialHard.
			piece.stackCount = GameRules.getItemCount(type, mode == GameMode.SpecialHard, scene);
			pieces.add(piece);
		} else {
			explode(type, x, y, false);
		}
		// Stock drops and the pick clears only when the item was actually used.
		items[type.ordinal()]--;
		placing = null;
		return true;
	}

	// ---- the clock and the round's numbers

	public final int getLevel() {
		return level;
	}

	public final int getStage() {
		return stage;
	}

	public final void setStage(int stage) {
		this.stage = stage;
	}

	public final GameMode getMode() {
		return mode;
	}

	public final float getMaxHealth(AnimalKind kind, boolean endless) {
		// Endless rounds scale health by wave, other rounds by level.
		return GameRules.getHealth(kind, endless ? wave : level);
	}

	public final float getSpeed(AnimalKind kind, boolean endless) {
		// Endless speed grows 5% per wave, so wave 4 runs at 1.2 times the base.
		return GameRules.getSpeed(kind) * (endless ? 1 + wave * 0.05F : 1);
	}

	public final int getSpawnDelay(AnimalKind kind, boolean endless) {
		return endless ? 1000 : 3000;
	}

	public final float getDamage(ItemType type) {
		return GameRules.getDamage(type);
	}

	public final int timeoutFor(ItemType type) {
		return GameRules.timeoutFor(type);
	}

	/** A placed weapon's attack, from its stored level. */
	public final float getItemValue(ItemType type) {
		int index = GameRules.weaponIndex(type);
		// The attack follows the level saved for the weapon's index.
		return GameRules.getAttack(index, GameStats.getLevel(scene, index));
	}

	public final float baseFor(AnimalKind kind, boolean hard) {
		return 30.0F;
	}

	public final float travelLimitFor(AnimalKind kind, boolean hard) {
		return hard ? 50.0F : 100.0F;
	}

	public final float costOf(ItemType type) {
		return 1.0F;
	}

	public final void record(Achievement achievement) {
		GameStats.record(scene, achievement);
	}

	// ---- food and cells

	/** The cell the enemies go for: the first hedgepig still at home, else the first food cell. */
	public final int getGoalCell() {
		// Enemies head for the first hedgepig still at home in list order; with none left, for the
		// food cell at column 17, row 6.
		for (Hedgepig hedgepig : hedgepigs) {
			if (hedgepig.state == AnimalState.InCell) {
				return cellOf(hedgepig);
			}
		}
		return cell(17, FOOD_ROWS[0]);
	}

	public final boolean hasFood(int index) {
		return findFood(null, index) != -1;
	}

	/** The hedgepig at home on a cell, or -1. */
	public final int findFood(AnimalKind kind, int index) {
		for (int i = 0; i < hedgepigs.size(); i++) {
			// kind is not consulted; only a hedgepig at home on that cell counts.
			if (hedgepigs.get(i).state == AnimalState.InCell && cellOf(hedgepigs.get(i)) == index) {
				return i;
			}
		}
		return -1;
	}

	/** A trap cell went off: a ShouJia with uses left stays, anything else leaves the board. */
	public final void clearCell(int index) {
		for (Piece piece : pieces) {
			// Every live piece on the cell starts its reveal. A ShouJia with 2 uses drops to 1 and
			// keeps the cell's state; one with 1 drops to 0, and the cell goes back to NORMAL.
			if (piece.alive && piece.cellIndex == index) {
				piece.revealing = true;
				piece.revealStartTime = getTime();
				if (--piece.stackCount > 0) {
					return;
				}
			}
		}
		board.getCells()[index].state = CellState.NORMAL;
	}

	/** A thrown hedgepig lands after a second's flight, on a free cell of the field or on food. */
	public final boolean canStand(Actor actor, float x, float y) {
		int index = Board.indexAt(x, y);
		int column = index % Board.COLUMNS, row = index / Board.COLUMNS;
		// A second must pass after hogStart, and columns 4 to 19 and rows 4 to 15 bound the field;
		// a negative index fails the column test before any cell is read.
		return now() - ((Hedgepig) actor).hogStart >= 1000 && column >= 4 && column < 20 && row >= 4 && row < 16
				&& (board.getCells()[index].state == CellState.NORMAL || board.getCells()[index].state == CellState.HAS_FOOD);
	}

	public final boolean canMoveTo(Actor actor, float x, float y) {
		int index = Board.indexAt(x, y);
		// Any cell on the board passes except NO_WAY.
		return index >= 0 && board.getCells()[index].state != CellState.NO_WAY;
	}

	// ---- weapons, shots and explosions

	public final void select(HandGun gun) {
		selected = gun;
	}

	public final void select(MachineGun gun) {
		selected = gun;
	}

	public final void select(Cannon gun) {
		selected = gun;
	}

	/** A shot of the selected weapon at a point; a heavy one also shakes trees and traps. */
	public final void launch(boolean heavy, float x, float y) {
		// The dragged weapon fires if there is one, otherwise the equipped one; with no shots
		// left, nothing happens.
		MovingSprite gun = selected != null ? selected : weapon;
		if (gun == null || gun.shotCount <= 0) {
			return;
		}
		gun.setShotCount(gun.shotCount - 1);
		shotLive = true;
		shotX = x;
		shotY = y;
		shotType = gun.weaponType;
		shotDamage = gun.attack;
		hitByShot.clear();
		if (heavy) {
			// A heavy shot shakes props within the weapon's horizontal reach on both axes.
			shake(x, y, gun.reach.x);
		}
	}

	/** Whether the live shot hits an enemy at its position; each enemy once per shot. */
	public final boolean checkWeaponHit(Enemy enemy, float x, float y) {
		MovingSprite gun = selected != null ? selected : weapon;
		// The hit box is the weapon's reach around the shot point; hitByShot.add returns false for
		// an enemy already hit, so a second test in the same shot fails.
		return shotLive && enemy.isEnabled() && Math.abs(x - shotX) <= gun.reach.x
				&& Math.abs(y - shotY) <= gun.reach.y && hitByShot.add(enemy);
	}

	public final float getWeaponDamage() {
		return shotDamage;
	}

	public final ItemType getWeaponType() {
		return shotType;
	}

	/** An explosive goes off: the enemies and traps in reach are hit, and trees shed leaves. */
	public final void explode(ItemType type, float x, float y, boolean flag) {
		// Every enemy gets onHit whatever its distance; the blast then shakes props within 60
		// units.
		for (Enemy enemy : enemies) {
			enemy.onHit(type, x, y);
		}
		shake(x, y, 60.0F);
	}

	private void shake(float x, float y, float reach) {
		for (Actor prop : props) {
			if (Math.abs(prop.posX - x) <= reach && Math.abs(prop.posY - y) <= reach) {
				if (prop instanceof BigTreeCell) {
					((BigTreeCell) prop).shake();
					// Each shaken tree drops a leaf 30 above it, and the boolean alternates with
					// the leaf count.
					leaves.add(new FallingLeaf(this, scene, leaves.size() % 2 == 0, prop.posX, prop.posY + 30));
				} else if (prop instanceof TrapItem) {
					((TrapItem) prop).trigger(shotType == null ? ItemType.Bomb : shotType, x, y);
				}
			}
		}
		// At most eight leaves stay, and the oldest go first.
		while (leaves.size() > 8) {
			leaves.remove(0);
		}
	}

	/** Whether an item going off at (x, y) reaches the enemy: 40 past the edge of its box. */
	public final boolean hitByItem(Enemy enemy, ItemType type, float x, float y) {
		Bounds box = enemy.getBounds();
		// The reach is 40 past half the box: a box 40 wide is hit up to 60 away horizontally.
		return Math.abs(enemy.posX - x) <= 40.0F + box.width / 2 && Math.abs(enemy.posY - y) <= 40.0F + box.height / 2;
	}

	public final boolean canTrigger(TrapItem trap, ItemType type, float x, float y) {
		// A trap fires only with damage above zero, and once its cooldown has run since startedAt.
		return trap.damage > 0 && getTime() - trap.startedAt >= trap.cooldown;
	}

	// ---- enemies' ends, coins, items

	public final void onEnemyKilled(Listener listener) {
		// The kill is counted before the listener credits the slot and the score.
		killed++;
		listener.onKilled();
	}

	public final void onEnemyEscaped() {
		escaped++;
	}

	public final void dropReward(boolean star, int delay, int value, float x, float y) {
		// Each reward becomes a coin sprite, which update removes once it finishes.
		coinSprites.add(new CoinSprite(this, scene, star, value, x, y));
	}

	public final void addCoins(int value) {
		coins += value;
	}

	public final void addItem(ItemType type) {
		items[type.ordinal()]++;
	}

	public final int getItemCount(ItemType type) {
		return items[type.ordinal()];
	}

	public final float getSlotX(ItemType type) {
		for (int i = 0; i < SLOT_ITEMS.length; i++) {
			if (SLOT_ITEMS[i] == type) {
				// Slots stand 70 apart from 450: LandMine 450, ShouJia 520, Bomb 590, ICE 660;
				// other types fall back to 450.
				return 450.0F + 70.0F * i;
			}
		}
		return 450.0F;
	}

	public final float getSlotY() {
		// 60 below the scene's top edge, made board units by subtracting ORIGIN_Y.
		return scene.getHeight() - 60.0F - ORIGIN_Y;
	}

	// ---- the result

	public final int getCoins() {
		return coins;
	}

	public final int getScore() {
		return score;
	}

	/** Enemies killed; in the endless modes the wave reached. */
	public final int getCount() {
		// Endless rounds report the wave reached instead of kills.
		return endless() ? wave : killed;
	}

	public final SlotInfo[] getSlots() {
		return slots;
	}

	public final ScoreTable getScoreTable() {
		return scoreTable;
	}

	public final int getEscaped() {
		return escaped;
	}
}
