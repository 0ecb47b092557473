/*
 * Single-method callback; implementers act once the result screen stops animating.
 */
package com.rensatia.qgajmrsr.result;

/** Told by RoundResultScreen when its closing slide has ended. */
public interface ResultListener {
	void onAnimationDone();
}
