package com.google.ads.mediation;

/**
 * Stand-in for the Google Mobile Ads mediation extras type (an ad service, not rebuilt here): the
 * marker of a network's extras.
 */
public interface NetworkExtras {
}
