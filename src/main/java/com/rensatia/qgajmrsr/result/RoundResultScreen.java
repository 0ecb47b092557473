/*
 * Shows the end-of-round panel, which slides up over a darkening layer, fills it according to the
 * game mode, and handles its buttons. start records the mode and sets which buttons are enabled.
 * For untimed modes it also fills three result rows from the context's slots and score table.
 * onDraw then advances the slide and the dim each frame and draws the sprites that belong to the
 * mode. onButton turns presses into currency, stats and scene changes, or into a slide-out that
 * ends in resultListener.onAnimationDone. relayout re-attaches every element when the scene size
 * changes.
 */
package com.rensatia.qgajmrsr.result;

import com.solsaro.ads.AdController2;
import com.rensatia.qgajmrsr.Fonts;
import com.rensatia.qgajmrsr.FunnyFarmActivity;
import com.rensatia.qgajmrsr.game.RoundEvent;
import com.rensatia.qgajmrsr.game.BonusBoard;
import com.rensatia.qgajmrsr.game.Game;
import com.rensatia.qgajmrsr.game.GameContext;
import com.rensatia.qgajmrsr.engine.graphics.Anchor;
import com.rensatia.qgajmrsr.engine.graphics.base.Drawable2;
import com.rensatia.qgajmrsr.engine.graphics.sprite.ResizableBackground;
import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.graphics.label.Label;
import com.rensatia.qgajmrsr.engine.text.Paint;
import com.rensatia.qgajmrsr.engine.text.TextLayout;
import com.rensatia.qgajmrsr.engine.text.box.MessageBox;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.engine.ui.Button;
import com.rensatia.qgajmrsr.engine.ui.ButtonEvent;
import com.rensatia.qgajmrsr.util.GameStats;
import com.rensatia.qgajmrsr.util.ScoreTable;
import com.rensatia.qgajmrsr.util.type.GameMode;
import com.rensatia.qgajmrsr.util.type.ModeText;
import com.rensatia.qgajmrsr.util.type.SlotInfo;
import com.tdyjrs.drvcrdqv.R;

import javax.microedition.khronos.opengles.GL10;

public final class RoundResultScreen extends Drawable2 {

	private GameContext gameContext;
	private Scene gameView;
	private ResultListener resultListener;
	private GameMode mode;
	private Sprite panel, header, footer, titleBackground, titleFrame, winBanner, loseBanner, bonusBar;
	private Label[] scoreLabels, timeLabels;
	private Sprite[] rowFrames, valueIcons, rowIcons, brokenIcons;
	private int[] rowScores, rowTimes;
	private MessageBox[] rowTexts;
	/**
	 * Per-row flag from GameStats.isBroken, set in start. When true, onDraw draws the broken icon
	 * in place of the score, value icon and time.
	 */
	private Boolean[] rowFlags;
	private Button threeStarButton, retryButton, homeButton, shareButton, rankButton, adOnButton, adOffButton;
	private MessageBox messageBox;
	private ResizableBackground dimLayer;
	/**
	 * timed is true for DefenseEndLess, RushEndLess and OpenBox, and those modes skip filling the
	 * rows. animating and closing together select slide-in, slide-out or idle.
	 */
	private boolean timed, animating, closing;
	/**
	 * Timestamp of the previous animated frame, used to scale movement by elapsed milliseconds.
	 */
	private long lastFrameTime;
	private float scrollSpeed;
	/**
	 * Vertical shift applied to the panel and buttons: the scene height means fully off screen and
	 * 0 means fully shown.
	 */
	private float scrollOffset;
	/**
	 * Alpha of the black dim layer. It stays between 0 and 0.6.
	 */
	private float dimAmount;

	public RoundResultScreen(ResultListener resultListener, GameContext gameContext, Scene gameView) {
		this.gameContext = gameContext;
		this.gameView = gameView;
		this.resultListener = resultListener;
		// Each per-row array holds three entries, one per result row. start and onDraw index all
		// of them by the same row number.
		rowFrames = new Sprite[3];
		scoreLabels = new Label[3];
		timeLabels = new Label[3];
		valueIcons = new Sprite[3];
		rowIcons = new Sprite[3];
		brokenIcons = new Sprite[3];
		rowScores = new int[3];
		rowTimes = new int[3];
		rowTexts = new MessageBox[3];
		rowFlags = new Boolean[3];
		// Each button gets two sprites and a numeric id. onButton switches on these ids, so an id
		// changed here must also change there.
		threeStarButton = new Button(gameView.getSprite(1900547), gameView.getSprite(1900548), 3);
		threeStarButton.setOrigin(0.5f, 0.5f);
		retryButton = new Button(gameView.getSprite(1048583), gameView.getSprite(1048584), 30);
		retryButton.setOrigin(0.5f, 0.5f);
		homeButton = new Button(gameView.getSprite(1048586), gameView.getSprite(1048587), 300);
		homeButton.setOrigin(0.5f, 0.5f);
		shareButton = new Button(gameView.getSprite(1245189), gameView.getSprite(1245190), 301);
		shareButton.setOrigin(0.5f, 0.5f);
		rankButton = new Button(gameView.getSprite(1245187), gameView.getSprite(1245188), 302);
		rankButton.setOrigin(0.5f, 0.5f);
		adOnButton = new Button(gameView.getSprite(1900552), gameView.getSprite(1900552), 304);
		adOffButton = new Button(gameView.getSprite(1900550), gameView.getSprite(1900551), 303);

		Anchor.attach(threeStarButton, 0.5f, 0.5f, gameView, 0.5f, 0.25f);
		Anchor.attach(retryButton, 0.5f, 0.5f, gameView, 0.3f, 0.25f);
		Anchor.attach(homeButton, 0.5f, 0.5f, gameView, 0.7f, 0.25f);
		Anchor.attach(shareButton, 0.5f, 0.5f, gameView, 0.35f, 0.35f);
		Anchor.attach(rankButton, 0.5f, 0.5f, gameView, 0.65f, 0.35f);
		// Both ad buttons share one spot. Outside OpenBox, start and onButton keep exactly one of
		// them enabled; OpenBox disables both.
		Anchor.attach(adOnButton, 0.5f, 0.5f, gameView, 0.74f, 0.75f);
		Anchor.attach(adOffButton, 0.5f, 0.5f, gameView, 0.74f, 0.75f);

		panel = gameView.getSprite(2293788);
		panel.setAnchor(0.5f, 1.0f);
		Anchor.attach(panel, 0.5f, 1.0f, gameView, 0.5f, 1.0f);
		titleBackground = gameView.getSprite(1900546);
		titleBackground.setAnchor(0.5f, 0.5f);
		Anchor.attach(titleBackground, 0.5f, 0.5f, panel, 0.5f, 0.45f);
		titleFrame = gameView.getSprite(1900549);
		titleFrame.setAnchor(0.5f, 0.5f);
		Anchor.attach(titleFrame, 0.5f, 0.5f, panel, 0.5f, 0.45f);
		bonusBar = gameView.getSprite(1245186);
		bonusBar.setAnchor(0.5f, 0.5f);
		Anchor.attach(bonusBar, 0.5f, 0.5f, panel, 0.5f, 0.45f);
		winBanner = gameView.getSprite(1179655);
		winBanner.setAnchor(0.5f, 0.5f);
		Anchor.attach(winBanner, 0.5f, 0.5f, panel, 0.5f, 0.65f);
		loseBanner = gameView.getSprite(1179649);
		loseBanner.setAnchor(0.5f, 0.5f);
		Anchor.attach(loseBanner, 0.5f, 0.5f, panel, 0.5f, 0.65f);

		// Full-scene black layer. Its alpha begins at 0 and is animated in onDraw.
		dimLayer = new ResizableBackground(gameView.getWidth(), gameView.getHeight(), 0);
		dimLayer.resize(gameView.getWidth(), gameView.getHeight());
		header = gameView.getSprite(1900545);
		header.setAnchor(0.5f, 0.5f);
		Anchor.attach(header, 0.5f, 0.5f, panel, 0.5f, 0.78f);
		footer = gameView.getSprite(1900544);
		footer.setAnchor(0.5f, 0.5f);
		Anchor.attach(footer, 0.5f, 0.5f, bonusBar, 0.5f, 0.75f);

		// Rows sit at 0.30, 0.45 and 0.60 of the panel height (0.30 + i × 0.15), the same spacing
		// every row element uses here and in relayout.
		for (int i = 0; i < rowFrames.length; i++) {
			rowFrames[i] = gameView.getSprite(1900554);
			rowFrames[i].setAnchor(0.5f, 0.5f);
			Anchor.attach(rowFrames[i], 0.5f, 0.5f, panel, 0.5f, 0.30f + i * 0.15f);
		}

		for (int i = 0; i < scoreLabels.length; i++) {
			scoreLabels[i] = new Label(gameView.getPaint(2883618), 0f, 10);
			// The score label is right-anchored at 0.7825 and the time label left-anchored at
			// 0.8325, so they flank the value icon at 0.825. The broken icon takes that same spot.
			scoreLabels[i].setAnchor(1f, 0.5f);
			Anchor.attach(scoreLabels[i], 0f, 0.5f, panel, 0.7825f, 0.3f + i * 0.15f);
			timeLabels[i] = new Label(gameView.getPaint(2883618), 0f, 10);
			timeLabels[i].setAnchor(0f, 0.5f);
			Anchor.attach(timeLabels[i], 0f, 0.5f, panel, 0.8325f, 0.3f + i * 0.15f);
			valueIcons[i] = gameView.getSprite(2883617);
			valueIcons[i].setAnchor(0.5f, 0.5f);
			Anchor.attach(valueIcons[i], 0.5f, 0.5f, panel, 0.825f, 0.3f + i * 0.15f);
			brokenIcons[i] = gameView.getSprite(1048585);
			brokenIcons[i].setAnchor(0.5f, 0.5f);
			Anchor.attach(brokenIcons[i], 0.5f, 0.5f, panel, 0.825f, 0.3f + i * 0.15f);
		}

		for (int i = 0; i < rowTexts.length; i++) {
			rowTexts[i] = gameView.getFactory().createMessageBox(new Paint(Fonts.text, 22, 0xff75401e));
			rowTexts[i].setAnchor(0f, 0.5f);
			Anchor.attach(rowTexts[i], 0f, 0.5f, panel, 0.22f, 0.3f + i * 0.15f);

		}
		// The leave-confirmation text wraps at 70% of the bonus bar's width. onDraw draws it only
		// in OpenBox mode.
		TextLayout layout = new TextLayout();
		layout.setWrap(true);
		layout.setWidth(bonusBar.getWidth() * 0.7f);
		messageBox = gameView.getFactory().createMessageBoxWithLayout(new Paint(Fonts.text, 22, 0xff75401e), layout);
		messageBox.setText("The keys you bought haven't been used up, are you sure to leave?");
		messageBox.setAnchor(0.5f, 0.5f);
		messageBox.setBounds(0.5f, 0.5f, dimLayer.getWidth() * 0.5f, dimLayer.getHeight() * 0.525f);
	}

	/**
	 * Stores the endless-mode records. DefenseEndLess also resets the context, so any reads of
	 * score, count or coins must happen before this call, which is why onButton runs addCurrency
	 * and reportResult first.
	 */
	private void applyRecords() {
		if (mode == GameMode.DefenseEndLess) {
			GameStats.addDefenseScore(gameView, gameContext.getScore());
			gameContext.reset();
		} else if (mode == GameMode.RushEndLess) {
			GameStats.addRushTime(gameView, gameContext.getTime());
			GameStats.addRushScore(gameView, gameContext.getScore());
		}

	}

	/**
	 * Only the two endless modes report score and count; other modes report nothing.
	 */
	private void reportResult() {
		if (mode == GameMode.DefenseEndLess || mode == GameMode.RushEndLess)
			GameStats.reportResult(gameView, mode, gameContext.getScore(), gameContext.getCount());
	}

	/**
	 * Adds this round's coins to the stored total. Each button that calls it adds them once more,
	 * with no guard against a repeat.
	 */
	private void addCurrency() {
		GameStats.setCurrency(gameView, GameStats.getCurrency(gameView) + gameContext.getCoins());
	}

	/**
	 * Sends a Normal event and begins the slide-out. lastFrameTime is reset so the first closing
	 * frame does not count the idle time since the last animation.
	 */
	private void startClosing() {
		gameContext.sendEvent(RoundEvent.Normal, false);
		closing = true;
		animating = true;
		lastFrameTime = System.currentTimeMillis();
	}

	/**
	 * Clears the board and resets and removes the scene that owns the mode. Scene 2 must be a
	 * BonusBoard and scene 9 a Game, or the casts throw. Modes not listed fall through the switch
	 * untouched.
	 */
	private void closeMode() {
		switch (mode) {
		case Level:
		case SpecialHard:
		case SpecialDefense:
		case SpecialDefenseMap:

			gameContext.clearBoard();
			((BonusBoard) gameView.getScene(2)).reset();
			gameView.removeScene(2);
			break;
		case DefenseEndLess:
		case RushEndLess:
		case OpenBox:
			gameContext.clearBoard();
			((Game) gameView.getScene(9)).reset();
			gameView.removeScene(9);
			break;

		}
	}

	/**
	 * Repeats the constructor's attachments against the given scene, which shadows the field
	 * without replacing it. It also attaches the dim layer, which the constructor only resizes.
	 */
	public final void relayout(Scene gameView) {
		Anchor.attach(threeStarButton, 0.5f, 0.5f, gameView, 0.5f, 0.25f);
		Anchor.attach(retryButton, 0.5f, 0.5f, gameView, 0.3f, 0.25f);
		Anchor.attach(homeButton, 0.5f, 0.5f, gameView, 0.7f, 0.25f);
		Anchor.attach(shareButton, 0.5f, 0.5f, gameView, 0.35f, 0.35f);
		Anchor.attach(rankButton, 0.5f, 0.5f, gameView, 0.65f, 0.35f);
		Anchor.attach(adOnButton, 0.5f, 0.5f, gameView, 0.74f, 0.75f);
		Anchor.attach(adOffButton, 0.5f, 0.5f, gameView, 0.74f, 0.75f);

		Anchor.attach(panel, 0.5f, 1.0f, gameView, 0.5f, 1.0f);
		Anchor.attach(titleBackground, 0.5f, 0.5f, panel, 0.5f, 0.45f);
		Anchor.attach(titleFrame, 0.5f, 0.5f, panel, 0.5f, 0.45f);
		Anchor.attach(bonusBar, 0.5f, 0.5f, panel, 0.5f, 0.45f);
		Anchor.attach(winBanner, 0.5f, 0.5f, panel, 0.5f, 0.65f);
		Anchor.attach(loseBanner, 0.5f, 0.5f, panel, 0.5f, 0.65f);

		dimLayer.resize(gameView.getWidth(), gameView.getHeight());
		Anchor.attach(dimLayer, 0.5f, 0.5f, gameView, 0.5f, 0.5f);
		Anchor.attach(header, 0.5f, 0.5f, panel, 0.5f, 0.78f);

		Anchor.attach(footer, 0.5f, 0.5f, bonusBar, 0.5f, 0.75f);

		messageBox.setBounds(0.5f, 0.5f, gameView.getWidth() * 0.5f, gameView.getHeight() * 0.525f);

		for (int i = 0; i < rowFrames.length; i++) {
			Anchor.attach(rowFrames[i], 0.5f, 0.5f, panel, 0.5f, 0.3f + i * 0.15f);
		}

		for (int i = 0; i < scoreLabels.length; i++) {
			Anchor.attach(scoreLabels[i], 0f, 0.5f, panel, 0.7825f, 0.3f + i * 0.15f);
			Anchor.attach(timeLabels[i], 0f, 0.5f, panel, 0.8325f, 0.3f + i * 0.15f);
			Anchor.attach(valueIcons[i], 0.5f, 0.5f, panel, 0.825f, 0.3f + i * 0.15f);
			Anchor.attach(brokenIcons[i], 0.5f, 0.5f, panel, 0.825f, 0.3f + i * 0.15f);
		}

		for (int i = 0; i < rowTexts.length; i++) {
			Anchor.attach(rowTexts[i], 0f, 0.5f, panel, 0.22f, 0.3f + i * 0.15f);
		}
	}

	/**
	 * Dispatches on the ids set in the constructor. Closing actions mostly turn input off, while
	 * ids 3 and 302 show a message, start the slide-out and turn input on.
	 */
	public final void onButton(ButtonEvent event) {
		FunnyFarmActivity activity = (FunnyFarmActivity) gameView.getActivity();
		switch (event.getId()) {
		case 3:
			activity.showMessage(R.id.msg_setNOAd);
			startClosing();
			activity.setInputEnabled(true);
			break;
		case 30:
			addCurrency();
			reportResult();
			applyRecords();
			closeMode();
			activity.setInputEnabled(false);
			break;
		// Records the round like id 30 but sends a Retry event instead of removing the mode's
		// scene.
		case 300:
			addCurrency();
			reportResult();
			applyRecords();
			gameContext.sendEvent(RoundEvent.Retry, false);
			activity.setInputEnabled(false);
			break;
		case 301:
			addCurrency();
			closeMode();
			activity.setInputEnabled(false);
			break;
		case 302:
			activity.showMessage(R.id.msg_setNOAd);
			startClosing();
			activity.setInputEnabled(true);
			break;
		// Ids 303 and 304 swap which ad button is enabled, move the ad offset, and persist the
		// choice through GameStats, which start reads on the next round.
		case 303:
			activity.setAdOffset(10f, 10f);
			adOffButton.enabled = false;
			adOnButton.enabled = true;
			GameStats.setAdEnabled(gameView, true);
			break;
		case 304:
			activity.setAdOffset(0f, 0f);
			adOffButton.enabled = true;
			adOnButton.enabled = false;
			GameStats.setAdEnabled(gameView, false);
			break;
		default:
		}
		// The click sound plays for every id, including ids the switch does not handle.
		activity.playSound(R.raw.button_1);
	}

	/**
	 * Must run before the first onDraw. mode is null until then, and switching on a null enum
	 * throws.
	 */
	public final void start(GameMode mode, int level) {
		// 切换插播广告
		AdController2.showPopupAd();
		this.mode = mode;
		lastFrameTime = System.currentTimeMillis();
		animating = true;
		closing = false;
		dimAmount = 0;
		dimLayer.setColor(0f, 0f, 0f, dimAmount);
		// The panel starts one full scene height down and slides up to 0 in onDraw.
		scrollOffset = gameView.getHeight();
		if (mode == GameMode.DefenseEndLess || mode == GameMode.RushEndLess || mode == GameMode.OpenBox)
			timed = true;
		else
			timed = false;
		if (mode == GameMode.OpenBox) {
			threeStarButton.enabled = false;
			retryButton.enabled = false;
			homeButton.enabled = false;
			shareButton.enabled = true;
			rankButton.enabled = true;
			adOnButton.enabled = false;
			adOffButton.enabled = false;
		} else {
			threeStarButton.enabled = true;
			retryButton.enabled = true;
			homeButton.enabled = true;
			shareButton.enabled = false;
			rankButton.enabled = false;
			if (GameStats.isAdEnabled(gameView)) {
				adOnButton.enabled = true;
				adOffButton.enabled = false;
			} else {

				adOnButton.enabled = false;
				adOffButton.enabled = true;
			}
		}
		if (!timed) {
			gameContext.sendModeEvent(RoundEvent.Pause, mode);

			// The loops below need exactly three slots. More would overrun the three-entry arrays,
			// and fewer would fail in the text loop, which always reads slots 0 to 2.
			SlotInfo[] slots = gameContext.getSlots();
			ScoreTable scoreTable = gameContext.getScoreTable();
			if (!timed) {
				for (int i = 0; i < slots.length; i++) {
					rowScores[i] = scoreTable.getScore(slots[i].kind, slots[i].broken);
					rowTimes[i] = slots[i].count;
					scoreLabels[i].setValue(rowScores[i]);
					timeLabels[i].setValue(rowTimes[i]);
					rowIcons[i] = ModeText.icon(gameView, slots[i].kind, this.mode);
					rowIcons[i].setAnchor(0.5f, 0.5f);
					Anchor.attach(rowIcons[i], 0.5f, 0.5f, panel, 0.15f, 0.3f + i * 0.15f);
				}
			}
			for (int i = 0; i < rowTexts.length; i++) {
				// the text template holds an '@' that is replaced by the slot count
				if (slots[i].broken) {
					String oriStr = ModeText.modeText(slots[i].kind, this.mode);
					String str = oriStr.substring(0, oriStr.indexOf("@")) + slots[i].count
							+ oriStr.substring(oriStr.indexOf("@") + 1, oriStr.length());
					rowTexts[i].setText(str);
				} else {
					String oriStr = ModeText.text(slots[i].kind);
					String str = oriStr.substring(0, oriStr.indexOf("@")) + slots[i].count
							+ oriStr.substring(oriStr.indexOf("@") + 1, oriStr.length());
					rowTexts[i].setText(str);
				}
				// The flag depends on the level and the row, not on the slot's own broken field
				// used for the text.
				if (GameStats.isBroken(gameView, level, i)) {
					rowFlags[i] = true;
				} else {
					rowFlags[i] = false;
				}
			}
		}
	}

	@Override
	protected final void onDraw(GL10 gl) {
		// slide the panel in or out and fade the dim layer along with it
		if (animating) {
			// Speed in pixels per millisecond scales with the remaining offset and is clamped to
			// 0.25–2.5. With a panel 400 high, an offset of 100 gives 1.9 × 100 / 400 = 0.475,
			// then × 2.5 ≈ 1.19. Offsets above about 210 hit the cap of 2.5, and offsets below 21
			// hit the floor of 0.25.
			scrollSpeed = 1.9f * scrollOffset / panel.getHeight();
			if (scrollSpeed > 1f)
				scrollSpeed = 1f;
			scrollSpeed = 2.5f * scrollSpeed;
			if (scrollSpeed <= 0.25f)
				scrollSpeed = 0.25f;
			if (closing) {
				// Closing starts at offset 0, so it begins at the 0.25 floor and speeds up as the
				// panel drops. The dim fades at 0.002 per ms, reaching 0 from 0.6 in 300 ms.
				scrollOffset += (System.currentTimeMillis() - lastFrameTime) * scrollSpeed;
				dimAmount -= (System.currentTimeMillis() - lastFrameTime) * 0.002f;
				if (dimAmount <= 0)
					dimAmount = 0;
				dimLayer.setColor(0f, 0f, 0f, dimAmount);
				// Clamping to the scene height and clearing both flags ends the animation, and the
				// listener then hears that the slide-out is done.
				if (scrollOffset >= gameView.getHeight()) {
					scrollOffset = gameView.getHeight();
					animating = closing = false;
					resultListener.onAnimationDone();
					dimAmount = 0;
				}
			} else {
				// Opening runs the other way: fast while far away, slowing near 0. The dim rises
				// to its 0.6 cap after 300 ms.
				scrollOffset -= (System.currentTimeMillis() - lastFrameTime) * scrollSpeed;
				dimAmount += (System.currentTimeMillis() - lastFrameTime) * 0.002f;
				if (dimAmount >= 0.6f)
					dimAmount = 0.6f;
				dimLayer.setColor(0f, 0f, 0f, dimAmount);
				if (scrollOffset <= 0) {
					scrollOffset = 0;
					dimAmount = 0.6f;
					animating = false;
				}
			}
			// This is only refreshed while animating, so start and startClosing set it
			// themselves to keep the first frame's elapsed time small.
			lastFrameTime = System.currentTimeMillis();
		}
		// The dim layer is drawn before the translation, so it stays fixed while everything pushed
		// below slides.
		dimLayer.draw(gl);
		gl.glPushMatrix();
		gl.glTranslatef(0, scrollOffset, 0);
		switch (mode) {
		case DefenseEndLess:
			panel.draw(gl);
			titleFrame.draw(gl);
			header.draw(gl);
			loseBanner.draw(gl);
			break;
		case RushEndLess:
			panel.draw(gl);
			titleBackground.draw(gl);
			header.draw(gl);
			winBanner.draw(gl);
			break;
		case Level:
		case SpecialDefense:
		case SpecialHard:
		case SpecialDefenseMap:
			panel.draw(gl);
			header.draw(gl);
			// These row elements are filled only by start's untimed branch, which covers exactly
			// the modes of this case.
			for (int i = 0; i < scoreLabels.length; i++) {
				rowFrames[i].draw(gl);
				rowIcons[i].draw(gl);
				rowTexts[i].draw(gl);
				if (rowFlags[i] == true)
					brokenIcons[i].draw(gl);
				else {
					scoreLabels[i].draw(gl);
					valueIcons[i].draw(gl);
					timeLabels[i].draw(gl);
				}
			}
			break;
		// OpenBox shows only the bonus bar, its footer and the leave-confirmation text.
		case OpenBox:
			bonusBar.draw(gl);
			footer.draw(gl);
			messageBox.draw(gl);
			break;
		}
		// All seven buttons are drawn inside the translated matrix, so they slide with the panel.
		retryButton.draw(gl);
		threeStarButton.draw(gl);
		homeButton.draw(gl);
		shareButton.draw(gl);
		rankButton.draw(gl);
		adOnButton.draw(gl);
		adOffButton.draw(gl);
		gl.glPopMatrix();
	}

	/**
	 * Returns a new array on each call, in the order retry, three-star, home, share, rank, ad-on,
	 * ad-off.
	 */
	public final ButtonEvent[] getButtons() {
		return new Button[] { retryButton, threeStarButton, homeButton, shareButton, rankButton, adOnButton, adOffButton };
	}

	/**
	 * True from start or startClosing until the slide in onDraw reaches its end.
	 */
	public final boolean isAnimating() {
		return animating;
	}
}
