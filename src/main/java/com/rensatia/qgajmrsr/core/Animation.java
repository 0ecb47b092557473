/*
 * Plays a list of sprites as a looping animation driven by the round's clock: the frame shown is
 * the time elapsed since startTime divided by frameTime, wrapped by the frame count. setFrame
 * freezes one frame, reset restarts the loop, and rewind restarts it while keeping a frozen frame
 * frozen. draw applies the offset and scale around the chosen sprite. At least one frame is
 * needed, because getFrame takes the elapsed count modulo the number of sprites and the size comes
 * from sprites[0].
 */
package com.rensatia.qgajmrsr.core;

import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.game.GameContext;

import javax.microedition.khronos.opengles.GL10;

/**
 * A frame sequence of the scene's sprites, one frame each frameTime of the round's clock, looping;
 * setFrame holds a chosen frame instead until reset. Drawn at its offset and scale.
 */
public class Animation {
	private final GameContext clock;
	private final Sprite[] sprites;
	private final int frameTime;
	private long startTime;
	/**
	 * -1 means the clock chooses the frame; 0 or more means that frame is held.
	 */
	private int frame = -1;
	private float offsetX, offsetY;
	private float scaleX = 1.0F, scaleY = 1.0F;

	/** count frames running on from firstId, each anchored at (anchorX, anchorY). */
	public Animation(GameContext clock, Scene scene, int firstId, int count, float anchorX, float anchorY, int frameTime) {
		// The frames are consecutive sprite ids; for example firstId 10 with count 3 gives 10, 11
		// and 12.
		this(clock, scene, frames(firstId, count), frameTime);
		for (Sprite sprite : sprites) {
			sprite.setAnchor(anchorX, anchorY);
		}
	}

	public Animation(GameContext clock, Scene scene, int[] frames, int frameTime) {
		this.clock = clock;
		// Clamped to at least 1 so getFrame never divides by zero.
		this.frameTime = Math.max(1, frameTime);
		sprites = new Sprite[frames.length];
		for (int i = 0; i < frames.length; i++) {
			sprites[i] = scene.createSprite(frames[i]);
		}
		startTime = clock.now();
	}

	private static int[] frames(int firstId, int count) {
		int[] ids = new int[count];
		for (int i = 0; i < count; i++) {
			ids[i] = firstId + i;
		}
		return ids;
	}

	public final int getFrame() {
		if (frame >= 0) {
			return frame;
		}
		// With frameTime 100 and three sprites, 250 elapsed gives 2 % 3 = 2, and 350 elapsed wraps
		// to 3 % 3 = 0.
		return (int) ((clock.now() - startTime) / frameTime % sprites.length);
	}

	public final int getFrameCount() {
		return sprites.length;
	}

	public final void setFrame(int frame) {
		// Clamped into 0..count-1, so a held frame always indexes a sprite.
		this.frame = Math.min(Math.max(frame, 0), sprites.length - 1);
	}

	/** Back to the first frame, running again. */
	public final void reset() {
		frame = -1;
		startTime = clock.now();
	}

	/** Back to the first frame, keeping a held frame held. */
	public final void rewind() {
		startTime = clock.now();
		if (frame >= 0) {
			frame = 0;
		}
	}

	public final void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	public final void setPosition(float x, float y) {
		setOffset(x, y);
	}

	public final void setScale(float scale) {
		scale(scale, scale);
	}

	public final void scale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	public final float getWidth() {
		// The size is the first sprite's size times the scale, whichever frame is showing.
		return sprites[0].getWidth() * scaleX;
	}

	public final float width() {
		return getWidth();
	}

	public final float getHeight() {
		return sprites[0].getHeight() * scaleY;
	}

	public final void draw(GL10 gl) {
		// Push and pop keep the offset and scale from reaching whatever is drawn after this.
		gl.glPushMatrix();
		gl.glTranslatef(offsetX, offsetY, 0.0F);
		gl.glScalef(scaleX, scaleY, 1.0F);
		sprites[getFrame()].draw(gl);
		gl.glPopMatrix();
	}

	public final void render(GL10 gl) {
		draw(gl);
	}
}
