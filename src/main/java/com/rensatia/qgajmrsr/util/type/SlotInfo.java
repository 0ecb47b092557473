/*
 * Plain mutable holder; count and total start at 0 and broken at false until the caller sets them.
 */
package com.rensatia.qgajmrsr.util.type;

import com.rensatia.qgajmrsr.util.AnimalKind;

/** One row of a round's result: an enemy kind, how many were killed, and whether all were. */
public final class SlotInfo {
	public AnimalKind kind;
	public int count;
	public int total;
	public boolean broken;

	public SlotInfo(AnimalKind kind) {
		this.kind = kind;
	}
}
