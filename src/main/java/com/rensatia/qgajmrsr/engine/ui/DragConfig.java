/*
 * Plain settings holder. Dragger.createConfig fills the sizes, and the other fields stay 0 or
 * false until the caller sets them.
 */
package com.rensatia.qgajmrsr.engine.ui;

/** How a Dragger lays out and moves its row. */
public class DragConfig {
	/**
	 * In scene units. One slot of the row is itemWidth plus spacing.
	 */
	public float viewWidth, viewHeight, itemWidth, itemHeight, spacing;
	/** Release ends on an item's place. */
	public boolean snap;
	/** Fastest glide after a release, in units per move. */
	public float maxSpeed;
	/** Share of the speed kept at each step of the glide. */
	public float friction;
	/** How far a touch moves before it drags. */
	public float limitX, limitY;
}
