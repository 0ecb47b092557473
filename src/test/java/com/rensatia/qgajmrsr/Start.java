/*
 * Runs the game as a JUnit test and prints a trace, in a fixed order. The ad_server setting and
 * the task executor are set before the activity is built, so the ad report made during start-up
 * goes synchronously to the local server; the server's count and the saved settings are printed
 * after the first frames, before the server stops. Each script step then dispatches touches or
 * back, advances the clock frame by frame and prints state, screen and draw count.
 */
package com.rensatia.qgajmrsr;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.rensatia.qgajmrsr.engine.screen.Screen;
import com.rensatia.qgajmrsr.gl.HeadlessGL;
import com.solsaro.adserver.AdReportServer;
import com.solsaro.ads.ConfigPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The start command (see README): FunnyFarmActivity under Robolectric, GameRenderer's frames on
 * the GL stand-in over an 800 x 480 surface, and a script of steps separated by ';':
 * "tap X Y" (scene units, y up), "back", "wait MS" (frames of 20 ms on the app's clock, which
 * Robolectric runs). After each step it prints the state, the screen shown and the draw calls of
 * the last frame. The ad report goes to the ad-report stand-in on this machine; -Dreferrer="..."
 * sends that install-referrer broadcast to the app before the start, as the store would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.rensatia.qgajmrsr")
public class Start {
	private FunnyFarmActivity activity;
	private final HeadlessGL gl = new HeadlessGL();

	@Test
	public void run() throws Exception {
		// an hour's clip: the looping music's completions would pile up on the main looper
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		AdReportServer server = new AdReportServer();
		Application app = RuntimeEnvironment.getApplication();
		ConfigPrefs prefs = new ConfigPrefs(app);
		// Stored before the activity exists, so AdReportTask reads this address instead of the
		// resource default.
		prefs.putString("ad_server", server.address());
		// the report runs as it is started, so the line after the start tells what it sent
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		if (System.getProperty("referrer") != null) {
			// setPackage makes the broadcast explicit, so only this app's receivers get it.
			app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
					.setPackage(app.getPackageName()).putExtra("referrer", System.getProperty("referrer")));
			// Idling delivers the broadcast before the activity is built.
			ShadowLooper.idleMainLooper();
		}
		activity = Robolectric.buildActivity(FunnyFarmActivity.class).setup().get();
		activity.getRenderer().onSurfaceCreated(gl.gl, null);
		activity.getRenderer().onSurfaceChanged(gl.gl, 800, 480);
		// 100 ms gives five frames at start.
		show("start", 100);
		System.out.println("ad report -> server received " + server.reports + ", app saved more_key="
				+ prefs.getString("more_key", "") + " pop_type=" + prefs.getString("pop_type", ""));
		server.stop();
		// Without -Dscript the run just waits 500 ms, which is 25 frames.
		for (String step : System.getProperty("script", "wait 500").split(";")) {
			// Words split on any run of whitespace; an unknown first word does nothing but still
			// advances 50 ms.
			String[] word = step.trim().split("\\s+");
			if (word[0].equals("tap")) {
				// Scene y counts up and view y counts down, so on the 480-high surface "tap 100
				// 80" touches view y 400.
				float x = Float.parseFloat(word[1]), y = 480 - Float.parseFloat(word[2]);
				touch(MotionEvent.ACTION_DOWN, x, y);
				touch(MotionEvent.ACTION_UP, x, y);
			} else if (word[0].equals("back")) {
				activity.onBackPressed();
			}
			// wait uses its own length; every other step gets 50 ms, which the loop draws as three
			// frames at 0, 20 and 40.
			show(step.trim(), word[0].equals("wait") ? Long.parseLong(word[1]) : 50);
		}
	}

	private void touch(int action, float x, float y) {
		// Both events take the advanced clock's time, so they carry the app's current uptime.
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Draws 20 ms frames for ms of the app's clock, then tells what is shown. */
	private void show(String step, long ms) {
		// Idling first runs anything the step posted, before the frames are drawn.
		ShadowLooper.idleMainLooper();
		for (long t = 0; t < ms; t += 20) {
			// The clock moves before each frame, so each frame's update sees a 20 ms step.
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			activity.getRenderer().onDrawFrame(gl.gl);
		}
		Screen screen = activity.getScene().getCurrentScreen();
		// The regex strips the package prefix and the @hash, leaving the simple class name; a null
		// screen prints "nothing".
		System.out.println(step + " -> state " + activity.getScene().getState() + ", "
				+ (screen == null ? "nothing" : screen.toString().replaceAll("@\\w+|.*\\.", ""))
				+ ", " + gl.draws + " draw calls");
	}
}
