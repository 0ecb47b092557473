/*
 * Draws one of two sprites depending on pressed, which TouchHandler sets. The button takes its
 * size, and so its default touch area, from the normal sprite.
 */
package com.rensatia.qgajmrsr.engine.ui;

import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;

import javax.microedition.khronos.opengles.GL10;

/** A button showing its normal sprite, or its pressed one while pressed. */
public class Button extends ButtonEvent {
	private final Sprite normal;
	private final Sprite down;

	public Button(Sprite normal, Sprite pressed, int id) {
		super(id);
		this.normal = normal;
		this.down = pressed;
		width = normal.width;
		height = normal.height;
	}

	@Override
	protected void onDraw(GL10 gl) {
		Sprite sprite = pressed ? down : normal;
		// Alpha is copied onto the sprite before each draw, so the button's fade applies to both
		// pictures.
		sprite.alpha = alpha;
		sprite.draw(gl);
	}
}
