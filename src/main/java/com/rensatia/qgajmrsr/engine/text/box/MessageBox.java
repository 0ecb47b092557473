/*
 * Renders a string into a bitmap with Android's Canvas and shows it as one textured quad. setText
 * lays out the lines, sizes the box, draws the bitmap and hands it to Callback, which uploads it
 * at its next load. onDraw shows the frame's current texture, and nothing is drawn before the
 * first setText.
 */
package com.rensatia.qgajmrsr.engine.text.box;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.rensatia.qgajmrsr.engine.GlResources;
import com.rensatia.qgajmrsr.engine.graphics.base.Drawable2;
import com.rensatia.qgajmrsr.engine.scene.Callback;
import com.rensatia.qgajmrsr.engine.text.Paint;
import com.rensatia.qgajmrsr.engine.text.TextLayout;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Text drawn with Android's Paint onto a Canvas, then into a texture: wrapped at word breaks when
 * its layout says so, else one line.
 */
public class MessageBox extends Drawable2 {
	private final Callback textures;
	private final Paint paint;
	private final TextLayout layout;
	private Callback.Frame frame;

	public MessageBox(Callback textures, Paint paint, TextLayout layout) {
		this.textures = textures;
		this.paint = paint;
		this.layout = layout;
	}

	public void setText(String text) {
		android.graphics.Paint p = paint.paint;
		List<String> lines = new ArrayList<String>();
		if (layout != null && layout.wrap && layout.width > 0) {
			String line = "";
			// Greedy wrap: a word joins the line unless that makes it wider than the layout width.
			// A single word wider than the limit still gets a line of its own. Example: with room
			// only for "one two", "one two three" becomes "one two" and "three".
			for (String word : text.split(" ")) {
				String longer = line.isEmpty() ? word : line + " " + word;
				if (!line.isEmpty() && p.measureText(longer) > layout.width) {
					lines.add(line);
					line = word;
				} else {
					line = longer;
				}
			}
			lines.add(line);
		} else {
			lines.add(text);
		}
		float lineHeight = p.getFontSpacing();
		// Starting at 1 keeps the bitmap at least one pixel wide, even for empty text.
		float w = 1f;
		for (String line : lines) {
			w = Math.max(w, p.measureText(line));
		}
		width = (float) Math.ceil(w);
		height = (float) Math.ceil(lineHeight * lines.size());
		Bitmap bitmap = Bitmap.createBitmap((int) width, Math.max(1, (int) height),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < lines.size(); i++) {
			// ascent is negative, so subtracting it puts each line's top at i * lineHeight.
			canvas.drawText(lines.get(i), 0f, i * lineHeight - p.ascent(), p);
		}
		if (frame == null) {
			// The first text creates the frame. Later texts replace its bitmap and keep its
			// texture name.
			frame = textures.create(bitmap);
		} else {
			textures.update(frame, bitmap);
		}
	}

	@Override
	protected void onDraw(GL10 gl) {
		if (frame != null) {
			GlResources.quad(gl, frame.name, 0f, 0f, width, height, 0f, 1f, alpha);
		}
	}
}
