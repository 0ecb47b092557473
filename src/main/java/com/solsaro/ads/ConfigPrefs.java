/*
 * Thin wrapper over a private preferences file named ad_config, so all string settings share one
 * store; putString commits synchronously before it returns.
 */
package com.solsaro.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the ad code (cpid, gensub, more_key, pop_type, ...), kept in the app's
 * SharedPreferences.
 */
public class ConfigPrefs
{
  private final SharedPreferences preferences;

  public ConfigPrefs(Context context)
  {
    this.preferences = context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
  }

  public String getString(String key, String defaultValue)
  {
    // A missing key returns the caller's default.
    return this.preferences.getString(key, defaultValue);
  }

  public void putString(String key, String value)
  {
    this.preferences.edit().putString(key, value).commit();
  }
}
