/*
 * Models a placeable machine gun piece: it loops its own firing frames, becomes the selected piece
 * when pressed inside its sprite, and on each move launches a shot and plays the shared
 * three-frame charge sequence. onMove sets landed, charging and startTime. update converts elapsed
 * time into a charge frame and clears both flags when the frames run out, and draw shows the
 * charge overlay and sprite only while both flags hold. Nothing is drawn while shotCount is zero
 * or less, and setShotCount here stores the count without recording any achievement.
 */
package com.rensatia.qgajmrsr.weapons;

import android.view.MotionEvent;

import com.rensatia.qgajmrsr.FunnyFarmActivity;
import com.rensatia.qgajmrsr.core.Animation;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.enemy.MovingSprite;
import com.rensatia.qgajmrsr.game.GameContext;
import com.rensatia.qgajmrsr.util.AnimalKind;
import com.rensatia.qgajmrsr.util.ItemType;
import com.rensatia.qgajmrsr.util.Vector2;
import com.tdyjrs.drvcrdqv.R;

import javax.microedition.khronos.opengles.GL10;

public final class MachineGun extends MovingSprite {
	private Animation idleAnimation;
	private Animation chargeAnimation;
	private static final int[] firingFrames = {
			R.drawable.h1, R.drawable.h2, R.drawable.h3, R.drawable.h4,
			R.drawable.h5, R.drawable.h6 };
	private static final int[] chargeFrames = { R.drawable.g1,
			R.drawable.g2, R.drawable.g3 };
	/**
	 * True from construction, but it has an effect only after onMove sets landed.
	 */
	private boolean charging;

	public MachineGun(Scene scene, GameContext hub, float x, float y) {
		super(scene, hub, ItemType.MachineGun, x, y, AnimalKind.Machinegun);
		charging = true;
		loadSprites(scene);
	}

	public MachineGun(Scene scene, GameContext hub, int tileIndex, int count, boolean visible, int depth, boolean preset) {
		super(scene, hub, ItemType.MachineGun, tileIndex, count, visible, depth, AnimalKind.Machinegun, preset);
		charging = true;
		// loadSprites depends on the inherited hub field, so it runs after the super call.
		loadSprites(scene);
	}

	private void loadSprites(Scene scene) {
		sprite = scene.getSprite(R.drawable.machinegun);
		reach = new Vector2(ItemType.MachineGun);
		// The h frames loop at the 150 setting and are drawn at 0.7 scale unless grabbed. The g
		// charge frames are shared with the other weapons and stepped by hand in update.
		idleAnimation = new Animation(hub, scene, firingFrames, 150);
		chargeAnimation = new Animation(hub, scene, chargeFrames, 100);
		attack = hub.getItemValue(ItemType.MachineGun);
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
			// For example, 100 ms after onMove gives frame 2. Reaching the frame count clears both
			// flags, ready for the next onMove.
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
		// A grabbed gun has already returned, so any action but a press returns false.
		switch (motionevent.getAction()) {
		default:
			break;

		// The press must fall strictly inside the sprite.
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
		// An empty machine gun is not drawn.
		if (shotCount <= 0)
			return;
		gl.glPushMatrix();
		gl.glTranslatef(posX, posY, 0.0F);
		if (!grabbed) {
			idleAnimation.draw(gl);
		}
		if (landed && charging) {
			// Half-size shift centres the charge frames on the position. The gun sprite is then
			// offset by 0.45 of the charge width on x and -0.35 of its own height on y.
			gl.glTranslatef(-0.5F * chargeAnimation.getWidth(),
					-0.5F * chargeAnimation.getHeight(), 0.0F);
			chargeAnimation.draw(gl);
			float x = 0.45F * chargeAnimation.getWidth();
			float y = -0.35F * sprite.getHeight();
			gl.glTranslatef(x, y, 0.0F);
			sprite.draw(gl);
		}
		// The push and pop keep the translations local to this draw.
		gl.glPopMatrix();
	}

	@Override
	public final void onMove(float x, float y) {
		// update relies on startTime being set here. The launch point is offset by +20 on x and
		// -40 on y from the new coordinates, before posX and posY are assigned.
		landed = true;
		if (landed) {
			startTime = hub.getTime();
			charging = true;
			hub.launch(false, x + 20F, y - 40F);
			FunnyFarmActivity activity = (FunnyFarmActivity) scene
					.getActivity();
			activity.playSound(R.raw.machine_gun_1);
		}
		posX = x;
		posY = y;
	}

	@Override
	public final int getKind() {
		// Kind code for this class; HandGun returns 0 and Cannon returns 3.
		return 2;
	}

	@Override
	public final void setShotCount(int count) {
		// Only stores the count. Cannon's version also records an achievement, while HandGun does
		// not override it.
		shotCount = count;
	}

}
