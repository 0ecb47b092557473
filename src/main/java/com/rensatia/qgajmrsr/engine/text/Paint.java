/*
 * Wraps an Android Paint set once at construction. MessageBox measures and draws its text with it,
 * always anti-aliased.
 */
package com.rensatia.qgajmrsr.engine.text;

import android.graphics.Typeface;

/** A typeface, size (scene units) and ARGB colour for text drawn by the engine. */
public class Paint {
	public final android.graphics.Paint paint = new android.graphics.Paint();

	public Paint(Typeface typeface, int size, int color) {
		paint.setTypeface(typeface);
		paint.setTextSize(size);
		paint.setColor(color);
		paint.setAntiAlias(true);
	}
}
