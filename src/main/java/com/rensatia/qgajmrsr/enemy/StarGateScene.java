package com.rensatia.qgajmrsr.enemy;

import android.view.MotionEvent;

import com.rensatia.qgajmrsr.Colors;
import com.rensatia.qgajmrsr.FunnyFarmActivity;
import com.rensatia.qgajmrsr.engine.graphics.Anchor;
import com.rensatia.qgajmrsr.engine.graphics.base.Drawable2;
import com.rensatia.qgajmrsr.engine.graphics.label.Label;
import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.input.Listener;
import com.rensatia.qgajmrsr.engine.input.TouchHandler;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.engine.text.Paint;
import com.rensatia.qgajmrsr.engine.text.TextLayout;
import com.rensatia.qgajmrsr.engine.text.box.MessageBox;
import com.rensatia.qgajmrsr.engine.ui.Button;
import com.rensatia.qgajmrsr.engine.ui.ButtonEvent;
import com.rensatia.qgajmrsr.game.Game;
import com.rensatia.qgajmrsr.game.GameContext;
import com.rensatia.qgajmrsr.game.Menu;
import com.rensatia.qgajmrsr.game.ModeScene;
import com.rensatia.qgajmrsr.game.SoundScene;
import com.rensatia.qgajmrsr.util.GameStats;
import com.rensatia.qgajmrsr.util.type.GameMode;
import com.tdyjrs.drvcrdqv.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * mode select scene,has three mode and a button to choose mode.
 */
public final class StarGateScene extends Drawable2 implements Listener {

    //we need the game instance to compute time step
    private Game game;

    //scene engine reference
    private Scene engine;

    //background for the screen
    private Sprite background;

    //buttons for the modes
    private Button leftButton;
    private Button midButton;
    private Button rightButton;

    //panel buttons
    private Button rightPanel;
    private Button leftPanel;

    //center panel
    private Sprite centerPanel;

    //star icon
    private Sprite starIcon;
    private Sprite starGlow;

    //label to display the number of stars the player has
    private Label starCountLabel;

    //touch input handler
    private TouchHandler touchHandler;

    //icons for the buttons
    private Sprite leftIcon;
    private Sprite midIcon;
    private Sprite rightIcon;

    //the selected game mode
    private GameMode mode;
    //the game mode titles
    private Sprite rushTitle;
    private Sprite defenseTitle;
    private Sprite openBoxTitle;

    //the level count labels
    private Label rushCount;
    private Label defenseCount;

    //need to create sprites for the level star count badges
    private Sprite rushBadge;
    private Sprite defenseBadge;
    //need to create sprites for the level count plates
    private Sprite rushCountPlate;
    private Sprite defenseCountPlate;

    //message box for button text on locks
    private MessageBox rushText;
    private MessageBox defenseText;
    private MessageBox openBoxText;

    //keep track of when we are transitioning
    private boolean transitioning;

    //keep track of if we are sliding right
    private boolean sliding;

    //keep track of if we are sliding left
    private boolean slidingOut;

    //should we be doing a fast slide
    private boolean fastSlide;

    //keep track of the slide-in/out speed
    private float slideSpeed;

    //the start time of the anim
    private long startTime;

    //the player's total star count
    private int starCount;

    //keep track of levels being locked for game mode unlock
    private boolean lockedRush;
    private boolean lockedDefense;
    private boolean lockedOpenBox;

    //add the buttons graphics for the locks
    private Sprite rushLock;
    private Sprite defenseLock;
    private Sprite openBoxLock;

    //add a label for the OpenBox
    private Label lockLabel;
    //sprites for the open box badge
    private Sprite openBoxBadge;
    private Sprite openBoxCount;
    private Sprite openBoxCountPlate;
    private Sprite openBoxStarGlow;

    //decorative stars on the background
    private Sprite rushStar1;
    private Sprite rushStar2;
    private Sprite rushStar3;
    private Sprite rushStar4;

    /**
     * constructor for the scene ready for touch input
     *
     * @param game   instance of the game to compute time step from
     * @param engine scene engine reference
     */
    public StarGateScene(Game game, Scene engine) {
        //set the reference to the game
        this.game = game;

        //set the reference to the scene engine
        this.engine = engine;

        // The scene's own size follows the engine so that x positions measured in screen widths
        // line up.
        width = engine.getWidth();
        height = engine.getHeight();

        //read the background sprite
        background = engine.loadSprite(720901);
        //anchor the sprite at its center
        background.setAnchor(0.5f, 0.5f);
        //assign the background sprite to the engine
        engine.attach(background);

        //the positions of the anchors are set in layoutSprites()

        //read the button graphics
        leftButton = createButton(1179656, 3);
        midButton = createButton(1179656, 4);
        rightPanel = createButton(1835033, 2);
        rightButton = createButton(1179656, 5);

        //create the left panel button
        leftPanel = new Button(
                engine.loadSprite(1835008),
                engine.loadSprite(1835009), 1);
        leftPanel.setAnchoredPosition(0.5f, 1.0f,
                engine.getWidth() * 0.1f, engine.getHeight());

        //create the right panel button
        rightPanel = new Button(
                engine.loadSprite(1835033),
                engine.loadSprite(1835034), 2);

        rightPanel.setAnchoredPosition(0.5f, 1.0f,
                0.42f * engine.getWidth(), 0.95f * engine.getHeight());

        //create the center panel
        centerPanel = engine.loadSprite(1835011);
        centerPanel.setAnchor(0.5f, 0.5f);
        centerPanel.setAnchoredPosition(0.5f, 1.0f,
                0.42f * engine.getWidth(), engine.getHeight());

        //create the star icon
        starIcon = engine.loadSprite(2883587);
        starIcon.setAnchor(0.5f, 0.5f);

        starGlow = engine.loadSprite(2883589);
        starGlow.setAnchor(0.5f, 0.5f);

        //create the star count display
        starCountLabel = new Label(
                engine.loadTexture(2883588),
                -starIcon.getWidth() * 0.10f, 10);
        starCountLabel.setAnchor(0.0f, 0.5f);

        //set the anchor for the label
        starCountLabel.setAnchor(0.0f, 0.5f);

        //create the open box star cost display
        lockLabel = new Label(
                engine.loadTexture(2883588),
                -starIcon.getWidth() * 0.10f, 10);
        lockLabel.setAnchor(0.0f, 0.5f);

        //show the star cost of the open box
        lockLabel.setValue(700);

        //add the buttons to an array for the handler
        Button[] buttons =
                new Button[]{leftPanel, rightPanel, leftButton, midButton, rightButton};

        //create the button handler
        touchHandler = new TouchHandler(buttons, this);

        //read the button icons
        leftIcon = engine.loadSprite(1179648);
        leftIcon.setAnchor(0.5f, 0.5f);

        midIcon = engine.loadSprite(1179654);
        midIcon.setAnchor(0.5f, 0.5f);

        rightIcon = engine.loadSprite(1179652);
        rightIcon.setAnchor(0.5f, 0.5f);

        //create the lock badge for stars
        openBoxBadge = engine.loadSprite(1179662);
        openBoxBadge.setAnchor(0.5f, 0.5f);

        openBoxCountPlate = engine.loadSprite(1179658);
        openBoxCountPlate.setAnchor(0.5f, 0.5f);

        openBoxCount = engine.loadSprite(1179659);
        openBoxCount.setAnchor(0.5f, 0.5f);

        openBoxStarGlow = engine.loadSprite(2883587);
        openBoxStarGlow.setAnchor(0.5f, 0.5f);
        openBoxStarGlow.setAlpha(0.70f);

        //read the button lock graphics
        rushLock = engine.loadSprite(1179660);
        rushLock.setAnchor(0.5f, 0.5f);

        defenseLock = engine.loadSprite(1179660);
        defenseLock.setAnchor(0.5f, 0.5f);

        openBoxLock = engine.loadSprite(1179660);
        openBoxLock.setAnchor(0.5f, 0.5f);

        //read the game mode titles from the sprite sheet
        rushTitle =
                engine.loadSprite(1179655);
        rushTitle.setAnchor(0.0f, 0.5f);

        defenseTitle =
                engine.loadSprite(1179649);
        defenseTitle.setAnchor(0.0f, 0.5f);

        openBoxTitle =
                engine.loadSprite(1179653);
        openBoxTitle.setAnchor(0.0f, 0.5f);

        //read the level star count badges
        rushBadge =
                engine.loadSprite(1179650);
        rushBadge.setAnchor(0.0f, 0.5f);

        defenseBadge =
                engine.loadSprite(1179650);
        defenseBadge.setAnchor(0.0f, 0.5f);

        //read the level count plates
        rushCountPlate =
                engine.loadSprite(1179651);
        rushCountPlate.setAnchor(0.0f, 0.5f);

        defenseCountPlate =
                engine.loadSprite(1179651);
        defenseCountPlate.setAnchor(0.0f, 0.5f);

        //now we create the level count labels
        rushCount = new Label(
                engine.loadTexture(1179661),
                -starIcon.getWidth() * 0.05f, 10);
        rushCount.setAnchor(0.0f, 0.5f);
        defenseCount = new Label(
                engine.loadTexture(1179661),
                -starIcon.getWidth() * 0.05f, 10);
        defenseCount.setAnchor(0.0f, 0.5f);

        //set the text properties for the message box
        TextLayout textLayout = new TextLayout();
        textLayout.setWordWrap(true);
        textLayout.setMaxWidth(midButton.getWidth() * 0.80f);

        rushText = engine.getTextFactory().createMessageBox(new Paint(Colors.font,
                24, 0xff72421a), textLayout);
        rushText.setAnchor(0.5f, 0.5f);
        rushText.setText("Need more than 60 stars");

        defenseText = engine.getTextFactory().createMessageBox(new Paint(Colors.font,
                24, 0xff72421a), textLayout);
        defenseText.setAnchor(0.5f, 0.5f);
        defenseText.setText("Need more than 90 stars");

        openBoxText = engine.getTextFactory().createMessageBox(new Paint(Colors.font,
                24, 0xff72421a), textLayout);
        openBoxText.setAnchor(0.5f, 0.5f);
        openBoxText.setText("Need more than 100 stars");

        rushStar1 =
                engine.loadSprite(1179663);
        rushStar1.setAnchor(0.5f, 0.5f);
        // The decorative stars alternate between 0 and 10 rotation.
        rushStar1.rotation = 0.0f;

        rushStar2 =
                engine.loadSprite(1179663);
        rushStar2.setAnchor(0.5f, 0.5f);
        rushStar2.rotation = 10.0f;

        rushStar3 =
                engine.loadSprite(1179663);
        rushStar3.setAnchor(0.5f, 0.5f);
        rushStar3.rotation = 0.0f;

        rushStar4 =
                engine.loadSprite(1179663);
        rushStar4.setAnchor(0.5f, 0.5f);
        rushStar4.rotation = 10.0f;

        //position everything
        layoutSprites();
    }

    /**
     * The second sprite for the button always uses the next id, batchID + 1. For example, 1179656
     * pairs with 1179657.
     */
    private Button createButton(int batchID, int buttonID) {
        return new Button(engine.loadSprite(batchID),
                engine.loadSprite(batchID + 1), buttonID);
    }

    /**
     * re-sets the already anchored sprites.
     * called when the scene is first loaded and
     * on resize
     */
    private void layoutSprites() {
        //set the position of the background
        Anchor.align(background,
                0.5f, 0.5f, engine,
                0.5f, 0.5f);

        //set the position of the buttons
        Anchor.align(leftButton,
                0.5f, 0.5f, engine,
                0.17f, 0.42f);
        Anchor.align(midButton,
                0.5f, 0.5f, engine,
                0.5f, 0.42f);
        Anchor.align(rightButton,
                0.5f, 0.5f,
                engine, 0.83500004f, 0.42f);

        //position the panels
        leftPanel.setAnchoredPosition(0.5f, 1.0f,
                0.1f * engine.getWidth(),
                engine.getHeight());
        centerPanel.setAnchoredPosition(0.5f, 1.0f,
                0.42f * engine.getWidth(),
                engine.getHeight());
        rightPanel.setAnchoredPosition(0.5f, 1.0f,
                0.42f * engine.getWidth(),
                0.95f * engine.getHeight());

        //set the position of the star icons
        Anchor.align(starIcon, 0.5f,
                0.5f, rightPanel, 0.30f, 0.5f);
        Anchor.align(starGlow, 0.5f, 0.5f, starIcon,
                1.20f, 0.5f);
        Anchor.align(starCountLabel, 0.0f,
                0.5f, starGlow, 1.10f, 0.5f);

        //set the position of the button icons
        Anchor.align(leftIcon,
                0.5f, 0.5f, leftButton, 0.6f, 0.32f);
        Anchor.align(midIcon,
                0.5f, 0.5f, midButton, 0.6f, 0.32f);
        Anchor.align(rightIcon, 0.5f,
                0.5f, rightButton, 0.6f, 0.32f);

        //set the position of the mode titles
        Anchor.align(rushTitle, 0.5f,
                0.5f, leftButton, 0.5f, 0.8f);
        Anchor.align(defenseTitle, 0.5f,
                0.5f, midButton, 0.5f, 0.8f);
        Anchor.align(openBoxTitle, 0.5f,
                0.5f, rightButton, 0.5f, 0.8f);

        // set the position of the level badges
        Anchor.align(rushBadge, 0.0f, 0.5f,
                leftButton, 0.15f, 0.70f);
        Anchor.align(defenseBadge, 0.0f,
                0.5f, midButton, 0.15f, 0.70f);
        Anchor.align(openBoxBadge, 0.0f, 0.5f,
                rightButton, 0.15f, 0.70f);

        // set the position of the open box star and cost label
        Anchor.align(openBoxStarGlow, 0.0f, 0.5f,
                openBoxBadge, 1.10f, 0.5f);

        Anchor.align(lockLabel, 0.0f,
                0.5f, openBoxStarGlow, 1.10f, 0.5f);

        // set the position of the level count plates
        Anchor.align(rushCountPlate, 0.0f,
                0.5f, leftButton, 0.15f, 0.60f);
        Anchor.align(defenseCountPlate, 0.0f,
                0.5f, midButton, 0.15f, 0.60f);
        Anchor.align(openBoxCountPlate, 0.0f, 0.5f,
                rightButton, 0.15f, 0.60f);

        //set the position of the level count labels
        Anchor.align(rushCount, 0.0f,
                0.5f, rushCountPlate, 1.0f, 0.5f);
        Anchor.align(defenseCount, 0.0f,
                0.5f, defenseCountPlate, 1.0f, 0.5f);
        Anchor.align(openBoxCount, 0.0f, 0.5f,
                openBoxCountPlate, 1.0f, 0.5f);

        //set the anchor of the message square
        Anchor.align(rushText, 0.5f,
                0.5f, leftButton, 0.5f, 0.60f);
        Anchor.align(defenseText, 0.5f,
                0.5f, midButton, 0.5f, 0.60f);
        Anchor.align(openBoxText, 0.5f,
                0.5f, rightButton, 0.5f, 0.60f);

        //set the position of the mode locks
        Anchor.align(rushLock, 0.5f,
                0.5f, leftButton, 0.65f, 0.30f);
        Anchor.align(defenseLock, 0.5f,
                0.5f, midButton, 0.65f, 0.30f);
        Anchor.align(openBoxLock, 0.5f,
                0.5f, rightButton, 0.65f, 0.30f);

        //set the position of the background stars
        Anchor.align(rushStar1, 0.5f,
                0.5f, background, 0.75f, 0.95f);
        Anchor.align(rushStar2, 0.5f,
                0.5f, background, 0.89f, 0.97f);
        Anchor.align(rushStar3, 0.5f,
                0.5f, background, 0.84f, 0.85f);
        Anchor.align(rushStar4, 0.5f,
                0.5f, background, 0.93f, 0.80f);

    }

    /**
     * starts the exit transition if one isn't running
     */
    private void startExit() {
        //are we already exiting?
        if (!transitioning) {
            //switch to scene 16
            engine.showScene(16);

            //retrieve the menu scene
            Menu menu =
                    (Menu) engine.getScene(1);

            //set the exit motion
            startSlide(true, false);
            //start the animation for the menu
            menu.startSlide(false, true, false);
            // Calling update once right away lets the menu apply its slide state before its first
            // draw.
            menu.update();
        }
    }

    /**
     * switches to scene 14
     */
    private void goBack() {
        ((SoundScene)engine.getScene(14)).setReturnScene(9);
        engine.showScene(14);
    }

    /**
     * updates the star count and level count labels
     */
    public final void updateStarCount() {
        //update the star count label
        starCount =
                GameStats.getTotalStars(engine);
        starCountLabel.setValue(starCount);
        //set the level counts for rush and defense
        rushCount.setValue(GameStats.getRushBestLevel(engine) + 1);
        defenseCount.setValue(GameStats.getDefenseBestLevel(engine) + 1);
    }

    /**
     * pass the touch to the handler to look for input
     */
    public final void onTouch(float x, float y, MotionEvent e) {
        //pass the touch event to the handler
        touchHandler.onTouch(x, y, e);
    }

    /**
     * device configuration or orientation change
     *
     * @param engine the scene engine
     */
    public final void onResize(Scene engine) {

        //set the scene engine reference to
        //the value currently used by the game
        this.engine = engine;

        width = engine.getWidth();
        height = engine.getHeight();
        //reset the position anchor
        setAnchor(0.5f, 0.5f);

        //re-attach the background
        engine.attach(background);

        //position the panels
        leftPanel.setAnchoredPosition(0.5f, 1.0f,
                0.1f * this.engine.getWidth(),
                this.engine.getHeight());

        rightPanel.setAnchoredPosition(0.5f, 1.0f,
                this.engine.getWidth() * 0.42f,
                this.engine.getHeight() * 0.95f);

        centerPanel.setAnchoredPosition(0.5f, 1.0f,
                this.engine.getWidth() * 0.42f,
                this.engine.getHeight());

        layoutSprites();
    }

    //handle a button event for game mode selection
    @Override
    public final void onButtonClick(ButtonEvent e) {
        GameContext gameContext =
                (GameContext) engine.getScene(0);
        ModeScene modeScene =
                (ModeScene) engine.getScene(7);
        FunnyFarmActivity activity =
                (FunnyFarmActivity) engine.getActivity();
        //get the ID
        switch (e.getId()) {
            //left panel button
            case 1:
                startExit();
                break;

            //back button
            case 2:
                goBack();
                break;
            //rush mode button
            case 3:
                if (!lockedRush) {
                    // The level index is read twice, once for startGame and once for configure.
                    // Both reads must return the same value for the game and the mode scene to
                    // agree.
                    mode = GameMode.RushEndLess;
                    //start the game,pass the level number and game mode
                    gameContext.startGame(
                            GameStats.getRushLevelIndex(engine)
                            , mode, 0);
                    modeScene.configure(
                            mode, GameStats.getRushLevelIndex(engine), 9);
                    //switch to scene 21
                    engine.showScene(21);
                    //slide out
                    startSlide(false, false);
                    modeScene.start();
                }
                break;

            //defense mode button
            case 4:
                if (!lockedDefense) {
                    mode = GameMode.DefenseEndLess;
                    //start the game,pass the level number and game mode
                    gameContext.startGame(
                            GameStats.getDefenseLevelIndex(engine)
                            , mode, 0);
                    modeScene.configure(
                            mode, GameStats.getDefenseLevelIndex(engine), 9);
                    //switch to scene 21
                    engine.showScene(21);
                    //slide out
                    startSlide(false, false);
                    modeScene.start();
                }

                break;

            //open box button
            case 5:
                if (!lockedOpenBox) {
                    // starCount is only filled in by updateStarCount(), so that must run before
                    // this check or the open box always goes back. The 700 checked here is also
                    // passed to startGame as its third argument, and it matches the 700 cost
                    // shown on lockLabel.
                    if (starCount >= 700) {
                        gameContext.startGame(3,
                                GameMode.OpenBox, 700);
                        engine.showScene(0);
                        activity.setInGame(true);
                    } else {
                        goBack();
                    }
                }
                break;
        }
        // This sound plays for every button event, including taps on a locked mode and ids with no
        // case.
        activity.playSound(R.raw.button_2);
    }

    @Override
    protected final void onDraw(GL10 gl) {

        //draw the background
        background.render(gl);
        rushStar1.render(gl);
        rushStar2.render(gl);
        rushStar3.render(gl);
        rushStar4.render(gl);
        //draw the panels
        leftPanel.render(gl);
        centerPanel.render(gl);
        rightPanel.render(gl);
        //draw the star icons
        starIcon.render(gl);
        starGlow.render(gl);
        starCountLabel.render(gl);

        //draw the buttons for the modes
        leftButton.render(gl);
        rushTitle.render(gl);
        // A locked mode shows its message and lock in place of its badge, count plate, count and
        // icon.
        if (lockedRush) {
            rushText.render(gl);
            rushLock.render(gl);
        } else {
            rushBadge.render(gl);
            rushCountPlate.render(gl);
            rushCount.render(gl);
            leftIcon.render(gl);
        }

        midButton.render(gl);
        defenseTitle.render(gl);
        if (lockedDefense) {
            defenseText.render(gl);
            defenseLock.render(gl);
        } else {
            defenseBadge.render(gl);
            defenseCountPlate.render(gl);
            defenseCount.render(gl);
            midIcon.render(gl);
        }

        rightButton.render(gl);
        openBoxTitle.render(gl);
        //draw a message if we are locked
        if (lockedOpenBox) {
            openBoxText.render(gl);
            openBoxLock.render(gl);
        } else {
            openBoxBadge.render(gl);
            openBoxStarGlow.render(gl);
            lockLabel.render(gl);
            openBoxCountPlate.render(gl);
            openBoxCount.render(gl);
            rightIcon.render(gl);
        }
    }

    /**
     * initializes the slide transition
     *
     * @param dir  whether to slide right or left
     * @param fast fast or slow
     */
    public final void startSlide(boolean dir, boolean fast) {
        //start the transition
        transitioning = true;

        //set the speed of the slide
        fastSlide = fast;
        //start sliding
        if (dir) {
            sliding = true;
            slidingOut = false;
            //are we fast or slow?
            if (fastSlide) {
                // Fast slides enter from off screen and stop at the centre. Slow slides leave from
                // the centre and end off screen.
                x = -0.5f * engine.getWidth();
            } else {
                x = 0.5f * engine.getWidth();
            }
        } else {
            slidingOut = true;
            sliding = false;

            if (fastSlide) {
                x = 1.5f * engine.getWidth();
            } else {
                x = 0.5f * engine.getWidth();
            }
        }

        // Fast slides start with some speed already. Slow slides start at rest and speed up from
        // zero.
        if (fastSlide) {
            slideSpeed = 0.1f;
        } else {
            slideSpeed = 0.0f;
        }
        //get the current time
        startTime = game.getTime();
    }

    /**
     * update sprite positions.
     */
    public final void update() {
        //are we transitioning?
        if (transitioning) {
            //compute the time step
            long time = game.getTime() - startTime;

            //slide right
            if (sliding) {
                //are we fast or slow?
                if (fastSlide) {
                    //compute the speed
                    slideSpeed += time * 0.02f;

                    //limit the speed
                    if (slideSpeed >= 5.0f) {
                        // Speed grows with each frame's elapsed time and is capped, at 5 for fast
                        // slides and 1 for slow ones. startTime is reset at the end of each
                        // update, so time is the step since the last call, not since the slide
                        // began.
                        slideSpeed = 5.0f;
                    }
                } else {
                    //compute the speed
                    slideSpeed += time * 0.005f;

                    //limit the speed
                    if (slideSpeed >= 1.0f) {
                        slideSpeed = 1.0f;
                    }
                }

                //move the item
                x += slideSpeed * time;

                //limit position
                if (fastSlide) {
                    // For example, a fast slide with a 16-unit step gives a speed of 0.1 + 16 *
                    // 0.02 = 0.42, which moves x by 6.72. A slow slide with the same step gets a
                    // speed of 0.08, which moves x by 1.28.
                    if (x >= 0.5f * engine.getWidth()) {
                        x = 0.5f * engine.getWidth();
                        transitioning = false;
                        sliding = false;
                        //switch to scene 9
                        engine.showScene(9);
                    }
                } else {
                    // Only the fast slides switch to scene 9 when they finish. A slow slide just
                    // stops off screen.
                    if (x >= 1.5f * engine.getWidth()) {
                        x = 1.5f * engine.getWidth();
                        transitioning = false;
                        sliding = false;
                    }
                }
            }

            //slide left
            if (slidingOut) {
                //are we fast or slow?
                if (fastSlide) {
                    //compute the speed
                    slideSpeed += time * 0.02f;

                    //limit the speed
                    if (slideSpeed >= 5.0f) {
                        slideSpeed = 5.0f;
                    }
                } else {
                    //compute the speed
                    slideSpeed += time * 0.005f;

                    //limit the speed
                    if (slideSpeed >= 1.0f) {
                        slideSpeed = 1.0f;
                    }
                }

                //move the item
                x -= slideSpeed * time;

                //limit position
                if (fastSlide) {
                    // The end position is clamped exactly, so an overshoot on a large step never
                    // leaves the scene past its target.
                    if (x <= 0.5f * engine.getWidth()) {
                        x = 0.5f * engine.getWidth();
                        transitioning = false;
                        slidingOut = false;
                        //switch to scene 9
                        engine.showScene(9);
                    }
                } else {
                    if (x <= -0.5f * engine.getWidth()) {
                        x = -0.5f * engine.getWidth();
                        transitioning = false;
                        slidingOut = false;
                    }
                }
            }

            //keep track of time
            startTime = game.getTime();
        }
    }

    public final void onBack() {
        startExit();
    }

    /**
     * resets the slide state and locks the modes by the total star count
     */
    public final void countStars() {
        // Clearing all three slide flags stops update() from moving the scene, and x is put back
        // at the centre, so this also cancels any slide that was still running.
        transitioning = false;
        sliding = false;
        slidingOut = false;
        x = 0.5f * engine.getWidth();

        int count = 0;
        // The loop variable x is local and hides the field x only inside the loop, so the field
        // assignment just above still sets the scene's horizontal position. Levels 0 to 119 are
        // summed, 120 in all.
        for (int x = 0; x < 120; x++) {
            count += GameStats.getLevelStars(engine, x);
        }
        //now we check if were below the rush level count
        if (count >= 60) {
            // The thresholds are inclusive: a total of exactly 60 unlocks rush, 90 unlocks defense
            // and 100 unlocks the open box. Each flag is set on every call, so a lower total
            // relocks a mode.
            lockedRush = false;
        } else {
            lockedRush = true;
        }
        //now we check if were below the defense level count
        if (count >= 90) {
            lockedDefense = false;
        } else {
            lockedDefense = true;
        }
        //now we check if were below the open box level count
        if (count >= 100) {
            lockedOpenBox = false;
        } else {
            lockedOpenBox = true;
        }
    }
}
