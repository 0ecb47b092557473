package com.rensatia.qgajmrsr.engine.sound;

/** A SoundManager whose effects are loaded ahead, ready to play at once. */
public abstract class SoundCache extends SoundManager {
}
