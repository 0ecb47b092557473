package com.android.vending.billing.util;

/**
 * Stand-in for an in-app billing purchase (a billing service, not rebuilt here): a() is its sku.
 */
public class e {
    private final String sku;

    e(String sku) {
        this.sku = sku;
    }

    public String a() {
        return sku;
    }
}
