/*
 * Turns raw touch events into clicks for a fixed set of buttons. Every event is applied to every
 * button, and the press state lives on the buttons themselves. A click reaches the listener only
 * on release.
 */
package com.rensatia.qgajmrsr.engine.input;

import android.view.MotionEvent;

import com.rensatia.qgajmrsr.engine.ui.ButtonEvent;

/**
 * A group of buttons: a touch pressing down inside an enabled button presses it; moving out lets
 * it go; releasing inside the button still pressed clicks it.
 */
public class TouchHandler {
	private final ButtonEvent[] buttons;
	private final Listener listener;

	public TouchHandler(ButtonEvent[] buttons, Listener listener) {
		this.buttons = buttons;
		this.listener = listener;
	}

	/** x, y in the buttons' frame. */
	public void handleTouch(float x, float y, MotionEvent event) {
		int action = event.getActionMasked();
		for (ButtonEvent button : buttons) {
			// A disabled button never counts as inside, so it can't be pressed or clicked.
			boolean inside = button.enabled && button.contains(x, y);
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				button.pressed = inside;
				break;
			case MotionEvent.ACTION_MOVE:
				// A move can only clear pressed. Sliding back inside does not press the button
				// again.
				button.pressed &= inside;
				break;
			case MotionEvent.ACTION_UP:
				boolean click = button.pressed && inside;
				button.pressed = false;
				if (click) {
					listener.onButtonClick(button);
				}
				break;
			// Cancel and any other action drop every press without a click.
			default:
				button.pressed = false;
			}
		}
	}

	public final void onTouch(float x, float y, MotionEvent event) {
		handleTouch(x, y, event);
	}
}
