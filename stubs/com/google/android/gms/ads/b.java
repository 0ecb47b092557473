package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads ad request (an ad service, not rebuilt here), made by its
 * builder b.a.
 */
public final class b {
    public static final class a {
        public b a() {
            return new b();
        }
    }
}
