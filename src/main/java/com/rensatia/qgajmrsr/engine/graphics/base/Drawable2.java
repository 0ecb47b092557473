/*
 * The base class for scene drawables. Each has a size, a position given as x and offsetY, an
 * origin point given as fractions of the size, and scale, rotation and alpha. draw builds the
 * transform around onDraw, so a subclass draws in its own box from (0,0) to (width,height).
 * setOrigin moves the origin without moving the box; the conversion and hit-test methods undo
 * position, scale and origin, but not rotation.
 */
package com.rensatia.qgajmrsr.engine.graphics.base;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of everything that draws in scene units (y up). The position (x, offsetY) is where
 * the origin point, a fraction of the size, sits in the parent's frame. draw() applies position,
 * rotation (degrees, about the origin) and scale around onDraw(), whose frame runs from (0, 0)
 * to (width, height).
 */
public abstract class Drawable2 {
	public float width;
	public float height;
	public float x;
	/**
	 * The vertical position; it plays the role that x plays horizontally.
	 */
	public float offsetY;
	public float originX;
	public float originY;
	public float scaleX = 1f;
	public float scaleY = 1f;
	public float rotation;
	public float alpha = 1f;

	public void draw(GL10 gl) {
		gl.glPushMatrix();
		// Translate, then rotate, then scale, and last shift by the origin, so rotation and scale
		// both happen about the origin point.
		gl.glTranslatef(this.x, offsetY, 0f);
		if (rotation != 0f) {
			gl.glRotatef(rotation, 0f, 0f, 1f);
		}
		gl.glScalef(scaleX, scaleY, 1f);
		gl.glTranslatef(-originX * width, -originY * height, 0f);
		onDraw(gl);
		gl.glPopMatrix();
	}

	public final void render(GL10 gl) {
		draw(gl);
	}

	protected void onDraw(GL10 gl) {
	}

	/** Moves the origin within the drawable, which stays where it is. */
	public void setOrigin(float x, float y) {
		// Shifting the position by the origin's change keeps the box still: with width 40, origin
		// 0 and x = 10, moving the origin to 0.5 gives x = 30 and the left edge stays at 10.
		this.x += (x - originX) * getWidth();
		offsetY += (y - originY) * getHeight();
		originX = x;
		originY = y;
	}

	public final void setAnchor(float x, float y) {
		setOrigin(x, y);
	}

	public final void setCenter(float x, float y) {
		setOrigin(x, y);
	}

	public final void setPivot(float x, float y) {
		setOrigin(x, y);
	}

	/** Sets the origin fraction and puts that point at (x, y). */
	public final void setAnchoredPosition(float ax, float ay, float x, float y) {
		setOrigin(ax, ay);
		// Overwrites the shift setOrigin just made, so the new origin point itself lands on (x,
		// y).
		this.x = x;
		offsetY = y;
	}

	public final void setRect(float ax, float ay, float x, float y) {
		setAnchoredPosition(ax, ay, x, y);
	}

	public final void setBounds(float ax, float ay, float x, float y) {
		setAnchoredPosition(ax, ay, x, y);
	}

	public final void translate(float dx, float dy) {
		x += dx;
		offsetY += dy;
	}

	public final void setScale(float scale) {
		setScale(scale, scale);
	}

	public final void setScale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	public final void setAlpha(float a) {
		alpha = a;
	}

	/** Size on screen, with the scale. */
	public float getWidth() {
		// abs keeps the size positive when a negative scale mirrors the drawing.
		return width * Math.abs(scaleX);
	}

	public float getHeight() {
		return height * Math.abs(scaleY);
	}

	public final float width() {
		return getWidth();
	}

	public final float height() {
		return getHeight();
	}

	/** The left edge of the box in the parent's frame (rotation left aside). */
	public final float left() {
		return x - originX * getWidth();
	}

	public final float bottom() {
		return offsetY - originY * getHeight();
	}

	/** A point of the parent's frame in this drawable's own frame (rotation left aside). */
	public final float transformX(float x) {
		// Uses the signed scale so mirrored drawables map back the right way: with x = 120, scale
		// 2, origin 0.5 and width 40, the point 130 maps to 10 / 2 + 20 = 25. A scale of 0 makes
		// the division give an infinite or NaN value.
		return (x - this.x) / scaleX + originX * width;
	}

	public final float transformY(float y) {
		return (y - offsetY) / scaleY + originY * height;
	}

	public final float toLocalX(float x) {
		return transformX(x);
	}

	public final float toLocalY(float y) {
		return transformY(y);
	}

	/** Whether a point of the parent's frame falls inside the box. */
	public boolean contains(float x, float y) {
		float lx = transformX(x), ly = transformY(y);
		// The edges count as inside.
		return lx >= 0 && ly >= 0 && lx <= width && ly <= height;
	}
}
