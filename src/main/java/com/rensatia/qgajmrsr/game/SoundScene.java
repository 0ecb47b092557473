/*
 * Runs the coin shop: three buttons over a centred background, a coin label, and the callbacks
 * that add coins to the stored currency. The constructor makes this screen the listener of
 * UnityAdsManager and the callback of BillingManager, so a rewarded video or a verified purchase
 * ends in addCoins, which saves the new total through GameStats and redraws the label. The label
 * gets its first value only in setReturnScene, so that call is what fills it before the screen is
 * shown.
 */
package com.rensatia.qgajmrsr.game;

import android.view.MotionEvent;

import com.ads.usne.AdRewardCallback;
import com.ads.usne.UnityAdsManager;
import com.game.paymeninapp.BillingManager;
import com.game.paymeninapp.PurchaseCallback;
import com.rensatia.qgajmrsr.FunnyFarmActivity;
import com.rensatia.qgajmrsr.engine.graphics.Anchor;
import com.rensatia.qgajmrsr.engine.graphics.label.Label;
import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.input.Listener;
import com.rensatia.qgajmrsr.engine.input.TouchHandler;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.engine.ui.Button;
import com.rensatia.qgajmrsr.engine.ui.ButtonEvent;
import com.rensatia.qgajmrsr.util.GameStats;
import com.tdyjrs.drvcrdqv.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * Screen 14, the coin shop: buys a pack of coins through BillingManager, gives coins for a
 * sponsored video through UnityAdsManager, and returns to the screen it was opened from.
 */
public final class SoundScene extends GameActivity implements Listener, AdRewardCallback,
		PurchaseCallback {
	/** The pack BillingManager sells, and the coins it and a video give. */
	public static final String PACK = "coins_5000";
	public static final int PACK_COINS = 5000;
	public static final int VIDEO_COINS = 200;

	private final Sprite background;
	private final Button buyButton, videoButton, backButton;
	private final Label coins;
	private final TouchHandler touchHandler;
	private int returnScene = 1;

	public SoundScene(Scene scene) {
		super(scene);
		background = scene.getSprite(3276800);
		Anchor.align(background, 0.5f, 0.5f, scene, 0.5f, 0.5f);
		// Each button takes the sprites at id and id + 1, which is why the three ids step by two;
		// the second argument is the code onButtonClick switches on.
		buyButton = createButton(3276801, 1);
		videoButton = createButton(3276803, 2);
		backButton = createButton(3276805, 3);
		Anchor.align(buyButton, 0.5f, 0.5f, scene, 0.3f, 0.45f);
		Anchor.align(videoButton, 0.5f, 0.5f, scene, 0.7f, 0.45f);
		Anchor.align(backButton, 0.5f, 0.5f, scene, 0.5f, 0.15f);
		coins = new Label(scene.getFont(2883588), 0f, 10);
		touchHandler = new TouchHandler(new Button[] { buyButton, videoButton, backButton }, this);
		// These static registrations send the managers' ad and purchase results to this screen.
		UnityAdsManager.setListener(this);
		BillingManager.setCallback(this);
	}

	private Button createButton(int id, int code) {
		return new Button(scene.getSprite(id), scene.getSprite(id + 1), code);
	}

	/** The screen that the back button returns to. */
	public void setReturnScene(int index) {
		returnScene = index;
		showCoins();
	}

	private void showCoins() {
		coins.setValue(GameStats.getCurrency(scene));
		// Re-aligned after every value change so the label stays centred at 80% height whatever
		// its new text.
		Anchor.align(coins, 0.5f, 0.5f, scene, 0.5f, 0.8f);
	}

	@Override
	public void onButtonClick(ButtonEvent e) {
		// The codes are the ones given to createButton: 1 buys, 2 offers the video, 3 goes back;
		// the click sound plays after any of them.
		switch (e.getId()) {
		case 1:
			BillingManager.purchase(PACK);
			break;
		case 2:
			UnityAdsManager.showBonusPrompt();
			break;
		case 3:
			// Only screen 7 gets a refresh before it is shown again; any other return screen is
			// shown as it was left.
			if (returnScene == 7) {
				((ModeScene) scene.getScene(7)).refresh();
			}
			scene.showScene(returnScene);
			break;
		}
		((FunnyFarmActivity) scene.getActivity()).playSound(R.raw.button_1);
	}

	private void addCoins(int amount) {
		// Reads the stored total and writes it back raised: 1200 stored plus a video's 200 saves
		// 1400.
		GameStats.setCurrency(scene, GameStats.getCurrency(scene) + amount);
		showCoins();
	}

	@Override
	public void onAdRewarded() {
		addCoins(VIDEO_COINS);
	}

	@Override
	public void onPurchaseVerified() {
		addCoins(PACK_COINS);
	}

	@Override
	public void draw(GL10 gl) {
		// Drawn back to front, so the coin label ends up on top of the buttons.
		background.draw(gl);
		buyButton.draw(gl);
		videoButton.draw(gl);
		backButton.draw(gl);
		coins.draw(gl);
	}

	@Override
	public boolean onTouch(float x, float y, MotionEvent event) {
		touchHandler.handleTouch(x, y, event);
		// The touch is always consumed, even when it misses every button.
		return true;
	}

	public void onBack() {
		// Back goes through the same path as the back button, so it also refreshes screen 7 and
		// plays the click.
		onButtonClick(backButton);
	}
}
