package com.game.paymeninapp;

/**
 * BillingManager calls this from its consume listener when the consume result's b() holds.
 */
public interface PurchaseCallback {
    void onPurchaseVerified();
}
