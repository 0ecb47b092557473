/*
 * Builds the app's single screen: a GL surface that GameRenderer draws the Scene's screens on,
 * with a banner view laid over it in a FrameLayout. onCreate registers every screen under its
 * state number before the renderer sees the Scene, then starts music, ads and billing. Touches are
 * turned into scene units and handed to the Scene; Back is routed by the current state to that
 * screen's onBack. Banner placement lives in static fields, so the static updateAdView can be
 * called before or after the view exists. Round control is delegated to screen 0.
 */
package com.rensatia.qgajmrsr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ads.usne.UnityAdsManager;
import com.game.paymeninapp.BillingManager;
import com.rensatia.qgajmrsr.engine.GlResources;
import com.rensatia.qgajmrsr.engine.Viewport;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.engine.screen.Screen;
import com.rensatia.qgajmrsr.engine.sound.SoundManager;
import com.rensatia.qgajmrsr.game.GameActivity;
import com.rensatia.qgajmrsr.game.BonusBoard;
import com.rensatia.qgajmrsr.game.Game;
import com.rensatia.qgajmrsr.game.GameContext;
import com.rensatia.qgajmrsr.game.Menu;
import com.rensatia.qgajmrsr.game.ModeScene;
import com.rensatia.qgajmrsr.game.SoundScene;
import com.rensatia.qgajmrsr.game.Store;
import com.rensatia.qgajmrsr.util.AdPosition;
import com.solsaro.ads.AdController2;

/**
 * The start: a full-screen GL surface drawing the Scene's screens through GameRenderer, the sound
 * bank and the music, touches handed to the current screen, and a banner placed by ad messages.
 */
public class FunnyFarmActivity extends Activity {
	/**
	 * Static so that setAdPosition and updateAdView work without an activity instance; the last
	 * values set apply to whichever banner view exists.
	 */
	private static AdPosition adPosition = AdPosition.CB;
	private static float adOffsetX, adOffsetY;
	private static View adView;

	private Scene scene;
	private GameRenderer renderer;
	private GLSurfaceView surface;
	private AdMessageHandler handler;
	private SoundManager sounds;
	private SoundPlayer music;
	/**
	 * While false, onTouchEvent drops every touch before the Scene sees it.
	 */
	private boolean inputEnabled = true;
	/** Whether a round is running. */
	private boolean inGame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any screen is built, so the screens' constructors can already read settings.
		SettingsRegistry.init();
		scene = new Scene(this);
		// The sound bank is taken from a shared holder and released in onDestroy; the Scene gets
		// it so that screens can play effects.
		sounds = SoundBankHolder.getSoundBank(this, true);
		scene.setSoundManager(sounds);
		handler = new AdMessageHandler(this);

		// The screens by index: 0 GameContext, 1 Menu, 2 BonusBoard, 7 ModeScene, 8 Store, 9 Game,
		// 14 SoundScene.
		scene.addScene(0, new GameContext(scene));
		scene.addScene(1, new Menu(this, scene));
		scene.addScene(2, new BonusBoard(scene));
		// ModeScene and Store read screen 0 as a GameContext, so screen 0 must already be
		// registered here.
		scene.addScene(7, new ModeScene(scene, (GameContext) scene.getScene(0)));
		scene.addScene(8, new Store(scene, (GameContext) scene.getScene(0)));
		scene.addScene(9, new Game(scene));
		scene.addScene(14, new SoundScene(scene));
		// State 13: a level mode's round, on the same board as screen 0.
		scene.addScene(13, scene.getScene(0));
		// The app opens on the title menu.
		scene.setState(1);

		// Nothing is drawn over the screens yet: the fixed top screen is empty.
		renderer = new GameRenderer(scene, new GlResources(), new Screen());
		surface = new GLSurfaceView(this);
		surface.setRenderer(renderer);
		FrameLayout root = new FrameLayout(this);
		root.addView(surface);
		// A plain banner stands in for the ad view.
		adView = new View(this);
		adView.setBackgroundColor(Color.rgb(255, 200, 0));
		// The banner is 320 x 50 pixels; the FrameLayout.LayoutParams given here are what
		// updateAdView later casts back.
		root.addView(adView, new FrameLayout.LayoutParams(320, 50));
		setContentView(root);
		// Called only after the banner has its layout params, since updateAdView casts them and
		// reads their margins.
		updateAdView();

		music = new SoundPlayer(this);
		music.setAssetPath("music.wav");

		AdController2.setActivity(this);
		AdController2.start(getPackageName());
		UnityAdsManager.initialize(this);
		BillingManager.setup(this);
	}

	public final Scene getScene() {
		return scene;
	}

	public final GameRenderer getRenderer() {
		return renderer;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The surface is resumed and paused together with the activity, so the GL thread only runs
		// while the activity is visible.
		surface.onResume();
		music.play();
	}

	@Override
	protected void onPause() {
		// Surface and music stop before super.onPause, the reverse of the order in onResume.
		surface.onPause();
		music.stop();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		music.release();
		SoundBankHolder.releaseSoundBank();
		BillingManager.dispose();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing manager sees every result first; only results it does not claim reach the
		// default handling.
		if (!BillingManager.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** Touches in surface pixels go to the current screen in scene units. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the touch unconsumed.
		if (!inputEnabled) {
			return false;
		}
		// The event is passed along as well, so the screen can read its action.
		return scene.onTouch(Viewport.instance.toSceneX(event.getX()),
				Viewport.instance.toSceneY(event.getY()), event);
	}

	/**
	 * Back at the title menu is the menu's (it asks whether to leave); on the map, loadout, store,
	 * gate and coin shop it goes back the way it came; elsewhere it is ignored.
	 */
	@Override
	public void onBackPressed() {
		// The title menu's Back is handled before the switch, so state 1 reaches the menu even
		// though the switch has no case for it.
		if (scene.getState() == 1) {
			((Menu) scene.getScene(1)).onBack();
		}
		// States without a case here, such as 0 and 13 during a round, ignore Back.
		switch (scene.getState()) {
		case 2:
			((BonusBoard) scene.getScene(2)).onBack();
			break;
		case 7:
			((ModeScene) scene.getScene(7)).onBack();
			break;
		case 8:
			((Store) scene.getScene(8)).onBack();
			break;
		case 9:
			((Game) scene.getScene(9)).onBack();
			break;
		case 14:
			((SoundScene) scene.getScene(14)).onBack();
			break;
		}
	}

	public final void playSound(int rawId) {
		sounds.play(rawId);
	}

	/** Hands an ad message (R.id.msg_...) to AdMessageHandler on the UI thread. */
	public final void showMessage(int id) {
		// The handler processes the message on the thread it was created on, which is the UI
		// thread from onCreate, so this can be called from the GL thread.
		handler.sendEmptyMessage(id);
	}

	/**
	 * The same as showMessage.
	 */
	public final void postMessage(int id) {
		showMessage(id);
	}

	public static void setAdPosition(AdPosition position) {
		adPosition = position;
	}

	/** Puts the banner at its position, moved in by the offset (pixels). */
	public static void updateAdView() {
		// Does nothing until onCreate has made the banner; the position and offset are kept and
		// applied when onCreate calls this.
		if (adView == null) {
			return;
		}
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
		params.gravity = adPosition.gravity;
		// The same offset goes on both sides of each axis, so whichever edge the gravity puts the
		// banner against, it is moved in by that amount.
		params.setMargins((int) adOffsetX, (int) adOffsetY, (int) adOffsetX, (int) adOffsetY);
		adView.setLayoutParams(params);
	}

	/**
	 * Stores the offset and moves the banner at once.
	 */
	public final void setAdOffset(float x, float y) {
		adOffsetX = x;
		adOffsetY = y;
		updateAdView();
	}

	public final void setInputEnabled(boolean enabled) {
		inputEnabled = enabled;
	}

	public final void setInGame(boolean inGame) {
		this.inGame = inGame;
	}

	// The round's own work is screen 0's.
	public final void startGame(boolean fromMenu) {
		((GameActivity) scene.getScene(0)).startGame(fromMenu);
	}

	/**
	 * Cast to GameActivity, so screen 0 must implement it or this throws ClassCastException;
	 * showBoard does the same.
	 */
	public final void prepareBoard() {
		((GameActivity) scene.getScene(0)).prepareBoard();
	}

	public final void showBoard() {
		((GameActivity) scene.getScene(0)).showBoard();
	}
}
