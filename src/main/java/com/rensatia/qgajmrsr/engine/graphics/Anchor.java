/*
 * Static helpers that set a drawable's position so one of its points meets a point of a target
 * box. align works out the target point in the target's parent frame (from its left and bottom) or
 * in the scene, and place moves the drawable's origin so that its chosen point lands there. The
 * attach methods are the same as align.
 */
package com.rensatia.qgajmrsr.engine.graphics;

import com.rensatia.qgajmrsr.engine.graphics.base.Drawable2;
import com.rensatia.qgajmrsr.engine.scene.Scene;

/**
 * Places a drawable so that its point (x, y), fractions of its size, falls on the point (tx, ty),
 * fractions of the target's box: another drawable's (in the frame both are drawn in) or the
 * whole scene's.
 */
public final class Anchor {
	private Anchor() {
	}

	public static void align(Drawable2 d, float x, float y, Drawable2 target, float tx, float ty) {
		// left and bottom already take the target's own origin and scale into account.
		place(d, x, y, target.left() + tx * target.getWidth(),
				target.bottom() + ty * target.getHeight());
	}

	public static void align(Drawable2 d, float x, float y, Scene target, float tx, float ty) {
		place(d, x, y, tx * target.getWidth(), ty * target.getHeight());
	}

	public static void attach(Drawable2 d, float x, float y, Drawable2 target, float tx, float ty) {
		align(d, x, y, target, tx, ty);
	}

	public static void attach(Drawable2 d, float x, float y, Scene target, float tx, float ty) {
		align(d, x, y, target, tx, ty);
	}

	private static void place(Drawable2 d, float x, float y, float px, float py) {
		// With width 40 and origin 0.5, putting the left point (x = 0) at 100 gives d.x = 100 +
		// 0.5 * 40 = 120, so the left edge is at 120 - 20 = 100.
		d.x = px + (d.originX - x) * d.getWidth();
		d.offsetY = py + (d.originY - y) * d.getHeight();
	}
}
