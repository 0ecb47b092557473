/*
 * Holds the state of one activity's game: the fixed scene size, the texture loader, the screens by
 * index and the current state. getCurrentScreen turns the state into what is shown, and a slide
 * state yields a Slide that drives two screens at once. setState is the only way to change what is
 * shown, and it flags computeDeltaTime to turn input back on at the next frame. Sprites, message
 * boxes and labels are all made here, so they share one Callback.
 */
package com.rensatia.qgajmrsr.engine.scene;

import android.app.Activity;
import android.view.MotionEvent;

import com.rensatia.qgajmrsr.FunnyFarmActivity;
import com.rensatia.qgajmrsr.engine.graphics.base.Drawable2;
import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.screen.Screen;
import com.rensatia.qgajmrsr.engine.sound.SoundManager;
import com.rensatia.qgajmrsr.engine.text.Paint;
import com.rensatia.qgajmrsr.engine.text.TextLayout;
import com.rensatia.qgajmrsr.engine.text.box.MessageBox;
import com.rensatia.qgajmrsr.engine.text.glyph.TextSprite;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * One per activity: the scene's size in units (800 x 480, y up, whatever the surface), its
 * frames, its text factory, its drawing layers, the screens by index and the state that picks
 * which of them GameRenderer draws. States 0-14 show the screen of that index; the slide states
 * draw two screens, the one left behind and the one coming, until the slide sets its target.
 */
public class Scene {
	public static final float WIDTH = 800f;
	public static final float HEIGHT = 480f;
	/** Slide states: state, screen left, screen coming. */
	private static final int[][] SLIDES = { { 15, 1, 8 }, { 16, 9, 1 }, { 17, 1, 9 }, { 21, 9, 7 },
			{ 22, 7, 9 }, { 25, 7, 2 }, { 26, 2, 7 } };

	private final Activity activity;
	private final Callback textures;
	private final Screen[] screens = new Screen[15];
	/**
	 * Set by setState and cleared by the next computeDeltaTime.
	 */
	private boolean stateChanged;
	private final List<Drawable2> sprites = new ArrayList<Drawable2>();
	private final List<Drawable2> overlays = new ArrayList<Drawable2>();
	/**
	 * Starts as the shared silent manager until setSoundManager swaps in another.
	 */
	private SoundManager sounds = SoundManager.getInstance();
	/**
	 * -1 means no state yet, so getCurrentScreen returns null until setState is called.
	 */
	private int state = -1;
	/**
	 * 0 until the first frame, which then gets a delta of 0.
	 */
	private long frameTime;

	public Scene(Activity activity) {
		this.activity = activity;
		this.textures = new Callback(activity);
	}

	public Activity getActivity() {
		return activity;
	}

	public float getWidth() {
		return WIDTH;
	}

	public float getHeight() {
		return HEIGHT;
	}

	public final float width() {
		return getWidth();
	}

	public final float height() {
		return getHeight();
	}

	// ---- frames: a new Sprite for each call, sharing the frame's texture

	public Sprite getSprite(int id) {
		// Each call makes a new Sprite, but get returns the cached frame, so each id's texture is
		// loaded once. All the final alias methods route here, so overriding getSprite changes
		// them all.
		return new Sprite(textures.get(id));
	}

	public final Sprite createSprite(int id) {
		return getSprite(id);
	}

	public final Sprite loadSprite(int id) {
		return getSprite(id);
	}

	/** A whole texture (a digit strip, a bar), for Label and HealthBar. */
	public final Sprite getTexture(int id) {
		return getSprite(id);
	}

	public final Sprite findFrame(int id) {
		return getSprite(id);
	}

	public final Sprite loadTexture(int id) {
		return getSprite(id);
	}

	public final Sprite getFont(int id) {
		return getSprite(id);
	}

	public final Sprite getPaint(int id) {
		return getSprite(id);
	}

	public Callback getTextureLoader() {
		return textures;
	}

	/** Scales a sprite to cover the scene. */
	public void scaleBackground(Sprite sprite) {
		// Each axis is scaled on its own. A 400 by 300 picture gets the scales 2 and 1.6.
		sprite.setScale(WIDTH / sprite.width, HEIGHT / sprite.height);
	}

	/** Scales a sprite, keeping its shape, to the scene's width. */
	public void scaleSprite(Sprite sprite) {
		// The factor comes from the width ratio only, so the height can end above or below the
		// scene's 480.
		sprite.setScale(WIDTH / sprite.width);
	}

	// ---- text factory

	public final Scene getTextFactory() {
		// The scene is its own text factory, so text objects share the texture loader with
		// sprites.
		return this;
	}

	public final Scene getFactory() {
		return this;
	}

	public final Scene getLabels() {
		return this;
	}

	public MessageBox createMessageBox(Paint paint, TextLayout layout) {
		// A null layout makes the box draw its text on one line.
		return new MessageBox(textures, paint, layout);
	}

	public final MessageBox createMessageBox(Paint paint) {
		return createMessageBox(paint, null);
	}

	public final MessageBox createMessageBoxWithLayout(Paint paint, TextLayout layout) {
		return createMessageBox(paint, layout);
	}

	public TextSprite createLabel(Paint paint) {
		return new TextSprite(textures, paint);
	}

	// ---- layers: the drawables a screen registers with the scene (again after a resume)

	public void addSprite(Drawable2 sprite) {
		// contains makes registering again, as after a resume, a no-op.
		if (!sprites.contains(sprite)) {
			sprites.add(sprite);
		}
	}

	public final void add(Drawable2 sprite) {
		addSprite(sprite);
	}

	public final void attach(Drawable2 sprite) {
		addSprite(sprite);
	}

	public void addOverlay(Drawable2 sprite) {
		if (!overlays.contains(sprite)) {
			overlays.add(sprite);
		}
	}

	// ---- screens and states

	public void addScene(int index, Screen screen) {
		// Only indices 0 to 14 fit. Any other index throws ArrayIndexOutOfBoundsException.
		screens[index] = screen;
	}

	public Screen getScene(int index) {
		return screens[index];
	}

	public final Screen getEngine(int index) {
		return getScene(index);
	}

	/** Closes a finished round for screen index (reset by the caller), which is shown again. */
	public void removeScene(int index) {
		// Setting the same state again still raises stateChanged, so input is enabled again on the
		// next frame.
		setState(index);
	}

	public void setState(int state) {
		this.state = state;
		stateChanged = true;
	}

	public final void showScene(int state) {
		setState(state);
	}

	public final void switchTo(int state) {
		setState(state);
	}

	public int getState() {
		return state;
	}

	public Screen getCurrentScreen() {
		for (int[] slide : SLIDES) {
			if (slide[0] == state) {
				Screen from = screens[slide[1]], to = screens[slide[2]];
				// Example: state 16 draws screen 9, then screen 1. If either is missing, the other
				// is shown alone. A new Slide is built on every call.
				return from == null ? to : to == null ? from : new Slide(from, to);
			}
		}
		// States 0 to 14 map straight to their screen. Any state from 15 up that is not in SLIDES,
		// such as 18, gives null, so nothing is shown and touches are refused.
		return state >= 0 && state < screens.length ? screens[state] : null;
	}

	/** Touches in scene units go to the current screen (in a slide, the one coming). */
	public boolean onTouch(float x, float y, MotionEvent event) {
		Screen screen = getCurrentScreen();
		// Returns false when no screen is current, so the touch is not taken.
		return screen != null && screen.onTouch(x, y, event);
	}

	/** The two screens of a slide, each updated unless paused, drawn in order. */
	private static final class Slide extends Screen {
		private final Screen from, to;

		Slide(Screen from, Screen to) {
			this.from = from;
			this.to = to;
		}

		@Override
		public void update(long deltaMs) {
			// A paused screen is still drawn; only its update is skipped.
			if (!from.isPaused()) {
				from.update(deltaMs);
			}
			if (!to.isPaused()) {
				to.update(deltaMs);
			}
		}

		@Override
		public void applyScene(Scene scene) {
			// Both screens get the scene, so either can use it during the slide.
			from.applyScene(scene);
			to.applyScene(scene);
		}

		@Override
		public void draw(GL10 gl) {
			from.draw(gl);
			// to is drawn last, so it lies over from where they overlap.
			to.draw(gl);
		}

		@Override
		public boolean onTouch(float x, float y, MotionEvent event) {
			return to.onTouch(x, y, event);
		}

		@Override
		public String toString() {
			return from.getClass().getSimpleName() + " > " + to.getClass().getSimpleName();
		}
	}

	// ---- frame clock

	/** Time since the last frame, in ms. */
	public long computeDeltaTime(long now) {
		// Checked on every frame. The flag is cleared only when the activity is a
		// FunnyFarmActivity, so input is enabled once per setState.
		if (stateChanged && activity instanceof FunnyFarmActivity) {
			// A new state (or a round played again) takes touches from its first frame: the
			// result's buttons lock them while they leave.
			stateChanged = false;
			((FunnyFarmActivity) activity).setInputEnabled(true);
		}
		// Taking the max with 0 keeps the delta from going negative if the clock steps back.
		// Example: last frame at 1000 and now 1016 give 16.
		long delta = frameTime == 0 ? 0 : Math.max(0, now - frameTime);
		frameTime = now;
		return delta;
	}

	/** Restarts the frame clock, so time spent loading is not counted. */
	public void resetFrameTime(long time) {
		// The next computeDeltaTime then measures from this time.
		frameTime = time;
	}

	public void onResourcesLoaded() {
	}

	public void onSurfaceChanged() {
	}

	// ---- sound

	public void setSoundManager(SoundManager sounds) {
		this.sounds = sounds;
	}

	/** Plays an R.raw id, or the sound bank's entry of that index. */
	public void playSound(int id) {
		// Goes to whatever manager setSoundManager set. The default one plays nothing.
		sounds.play(id);
	}
}
