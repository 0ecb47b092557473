/*
 * Drives UnityAdsManager's bonus prompt under Robolectric with a listener that counts rewards, and
 * checks the dialog texts after OK for a watched video, a skipped one and none at all.
 */
package com.ads.usne;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsManagerTest {

    private int rewards;

    @Before
    public void setUp() {
        UnityAdsManager.initialize(Robolectric.buildActivity(Activity.class).setup().get());
        // The lambda counts each reward the manager reports.
        UnityAdsManager.setListener(() -> rewards++);
    }

    private static AlertDialog pressOk() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the click posted before the test looks at the
        // dialogs.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void watchedVideoRewardsAndThanks() {
        UnityAds.setReady();
        UnityAdsManager.showBonusPrompt();
        // pressOk returns the dialog it clicked, here the prompt naming the 200-coin reward.
        assertEquals("Watch a sponsored video to earn 200 Coin?", shadowOf(pressOk()).getMessage());
        assertEquals(1, rewards);
        // A reward brings a newer thanks dialog, now the latest one.
        assertEquals("Thanks for watching the sponsored video. You earned 200 Coin.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void skippedVideoGivesNoReward() {
        UnityAds.setReady();
        UnityAds.skipped = true;
        UnityAdsManager.showBonusPrompt();
        AlertDialog prompt = pressOk();
        assertEquals(0, rewards);
        // No dialog follows a skip: the latest is still the prompt.
        assertEquals(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutAReadyVideoOnlyTheNoAdsNotice() {
        // Without a ready video, showBonusPrompt shows the notice directly, and OK on it gives no
        // reward.
        UnityAdsManager.showBonusPrompt();
        assertEquals("No ads.Please come back in a few minutes!", shadowOf(pressOk()).getMessage());
        assertEquals(0, rewards);
    }
}
