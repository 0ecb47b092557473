/*
 * Sends one GET request off the main thread and applies the reply on the main thread.
 * doInBackground URL-encodes three values into the query, reads the whole body and returns null on
 * any I/O failure; onPostExecute then saves only the listed keys into ConfigPrefs.
 */
package com.solsaro.ads;

import android.app.Activity;
import android.os.AsyncTask;

import com.tdyjrs.drvcrdqv.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

/**
 * Reports the install (AdClient.code, and cpid and gensub stored by SZsevice) to the ad server and
 * keeps the settings of its answer that AdController reads. The server's address is the ad_server
 * setting, by default the ad_server string resource. A failed report changes nothing.
 */
public final class AdReportTask extends AsyncTask<String, Void, String>
{
  private static final List<String> SETTINGS = Arrays.asList("more_key", "pop_type");
  private final ConfigPrefs prefs;
  private final String address;

  public AdReportTask(Activity activity, ConfigPrefs prefs)
  {
    this.prefs = prefs;
    // Read once here, so a changed ad_server setting affects only tasks built afterwards.
    this.address = prefs.getString("ad_server", activity.getString(R.string.ad_server));
  }

  protected String doInBackground(String... params)
  {
    try
    {
      String query = "code=" + URLEncoder.encode(AdClient.code, "UTF-8")
          + "&cpid=" + URLEncoder.encode(this.prefs.getString("cpid", ""), "UTF-8")
          + "&gensub=" + URLEncoder.encode(this.prefs.getString("gensub", ""), "UTF-8");
      HttpURLConnection connection = (HttpURLConnection) new URL(this.address + "?" + query).openConnection();
      // Both waits are capped at 15 seconds; a timeout is an IOException and so yields null.
      connection.setConnectTimeout(15000);
      connection.setReadTimeout(15000);
      StringBuilder answer = new StringBuilder();
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8")))
      {
        // Each line is joined back with '\n' so onPostExecute can split on it again.
        for (String line; (line = reader.readLine()) != null; )
          answer.append(line).append('\n');
      }
      finally
      {
        // Runs after try-with-resources has closed the reader, also when reading fails.
        connection.disconnect();
      }
      return answer.toString();
    }
    catch (IOException e)
    {
      return null;
    }
  }

  /**
   * The answer holds one key=value a line.
   */
  protected void onPostExecute(String answer)
  {
    if (answer == null)
      return;
    for (String line : answer.split("\n"))
    {
      String[] setting = line.split("=", 2);
      // The limit of 2 keeps any later '=' in the value, so "pop_type=a=b" saves "a=b"; a line
      // without '=' is skipped.
      if ((setting.length == 2) && SETTINGS.contains(setting[0].trim()))
        this.prefs.putString(setting[0].trim(), setting[1].trim());
    }
  }
}
