/*
 * Receives the clicks that TouchHandler detects, one call per button released inside.
 */
package com.rensatia.qgajmrsr.engine.input;

import com.rensatia.qgajmrsr.engine.ui.ButtonEvent;

/** Told when a button is pressed and released inside. */
public interface Listener {
	void onButtonClick(ButtonEvent event);
}
