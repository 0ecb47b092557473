/*
 * Runs a consumable in-app purchase through one static IabHelper. setup creates and starts the
 * helper, and purchase launches the flow for a product id. On a non-failed result for the matching
 * sku, the purchase listener queries inventory; the inventory listener consumes that purchase, and
 * the consume listener notifies the registered PurchaseCallback. All listeners share the static
 * helper, productId and callback, so setup and setCallback must run before purchase. IabHelper
 * delivers the purchase result through handleActivityResult, so the activity must forward its
 * results there.
 */
package com.game.paymeninapp;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;

public final class BillingManager {
    static IabHelper helper;
    protected static PurchaseCallback callback;
    private static Activity activity;
    public static int purchaseState = 0;
    /**
     * Holds the sku from the most recent purchase call; the purchase listener compares against it
     * and the inventory listener looks it up.
     */
    static String productId = "android.test.purchased";

    /**
     * Acts only when the result is no failure, consuming the inventory entry for the current productId.
     */
    static IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (!result.isFailure()) {
                try {
                    helper.consumeAsync(
                            inventory.getPurchase(productId),
                            consumeListener
                    );
                } catch (IabHelper.IabAsyncInProgressException ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * Callback is read without a null check, so setCallback must have run before any consume
     * finishes successfully.
     */
    static IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public final void onConsumeFinished(IabResult result) {
            if (result.isSuccess())
                BillingManager.callback.onPurchaseVerified();
        }
    };

    public static void queryInventory() {
        try {
            helper.queryInventoryAsync(inventoryListener);
        } catch (IabHelper.IabAsyncInProgressException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The activity stored here is the one purchase later launches from. The setup outcome is only
     * logged and nothing records it, so later calls go ahead whether or not setup succeeded.
     */
    public static void setup(Activity activity) {
        BillingManager.activity = activity;

        BillingManager.helper = new IabHelper(
                activity,
                "YOUR_BASE64_ENCODED_PUBLIC_KEY"
        );

        helper.startSetup(
                new IabHelper.OnIabSetupFinishedListener() {
                    @Override
                    public final void onIabSetupFinished(IabResult result) {
                        if (!result.isSuccess())
                            Log.d(
                                    "inappbilling",
                                    "In-app Billing setup failed: " + result
                            );
                        else
                            Log.d(
                                    "inappbilling",
                                    "In-app Billing is set up OK"
                            );
                    }
                }
        );
    }

    public static void setCallback(PurchaseCallback callback) {
        BillingManager.callback = callback;
    }

    // purchase
    static IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public final void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // Ignores purchases whose sku differs from productId, so an earlier purchase's result
            // cannot start the inventory step.
            if (!result.isFailure() && purchase.getSku().equals(productId))
                BillingManager.queryInventory();
        }
    };

    /**
     * productId is set before launching so the listener's sku check and inventory lookup use this
     * product; it stays changed even if the launch throws.
     */
    public static void purchase(String product) {
        productId = product;
        try {
            helper.launchPurchaseFlow(
                    activity,
                    productId,
                    BillingManager.purchaseListener,
                    "mypurchasetoken"
            );
        } catch (IabHelper.IabAsyncInProgressException ex) {
            ex.printStackTrace();
        }
    }

    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        return helper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * helper is nulled even if dispose throws, so setup must run again before any other method
     * here is used.
     */
    public static void dispose() {
        if (helper != null) {
            try {
                helper.dispose();
            } catch (IabHelper.IabAsyncInProgressException ex) {
                ex.printStackTrace();
            }
        }
        helper = null;
    }
}
