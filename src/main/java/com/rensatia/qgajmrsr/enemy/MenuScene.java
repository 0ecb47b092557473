/*
 * Draws the title backdrop with three leaf buttons and runs a decaying swing of the whole group
 * after each reset. update, driven by the menu's clock, turns an advancing angle into rotation
 * until the swing amount runs out. Touches are converted to local coordinates and fed to the
 * TouchHandler, which reports clicks to onButtonClick to open the store, show more apps or start
 * the game.
 */
package com.rensatia.qgajmrsr.enemy;

import android.util.FloatMath;
import android.view.MotionEvent;

import com.solsaro.ads.AdController2;
import com.rensatia.qgajmrsr.FunnyFarmActivity;
import com.rensatia.qgajmrsr.game.Game;
import com.rensatia.qgajmrsr.game.Menu;
import com.rensatia.qgajmrsr.game.Store;
import com.rensatia.qgajmrsr.engine.graphics.Anchor;
import com.rensatia.qgajmrsr.engine.graphics.base.Drawable2;
import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.engine.ui.Button;
import com.rensatia.qgajmrsr.engine.ui.ButtonEvent;
import com.rensatia.qgajmrsr.engine.input.Listener;
import com.rensatia.qgajmrsr.engine.input.TouchHandler;
import com.tdyjrs.drvcrdqv.R;

import javax.microedition.khronos.opengles.GL10;

/* main title scene of the game */
public final class MenuScene extends Drawable2 implements Listener {
	/**
	 * Phase of the swing; starts at pi/2 and keeps growing while swinging.
	 */
	private float angle;
	private float maxSwing;
	/**
	 * Amplitude factor: the rotation is 0.9 times sin(angle) times this value.
	 */
	private float swingAmount;
	private float startAngle;
	private boolean swinging;
	/**
	 * Set by reset and cleared when the angle first reaches pi, at which point the amplitude drops
	 * from startAngle to maxSwing.
	 */
	private boolean reversing;
	private long lastTime;
	private Menu menu;
	private Scene engine;

	private FunnyFarmActivity activity;
	private Sprite background;
	private Button leafRight;
	private Button leafLeft;
	private TouchHandler touchHandler;
	private Button leafMiddle;

	public MenuScene(FunnyFarmActivity activity, Menu menu, Scene engine) {
		// save references
		this.menu = menu;
		this.engine = engine;
		this.activity = activity;

		// load background
		background = engine.getSprite(786434);
		background.setOrigin(0.5f, 0.5f);
		width = background.getWidth();
		height = background.getHeight();
		setOrigin(0.2f, 0.0f);

		// create menu buttons
		leafLeft = createLeaf(786440, 0);
		leafLeft.setTouchArea(leafLeft.getWidth() * 0.5f,
				leafLeft.getHeight(), leafLeft.getWidth() * 0.2f,
				leafLeft.getHeight());

		leafMiddle = createLeaf(786446, 4);
		leafMiddle.setTouchArea(leafMiddle.getWidth() * 0.3f,
				leafMiddle.getHeight(), leafMiddle.getWidth() * 0.3f,
				leafMiddle.getHeight());

		leafRight = createLeaf(786436, 3);

		// create leaf group
		Button[] leaves = new Button[3];
		leaves[0] = leafLeft;
		leaves[1] = leafMiddle;
		leaves[2] = leafRight;
		touchHandler = new TouchHandler(leaves, this);

		// start swinging
		reset();

		// set background position
		Anchor.align(background, 0.5f, 0.05f, this, 0.5f, 0.0f);

		// set menu buttons position
		Anchor.align(leafLeft, 0.5f, 0.5f, background, 0.640f,
				0.88f);
		Anchor.align(leafMiddle, 0.5f, 0.5f, background, 0.600f,
				0.60f);
		Anchor.align(leafRight, 0.5f, 0.5f, background, 0.680f,
				0.32f);
	}

	/**
	 * Pairs each leaf sprite with the sprite at the next id and tags the button with the click
	 * code onButtonClick switches on: left 0, right 3, middle 4.
	 */
	private Button createLeaf(int leafImage, int code) {
		return new Button(engine.getSprite(leafImage),
				engine.getSprite(leafImage + 1), code);
	}

	/**
	 * Until the angle reaches pi, the rotation is 0.9*sin(angle)*100, going from 90 at pi/2 down
	 * toward 0, which takes about (pi/2)/0.015 ≈ 105 time units. At pi, where sin is near zero,
	 * the amplitude is cut to 20 so the jump doesn't show. It then shrinks by 0.015 per time unit,
	 * so the swing dies out after about 1333 more units.
	 */
	public final void update() {
		// check if swinging
		if (swinging) {
			// get elapsed time
			long elapsedTime = menu.getTime() - lastTime;

			// get new angle
			angle += elapsedTime * 0.015f;

			if (angle >= Math.PI) {
				if (reversing) {
					swingAmount = maxSwing;
					reversing = false;
				}

				// set new swing amount
				swingAmount -= elapsedTime * 0.015f;
			}

			// check if stopped
			if (swingAmount <= 0) {
				swinging = false;
			}

			// set rotation properties
			rotation = 90f * (0.01f * (FloatMath.sin(angle) * swingAmount));

			// update variables
			lastTime = menu.getTime();
		}
	}

	/**
	 * Clicks are ignored while the menu is busy; otherwise the button sound plays for any id, even
	 * one that no case handles.
	 */
	@Override
	public final void onButtonClick(ButtonEvent e) {
		// ignore clicks while busy
		if (!menu.isBusy()) {
			FunnyFarmActivity parent = (FunnyFarmActivity) engine.getActivity();

			// take action
			switch (e.getId()) {
			// store menu
			case 0:
				engine.setState(15);
				menu.hide();
				((Store) engine.getEngine(8)).open();
				break;

			case 3:
				AdController2.showMoreApps();
				break;

			// start menu
			case 4:
				engine.setState(17);
				Game gate = (Game) engine.getEngine(9);
				Menu titleMenu = (Menu) engine.getEngine(1);
				gate.reset();
				gate.setActive(false);
				titleMenu.startSlide(true, false, false);
				break;
			}

			// play button sound
			parent.playSound(R.raw.button_1);
		}
	}

	@Override
	protected final void onDraw(GL10 gl) {
		// draw background
		background.draw(gl);

		// draw leaves
		leafLeft.draw(gl);
		leafMiddle.draw(gl);
		leafRight.draw(gl);
	}

	/**
	 * Every touch reaches the buttons, even outside the background; the return value only reports
	 * whether the local point lies within width and height.
	 */
	public final boolean onTouch(float x, float y, MotionEvent event) {
		// transform coordinates
		x = transformX(x);
		y = transformY(y);

		// pass on touch event
		touchHandler.handleTouch(x, y, event);

		if (x > width || x < 0 || y > height || y < 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The 120 rotation set here is replaced on the next update by 90, since angle pi/2 gives sin 1
	 * times an amplitude of 100.
	 */
	public final void reset() {
		// set flags
		swinging = true;
		reversing = true;

		// set rotation properties
		rotation = 120.0f;

		// set initial properties
		maxSwing = 20.0f;
		startAngle = 100.0f;
		swingAmount = startAngle;
		angle = (float) Math.PI * 0.5f;

		// set time
		lastTime = menu.getTime();
	}
}
