package com.google.ads.mediation;

import android.os.Bundle;

/**
 * Stand-in for the Google Mobile Ads mediation extras type (an ad service, not rebuilt here):
 * a holder of network extras as a Bundle.
 */
public interface h {
    Bundle a();
}
