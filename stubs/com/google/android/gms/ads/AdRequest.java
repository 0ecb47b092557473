package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads ad request (an ad service, not rebuilt here), made by its
 * Builder.
 */
public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
