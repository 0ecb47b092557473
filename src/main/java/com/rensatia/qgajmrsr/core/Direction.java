/*
 * Null means no step; the other eight are the straight and diagonal one-cell moves.
 */
package com.rensatia.qgajmrsr.core;

/** A one-cell step on the board; rows grow upward. */
public enum Direction {
	Null, Up, Down, Left, Right, Left_Up, Left_Down, Right_Up, Right_Down
}
