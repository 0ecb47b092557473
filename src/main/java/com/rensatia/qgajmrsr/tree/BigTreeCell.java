/*
 * Builds one big tree tile on the board that blocks movement. Its slot gives a grid position, and
 * its TreeKind picks the trunk, top and particle frame set. It then adds seven particles and hands
 * the parts to setup.
 */
package com.rensatia.qgajmrsr.tree;

import com.rensatia.qgajmrsr.core.Animation;
import com.rensatia.qgajmrsr.core.Board;
import com.rensatia.qgajmrsr.game.GameContext;
import com.rensatia.qgajmrsr.engine.scene.Scene;
import com.rensatia.qgajmrsr.enemy.Particle;
import com.rensatia.qgajmrsr.enemy.Tile;
import com.rensatia.qgajmrsr.util.AnimalKind;
import com.rensatia.qgajmrsr.util.type.GameMode;
import com.rensatia.qgajmrsr.util.type.TreeKind;
import com.rensatia.qgajmrsr.util.type.Layout;

public final class BigTreeCell extends Tile {

	public BigTreeCell(Layout particleFactory, TreeKind treeKind, GameContext game, Board board, Scene scene, int treeSlot, GameMode style) {
		super(game, board, scene, AnimalKind.BigTree, treeKind, particleFactory);
		
		// Column is slot % COLUMNS and row is slot / COLUMNS, each shifted by 4 and scaled by 50
		// and 40, e.g. column 6 and row 1 give posX 100 and posY -120.
		this.posX = 50 * (treeSlot % Board.COLUMNS - 4);
		this.posY = 40 * (treeSlot / Board.COLUMNS - 4); 
		
		base = game.baseFor(AnimalKind.BigTree, false);

        // Only the three BigTree kinds assign trunk, top and frames here.
        switch (treeKind) {
	        case BigTree_1 :
                trunk = new Animation(game, scene, tree1Trunk, 10);
                top = new Animation(game, scene, tree1Top, 100);
                frames = tree1Frames;
	        break;

	        case BigTree_2 :
                trunk = new Animation(game, scene, tree2Trunk, 10);
                top = new Animation(game, scene, tree2Top, 100);
                frames = tree2Frames;
	        break;

	        case BigTree_3 :
                trunk = new Animation(game, scene, tree3Trunk, 10);
                top = new Animation(game, scene, tree3Top, 100);
                frames = tree3Frames;
	        break;

	        default:
	        break;
        }
        
        // Each particle uses the chosen frames and a width of 60% of the trunk, e.g. 60 for a
        // 100-wide trunk, so trunk must be set first.
        for (int i=0; i<7; i++)
			particles.add(particleFactory.create(Particle.class, frames, 25,
					trunk.width() * 0.6f));
        
        shadow = new Animation( game, scene, shadowFrames, 10);
        // Called last, once trunk, shadow and top exist.
        setup(trunk, shadow, top, treeSlot, base, style);
	}

	/**
	 * Big trees always block, whatever their kind.
	 */
	@Override
	public final boolean isPassable() {
		return false;
	}

	
}
