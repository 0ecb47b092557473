/*
 * A MessageBox with no layout, so setText always draws its text on a single line, however long.
 */
package com.rensatia.qgajmrsr.engine.text.glyph;

import com.rensatia.qgajmrsr.engine.scene.Callback;
import com.rensatia.qgajmrsr.engine.text.Paint;
import com.rensatia.qgajmrsr.engine.text.box.MessageBox;

/** One line of text. */
public class TextSprite extends MessageBox {
	public TextSprite(Callback textures, Paint paint) {
		super(textures, paint, null);
	}
}
