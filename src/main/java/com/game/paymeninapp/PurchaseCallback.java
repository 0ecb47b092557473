package com.game.paymeninapp;

/**
 * BillingManager calls this from its consume listener when the consume succeeds.
 */
public interface PurchaseCallback {
    void onPurchaseVerified();
}
