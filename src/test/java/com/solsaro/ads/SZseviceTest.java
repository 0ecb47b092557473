/*
 * Checks how SZsevice keeps the install referrer in ConfigPrefs: the cpid and utm_gensub values
 * when the referrer has a cpid, the whole string as cpid when it has none, and nothing for other
 * actions. The first test goes through a real broadcast; the rest call onReceive directly through
 * receive.
 */
package com.solsaro.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SZseviceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void receive(String action, String referrer) {
        Intent intent = new Intent(action);
        intent.putExtra("referrer", referrer);
        new SZsevice().onReceive(context, intent);
    }

    /** The store's broadcast reaches the receiver that the manifest declares. */
    @Test
    public void referrerStoresCpidAndGensub() {
        // The valueless piece x and the unknown key y are passed over and leave cpid and gensub
        // intact.
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(context.getPackageName()).putExtra("referrer", "cpid=abc&utm_gensub=g7&x&y=1"));
        // The broadcast is delivered on the main looper, so it must idle before the settings are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ConfigPrefs prefs = new ConfigPrefs(context);
        assertEquals("abc", prefs.getString("cpid", ""));
        assertEquals("g7", prefs.getString("gensub", ""));
    }

    @Test
    public void referrerWithoutCpidIsStoredWhole() {
        receive("com.android.vending.INSTALL_REFERRER", "utm_source=shop");
        assertEquals("utm_source=shop", new ConfigPrefs(context).getString("cpid", ""));
    }

    @Test
    public void otherActionsAreIgnored() {
        receive("android.intent.action.VIEW", "cpid=abc");
        assertEquals("", new ConfigPrefs(context).getString("cpid", ""));
    }
}
