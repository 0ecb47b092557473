/*
 * Keeps a horizontal scroll offset for a Draggable and draws the items in view. onTouch starts a
 * drag once the finger passes limitX and moves the row with the finger. On release it adds a glide
 * and an optional snap, and setPosition always clamps the result.
 */
package com.rensatia.qgajmrsr.engine.ui;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * Scrolls a Draggable's items in a horizontal row across the view. The offset is how far the row
 * has moved left.
 */
public class Dragger {
	private final Draggable list;
	private final DragConfig config;
	private float offset;
	private float startX, lastX, speed;
	private boolean dragging;

	public Dragger(Draggable list, DragConfig config) {
		this.list = list;
		this.config = config;
	}

	public static DragConfig createConfig(float viewWidth, float viewHeight, float itemWidth,
			float itemHeight, float spacing) {
		DragConfig config = new DragConfig();
		config.viewWidth = viewWidth;
		config.viewHeight = viewHeight;
		config.itemWidth = itemWidth;
		config.itemHeight = itemHeight;
		config.spacing = spacing;
		return config;
	}

	private float step() {
		return config.itemWidth + config.spacing;
	}

	public void reset() {
		dragging = false;
		speed = 0f;
	}

	public void setPosition(float offset) {
		// The largest offset puts the last item's right edge at the view's right edge. Example: 5
		// items 100 wide with spacing 20 in a 400 view give 600 - 20 - 400 = 180.
		float max = Math.max(0f, list.getItemCount() * step() - config.spacing - config.viewWidth);
		this.offset = Math.max(0f, Math.min(max, offset));
	}

	public float getOffset() {
		return offset;
	}

	public void onTouch(float x, float y, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startX = lastX = x;
			dragging = false;
			speed = 0f;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once the finger passes limitX, the drag stays on until the touch ends.
			dragging |= Math.abs(x - startX) > config.limitX;
			if (dragging) {
				// A finger moving left raises the offset. The last move's distance, clamped to
				// maxSpeed, is the speed the release glides with.
				speed = Math.max(-config.maxSpeed, Math.min(config.maxSpeed, lastX - x));
				setPosition(offset + lastX - x);
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// the glide: each step keeps friction of the speed
				float glide = speed * config.friction / (1f - config.friction);
				// The glide is speed times friction, plus friction squared, and so on. Example:
				// speed 10 with friction 0.9 adds 90 units.
				float target = offset + glide;
				// Snapping rounds to the nearest slot. With a slot of 120, a target of 250 gives 2
				// slots, or 240.
				setPosition(config.snap ? Math.round(target / step()) * step() : target);
			}
			reset();
			break;
		default:
			reset();
		}
	}

	public void draw(GL10 gl) {
		// Items are centred vertically in the view.
		float y = (config.viewHeight - config.itemHeight) * 0.5f;
		for (int i = 0; i < list.getItemCount(); i++) {
			float x = i * step() - offset;
			// Items wholly outside the view are skipped.
			if (x + config.itemWidth < 0 || x > config.viewWidth) {
				continue;
			}
			gl.glPushMatrix();
			gl.glTranslatef(x, y, 0f);
			list.getItem(i).draw(gl);
			gl.glPopMatrix();
		}
	}
}
