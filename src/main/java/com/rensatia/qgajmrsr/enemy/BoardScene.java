/*
 * Shows a sliding board of fifteen level tiles in three rows of five, lets the player pick one,
 * and starts the matching level or special mode. The constructor builds the buttons, markers,
 * covers, number labels and backs for each tile. loadTiles picks each tile's label sprite from its
 * saved lock state, and reloadResources scales and positions everything against the host scene.
 * setStage renumbers the tiles and starts a slide in. update must run each frame to move whichever
 * slide startSlide armed, and touches reach the tile buttons only after that slide has finished
 * and cleared the lock.
 */
package com.rensatia.qgajmrsr.enemy;

import android.view.MotionEvent;

import com.rensatia.qgajmrsr.FunnyFarmActivity;
import com.rensatia.qgajmrsr.game.BonusBoard;
import com.rensatia.qgajmrsr.game.GameContext;
import com.rensatia.qgajmrsr.game.ModeScene;
import com.rensatia.qgajmrsr.engine.graphics.Anchor;
import com.rensatia.qgajmrsr.engine.graphics.base.Drawable2;
import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.graphics.label.Label;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.engine.ui.ButtonEvent;
import com.rensatia.qgajmrsr.engine.ui.TileButton;
import com.rensatia.qgajmrsr.engine.input.Listener;
import com.rensatia.qgajmrsr.engine.input.TouchHandler;
import com.rensatia.qgajmrsr.util.GameStats;
import com.rensatia.qgajmrsr.util.type.GameMode;
import com.tdyjrs.drvcrdqv.R;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/* Main board where tiles are displayed */
public final class BoardScene extends Drawable2 implements Listener {
	/**
	 * Game mode chosen by the last accepted tile click; it is passed both to the level start and
	 * to the mode menu.
	 */
	private GameMode mode;
	private Sprite[] tileLabels;
	private Sprite[] tileCovers;
	private Label[] numberLabels;
	private Sprite[] backSprites;
	private TileMarker[] tileMarkers;
	private ButtonEvent[] tileSprites;
	private Sprite bottomSprite, rightSprite, leftSprite, topSprite;
	private Scene sceneHost;
	private BonusBoard game;

	/**
	 * True from startSlide until the active slide reaches its end; onTouch drops all input while
	 * it is set, and reset clears it.
	 */
	private boolean locked;
	private boolean slidingIn;
	private boolean slidingOut;
	private boolean slidingLeft;
	private boolean slidingRight;
	private float slideSpeed;
	private long lastTime;
	/**
	 * Page of tiles shown: tile i on stage s stands for saved index s*15+i, which is used for the
	 * lock and rank lookups and, plus one, for the number label.
	 */
	private int stage;
	private TouchHandler touchHandler;

	private Random random = new Random();
	/**
	 * Lock flags cached by loadTiles; onDraw uses them to choose between cover and number, while
	 * onButtonClick queries GameStats again instead.
	 */
	private boolean[] tileLocked;

	public BoardScene(BonusBoard game, Scene engine) {
		this.game = game;
		sceneHost = engine;
		width = sceneHost.getWidth();
		height = sceneHost.getHeight();

		// Special tiles sit at indices 4, 9 and 14, the last tile of each row of five.
		int tileCount = 15;

		// create tiles
		tileSprites = new ButtonEvent[tileCount];
		tileLabels = new Sprite[tileCount];
		tileLocked = new boolean[tileCount];
		tileMarkers = new TileMarker[tileCount];
		tileCovers = new Sprite[tileCount];

		// Every tile button is sized from the same sprite, so all hit areas have equal size.
		float tileWidth = sceneHost.getSprite(720899).getWidth();
		float tileHeight = sceneHost.getSprite(720899).getHeight();
		for (int i = 0; i < tileSprites.length; i++) {
			tileSprites[i] = new TileButton(tileWidth, tileHeight, i);
			tileSprites[i].setOrigin(0.5f, 0.5f);

			tileMarkers[i] = new TileMarker(sceneHost, i, tileSprites.length,
					tileWidth, tileHeight);
			tileMarkers[i].setOrigin(0.5f, 0.5f);

			tileCovers[i] = sceneHost.getSprite(720912);
			tileCovers[i].setOrigin(0.5f, 0.5f);
		}
		// Must run before reloadResources, which aligns tileLabels and anchors each cover to its
		// label; stage is still 0 here, so the first page's locks are read.
		loadTiles(sceneHost);

		// Touches are routed to the tile buttons, and clicks come back to onButtonClick.
		touchHandler = new TouchHandler(tileSprites, this);

		// load board sprites
		topSprite = sceneHost.getSprite(720901);
		topSprite.setOrigin(0.5f, 0.5f);
		leftSprite = sceneHost.getSprite(720898);
		leftSprite.setOrigin(0.5f, 0.5f);
		rightSprite = sceneHost.getSprite(720897);
		rightSprite.setOrigin(0.5f, 0.5f);
		bottomSprite = sceneHost.getSprite(720896);
		bottomSprite.setOrigin(0.5f, 0.5f);

		// load number labels
		numberLabels = new Label[tileCount];
		for (int i = 0; i < numberLabels.length; i++) {
			numberLabels[i] = new Label(
					sceneHost.getFont(720903), 0.0f, 10);
			numberLabels[i].setOrigin(0.5f, 0.5f);
		}

		// load tile back sprites
		backSprites = new Sprite[tileCount];
		for (int i = 0; i < backSprites.length; i++) {
			backSprites[i] = sceneHost.getSprite(720902);
			backSprites[i].setOrigin(0.5f, 0.5f);
		}

		// set initial properties
		reloadResources(sceneHost);
	}

	/**
	 * Moves the armed slide by the game time elapsed since the last call. Each direction raises
	 * slideSpeed linearly up to a cap and moves the position by speed times elapsed. For a slide
	 * in starting at speed 0.5, a 16-unit frame raises the speed to 0.66 and moves offsetY by
	 * about 10.6. Reaching the target clamps the position and unlocks input; slides in and left
	 * also set scene state 2.
	 */
	public final void update() {
		// get elapsed time
		long elapsedTime = game.getTime() - lastTime;

		if (slidingIn) {
			// increase slide speed
			slideSpeed += 0.01f * elapsedTime;
			if (slideSpeed >= 3.5f) {
				slideSpeed = 3.5f;
			}

			// move board
			offsetY += slideSpeed * elapsedTime;

			// check if full height is reached
			if (offsetY >= height * 0.5f) {
				// Clamping keeps the board exactly centred even when a long frame overshoots the
				// target.
				offsetY = height * 0.5f;

				// stop sliding
				locked = false;
				slidingIn = false;

				// update scene state
				sceneHost.setState(2);
			}
		}

		// Slide out runs from +height/2 to -height/2 with slower acceleration and a cap of 1.0,
		// and leaves the scene state as it is.
		if (slidingOut) {
			// increase slide speed
			slideSpeed += 0.005f * elapsedTime;
			if (slideSpeed >= 1.0f) {
				slideSpeed = 1.0f;
			}

			// move board
			offsetY -= slideSpeed * elapsedTime;

			// check if offset is reached
			if (offsetY <= -height * 0.5f) {
				offsetY = -height * 0.5f;

				// stop sliding
				locked = false;
				slidingOut = false;
			}
		}

		if (slidingLeft) {
			// increase slide speed
			slideSpeed += 0.02f * elapsedTime;
			if (slideSpeed >= 5.0f) {
				slideSpeed = 5.0f;
			}

			// move scene
			x += slideSpeed * elapsedTime;

			// check if offset is reached
			if (x >= width * 0.5f) {
				x = width * 0.5f;

				// stop sliding
				locked = false;
				slidingLeft = false;

				// update scene state
				sceneHost.setState(2);
			}
		}

		// This slide starts at width/2 (see startSlide) and ends at -width/2; onButtonClick uses
		// it to move the board away when a level starts.
		if (slidingRight) {
			// increase slide speed
			slideSpeed += 0.005f * elapsedTime;
			if (slideSpeed >= 1.0f) {
				slideSpeed = 1.0f;
			}

			// move scene
			x -= slideSpeed * elapsedTime;

			// check if offset is reached
			if (x <= -width * 0.5f) {
				x = -width * 0.5f;
				locked = false;
				slidingRight = false;
			}
		}

		// update variables
		lastTime = game.getTime();
	}

	/**
	 * Input is ignored while a slide runs, so tiles can't be tapped mid-animation.
	 */
	public final void onTouch(float x, float y, MotionEvent e) {
		if (!locked) {
			touchHandler.handleTouch(x, y, e);
		}
	}

	/**
	 * Number labels become stage*15+i+1, so on stage 2 tile 0 shows 31. Lock states and label
	 * sprites are not reloaded here; loadTiles reads the stage field, so the lock pictures match
	 * the new page only if it runs afterwards.
	 */
	public final void setStage(int stage) {
		this.stage = stage;

		for (int i = 0; i < numberLabels.length; i++) {
			numberLabels[i].setNumber(stage * tileSprites.length + i + 1);
		}

		for (int i = 0; i < tileMarkers.length; i++) {
			tileMarkers[i].setStage(stage);
		}

		// slide board in
		startSlide(true, false, false, false);
	}

	/**
	 * Reads the lock state and rank for each of the current stage's 15 saved indices and picks a
	 * label sprite. Each of the three special indices has its own unlocked/locked pair; all other
	 * tiles share one pair and get a random rotation between -9 and 9.
	 */
	public final void loadTiles(Scene engine) {
		for (int i = 0; i < tileLocked.length; i++) {
			tileLocked[i] = GameStats.isLocked(sceneHost, stage
					* tileSprites.length + i);
			int rank = GameStats.getRank(engine, stage * tileSprites.length + i);

			// check if a special tile
			if (i == 4) {
				if (!tileLocked[i]) {
					tileLabels[i] = engine
							.getSprite(720905);
				} else {
					tileLabels[i] = engine
							.getSprite(720904);
				}
				tileLabels[i].setOrigin(0.5f, 0.1f);
			} else if (i == 9) {
				if (!tileLocked[i]) {
					tileLabels[i] = engine
							.getSprite(720907);
				} else {
					tileLabels[i] = engine
							.getSprite(720906);
				}
				tileLabels[i].setOrigin(0.5f, 0.1f);
			} else if (i == 14) {
				if (!tileLocked[i]) {
					tileLabels[i] = engine
							.getSprite(720909);
				} else {
					tileLabels[i] = engine
							.getSprite(720908);
				}
				tileLabels[i].setOrigin(0.5f, 0.1f);
			} else {
				if (!tileLocked[i]) {
					tileLabels[i] = engine
							.getSprite(720900);
				} else {
					tileLabels[i] = engine
							.getSprite(720899);
				}
				tileLabels[i].setOrigin(0.5f, 0.1f);
				tileLabels[i].rotation = (random.nextBoolean() ? 1 : -1)
						* random.nextInt(10);
			}

			tileMarkers[i].setRank(engine, rank, tileLocked[i]);
		}
	}

	/**
	 * Maps a clicked tile to a level and a mode. Ordinary tiles count from stage*12 and skip the
	 * specials before them: on stage 1, tile 7 gives 12+7-1 = 18 and tile 13 gives 12+11 = 23.
	 * Special tiles use the stage itself as the level, with their own mode. Locked tiles do
	 * nothing at all, not even the sound.
	 */
	@Override
	public final void onButtonClick(ButtonEvent e) {
		// check if level is available to be played
		if (!GameStats.isLocked(sceneHost, stage
				* tileSprites.length + e.getId())) {
			// get engine
			GameContext gameContext = (GameContext) sceneHost.getEngine(0);

			// get level
			int level = stage * 12;
			// Default mode, replaced only for the three special indices.
			mode = GameMode.Level;
			if (e.getId() == 4) {
				level = stage;
				mode = GameMode.SpecialDefense;
			} else if (e.getId() == 9) {
				level = stage;
				mode = GameMode.SpecialDefenseMap;
			} else if (e.getId() == 14) {
				level = stage;
				mode = GameMode.SpecialHard;
			} else if (e.getId() <= 3) {
				level += e.getId();
			} else if (e.getId() <= 8) {
				level += e.getId() - 1;
			} else if (e.getId() <= 13) {
				level += e.getId() - 2;
			}

			// start game
			gameContext.startLevel(level, mode, 0);

			// get menu
			ModeScene modeScene = (ModeScene) sceneHost
					.getEngine(7);

			// show menu
			modeScene.setMode(mode, level, 2);
			modeScene.show();

			// start sliding map out
			startSlide(false, false, true, false);

			// set state
			sceneHost.setState(26);

			// play button sound
			((FunnyFarmActivity) sceneHost.getActivity()).playSound(R.raw.button_2);
		}
	}

	/**
	 * Draws the board frame first, then each tile from back to front: back, label, marker, and
	 * last a cover for locked tiles or the number for unlocked ones, so that top layer lies over
	 * the label.
	 */
	@Override
	protected final void onDraw(GL10 gl) {
		// draw top of board
		topSprite.draw(gl);

		// draw bottom of board
		bottomSprite.draw(gl);

		// draw right of board
		rightSprite.draw(gl);

		// draw left of board
		leftSprite.draw(gl);

		// draw tiles
		for (int i = 0; i < tileLabels.length; i++) {
			// draw back sprite
			backSprites[i].draw(gl);

			// draw the label
			tileLabels[i].draw(gl);

			// draw tile marker
			tileMarkers[i].draw(gl);

			// locked tiles show a cover, others their number
			if (tileLocked[i]) {
				tileCovers[i].draw(gl);
			} else {
				numberLabels[i].draw(gl);
			}
		}
	}

	/**
	 * Arms slides by flag and locks input; lastTime is reset so the first update doesn't count
	 * time spent idle. Only the first set flag, in the order in, out, left, right, picks the start
	 * position and speed, though update advances every flag that is set.
	 */
	public final void startSlide(boolean in, boolean out, boolean right,
			boolean left) {
		// set settings
		slidingIn = in;
		slidingOut = out;
		slidingRight = right;
		slidingLeft = left;
		locked = true;

		// update variables
		lastTime = game.getTime();

		// check which type of sliding
		if (slidingIn) {
			// set initial properties
			offsetY = -height * 0.5f;
			slideSpeed = 0.5f;
			// Slides in and out keep the board horizontally centred.
			x = width * 0.5f;
		} else if (slidingOut) {
			// set initial properties
			offsetY = height * 0.5f;
			slideSpeed = 0.1f;
			x = width * 0.5f;
		} else if (slidingLeft) {
			// set initial properties
			x = -width * 0.5f;
			slideSpeed = 0.5f;
			offsetY = height * 0.5f;
		} else if (slidingRight) {
			// set initial properties
			x = width * 0.5f;
			slideSpeed = 0.1f;
			offsetY = height * 0.5f;
		}
	}

	/**
	 * Rebinds to the given scene and recomputes the size and layout. The frame sprites are scaled,
	 * then anchored at fixed fractions of the scene, and the tiles go on a grid of five columns at
	 * 0.18 + col*0.16 (0.18 to 0.82) and three rows.
	 */
	public final void reloadResources(Scene engine) {
		sceneHost = engine;
		width = sceneHost.getWidth();
		height = sceneHost.getHeight();
		setOrigin(0.5f, 0.5f);

		sceneHost.scaleBackground(topSprite);
		Anchor.align(topSprite, 0.5f, 0.5f, sceneHost, 0.5f, 0.5f);

		sceneHost.scaleSprite(leftSprite);
		Anchor.align(leftSprite, 0.5f, 0.0f, sceneHost, 0.5f, 0.1f);

		sceneHost.scaleSprite(rightSprite);
		Anchor.align(rightSprite, 0.5f, 0.0f, sceneHost, 0.5f, 0.38333333f);

		sceneHost.scaleSprite(bottomSprite);
		Anchor.align(bottomSprite, 0.5f, 0.0f, sceneHost, 0.5f, 2.0f / 3.0f);

		// initialize sprites
		for (int i = 0; i < tileSprites.length; i++) {
			// get row number
			float row;
			// Indices 0-4 take the row at 0.8, indices 5-9 the middle row and indices 10-14 the
			// row at about 0.23; for example, tile 7 lands at column 0.50, row 0.517.
			if (i >= 10) {
				row = 0.23333333f;
			} else if (i >= 5) {
				row = 0.51666665f;
			} else {
				row = 0.8000001f;
			}

			Anchor.align(backSprites[i], 0.5f, 0.5f, sceneHost,
					0.18f + (i % 5) * 0.16f, row);
			Anchor.align(tileSprites[i], 0.5f, 0.1f, sceneHost,
					0.18f + (i % 5) * 0.16f, row);
			Anchor.align(tileLabels[i], 0.5f, 0.1f, sceneHost,
					0.18f + (i % 5) * 0.16f, row);
			// The number is offset from the tile anchor by 0.04 of the scene height.
			Anchor.align(numberLabels[i], 0.5f, 0.5f, sceneHost,
					0.18f + (i % 5) * 0.16f, row + 1 / 25.0f);
			Anchor.align(tileMarkers[i], 0.5f, 0.5f, sceneHost,
					0.18f + (i % 5) * 0.16f, row);
			// Covers are anchored to their label rather than to the scene, so they follow wherever
			// the label was placed.
			Anchor.align(tileCovers[i], 0.5f, 0, tileLabels[i],
					0.5f, 0.2f);
		}
	}

	/**
	 * Stops any slide and snaps the board at once to its centred rest position, with input
	 * enabled.
	 */
	public final void reset() {
		// reset motion
		slidingIn = false;
		slidingOut = false;
		slidingRight = false;
		slidingLeft = false;
		locked = false;
		offsetY = height * 0.5f;
		x = width * 0.5f;
	}
}
