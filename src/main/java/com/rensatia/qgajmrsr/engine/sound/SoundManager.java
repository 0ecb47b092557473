/*
 * Base sound player whose methods do nothing, so play always returns false. getInstance hands out
 * one shared instance, which Scene uses until setSoundManager gives it another.
 */
package com.rensatia.qgajmrsr.engine.sound;

/** Plays sound effects by R.raw id. The shared instance is silent: effects switched off. */
public class SoundManager {
	private static final SoundManager instance = new SoundManager();

	public static SoundManager getInstance() {
		return instance;
	}

	/** Plays an R.raw id, or the entry of that index; says whether a sound started. */
	public boolean play(int id) {
		return false;
	}

	public void stopAll() {
	}

	public void release() {
	}
}
