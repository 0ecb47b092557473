package com.solsaro.ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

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

    @Test
    public void referrerStoresCpidAndGensub() {
        receive("com.android.vending.INSTALL_REFERRER", "cpid=abc&utm_gensub=g7&x&y=1");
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
