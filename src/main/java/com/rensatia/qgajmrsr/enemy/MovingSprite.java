/*
 * Models an item sprite tied to a grid cell that can move in three ways: a damped vertical bounce,
 * a linear tween from another cell into its own, and a repeating timer tick. The position
 * constructor starts alive with the bounce set up around the start point; the cell constructor
 * starts not alive and takes its shot count either as given or from the level rules. updateBounce,
 * updateTween and checkTick all read the game context's clock, so they must be called regularly.
 * reset returns the sprite to its cell with its initial shots and visibility.
 */
package com.rensatia.qgajmrsr.enemy;

import android.view.MotionEvent;

import com.rensatia.qgajmrsr.core.Actor;
import com.rensatia.qgajmrsr.core.Board;
import com.rensatia.qgajmrsr.core.GameRules;
import com.rensatia.qgajmrsr.game.GameContext;
import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.scene.Callback;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.util.AnimalKind;
import com.rensatia.qgajmrsr.util.Bounds;
import com.rensatia.qgajmrsr.util.ItemType;
import com.rensatia.qgajmrsr.util.Vector2;

import javax.microedition.khronos.opengles.GL10;

public class MovingSprite extends Actor {

	protected Scene scene;

	protected boolean resetPending;
	public Sprite sprite;
	public ItemType weaponType;
	public boolean visible;
	protected boolean alive;
	public boolean finished;
	public Vector2 reach;

	public int shotCount;

	public long startTime;
	public int depth;
	public int tileIndex;
	public float attack;

	public boolean grabbed;
	protected long nextTick;

	public long tweenStart;
	public float tweenDuration = 400;
	public float tweenFromX, tweenFromY;
	public float tweenToX, tweenToY;
	public boolean settled = true;

	private float slideDistance;
	private float slideTarget;
	private boolean bounceUp = true;
	private float bounceAmp = 10;
	private float bounceSpeed = 1;
	private float gravityAccel = -0.0025f;
	private long lastTick;
	protected int timeout;

	public GameContext hub;
	private boolean startVisible;

	public MovingSprite(Scene scene, GameContext hub, ItemType weaponType, float x, float y, AnimalKind kind) {
		super();
		this.hub = hub;
		this.scene = scene;
		this.weaponType = weaponType;
		this.animalKind = kind;
		this.shotCount = GameRules.shotsFor(this.scene, false, weaponType);
		this.initialShots = shotCount;
		this.startVisible = true;
		this.visible = startVisible;
		depth = -10;
		this.posX = x;
		this.posY = y;
		// grid cell from the position, 24 cells per row with a 4 cell border
		tileIndex = (int) (posX / 50) + 4 + ((int) (posY / 40) + 4) * Board.COLUMNS;
		alive = true;
		slideDistance = 60;
		// The first leg of the bounce heads toward a point 60 units past the start position.
		slideTarget = posY + slideDistance;
		lastTick = hub.now();
		timeout = hub.timeoutFor(weaponType);
		nextTick = hub.now();
	}

	public int getKind() {
		return 0;
	}

	public int initialShots;

	public void setShotCount(int shotCount) {
		this.shotCount = shotCount;
	}

	public MovingSprite(Scene scene, GameContext hub, ItemType weaponType, int toIndex, int count, boolean visible,
			int depth, AnimalKind kind, boolean preset) {
		this.hub = hub;
		this.scene = scene;
		this.weaponType = weaponType;
		tileIndex = toIndex;
		this.posX = cellX(toIndex);
		this.posY = cellY(toIndex);
		this.animalKind = kind;
		if (preset) {
			this.shotCount = count;
		} else {
			// Without a preset count, level 1 always gets 20 shots and other levels ask GameRules.
			if (this.hub.getLevel() == 1) {
				this.shotCount = 20;
			} else {
				this.shotCount = GameRules.shotsFor(this.scene, false, weaponType);
			}
		}
		this.initialShots = shotCount;
		this.startVisible = visible;
		this.visible = startVisible;
		this.depth = depth;
		alive = false;
	}

	public void handleEvent(int first, int second, Callback callback) {

	}

	// damped bounce: each turn shrinks the amplitude until the speed reaches zero
	protected final void updateBounce() {
		long elapsedTime = hub.now() - lastTick;
		if (bounceUp) {
			posY += bounceSpeed * elapsedTime;

			// On passing the target the overshooting step is undone, the amplitude drops by 0.07
			// per ms of this frame, and the next target is set amplitude / 10 * 60 away on the
			// other side, so amplitude 10 gives 60 units and amplitude 5 gives 30.
			if (posY > slideTarget) {
				bounceUp = false;
				bounceAmp -= 0.07 * elapsedTime;
				if (bounceAmp <= 0) {
					bounceAmp = 0;
				}
				posY -= bounceSpeed * elapsedTime;
				slideDistance = (bounceAmp / 10) * 60;
				slideTarget = posY - slideDistance;
			}
		} else {
			posY -= bounceSpeed * elapsedTime;

			if (posY < slideTarget) {
				bounceUp = true;
				bounceAmp -= 0.07 * elapsedTime;
				if (bounceAmp <= 0) {
					bounceAmp = 0;
				}
				posY += bounceSpeed * elapsedTime;
				slideDistance = (bounceAmp / 10) * 60;
				slideTarget = posY + slideDistance;
			}
		}

		// bounceSpeed starts at 1 and loses 0.0025 per ms, so about 400 ms after the bounce starts
		// it reaches zero and the sprite stops being alive.
		bounceSpeed = bounceSpeed + gravityAccel * elapsedTime;
		if (bounceSpeed <= 0) {
			bounceSpeed = 0;
			alive = false;
		}
		lastTick = hub.now();
	}

	@Override
	protected final void onDraw(GL10 gl) {

	}

	@Override
	public final Bounds getBounds() {
		return null;
	}

	public final void startTween(int fromIndex) {
		visible = true;
		settled = false;
		// visible must be true or updateTween does nothing.
		tweenStart = hub.now();
		tweenFromX = cellX(fromIndex);
		tweenFromY = cellY(fromIndex);
		tweenToX = cellX(tileIndex);
		tweenToY = cellY(tileIndex);
		posX = tweenFromX;
		posY = tweenFromY;
		alive = false;
	}

	public final void reset() {
		startTime = hub.now();
		posX = cellX(tileIndex);
		posY = cellY(tileIndex);
		shotCount = initialShots;
		grabbed = false;
		landed = false;
		settled = true;
		visible = startVisible;
		timeout = hub.timeoutFor(weaponType);
		nextTick = hub.now();
		alive = false;
		finished = false;
	}

	public boolean onTouchEvent(float x, float y, MotionEvent event) {
		return false;
	}

	public void onMove(float x, float y) {

	}

	public boolean landed;

	public final void updateTween() {
		if (visible) {
			// Linear over tweenDuration ms: with 400, after 100 ms the sprite is a quarter of the
			// way; at or past 1 it snaps to the target cell and counts as settled.
			float progress = (hub.now() - tweenStart) / tweenDuration;
			if (progress >= 1) {
				settled = true;
				posX = tweenToX;
				posY = tweenToY;
			} else {
				posX = tweenFromX + progress * (tweenToX - tweenFromX);
				posY = tweenFromY + progress * (tweenToY - tweenFromY);
			}
		}
	}

	public final boolean checkTick() {
		// A pending reset request fires at once and is consumed; otherwise it fires once timeout
		// ms have passed since the last fire, e.g. with timeout 1000 at 1000 ms, and each fire
		// restarts the interval from now.
		if (resetPending) {
			nextTick = hub.now();
			resetPending = false;
			return true;
		}
		if (hub.now() - nextTick >= timeout) {
			nextTick = hub.now();
			return true;
		}
		return false;
	}

	public final void resetTick() {
		nextTick = hub.now();
	}

	public final void requestReset() {
		this.resetPending = true;
	}

}
