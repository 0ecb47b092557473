/*
 * The item source a Dragger reads on every draw: a count and an item by index.
 */
package com.rensatia.qgajmrsr.engine.ui;

/** A list of items a Dragger scrolls. */
public interface Draggable {
	int getItemCount();

	Item getItem(int index);
}
