package com.game.paymeninapp;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.util.b;
import com.android.vending.billing.util.c;
import com.android.vending.billing.util.d;
import com.android.vending.billing.util.e;

/**
 * Purchase chain: purchase, then purchaseListener, then queryInventory, then inventoryListener,
 * then consume, then callback. Call setup before anything else.
 */
public final class BillingManager {
    static b helper;
    protected static PurchaseCallback callback;
    private static Activity activity;
    public static int purchaseState = 0;
    static String productId = "android.test.purchased";

    /**
     * Acts only when result.a() is false, consuming the inventory entry for the current productId.
     */
    static b.f inventoryListener = new b.f() {
        @Override
        public final void a(c result, d inventory) {
            if (!result.a()) {
                try {
                    helper.a(
                            inventory.b(productId),
                            consumeListener
                    );
                } catch (b.a ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * callback must be set with setCallback before a consume completes, or this throws.
     */
    static b.b_2 consumeListener = new b.b_2() {
        @Override
        public final void a(c result) {
            if (result.b())
                BillingManager.callback.onPurchaseVerified();
        }
    };

    public static void queryInventory() {
        try {
            helper.a(inventoryListener);
        } catch (b.a ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates helper; every other method needs it and fails with null once dispose has run.
     */
    public static void setup(Activity activity) {
        BillingManager.activity = activity;

        BillingManager.helper = new b(
                activity,
                "YOUR_BASE64_ENCODED_PUBLIC_KEY"
        );

        helper.a(
                new b.e() {
                    @Override
                    public final void a(c result) {
                        if (!result.b())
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
    static b.d purchaseListener = new b.d() {
        @Override
        public final void a(c result, e purchase) {
            // Ignores purchases whose a() differs from productId, so an earlier purchase's result
            // cannot start the inventory step.
            if (!result.a() && purchase.a().equals(productId))
                BillingManager.queryInventory();
        }
    };

    /**
     * productId is one static shared by all listeners. A second purchase before the first finishes
     * overwrites it, and both then match the newer id.
     */
    public static void purchase(String prduct) {
        productId = prduct;
        try {
            helper.a(
                    activity,
                    productId,
                    BillingManager.purchaseListener,
                    "mypurchasetoken"
            );
        } catch (b.a ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must be fed from the activity's onActivityResult while helper is set. Otherwise the purchase
     * flow never reports back.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        return helper.a(requestCode, resultCode, data);
    }

    public static void dispose() {
        if (helper != null) {
            try {
                helper.a();
            } catch (b.a ex) {
                ex.printStackTrace();
            }
        }
        // Cleared even if disposal throws, so setup must run again before any further use.
        helper = null;
    }
}
