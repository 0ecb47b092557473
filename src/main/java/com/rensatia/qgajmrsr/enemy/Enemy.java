/*
 * Drives one enemy animal across the grid board. It spawns at a cell, walks a path of cells one
 * timed step at a time, takes damage from items, weapons and traps, and reports kills, escapes and
 * rewards to the GameContext. The constructor and restart place the enemy and load its health.
 * resetState is expected to run before update, since it builds the path, the PathFinder and the
 * per-life speed. Each frame, update advances its timers, moves along path and replans at the path
 * end, then calls updateCell, which applies hits and traps, handles death and expires stun, hurt
 * and ice effects.
 */
package com.rensatia.qgajmrsr.enemy;

import com.tdyjrs.drvcrdqv.R;
import com.rensatia.qgajmrsr.Colors;
import com.rensatia.qgajmrsr.FunnyFarmActivity;
import com.rensatia.qgajmrsr.core.Actor;
import com.rensatia.qgajmrsr.core.Animation;
import com.rensatia.qgajmrsr.core.Board;
import com.rensatia.qgajmrsr.core.Direction;
import com.rensatia.qgajmrsr.core.GameRules;
import com.rensatia.qgajmrsr.core.PathFinder;
import com.rensatia.qgajmrsr.game.GameContext;
import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.engine.ui.HealthBar;
import com.rensatia.qgajmrsr.util.Listener;
import com.rensatia.qgajmrsr.util.AnimalKind;
import com.rensatia.qgajmrsr.util.Bounds;
import com.rensatia.qgajmrsr.util.CellState;
import com.rensatia.qgajmrsr.util.type.GameMode;
import com.rensatia.qgajmrsr.util.ItemType;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

public class Enemy extends Actor {
	
	/**
	 * Stun lengths for light and heavy hits, and how long hurt stays set after the last hit; all
	 * are compared against differences of game.now() readings.
	 */
	protected static int ShortDelayTime = 100;
	protected static int LongDelayTime = 1600;
	protected static int HitStunTime = 3000;
	
	protected PathFinder pathFinder;
	protected GameContext game;
	protected float moveSpeedX, moveSpeedY, baseSpeedX, baseSpeedY;
	
	protected Random random = new Random();
    protected boolean dead = false;
    protected boolean enabled = true;
    
    /**
     * Pixel position at the start of the current step; posX/posY are this plus deltaX/deltaY while
     * a step is in progress, and the sum is folded back in when the step completes.
     */
    protected float baseX;
    protected float baseY;
    protected boolean active;
    protected boolean ready;
    protected boolean stunned;
    protected boolean hurt;
    /**
     * effectDuration and effectStartTime together decide when updateCell clears stunned; while ice
     * is active, other hits do not overwrite them.
     */
    protected int effectDuration = 100;
    private boolean firstStun = true;
    protected boolean firstAttack = true;
    protected int speedScale = 1;
    protected int speedLevel = 1;
    protected int stepSize = 1;
    protected Direction direction;
    /**
     * Index into path of the cell currently being walked toward; once it reaches path.length the
     * finished path triggers replanning in update.
     */
    public int stepIndex = 0;
    protected boolean flashing;
    private boolean firstFlash = true;
    protected long lastHitTime;
    protected long effectStartTime;
    protected boolean waiting;
    protected boolean waitFirst = true;
    protected Board grid;
    protected float maxHealth;
    private boolean onBoard = false;
    public boolean needsNewTarget = true;

    protected float health;
    protected int spawnDelay;

    protected HealthBar healthBar;

    protected float deltaX;
    protected float deltaY;

    protected int[] path;
	protected int[] specialPath;
    protected long deathStart;
    protected long deathEnd;
    protected long spawnTime;
    protected Listener listener;

    protected ItemType lastHitItem;
    protected Animation walkAnimation;
    protected Animation attackAnimation;
    protected Animation deathAnimation;

    protected boolean deathPending;
    protected boolean deathHandled;
    protected boolean endless;
    protected GameMode mapType;
    protected boolean justHit;
	
	/**
	 * Time spent stunned, attacking or waiting is accumulated in the elapsed fields and subtracted
	 * from the step clock, so those pauses do not count as walking time.
	 */
	protected long attackStartTime, stunStartTime;
	private long attackElapsed, stunElapsed;
	private long flashTime;
	private float flashAlpha, flashScale;
	private long cooldownStart;

	/**
	 * segmentCount counts completed paths since the last trip toward the goal; lastTrapIndex is
	 * the last trap cell that fired, so standing on it does not fire it again.
	 */
	private int segmentCount, lastTrapIndex;	
	
	protected int targetPosition, position;
	protected boolean randomTarget, attacking, attackDone;
	public boolean showing;
	protected long lastMoveTime;
	public int cooldownDuration;
	
	protected boolean iceActive;
	protected long iceStartTime;
	
	protected long waitStartTime;
	protected long waitElapsed;
	protected long waitEndTime;
	
	public boolean needsReset;
	
	protected int[] positions;
	
	protected Scene scene;
	
	
	protected Sprite bodySprite;
	protected Sprite hitSpriteA;
	protected Sprite hitSpriteB;
	protected Sprite hitSpriteC;
	
	protected Sprite overlaySprite;
	protected Sprite shadowSprite;
	
	/**
	 * Milliseconds per one-cell step, set in resetState as 1500 divided by the game's speed for
	 * this kind.
	 */
	protected float speedFactor;
	
	protected long moveInterval;
	protected int foodIndex;
	protected int foodCell;

	private static final int[] neighborOffsets;
	private static Set neighborOffsetSet;
	
	static {
		// Offsets of the eight neighbouring cells on the 24-column grid; the last slot stays 0 (the cell itself).
		neighborOffsets = new int[] { 1, -1, 24, -24, 25, -25, -23, 23, 0 };
		neighborOffsetSet = new HashSet();
		for (int i = 0; i < neighborOffsets.length; i++) {
			neighborOffsetSet.add(Integer.valueOf(neighborOffsets[i]));
		}
    }
	
	// Random cell inside the field; mice pick from a smaller band.
	private int pickSpawnCell(AnimalKind type) {
		if (type == AnimalKind.Mouse) {
			// Both branches return a row offset times Board.COLUMNS plus a bounded column offset:
			// mice use 8 rows from base 149 with a column offset of 0 to 13, and the others use 12
			// rows from base 100 with a column offset of 0 to 15.
			return random.nextInt(8) * Board.COLUMNS + 100 + 49 + random.nextInt(14);
		}
		return random.nextInt(12) * Board.COLUMNS + 100 + random.nextInt(16);
	  }
	
	/**
	 * Maps the index difference between two neighbouring cells to a Direction; +24 is Up because
	 * posY grows with the row. Example: src 150 and dst 173 give 23, Left_Up. Any other difference
	 * leaves direction unchanged.
	 */
	private void setDirection(int dst, int src) {
		int step = dst - src;
		switch(step) {
		case -25:
			direction = Direction.Left_Down;
			break;
		case -24:
			direction = Direction.Down;
			break;
		case -23:
			direction = Direction.Right_Down;
			break;
		case -1:
			direction = Direction.Left;
			break;
		case 0:
			direction = Direction.Null;
			break;
		case 1:
			direction = Direction.Right;
			break;
		case 23:
			direction = Direction.Left_Up;
			break;
		case 24:
			direction = Direction.Up;
			break;
		case 25:
			direction = Direction.Right_Up;
			break;
		}
	}
	
	public Enemy(GameMode mode, int[] specialPath, GameContext game,
		      Board board, Scene scene, AnimalKind enemyKind, int[] positions, int position,
		      float moveInterval, boolean endless, Listener listener) {
	    // moveInterval is also the delay after spawnTime before the enemy starts moving; the cast
	    // drops any fractional part.
	    this.initialize(mode, specialPath, game, board, scene, enemyKind, positions, position, endless);
	    this.moveInterval = (long)moveInterval;
	    this.listener = listener;
	}

	private void initialize(GameMode mode, int[] specialPath, GameContext game, Board board,
		      Scene scene, AnimalKind enemyKind, int[] positions, int position, boolean endless) {
		this.mapType = mode;
		this.specialPath = specialPath;
	    this.endless = endless;
	    this.scene = scene;
	    this.game = game;
	    this.grid = board;
	    this.animalKind = enemyKind;
	    this.positions = positions;
	    
	    // Endless modes ignore the position argument and spawn at a random entry of positions, so
	    // positions must be non-empty there.
	    if ((mapType == GameMode.DefenseEndLess) || (mapType == GameMode.RushEndLess)) {
			this.position = this.positions[random.nextInt(this.positions.length)]; 
		} else {
			this.position = position;
		}
	    
	    lastMoveTime = game.now();
	    this.healthBar = new HealthBar(scene.getTexture(131100), scene.getTexture(131099), scene.getTexture(131100).width);
	    this.bodySprite = scene.createSprite(131112);
	    this.hitSpriteA = this.scene.createSprite(131114);
	    this.hitSpriteA.setCenter(0.5F, 0.5F);
	    
	    this.hitSpriteB = this.scene.createSprite(131115);
	    this.hitSpriteB.setCenter(0.5F, 0.5F);
	    
	    this.hitSpriteC = this.scene.createSprite(131113);
	    this.hitSpriteC.setCenter(0.5F, 0.5F);
	    this.shadowSprite = scene.createSprite(131088);
	    this.shadowSprite.setCenter(0.5F, 0.5F);
	    this.bounds = new Bounds(this.animalKind);
	    this.layer = 2;
	    this.walkAnimation = new Animation(game, scene, 131073, 3, 0.5F, 0.5F, 100);
	    this.deathAnimation = new Animation(game, scene, 1638400, 5, 0.5F, 0.5F,
	        100);
	    
	    // Cell to pixel: each column is 50 px and each row 40 px, with column 4, row 4 at the
	    // origin. Example with 24 columns: position 150 is column 6, row 6, giving posX 100 and
	    // posY 80.
	    this.posX = (50.0F * (this.position % Board.COLUMNS - 4));
	    this.posY = (40.0F * (this.position / Board.COLUMNS - 4));
	    
	    this.maxHealth = game.getMaxHealth(this.animalKind, this.endless);
	    this.spawnDelay = game.getSpawnDelay(this.animalKind, this.endless);
	    this.health = this.maxHealth;
	    
	    // resetOffsets then makes this cell the base of the first step.
	    this.updateCellIndex();
	    this.resetOffsets();
	}
	
	/**
	 * Re-targets an existing enemy without recreating its sprites, health bar or animations.
	 * lastTrapIndex is set to -1 so a trap on the first cell can still fire. Path, speed and life
	 * flags are left to resetState.
	 */
	public final void restart(GameMode mode, int[] specialPath,
		      int[] positions, int position, float moveInterval, boolean endless) {
	    this.mapType = mode;
	    this.specialPath = specialPath;
	    this.endless = endless;
	    this.iceActive = false;
		this.moveInterval = (long)moveInterval;
		this.lastTrapIndex = -1;
		this.positions = positions;
		
	    if ((mapType == GameMode.DefenseEndLess) || (mapType == GameMode.RushEndLess)) {
	    	this.position = this.positions[random.nextInt(this.positions.length)]; 
		} else {
			this.position = position;
		}
	    
	    lastMoveTime = game.now();
	    
	    this.posX = (50.0F * (this.position % Board.COLUMNS - 4));
	    this.posY = (40.0F * (this.position / Board.COLUMNS - 4));
	    
	    this.maxHealth = this.game.getMaxHealth(this.animalKind, this.endless);
	    this.spawnDelay = this.game.getSpawnDelay(this.animalKind, this.endless);
	    this.health = this.maxHealth;
	    
	    this.updateCellIndex();
	    this.resetOffsets();
	}
	
	/**
	 * Plays the cry for this animal kind through the hosting activity; kinds without a case play
	 * nothing.
	 */
	private void playSound() {
		FunnyFarmActivity activity = (FunnyFarmActivity) this.scene.getActivity();
		switch (this.animalKind){
		  case Pig: 
			  activity.playSound(R.raw.pig_1);
			  break;
		  case Wolf: 
			  activity.playSound(R.raw.wolf);
			  break;
		  case Bear: 
			  activity.playSound(R.raw.bear);
			  break;
		  case Mouse: 
			  activity.playSound(R.raw.mouse_1);
			  break;
		  case Fox: 
			  activity.playSound(R.raw.fox);
			  break;
		  case ShrewMouse: 
			  activity.playSound(R.raw.shrewmouse);
			  break;
		  case Hedgepig: 
			  activity.playSound(R.raw.bat);
			  break;
		  case Gorilla: 
			  activity.playSound(R.raw.xingxing);
			  break;
		}
	}
	
    private int getCellIndex() {
        // Inverse of the cell-to-pixel mapping, rounded to the nearest cell by the half-cell
        // shifts of 25 and 20 px. Example: posX 100 and posY 80 give floor(125/50)+4 = 6 and
        // floor(100/40)+4 = 6, so cell 6 + COLUMNS*6. posX 124 still maps to column 6, while 125
        // maps to column 7.
        return (int)Math.floor((25.0F + this.posX) / 50.0F) + 4 + Board.COLUMNS * ((int)Math.floor((20.0F + this.posY) / 40.0F) + 4);
    }

    private void updateCellIndex() {
        this.cellIndex = this.getCellIndex();
    }

    private void resetOffsets() {
    	this.deltaX = 0.0F;
        this.deltaY = 0.0F;
	    this.baseX = this.posX;
        this.baseY = this.posY;
        this.direction = Direction.Null;
        // The deltas are already zero here, so these lines and the copy back leave posX/posY at
        // the cell they started on.
        this.baseX += this.deltaX;
        this.baseY += this.deltaY;
        this.posX = this.baseX;
        this.posY = this.baseY;
    }

    @Override
    protected void draw(GL10 gl) {
    }

    /**
     * Heads for the goal cell while needsNewTarget is set, and clears the flag so that the
     * following call wanders. Mice, enemies without the flag and enemies already on the goal
     * instead draw cells from pickSpawnCell until one is walkable, differs from the current cell,
     * and is not one of its eight neighbours by index difference.
     */
    private int chooseNextTarget() {
      int target = this.game.getGoalCell();
      if (!this.needsNewTarget || (this.animalKind == AnimalKind.Mouse) || (this.position == target)) {
        target = this.pickSpawnCell(this.animalKind);

        while (true) {
          boolean block = this.grid.getCells()[target].state == CellState.NO_WAY;
          int diff = target - this.position;
          if (neighborOffsetSet.contains(Integer.valueOf(diff))) block = true;
          
          if ((!block) && (target != this.position)) break;
          target = this.pickSpawnCell(this.animalKind);
        }
      } else {
    	  this.needsNewTarget = false;
      }
      return target;
    }

    @Override
	public final boolean isAlive() {
        return !this.dead;
    }

    @Override
	public boolean isEnabled() {
        return this.enabled;
    }
    
    @Override
    public final Bounds getBounds() {
        return this.bounds;
    }
    
    /**
     * Entry point for thrown or placed items; game.hitByItem decides whether this enemy is
     * affected at those coordinates. Health is only clamped at zero here, and the death handling
     * follows in the next updateCell.
     */
    public final void onHit(ItemType type, float posX, float posY) {
      if ((!this.enabled) || (this.dead)) {
    	  return;
      }
	 
      if (this.game.hitByItem(this, type, posX, posY)) {
    	this.hurt = true;
    	this.stunned = true;
    	this.showing = true;
    	this.justHit = true;
        this.flashing = true;
        this.firstFlash = true;
    	
    	// Explosive items give the long stun, but while ice is active they keep the ice's timing.
    	if (type == ItemType.Bomb){
    		if (!this.iceActive) {
    			this.effectDuration = Enemy.LongDelayTime;
            	this.effectStartTime = this.game.now();
    		}
        	
        	this.lastHitItem = ItemType.Bomb;
    	} else if (type == ItemType.LandMine){
    		if (!this.iceActive) {
    			this.effectDuration = Enemy.LongDelayTime;
            	this.effectStartTime = this.game.now();
    		}
        	
        	this.lastHitItem = ItemType.LandMine;
    	} else if (type == ItemType.ICE){
    		// Ice sets its own duration even over an earlier stun, and starts the ice timer that
    		// updateCell expires.
    		this.effectDuration = GameRules.getIceDuration(false);
        	this.lastHitItem = ItemType.ICE;
        	this.iceActive = true;
        	this.iceStartTime = this.game.now();
        	this.effectStartTime = this.game.now();
    	} else if ((type == ItemType.ZhaYaoTong) || (type == ItemType.InvincibleBomb)){
    		if (!this.iceActive) {
    			this.effectDuration = Enemy.LongDelayTime;
            	this.effectStartTime = this.game.now();
    		}
        	
        	// InvincibleBomb is recorded under ZhaYaoTong as well.
        	this.lastHitItem = ItemType.ZhaYaoTong;
    	}
    	this.health -= this.game.getDamage(type);
    	this.lastHitTime = this.game.now();
    	if (this.health <= 0.0F) health = 0.0F;
        
        playSound();
      }
    }
	
    /**
     * Does nothing in this class; updateCell calls it with the cell index when the enemy stands on
     * a cell that the game still reports food on.
     */
    public void onFood(int cellIndex){
    }
	/**
	 * In endless modes positions is replaced and a random entry chosen, and resetState then draws
	 * again from the same array. Otherwise nextPosition is used as given.
	 */
	public void resetAt(int[] positions, int nextPosition) {
		if ((this.mapType == GameMode.DefenseEndLess) || (this.mapType == GameMode.RushEndLess)) {
	    	this.positions = positions;
	    	this.position = this.positions[random.nextInt(this.positions.length)]; 
		} else {
			this.position = nextPosition;
		}
		resetState();
	}

	public void resetState() {
		if ((this.mapType == GameMode.DefenseEndLess) || (this.mapType == GameMode.RushEndLess)) {
			this.position = this.positions[random.nextInt(this.positions.length)]; 
		}
		this.justHit = false;
	    this.alpha = 1.0F;
	    this.iceActive = false;
	    this.healthBar.alpha = 1.0F;
	    this.posX = (50.0F * (this.position % Board.COLUMNS - 4));
	    this.posY = (40.0F * (this.position / Board.COLUMNS - 4));
	    this.updateCellIndex();
	    this.resetOffsets();
	    this.active = true;
	    this.ready = true;
	    this.stunned = false;
	    this.enabled = true;
	    this.health = this.game.getMaxHealth(this.animalKind, this.endless);
	    // Example: a game speed of 3 gives 500 ms per cell step.
	    this.speedFactor = 1500.0F * (1.0F / this.game.getSpeed(this.animalKind, this.endless));
	    this.dead = false;
	    this.deathHandled = false;
	    this.deathPending = false;
	    this.healthBar.setPercent(1.0F);
	    this.hurt = false;
	    this.flashing = false;
	    
	    this.needsNewTarget = true;
	    this.segmentCount = 0;
	    this.stepIndex = 0;
	    this.firstStun = true;
	    this.firstAttack = true;
	    this.attacking = false;
	    this.attackDone = false;
	    this.randomTarget = false;
	    this.showing = false;
	    this.waiting = false;
	    this.waitFirst = true;
	    this.spawnTime = this.game.now();
		this.waitEndTime = this.game.now();
		this.firstFlash = true;
		
		// Fixed path running straight along the row up to column 21.
		if ((this.mapType == GameMode.SpecialDefense) || (mapType == GameMode.RushEndLess)) {
			// Builds the cells from position+1 to column 21 of the same row. Example: a start at
			// column 5 gives distance 16 and cells at columns 6 to 21. The start must be at column
			// 20 or less for the array to hold any cell.
			int distance = this.position / Board.COLUMNS * Board.COLUMNS + 20 - this.position + 1;
			this.specialPath = new int[distance];
			int nextPosition = this.position;
			for (int i = 0; i < distance; i++) {
				nextPosition++;
				this.specialPath[i] = nextPosition;
			} 
		}
		
		// Fixed-path modes walk specialPath as it is. The others plan from the current cell with a
		// new PathFinder, which update reuses later for replanning.
		if ((this.mapType == GameMode.SpecialDefenseMap) || (mapType == GameMode.SpecialDefense) || (mapType == GameMode.RushEndLess)) {
			this.path = this.specialPath;
		} else { 
			this.targetPosition = this.chooseNextTarget();
			this.pathFinder = new PathFinder(this.grid, this.position, this.targetPosition);
			int[] rawPath = pathFinder.findPath(this.position, this.targetPosition);
			// findPath's result is copied in reverse order before the enemy walks it from index 0.
			this.path = new int[rawPath.length];
			for (int i = 0; i < rawPath.length; i++) {
			    int j = rawPath.length - i - 1;
			    this.path[j] = rawPath[i];
			}
		}
		
	    // The path needs at least one cell; the first direction is from the spawn cell to path[0].
	    this.setDirection(this.path[this.stepIndex], this.position);
	}

	@Override
	public void update() {
		// Spawn delay: until moveInterval has passed since spawnTime, lastMoveTime is pinned to
		// now, so the first step starts from zero progress.
		if ((this.game.now() - this.spawnTime) < this.moveInterval) {
        	this.lastMoveTime = this.game.now();
        	return;
		}
		
		if (this.dead) {
		    this.flashing = false;
		    this.showing = false;
		    return;
		}
		
		// While stunned and not attacking or waiting, stunElapsed grows from the first stunned
		// frame; later it is subtracted from the step clock, so the stunned time does not count as
		// walking.
		if ((this.stunned) && (!this.attacking) && (!this.waiting)) {
			if (this.firstStun) {
				this.stunStartTime = this.game.now();
				this.firstStun = false;
			}
			this.stunElapsed = this.game.now() - this.stunStartTime;
		}
		
		// A wait ends after more than 3000 ms, and its elapsed time is likewise subtracted from
		// the step clock.
		if ((this.waiting) && (!this.attacking) && (!this.stunned)) {
			if (this.waitFirst) {
				this.waitStartTime = this.game.now();
				this.waitFirst = false;
			}
			this.waitElapsed = this.game.now() - this.waitStartTime;
			
			if (this.waitElapsed > 3000L) {
				this.waiting = false;
				this.waitEndTime = this.game.now();
				this.waitFirst = true;
			}
		}
			
		if (!(this.stunned)) {
			if(this.attacking) {
				if (this.firstAttack) {
					this.attackStartTime = this.game.now();
					this.firstAttack = false;
				}
				this.attackElapsed = this.game.now() - this.attackStartTime;
				// The attack lasts until its animation reaches the last frame. Then the enemy asks
				// game.findFood about its current cell and remembers the index and cell unless -1
				// came back.
				if (this.attackAnimation.getFrame() >= this.attackAnimation.getFrameCount() - 1) {
			          this.attacking = false;
			          this.attackDone = true;
			          this.attackAnimation.reset();
			          int index = this.game.findFood(this.animalKind, this.getCellIndex());
			          
			          if (index != -1) {
			            this.foodIndex = index;
			            this.foodCell = this.getCellIndex();
			          }
			      }
			} else if(!this.waiting){
				// While ice is active firstStun stays false, so a new stun during the ice keeps
				// counting from the original stunStartTime.
				if (!this.iceActive) {
				  this.firstStun = true;
				}
			    // Linear interpolation across one cell: the step clock divided by speedFactor,
			    // times the cell size. Example: speedFactor 500 and 250 ms of walking give deltaX
			    // 25 px, half a column.
			    float moveSpeedX = 50.0F / this.speedFactor * (this.game.now() - this.stunElapsed - this.attackElapsed - this.waitElapsed - this.lastMoveTime);
			    float moveSpeedY = 40.0F / this.speedFactor * (this.game.now() - this.stunElapsed - this.attackElapsed - this.waitElapsed - this.lastMoveTime);
			    // Only the axes this direction moves on are written; Direction.Null writes none,
			    // so the deltas stay at the zero they were left at.
			    switch (this.direction) {
			    case Right: 
			    	this.deltaX = moveSpeedX;
			    	break;
			    case Left: 
			    	this.deltaX = (-moveSpeedX);
			    	break;
			    case Up: 
			    	this.deltaY = moveSpeedY;
			    	break;
			    case Down: 
			    	this.deltaY = (-moveSpeedY);
			    	break;
			    case Right_Up: 
			    	this.deltaX = moveSpeedX;
			    	this.deltaY = moveSpeedY;
			    	break;
			    case Right_Down: 
			    	this.deltaX = moveSpeedX;
			    	this.deltaY = (-moveSpeedY);
			    	break;
			    case Left_Down: 
			    	this.deltaX = (-moveSpeedX);
			    	this.deltaY = (-moveSpeedY);
			    	break;
			    case Left_Up: 
			    	this.deltaX = (-moveSpeedX);
			    	this.deltaY = moveSpeedY;
			    }
			    
			    // Step complete: the deltas snap to exactly one cell so rounding never drifts the
			    // base, the pause accumulators are cleared, and the next path cell is taken.
			    if (this.game.now() - this.stunElapsed - this.attackElapsed - this.waitElapsed - this.lastMoveTime >= this.speedFactor) {
			    	if (this.deltaX > 0.0F) {
			    		this.deltaX = 50.0F;
			    	} else if (this.deltaX < 0.0F) {
			    		this.deltaX = (-50.0F);
			    	}
			    	if (this.deltaY > 0.0F) {
			    		this.deltaY = 40.0F;
			    	} else if (this.deltaY < 0.0F) {
			    		this.deltaY = (-40.0F);
			    	}
			    	this.stunElapsed = 0L;
			        this.attackElapsed = 0L;
			        this.waitElapsed = 0L;
	    			this.lastMoveTime = this.game.now();
			    	this.stepIndex += 1;
			    	
			    	nextStep:
			    	{
					    if (this.stepIndex >= this.path.length) {
					    	// A mouse at the end of its path starts a 1500 ms cooldown when
					    	// needsReset is set. While the cooldown runs the mouse stands still
					    	// and stepIndex keeps passing the end, so this check repeats on each
					    	// interval.
					    	if ((this.animalKind == AnimalKind.Mouse) && (this.needsReset)) {
					    		this.startMouseCooldown();
					    		this.needsReset = false;
					    	}
					    	if ((this.animalKind == AnimalKind.Mouse) && (this.game.now() - this.cooldownStart < this.cooldownDuration)) {
					    		this.direction = Direction.Null;
					    		break nextStep;
					    	}
					    	// needsReset is set here only in free-walking modes, so the next time
					    	// a mouse reaches a path end it starts a cooldown.
					    	if ((this.mapType == GameMode.SpecialDefenseMap) || (mapType == GameMode.SpecialDefense) || (mapType == GameMode.RushEndLess)) {
					    		this.needsReset = false;
					    	} else {
					    		this.needsReset = true;
					    	}
					    	
					        this.stepIndex = 0;
					        
					        // The last cell of the finished path becomes the new position and the
					        // start of the next plan.
					        int targetCell = this.path[this.path.length - 1];
					        
					        if ((this.mapType == GameMode.SpecialDefenseMap) || (mapType == GameMode.SpecialDefense) || (mapType == GameMode.RushEndLess)) {
					    		// End of the fixed path: the enemy leaves the field.
					    		this.enabled = false;
					    		this.dead = true;
				    		    this.showing = false;
				    		    this.game.onEnemyEscaped();
					        } else  {
					        	this.position = targetCell;
					        	this.segmentCount += 1;
					        	// Wandering enemies pick a walkable cell from Colors.wanderCells
					        	// other than the current one.
					        	if (this.randomTarget) {
						        	int wanderCell = Colors.wanderCells[this.random.nextInt(Colors.wanderCells.length)];
						        	while ((this.grid.getCells()[wanderCell].state == CellState.NO_WAY) || (wanderCell == this.position)) {
							        	wanderCell = Colors.wanderCells[this.random.nextInt(Colors.wanderCells.length)];
						        	}
						        	this.targetPosition = wanderCell;
					        	} else {
						        	// After more than two completed paths away from the goal,
						        	// needsNewTarget makes chooseNextTarget return the goal again.
						        	// Example: when the count reaches 3 off the goal, the flag is
						        	// set and the count restarts at 0.
						        	if ((this.segmentCount > 2) && (this.position != this.game.getGoalCell())) {
							    		this.needsNewTarget = true;
							    		this.segmentCount = 0;
					       	    	}
						        	this.targetPosition = this.chooseNextTarget();
					        	}
					        	
					        	// Reuses the PathFinder made in resetState; its result is reversed
					        	// the same way.
					        	int[] rawPath = this.pathFinder.findPath(this.position, this.targetPosition);
					        	this.path = new int[rawPath.length];
					        	for (int i = 0; i < rawPath.length; i++) {
					        	  int j = rawPath.length - i - 1;
					        	  path[j] = rawPath[i];
					        	}
					        }
					    }
					    
					    // The first step of a new path is measured from position, and later steps
					    // from the previous path cell.
					    if (this.stepIndex == 0) {
					       this.setDirection(this.path[this.stepIndex], this.position);
						} else {
						   this.setDirection(this.path[this.stepIndex], this.path[this.stepIndex - 1]);
						}
			    	}
			    	
				    // The finished step is folded into the base, so the next step interpolates
				    // from the new cell.
				    this.posX = (this.baseX + this.deltaX);
				    this.posY = (this.baseY + this.deltaY);
				    this.baseX = this.posX;
				    this.baseY = this.posY;
				    this.deltaX = 0.0F;
				    this.deltaY = 0.0F;
			    } else {
				    // Mid-step: the enemy is drawn between cells without moving the base.
				    this.posX = (this.baseX + this.deltaX);
				    this.posY = (this.baseY + this.deltaY);
			    }
			    
			    this.updateCellIndex();			
            }
		}
		
		this.updateCell();
		// Hit flash on the body sprite: the scale grows 0.01 per ms from 0.3 and reaches 0.8 about
		// 50 ms after the hit. From then alpha falls 0.01 per ms, fading out in about 100 ms,
		// while the scale is capped at 1.2 after about 90 ms.
		if(this.flashing){
			this.flashScale = (0.3F + (this.game.now() - this.lastHitTime) * 0.01F);
		      if (this.flashScale >= 0.8F) {
		    	  if (this.firstFlash) {
		    		  this.flashTime = this.game.now();
		    		  this.firstFlash = false;
		    	  }
		    	  
		    	  if (this.flashScale > 1.2F) {
		    		  this.flashScale = 1.2F;
		    	  }
		    	  this.flashAlpha -= (this.game.now() - this.flashTime) * 0.01F;
		    	  this.flashTime = this.game.now();
		      } else {
		          this.flashAlpha = 1.0F;
		      }
		      this.bodySprite.setScale(this.flashScale, this.flashScale);
		      this.bodySprite.alpha = this.flashAlpha;
		      if (this.flashAlpha <= 0.0F) this.flashing = false;
	    }
	}

	/**
	 * Per-frame damage and state upkeep, called from update after movement.
	 */
	protected final void updateCell() {
	    // The game detects weapon hits at the current pixel position; showing is true only on
	    // frames with a hit, or when onHit set justHit since the last call.
	    if (this.game.checkWeaponHit(this, this.posX, this.posY)) {
	      this.hurt = true;
	      this.flashing = true;
		  if (!this.iceActive) this.effectStartTime = this.game.now();
	      this.lastHitTime = this.game.now();
	      this.firstFlash = true;
	      this.stunned = true;
	      this.health -= this.game.getWeaponDamage();
	      this.lastHitItem = this.game.getWeaponType();
	      // Light weapons stun briefly and Cannon and Rifle stun long; other weapon types keep the
	      // previous effectDuration, and active ice keeps its timing.
	      if (!this.iceActive) {
	    	  switch (this.lastHitItem){
		    	  case Stick:
		    		  this.effectDuration = Enemy.ShortDelayTime;
		    		  break;
		    	  case HandGun:
		    		  this.effectDuration = Enemy.ShortDelayTime;
		    		  break;
		    	  case MachineGun:
		    		  this.effectDuration = Enemy.ShortDelayTime;
		    		  break;
		    	  case Cannon:
		    		  this.effectDuration = Enemy.LongDelayTime;
		    		  break;
		    	  case Rifle:
		    		  this.effectDuration = Enemy.LongDelayTime;
		    		  break;
	    	  }
	      }
	      this.showing = true;
	    } else {
	    	this.showing = false;
	    }
	    if (this.justHit) {
            this.justHit = false;
            this.showing = true;
        }
	    
	    int index = getCellIndex();
	    // Trap cells are checked only for indices 0 to 479, and not again on the cell that fired
	    // last.
	    if ((index < 0) || (index >= 480)) { 
	    	this.onBoard = false;
	    } else {this.onBoard = true;}
	    if (this.onBoard && (index != this.lastTrapIndex)) {
	      if (this.grid.getCells()[index].state == CellState.LAND_MINE) {
		    // The mine is detonated through game.explode and cleared from its cell; this method
		    // subtracts no health for it.
		    this.game.explode(ItemType.LandMine, this.posX, this.posY, false);
		    this.game.clearCell(index);
		    this.lastTrapIndex = index;
			FunnyFarmActivity activity = (FunnyFarmActivity)this.scene.getActivity();
			activity.playSound(R.raw.landmine);
	      }
	      
	      // This trap deals ShouJia damage and a short stun directly, and is then cleared from the
	      // cell.
	      if (this.grid.getCells()[index].state == CellState.SHOU_JIA) {
	    	this.hurt = true;
	    	this.lastTrapIndex = index;
	    	this.health -= this.game.getDamage(ItemType.ShouJia);
	    	this.stunned = true;
	    	this.showing = true;
	    	this.flashing = true;
	    	this.firstFlash = true;
	    	if (!this.iceActive) {
	    		this.effectStartTime = this.game.now();
	    		this.effectDuration = Enemy.ShortDelayTime;
	    	}
	    	this.lastHitItem = ItemType.ShouJia;
	    	this.lastHitTime = this.game.now();
	    	this.game.clearCell(index);
	    	FunnyFarmActivity activity = (FunnyFarmActivity)this.scene.getActivity();
	    	activity.playSound(R.raw.shoujia);
	    	this.playSound();
	      }
	    }
	    
	    // This runs once per life, because update returns early once dead is set. Enemies of an
	    // endless mode pay the endless reward, others the mode's reward.
	    if (this.health <= 0.0F) {
	    	this.health = 0.0F;
	    	this.dead = true;
	        this.showing = false;
	        this.deathHandled = true;
	        this.deathPending = true;
	        this.playSound();
	       if (this.endless) {
	    	   int reward = GameRules.getEndlessReward(this.game.getLevel(), this.game.getStage());
		       this.game.dropReward(this.random.nextBoolean(), this.spawnDelay, reward, this.posX, this.posY);
	       } else {
		       int reward = GameRules.getReward(this.mapType, this.game.getStage());
		       this.game.dropReward(false, this.spawnDelay, reward, this.posX, this.posY);
	       }
	       
	       this.deathStart = this.game.now();		 
	       this.deathEnd = this.game.now();
	       this.game.onEnemyKilled(this.listener);
	    }
	    
	    // The stun ends once effectDuration has passed since effectStartTime. Example: a Cannon
	    // hit at time t keeps the enemy stunned until just after t+1600.
	    if (this.game.now() - this.effectStartTime > this.effectDuration) {
	    	this.stunned = false;
	    }
	    
	    // hurt stays set for HitStunTime, 3000, after the latest hit.
	    if (this.game.now() - this.lastHitTime > Enemy.HitStunTime) {
	    	this.hurt = false;
	    }
	    
	    // Ice expires once the ice duration has passed since iceStartTime.
	    if (this.game.now() - this.iceStartTime > GameRules.getIceDuration(false)) {
	    	this.iceActive = false;
	    }
	    
	    // The 5% floor keeps a sliver of bar visible: 2 health of 100 shows 0.05, not 0.02.
	    float healthPercent = this.health / this.maxHealth;
	    if (healthPercent <= 0.05F) {
	    	healthPercent = 0.05F;
	    }

	    this.healthBar.setPercent(healthPercent);
	    // attackDone blocks onFood after an attack has finished on a food cell, until the enemy
	    // stands on a cell without food.
	    if (this.onBoard && this.grid.getCells()[index].state == CellState.HAS_FOOD){
	    	if (!this.attacking && !this.attackDone && this.game.hasFood(index)) {
	    		this.onFood(index);	
	        }
	    } else {
	        this.attackDone = false;
	    }
	}
	
	/**
	 * Starts the 1500 ms stop that update applies to mice at a path end.
	 */
	public final void startMouseCooldown() {
	    this.cooldownDuration = 1500;
	    this.cooldownStart = this.game.now();
	}
	
	/**
	 * True from the frame health reached zero until resetState clears it.
	 */
	public final boolean isDeathHandled() {
	    return this.deathHandled;
	}
	
}
