/*
 * Base points by kind: 50 for a bear or gorilla, 30 for a wolf or fox, 20 for a pig, 10 for any
 * other; a fox in a broken row gives 60.
 */
package com.rensatia.qgajmrsr.util;

/** Points for each enemy killed; a fully cleared (broken) row counts double. */
public final class ScoreTable {

	public int valueOf(AnimalKind kind) {
		switch (kind) {
		case Bear:
		case Gorilla:
			return 50;
		case Wolf:
		case Fox:
			return 30;
		case Pig:
			return 20;
		default:
			return 10;
		}
	}

	public int getScore(AnimalKind kind, boolean broken) {
		return broken ? 2 * valueOf(kind) : valueOf(kind);
	}
}
