package com.rensatia.qgajmrsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rensatia.qgajmrsr.gl.HeadlessGL;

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
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	public void startsOnTheTitleMenuAndDrawsAFrame() {
		FunnyFarmActivity activity = Robolectric.buildActivity(FunnyFarmActivity.class).setup().get();
		HeadlessGL gl = new HeadlessGL();
		GameRenderer renderer = activity.getRenderer();
		renderer.onSurfaceCreated(gl.gl, null);
		renderer.onSurfaceChanged(gl.gl, 1280, 720);
		renderer.onDrawFrame(gl.gl);
		assertEquals(1, activity.getScene().getState());
		assertEquals(1, gl.frames);
		assertTrue(gl.draws > 0);
	}
}
