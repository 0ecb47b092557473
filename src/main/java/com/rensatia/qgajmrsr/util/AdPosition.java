/*
 * Each constant carries the Gravity flags for its corner or edge centre, e.g. CB combines
 * horizontal centre with bottom.
 */
package com.rensatia.qgajmrsr.util;

import android.view.Gravity;

/** Where the ad banner sits: left, centre or right, at the top or the bottom. */
public enum AdPosition {
	LT(Gravity.LEFT | Gravity.TOP), CT(Gravity.CENTER_HORIZONTAL | Gravity.TOP),
	RT(Gravity.RIGHT | Gravity.TOP), LB(Gravity.LEFT | Gravity.BOTTOM),
	CB(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM), RB(Gravity.RIGHT | Gravity.BOTTOM);

	public final int gravity;

	AdPosition(int gravity) {
		this.gravity = gravity;
	}
}
