/*
 * Models a board item that travels from its grid cell to a collection slot supplied by the game
 * context, and may first play a reveal animation or freeze while exploding. The constructors set
 * the position either from pixel coordinates or from a cell index, or mark the piece for instant
 * placement. reset() then re-derives the start position from the cell and arms the move. Each
 * frame, update() advances whichever phase its flags select, and on arrival the item type is
 * registered with the game through addItem. draw() renders the animation or sprite for the same
 * flags, and trySelect reopens a finished piece when its trigger cell is chosen.
 */
package com.rensatia.qgajmrsr.enemy;

import android.view.MotionEvent;

import com.rensatia.qgajmrsr.core.Actor;
import com.rensatia.qgajmrsr.core.Animation;
import com.rensatia.qgajmrsr.core.Board;
import com.rensatia.qgajmrsr.core.GameRules;
import com.rensatia.qgajmrsr.game.GameContext;
import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.util.AnimalKind;
import com.rensatia.qgajmrsr.util.CellState;
import com.rensatia.qgajmrsr.util.ItemType;

import javax.microedition.khronos.opengles.GL10;

public class Piece extends Actor {
	
	 public ItemType type;
    protected Scene graphics;
    public Board board;
    public GameContext game;
	/**
	 * Remaining uses for a ShouJia piece, loaded from GameRules on reset; every other type gets 1.
	 * The ShouJia reveal only retires the piece once this is 0.
	 */
	public int stackCount;
	public int cellIndex;
    public boolean alive;
    public boolean selected = false;
    /**
     * Cell index that trySelect must receive to reopen a finished piece.
     */
    private int triggerCell;
    public int zOrder;
    public boolean revealing;
    public long revealStartTime;
    public long moveStartTime;
    public boolean animating;
    public long animStartTime;
    public long createdTime;
    public float startX;
    public float startY;
    public float targetX;
    public float targetY;
    public boolean arrived;
    public boolean moving;
    public boolean finished;
    public boolean delayed;
    public boolean placeInstantly;
    public Animation idleAnim;
    /**
     * Neither idleAnim nor revealAnim is assigned in this class. reset dereferences revealAnim for
     * ShouJia pieces, and draw always uses idleAnim, so both must be set before those run.
     */
    public Animation revealAnim;
    private Animation mineAnim;
   private Sprite normalSprite;
    private Sprite alertSprite;
    public boolean exploding = false;
    /**
     * Length in milliseconds of the cell-to-slot move in animateMove; progress is elapsed time
     * divided by this.
     */
    private float moveDuration = 400.0F;
    public boolean explodeDone = true;
    public long explodeStartTime;
    public boolean startActive;
    /**
     * Grid index computed as column + row * Board.COLUMNS; it drives the pixel position and the
     * board cell cleared after a ShouJia reveal.
     */
    public int cell;
    /**
     * Start point of the separate 200 ms move driven by the moving flag; whoever sets moving must
     * also set these and moveStartTime.
     */
    public float moveFromX;
    public float moveFromY;

    
    /**
     * Places the piece at pixel coordinates and derives its cell from them; the piece starts
     * delayed, and alive only if startActive is true.
     */
    public Piece(Scene scene, GameContext game, Board board,  ItemType type, float x, float y, int trigger, boolean startActive, int zOrder,AnimalKind kind){
		
    	graphics = scene;
    	this.board = board;
    	this.game = game;
    	this.type = type;
    	this.animalKind=kind;
    	posX=x;
    	posY=y;
    	// computeCellIndex reads posX and posY, so it must run after they are assigned.
    	cell = computeCellIndex();
    	triggerCell = trigger;
    	delayed = true;
    	this.startActive = startActive;
    	alive = startActive;
    	this.zOrder = zOrder;
    	mineAnim = new Animation(game, scene, 131076, 6, 0.5F, 0.5F, 150);
        mineAnim.setScale(0.6F);
        mineAnim.setOffset(25F, 20F);
        normalSprite = scene.createSprite(131105);
        normalSprite.setAnchor(0.5F, 0.5F);
        alertSprite = scene.createSprite(131106);
        alertSprite.setAnchor(0.5F, 0.5F);
    }

    /**
     * Places the piece on a cell and derives its pixel coordinates; such a piece is always alive
     * and uses z-order -10.
     */
    public Piece(Scene scene, GameContext game, Board board,  ItemType type, int cell, int trigger, AnimalKind kind){
		
    	graphics = scene;
    	this.board = board;
    	this.game = game;
    	this.type = type;
    	this.animalKind=kind;
    	this.cell = cell;
    	// cellX and cellY read this.cell, so the cell is assigned first.
    	posX = cellX();
    	posY = cellY();
    	triggerCell = trigger;
    	alive = true;
    	startActive = true;
    	zOrder = -10;
    	mineAnim = new Animation(game, scene, 131076, 6, 0.5F, 0.5F, 150);
        mineAnim.setScale(0.6F);
        mineAnim.setOffset(25F, 20F);
        normalSprite = scene.createSprite(131105);
        normalSprite.setAnchor(0.5F, 0.5F);
        alertSprite = scene.createSprite(131106);
        alertSprite.setAnchor(0.5F, 0.5F);
    }

    /**
     * Builds a piece with no cell or position; placeInstantly makes reset put it straight into its
     * slot.
     */
    public Piece(Scene scene, GameContext game, Board board,  ItemType type, int trigger, AnimalKind kind){
		
    	graphics = scene;
    	placeInstantly = true;
    	this.board = board;
    	this.game = game;
    	this.type = type;
    	this.animalKind=kind;
    	triggerCell = trigger;
    	alive = true;
    	startActive = true;
    	zOrder = -10;
    	mineAnim = new Animation(game, scene, 131076, 6, 0.5F, 0.5F, 150);
        mineAnim.setScale(0.6F);
        mineAnim.setOffset(25F, 20F);
        normalSprite = scene.createSprite(131105);
        normalSprite.setAnchor(0.5F, 0.5F);
        alertSprite = scene.createSprite(131106);
        alertSprite.setAnchor(0.5F, 0.5F);
    }

    // The board is a grid 24 cells wide; each cell is 50x40, origin shifted by 4 cells
    private float cellX()
    {
        // Example: column 6 gives 50 * (6 - 4) = 100, and column 0 gives -200.
        int column = cell % Board.COLUMNS;
        return 50F * (column - 4);
    }

    private float cellY()
    {
        int row = cell / Board.COLUMNS;
        return 40F * (row - 4);
    }
    /**
     * Inverse of cellX and cellY: posX 100 and posY -40 give column 6 and row 3. The int cast
     * truncates toward zero, so a posX of -30 maps to column 4 rather than 3.
     */
    private int computeCellIndex()
    {
        int column = (int)(posX / 50F) + 4;
        int row = (int)(posY / 40F) + 4;
        return column + row * Board.COLUMNS;
    }
    public boolean handleTouch(float x, float y, MotionEvent event)
    {
        return false;
    }

    /**
     * Clears selected on every call, then sets it only for a finished piece whose trigger cell
     * matches. A match also clears finished, so update and draw resume for this piece.
     */
    public final boolean trySelect(int cellIndex)
    {
        selected = false;
        if(finished && cellIndex == triggerCell)
        {
            selected = true;
            finished = false;
        }
        return selected;
    }

    /**
     * Restarts the piece from its cell. Both timestamps take the current time and delayed is
     * cleared, so animateMove holds for 300 ms before the piece moves.
     */
    public final void reset()
    {
        animating = true;
        arrived = false;
        animStartTime = game.getTime();
        createdTime = game.getTime();
        delayed = false;
        revealing = false;
        selected = false;
        exploding = false;
        moving = false;
        finished = false;
        startX = posX = cellX();
        startY = posY = cellY();
        alive = startActive;
        explodeDone = true;
        // ShouJia takes its count from GameRules and rewinds revealAnim, which must already be
        // assigned.
        if(type == ItemType.ShouJia)
        {
            stackCount = GameRules.getItemCount(ItemType.ShouJia, false, graphics);
            revealAnim.rewind();
        } else
        {
            stackCount = 1;
        }
        // Instant pieces skip the move: they are registered with addItem at once and snapped to
        // the slot position.
        if(placeInstantly)
        {
            animating = false;
            finished = true;
            delayed = false;
            game.addItem(type);
            targetX = game.getSlotX(type);
            targetY = game.getSlotY();
            posX = targetX;
            posY = targetY;
        }
    }

    // Moves the piece from its cell to its slot; waits 300 ms first unless delayed is set
    protected final void animateMove()
    {
        if(animating)
        {
            // While the hold lasts, animStartTime keeps being pushed to the current time, so
            // progress starts from 0 when the hold ends. With delayed set, the move starts
            // immediately.
            if(!delayed && game.getTime() - createdTime < 300L)
            {
                animStartTime = game.getTime();
            } else
            {
                // Example: 200 ms after animStartTime, f is 200 / 400 = 0.5, halfway from the
                // start point to the slot.
                float f = (float)(game.getTime() - animStartTime) / moveDuration;
                if(f >= 1.0F)
                {
                    // On completion the position is not snapped; it stays at the last interpolated
                    // point, and finished stops further drawing.
                    animating = false;
                    finished = true;
                    delayed = false;
                    game.addItem(type);
                } else
                {
                    // The slot is re-read every frame, so the piece follows it if the slot
                    // position for this type changes.
                    targetX = game.getSlotX(type);
                    targetY = game.getSlotY();
                    posX = startX + (targetX - startX) * f;
                    posY = startY + (targetY - startY) * f;
                }
            }
        }
    }

    public boolean canSelect()
    {
        return false;
    }
    
    @Override
    public void update()
    {
        // The reveal phase takes priority and returns early, and exploding pieces freeze;
        // otherwise both the slot move and the moving-flag move advance.
        if(!alive || finished)
            return;
        if(revealing)
        {
            if(type == ItemType.ShouJia)
            {
                // The ShouJia reveal plays revealAnim backwards at one frame per 50 ms. With 5
                // frames, i is 2 after 100 ms and shows frame 5 - 1 - 2 = 2.
                int i = (int)((game.getTime() - revealStartTime) / 50L);
                int j = revealAnim.getFrameCount() - 1 - i;
                if(j < 0)
                {
                    revealing = false;
                    // Only an emptied stack retires the piece and resets its board cell to NORMAL;
                    // otherwise the piece stays alive on frame 0.
                    if(stackCount == 0)
                    {
                        alive = false;
                        board.getCells()[cell].state=CellState.NORMAL;
                        arrived = true;
                    }
                    j = 0;
                }
                revealAnim.setFrame(j);
            }
            if(type == ItemType.LandMine)
            {
                // The land mine reveal plays forward at 150 ms per frame. On the last frame the
                // piece dies and its animation is rewound.
                int k = (int)((game.getTime() - revealStartTime) / 150L);
                if(k > mineAnim.getFrameCount() - 1)
                {
                    k = mineAnim.getFrameCount() - 1;
                    revealing = false;
                    mineAnim.rewind();
                    alive = false;
                    arrived = true;
                }
                mineAnim.setFrame(k);
            }
            return;
        }
        if(exploding)
        {
            return;
        }
        animateMove();
        if(moving)
        {
            targetX = game.getSlotX(type);
            targetY = game.getSlotY();
            // The move is linear over 200 ms, so after 50 ms the piece is a quarter of the way
            // from moveFrom to the slot. Values past 200 ms are overwritten by the snap below.
            posX = moveFromX + (targetX - moveFromX) / 200F * (float)(game.getTime() - moveStartTime);
            posY = moveFromY + (targetY - moveFromY) / 200F * (float)(game.getTime() - moveStartTime);
            if(game.getTime() - moveStartTime >= 200L)
            {
                moving = false;
                posX = targetX;
                posY = targetY;
                finished = true;
                game.addItem(type);
                return;
            }
        }
    }

    @Override
	protected void draw(GL10 gl)
    {
        // Follows the same phase order as update, rendering only what the active phase needs.
        if(!alive || finished)
            return;
        if(revealing)
        {
            if(type == ItemType.ShouJia)
                revealAnim.render(gl);
            if(type == ItemType.LandMine)
                mineAnim.render(gl);
        } else
        if(exploding)
        {
            if(type == ItemType.ShouJia || type == ItemType.LandMine)
            {
                // The explosion frame advances every 50 ms and holds on the last frame, setting
                // explodeDone. revealAnim is rendered for every exploding piece, whatever its
                // type.
                int i = (int)((game.getTime() - explodeStartTime) / 50L);
                if(i >= revealAnim.getFrameCount() - 1)
                {
                    i = revealAnim.getFrameCount() - 1;
                    explodeDone = true;
                }
                revealAnim.setFrame(i);
            }
            revealAnim.render(gl);
        } else
        {
            if(selected)
            {
                // A selected piece offsets idleAnim by minus half its width horizontally and a
                // quarter of its height vertically.
                idleAnim.setPosition(0.5F * -idleAnim.getWidth(), idleAnim.getHeight() / 4F);
                if(type == ItemType.ShouJia || type == ItemType.LandMine)
                {
                    // The cell is recomputed from the current pixel position rather than the
                    // stored cell, so it follows where the piece is drawn.
                    int j = computeCellIndex();
                    if(board.getCells()[j].state == CellState.NORMAL)
                        normalSprite.render(gl);
                    else
                        alertSprite.render(gl);
                }
            }
            idleAnim.render(gl);
            return;
        }
    }
	}
