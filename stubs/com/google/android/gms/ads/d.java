package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads interstitial (an ad service, not rebuilt here): no network and
 * no real ad. A load request fills only while {@link #fill} is set (tests set it); showing a loaded
 * ad opens and closes it at once (listener d() then a()) and uses it up. {@link #shown} counts the
 * ads shown.
 */
public class d {
    public static boolean fill;
    public static int shown;
    private a listener;
    private boolean loaded;

    public d(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(b request) {
        loaded = fill;
    }

    public void a(a adListener) {
        listener = adListener;
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        if (!loaded)
            return;
        loaded = false;
        shown++;
        if (listener != null) {
            listener.d();
            listener.a();
        }
    }
}
