/*
 * Static wrapper around the Unity Ads SDK that offers the player a video for 200 coins. After a
 * completed view it calls the registered AdRewardCallback and shows a thank-you dialog. All state
 * is static and shared. initialize must run first so that activity is set before initUnityAds or
 * any dialog uses it.
 */
package com.ads.usne;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public final class UnityAdsManager
{
    public static boolean adsEnabled = true;
    /**
     * Host activity for SDK initialization and for every dialog; it is set only by initialize, on
     * the UI thread.
     */
    static Activity activity;
    protected static AdRewardCallback listener;

    public static void setListener(AdRewardCallback callback)
    {
        listener = callback;
    }

    public static void initUnityAds()
    {
        // The listener passed here receives SDK events for the whole session, but only
        // onUnityAdsFinish acts on them.
        UnityAds.initialize(activity, "YOUR_UNITY_GAME_ID", new IUnityAdsListener()
        {
            public final void onUnityAdsReady(String placementId)
            {
            }

            public final void onUnityAdsStart(String placementId)
            {
            }

            public final void onUnityAdsError(UnityAds.UnityAdsError error, String message)
            {
            }

            // Only a completed video gives the callback and the thank-you dialog. setListener must
            // have been called first.
            public final void onUnityAdsFinish(String placementId, UnityAds.FinishState state)
            {
                // Skipped or errored views return here with no reward and no dialog.
                if (state != UnityAds.FinishState.COMPLETED)
                    return;
                listener.onAdRewarded();

                // Tell the player the reward was granted
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Bonus Coins");
                builder.setMessage("Thanks for watching the sponsored video. You earned 200 Coin.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    public static void showBonusPrompt()
    {
        // Any exception while building or showing a dialog is swallowed, so a failure leaves the
        // player with no dialog and no error.
        try
        {
            AlertDialog.Builder builder;
            // Ready means the SDK has a video to play now; otherwise the player gets a
            // come-back-later dialog instead of the offer.
            if (UnityAds.isReady())
            {
                builder = new AlertDialog.Builder(activity);
                builder.setTitle("Bonus Coins");
                builder.setMessage("Watch a sponsored video to earn 200 Coin?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        // The video starts only after the player accepts; the reward arrives later
                        // through onUnityAdsFinish.
                        UnityAds.show(activity);
                        dialog.cancel();
                    }
                });
                builder.setCancelable(false);
                builder.show();
                return;
            }
            AlertDialog.Builder noAdsBuilder = new AlertDialog.Builder(activity);
            noAdsBuilder.setTitle("Confirm");
            noAdsBuilder.setMessage("No ads.Please come back in a few minutes!");
            noAdsBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                public final void onClick(DialogInterface dialog, int which)
                {
                    dialog.cancel();
                }
            });
            noAdsBuilder.setCancelable(false);
            noAdsBuilder.show();
            return;
        }
        catch (Exception e)
        {
        }
    }

    public static void initialize(final Activity hostActivity)
    {
        hostActivity.runOnUiThread(new Runnable()
        {
            public final void run()
            {
                // Assigned inside the UI-thread block so the activity is in place before
                // initUnityAds passes it to the SDK.
                UnityAdsManager.activity = hostActivity;
                UnityAdsManager.initUnityAds();
            }
        });
    }
}
