/*
 * Hedgepig actor that waits at a home point and changes its AnimalState when onEvent receives the
 * kind of animal it met. Pig events and startHog put it in HOG state, and update() then moves it
 * each frame from world.now(): startHog gives a straight timed move, while Pig gives a bounce that
 * slows down. While in HOG, any frame where world.canStand accepts the position calls release,
 * which walks it back home over duration and ends in InCell. A HOG lasting 10000 time units ends
 * in Death instead. drawBody and drawSprites choose what to draw from the same state field.
 */
package com.rensatia.qgajmrsr.animal;

import com.rensatia.qgajmrsr.Colors;
import com.rensatia.qgajmrsr.core.Animation;
import com.rensatia.qgajmrsr.core.Actor;
import com.rensatia.qgajmrsr.game.GameContext;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.util.AnimalState;
import com.rensatia.qgajmrsr.util.AnimalKind;
import com.rensatia.qgajmrsr.util.Bounds;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class Hedgepig extends Actor {
	   
    private int index;
	public float homeX;
	public float homeY;
	private long stateTime;
    public boolean facingLeft = false;
	/**
	 * Length of both the release walk and the startHog move, in the same units as world.now().
	 */
	private float duration = 300;
    private GameContext world;
	private Random random = new Random();
	

	private static final int[] idleFrames = {0xA0001, 0xA0002, 0xA0003, 0xA0004};
	private static final int[] walkFrames = {0xA0007, 0xA0008, 0xA0009, 0xA000A};

	private Animation idleSprite;
	private Animation walkSprite;
    private boolean movingUp = true;
    private float targetY;
	private float jumpPower = 10;
	private float dampening = 1f;
	private boolean showHit;
	private float hogOffsetX;
	private float hogOffsetY;
	private boolean hogActive;
	private Animation hitSprite;
	private float hogBaseY;
	private float hogX;
	public AnimalState state = AnimalState.InCell;
	public long releaseStart;
	public float releaseX;
	public float releaseY;
	private Scene level;
	public long hogStart;

	public Hedgepig(GameContext world, Scene level, int index, float homeX, float homeY, boolean facingLeft) {
		this.level = level;
		this.index = index;
		this.homeX = homeX;
		this.homeY = homeY;
		this.posX = homeX;
		this.posY = homeY;
		this.facingLeft = facingLeft;
		this.world = world;

		idleSprite = new Animation(world, level, idleFrames, 200);
		idleSprite.scale(0.7f, 0.7f);
		walkSprite = new Animation(world, level, walkFrames, 100);
		
		this.bounds = new Bounds(AnimalKind.Chicken);
		
		this.layer = 2;

		hitSprite = new Animation( world, level, 0x1A0019, 1, 0.5f, 0.5f, 150);
		hitSprite.setOffset(25, 20);

	}

	@Override
	public final void update() {
		if (state == AnimalState.BeRelease) {
			// Progress is not clamped, e.g. 150 units into a 300-unit release gives 0.5, halfway
			// home; the last frame can pass 1, so the check below snaps it to home exactly.
			float progress = (world.now() - this.releaseStart) / duration;
			posX = this.releaseX + progress * (homeX - this.releaseX);
			posY = this.releaseY + progress * (homeY - this.releaseY);
			
			if (world.now() - this.releaseStart >= duration) {
				state = AnimalState.InCell;
				posX = homeX;
				posY = homeY;
			}
		}
		if (state == AnimalState.HOG) {
			// With hogActive (set by startHog) the move is linear, e.g. hogOffsetY 40 gives
			// hogBaseY + 20 at 150 units, held at +40 once duration has passed.
			float progress = (world.now() - this.hogStart) / duration;
			if (hogActive) {
				posX = hogX + progress * hogOffsetX;
				posY = hogBaseY + progress * hogOffsetY;
				if (world.now() - hogStart >= duration) {
					posX = hogX + hogOffsetX;
					posY = hogBaseY + hogOffsetY;
				}
			} else {
				// The bounce is measured from home, not from where the Pig event found it.
				float currentX = homeX;
				float currentY = homeY;
				if (movingUp) {
					// stateTime is reset at the end of each bounce frame, so this step is
					// dampening times the time since the previous update.
					posY += dampening * (world.now() - stateTime);
				    
				    if (posY > targetY) {
				    	movingUp = false;
				        // Each turn uses up jumpPower and sets a lower next target, e.g. 16 units
				        // elapsed gives 10 - 1.12 = 8.88, so hogOffsetY = 8.88 / 10 * 120 =
				        // 106.56.
				        jumpPower -= (world.now() - stateTime) * 0.07;
				        if (jumpPower <= 0)
				        	jumpPower = 0;
				        hogOffsetY = (jumpPower) / 10 * 120;
				        targetY = posY - hogOffsetY;
				    }
				} else {
					posY -= dampening * (world.now() - stateTime);
				    
				    if (posY < targetY) {
				    	movingUp = true;
				        jumpPower -= (world.now() - stateTime) * 0.07;
				        if (jumpPower <= 0)
				        	jumpPower = 0;
				        hogOffsetY = (jumpPower) / 10 * 120;
				        targetY = posY + hogOffsetY;
				    }
				}
				// As dampening falls from 1 to 0, the horizontal drift grows from 0 to the full
				// hogOffsetX, and the vertical speed shrinks with it.
				posX = currentX + hogOffsetX * (1 - dampening);
				// Losing 0.0005 per unit, dampening reaches 0 about 2000 units after it starts at
				// 1.
				dampening += (-0.0005f * (world.now() - stateTime));
				if (dampening <= 0) {
					dampening = 0;
					posX = currentX + hogOffsetX;
				}
				stateTime = world.now();
			}
			// Checked in both branches, so a HOG that never lands ends in Death.
			if (world.now() - hogStart >= 10000) {
				state = AnimalState.Death;
			}
		}
		// This runs in the same frame as the move, so a landing spot is found on the frame the
		// actor reaches it, and release switches to BeRelease.
		if (state == AnimalState.HOG && world.canStand(this, posX, posY)) {
			showHit = false;
			release(posX, posY);
		}
	}

	/**
	 * Hedgepig, Fox, ShrewMouse, Eagle and Bat set Lost; Bear, Wolf and Gorilla set Death; Pig
	 * starts a bouncing HOG; other kinds leave the state unchanged.
	 */
	public final void onEvent(AnimalKind kind) {
        switch(kind) {
        case Hedgepig:
    		state = AnimalState.Lost;
    		break;
        case Bear:
    		state = AnimalState.Death;
    		break;
        case Pig:
    		{
        		state = AnimalState.HOG;
        		int direction = random.nextBoolean() ? -1 : 1;
        		// Randomly 100 left or right, but forced inward near the screen edges, e.g. width
        		// 800 and posX 700 (> 640) gives -100, then a spread of 30 either way gives -70 or
        		// -130.
        		hogOffsetX = 100 * direction;
        		if (this.posX > 0.8f * Colors.width)
        			hogOffsetX = -100;
        		else
        			if (this.posX < 0.2f * Colors.width)
        				hogOffsetX = 100;
        		int spread = random.nextInt(50);
        		hogOffsetX += (random.nextBoolean() ? -1 : 1) * spread;
        		hogOffsetY = 120;
        		int pigHeight = 40;
        		// Caps the rise at Colors.height - 40, e.g. height 480 and posY 400 gives
        		// hogOffsetY 40.
        		if (this.posY + hogOffsetY >= Colors.height - pigHeight)
        			hogOffsetY = Colors.height - pigHeight - this.posY;
        		targetY = this.posY + hogOffsetY;
        		
        		// Resets all bounce state so every Pig event starts a fresh bounce.
        		hogStart = world.now();
        		
        		stateTime = world.now();
        		hogActive = false;
        		showHit = false;
        		
        		jumpPower = 10;
        		dampening = 1f;
        		movingUp = true;
        		break;
    		}
        case Wolf:
    		state = AnimalState.Death;
    		break;
        case Fox:
    		state = AnimalState.Lost;
    		break;
        case ShrewMouse:
    		state = AnimalState.Lost;
    		break;
        case Eagle:
    		state = AnimalState.Lost;
    		break;
        case Bat:
    		state = AnimalState.Lost;
    		break;
        case Gorilla:
    		state = AnimalState.Death;
    		break;
        default:
    		break;
        }
         
	}

	@Override
	public final void drawBody(GL10 gl) {
		// The idle sprite is hidden during HOG, where drawSprites' walk sprite shows instead.
		if (state != AnimalState.Death && state != AnimalState.Lost && state != AnimalState.HOG) {
			gl.glPushMatrix();
			gl.glTranslatef(posX, posY, 0);
			idleSprite.draw(gl);
			gl.glPopMatrix();
		}
	}

	/**
	 * Records the start point and time that update uses to move the actor home.
	 */
	public final void release(float posX, float posY) {
		state = AnimalState.BeRelease;
		
		this.releaseX = posX;
		this.releaseY = posY;

		this.posX = this.releaseX;
		this.posY = this.releaseY;
		
		releaseStart = world.now();
	}

	public final void drawSprites(GL10 gl) {
		if (state != AnimalState.Death && state != AnimalState.Lost) {
			gl.glPushMatrix();
			gl.glTranslatef(posX, posY, 0);
			walkSprite.draw(gl);
			gl.glPopMatrix();
			// The hit sprite stays at the startHog point, not the moving position, until landing
			// clears showHit.
			if(showHit) {
				gl.glPushMatrix();
				gl.glTranslatef(hogX, hogBaseY, 0);
				hitSprite.draw(gl);
				gl.glPopMatrix();
			}
		}

	}
	
	/**
	 * Starts the linear HOG move from the given point; hogActive sends update to the timed-move
	 * branch, and showHit enables the hit sprite.
	 */
	public final void startHog(float posX, float posY) {
		this.state = AnimalState.HOG;
		this.hogStart = world.now();
		// keep the start point inside the level's horizontal margins
		if (posX > level.width() * 0.95f)
			posX = level.width() * 0.95f;
		else if (posX < level.width() * 0.05f)
			posX = level.width() * 0.05f;
		this.hogX = posX;
		this.hogBaseY = posY;
		this.posX = this.hogX;
		this.posY = this.hogBaseY;
		hogOffsetX = 0;
		hogOffsetY = 40;
		hogActive = true;
		showHit = true;
	}

	/**
	 * Lost still counts as alive; only Death does not.
	 */
	public final boolean isAlive() {
		return state != AnimalState.Death;
	}

	/**
	 * Puts the actor back at home in InCell and clears both hog flags; the release and bounce
	 * fields are left as they were.
	 */
	public final void resetToHome() {
		posX = homeX;
		posY = homeY;
		
		state = AnimalState.InCell;
		
		hogActive = false;

		showHit = false;
	}

	/**
	 * Same end state as resetToHome: home position, InCell, both flags cleared.
	 */
	public final void returnHome() {
		posX = homeX;
		posY = homeY;
		
		state = AnimalState.InCell;
		
		hogActive = false;

		showHit = false;
	}

}
