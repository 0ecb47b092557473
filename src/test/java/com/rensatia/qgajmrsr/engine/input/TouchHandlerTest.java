/*
 * Checks that TouchHandler turns down, move and up events into a click callback only for an
 * enabled button that is both pressed and released inside its bounds. Each click records the
 * button's id in clicks.
 */
package com.rensatia.qgajmrsr.engine.input;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.rensatia.qgajmrsr.engine.ui.ButtonEvent;
import com.rensatia.qgajmrsr.engine.ui.TileButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouchHandlerTest {
	private final List<Integer> clicks = new ArrayList<Integer>();
	private TouchHandler handler;

	private void touch(int action, float x, float y) {
		handler.handleTouch(x, y, MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void clicksOnlyEnabledButtonsPressedAndReleasedInside() {
		// As the taps below treat them, the first button covers x 0 to 100 and y 0 to 50, and the
		// disabled one is moved to start at x 200.
		TileButton first = new TileButton(100, 50, 1);
		TileButton off = new TileButton(100, 50, 2);
		off.x = 200;
		off.enabled = false;
		handler = new TouchHandler(new ButtonEvent[] { first, off }, e -> clicks.add(e.getId()));

		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_UP, 90, 40);
		// moved out before the release
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 150, 10);
		touch(MotionEvent.ACTION_UP, 50, 10);
		// pressed outside, released inside
		touch(MotionEvent.ACTION_DOWN, 150, 10);
		touch(MotionEvent.ACTION_UP, 50, 10);
		// the disabled button
		touch(MotionEvent.ACTION_DOWN, 210, 10);
		touch(MotionEvent.ACTION_UP, 210, 10);
		// Of the four gestures only the first, down and up both inside the first button, gives a
		// click.
		assertEquals(List.of(1), clicks);
	}
}
