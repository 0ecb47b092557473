/*
 * Drives a full-screen panel of 24 markers scrolled sideways by a Dragger, with backdrop, frame,
 * mirrored edge pieces and a bar that shows the current page. slideIn picks a vertical direction
 * and update moves offsetY each frame with acceleration and a speed cap, dropping touches until
 * the slide ends. update also turns the dragger's offset into a page number for the bar.
 * refreshVisible updates only the markers in the window that reset, update and advance set through
 * firstIndex and visibleCount.
 */
package com.rensatia.qgajmrsr.enemy;

import android.view.MotionEvent;

import com.rensatia.qgajmrsr.FunnyFarmActivity;
import com.rensatia.qgajmrsr.game.GameActivity;
import com.rensatia.qgajmrsr.game.GameContext;
import com.rensatia.qgajmrsr.game.Menu;
import com.rensatia.qgajmrsr.engine.graphics.Anchor;
import com.rensatia.qgajmrsr.engine.graphics.base.Drawable2;
import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.engine.ui.ButtonEvent;
import com.rensatia.qgajmrsr.engine.ui.DragConfig;
import com.rensatia.qgajmrsr.engine.ui.Dragger;
import com.rensatia.qgajmrsr.engine.ui.Draggable;
import com.rensatia.qgajmrsr.engine.ui.Item;
import com.rensatia.qgajmrsr.engine.input.Listener;
import com.rensatia.qgajmrsr.engine.ui.Touchable;
import com.rensatia.qgajmrsr.result.Marker;
import com.tdyjrs.drvcrdqv.R;

import javax.microedition.khronos.opengles.GL10;

public final class SlidingMenu extends Drawable2 implements Touchable, Draggable, Listener {

	private GameActivity game;
	private Scene scene;
	private GameContext host;
	private Bar bar;
	private Dragger dragger;
	private DragConfig config;

	private boolean slidingUp;
	private int firstIndex;
	private int counter;
	private boolean sliding;
	private int visibleCount = 5;
	private boolean finishing;
	private boolean slidingDown;
	private float speed;
	private long lastTime;

	public SlidingMenu(GameActivity game, GameContext host, Scene scene) {
		this.game = game;
		this.host = host;
		items = new Marker[24];

		this.scene = scene;

		backdrop = scene.createSprite(65539);
		backdrop.setAnchor(0.5f, 0.5f);
		scene.add(backdrop);
		backdrop.setRect(0.5f, 0.5f, scene.width() * 0.5f, scene.height() * 0.5f);

		frame = scene.createSprite(65536);
		frame.setAnchor(0.5f, 0.5f);
		Anchor.attach(frame, 0.5f, 0.5f, backdrop, 0.5f, 0.9f);

		// Even indices are raised by a tenth of their own height.
		for (int i = 0; i < items.length; i++) {
			items[i] = new Marker(scene, i);
			items[i].setAnchor(0f, 0f);
			// every second item is raised a little
			if (i % 2 == 0)
				items[i].translate(0.0f, 0.1f * -items[i].height());
		}

		leftEdge = scene.createSprite(65540);
		leftEdge.setAnchor(0.5f, 0.5f);
		// The negative x scale mirrors the left edge, so one sprite image serves both sides,
		// placed at 1.5% and 98.5% of the scene width.
		leftEdge.setScale(-1.0f, 1.0f);

		rightEdge = scene.createSprite(65540);
		rightEdge.setAnchor(0.5f, 0.5f);
		leftEdge.setRect(0.5f, 0.5f, 0.015f * scene.width(), scene.height() * 0.5f);
		rightEdge.setRect(0.5f, 0.5f, 0.985f * scene.width(), scene.height() * 0.5f);

		bar = new Bar(scene);
		bar.setAnchor(0.5f, 0.5f);
		bar.setRect(0.5f, 0.5f, scene.width() * 0.5f, 0.05f * scene.height());

		// Sized from the scene and the first marker; resize rebuilds a fresh dragger with these
		// same settings.
		config = Dragger.createConfig(scene.width(), scene.height(), items[0].width(), items[0].height(), 15f);
		config.snap = true;
		config.maxSpeed = 1000f;
		config.friction = 0.6f;
		config.limitX = config.limitY = 20f;
		dragger = new Dragger(this, config);
		dragger.reset();
		dragger.setPosition(0.0f);
	}

	private Sprite backdrop;
	private Sprite frame;
	private Sprite leftEdge;
	private Sprite rightEdge;

	private Marker[] items;

	private void refreshVisible() {
		for (int i = firstIndex; i < firstIndex + visibleCount; i++) {
			items[i].update();
		}
	}

	@Override
	public final int getItemCount() {
		return items.length;
	}

	@Override
	public final Item getItem(int index) {
		return items[index];
	}

	public final void onTouch(float x, float y, MotionEvent event) {
		// Touches are dropped while a vertical slide runs, so the strip cannot be dragged
		// mid-slide.
		if (!sliding) {
			dragger.onTouch(x, y, event);
		}
	}

	public final void resize(Scene scene) {
		scene.add(backdrop);
		backdrop.setRect(0.5f, 0.5f, scene.width() * 0.5f, scene.height() * 0.5f);

		Anchor.attach(frame, 0.5f, 0.5f, backdrop, 0.5f, 0.9f);

		leftEdge.setRect(0.5f, 0.5f, 0.015f * scene.width(), scene.height() * 0.5f);
		rightEdge.setRect(0.5f, 0.5f, 0.985f * scene.width(), scene.height() * 0.5f);

		bar.setRect(0.5f, 0.5f, scene.width() * 0.5f, 0.05f * scene.height());

		config = Dragger.createConfig(scene.width(), scene.height(), items[0].width(), items[0].height(), 15f);
		config.snap = true;
		config.maxSpeed = 1000f;
		config.friction = 0.6f;
		config.limitX = config.limitY = 20f;
		dragger = new Dragger(this, config);

		dragger.reset();
		dragger.setPosition(0.0f);

	}

	@Override
	public void onButtonClick(ButtonEvent event) {
	}

	@Override
	protected final void onDraw(GL10 gl) {
		backdrop.draw(gl);
		frame.draw(gl);
		dragger.draw(gl);
		leftEdge.draw(gl);
		rightEdge.draw(gl);
		bar.draw(gl);
	}

	public final void slideIn(boolean slideUp, boolean slideDown) {
		sliding = true;
		lastTime = game.now();
		// Sliding up starts a full scene height away at offsetY = -height and moves toward 0;
		// sliding down starts at 0, moves toward -height and starts at a lower speed.
		if (slideUp) {
			slidingUp = true;
			slidingDown = false;
			offsetY = -scene.height();
			speed = 0.5f;
		} else if (slideDown) {
			slidingUp = false;
			slidingDown = true;
			offsetY = 0f;
			speed = 0.1f;
			visibleCount = 6;
		}
	}

	public final void reset() {
		visibleCount = 6;
		firstIndex = 0;
		refreshVisible();
	}

	public final void update() {
		long elapsedTime = game.now() - lastTime;

		// finishing is set when an upward slide ends, so on the next frame every marker is updated
		// once before the window goes back to six.
		if (finishing) {
			firstIndex = 0;
			visibleCount = items.length;
			refreshVisible();
			visibleCount = 6;
			finishing = false;
		}

		if (slidingUp) {
			// Speed grows 0.01 per ms up to 3.5 units per ms; from 0.5 it reaches the cap after
			// 300 ms.
			speed += 0.01f * elapsedTime;
			if (speed >= 3.5f) {
				speed = 3.5f;
			}
			offsetY += speed * elapsedTime;
			if (offsetY >= 0) {
				offsetY = 0;
				sliding = false;
				slidingUp = false;
				finishing = true;
				scene.playSound(11);
				((FunnyFarmActivity) scene.getActivity()).postMessage(R.id.msg_setCBAd);
			}
		}

		if (slidingDown) {
			// Downward speed grows 0.005 per ms from 0.1 and reaches its cap of 1 after 180 ms.
			speed += 0.005f * elapsedTime;
			if (speed >= 1f) {
				speed = 1.0f;
			}
			offsetY -= speed * elapsedTime;
			if (offsetY <= -scene.height()) {
				offsetY = -scene.height();
				sliding = false;
				slidingDown = false;
			}
		}
		lastTime = game.now();

		// Example: with markers 100 wide, (690 - 200 - 30) / (60 + 400) = 1 and the bar gets -1;
		// the cast truncates toward zero, so offsets between -230 and 690 all give page 0.
		int page = (int) ((dragger.getOffset() - 2 * items[0].width() - 30) / (60 + 4 * items[0].width()));
		bar.setOffset(-page);
	}

	public final void slideOut() {
		scene.playSound(18);
		// Scene 1 must hold a Menu or the cast fails; this panel slides down while that menu
		// starts its own slide.
		Menu menu = (Menu) scene.getScene(1);
		slideIn(false, true);
		menu.startSlide(false, false, true);
	}

	public final void advance() {
		if (counter > 0)
			counter--;
		firstIndex = counter;

		// Keeps the window inside the 24 markers: counter 20 with five visible gives 25 > 23, so
		// the window becomes the last six, indexes 18 to 23.
		if (firstIndex + visibleCount > items.length - 1) {
			visibleCount = 6;
			firstIndex = 18;
		}
	}

}
