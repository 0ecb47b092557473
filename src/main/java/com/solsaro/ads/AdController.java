/*
 * Drives AdMob interstitials, an exit-confirmation dialog and store links for a host activity.
 * init must be called first: it sets activity, prefs and the key suffixes, may start AdReportTask
 * when a network is up, and loads the first interstitial. Static flags shared by every instance
 * gate the exit dialog, and exitAllowed is cleared while the dialog or an ad is on screen.
 * showInterstitial marks an exit as pending so that closing the ad reopens the exit dialog, while
 * showPopup clears that mark and shows ads according to the pop_type preference.
 */
package com.solsaro.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public abstract class AdController
{
  private static boolean adsEnabled = true;
  private static int clickCount = 0;
  /**
   * True means no exit dialog is showing and no ad holds the screen; it keeps exit dialogs from
   * stacking.
   */
  private static boolean exitAllowed = true;
  private static boolean interstitialEnabled = true;
  private Activity activity;
  private String adType = "1";
  private String activeKeySuffix = "_active";
  private String countKeySuffix = "_count";
  /**
   * Under pop_type 2 this alternates calls so that only every other call posts an ad.
   */
  private boolean showNextPopup = true;
  private boolean toggled = false;
  /**
   * Set true by showInterstitial and false by showPopup; onAdClosed reads it to decide whether to
   * reopen the exit dialog.
   */
  private boolean pendingShow = false;
  ConfigPrefs prefs;
  private com.google.android.gms.ads.InterstitialAd interstitial;
  private int frequency = 5;
  private final String storeUrlBase = "https://play.google.com/store/apps/developer?id=";

  private void showExitDialog(final Activity targetActivity)
  {
    targetActivity.runOnUiThread(new Runnable()
    {
      public final void run()
      {
        // A second request while the dialog or an ad is up does nothing, because the flag stays
        // cleared until a button or an ad event resets it.
        if (AdController.exitAllowed)
        {
          AdController.clickCount = 0;
          AdController.exitAllowed = false;
          AlertDialog.Builder builder = new AlertDialog.Builder(targetActivity);
          builder.setTitle("Confirm");
          builder.setMessage("You sure you want to exit?");
          builder.setPositiveButton("Exit", new DialogInterface.OnClickListener()
          {
            public final void onClick(DialogInterface dialog, int which)
            {
              AdController.exitAllowed = true;
              AdController.adsEnabled = true;
              AdController.interstitialEnabled = true;
              System.exit(0);
            }
          });
          builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener()
          {
            public final void onClick(DialogInterface dialog, int which)
            {
              AdController.exitAllowed = true;
              AdController.adsEnabled = true;
              AdController.interstitialEnabled = true;
              // An ad is loaded and shown here only when none exists yet, and only if it reports
              // loaded at once; an existing interstitial is left alone.
              if (AdController.this.interstitial == null)
              {
                AdController.this.loadInterstitial();
                if ((AdController.this.interstitial != null) && (AdController.this.interstitial.isLoaded()))
                  AdController.this.interstitial.show();
              }
              dialog.cancel();
            }
          });
          builder.setNegativeButton("More", new DialogInterface.OnClickListener()
          {
            public final void onClick(DialogInterface dialog, int which)
            {
              AdController.exitAllowed = true;
              AdController.adsEnabled = true;
              AdController.interstitialEnabled = true;
              AdController.this.openMoreAppsOnUiThread();
            }
          });
          builder.setCancelable(false);
          builder.show();
        }
      }
    });
  }

  /**
   * Reports whether any activity could handle the intent, so callers can try a fallback instead of
   * crashing.
   */
  private boolean startIntent(Intent intent)
  {
    try
    {
      this.activity.startActivity(intent);
      return true;
    }
    catch (ActivityNotFoundException e)
    {
    }
    return false;
  }

  /**
   * Each call builds a new InterstitialAd and replaces the old one, dropping any ad already
   * loaded; the listener keeps exitAllowed in step with the ad's lifecycle.
   */
  private void loadInterstitial()
  {
    this.interstitial = new com.google.android.gms.ads.InterstitialAd(this.activity);
    this.interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
    com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
    this.interstitial.loadAd(request);
    this.interstitial.setAdListener(new com.google.android.gms.ads.AdListener()
    {
      public final void onAdClosed()
      {
        AdController.exitAllowed = true;
        AdController.interstitialEnabled = true;
        // Request the next ad; if an exit was pending, ask again
        if (AdController.this.pendingShow)
        {
          com.google.android.gms.ads.AdRequest nextRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
          AdController.this.interstitial.loadAd(nextRequest);
          // pendingShow stays true here, so each later close reopens the exit dialog until
          // showPopup clears it.
          AdController.this.showExitDialog(AdController.this.activity);
          return;
        }
        com.google.android.gms.ads.AdRequest nextRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        AdController.this.interstitial.loadAd(nextRequest);
      }

      public final void onAdFailedToLoad(int errorCode)
      {
        AdController.exitAllowed = true;
      }

      // While the ad is open or the user has left the app through it, the exit dialog is blocked.
      public final void onAdLeftApplication()
      {
        AdController.exitAllowed = false;
      }

      public final void onAdOpened()
      {
        AdController.exitAllowed = false;
      }
    });
  }

  public final void init(Activity activity, String code, int frequency)
  {
    activity.getSystemService("window");
    AdClient.code = code;
    this.frequency = frequency;
    // Both keys come from the lowercased code; for example, code "Game" gives "game_count" and
    // "game_active".
    this.countKeySuffix = (AdClient.code.toLowerCase() + "_count");
    this.activeKeySuffix = (AdClient.code.toLowerCase() + "_active");
    this.activity = activity;
    this.prefs = new ConfigPrefs(this.activity);
    final Activity currentActivity = this.activity;
    // The report task is started only when a network is reachable, and it is started on the UI
    // thread.
    if (ConnectivityChecker.isNetworkAvailable(currentActivity))
    	currentActivity.runOnUiThread(new Runnable()
      {
        public final void run()
        {
        	new AdReportTask(currentActivity, AdController.this.prefs).execute(new String[0]);
        }
      });
    // Loaded last so that the activity field it needs is already set.
    loadInterstitial();
  }

  public final void openMoreApps()
  {
    // The target comes from the more_key preference, with a developer page as default;
    // startActivity is called directly, not through startIntent.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.prefs.getString("more_key", "https://play.google.com/store/apps/developer?id=ABCXYZ")));
    this.activity.startActivity(intent);
  }

  public final void openMoreAppsOnUiThread()
  {
    this.activity.runOnUiThread(new Runnable()
    {
      public final void run()
      {
        AdController.this.openMoreApps();
      }
    });
  }

  public final void rateApp()
  {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // The market: scheme opens the store app; if startIntent returns false, the web page below is
    // tried.
    intent.setData(Uri.parse("market://details?id=" + this.activity.getPackageName()));
    if (!startIntent(intent))
    {
      // No market app: fall back to the web store page
      intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.getPackageName()));
      startIntent(intent);
    }
  }

  public final void showPopup()
  {
    this.pendingShow = false;
    // pop_type picks the mode: "2" (the default) shows on alternate calls via the UI thread, "1"
    // shows on every call on the caller's thread, and any other value shows nothing.
    String popType = this.prefs.getString("pop_type", "2");
    if (popType.equals("2"))
    {
      if (this.showNextPopup)
      {
        this.activity.runOnUiThread(new Runnable()
        {
          public final void run()
          {
            // A loaded ad is shown directly; a missing one is created and shown only if it reports
            // loaded at once.
            if ((AdController.this.interstitial != null) && (AdController.this.interstitial.isLoaded()))
              AdController.this.interstitial.show();
            else if (AdController.this.interstitial == null)
            {
              AdController.this.loadInterstitial();
              if ((AdController.this.interstitial != null) && (AdController.this.interstitial.isLoaded()))
                AdController.this.interstitial.show();
            }
            if ((AdController.this.toggled || AdController.this.adType.equals("2")) && (AdController.this.interstitial != null) && (AdController.this.interstitial.isLoaded()))
            {
              AdController.this.interstitial.show();
              AdController.this.toggled = !AdController.this.toggled;
              AdController.this.showNextPopup = !AdController.this.showNextPopup;
            }
          }
        });
        // When showPopup runs on the UI thread, runOnUiThread executes the block before this line,
        // so this assignment overrides any flip made inside it; calls one, two and three then
        // post, skip and post.
        this.showNextPopup = false;
      }
      else
        this.showNextPopup = !this.showNextPopup;
      return;
    }
    if (popType.equals("1"))
    {
      if ((this.interstitial != null) && (this.interstitial.isLoaded()))
        this.interstitial.show();
      else if (this.interstitial == null)
      {
        loadInterstitial();
        if ((this.interstitial != null) && (this.interstitial.isLoaded()))
          this.interstitial.show();
      }
    }
  }

  public final void showInterstitial()
  {
    // Marks the exit path, so when the ad shown here is closed, onAdClosed reopens the exit
    // dialog.
    this.pendingShow = true;
    if ((this.interstitial != null) && (this.interstitial.isLoaded()))
    {
      this.interstitial.show();
      return;
    }
    // With no ad ready, the exit dialog appears at once and a new ad is requested behind it.
    showExitDialog(this.activity);
    com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
    this.interstitial.loadAd(request);
    if (!this.interstitial.isLoaded())
    {
      loadInterstitial();
      if ((this.interstitial != null) && (this.interstitial.isLoaded()))
        this.interstitial.show();
    }
    if (this.interstitial.isLoaded())
      this.interstitial.show();
  }
}
