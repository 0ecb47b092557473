package com.unity3d.ads;

/**
 * Stand-in for the Unity Ads listener (an ad service, not rebuilt here).
 */
public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState state);
}
