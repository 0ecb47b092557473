/*
 * Settings that MessageBox reads when it lays out text. It wraps only when wrap is true and width
 * is above 0, so the defaults give one line.
 */
package com.rensatia.qgajmrsr.engine.text;

/** How a MessageBox lays out its text: wrapped at word breaks to a width, or on one line. */
public class TextLayout {
	public boolean wrap;
	public float width;

	public void setWrap(boolean wrap) {
		this.wrap = wrap;
	}

	public final void setWordWrap(boolean wrap) {
		setWrap(wrap);
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public final void setMaxWidth(float width) {
		setWidth(width);
	}
}
