/*
 * Checks SoundPlayer's play, stop and settings: volume and looping changed while playing take
 * effect only at the next start from stopped.
 */
package com.rensatia.qgajmrsr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {

    @Before
    public void knowEveryClip() {
        // Robolectric's MediaPlayer needs media info for the asset; every source is one second
        // long.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void playsTheAssetAndTakesVolumeAndLoopingOnTheNextStart() {
        SoundPlayer sound = new SoundPlayer(RuntimeEnvironment.getApplication());
        sound.setAssetPath("music.wav");
        sound.play();
        assertTrue(sound.player.isPlaying());
        // A new SoundPlayer loops unless told otherwise.
        assertTrue(sound.player.isLooping());

        sound.setVolume(0.25f);
        sound.looping = false;
        sound.play(); // already playing: nothing changes
        ShadowMediaPlayer shadow = shadowOf(sound.player);
        // The volume is still the 1.0 it started with.
        assertTrue(shadow.getLeftVolume() == 1f);

        sound.stop();
        assertFalse(sound.player.isPlaying());
        // Starting again after stop applies looping false and volume 0.25.
        sound.play();
        assertTrue(sound.player.isPlaying());
        assertFalse(sound.player.isLooping());
        assertTrue(shadow.getLeftVolume() == 0.25f);
    }
}
