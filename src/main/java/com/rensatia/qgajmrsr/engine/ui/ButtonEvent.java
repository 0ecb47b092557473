/*
 * Base for clickable drawables: an id for the listener and the flags TouchHandler reads and sets.
 * With no touch area set, it hit-tests as the drawable does.
 */
package com.rensatia.qgajmrsr.engine.ui;

import com.rensatia.qgajmrsr.engine.graphics.base.Drawable2;

/** A touch area with an id, handed to the Listener when clicked. */
public class ButtonEvent extends Drawable2 {
	private final int id;
	public boolean enabled = true;
	public boolean pressed;
	/**
	 * Holds left, bottom, right and top in local units, with y up. Null means the drawable's own
	 * bounds.
	 */
	private float[] area;

	public ButtonEvent(int id) {
		this.id = id;
	}

	public final int getId() {
		return id;
	}

	/** Narrows the touch area to a rectangle of the button's own frame, given by its top left. */
	public final void setTouchArea(float width, float height, float left, float top) {
		// Example: width 100, height 40, left 10 and top 50 give left 10, bottom 10, right 110 and
		// top 50.
		area = new float[] { left, top - height, left + width, top };
	}

	@Override
	public boolean contains(float x, float y) {
		if (area == null) {
			return super.contains(x, y);
		}
		// The scene point is mapped through transformX and transformY before the test, and the
		// edges count as inside.
		float lx = transformX(x), ly = transformY(y);
		return lx >= area[0] && ly >= area[1] && lx <= area[2] && ly <= area[3];
	}
}
