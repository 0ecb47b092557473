/*
 * A ButtonEvent sized by hand with no sprite, for clickable areas that need no picture of their
 * own.
 */
package com.rensatia.qgajmrsr.engine.ui;

/** An invisible touch area of a given size. */
public class TileButton extends ButtonEvent {
	public TileButton(float width, float height, int id) {
		super(id);
		this.width = width;
		this.height = height;
	}
}
