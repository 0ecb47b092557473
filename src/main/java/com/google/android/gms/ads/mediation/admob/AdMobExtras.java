/*
 * Wraps a Bundle of extras so it can be passed wherever NetworkExtras is expected; the constructor
 * keeps the reference and getExtras hands that same reference back.
 */
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

import com.google.ads.mediation.NetworkExtras;

public final class AdMobExtras implements NetworkExtras {
    private Bundle extras;

    public AdMobExtras(Bundle extras) {
        this.extras = extras;
    }

    /**
     * Returns the stored Bundle reference itself, not a copy.
     */
    public final Bundle getExtras() {
        return extras;
    }
}
