/*
 * Checks that the sound bank plays a sound by its raw resource id or by an index into its own list
 * of entries, and returns false for an id it does not hold.
 */
package com.rensatia.qgajmrsr.engine.sound;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.rensatia.qgajmrsr.SoundBankHolder;
import com.tdyjrs.drvcrdqv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundBankTest {
	@Test
	public void playsARawIdOrTheEntryOfAnIndex() {
		SoundCacheImpl bank = (SoundCacheImpl) SoundBankHolder.getSoundBank(
				RuntimeEnvironment.getApplication(), true);
		assertTrue(bank.play(R.raw.coin));
		// Robolectric's SoundPool shadow records which resources were played.
		assertTrue(shadowOf(bank.pool).wasResourcePlayed(R.raw.coin));
		// entry 11 of the bank is hand_gun_2
		assertTrue(bank.play(11));
		assertTrue(shadowOf(bank.pool).wasResourcePlayed(R.raw.hand_gun_2));
		assertFalse(bank.play(R.raw.coin + 1000));
		// Releases the shared bank so the next test builds its own.
		SoundBankHolder.releaseSoundBank();
	}
}
