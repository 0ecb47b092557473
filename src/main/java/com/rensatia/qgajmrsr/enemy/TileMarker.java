/*
 * A tile-sized box that shows up to three star sprites along its bottom edge. setRank decides how
 * many stars draw, and setStage clears them until setRank runs again.
 */
package com.rensatia.qgajmrsr.enemy;

import com.rensatia.qgajmrsr.engine.graphics.base.Drawable2;
import com.rensatia.qgajmrsr.engine.graphics.sprite.Sprite;
import com.rensatia.qgajmrsr.engine.scene.Scene;

import javax.microedition.khronos.opengles.GL10;

/** The rank of a level map tile: up to three stars along its bottom, none while it is locked. */
public final class TileMarker extends Drawable2 {
	private final Sprite[] stars = new Sprite[3];
	private int rank;

	public TileMarker(Scene scene, int index, int count, float width, float height) {
		this.width = width;
		this.height = height;
		for (int i = 0; i < stars.length; i++) {
			stars[i] = scene.getSprite(2883587);
			stars[i].setScale(0.5f);
			// Stars are centred at a quarter, a half and three quarters of the width, with their
			// bottom on the box's bottom: for width 90 that is 22.5, 45 and 67.5.
			stars[i].setAnchoredPosition(0.5f, 0f, width * (0.25f + i * 0.25f), 0f);
		}
	}

	/** A new stage: no stars until its ranks are read. */
	public void setStage(int stage) {
		rank = 0;
	}

	public void setRank(Scene scene, int rank, boolean locked) {
		// A rank above three shows three stars; zero or below shows none, since the draw loop
		// never runs.
		this.rank = locked ? 0 : Math.min(rank, stars.length);
	}

	@Override
	protected void onDraw(GL10 gl) {
		for (int i = 0; i < rank; i++) {
			stars[i].draw(gl);
		}
	}
}
