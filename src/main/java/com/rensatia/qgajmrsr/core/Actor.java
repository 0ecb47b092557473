/*
 * The base of board objects, holding their position, cell, kind, hit box, layer and alpha as
 * public fields. Subclasses override update and the draw hooks; render is the single entry point
 * that runs draw, which by default calls onDraw and then drawBody. cellX and cellY turn a cell
 * index into the position of that cell.
 */
package com.rensatia.qgajmrsr.core;

import com.rensatia.qgajmrsr.util.AnimalKind;
import com.rensatia.qgajmrsr.util.Bounds;

import javax.microedition.khronos.opengles.GL10;

/**
 * Anything that lives on the board: a position in board units (cell 50 x 40, column and row 4
 * at the origin), its cell, kind, hit box, draw layer and alpha. GameContext updates it each
 * frame and draws it through render.
 */
public class Actor {
	public float posX;
	public float posY;
	public int cellIndex;
	public AnimalKind animalKind;
	public Bounds bounds;
	public int layer;
	public int stage;
	/**
	 * Starts fully opaque.
	 */
	public float alpha = 1.0F;

	public void update() {
	}

	/** Draws the actor; by default its own drawing (onDraw) under its body (drawBody). */
	protected void draw(GL10 gl) {
		onDraw(gl);
		// drawBody runs second, so the body is drawn over whatever onDraw drew.
		drawBody(gl);
	}

	protected void onDraw(GL10 gl) {
	}

	protected void drawBody(GL10 gl) {
	}

	/**
	 * Final, so every caller goes through draw; subclasses change what is drawn by overriding draw
	 * or its hooks.
	 */
	public final void render(GL10 gl) {
		draw(gl);
	}

	public boolean isActive() {
		return true;
	}

	public boolean isAlive() {
		return true;
	}

	public boolean isEnabled() {
		return true;
	}

	public Bounds getBounds() {
		return bounds;
	}

	/** The position of a cell: column index % 24 and row index / 24, less 4, times 50 and 40. */
	public final float cellX(int index) {
		// For index 150 the column is 6, so x = 50 * (6 - 4) = 100; in cellY the row is 150 / 24 =
		// 6, so y = 40 * 2 = 80.
		return 50.0F * (index % Board.COLUMNS - 4);
	}

	public final float cellY(int index) {
		return 40.0F * (index / Board.COLUMNS - 4);
	}
}
