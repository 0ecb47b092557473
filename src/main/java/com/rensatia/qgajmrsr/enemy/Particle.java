/*
 * A one-shot sprite effect on the round's clock. set must run first, since start reads the clock
 * and the animation it builds. start picks a point near the given one and rewinds the frames;
 * update moves it down over time and turns it off once every frame has had its time, and draw
 * shows it only while it runs.
 */
package com.rensatia.qgajmrsr.enemy;

import com.rensatia.qgajmrsr.core.Animation;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.game.GameContext;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * A short effect: its frames played once, one each frameTime, at a point scattered within spread
 * of where it was started; it falls as it plays.
 */
public class Particle {
	private static final Random random = new Random();
	private GameContext clock;
	private Animation animation;
	private int frameTime;
	private float spread;
	private long startTime;
	private boolean running;
	private float x, y, fall;

	public final void set(GameContext clock, Scene scene, int[] frames, int frameTime, float spread) {
		this.clock = clock;
		this.animation = new Animation(clock, scene, frames, frameTime);
		this.frameTime = frameTime;
		this.spread = spread;
		running = false;
	}

	public final void start(float x, float y) {
		// x is scattered evenly on both sides of the point, while y only moves up, by as much as
		// spread.
		this.x = x + (random.nextFloat() - 0.5F) * spread;
		this.y = y + random.nextFloat() * spread;
		fall = 0;
		startTime = clock.now();
		animation.reset();
		running = true;
	}

	public final void update() {
		if (running) {
			// 0.05 units per clock unit: after 400 the particle has dropped 20.
			fall = 0.05F * (clock.now() - startTime);
			running = !isDone();
		}
	}

	public final boolean isDone() {
		// The whole run is frameTime times the frame count, for example 3 frames of 100 give 300.
		return clock.now() - startTime >= (long) frameTime * animation.getFrameCount();
	}

	public final void draw(GL10 gl) {
		if (running) {
			gl.glPushMatrix();
			gl.glTranslatef(x, y - fall, 0.0F);
			animation.draw(gl);
			gl.glPopMatrix();
		}
	}
}
