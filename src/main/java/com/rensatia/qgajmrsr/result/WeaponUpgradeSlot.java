/*
 * Draws one weapon slot of an upgrade screen and turns its button presses into equip, buy and
 * upgrade actions. The constructor reads ownership and level from GameStats, picks the price, and
 * lays out sprites and labels inside a slot one seventh of the scene wide and 0.7 of it high.
 * onButtonClick spends currency through ModeScene and writes to GameStats, then re-reads owned and
 * level so the fields, labels and price match what was stored. onDraw picks what to show from
 * owned, maxed and drawExtra. setSelected sets which of the three buttons are enabled, and onTouch
 * feeds local coordinates to the TouchHandler that holds them.
 */
package com.rensatia.qgajmrsr.result;

import android.view.MotionEvent;

import com.rensatia.qgajmrsr.Fonts;
import com.rensatia.qgajmrsr.FunnyFarmActivity;
import com.rensatia.qgajmrsr.core.GameRules;
import com.rensatia.qgajmrsr.engine.ui.Button;
import com.rensatia.qgajmrsr.engine.ui.ButtonEvent;
import com.rensatia.qgajmrsr.engine.graphics.Anchor;
import com.rensatia.qgajmrsr.engine.graphics.base.Drawable2;
import com.rensatia.qgajmrsr.engine.graphics.label.Label;
import com.rensatia.qgajmrsr.engine.graphics.sprite.ResizableBackground;
import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.engine.text.Paint;
import com.rensatia.qgajmrsr.engine.text.glyph.TextSprite;
import com.rensatia.qgajmrsr.engine.input.Listener;
import com.rensatia.qgajmrsr.engine.input.TouchHandler;
import com.rensatia.qgajmrsr.game.GameState;
import com.rensatia.qgajmrsr.game.ModeScene;
import com.rensatia.qgajmrsr.game.SoundScene;
import com.rensatia.qgajmrsr.util.Achievement;
import com.rensatia.qgajmrsr.util.GameStats;
import com.tdyjrs.drvcrdqv.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * Serves as the Listener of its own TouchHandler, so all three buttons report to onButtonClick.
 */
public final class WeaponUpgradeSlot extends Drawable2 implements
		Listener {
	private ResizableBackground background;
	private Sprite weaponIcon;
	private Sprite arrow;
	private Sprite frame;
	private Sprite badge;
	private Sprite costBackground;
	private Button normalState;
	private Button upgradeState;
	private Button maxState;
	private Sprite lockSprite;
	protected TouchHandler touchHandler;
	private Scene resources;
	private Label levelText, costText;
	private TextSprite attackText, nextAttackText;
	/**
	 * weaponIndex indexes both icon tables directly, so it must be 0 to 5. cost is the level price
	 * read at construction; upgradeCost is the price currently shown and charged.
	 */
	private int weaponIndex, cost, level, upgradeCost;
	/**
	 * Set from outside; when true and the weapon is owned, onDraw adds the arrow sprite.
	 */
	public boolean drawExtra;
	/**
	 * Both flags are public, but onButtonClick recomputes them from GameStats after every
	 * purchase.
	 */
	public boolean maxed;
	public boolean owned;
	/**
	 * Indexed by weaponIndex; this large icon is drawn only while the weapon is not owned.
	 */
	private static final int[] selectedIconIds = {
			R.drawable.weapflame_sel,
			R.drawable.weapgun_sel,
			R.drawable.weapmachine_sel,
			R.drawable.weaprocket_sel,
			R.drawable.weaptno_sel,
			R.drawable.weaptank_sel
	};
	/**
	 * Each id is the first of a pair: createButton and the arrow sprite both use the id that
	 * follows it.
	 */
	private static final int[] iconIds = {
			R.drawable.weapflame,
			R.drawable.weapgun,
			R.drawable.weapmachine,
			R.drawable.weaprocket,
			R.drawable.weaptno,
			R.drawable.weaptank 
	};
	private ModeScene modeScene;
	private GameState gameState;

	// Upgrade prices per level for the first five weapons
	private static int[] costTable(int weaponIndex) {
		// Callers index this by the current level, which stays below 3 for weapons 0 to 4; for
		// example, weapon 2 at level 1 costs 2900. Any index outside 0 to 5 returns null.
		switch (weaponIndex) {
		case 0:
			return new int[] { 700, 900, 1100, 1300 };
		case 1:
			return new int[] { 1700, 1900, 2100, 2300 };
		case 2:
			return new int[] { 2700, 2900, 3100, 3300 };
		case 3:
			return new int[] { 3700, 3900, 4100, 4300 };
		case 4:
			return new int[] { 4700, 4900, 5100, 5300 };
		case 5:
			return new int[] { 5500, 6000, 6500, 7000 };
		}
		return null;
	}

	/**
	 * Weapon 5 prices by this rule and has no level cap here: level 0 costs 5500 and level 2 costs
	 * 6500.
	 */
	private static final int costForLevel(int weaponExtraLevel) {
		return 5500 + (500 * weaponExtraLevel);
	}

	/**
	 * Puts sprite baseId and sprite baseId + 1 into one Button, so the two resources need
	 * consecutive ids.
	 */
	private Button createButton(int baseId, int id) {
		return new Button(resources.getSprite(baseId),
				resources.getSprite(baseId + 1), id);
	}

	public WeaponUpgradeSlot(GameState gameState, ModeScene modeScene,
			Scene scene, int weaponId) {
		resources = scene;
		this.gameState = gameState;
		this.modeScene = modeScene;
		weaponIndex = weaponId;
		// The slot is one seventh of the scene width and 70 percent of its height; every bounds
		// call below is a fraction of these two values.
		width = scene.getWidth() * 0.14285715F;
		height = scene.getHeight() * 0.7F;
		weaponIcon = scene.getSprite(selectedIconIds[weaponIndex]);
		weaponIcon.setAnchor(0.5F, 0.5F);
		frame = scene.getSprite(R.drawable.weapicon_frame);
		frame.setAnchor(0.5F, 0.5F);

		badge = scene.getSprite(R.drawable.lvlup);
		badge.setAnchor(0.5F, 0.5F);
		badge.setScale(0.75F);

		// Same id + 1 rule as createButton, so the arrow is the pressed image of the weapon icon.
		arrow = scene.getSprite(iconIds[weaponIndex] + 1);
		arrow.setAnchor(0.5F, 0.0F);

		costBackground = scene.getSprite(R.drawable.cashframe);
		costBackground.setAnchor(0.5F, 0.5F);
		costBackground.setScale(0.7F);
		costBackground.setBounds(0.5F, 0.5F, width * 0.15F, height * 0.2F);
		normalState = createButton(iconIds[weaponIndex], weaponIndex	);
		upgradeState = createButton(R.drawable.weapicon_lightning,
				weaponIndex + 100);
		maxState = createButton(R.drawable.weapicon_x, weaponIndex + 1000);
		normalState.setAnchor(0.5F, 0.0F);
		upgradeState.setAnchor(0.5F, 0.5F);
		maxState.setAnchor(0.5F, 0.5F);
		Button[] buttons = new Button[3];
		buttons[0] = normalState;
		buttons[1] = upgradeState;
		buttons[2] = maxState;
		touchHandler = new TouchHandler(buttons, this);

		lockSprite = scene.getSprite(R.drawable.lockicon);
		lockSprite.setAnchor(0.5F, 0.5F);

		level = GameStats.getLevel(scene, weaponIndex);
		// Index 0 is unlocked before isOwned is queried, so that query already sees the unlock.
		if(weaponIndex == 0) {
			GameStats.unlock(scene, weaponIndex);
		}
		owned = GameStats.isOwned(scene, weaponIndex);
		// An owned weapon starts with the equip button enabled; an unowned one starts with only
		// the buy button.
		if (owned) {
			upgradeState.enabled = false;
			normalState.enabled = true;
		} else {
			normalState.enabled = false;
			upgradeState.enabled = true;
		}
		// Weapons 0 to 4 cap at level 3 and get no price there. Weapon 5 is never marked maxed and
		// always prices by costForLevel. For example, weapon 3 at level 2 costs 4100.
		if (weaponIndex < 5) {
			if (level >= 3) {
				maxed = true;
				maxState.enabled = false;
			} else {
				cost = costTable(weaponIndex)[level];
			}
		} else {
			cost = costForLevel(level);
		}
		// An owned weapon charges its next upgrade price. An unowned one charges the purchase
		// price below, which replaces the level price until the weapon is bought.
		if (owned) {
			upgradeCost = cost;
		} else {
			// Purchase price of a weapon not yet owned
			switch (weaponIndex) {
			case 1:
				upgradeCost = 6000;
				break;
			case 2:
				upgradeCost = 10000;
				break;
			case 3:
				upgradeCost = 16000;
				break;
			case 4:
				upgradeCost = 22000;
				break;
			case 5:
				upgradeCost = 28000;
				break;
			default:
				// Index 0, or any other value, buys for 0.
				upgradeCost = 0;
			}
		}

		costText = new Label(scene.getFont(R.drawable.smallfont),
				-(0.05F * width), 10);
		costText.setValue(upgradeCost);
		costText.setPivot(0.0F, 0.5F);

		levelText = new Label(scene.getFont(R.drawable.font), -(0.03F * width),
				10);
		// Levels are stored from 0 but shown from 1.
		levelText.setValue(level + 1);
		levelText.setPivot(0.0F, 0.5F);
		levelText.setScale(0.75F);

		background = new ResizableBackground(width, height);
		background.setColor(0xFF000000);

		attackText = scene.getLabels().createLabel(
				new Paint(Fonts.typeface, 17, 0xFFF0E8DB));
		attackText.setAnchor(0.0F, 0.5F);

		nextAttackText = scene.getLabels().createLabel(
				new Paint(Fonts.typeface, 17, 0xFFC48C52));
		nextAttackText.setAnchor(0.0F, 0.5F);

		// Must run after maxed is set, because it skips the next-attack text for a maxed weapon.
		refreshLabels();

		// The price label sits to the right of its cash frame. Later calls place the level label
		// right of the badge and the two attack lines at vertical fractions 0.85 and 0.75 of the
		// frame.
		Anchor.attach(costText, 0.0F, 0.5F, costBackground, 1.0F, 0.5F);
		frame.setBounds(0.5F, 0.5F, width * 0.5F, height * 0.6F);
		weaponIcon.setBounds(0.5F, 0.5F, width * 0.5F, height * 0.8F);
		maxState.setBounds(0.5F, 0.5F, width * 0.5F, height * 0.1F);
		lockSprite.setBounds(0.5F, 0.5F, width * 0.5F, height * 0.1F);

		Anchor.attach(badge, 0.0F, 0.5F, frame, 0.05F, 0.93F);
		Anchor.attach(levelText, 0.0F, 0.5F, badge, 1.0F, 0.5F);
		upgradeState.setBounds(0.5F, 0.5F, width * 0.5F, height * 0.1F);
		normalState.setBounds(0.5F, 0.0F, width * 0.5F, height * 0.2F);
		arrow.setBounds(0.5F, 0.0F, width * 0.5F, height * 0.2F);

		Anchor.attach(attackText, 0.0F, 1.0F, frame, 0.05F, 0.85F);
		Anchor.attach(nextAttackText, 0.0F, 1.0F, frame, 0.05F, 0.75F);
	}

	/**
	 * Attack values are divided by 10 and truncated, so a GameRules value of 125 shows as 12. The
	 * next-level line is rewritten only while not maxed, and onDraw hides it once maxed.
	 */
	private void refreshLabels() {
		attackText.setText("Atk : "
				+ (int) (GameRules.getAttack(weaponIndex, level) / 10.0F));
		if (!maxed)
			nextAttackText.setText("Next : "
					+ (int) (GameRules.getAttack(weaponIndex, level + 1) / 10.0F));
	}

	@Override
	public final void onButtonClick(ButtonEvent event) {
		FunnyFarmActivity activity = (FunnyFarmActivity) resources
				.getActivity();
		// Ids below 100 belong to the weapon button itself
		if (event.getId() < 100) {
			// Pressing the weapon button equips an owned weapon. For an unowned weapon the press
			// returns without charging anything.
			if (owned) {
				modeScene.select(weaponIndex);
				GameStats.equip(resources, weaponIndex);
				activity.playSound(R.raw.weapon_equip);
			}
			return;
		}
		// Both the buy button (id + 100) and the max button (id + 1000) reach this path.
		// upgradeCost serves as the purchase or upgrade price depending on owned.
		if (modeScene.currency() >= upgradeCost) {
			modeScene.spend(upgradeCost);
			// Buying and upgrading differ only here. Everything after re-reads GameStats, so the
			// slot reflects whatever those calls stored.
			if (owned) {
				GameStats.upgrade(resources, weaponIndex);
				activity.playSound(R.raw.weapon_upgrade);
			} else {
				GameStats.unlock(resources, weaponIndex);
				gameState.record(Achievement.HaveAllWeapon);
				activity.playSound(R.raw.button_1);
			}
			owned = GameStats.isOwned(resources, weaponIndex);
			// After a purchase, the equip and max buttons are enabled and the buy button is
			// disabled.
			if (owned) {
				normalState.enabled = true;
				upgradeState.enabled = false;
				maxState.enabled = true;
			}
			level = GameStats.getLevel(resources, weaponIndex);
			levelText.setValue(level + 1);
			// Re-attached after the value changes, at 1.1 of the badge width instead of the
			// constructor's 1.0.
			Anchor.attach(levelText, 0.0F, 0.5F, badge, 1.1F, 0.5F);
			// Same cap as the constructor: weapons 0 to 4 stop at level 3, and weapon 5 never
			// does.
			if (level >= 3 && weaponIndex < 5) {
				maxState.enabled = false;
				maxed = true;
			}
			refreshLabels();
			// Price for the next step at the new level. For example, weapon 0 after its first
			// upgrade (level 1) costs 900, and weapon 5 at level 3 costs 7000.
			if (!maxed) {
				if (weaponIndex < 5) {
					upgradeCost = costTable(weaponIndex)[level];
				} else {
					upgradeCost = costForLevel(level);
				}
				costText.setValue(upgradeCost);
				Anchor.attach(costText, 0.0F, 0.5F, costBackground, 1.0F, 0.5F);
			}
			// Reached only after a successful purchase.
			modeScene.refresh();
		} else {
			((SoundScene) resources.getScene(14)).setReturnScene(7);
			resources.showScene(14);
			activity.playSound(R.raw.button_1);
		}
	}

	@Override
	protected final void onDraw(GL10 gl) {
		// An owned slot shows the equip button, the optional arrow, the max button and the level
		// badge. An unowned slot shows the framed large icon and the buy button.
		if (owned) {
			normalState.draw(gl);
			if (drawExtra)
				arrow.draw(gl);
			maxState.draw(gl);
			badge.draw(gl);
			levelText.draw(gl);
		} else {
			frame.draw(gl);
			weaponIcon.draw(gl);
			upgradeState.draw(gl);
		}
		// A maxed slot shows the lock in place of the price.
		if (maxed) {
			lockSprite.draw(gl);
		} else {
			costBackground.draw(gl);
			costText.draw(gl);
		}
		// Attack figures appear only for owned weapons, and the next-level line only until the
		// weapon is maxed.
		if (owned) {
			attackText.draw(gl);
			if (!maxed)
				nextAttackText.draw(gl);
		}
	}

	/**
	 * Cases are checked in order: unowned enables buy only, maxed enables equip only, and
	 * otherwise equip and max are enabled. Deselecting disables all three. Ownership is tested
	 * first, so an unowned slot gets buy even if maxed is set.
	 */
	public final void setSelected(boolean flag) {
		if (!owned && flag) {
			normalState.enabled = false;
			upgradeState.enabled = true;
			maxState.enabled = false;
		} else if (maxed && flag) {
			normalState.enabled = true;
			upgradeState.enabled = false;
			maxState.enabled = false;
		} else if (flag) {
			normalState.enabled = true;
			upgradeState.enabled = false;
			maxState.enabled = true;
		} else {
			normalState.enabled = false;
			upgradeState.enabled = false;
			maxState.enabled = false;
		}
	}

	/**
	 * Always forwards the converted point to the TouchHandler, then reports whether the point lay
	 * within the slot, edges included. With width 100, a local x of 100 counts and 100.5 does not.
	 */
	public final boolean onTouch(float x, float y, MotionEvent motionevent) {
		float localX = toLocalX(x);
		float localY = toLocalY(y);
		touchHandler.onTouch(localX, localY, motionevent);
		return !(localX > width) && !(localX < 0.0F) && !(localY > height)
				&& !(localY < 0.0F);
	}
}
