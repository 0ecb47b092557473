package com.android.vending.billing.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the in-app billing inventory (a billing service, not rebuilt here): the purchases
 * owned, by sku.
 */
public class d {
    final Map<String, e> purchases = new HashMap<>();

    public e b(String sku) {
        return purchases.get(sku);
    }
}
