package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads interstitial (an ad service, not rebuilt here): no network and
 * no real ad. A load request fills only while {@link #fill} is set (tests set it); showing a loaded
 * ad opens and closes it at once (onAdOpened, then onAdClosed) and uses it up. {@link #shown}
 * counts the ads shown.
 */
public class InterstitialAd {
    public static boolean fill;
    public static int shown;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Loading is synchronous and never calls the listener, not even onAdFailedToLoad, unlike the
     * SDK.
     */
    public void loadAd(AdRequest request) {
        loaded = fill;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        shown++;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
