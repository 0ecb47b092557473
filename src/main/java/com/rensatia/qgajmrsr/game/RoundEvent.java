/*
 * Names the three requests the result screen can make of a round.
 */
package com.rensatia.qgajmrsr.game;

/** What the result screen asks of the round: go on (Normal), hold (Pause) or play again (Retry). */
public enum RoundEvent {
	Normal, Pause, Retry
}
