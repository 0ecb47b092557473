/*
 * Two shared typefaces for text, the plain default and its bold variant.
 */
package com.rensatia.qgajmrsr;

import android.graphics.Typeface;

/** The typefaces of the engine's text. */
public final class Fonts {
	public static final Typeface text = Typeface.DEFAULT;
	public static final Typeface typeface = Typeface.DEFAULT_BOLD;

	private Fonts() {
	}
}
