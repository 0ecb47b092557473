package com.android.vending.billing.util;

/**
 * Stand-in for an in-app billing purchase (a billing service, not rebuilt here).
 */
public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
