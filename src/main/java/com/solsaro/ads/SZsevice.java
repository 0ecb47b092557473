/*
 * Handles the Play Store install-referrer broadcast. It splits the referrer query string into
 * key=value pairs and saves the cpid and gensub values to ConfigPrefs. When no cpid ends up saved,
 * the whole referrer is stored as cpid. Any exception is printed and the broadcast is otherwise
 * ignored.
 */
package com.solsaro.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SZsevice extends BroadcastReceiver
{
  public void onReceive(Context context, Intent intent)
  {
    try
    {
      String action = intent.getAction();
      // Other actions are ignored; a null action throws and lands in the outer catch.
      if (!action.equals("com.android.vending.INSTALL_REFERRER"))
    	  return;
      ConfigPrefs prefs = new ConfigPrefs(context);
      System.out.println("ReferrerReceiver: YES");
      Bundle extras = intent.getExtras();
      if(extras != null)
      {
      String referrer = extras.getString("referrer");
      if(referrer!= null && referrer.length()>0)
      {

	      try
	      {
		        // The referrer is a query string of key=value pairs joined by '&'
		        String[] bundles=referrer.split("&");
		        if(bundles!=null && bundles.length>0)
		        {
		              for (int i=0;i<bundles.length;i++)
		              {
		            	// Only the first two pieces count, so "a=b=c" yields "b", and a pair
		            	// without "=" is skipped.
		            	String[] bundle = bundles[i].split("=");
		            	  if(bundle.length>=2 && bundle[0]!=null && bundle[1]!=null)
		            	  {
		                    // cpid must match exactly, while any key ending in gensub counts, so
		                    // "x_gensub=7" saves "7"; a later matching pair overwrites an earlier
		                    // one, and empty values are ignored.
		                    if(bundle[0].equals("cpid"))
		                    {
		                        if(bundle[1].length()>0)
		                            prefs.putString("cpid", bundle[1]);
		                    }
		                    else if(bundle[0].endsWith("gensub"))
		                    {
		                        if(bundle[1].length()>0)
		                            prefs.putString("gensub", bundle[1]);
		                    }
		            	  }
		              }
		        }

		         // Fallback: a referrer "foo=bar" with no cpid saved is stored whole as cpid,
		         // while "cpid=42" has already saved 42 and skips this step.
		         String cpid = prefs.getString("cpid","");
		         if((cpid==null || cpid.trim().equals("")) && referrer!=null && !referrer.trim().equals(""))
		             prefs.putString("cpid", referrer);

		         System.out.println("ReferrerReceiver: " + referrer);

	      }
	      catch(Exception ex)
	      {
	    	  ex.printStackTrace();
	      }
      }
      else
    	  System.out.println("ReferrerReceiver: REFERRER NULL");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
