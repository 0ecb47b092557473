/*
 * Runs a menu screen drawn as one Drawable2: a top row with the stage number, the gold count and
 * two buttons, three tabs that choose which of three slot rows and panels is shown, and a
 * horizontal slide driven by clock time. Touches pass through tabGroup, which calls back
 * onButtonClick; the click handler sets the three show flags, and refreshTabs and onDraw both read
 * them. The constructor loads and lays out every sprite, and onResume repeats that layout for a
 * new Scene. update must run each frame, after startTransition or startGoldCount, to move the
 * slide and the gold count forward. Gold is kept in this object and saved through GameStats.
 */
package com.rensatia.qgajmrsr.enemy;

import android.view.MotionEvent;

import com.tdyjrs.drvcrdqv.R;
import com.rensatia.qgajmrsr.FunnyFarmActivity;
import com.rensatia.qgajmrsr.result.ItemSlot;
import com.rensatia.qgajmrsr.result.ModeSlot;
import com.rensatia.qgajmrsr.result.WeaponUpgradeSlot;
import com.rensatia.qgajmrsr.engine.graphics.Anchor;
import com.rensatia.qgajmrsr.engine.graphics.base.Drawable2;
import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.graphics.label.Label;
import com.rensatia.qgajmrsr.engine.input.Listener;
import com.rensatia.qgajmrsr.engine.input.TouchHandler;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.engine.ui.Button;
import com.rensatia.qgajmrsr.engine.ui.ButtonEvent;
import com.rensatia.qgajmrsr.game.BonusBoard;
import com.rensatia.qgajmrsr.game.Game;
import com.rensatia.qgajmrsr.game.GameContext;
import com.rensatia.qgajmrsr.game.ModeScene;
import com.rensatia.qgajmrsr.game.GameState;
import com.rensatia.qgajmrsr.game.SoundScene;
import com.rensatia.qgajmrsr.util.BonusType;
import com.rensatia.qgajmrsr.util.Bonuses;
import com.rensatia.qgajmrsr.util.GameStats;
import com.rensatia.qgajmrsr.util.type.GameMode;

import javax.microedition.khronos.opengles.GL10;

public final class ModeSelectScene extends Drawable2 implements
        Listener {
	/**
	 * Holds the five buttons from the constructor and reports their clicks to this object as the
	 * Listener.
	 */
	private TouchHandler tabGroup;
    private Sprite background;

    private Button playButton;

    private Button rushTab;
    private Button shopTab;
    private Button levelTab;
    private Button defenseTab;

    private Sprite titleBadge;
    private Sprite titleBar;
    private Label goldCounterA;
    private Label stageLabel;
    private Sprite frame;
    private Sprite frameShadow;

    private Sprite bottomBarA;
    private Sprite bottomBarB;
    private Sprite bottomBarC;
    private Sprite bottomBarD;

    private Sprite rushPanel;
    private Sprite levelPanel;
    private Sprite shopPanel;

    private GameContext gameContext;
	private ModeScene clock;

    private Scene sceneGraph;

    private int gold;
    /**
     * Set by startTransition and cleared by update when the slide reaches its end; while set,
     * touches and back presses are ignored.
     */
    private boolean transitioning;
    private boolean slidingIn, slidingOut;
    private long lastFrameTime;
    private float transitionSpeed;
    private Game mainGame;
    private GameState gameState;
	private boolean fastTransition;
	private GameMode currentMode;
	/**
	 * The array lengths fix how many slots each row has; every layout, touch and draw loop reads
	 * these lengths.
	 */
	private WeaponUpgradeSlot[] levelButtons = new WeaponUpgradeSlot[6];
	private ModeSlot[] modeButtons = new ModeSlot[4];
	private ItemSlot[] itemButtons = new ItemSlot[5];
	/**
	 * onButtonClick and the constructor set exactly one of these three flags; refreshTabs, onDraw
	 * and the tab panels all key off them.
	 */
	private boolean showLevels;
	private boolean showShop;
	private boolean showRush;
	/**
	 * Stage value passed to setMode; onBack, the 3000 click and setMode's index mapping all branch
	 * on it.
	 */
	private int stageMode;
	private boolean goldCounting;
	private long goldStartTime;
	private int goldDelta;
	private int goldTarget;
	private int selectedIndex;

	public ModeSelectScene(ModeScene clock, GameContext gameContext,
                           Scene sceneGraph,
                           GameState gameState) {
    	this.gameContext = gameContext;
        this.clock = clock;
        this.sceneGraph = sceneGraph;
        this.gameState = gameState;
        // width and height are inherited fields sized to the whole scene.
        width = sceneGraph.getWidth();
        height = sceneGraph.getHeight();

        // Only background and the bottom bars are registered with sceneGraph; every other sprite
        // here is reached only through onDraw.
        background = sceneGraph.loadSprite(65539);
        background.setAnchor(.5f, .5f);
        sceneGraph.addSprite(background);

        frame = sceneGraph.loadSprite(2949158);
        frame.setAnchor(.5f, .5f);
        frameShadow = sceneGraph.loadSprite(2883608);
        frameShadow.setAnchor(.5f, .5f);

        bottomBarA = sceneGraph.loadSprite(2949138);
        bottomBarA.setAnchor(.5f, 0);
        sceneGraph.addSprite(bottomBarA);

        bottomBarB = sceneGraph.loadSprite(2949155);
        bottomBarB.setAnchor(.5f, 0);
        sceneGraph.addOverlay(bottomBarB);

        bottomBarC = sceneGraph.loadSprite(2949129);
        bottomBarC.setAnchor(.5f, 0);
        sceneGraph.addOverlay(bottomBarC);

        // bottomBarD loads the same sprite id as bottomBarB.
        bottomBarD = sceneGraph.loadSprite(2949155);
        bottomBarD.setAnchor(.5f, 0);
        sceneGraph.addOverlay(bottomBarD);

        titleBar = sceneGraph.loadSprite(2883589);
        titleBar.setAnchor(.5f, .5f);
        titleBadge = sceneGraph.loadSprite(2883587);
        titleBadge.setAnchor(.5f, .5f);
        // Both labels share one texture; the second argument is a negative spacing scaled from
        // titleBadge's height.
        goldCounterA = new Label(sceneGraph.loadTexture(2883588),
                titleBadge.getHeight() * -.1f,
                10);
        goldCounterA.setAnchor(0.f, 0.5f);

        stageLabel = new Label(sceneGraph.loadTexture(2883588),
                titleBadge.getHeight() * -.1f,
                10);
        stageLabel.setAnchor(0, .5f);

        // The second argument is the click id that onButtonClick switches on: 2000 to 6000.
        playButton = createButton(1835033, 2000);
        playButton.setAnchor(.5f, .5f);

        levelTab = createButton(2949125, 3000);
        levelTab.setAnchor(.5f, .5f);
        rushTab = createButton(2949136, 4000);
        rushTab.setAnchor(.5f, .5f);
        shopTab = createButton(2949153, 5000);
        shopTab.setAnchor(.5f, .5f);
        defenseTab = createButton(2949127, 6000);
        defenseTab.setAnchor(.5f, .5f);

        levelPanel = sceneGraph.loadSprite(2949137);
        levelPanel.setAnchor(.5f, .5f);
        shopPanel = sceneGraph.loadSprite(2949154);
        shopPanel.setAnchor(.5f, .5f);
        rushPanel = sceneGraph.loadSprite(2949128);
        rushPanel.setAnchor(.5f, .5f);

        for (int i = 0; i < levelButtons.length; i++) {
            levelButtons[i] = new WeaponUpgradeSlot(gameState,
                    clock, sceneGraph, i);
        }
        for (int i = 0; i < modeButtons.length; i++) {
            modeButtons[i] = new ModeSlot(
                    clock, sceneGraph, i);
        }
        for (int i = 0; i < itemButtons.length; i++) {
            itemButtons[i] = new ItemSlot(sceneGraph, clock, i);
        }

        // The order here is the order tabGroup receives; every button reports its clicks back to
        // onButtonClick.
        Button[] buttons = {playButton, levelTab, rushTab, shopTab, defenseTab};
        tabGroup = new TouchHandler(buttons, this);

        Anchor.attach(background, .5f, .5f, sceneGraph, .5f, .5f);
        // frame heads two chains: frame, frameShadow, stageLabel, and frame, playButton,
        // titleBadge, titleBar, goldCounterA. Moving frame moves all of them.
        Anchor.attach(frame, .5f, .5f, sceneGraph, 0.11f, .91f);
        Anchor.attach(frameShadow, .5f, .5f, frame, .3f, .5f);
        Anchor.attach(stageLabel, 0, .5f, frameShadow, 1.1f, .5f);

        // levelTab hangs off the scene itself, so it is not moved by the frame chains.
        Anchor.attach(levelTab, .5f, .5f, sceneGraph, .9f, .91f);

        // Each tab shares its point with one panel: shopTab with shopPanel, rushTab with
        // levelPanel, defenseTab with rushPanel. onDraw draws panels after tabs, so the shown
        // panel covers its tab.
        Anchor.attach(shopTab, .5f, .5f, sceneGraph, 0.15f, 0.77f);
        Anchor.attach(shopPanel, .5f, .5f, sceneGraph, 0.15f, 0.77f);

        Anchor.attach(rushTab, .5f, .5f, sceneGraph, 0.4f, 0.77f);
        Anchor.attach(levelPanel, .5f, .5f, sceneGraph, 0.4f, 0.77f);

        Anchor.attach(defenseTab, .5f, .5f, sceneGraph, 0.65f, 0.77f);
        Anchor.attach(rushPanel, .5f, .5f, sceneGraph, 0.65f, 0.77f);

        Anchor.attach(playButton, .5f, .5f, frame, 2.75f, .5f);
        Anchor.attach(titleBadge, .5f, .5f, playButton, .3f, .5f);
        Anchor.attach(titleBar, .5f, .5f, titleBadge, 1.2f, .5f);
        Anchor.attach(goldCounterA, 0, .5f, titleBar, 1.1f, .5f);

        Anchor.attach(bottomBarA, .5f, 0, sceneGraph, .5f, 0);
        Anchor.attach(bottomBarB, .5f, 0, sceneGraph, .5f, 0);
        Anchor.attach(bottomBarC, .5f, 0, sceneGraph, .5f, 0);
        Anchor.attach(bottomBarD, .5f, 0, sceneGraph, .5f, 0);

        // Slots hang by their bottom centre from the scene's bottom edge. Level slots sit at 0.1 +
        // i/6.3 of the width, so slot 5 lands at about 0.894; mode slot 3 lands at 0.14 + 3/4.2,
        // about 0.854; item slot 4 at 0.12 + 4/5.25, about 0.882.
        for (int i=0; i<levelButtons.length; ++i) {
            Anchor.attach(levelButtons[i], .5f, 0f, sceneGraph, 0.1f + i / 6.3f, 0);
        }
        for (int i=0; i<modeButtons.length; ++i) {
            Anchor.attach(modeButtons[i], .5f, 0f, sceneGraph, 0.14f + i / 4.2f, 0);
        }
        for (int i=0; i<itemButtons.length; ++i) {
            Anchor.attach(itemButtons[i], .5f, 0f, sceneGraph, 0.12f + i / 5.25f, 0);
        }

        // The screen opens on the flag that onButtonClick sets for id 5000; refreshTabs brings the
        // slots in line with it.
        showLevels = false;
        showShop = true;
        showRush = false;
        refreshTabs();
    }

    // Builds a button from a normal sprite and the pressed sprite that follows it.
    private Button createButton(final int index, final int id) {
        return new Button(sceneGraph.loadSprite(index),
                sceneGraph.loadSprite(index + 1), id);
    }

    /**
     * Gives each slot row the same flag under which onDraw draws it: item slots follow showLevels,
     * weapon-upgrade slots follow showShop, mode slots follow showRush.
     */
    private void refreshTabs() {
        for (int i=0; i<itemButtons.length; ++i) {
            itemButtons[i].setActive(showLevels);
        }
        for (int i=0; i<levelButtons.length; ++i) {
            levelButtons[i].setSelected(showShop);
        }
        for (int i=0; i<modeButtons.length; ++i) {
            modeButtons[i].setActive(showRush);
        }
    }

    public final void onBack() {
        // Ignored while a slide is running, so a second back cannot start a second transition.
        if (!transitioning) {
            // Stage modes 2 and 9 take priority over the mode stored in gameContext.
            if (stageMode == 2) {
                startTransition(true, false);
                ((BonusBoard)sceneGraph.getScene(2))
                        .start();
                sceneGraph.switchTo(25);
            } else if (stageMode == 9) {
                // This branch switches scenes first, then starts the slide and readies the game;
                // the later branch readies first and switches last.
                sceneGraph.switchTo(22);
                Game game = (Game)sceneGraph.getScene(9);
                startTransition(true, false);
                game.begin();
                game.setReady(true);
            } else {
                switch (gameContext.getMode()) {
                    case Level:
                    case SpecialDefense:
                    case SpecialDefenseMap:
                    case SpecialHard:
                        startTransition(true, false);
                        ((BonusBoard)sceneGraph.getScene(2))
                                .start();
                        sceneGraph.switchTo(25);
                        break;
                    case OpenBox:
                    case RushEndLess:
                    case DefenseEndLess:
                        Game game = (Game)sceneGraph.getScene(9);
                        startTransition(true, false);
                        game.setReady(true);
                        sceneGraph.switchTo(22);
                        break;
                    // Modes not listed leave the screen and its transition state untouched.
                    default:
                        break;
                }
            }
        }
    }

    /**
     * While sliding, all touches are dropped. Otherwise tabGroup and every slot row receive each
     * touch, including the rows onDraw is not drawing.
     */
    public final void onTouch(float x, float y, MotionEvent event) {
        if (!transitioning) {
            tabGroup.onTouch(x, y, event);
            for (int i=0; i<levelButtons.length; ++i) {
                levelButtons[i].onTouch(x, y, event);
            }
            for (int i=0; i<modeButtons.length; ++i) {
                modeButtons[i].onTouch(x, y, event);
            }
            for (int i=0; i<itemButtons.length; ++i) {
                itemButtons[i].onTouch(x, y, event);
            }
        }
    }

    /**
     * No lower bound is checked, so an amount larger than gold leaves a negative value, which is
     * shown and saved as it is.
     */
    public final void deductGold(final int amount) {
        gold -= amount;
        goldCounterA.setValue(gold);
        GameStats.saveGold(sceneGraph, gold);
    }

    /**
     * Rebinds to a new Scene and repeats the constructor's layout; any change to one layout must
     * be copied to the other. Here bottomBarA is added as an overlay, while the constructor added
     * it as a sprite.
     */
    public final void onResume(final Scene sceneGraph) {
        this.sceneGraph = sceneGraph;
        this.width = sceneGraph.getWidth();
        this.height = sceneGraph.getHeight();
        setAnchor(0.5f, 0.5f);

        sceneGraph.addSprite(background);
        sceneGraph.addOverlay(bottomBarA);
        sceneGraph.addOverlay(bottomBarB);
        sceneGraph.addOverlay(bottomBarC);
        sceneGraph.addOverlay(bottomBarD);

        Anchor.attach(background, .5f, .5f, sceneGraph, .5f, .5f);
        Anchor.attach(frame, .5f, .5f, sceneGraph, 0.11f, .91f);
        Anchor.attach(frameShadow, .5f, .5f, frame, .3f, .5f);
        Anchor.attach(stageLabel, 0, .5f, frameShadow, 1.1f, .5f);

        Anchor.attach(levelTab, .5f, .5f, sceneGraph, .9f, .91f);

        Anchor.attach(shopTab, .5f, .5f, sceneGraph, 0.15f, 0.77f);
        Anchor.attach(shopPanel, .5f, .5f, sceneGraph, 0.15f, 0.77f);

        Anchor.attach(rushTab, .5f, .5f, sceneGraph, 0.4f, 0.77f);
        Anchor.attach(levelPanel, .5f, .5f, sceneGraph, 0.4f, 0.77f);

        Anchor.attach(defenseTab, .5f, .5f, sceneGraph, 0.65f, 0.77f);
        Anchor.attach(rushPanel, .5f, .5f, sceneGraph, 0.65f, 0.77f);

        Anchor.attach(playButton, .5f, .5f, frame, 2.75f, .5f);
        Anchor.attach(titleBadge, .5f, .5f, playButton, .3f, .5f);
        Anchor.attach(titleBar, .5f, .5f, titleBadge, 1.2f, .5f);
        Anchor.attach(goldCounterA, 0, .5f, titleBar, 1.1f, .5f);

        Anchor.attach(bottomBarA, .5f, 0, sceneGraph, .5f, 0);
        Anchor.attach(bottomBarB, .5f, 0, sceneGraph, .5f, 0);
        Anchor.attach(bottomBarC, .5f, 0, sceneGraph, .5f, 0);
        Anchor.attach(bottomBarD, .5f, 0, sceneGraph, .5f, 0);

        for (int i=0; i<levelButtons.length; ++i) {
            Anchor.attach(levelButtons[i], .5f, 0f, sceneGraph, 0.1f + i / 6.3f, 0);
        }
        for (int i=0; i<modeButtons.length; ++i) {
            Anchor.attach(modeButtons[i], .5f, 0f, sceneGraph, 0.14f + i / 4.2f, 0);
        }
        for (int i=0; i<itemButtons.length; ++i) {
            Anchor.attach(itemButtons[i], .5f, 0f, sceneGraph, 0.12f + i / 5.25f, 0);
        }

        Anchor.attach(stageLabel, 0, .5f, frameShadow, 1.1f, .5f);
    }

    @Override
    public final void onButtonClick(final ButtonEvent event) {
        // The cast assumes the scene's activity is the game's own activity class, which has
        // startGame, prepareBoard, showBoard and playSound.
        FunnyFarmActivity activity = (FunnyFarmActivity) sceneGraph.getActivity();
        switch (event.getId()) {
            case 2000:
                ((SoundScene)sceneGraph.getScene(14)).setReturnScene(7);
                sceneGraph.switchTo(14);
                break;
            case 3000:
                // Scene 0 is cast to GameContext and reset; its stage is set from stageMode before
                // its mode is read, so the mode decides the branch below.
                GameContext context = (GameContext)sceneGraph.getScene(0);
                context.reset();
                context.setStage(stageMode);
                GameMode mode = context.getMode();
                // Modes other than the four board-style modes start a game directly in scene 0;
                // those four prepare and show a board and go to scene 13.
                if (mode != GameMode.Level && mode != GameMode.SpecialDefense
                        && mode != GameMode.SpecialDefenseMap
                        && mode != GameMode.SpecialHard) {
                    activity.startGame(true);
                    sceneGraph.switchTo(0);
                } else {
                    activity.prepareBoard();
                    activity.showBoard();
                    sceneGraph.switchTo(13);
                }
                // The context is reset again after the switch.
                context.reset();
                break;
            case 4000:
                showLevels = true;
                showShop = false;
                showRush = false;
                break;
            case 5000:
                showLevels = false;
                showShop = true;
                showRush = false;
                break;
            case 6000:
                showLevels = false;
                showShop = false;
                showRush = true;
                break;
            default:
                break;
        }
        // Runs after every click, including ids that leave the flags unchanged.
        refreshTabs();

        // Plays for any id, including ones no case matches.
        activity.playSound(R.raw.button_1);
    }

    /**
     * Stores stage, maps index to a display number, shows that number plus one, and remembers mode
     * for reloadState.
     */
    public final void setMode(final GameMode mode, final int index, final int stage) {
        this.stageMode = stage;
        // Converts the per-mode index into the displayed stage number.
        if (mode == GameMode.SpecialDefense) {
            // Numbers run in blocks of 15: the special modes take offsets 4, 9 and 14 of each
            // block, and the 12 Level indices fill the rest.
            selectedIndex = index * 15 + 4;
        } else if (mode == GameMode.SpecialDefenseMap) {
            selectedIndex = index * 15 + 9;
        } else if (mode == GameMode.SpecialHard) {
            selectedIndex = index * 15 + 14;
        } else if (mode == GameMode.Level) {
            // Level index 5 gives 5 % 12 = 5, so 0 + 5 + 1 = 6 and the label shows 7; index 13
            // gives 13 % 12 = 1, so 13/12*3 + 13 = 16 and the label shows 17. Offsets 4, 9 and 14
            // are skipped.
            if (index % 12 >= 4 && index % 12 <= 7) {
                selectedIndex = index / 12 * 3 + index + 1;
            } else if (index % 12 >= 8 && index % 12 <= 11) {
                selectedIndex = index / 12 * 3 + index + 2;
            } else {
                selectedIndex = index / 12 * 3 + index;
            }
        } else {
            selectedIndex = index;
            // In any other mode, stage 4 forces the first number whatever index was passed.
            if (stageMode == 4) {
                selectedIndex = 0;
            }
        }
        stageLabel.setValue(selectedIndex+1);
        Anchor.attach(stageLabel, 0, .5f, frameShadow, 1.1f, .5f);
        // reloadState hands this mode to the item slots, so setMode must run first. Until then the
        // field is null.
        currentMode = mode;
    }

    @Override
    protected final void onDraw(GL10 gl) {
        // Drawn back to front: background and top row, then one bar and slot row, then the tabs,
        // then panels over the tabs.
        background.draw(gl);
        levelTab.draw(gl);
        playButton.draw(gl);
        titleBadge.draw(gl);
        titleBar.draw(gl);
        goldCounterA.draw(gl);
        frame.draw(gl);
        frameShadow.draw(gl);
        stageLabel.draw(gl);

        // The else-if chain draws at most one row; if more than one flag were set, showLevels
        // would win. Panels below are tested one by one.
        if (showLevels) {
            bottomBarA.draw(gl);
            for (int i = 0; i < itemButtons.length; i++) {
                itemButtons[i].draw(gl);
            }
        } else if (showShop) {
            bottomBarB.draw(gl);
            for (int i = 0; i < levelButtons.length; i++) {
                levelButtons[i].draw(gl);
            }
        } else if (showRush) {
            bottomBarC.draw(gl);
            for (int i = 0; i < modeButtons.length; i++) {
                modeButtons[i].draw(gl);
            }
        }

        rushTab.draw(gl);
        shopTab.draw(gl);
        defenseTab.draw(gl);

        if (showRush) {
            rushPanel.draw(gl);
        }
        if (showLevels) {
            levelPanel.draw(gl);
        }
        if (showShop) {
            shopPanel.draw(gl);
        }
    }

    /**
     * A slide in starts x at half the scene width and moves to one and a half widths; a slide out
     * runs the other way. Speed starts at 0.1 for a fast slide and 0 for a slow one. lastFrameTime
     * is set so the first update measures from this call.
     */
    public final void startTransition(boolean slidingIn, boolean fastTransition) {
        transitioning = true;
        this.fastTransition = fastTransition;
        if (slidingIn) {
            this.slidingIn = true;
            this.slidingOut = false;
            if (this.fastTransition) {
                x = sceneGraph.getWidth() * .5f;
            } else {
                x = sceneGraph.getWidth() * .5f;
            }
        } else {
            this.slidingOut = true;
            this.slidingIn = false;
            if (this.fastTransition) {
                x = sceneGraph.getWidth() * 1.5f;
            } else {
                x = sceneGraph.getWidth() * 1.5f;
            }
        }
        if (this.fastTransition) {
            transitionSpeed = 0.1f;
        } else {
            transitionSpeed = 0f;
        }
        lastFrameTime = clock.getTime();
    }

    /**
     * Marks only the slot at index; an index outside 0 to 5 clears every slot.
     */
    public final void selectLevel(final int index) {
        for (int i=0; i< levelButtons.length; ++i) {
            if (i == index) {
                levelButtons[i].drawExtra = true;
            } else {
                levelButtons[i].drawExtra = false;
            }
        }
    }

    /**
     * Shows index + 1 without setMode's block mapping.
     */
    public final void setSelectedIndex(final int index) {
        selectedIndex = index;
        stageLabel.setValue(selectedIndex+1);
        Anchor.attach(stageLabel, 0, .5f, frameShadow, 1.1f, .5f);
    }

    /**
     * Must be called every frame: gold and x only move here, and both are computed from clock
     * time, not from frame counts.
     */
    public final void update() {
        if (goldCounting) {
            // The count runs from the gold at goldStartTime up to goldTarget over 2000 ms. The int
            // cast truncates: with a delta of 100, 10 ms in the gain is 0.5, which adds nothing.
            gold = goldTarget - goldDelta + (int) (goldDelta * ((clock.getTime() - goldStartTime) / 2000f));
            // The clamp is the only way the count ends, and it leaves gold exactly at goldTarget.
            if (gold >= goldTarget) {
                gold = goldTarget;
                goldCounting = false;
            }
            goldCounterA.setValue(gold);
        }
        if (transitioning) {
            long elapsedTime = clock.getTime() - lastFrameTime;
            if (slidingIn) {
                if (fastTransition) {
                    // Speed grows with elapsed time up to a cap, then x moves by speed units per
                    // millisecond. On a slow slide the cap of 1 is reached after 200 ms; with a
                    // width of 800 the 800-unit trip takes about 0.9 s.
                    transitionSpeed += elapsedTime * .02f;
                    if (transitionSpeed >= 5f) {
                        transitionSpeed = 5f;
                    }
                } else {
                    transitionSpeed += elapsedTime * .005f;
                    if (transitionSpeed >= 1f) {
                        transitionSpeed = 1f;
                    }
                }
                x += elapsedTime * transitionSpeed;
                if (x >= 1.5f * sceneGraph.getWidth()) {
                    x = 1.5f * sceneGraph.getWidth();
                    transitioning = false;
                    slidingIn = false;
                }
            }
            if (slidingOut) {
                if (fastTransition) {
                    transitionSpeed += elapsedTime * .02f;
                    if (transitionSpeed >= 5f) {
                        transitionSpeed = 5f;
                    }
                } else {
                    transitionSpeed += elapsedTime * .005f;
                    if (transitionSpeed >= 1f) {
                        transitionSpeed = 1f;
                    }
                }
                x -= elapsedTime * transitionSpeed;
                if (x <= .5f * sceneGraph.getWidth()) {
                    x = .5f * sceneGraph.getWidth();
                    transitioning = false;
                    slidingOut = false;
                    // Only a fast slide out leads on to scene 7 when it finishes.
                    if (fastTransition) {
                        sceneGraph.switchTo(7);
                    }
                }
            }
            // Updated on every frame while sliding, so elapsedTime is always the gap since the
            // last update.
            lastFrameTime = clock.getTime();
        }
    }

    /**
     * Reads gold and the equipped slot from saved stats, marks that slot as selectLevel does, and
     * passes currentMode to every item slot.
     */
    public final void reloadState() {
        gold = GameStats.loadGold(sceneGraph);
        goldCounterA.setValue(gold);
        int levelIndex = GameStats.loadEquipped(sceneGraph);
        for (int i=0; i< levelButtons.length; ++i) {
            if (levelIndex == i) {
                levelButtons[i].drawExtra = true;
            } else {
                levelButtons[i].drawExtra = false;
            }
        }
        for (int i=0; i< itemButtons.length; ++i) {
            itemButtons[i].setMode(currentMode);
        }
    }

    /**
     * Shows the current gold again without reloading it.
     */
    public final void refreshGoldDisplay() {
        goldCounterA.setValue(gold);
    }

    public final int getGold() {
        return gold;
    }

    /**
     * With gold 500 and a bonus of 100, the target is 600 and the delta is 100; at 1000 ms update
     * shows 600 - 100 + 50 = 550.
     */
    public final void startGoldCount() {
        goldCounting = true;
        goldStartTime = clock.getTime();
        goldTarget = gold + Bonuses.get(BonusType.HaveAllWeapon);
        goldDelta = goldTarget - gold;
    }
}
