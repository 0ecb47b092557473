/*
 * Draws an integer as a row of digit glyphs cut from one strip texture. setValue turns the number
 * into its decimal string and sizes the label from it, and onDraw draws one textured quad per
 * digit, each using that digit's slice of the strip.
 */
package com.rensatia.qgajmrsr.engine.graphics.label;

import com.rensatia.qgajmrsr.engine.GlResources;
import com.rensatia.qgajmrsr.engine.graphics.base.Drawable2;
import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * A number drawn from a digit font: a texture holding the glyphs 0..9 side by side. spacing is
 * added between digits (negative draws them closer).
 */
public class Label extends Drawable2 {
	private final Sprite font;
	private final float spacing;
	/**
	 * The number of equal cells the strip is split into. Digit d uses the slice from d/glyphs to
	 * (d+1)/glyphs of the strip's width.
	 */
	private final int glyphs;
	private String digits = "";

	public Label(Sprite font, float spacing, int glyphs) {
		this.font = font;
		this.spacing = spacing;
		this.glyphs = glyphs;
		height = font.height;
		setValue(0);
	}

	public void setValue(int value) {
		digits = Integer.toString(value);
		float cell = font.width / glyphs;
		// Example: a 200-wide strip with glyphs 10 gives cells of 20, so 123 with spacing -2 is
		// 3*20 + 2*(-2) = 56 wide. A minus sign takes a cell here too.
		width = digits.length() * cell + (digits.length() - 1) * spacing;
	}

	public final void setNumber(int value) {
		setValue(value);
	}

	@Override
	protected void onDraw(GL10 gl) {
		float cell = font.width / glyphs;
		for (int i = 0; i < digits.length(); i++) {
			int d = digits.charAt(i) - '0';
			if (d < 0 || d > 9) {
				continue; // the minus sign has no glyph
			}
			GlResources.quad(gl, font.frame.name, i * (cell + spacing), 0f, cell, height,
					(float) d / glyphs, (float) (d + 1) / glyphs, alpha);
		}
	}
}
