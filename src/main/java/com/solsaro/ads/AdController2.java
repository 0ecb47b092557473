package com.solsaro.ads;

import android.app.Activity;

public final class AdController2 extends AdController {

    static Activity activity2;
    static AdController2 instance;

    /**
     * Only stores the activity. Every other method here dereferences activity2, so this must run
     * first.
     */
    public static void showExitDialog(Activity activity) {
        activity2 = activity;
    }

    /**
     * instance is created inside this runnable, so the other methods need it to have run on the UI
     * thread first.
     */
    public static void showBanner(final String package_name) {
        activity2.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                instance = new AdController2();
                instance.init(activity2, package_name, 5);
            }
        });
    }

    public static void hideBanner() {
        // Throws NullPointerException while instance is still null.
        instance.openMoreAppsOnUiThread();
    }

    public static void destroyBanner() {
        instance.rateApp();
    }

    public static void showInterstitial2() {
        activity2.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                instance.showPopup();
            }
        });
    }

    public static void hideInterstitial() {
        activity2.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                instance.showInterstitial();
            }
        });
    }
}
