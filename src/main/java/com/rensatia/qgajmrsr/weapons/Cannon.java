/*
 * Models a placeable cannon piece that loops an animation, selects itself when pressed inside its
 * sprite, and launches a shot plus a short charge sequence on each move. onMove starts the
 * sequence by setting landed, charging and startTime. update steps chargeAnimation from the
 * elapsed time and clears both flags when the frames run out, and draw shows the charge frames and
 * the sprite only while both flags hold. Nothing is drawn while shotCount is zero or less, and
 * every setShotCount call records the cannon-used achievement.
 */
package com.rensatia.qgajmrsr.weapons;

import android.view.MotionEvent;

import com.rensatia.qgajmrsr.FunnyFarmActivity;
import com.rensatia.qgajmrsr.core.Animation;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.enemy.MovingSprite;
import com.rensatia.qgajmrsr.game.GameContext;
import com.rensatia.qgajmrsr.util.Achievement;
import com.rensatia.qgajmrsr.util.AnimalKind;
import com.rensatia.qgajmrsr.util.ItemType;
import com.rensatia.qgajmrsr.util.Vector2;
import com.tdyjrs.drvcrdqv.R;

import javax.microedition.khronos.opengles.GL10;

public final class Cannon extends MovingSprite {
	private Animation idleAnimation;
	private Animation chargeAnimation;
	private static final int[] firingFrames = {
			R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4,
			R.drawable.f5, R.drawable.f6 };
	private static final int[] chargeFrames = { R.drawable.g1,
			R.drawable.g2, R.drawable.g3 };
	/**
	 * Set true at construction, but update advances the charge only after onMove has set landed.
	 */
	private boolean charging;

	public Cannon(Scene scene, GameContext hub, float x, float y) {
		super(scene, hub, ItemType.Cannon, x, y, AnimalKind.Cannon);
		charging = true;
		// loadSprites reads the inherited hub field, so it must run after the super call.
		loadSprites(scene);
	}

	public Cannon(Scene scene, GameContext hub, int tileIndex, int count, boolean visible, int depth, boolean preset) {
		super(scene, hub, ItemType.Cannon, tileIndex, count, visible, depth, AnimalKind.Cannon, preset);
		charging = true;
		loadSprites(scene);
	}

	private void loadSprites(Scene scene) {
		sprite = scene.getSprite(R.drawable.cannon);
		reach = new Vector2(ItemType.Cannon);
		// The firing frames loop at the 150 setting and are drawn at 0.7 scale whenever the piece
		// is not grabbed. The charge animation is stepped by hand in update rather than by its own
		// timing.
		idleAnimation = new Animation(hub, scene, firingFrames, 150);
		chargeAnimation = new Animation(hub, scene, chargeFrames, 100);
		attack = hub.getItemValue(ItemType.Cannon);
		idleAnimation.setScale(0.7F);
	}

	@Override
	public final void update() {
		if (!visible)
			return;
		if (!settled) {
			updateTween();
			return;
		}
		if (alive) {
			updateBounce();
			return;
		}
		if (landed && charging) {
			// One charge frame every 50 ms
			int i = (int) ((hub.getTime() - startTime) / 50L);
			// For example, 120 ms after onMove gives frame 2. Once the index reaches the frame
			// count, both flags clear, so the next onMove can restart the sequence.
			if (i >= chargeAnimation.getFrameCount()) {
				charging = false;
				landed = false;
				return;
			} else {
				chargeAnimation.setFrame(i);
				return;
			}
		} else {
			return;
		}
	}

	@Override
	public final boolean onTouchEvent(float x, float y, MotionEvent motionevent) {
		if (!visible)
			return false;
		if (!settled)
			return false;
		if (grabbed)
			return false;
		// A grabbed piece has already returned, so any action other than a press returns false
		// here.
		switch (motionevent.getAction()) {
		default:
			break;

		// The press must fall strictly inside the sprite to select it.
		case MotionEvent.ACTION_DOWN:
			grabbed = false;
			if (x > posX && x < posX + sprite.getWidth() && y > posY
					&& y < posY + sprite.getHeight()) {
				grabbed = true;
				hub.select(this);
			}
			break;
		}
		return grabbed;
	}

	@Override
	public final void draw(GL10 gl) {
		if (!visible)
			return;
		// With no shots left, the piece is not drawn at all.
		if (shotCount <= 0)
			return;
		gl.glPushMatrix();
		gl.glTranslatef(posX, posY, 0.0F);
		if (!grabbed) {
			idleAnimation.draw(gl);
		}
		if (landed && charging) {
			// Shifts back by half the charge animation's size so it is centred on the position.
			// Then it moves 0.45 of that width along x and -0.35 of the sprite height along y
			// before drawing the cannon sprite.
			gl.glTranslatef(-0.5F * chargeAnimation.getWidth(),
					-0.5F * chargeAnimation.getHeight(), 0.0F);
			chargeAnimation.draw(gl);
			float x = 0.45F * chargeAnimation.getWidth();
			float y = -0.35F * sprite.getHeight();
			gl.glTranslatef(x, y, 0.0F);
			sprite.draw(gl);
		}
		// The push and pop keep these translations from leaking into later draws.
		gl.glPopMatrix();
	}

	@Override
	public final void onMove(float x, float y) {
		// Sets the start time before update reads it. The launch point is offset by +20 on x and
		// -40 on y from the new coordinates, before posX and posY change.
		landed = true;
		if (landed) {
			startTime = hub.getTime();
			charging = true;
			// The cannon passes true here, while HandGun and MachineGun pass false.
			hub.launch(true, x + 20F, y - 40F);
			FunnyFarmActivity activity = (FunnyFarmActivity) scene
					.getActivity();
			activity.playSound(R.raw.cannon);
		}
		posX = x;
		posY = y;
	}

	@Override
	public final int getKind() {
		// Kind code for this class; HandGun returns 0 and MachineGun returns 2.
		return 3;
	}

	@Override
	public final void setShotCount(int count) {
		// Records the achievement on every call, including when count is zero.
		shotCount = count;
		hub.record(Achievement.UsedCannon);
	}

}
