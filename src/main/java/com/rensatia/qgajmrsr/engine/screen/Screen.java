/*
 * Base for everything the scene can show. Every method here is a no-op and isPaused is always
 * false, so a subclass overrides only what it needs.
 */
package com.rensatia.qgajmrsr.engine.screen;

import android.view.MotionEvent;

import com.rensatia.qgajmrsr.engine.scene.Scene;

import javax.microedition.khronos.opengles.GL10;

/**
 * What GameRenderer draws each frame: updated unless paused, then handed the scene, then drawn.
 * Touches arrive through onTouch in scene units (y up).
 */
public class Screen {
	protected Scene scene;

	public boolean isPaused() {
		return false;
	}

	public void update(long deltaMs) {
	}

	public void applyScene(Scene scene) {
		// Subclasses reach the scene through this field once it has been applied.
		this.scene = scene;
	}

	public void draw(GL10 gl) {
	}

	public boolean onTouch(float x, float y, MotionEvent event) {
		return false;
	}
}
