package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads ad listener (an ad service, not rebuilt here). Each callback
 * does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }
}
