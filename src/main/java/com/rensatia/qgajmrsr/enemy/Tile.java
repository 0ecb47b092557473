/*
 * A board object drawn as a shadow, a trunk and a top lifted by base above the trunk, with an
 * optional list of leaf particles. The constructor only sets the kind, hit box and layer; a
 * subclass must call setup with the animations and cell before the tile is updated or drawn, and
 * it is setup that marks the cell NO_WAY when isPassable is false, which is how PathFinder comes
 * to route around it.
 */
package com.rensatia.qgajmrsr.enemy;

import com.rensatia.qgajmrsr.core.Actor;
import com.rensatia.qgajmrsr.core.Animation;
import com.rensatia.qgajmrsr.core.Board;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.game.GameContext;
import com.rensatia.qgajmrsr.util.AnimalKind;
import com.rensatia.qgajmrsr.util.Bounds;
import com.rensatia.qgajmrsr.util.CellState;
import com.rensatia.qgajmrsr.util.type.GameMode;
import com.rensatia.qgajmrsr.util.type.Layout;
import com.rensatia.qgajmrsr.util.type.TreeKind;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * A fixed thing on one board cell, drawn as shadow, trunk and top (base units above the trunk),
 * with leaf particles that shake off when it is hit. One that is not passable blocks its cell.
 */
public class Tile extends Actor {
	/** The three trees' art: atlas 15. */
	protected final int[] tree1Trunk = { 0xF0001 };
	protected final int[] tree1Top = { 0xF0002, 0xF0003 };
	protected final int[] tree1Frames = { 0xF0004, 0xF0005, 0xF0006 };
	protected final int[] tree2Trunk = { 0xF0007 };
	protected final int[] tree2Top = { 0xF0008, 0xF0009 };
	protected final int[] tree2Frames = { 0xF000A, 0xF000B, 0xF000C };
	protected final int[] tree3Trunk = { 0xF000D };
	protected final int[] tree3Top = { 0xF000E, 0xF000F };
	protected final int[] tree3Frames = { 0xF0010, 0xF0011, 0xF0012 };
	protected final int[] shadowFrames = { 0xF0013 };

	protected final GameContext game;
	protected final Board board;
	/**
	 * Stored for subclasses; this class does not read it.
	 */
	protected final Layout particleFactory;
	/**
	 * Empty unless a subclass adds particles, in which case shake, update and draw all go through
	 * the whole list.
	 */
	protected final ArrayList<Particle> particles = new ArrayList<Particle>();
	protected Animation trunk, top, shadow;
	protected int[] frames;
	protected float base;

	public Tile(GameContext game, Board board, Scene scene, AnimalKind kind, TreeKind treeKind, Layout particleFactory) {
		this.game = game;
		this.board = board;
		this.particleFactory = particleFactory;
		this.animalKind = kind;
		this.bounds = new Bounds(kind);
		// Layer 1 decides where tiles fall in draw order among the other board objects.
		this.layer = 1;
	}

	protected final void setup(Animation trunk, Animation shadow, Animation top, int slot, float base, GameMode style) {
		this.trunk = trunk;
		this.shadow = shadow;
		this.top = top;
		this.base = base;
		this.cellIndex = slot;
		// Puts the top base units above the trunk, inside the frame onDraw moves to the tile's
		// position.
		top.setOffset(0, base);
		// isPassable is overridable, so a subclass decides whether its cell is blocked; nothing
		// here sets the cell back, Board.clear does.
		if (!isPassable()) {
			board.getCells()[slot].state = CellState.NO_WAY;
		}
	}

	public boolean isPassable() {
		return true;
	}

	/** Shakes the leaves off. */
	public final void shake() {
		for (Particle particle : particles) {
			// Every particle starts at the top's height; each then scatters by its own spread.
			particle.start(posX, posY + base);
		}
	}

	@Override
	public void update() {
		for (Particle particle : particles) {
			particle.update();
		}
	}

	@Override
	protected void onDraw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(posX, posY, 0.0F);
		// Drawn in this order so the trunk covers the shadow and the top covers the trunk.
		shadow.draw(gl);
		trunk.draw(gl);
		top.draw(gl);
		gl.glPopMatrix();
		// Drawn after the pop, in board coordinates, because shake gave the particles board
		// positions and not positions relative to the tile.
		for (Particle particle : particles) {
			particle.draw(gl);
		}
	}
}
