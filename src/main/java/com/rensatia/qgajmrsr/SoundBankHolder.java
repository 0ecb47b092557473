/*
 * Hands out a sound manager. For effects it lazily builds one shared SoundCacheImpl loaded with
 * the game's raw sound resources. It uses double-checked locking on a volatile field so that
 * concurrent first calls load it only once. Otherwise it returns SoundManager.getInstance().
 * releaseSoundBank stops and releases the cache under the same lock and clears the field, so the
 * next effects request builds and loads a fresh one.
 */
package com.rensatia.qgajmrsr;

import android.content.Context;

import com.rensatia.qgajmrsr.engine.sound.SoundCacheImpl;
import com.rensatia.qgajmrsr.engine.sound.SoundCache;
import com.rensatia.qgajmrsr.engine.sound.SoundEntry;
import com.rensatia.qgajmrsr.engine.sound.SoundManager;
import com.tdyjrs.drvcrdqv.R;

import java.util.ArrayList;
import java.util.List;

public class SoundBankHolder {
    /**
     * Volatile so a thread reading it outside the lock sees a cache only after loading has
     * finished and it has been assigned.
     */
    private static volatile SoundCache bank = null;
    public static SoundManager getSoundBank(Context context, boolean fx) {
        if (fx) {
            if (bank == null)
                synchronized (SoundBankHolder.class) {
                    // Second check inside the lock stops a thread that waited on the lock from
                    // loading a second cache.
                    if (bank == null) {
                        SoundCacheImpl soundBank = new SoundCacheImpl();

                        List<SoundEntry> sp = new ArrayList<SoundEntry>(33);

                        sp.add(new SoundEntry(R.raw.att_land, (byte) 0));
                        sp.add(new SoundEntry(R.raw.bat));
                        sp.add(new SoundEntry(R.raw.bear));
                        sp.add(new SoundEntry(R.raw.bomb));
                        sp.add(new SoundEntry(R.raw.button_1));
                        sp.add(new SoundEntry(R.raw.button_2));
                        sp.add(new SoundEntry(R.raw.cannon, (byte) 0));
                        sp.add(new SoundEntry(R.raw.coin, (byte) 0));
                        sp.add(new SoundEntry(R.raw.crystal, (byte) 0));
                        sp.add(new SoundEntry(R.raw.fox));
                        sp.add(new SoundEntry(R.raw.hand_gun_1, (byte) 0));
                        sp.add(new SoundEntry(R.raw.hand_gun_2, (byte) 0));
                        sp.add(new SoundEntry(R.raw.ice));
                        sp.add(new SoundEntry(R.raw.landmine));
                        sp.add(new SoundEntry(R.raw.machine_gun_1, (byte) 0));
                        sp.add(new SoundEntry(R.raw.machine_gun_2, (byte) 0));
                        sp.add(new SoundEntry(R.raw.mouse_1));
                        sp.add(new SoundEntry(R.raw.mouse_2));
                        sp.add(new SoundEntry(R.raw.pig_1));
                        sp.add(new SoundEntry(R.raw.pig_2));
                        sp.add(new SoundEntry(R.raw.rifle, (byte) 0));
                        sp.add(new SoundEntry(R.raw.shoujia));
                        sp.add(new SoundEntry(R.raw.shrewmouse));
                        sp.add(new SoundEntry(R.raw.tree, (byte) 0));
                        sp.add(new SoundEntry(R.raw.unclear));
                        sp.add(new SoundEntry(R.raw.weapon_equip));
                        sp.add(new SoundEntry(R.raw.weapon_upgrade));
                        sp.add(new SoundEntry(R.raw.wolf));
                        sp.add(new SoundEntry(R.raw.xingxing));

                        // Sized exactly to the list so toArray fills this array rather than
                        // allocating another.
                        SoundEntry[] soundEntries = new SoundEntry[sp.size()];

                        sp.toArray(soundEntries);

                        // Loading completes before the field is assigned, so no other thread can
                        // be handed a half-loaded cache.
                        soundBank.load(context, soundEntries);

                        bank = soundBank;
                    }
                }

            return bank;
        } else return SoundManager.getInstance();
    }

    public static void releaseSoundBank() {
        // Same lock as creation, so a release cannot interleave with a load in progress.
        synchronized (SoundBankHolder.class) {
            try {
                if (bank != null) {
                    bank.stopAll();
                    bank.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared even when stopping or releasing throws, so a failed cache is never
                // returned again.
                bank = null;
            }
        }
    }
}
