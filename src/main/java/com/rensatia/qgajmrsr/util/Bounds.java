/*
 * Sets a fixed hit box per kind: bears, gorillas and big trees 60 by 50, mice, shrews and coins 30
 * by 24, every other kind 44 by 36.
 */
package com.rensatia.qgajmrsr.util;

/** The hit box of an actor, centred on its position, sized by its kind. */
public final class Bounds {
	public final float width;
	public final float height;

	public Bounds(AnimalKind kind) {
		switch (kind) {
		case Bear:
		case Gorilla:
		case BigTree:
			width = 60;
			height = 50;
			break;
		case Mouse:
		case ShrewMouse:
		case Coin:
			width = 30;
			height = 24;
			break;
		default:
			width = 44;
			height = 36;
			break;
		}
	}
}
