package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads ad listener (an ad service, not rebuilt here):
 * a() closed, b() failed to load, c() left the app, d() opened. Each does nothing unless overridden.
 */
public abstract class a {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
