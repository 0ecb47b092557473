/*
 * Asks ConnectivityManager for the active network and reports it usable only if one exists and is
 * connected; having no network at all gives false rather than an exception.
 */
package com.solsaro.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectivityChecker
{
  /**
   * True when the device has a connected active network.
   */
  public static boolean isNetworkAvailable(Activity activity)
  {
    ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    return (info != null) && info.isConnected();
  }
}
