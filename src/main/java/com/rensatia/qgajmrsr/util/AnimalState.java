/*
 * Enum of states; nothing shown depends on their order.
 */
package com.rensatia.qgajmrsr.util;

/** A hedgepig's state: at home, thrown (HOG), gliding home (BeRelease), stolen (Lost) or dead. */
public enum AnimalState {
	InCell, HOG, BeRelease, Lost, Death
}
