/*
 * Enum of the five states a board cell can be in.
 */
package com.rensatia.qgajmrsr.util;

/** What lies on a board cell. */
public enum CellState {
	NORMAL, NO_WAY, HAS_FOOD, LAND_MINE, SHOU_JIA
}
