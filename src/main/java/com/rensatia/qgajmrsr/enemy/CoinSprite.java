package com.rensatia.qgajmrsr.enemy;

import com.rensatia.qgajmrsr.core.Actor;
import com.rensatia.qgajmrsr.core.Animation;
import com.rensatia.qgajmrsr.game.GameContext;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.util.AnimalKind;
import com.rensatia.qgajmrsr.util.Bounds;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/* animated coin that moves to the top of the screen and adds its value */
public class CoinSprite extends Actor {
	private static final int[] coinFrames = { 131089, 131090, 131091,
			131092, 131093, 131094, 131095, 131096, 131097, 131098 };
	private static final int[] sparkleFrames = { 851971, 851972, 851973,
			851974, 851975, 851976 };
	private static final int[] glowFrames = { 851980, 851981, 851982,
			851983, 851984, 851985 };
	private Animation coinAnim;
	private Animation sparkleAnim;
	private Animation glowAnim;
	private Animation currentAnim;
	private Random random = new Random();
	private float baseX;
	private float baseY;
	private float posX;
	private float posY;
	private float offsetX;
	private float offsetY;
	private float velX;
	private float velY;
	private float startX;
	private float startY;
	private int value;
	private boolean landed;
	private long landTime;
	private float fallDistance;
	private long spreadStart;
	private long lastUpdate;
	private float fallSpeed;
	private boolean finished;
	private GameContext game;
	private Scene sceneHost;
	private int delay;

	public CoinSprite(GameContext engine, Scene sceneHost,
			boolean isStarSprite, int value, float baseX, float baseY) {
		this.fallSpeed = 150;
		this.fallDistance = 500;
		// First delay is 0-599 ms. reset uses 0-299 ms and also randomises fallSpeed.
		this.delay = random.nextInt(600);

		// set references
		this.game = engine;
		this.sceneHost = sceneHost;

		// create animations
		this.coinAnim = new Animation(this.game, sceneHost, coinFrames, 50);
		this.sparkleAnim = new Animation(this.game, sceneHost, sparkleFrames, 50);
		this.glowAnim = new Animation(this.game, sceneHost, glowFrames, 50);
		this.sparkleAnim.setScale(0.6f);
		this.glowAnim.setScale(0.6f);

		// set value of coin/gem
		this.value = value;

		// set animation
		selectAnimation(isStarSprite);

		// set base coordinates
		this.baseX = baseX;
		this.baseY = baseY;

		// get offset
		this.offsetX = (random.nextBoolean() ? 1 : -1) * random.nextInt(100);
		this.offsetY = (random.nextBoolean() ? 1 : -1) * random.nextInt(100);

		// get last update; the spread phase starts when the delay ends
		this.lastUpdate = this.game.getTime();
		this.spreadStart = this.lastUpdate + this.delay;

		// set bounds
		this.bounds = new Bounds(AnimalKind.Coin);
	}

	/**
	 * Values under 10 always use the coin frames, whatever isStarSprite says.
	 */
	private void selectAnimation(boolean isStarSprite) {
		if (value < 10) {
			currentAnim = coinAnim;
		} else if (isStarSprite) {
			currentAnim = glowAnim;
		} else {
			currentAnim = sparkleAnim;
		}
	}

	@Override
	public final void update() {
		// check if move is allowed
		if (!finished) {
			if (game.getTime()
					- lastUpdate <= delay) {
				// During the delay spreadStart follows the clock, so the spread phase starts at
				// delta 0.
				spreadStart = game.getTime();
			} else {
				if (landed) {
					// get delta
					float delta = (game.getTime() - landTime)
							/ fallDistance;

					// check if done
					if (delta >= 1.0f) {
						// finished is set before adding, so the value is added only once.
						finished = true;
						game.addCoins(value);
						delta = 1.0f;
					}

					// get new coordinates
					posX = startX + velX * delta;
					posY = startY + velY * delta;
				} else {
					// get delta
					float delta = (game.getTime()
							- spreadStart)
							/ fallSpeed;

					// Delta 0..1 spreads out and 1..2 holds still. At 2 the flight starts. With
					// fallSpeed 150 that is 150 ms of spread and 150 ms of hold.
					if (delta >= 2.0f) {
						// get starting positions
						landed = true;
						landTime = game.getTime();
						posX = baseX + offsetX;
						posY = baseY + offsetY;

						// get motion vector
						velX = -posX + coinAnim.getWidth()
								* 0.5f;
						velY = sceneHost.getHeight() * 0.925f
								- coinAnim.getHeight() * 0.5f - posY;

						// set starting positions
						startX = posX;
						startY = posY;
					} else if (delta > 1.0f) {
						return;
					} else {
						// get new coordinates
						posX = baseX + offsetX * delta;
						posY = baseY + offsetY * delta;
					}
				}
			}
		}
	}

	/**
	 * Reuses the coin without reallocating animations. spreadStart is set to the end of the new
	 * delay and refreshed by the delay phase.
	 */
	public final void reset(boolean isStarSprite, int value, float baseX,
			float baseY) {
		// reset flags
		finished = false;
		landed = false;

		// set base coordinates
		this.baseX = baseX;
		this.baseY = baseY;

		// set value
		this.value = value;

		// set offset
		this.offsetX = (random.nextBoolean() ? 1 : -1) * random.nextInt(100);
		this.offsetY = (random.nextBoolean() ? 1 : -1) * random.nextInt(100);

		// get current update time
		this.lastUpdate = this.game.getTime();

		// set animation
		selectAnimation(isStarSprite);

		// get delay
		this.delay = random.nextInt(300);
		this.spreadStart = this.lastUpdate + this.delay;

		// get fall speed
		this.fallSpeed = 150 + random.nextInt(300);
	}

	@Override
	public final void onDraw(GL10 gl) {
		// render coin sprite
		if (!finished && game.getTime() - lastUpdate > delay) {
			// push current matrix
			gl.glPushMatrix();

			// move coin
			gl.glTranslatef(posX, posY, 0.0f);

			// draw sprite
			currentAnim.draw(gl);

			// pop matrix
			gl.glPopMatrix();
		}
	}

	public final boolean isFinished() {
		return finished;
	}
}
