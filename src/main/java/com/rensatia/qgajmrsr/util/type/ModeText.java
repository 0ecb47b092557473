/*
 * Builds the result rows' texts by joining fixed words with the kind's name, leaving '@' for the
 * caller to replace, and picks each kind's icon by its ordinal after the death frames.
 */
package com.rensatia.qgajmrsr.util.type;

import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.util.AnimalKind;

/** The result rows' texts (one '@' stands for the count) and icons. */
public final class ModeText {
	/** Icons of the kinds: the enemies' atlas 25, after its five death frames. */
	private static final int ICONS = 25 << 16 | 5;

	public static String text(AnimalKind kind) {
		return "Defeated @ " + kind;
	}

	/** The text of a row whose kind was beaten to the last one. */
	public static String modeText(AnimalKind kind, GameMode mode) {
		// Level rounds read "All @ Bear beaten!"; every other mode reads "@ Bear stopped!".
		return mode == GameMode.Level ? "All @ " + kind + " beaten!" : "@ " + kind + " stopped!";
	}

	public static Sprite icon(Scene scene, AnimalKind kind, GameMode mode) {
		return scene.getSprite(ICONS + kind.ordinal());
	}
}
