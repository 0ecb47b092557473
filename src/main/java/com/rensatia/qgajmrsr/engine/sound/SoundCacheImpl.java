/*
 * Plays effects from a SoundPool filled by load. entries and sounds are parallel arrays, and
 * sounds[i] is the pool's id for entries[i]. Until load runs both are empty, so play finds nothing
 * and returns false.
 */
package com.rensatia.qgajmrsr.engine.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

/** The effects on a SoundPool, loaded from their raw resources. */
public class SoundCacheImpl extends SoundCache {
	SoundPool pool;
	private SoundEntry[] entries = new SoundEntry[0];
	private int[] sounds = new int[0];

	public void load(Context context, SoundEntry[] entries) {
		pool = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(
				new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
		this.entries = entries;
		sounds = new int[entries.length];
		for (int i = 0; i < entries.length; i++) {
			// The entry's priority is passed here and again on every play.
			sounds[i] = pool.load(context, entries[i].rawId, entries[i].priority);
		}
	}

	@Override
	public boolean play(int id) {
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].rawId == id) {
				return start(i);
			}
		}
		// Raw ids are checked first, and only an id matching no entry is taken as an index. So 1
		// plays entry 1 unless some entry's rawId is 1.
		return id >= 0 && id < entries.length && start(id);
	}

	private boolean start(int index) {
		// SoundPool returns 0 when no stream started, which becomes false.
		return pool.play(sounds[index], 1f, 1f, entries[index].priority, 0, 1f) != 0;
	}

	@Override
	public void stopAll() {
		if (pool != null) {
			pool.autoPause();
		}
	}

	@Override
	public void release() {
		if (pool != null) {
			pool.release();
			// Nulling pool turns later calls to stopAll and release into no-ops.
			pool = null;
		}
	}
}
