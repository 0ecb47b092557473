/*
 * Builds FunnyFarmActivity under Robolectric and checks three things: one headless GL frame draws
 * the title menu, ad messages set the banner's layout gravity and margins, and taps reach the
 * current screen only while input is enabled.
 */
package com.rensatia.qgajmrsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rensatia.qgajmrsr.gl.HeadlessGL;
import com.tdyjrs.drvcrdqv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FunnyFarmActivityTest {
	@Before
	public void knowTheMusic() {
		// Robolectric's MediaPlayer needs media info for any source it plays; every source gets
		// one second here.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	public void startsOnTheTitleMenuAndDrawsAFrame() {
		FunnyFarmActivity activity = Robolectric.buildActivity(FunnyFarmActivity.class).setup().get();
		HeadlessGL gl = new HeadlessGL();
		GameRenderer renderer = activity.getRenderer();
		// The surface calls come in the order a GL view makes them: created, sized, then one
		// frame.
		renderer.onSurfaceCreated(gl.gl, null);
		renderer.onSurfaceChanged(gl.gl, 1280, 720);
		renderer.onDrawFrame(gl.gl);
		assertEquals(1, activity.getScene().getState());
		// HeadlessGL counts frames and draw calls, so one frame with some draws shows rendering
		// ran.
		assertEquals(1, gl.frames);
		assertTrue(gl.draws > 0);
	}

	@Test
	public void anAdMessageMovesTheBanner() {
		FunnyFarmActivity activity = Robolectric.buildActivity(FunnyFarmActivity.class).setup().get();
		ViewGroup root = activity.findViewById(android.R.id.content);
		// The banner is the second child of the activity's top layout; its LayoutParams object is
		// kept and read after each message.
		FrameLayout.LayoutParams banner = (FrameLayout.LayoutParams)
				((ViewGroup) root.getChildAt(0)).getChildAt(1).getLayoutParams();
		activity.showMessage(R.id.msg_showLTAd);
		// Messages are handled on the main looper, so it is idled before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Gravity.LEFT | Gravity.TOP, banner.gravity);
		activity.setAdOffset(10f, 10f);
		// msg_setNOAd keeps the position and only refreshes the view
		activity.showMessage(R.id.msg_setNOAd);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Gravity.LEFT | Gravity.TOP, banner.gravity);
		// The offset of 10 shows up as a left margin of 10 after the refresh.
		assertEquals(10, banner.leftMargin);
	}

	private static void tap(FunnyFarmActivity activity, float x, float y) {
		// A down and an up at the same point make one tap; both use event time 0.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void aTapReachesTheCurrentScreenUnlessInputIsOff() {
		FunnyFarmActivity activity = Robolectric.buildActivity(FunnyFarmActivity.class).setup().get();
		// Scale 2 over the 800 by 480 scene: x 480 * 2 = 960, and y up becomes 960 - 264 * 2 =
		// 432.
		activity.getRenderer().onSurfaceChanged(new HeadlessGL().gl, 1600, 960);
		// the title's PLAY leaf lies at (480, 264) in scene units, y up
		activity.setInputEnabled(false);
		tap(activity, 960, 432);
		// State 1 is the title menu and 17 the state PLAY leads to.
		assertEquals(1, activity.getScene().getState());
		activity.setInputEnabled(true);
		tap(activity, 960, 432);
		assertEquals(17, activity.getScene().getState());
	}
}
