package com.unity3d.ads;

import android.app.Activity;

/**
 * Stand-in for the Unity Ads SDK (an ad service, not rebuilt here): no network and no real video.
 * After initialize no video is ready until a test calls {@link #setReady()}; show then plays the
 * ready video at once, reporting its start and its finish to the listener: completed, or skipped
 * when a test has set {@link #skipped}.
 */
public final class UnityAds {
    public enum UnityAdsError { SHOW_ERROR }

    public enum FinishState { SKIPPED, COMPLETED }

    private static final String PLACEMENT = "video";
    private static IUnityAdsListener listener;
    private static boolean ready;
    /** Set by a test: the player skips the next video. */
    public static boolean skipped;

    /**
     * The activity and game id are ignored; the SDK uses the game id to fetch ads, which never
     * happens here.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        ready = false;
        skipped = false;
    }

    /** Makes a video ready, as a fetched ad would be. */
    public static void setReady() {
        ready = true;
        listener.onUnityAdsReady(PLACEMENT);
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        if (!ready) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "No video is ready");
            return;
        }
        ready = false;
        listener.onUnityAdsStart(PLACEMENT);
        listener.onUnityAdsFinish(PLACEMENT, skipped ? FinishState.SKIPPED : FinishState.COMPLETED);
    }
}
