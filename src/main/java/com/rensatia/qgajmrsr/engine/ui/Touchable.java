/*
 * Anything that takes touch coordinates in scene units together with the raw Android event.
 */
package com.rensatia.qgajmrsr.engine.ui;

import android.view.MotionEvent;

/** Takes touches in scene units. */
public interface Touchable {
	void onTouch(float x, float y, MotionEvent event);
}
