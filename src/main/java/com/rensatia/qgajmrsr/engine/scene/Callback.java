/*
 * Keeps one Frame per texture id and turns images into OpenGL textures in two steps. get decodes
 * an image the first time its id is asked for, and create wraps a bitmap the engine drew; both
 * queue the frame as pending. load then gives each pending frame a GL name and uploads it. Bitmaps
 * stay on their frames, so invalidate can queue everything again after the context is lost. All
 * public methods share the loader's lock, so the queue is not changed while load walks it.
 */
package com.rensatia.qgajmrsr.engine.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * The texture loader. A frame is read when first asked for (sprite ids from
 * assets/sprites/atlas_frame.png, R.drawable ids from the resources); load(gl) uploads on the GL
 * thread what is pending. Its size in scene units is the image's size.
 */
public final class Callback {
	/** One texture: its id, GL name (0 until uploaded) and size in scene units. */
	public static final class Frame {
		public final int id;
		public int name;
		public float width, height;
		/**
		 * Kept after upload so that invalidate can upload the frame again.
		 */
		Bitmap bitmap;

		public Frame(int id, float width, float height) {
			this.id = id;
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * The longest side, in pixels, an image is decoded at.
	 */
	private static final int MAX_SIZE = 256;
	private final Context context;
	private final Map<Integer, Frame> frames = new HashMap<Integer, Frame>();
	private final List<Frame> pending = new ArrayList<Frame>();
	/**
	 * create counts this down, so drawn frames get the ids -1, -2 and so on.
	 */
	private int lastDrawnId;

	public Callback(Context context) {
		this.context = context;
	}

	public synchronized Frame get(int id) {
		Frame frame = frames.get(id);
		if (frame == null) {
			frame = read(id);
			frames.put(id, frame);
			pending.add(frame);
		}
		return frame;
	}

	/** A frame for a picture the engine draws itself (text). */
	public synchronized Frame create(Bitmap bitmap) {
		// The size is the bitmap's pixel size, so one scene unit matches one pixel.
		Frame frame = new Frame(--lastDrawnId, bitmap.getWidth(), bitmap.getHeight());
		frames.put(frame.id, frame);
		update(frame, bitmap);
		return frame;
	}

	/** Queues a new picture for a frame. */
	public synchronized void update(Frame frame, Bitmap bitmap) {
		frame.bitmap = bitmap;
		// A frame updated twice before load is uploaded once, with the last bitmap.
		if (!pending.contains(frame)) {
			pending.add(frame);
		}
	}

	private Frame read(int id) {
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		// The first pass reads only the size. The full size becomes the frame's size even when the
		// decoded bitmap is smaller.
		decode(id, size);
		if (size.outWidth <= 0) {
			Log.w("Callback", "no image for frame " + id);
			// With no image the frame still gets a 32 by 32 size, and below a 1 by 1 blank bitmap,
			// so drawing it never fails.
			size.outWidth = size.outHeight = 32;
		}
		Frame frame = new Frame(id, size.outWidth, size.outHeight);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		// Doubles the sample size until the longest side fits. Example: 1000 by 600 goes 1000,
		// 500, 250, so the image is decoded at a quarter of its size.
		while (Math.max(size.outWidth, size.outHeight) / options.inSampleSize > MAX_SIZE) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = decode(id, options);
		frame.bitmap = bitmap != null ? bitmap
				: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		return frame;
	}

	private Bitmap decode(int id, BitmapFactory.Options options) {
		// Ids whose top byte is 0x7f are decoded from the app's resources. Any other id names an
		// asset file built from its high and low 16 bits, so 0x00050003 reads sprites/5_3.png.
		if ((id >>> 24) == 0x7f) {
			return BitmapFactory.decodeResource(context.getResources(), id, options);
		}
		try (InputStream in = context.getAssets().open("sprites/" + (id >> 16) + "_" + (id & 0xffff)
				+ ".png")) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		}
	}

	/** Uploads the pending frames; says whether there were any. */
	public synchronized boolean load(GL10 gl) {
		if (pending.isEmpty()) {
			return false;
		}
		int[] names = new int[1];
		for (Frame frame : pending) {
			// A frame that already has a name keeps it, so new text reuses its texture.
			if (frame.name == 0) {
				gl.glGenTextures(1, names, 0);
				frame.name = names[0];
			}
			upload(gl, frame);
		}
		// The queue is cleared only after every upload, while the lock is still held.
		pending.clear();
		return true;
	}

	private static void upload(GL10 gl, Frame frame) {
		// Stretched to power-of-two sides, so texture coordinates 0 to 1 still cover the whole
		// picture. Example: 100 by 60 becomes 128 by 64.
		Bitmap bitmap = Bitmap.createScaledBitmap(frame.bitmap, pot(frame.bitmap.getWidth()),
				pot(frame.bitmap.getHeight()), false);
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
		for (int c : pixels) {
			// premultiplied RGBA, as GameRenderer's blend expects
			int a = c >>> 24;
			// Example: the pixel 0x80FF0000 is uploaded as red 128, green 0, blue 0 and alpha 128.
			buffer.put((byte) ((c >> 16 & 0xff) * a / 255)).put((byte) ((c >> 8 & 0xff) * a / 255))
					.put((byte) ((c & 0xff) * a / 255)).put((byte) a);
		}
		// Rewinds the buffer so glTexImage2D reads it from the start.
		buffer.position(0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, frame.name);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, w, h, 0, GL10.GL_RGBA,
				GL10.GL_UNSIGNED_BYTE, buffer);
	}

	/**
	 * Returns the smallest power of two not below n. Both 0 and 1 give 1, and 100 gives 128.
	 */
	private static int pot(int n) {
		int p = 1;
		while (p < n) {
			p *= 2;
		}
		return p;
	}

	/** After a new GL context: every name is gone, so every frame is uploaded again. */
	public synchronized void invalidate() {
		// Old pending entries are dropped first, so no frame is queued twice.
		pending.clear();
		for (Frame frame : frames.values()) {
			frame.name = 0;
			pending.add(frame);
		}
	}
}
