/*
 * Declaration order matters: ModeText picks each kind's icon by ordinal, so reordering changes the
 * icons.
 */
package com.rensatia.qgajmrsr.util;

/** What an actor is: the enemies, the farm's own animals, and the fixed things on the board. */
public enum AnimalKind {
	Pig, Wolf, Bear, Mouse, Fox, ShrewMouse, Hedgepig, Gorilla, Eagle, Bat,
	Chicken, Coin, BigTree, Handgun, Machinegun, Cannon
}
