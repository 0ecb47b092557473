package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

import com.google.ads.mediation.h;

public final class a implements h {
    private Bundle a;

    public a(Bundle a) {
        this.a = a;
    }

    /**
     * Returns the stored Bundle reference itself, not a copy.
     */
    public final Bundle a() {
        return a;
    }
}
