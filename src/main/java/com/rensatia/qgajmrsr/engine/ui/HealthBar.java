/*
 * Draws the back at full width, then the fill over it, as wide as the share left. percent is
 * clamped to 0..1 and starts full.
 */
package com.rensatia.qgajmrsr.engine.ui;

import com.rensatia.qgajmrsr.engine.GlResources;
import com.rensatia.qgajmrsr.engine.graphics.base.Drawable2;
import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;

import javax.microedition.khronos.opengles.GL10;

/** A bar of the given width: its back, and its fill cut to the percent left. */
public class HealthBar extends Drawable2 {
	private final Sprite fill;
	private final Sprite back;
	private float percent = 1f;

	public HealthBar(Sprite fill, Sprite back, float width) {
		this.fill = fill;
		this.back = back;
		this.width = width;
		this.height = fill.height;
	}

	public void setPercent(float percent) {
		this.percent = Math.max(0f, Math.min(1f, percent));
	}

	public final void setFill(float percent) {
		setPercent(percent);
	}

	@Override
	protected void onDraw(GL10 gl) {
		GlResources.quad(gl, back.frame.name, 0f, 0f, width, height, 0f, 1f, alpha);
		// The fill's texture is cut, not squeezed. With width 200 and percent 0.25 it draws 50
		// units showing the left quarter of the fill picture.
		GlResources.quad(gl, fill.frame.name, 0f, 0f, width * percent, height, 0f, percent, alpha);
	}
}
