/*
 * Plays one asset file as music through a single MediaPlayer. setAssetPath and setVolume only
 * store values, and play applies them by resetting the player and reopening the asset on each
 * start. Changes therefore take effect on the next play, and looping is on by default.
 */
package com.rensatia.qgajmrsr;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public final class SoundPlayer {
    protected Context context;
    protected MediaPlayer player;
    protected String assetPath;
    protected float volume;
    protected boolean looping;

    public SoundPlayer(Context context) {
        this.context = context;
        volume = 1;
        looping = true;
        player = new MediaPlayer();
    }

    public final void play() {
        // Nothing happens while already playing, so a new path or volume waits until stop has run.
        if (!player.isPlaying()) {
            try {
                AssetFileDescriptor afd = this.context.getAssets().openFd(assetPath);
                // Reset returns the player to the idle state, where setDataSource is allowed after
                // earlier playback.
                player.reset();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setLooping(looping);
                player.setVolume(volume, volume);
                player.setDataSource(
                        afd.getFileDescriptor(),
                        afd.getStartOffset(),
                        afd.getLength()
                );
                // Closing right after setDataSource is allowed; the player no longer needs the
                // caller's descriptor.
                afd.close();
                player.prepare();
                player.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void setVolume(float volume) {
        this.volume = volume;
    }

    public final void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public final void stop() {
        if (player.isPlaying())
            player.stop();
    }

    /**
     * After release the MediaPlayer cannot be used again, so this object must not be played
     * afterwards.
     */
    public final void release() {
        player.stop();
        player.release();
    }
}
