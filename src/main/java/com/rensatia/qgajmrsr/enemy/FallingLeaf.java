/*
 * Animates one leaf launched from a base point along a projectile arc, spinning as it goes and
 * fading out once it has moved far enough along x. init picks the sprite and randomizes speed and
 * launch angle. update recomputes the offset from the total time since launch instead of adding a
 * step each frame, and draw translates the sprite to base plus offset. Once the fade reaches zero,
 * update and draw both stop until reset starts a new flight.
 */
package com.rensatia.qgajmrsr.enemy;

import android.util.FloatMath;

import com.rensatia.qgajmrsr.core.Actor;
import com.rensatia.qgajmrsr.game.GameContext;
import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.scene.Scene;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class FallingLeaf extends Actor {

	private Sprite sprite;
	private float speed;
	private float gravity;
	private long lastTime;
	private Scene scene;
	private float launchAngle;
	private GameContext host;
	private Random rng = new Random();
	private float baseX;
	private float baseY;
	private float offsetX;
	private float offsetY;
	private float fadeStartX;
	private long prevTime;
	private boolean landed;
	private float fade;

	public FallingLeaf(GameContext host, Scene scene, boolean big, float x, float y) {
		this.host = host;
		this.scene = scene;
		init(big, x, y);
	}

	private void init(boolean big, float x, float y) {
		lastTime = host.now();
		if (big) {
			sprite = scene.createSprite(3014660);
		} else {
			sprite = scene.createSprite(3014659);
		}
		sprite.setAnchor(0.5f, 0.5f);
		fadeStartX = 75.0f;
		landed = false;
		lastTime = host.now();
		prevTime = host.now();
		baseX = x;
		baseY = y;
		offsetX = 0.0f;
		offsetY = 0.0f;
		fade = 1.0f;
		// Speed is 40 to 59. launchAngle is 0.8 to 1.2 radians.
		speed = 40 + rng.nextInt(20);
		gravity = 11.0f;
		launchAngle = 0.8f + 0.1f * rng.nextInt(5);
	}

	@Override
	public final void draw(GL10 gl) {
		if (!landed) {
			gl.glPushMatrix();
			gl.glTranslatef(baseX + offsetX, baseY + offsetY, 0.0f);
			sprite.draw(gl);
			gl.glPopMatrix();
		}
	}

	// projectile path from the launch angle; fades out once past fadeStartX
	@Override
	public final void update() {
		if (!landed) {
			// Measured from launch, not from the last frame, with 100 ms counting as one unit;
			// delta is ms since the previous update and drives both the spin and the fade.
			float elapsedTime = 0.01f * (host.now() - lastTime);
			float delta = host.now() - prevTime;
			sprite.rotation -= 0.9f * delta;
			// Example: speed 50 at 1.0 radian gives about 27 units of x per 100 ms, so offsetX
			// passes 75 and fading starts after roughly 280 ms.
			offsetX = speed * elapsedTime * FloatMath.cos(launchAngle);
			offsetY = speed * elapsedTime * FloatMath.sin(launchAngle) - (elapsedTime * (gravity * elapsedTime)) / 2;
			if (offsetX > fadeStartX) {
				// Fade drops 0.0015 per ms, so going from 1 to 0 takes about 667 ms past fadeStartX; at 0
				// the leaf has landed.
				fade -= delta * 0.0015f;
				if (fade <= 0.0f) {
					fade = 0.0f;
					landed = true;
				}
			}
			sprite.alpha = fade;
			prevTime = host.now();
		}
	}

	public final void reset(boolean big, float x, float y) {
		init(big, x, y);
	}

	public final boolean isLanded() {
		return landed;
	}

}
