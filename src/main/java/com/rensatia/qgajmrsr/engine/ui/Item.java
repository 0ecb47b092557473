/*
 * What a Dragger draws at each place in its row, after translating to that place.
 */
package com.rensatia.qgajmrsr.engine.ui;

import javax.microedition.khronos.opengles.GL10;

/** An entry of a Draggable list, drawn by the Dragger at its place in the row. */
public interface Item {
	void draw(GL10 gl);

	float width();

	float height();
}
