/*
 * Pairs an effect's raw resource id with the priority SoundCacheImpl passes when it loads and
 * plays it.
 */
package com.rensatia.qgajmrsr.engine.sound;

/** One effect of the bank: its R.raw id and its priority (0 lowest, 1 by default). */
public class SoundEntry {
	public final int rawId;
	public final byte priority;

	public SoundEntry(int rawId) {
		this(rawId, (byte) 1);
	}

	public SoundEntry(int rawId, byte priority) {
		this.rawId = rawId;
		this.priority = priority;
	}
}
