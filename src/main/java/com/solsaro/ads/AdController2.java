/*
 * Static front for one AdController2 built on the host activity's UI thread. setActivity stores
 * the activity and start creates and initialises the instance there. The show methods forward to
 * that instance; the popup and interstitial methods post their calls to the UI thread.
 */
package com.solsaro.ads;

import android.app.Activity;

public final class AdController2 extends AdController {

    static Activity hostActivity;
    static AdController2 instance;

    /**
     * Only stores the activity. Every other method here dereferences hostActivity, so this must run
     * first.
     */
    public static void setActivity(Activity activity) {
        hostActivity = activity;
    }

    /**
     * instance is only assigned when the posted task runs, so the show methods need start to have
     * been called and its task to have run.
     */
    public static void start(final String packageName) {
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                instance = new AdController2();
                instance.init(hostActivity, packageName, 5);
            }
        });
    }

    /**
     * Unlike the popup and exit methods, this and showRatePage call the instance directly on the
     * caller's thread.
     */
    public static void showMoreApps() {
        instance.openMoreAppsOnUiThread();
    }

    public static void showRatePage() {
        instance.rateApp();
    }

    public static void showPopupAd() {
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                instance.showPopup();
            }
        });
    }

    public static void confirmExit() {
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                instance.showInterstitial();
            }
        });
    }
}
